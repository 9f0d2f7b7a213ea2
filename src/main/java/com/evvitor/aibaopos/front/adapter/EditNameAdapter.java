/*
 * Single-selection list of items showing only each item's name, built on BaseRadioAdapter;
 * subclasses reuse the H holder and can reach the owning MainEditFragment through mFragment.
 */
package com.evvitor.aibaopos.front.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * 编辑区商品名称列表，EditNameRadioAdapter、EditStockAdapter 的基类
 */
public class EditNameAdapter extends BaseRadioAdapter<EditNameAdapter.H, POS_Item> {
    /**
     * Stays null when the list-only constructor is used.
     */
    protected MainEditFragment mFragment;

    public EditNameAdapter(List<POS_Item> list) {
        super(list);
    }

    public EditNameAdapter(MainEditFragment fragment, List<POS_Item> list) {
        super(list);
        mFragment = fragment;
    }

    @Override
    public POS_Item removeData(int index) {
        POS_Item item = super.removeData(index);
        // Fires only when the removed row was the last one. With 3 items, removing index 2 leaves
        // 2, so the call gets index 2. Removing index 0 leaves 2 > 0, and this line does nothing.
        if (getItemCount() <= index) setSelectedAndNotifyItemChanged(index);//移除的是最后一个，选中新的最后一个
        return item;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new H(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        holder.name.setText(getItem(position).getItemName());
    }

    public static class H extends BaseViewHolder {
        TextView name;

        public H(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            name = findViewById(R.id.tv_name);
        }
    }
}
