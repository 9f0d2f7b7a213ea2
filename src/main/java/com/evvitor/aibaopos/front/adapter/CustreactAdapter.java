/*
 * Lists recharge offers in a single-selection list, each row reading 充 plus the recharge value and
 * 送 plus the free value. Each bind marks the row selected when its position equals the adapter's
 * selected position, so refreshing a row also updates its highlight.
 */
package com.evvitor.aibaopos.front.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.PosCustreactBean;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * 会员充值适配器类
 */
public class CustreactAdapter extends BaseRadioAdapter<CustreactAdapter.ViewHolder, PosCustreactBean.DataBean> {


    public CustreactAdapter(List<PosCustreactBean.DataBean> data) {
        super(data);
    }

    @Override
    public CustreactAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;

    }

    @Override
    public void onBindViewHolder(CustreactAdapter.ViewHolder holder, final int position) {

        PosCustreactBean.DataBean p = getData().get(position);

        // Set on every bind so a recycled view doesn't keep another row's highlight.
        holder.itemView.setSelected(getSelected() == position);
        // The numbers are turned into strings by concatenation before StringUtils.subZeroAndDot
        // formats them.
        holder.tv_recharge.setText("充" + StringUtils.subZeroAndDot("" + p.getRechageValue()));
        holder.tv_give.setText("送" + StringUtils.subZeroAndDot("" + p.getFreeValue()));
    }


    /**
     * Looks up its two text views in bindViews.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView tv_recharge;
        private TextView tv_give;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            tv_recharge = findViewById(R.id.tv_recharge);
            tv_give = findViewById(R.id.tv_give);
        }

    }
}
