/*
 * Lists the item rules of a customer exchange rule with multi-selection from MultiAdapter, showing
 * each item's name and point value on alternating backgrounds, with selected rows highlighted. Two
 * helpers read the selected positions, which are the base class's map keys: one adds up the point
 * values of the selected items, the other returns those items themselves.
 */
package com.evvitor.aibaopos.front.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.Base.CustexruledetailInfoBean;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.base.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VipCustexListAdapter extends MultiAdapter<VipCustexListAdapter.ViewHolder, CustexruledetailInfoBean.ItemRule> {

    public VipCustexListAdapter(List<CustexruledetailInfoBean.ItemRule> mData) {
        super(mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_custex, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CustexruledetailInfoBean.ItemRule itemRule = getData().get(position);
        if (position % 2 == 1) {
            holder.itemView.setBackgroundResource(R.color.text_selected_bg);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        // Both the row and its select image get the selected state, so each one's state-based
        // drawable can change; the highlight set here also overrides the stripe set above.
        if (isSelected(position)) {
            holder.itemView.setSelected(true);
            holder.itemView.setBackgroundResource(R.color.selected_bg);
            holder.img_select.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
            holder.img_select.setSelected(false);
        }



        holder.itemName.setText(itemRule.getItemName());
        // The point value is a string and is shown as it is, unparsed.
        holder.pointValue.setText(itemRule.getPointValue());

    }

    public int getSelectedSumPointValue(){
        int sumPointValue = 0;
        Set<Integer> selectedKeySet = getMap().keySet();
        for (Integer pos : selectedKeySet){
            // Each value is parsed as a double and cut to an int before adding, so "2.9" and "3.5"
            // give 2 + 3 = 5, not 6; a non-numeric value throws NumberFormatException and a null
            // one throws NullPointerException.
            sumPointValue += (int) Double.parseDouble(getData().get(pos).getPointValue());
        }
        return sumPointValue;
    }

    public List<CustexruledetailInfoBean.ItemRule> getSelectedItemRule(){
        // Order follows the map's key order, and each key must still index the current data.
        Set<Integer> selectedKeySet = getMap().keySet();
        List<CustexruledetailInfoBean.ItemRule> list = new ArrayList<>();
        for (Integer position : selectedKeySet){
            list.add(getData().get(position));

        }
        return list;
    }


    /**
     * The fields are filled only in bindViews(); the constructor just calls super.
     */
    class ViewHolder extends BaseViewHolder {

        private ImageView img_select;
        private TextView itemName, pointValue;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            img_select = findViewById(R.id.img_select);
            itemName = findViewById(R.id.itemName);
            pointValue = findViewById(R.id.pointValue);
        }
    }


}
