/*
 * Read-only list of the current order's lines for the customer display. Each row shows a 1-based
 * serial number, the name, the unit price, the quantity with its unit and the line amount.
 */
package com.evvitor.aibaopos.front.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

/**
 * 客显副屏的订单明细
 */
public class OrderPresentationAdapter extends BaseAdapter<OrderPresentationAdapter.H, POS_SalesDetail> {

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return new H(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_no, parent, false));
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        POS_SalesDetail p = getItem(position);
        // position + 1 is added as ints before the concatenation, so row 0 shows "1".
        holder.tv_serial.setText(position + 1 + "");
        holder.tv_item.setText(p.getItemName());
        // The unit price gets a literal label in front and, like the line amount, is formatted
        // with getMoney￥.
        holder.tv_salesPrice.setText("单价" + MyDecimal.getMoney￥(p.getSalesPrice()));
        // The unit name follows the formatted quantity with no space between them.
        holder.tv_salesQty.setText("x" + MyDecimal.getQty(p.getSalesQty()) + p.getUnitName());
        holder.tv_salesAmt.setText(MyDecimal.getMoney￥(p.getSalesAmt()));
    }

    class H extends BaseViewHolder {
        TextView tv_serial, tv_item, tv_salesPrice, tv_salesQty, tv_salesAmt;

        H(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            tv_serial = findViewById(R.id.tv_serial);
            tv_item = findViewById(R.id.tv_item);
            tv_salesPrice = findViewById(R.id.tv_salesPrice);
            tv_salesQty = findViewById(R.id.tv_salesQty);
            tv_salesAmt = findViewById(R.id.tv_salesAmt);
        }
    }
}
