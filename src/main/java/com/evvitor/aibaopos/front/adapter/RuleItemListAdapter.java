/*
 * Read-only RecyclerView list of the items bound to a redemption rule, one text row per item with
 * code, name and two-decimal retail price separated by four spaces.
 */
package com.evvitor.aibaopos.front.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.baselibrary.util.Decimal;

import java.util.List;

/**
 * 兑换规则绑定的商品（只读）
 */
public class RuleItemListAdapter extends RecyclerView.Adapter<RuleItemListAdapter.ViewHolder> {
    private Context mContext;
    private List<POS_Item> mData;

    public RuleItemListAdapter(Context c, List<POS_Item> data) {
        mContext = c;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must itself be a TextView, since the inflated view is cast to it and
        // used as the whole row.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        POS_Item item = mData.get(position);
        holder.textView.setText(item.getItemCode() + "    " + item.getItemName() + "    " + Decimal.getTwoDecimals(item.getRetailPrice()));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller's later changes appear once the adapter is
        // notified.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
