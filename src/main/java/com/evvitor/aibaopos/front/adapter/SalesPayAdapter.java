/*
 * Shows one row per payment in a string-keyed map, each with the payment name and its amount to
 * two decimals. A map keeps no order, so a separate key list fixes the rows: the constructor takes
 * keys in the map's iteration order, and notify() adds new keys to the end. notify() also swaps in
 * the new map, refreshes every row and returns the sum of all amounts. The rows are built in code
 * as horizontal LinearLayouts holding two TextViews.
 */
package com.evvitor.aibaopos.front.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * describe：销售支付方式适配器
 */

public class SalesPayAdapter extends RecyclerView.Adapter<SalesPayAdapter.ViewHolder> {
    /**
     * Row order for the map; keys are only added, never removed.
     */
    private ArrayList<String> keys;
    private Context mContext;

    public SalesPayAdapter(Context c, HashMap<String, POS_SalesPay> salesPayHashMap) {
        mContext = c;
        this.salesPayHashMap = salesPayHashMap;
        this.keys = new ArrayList<>(salesPayHashMap.keySet());
    }

    /**
     * Keys already listed keep their row and new ones go at the end; for {A: 10.5, B: 4.5} it
     * returns 15.0, and a null value in the map throws on getPayAmt().
     */
    public double notify(HashMap<String, POS_SalesPay> salesPayHashMap) {
        this.salesPayHashMap = salesPayHashMap;
        double totalPay = 0.00;
        for (String key : salesPayHashMap.keySet()) {
            totalPay += salesPayHashMap.get(key).getPayAmt();
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        notifyDataSetChanged();
        return totalPay;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new LinearLayout is horizontal by default, so name and amount sit side by side; the
        // 6dp bottom padding spaces the rows.
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setPadding(0, 0, 0, DensityUtils.dp2px(6));
        return new ViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row position indexes the key list, then the map; if a listed key is no longer in the
        // map, get() gives null.
        POS_SalesPay salesPay = salesPayHashMap.get(keys.get(position));
        holder.textView1.setText(salesPay.getPayName());
        holder.textView2.setText(Decimal.getTwoDecimals(salesPay.getPayAmt()));
    }

    @Override
    public int getItemCount() {
        // The count comes from the map's size, not from the key list.
        return salesPayHashMap.size();
    }

    /**
     * Set by the constructor and replaced by each notify() call.
     */
    private HashMap<String, POS_SalesPay> salesPayHashMap;

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView1, textView2;

        public ViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // With weight 1 the first text takes all width the second does not use, which pushes
            // the amount to the right edge; the second is added with default, wrap-content params.
            lp.weight = 1;
            textView1 = new TextView(mContext);
            textView2 = new TextView(mContext);
            linearLayout.addView(textView1, lp);
            linearLayout.addView(textView2);

        }
    }

}
