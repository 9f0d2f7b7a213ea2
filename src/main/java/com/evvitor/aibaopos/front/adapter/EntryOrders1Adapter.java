/*
 * Lists held orders, one selectable row per map, showing when the order was held, its line count
 * and its summed amount.
 */
package com.evvitor.aibaopos.front.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 挂单列表：每行一张挂单，key 为 "<millis>" 或 "<millis>_<customerId>"
 */
public class EntryOrders1Adapter extends BaseRadioAdapter<EntryOrders1Adapter.H, Map<String, ArrayList<POS_SalesDetail>>> {

    public EntryOrders1Adapter(List<Map<String, ArrayList<POS_SalesDetail>>> list) {
        super(list);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
        view.setBackgroundResource(R.drawable.rv_item_selector);
        return new H(view);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        // Each map must hold at least one entry, since next() on an empty map throws; only the
        // first entry is displayed.
        Map.Entry<String, ArrayList<POS_SalesDetail>> order = getItem(position).entrySet().iterator().next();
        double amt = 0;
        // Sums line amounts as doubles: lines of 3.5 and 2 show "2行" and 5.5 formatted by
        // getMoney￥.
        for (POS_SalesDetail detail : order.getValue()) amt += detail.getSalesAmt();
        // The text before the first "_" must be a number, or parseLong throws; a key with no
        // customer id splits to itself.
        long millis = Long.parseLong(order.getKey().split("_")[0]);
        holder.tv.setText(DateUtil.parseDateToStr(new Date(millis), "yyyy-MM-dd HH:mm:ss")
                + "\n" + order.getValue().size() + "行  " + MyDecimal.getMoney￥(amt));
        // Selection state is reapplied on every bind because row views are recycled.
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
