/*
 * Shows the payment methods offered for a recharge, one row each with the method's name and an
 * icon picked from its pay code. The row whose index equals the base adapter's getSelected() is
 * drawn as selected. As an item-callback listener it also takes drag and swipe events, which
 * change the shared data list in place and then tell the RecyclerView which rows moved or went
 * away.
 */
package com.evvitor.aibaopos.front.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.OnItemCallbackListener;

import java.util.Collections;
import java.util.List;

/**
 * describe：充值支付方式适配器
 */
public class RechargePaymentAdapter extends BaseRadioAdapter<RechargePaymentAdapter.ViewHolder, POS_Payment> implements OnItemCallbackListener {

    public RechargePaymentAdapter(List<POS_Payment> mData) {
        super(mData);
    }

    @Override
    public RechargePaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_paytype, parent, false);
        return new RechargePaymentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargePaymentAdapter.ViewHolder holder, final int position) {
        final POS_Payment rule = getData().get(position);
        // Selection is by index, so only the row at getSelected() gets the selected state that its
        // background selector can show.
        holder.itemView.setSelected(getSelected() == position);
        holder.mTv_name.setText(rule.getPayName());
        // Codes are matched exactly and with the constant first, so a null pay code cannot throw
        // and falls through to the launcher icon; "WXO" gets ic_wechato, not ic_wechat, because
        // there is no prefix matching.
        if ("WX".equals(rule.getPayCode())) {
            holder.mIv.setImageResource(R.mipmap.ic_wechat);
        } else if ("ZFB".equals(rule.getPayCode())) {
            holder.mIv.setImageResource(R.mipmap.ic_alipay);
        } else if ("WXO".equals(rule.getPayCode())) {
            holder.mIv.setImageResource(R.mipmap.ic_wechato);
        } else if ("ZFBO".equals(rule.getPayCode())) {
            holder.mIv.setImageResource(R.mipmap.ic_alipayo);
        } else if ("RB".equals(rule.getPayCode())) {
            holder.mIv.setImageResource(R.mipmap.ic_cash);
        } else if ("CU".equals(rule.getPayCode())) {
            holder.mIv.setImageResource(R.mipmap.ic_bank);
        } else {
            holder.mIv.setImageResource(R.mipmap.ic_launcher);
        }

    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    /**
     * 移动
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the list getData() returns, then reports the move with the same
        // two indices so the RecyclerView animates to match the data.
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

    }

    /**
     * 删除
     */
    @Override
    public void onSwipe(int position) {
        // remove(int) shifts every later item down by one, so notifyItemRemoved must get the same
        // index right after for the views to stay in step with the list.
        getData().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The no-argument bindViews() override is empty; the views are found by the one-argument
     * overload, which the constructor calls after super.
     */
    class ViewHolder extends BaseViewHolder {
        private TextView mTv_name;
        private ImageView mIv;
        @Override
        protected void bindViews() {

        }
        public ViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        protected void bindViews(View itemView) {
            mTv_name = (TextView)itemView.findViewById(R.id.tv_name);
            mIv = itemView.findViewById(R.id.iv);
        }
    }



}
