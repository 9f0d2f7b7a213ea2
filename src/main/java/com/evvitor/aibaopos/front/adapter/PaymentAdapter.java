/*
 * Displays the payment methods as single-choice rows, marking the row whose payment is the
 * selected item and showing an icon chosen by payment code. Drag and swipe callbacks swap or
 * remove entries in the backing list and then notify the matching move or removal, so the view
 * stays in step with the data.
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

public class PaymentAdapter extends BaseRadioAdapter<PaymentAdapter.ViewHolder, POS_Payment> implements OnItemCallbackListener {


    public PaymentAdapter(List<POS_Payment> list) {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytype, parent, false);
        return new PaymentAdapter.ViewHolder(inflate);

    }

    @Override
    public void setSelected(int index) {
        super.setSelected(index);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        POS_Payment payment = getItem(position);

        // Selection compares by reference, so only the very POS_Payment object that is selected is
        // highlighted, not an equal copy.
        holder.itemView.setSelected(getSelectItem() == payment);

        holder.mTv_name.setText(payment.getPayName());
        // pick the icon by payment code
        int id;
        // Codes are compared exactly and case-sensitively; any code not listed, including null,
        // falls back to the launcher icon.
        if("WX".equals(payment.getPayCode())){
            //微信
            id = R.mipmap.pay_wx;
        }else if("ZFB".equals(payment.getPayCode())){
            //支付宝
            id = R.mipmap.pay_zfb;
        }else if("WXO".equals(payment.getPayCode())){
            id = R.mipmap.pay_wxo;
        }else if("ZFBO".equals(payment.getPayCode())){
            id = R.mipmap.pay_zfbo;
        }else if("RB".equals(payment.getPayCode())){
            id = R.mipmap.pay_rb;
        }else if("CU".equals(payment.getPayCode())){
            id = R.mipmap.pay_cu;
        }else if("AD".equals(payment.getPayCode())){
            id = R.mipmap.pay_ad;
        }else{
            id = R.mipmap.ic_launcher;
        }

        holder.mIv.setImageResource(id);


    }

    @Override
    public int getItemCount() {

        // No extra cells: the count is exactly the data size.
        return getData().size();
    }




    @Override
    public void onMove(int srcPosition, int targetPosition) {
        //更换数据源中的数据Item的位置
        Collections.swap(getData(), srcPosition, targetPosition);
        //更新UI中的Item的位置，主要是给用户看到交互效果
        notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    public void onSwipe(int position) {
        // The entry is removed from the backing list before notifying, so the position passed must
        // still be valid in that list.
        getData().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Views are bound by bindViews(View) from the constructor; the no-argument override is left
     * empty.
     */
    class ViewHolder extends BaseViewHolder {


        private TextView mTv_name;
        private ImageView mIv;

        @Override
        protected void bindViews() {

        }

        protected void bindViews(View real) {
            mTv_name =  real.findViewById(R.id.tv_name);
            mIv =  real.findViewById(R.id.iv);
        }


        public ViewHolder(View real) {
            super(real);
            bindViews(real);
        }

    }


}
