/*
 * Redeems a cashier-typed number of points for a member, with an optional remark, as the manual
 * page inside VIPCustexUseFragment. The customer comes from the arguments Bundle, and the parent
 * forwards menu or Enter confirms to onConfirm. onConfirm checks the amount against the point
 * balance and uploads one detail row. Only when the server answers does it store a local row
 * carrying the returned transaction code, update the balance through FrontProxy, and ask the
 * parent to pass on the new balance and close.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailResult;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VIPCustexUnautoFragment extends MyFragment implements VIPCustexUseFragment.OnConfirmListener {
    private EditText et_point;
    private EditText et_remark;
    /**
     * Taken from getParentFragment in onAttach, so this page must live in that dialog's child
     * fragment manager or the cast fails.
     */
    private VIPCustexUseFragment mVipCustexUseFragment;
    private POS_Customer pos_customer;

    public static VIPCustexUnautoFragment newInstance(POS_Customer pos_customer) {
        VIPCustexUnautoFragment fragment = new VIPCustexUnautoFragment();
        Bundle args = new Bundle();
        args.putSerializable("pos_customer", pos_customer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_custex_unauto;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mVipCustexUseFragment = (VIPCustexUseFragment) getParentFragment();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_point = (EditText) findViewById(R.id.et_point);
        et_remark = (EditText) findViewById(R.id.et_remark);
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");
    }


    @Override
    public void onConfirm() {
        // An empty field stops before any parsing; a value of zero or less is rejected next, and
        // the balance check comes last.
        if (TextUtils.isEmpty(et_point.getText())) {
            T.showShort("请选择需要兑换的积分");
            return;
        }
        if (Integer.parseInt(et_point.getText().toString()) <= 0) {
            T.showShort("积分值不能小于等于0");
            return;
        }
        // Exactly one row is sent. The text fields are read once here, so the stored row uses the
        // same values as the upload.
        final String pointText = et_point.getText().toString();
        final String remarkText = et_remark.getText().toString();
        // Captured as final so the success callback subtracts from the balance that passed the
        // check, e.g. a balance of 300 with 50 typed passes, while 400 with 500 typed is rejected.
        final int pointBalance = pos_customer.getPointBalance();
        if (pointBalance < Integer.parseInt(pointText)) {
            T.showShort("积分不足");
            return;
        }
        List<PosCustExItemDetailBean> list = new ArrayList<>();
        // Manual exchanges use type "M", where the rule page uses "A", and carry no item id, rule
        // id or item code.
        list.add(buildItemDetail(pointText, pos_customer, remarkText, "M"));
        VersionRequest.posCustexitemdetail(getContext(), list, new DisposeDataListener<PosCustExItemDetailResult>() {
            @Override
            public void onSuccess(PosCustExItemDetailResult posCustExItemDetailResult) {
                List<POS_CustExItemDetail> list = new ArrayList<>();
                list.add(buildItemDetailSql(pointText, pos_customer, remarkText, posCustExItemDetailResult.getData().getTransCode(), "M"));
                // The new balance is the point balance minus the typed amount, e.g. 300 - 50 = 250.
                FrontProxy.instance().vipCustex(pos_customer, pointBalance - Integer.parseInt(pointText), list);
                T.showShort("积分兑换操作成功");
                mVipCustexUseFragment.updateAndClose(pointBalance - (int) Double.parseDouble(pointText));
            }

            @Override
            public void onFailure(OkHttpException e) {
                // On failure nothing is stored and the dialog stays open for another try.
                T.showShort("积分兑换失败：" + e.getEmsg());
            }
        });
    }

    /**
     * 创建手动积分兑换上传明细
     */
    private PosCustExItemDetailBean buildItemDetail(String pointValue, POS_Customer customer, String remark, String ExchangeType) {
        PosCustExItemDetailBean bean = new PosCustExItemDetailBean();
        bean.setId(SqlUtils.getUUID());
        bean.setStoreId(customer.getStoreId());
        bean.setPOSId("01");
        bean.setExchangeDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
        bean.setExchangeType(ExchangeType);
        // The typed text is prefixed with a minus sign, so "50" uploads as -50.0 alongside
        // quantity -1.
        bean.setPointValue(Double.parseDouble("-" + pointValue));
        bean.setCustId(customer.getId());
        bean.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        bean.setCreatedBy(C.posStaff.getId());
        bean.setRemark(remark);
        bean.setExChangeQty(-1.0);
        return bean;
    }


    /**
     * 创建手动积分兑换数据库实体类
     */
    private POS_CustExItemDetail buildItemDetailSql(String pointValue, POS_Customer customer, String remark, String transCode, String ExchangeType) {
        POS_CustExItemDetail detail = new POS_CustExItemDetail();
        detail.setId(SqlUtils.getUUID());
        detail.setStoreId(customer.getStoreId());
        detail.setPOSId("01");
        detail.setExchangeDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
        detail.setExchangeType(ExchangeType);
        // The local row keeps the positive value and quantity 1 and adds the server's transaction
        // code.
        detail.setPointValue(Double.parseDouble(pointValue));
        detail.setCustId(customer.getId());
        detail.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        detail.setCreatedBy(C.posStaff.getId());
        detail.setRemark(remark);
        detail.setTransCode(transCode);
        detail.setExChangeQty(1.0);
        return detail;
    }

}
