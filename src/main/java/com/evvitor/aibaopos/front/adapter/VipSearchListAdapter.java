/*
 * Lists customers found by a search, with single selection by index from BaseRadioAdapter. Rows
 * alternate between two backgrounds, and the row at getSelected() gets the highlight and a
 * selected checkbox image. Each row shows the same store name from C.StoreName, then the
 * customer's code, name, point balance and recharge total.
 */
package com.evvitor.aibaopos.front.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

public class VipSearchListAdapter extends BaseRadioAdapter<VipSearchListAdapter.ViewHolder, POS_Customer> {


    public VipSearchListAdapter(List<POS_Customer> mData) {
        super(mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final POS_Customer data = getData().get(position);
        if (position % 2 == 1) {
            holder.itemView.setBackgroundResource(R.color.text_selected_bg);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        // Only the row whose index equals getSelected() is marked; the highlight set here
        // overrides the stripe set above.
        if (getSelected() == position) {
            holder.itemView.setSelected(true);
            holder.itemView.setBackgroundResource(R.color.selected_bg);
            holder.img_select.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
            holder.img_select.setSelected(false);
        }

        holder.StoreName.setText(C.StoreName);
        holder.CustCode.setText(data.getCustCode());
        holder.CustName.setText(data.getCustName());
        holder.TTLPoints.setText(String.valueOf(data.getPointBalance()));
        // A recharge total of 0 on the customer falls back to the total on its attached point
        // balance, or 0 if that is null: a customer at 0 whose balance object holds 150 shows 150.
        holder.TTLRecharge.setText(String.valueOf(data.getTTLRecharge()==0?(data.getPos_custPointBalance()!=null?data.getPos_custPointBalance().getTTLRecharge():0):data.getTTLRecharge()));

    }


    /**
     * The fields are filled only in bindViews(); the constructor just calls super.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView StoreName, CustCode, CustName, TTLPoints, TTLRecharge;
        private ImageView img_select;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            img_select = findViewById(R.id.img_select);
            StoreName = findViewById(R.id.StoreName);
            CustCode = findViewById(R.id.CustCode);
            CustName = findViewById(R.id.CustName);
            TTLPoints = findViewById(R.id.TTLPoints);
            TTLRecharge = findViewById(R.id.TTLRecharge);
        }
    }


}
