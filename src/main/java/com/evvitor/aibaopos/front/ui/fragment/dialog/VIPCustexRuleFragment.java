/*
 * Lets a cashier pick point-exchange items from a list and redeem them against a member's point
 * balance, as the rule-based page inside VIPCustexUseFragment. The item rules and customer arrive
 * through the arguments Bundle, are read in bindViews and feed the VipCustexListAdapter built in
 * initView. Each tap toggles a row in the adapter and pushes the new selected total up to the
 * parent's label. When the parent forwards a confirm, onConfirm validates the selection and
 * uploads one detail per selected item. Only after the server answers does it write matching local
 * rows with the returned transaction code and tell the parent to close.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.adapter.VipCustexListAdapter;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.CustexruledetailInfoBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailResult;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VIPCustexRuleFragment extends MyFragment implements VIPCustexUseFragment.OnConfirmListener {
    private List<CustexruledetailInfoBean.ItemRule> mData;
    private RecyclerView mRecyclerView;
    private VipCustexListAdapter mAdapter;
    private VIPCustexUseFragment mVipCustexUseFragment;
    private POS_Customer pos_customer;


    /**
     * The list is typed as ArrayList so it can be stored with putSerializable; bindViews reads
     * both values back under the same keys.
     */
    public static VIPCustexRuleFragment newInstance(ArrayList<CustexruledetailInfoBean.ItemRule> mData, POS_Customer pos_customer) {
        Bundle args = new Bundle();
        args.putSerializable("itemRules", mData);
        args.putSerializable("pos_customer", pos_customer);
        VIPCustexRuleFragment fragment = new VIPCustexRuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_custex_rule;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this page must be added through the dialog's child fragment manager, as
        // VIPCustexUseFragment does.
        mVipCustexUseFragment = (VIPCustexUseFragment) getParentFragment();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // bindViews must run before initView, which hands mData to the adapter.
        mData = (List<CustexruledetailInfoBean.ItemRule>) getArguments().getSerializable("itemRules");
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        mAdapter = new VipCustexListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectPayType(position);
            }
        });
    }

    private void setSelectPayType(int position) {
        // Positions at or beyond the data size are ignored. Otherwise the adapter's selected sum
        // is re-read and shown by the parent, e.g. rows worth 50 and 70 show 120.
        if (position < mData.size()) {
            mAdapter.setSelectedAndNotifyItemChanged(position);
            mVipCustexUseFragment.updatePointValues(mAdapter.getSelectedSumPointValue());
        }
    }

    @Override
    public void onConfirm() {
        // Checks run in order: nothing selected, a total of zero or less, then a total above the
        // balance; the first failure shows a toast and returns without any request.
        if (mAdapter.getMap().size() == 0) {
            T.showShort("请选择需要兑换的商品");
            return;
        }
        if (mAdapter.getSelectedSumPointValue() <= 0) {
            T.showShort("积分值不能小于等于0");
            return;
        }
        // Captured as final so the success callback subtracts from the same balance that passed
        // the check.
        final int pointBalance = pos_customer.getPointBalance();
        if (pointBalance < mAdapter.getSelectedSumPointValue()) {
            T.showShort("积分不足");
            return;
        }
        // Upload rows carry a negated point value and quantity -1, one per selected item; the
        // local rows built after success carry the positive value and quantity 1.
        List<PosCustExItemDetailBean> list = buildItemDetails(mAdapter.getSelectedItemRule(), pos_customer, "A");
        VersionRequest.posCustexitemdetail(getContext(), list, new DisposeDataListener<PosCustExItemDetailResult>() {
            @Override
            public void onSuccess(PosCustExItemDetailResult posCustExItemDetailResult) {
                // Local rows are built only on success and take the server's transaction code, so
                // a failed upload leaves the local store and balance untouched.
                List<POS_CustExItemDetail> list1 = buildItemDetailsSql(mAdapter.getSelectedItemRule(), pos_customer, posCustExItemDetailResult.getData().getTransCode(), "A");
                // The new balance is the checked balance minus the selected sum, e.g. 500 - 120 = 380. The
                // same value is passed to the parent's listener.
                FrontProxy.instance().vipCustex(pos_customer, pointBalance - mAdapter.getSelectedSumPointValue(), list1);
                T.showShort("积分兑换操作成功");
                mVipCustexUseFragment.updateAndClose(pointBalance - mAdapter.getSelectedSumPointValue());
            }

            @Override
            public void onFailure(OkHttpException e) {
                // On failure only the message is shown; updateAndClose is not called, so the
                // dialog stays open.
                T.showShort("积分兑换失败：" + e.getEmsg());
            }
        });
    }

    /**
     * 创建积分商品兑换上传明细
     */
    private List<PosCustExItemDetailBean> buildItemDetails(List<CustexruledetailInfoBean.ItemRule> mData, POS_Customer customer, String ExchangeType) {
        List<PosCustExItemDetailBean> list = new ArrayList<>();
        // Each row gets a fresh UUID and its own timestamps; the point value is the item's string
        // with a minus sign prefixed, so "120" uploads as -120.0.
        for (CustexruledetailInfoBean.ItemRule item : mData) {
            PosCustExItemDetailBean bean = new PosCustExItemDetailBean();
            bean.setId(SqlUtils.getUUID());
            bean.setStoreId(customer.getStoreId());
            bean.setPOSId("01");
            bean.setExchangeDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
            bean.setExchangeType("A");
            bean.setPointValue(Double.parseDouble("-" + item.getPointValue()));
            bean.setCustId(customer.getId());
            bean.setItemId(item.getItemId());
            bean.setPointRuleId(item.getExRuleId());
            bean.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            bean.setCreatedBy(C.posStaff.getId());
            bean.setExChangeQty(-1.0);
            bean.setItemCode(item.getItemCode());
            list.add(bean);
        }
        return list;
    }


    /**
     * 创建积分商品兑换数据库实体类
     */
    private List<POS_CustExItemDetail> buildItemDetailsSql(List<CustexruledetailInfoBean.ItemRule> mData, POS_Customer customer, String transCode, String ExchangeType) {
        List<POS_CustExItemDetail> list = new ArrayList<>();
        // Follows buildItemDetails for the local table but keeps point value and quantity positive
        // and adds the transaction code returned by the upload.
        for (CustexruledetailInfoBean.ItemRule item : mData) {
            POS_CustExItemDetail detail = new POS_CustExItemDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setStoreId(customer.getStoreId());
            detail.setPOSId("01");
            detail.setExchangeDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
            detail.setExchangeType("A");
            detail.setPointValue(Double.parseDouble(item.getPointValue()));
            detail.setCustId(customer.getId());
            detail.setItemId(item.getItemId());
            detail.setPointRuleId(item.getExRuleId());
            detail.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            detail.setCreatedBy(C.posStaff.getId());
            detail.setTransCode(transCode);
            detail.setExChangeQty(1.0);
            detail.setItemCode(item.getItemCode());
            list.add(detail);
        }
        return list;
    }
}
