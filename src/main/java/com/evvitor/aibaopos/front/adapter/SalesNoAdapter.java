/*
 * Single-selection list of sales order numbers, copied from the first column of a Cursor into a
 * String list when the adapter is built.
 */
package com.evvitor.aibaopos.front.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单号列表。单号在构造时一次读出，之后不再移动游标（PrintSalesFragment 还要用它）
 */
public class SalesNoAdapter extends BaseRadioAdapter<SalesNoAdapter.H, String> {

    public SalesNoAdapter(Cursor cursor) {
        super(salesNos(cursor));
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists.
     */
    private static List<String> salesNos(Cursor cursor) {
        List<String> list = new ArrayList<>();
        // A null or empty cursor yields an empty list. Otherwise every row is read, and the cursor
        // ends past the last row, so a later reader must move it back first.
        if (cursor != null && cursor.moveToFirst()) {
            do list.add(cursor.getString(0)); while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
        view.setBackgroundResource(R.drawable.rv_item_selector);
        return new H(view);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.tv.setText(getItem(position));
        // Reapplied on each bind because row views are recycled.
        holder.itemView.setSelected(getSelected() == position);
    }

    class H extends BaseViewHolder {
        TextView tv;

        H(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            tv = findViewById(android.R.id.text1);
        }
    }
}
