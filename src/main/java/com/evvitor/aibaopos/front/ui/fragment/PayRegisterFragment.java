/*
 * Collects and validates a payment-system registration form and sends it through
 * PayRequest.register; the phone and store name fields start prefilled from the local store
 * record. On success the submitted values and the returned service number and token are written
 * into the store config record, the number and token are also handed to Sp, and the parent
 * ParamRootFragment's pay() is called to continue. On failure the server's message, or a default
 * text, is passed to T.showShort.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ParamRootFragment;
import com.evvitor.aibaopos.http.PayRequest;
import com.evvitor.aibaopos.http.bean.RegisterBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.util.ViewUtil;

import java.util.Date;

/**
 * Des:支付系统注册
 */
public class PayRegisterFragment extends MyFragment {


    private EditText mPassword;
    private EditText mSellerName;
    private EditText mMobile;
    private EditText mServiceProxyID;
    private Button mBt_submit;

    @Override
    protected void bindViews() {
        mPassword = (EditText) findViewById(R.id.password);
        mServiceProxyID = (EditText) findViewById(R.id.serviceProxyID);
        mMobile = (EditText) findViewById(R.id.mobile);
        mSellerName = (EditText) findViewById(R.id.sellerName);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pay_register;
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(mBt_submit);
        // Makes the four input fields focusable through mHandler 300 ms after view setup rather
        // than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.setFocusable(
                        true
                        , mMobile
                        , mPassword
                        , mSellerName
                        , mServiceProxyID
                );
            }
        }, 300);

        // The phone and store name come from the record read by POS_StoreRead, and the user can
        // still edit both before submitting.
        POS_Store sotre = new POS_StoreRead().getItem();
        String mobileNo = sotre.getMobileNo();
        String storeName = sotre.getStoreName();

        mMobile.setText(mobileNo);
        mSellerName.setText(storeName);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_submit) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * The checks run in order: name, phone, password. The first field that fails gets focus and a
     * message, and the method returns without sending, so an empty name stops it before the phone
     * is looked at.
     */
    private void submit() {
        final String sellerName = mSellerName.getText().toString().trim();
        if (TextUtils.isEmpty(sellerName)) {
            mSellerName.requestFocus();
            T.showShort("请输入支付店铺名称");
            return;
        }
        String storePhone = mMobile.getText().toString().trim();
        if (!Regex.checkPhone(storePhone)) {
            mMobile.requestFocus();
            T.showShort("请输入正确的手机号码");
            return;
        }

        String password = mPassword.getText().toString().trim();
        // The length is counted after trimming: "12345" is rejected and "123456" passes. There is
        // no upper limit.
        if (password.length() < 6) {
            mPassword.requestFocus();
            T.showShort("密码不能小于六位");
            return;
        }
        // The service proxy ID is not validated and may be empty; it is sent and stored as typed,
        // minus surrounding spaces.
        final String serviceProxyID = mServiceProxyID.getText().toString().trim();

        // Only the value from MD5Utils.getLowercase is sent and stored, never the typed password.
        // It is passed twice, filling both password arguments of register.
        final String finalPwd = MD5Utils.getLowercase(password);

        PayRequest.register(getContext(), sellerName, storePhone, finalPwd, finalPwd, "ABPOS", serviceProxyID, new DisposeDataListener<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean bean) {

                //注册成功 设置到记录简单的支付信息表
                POS_StoreConfig storeConfig = new POS_StoreConfigRead().getItem();
                storeConfig.setPayStoreName(sellerName);//支付的网店名称
                storeConfig.setPayPassword(finalPwd);//密码
                storeConfig.setPayMobile(storePhone);
                storeConfig.setPaySoftwareServiceID("ABPOS");
                storeConfig.setPayServiceProxyID(serviceProxyID);
                storeConfig.setPayServiceNo(bean.getServiceNo());//唯一编号
                storeConfig.setPayserviceToken(bean.getServiceToken());
                // Stored as text in "yyyy-MM-dd HH:mm:ss" form.
                storeConfig.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));//更新时间
                new POS_StoreConfigWrite().update(storeConfig);

                Sp.setServiceNo(bean.getServiceNo());//店铺编号
                Sp.setServiceToken(bean.getServiceToken());//店铺TokenID

                T.showShort("注册成功");

                //注册成功 自动进入下一流程
                ((ParamRootFragment) getParentFragment()).pay();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // TextUtils.isEmpty covers both null and "", so either case shows the default
                // failure text.
                String emsg = TextUtils.isEmpty(e.getEmsg()) ? "注册失败" : e.getEmsg();
                T.showShort(emsg);
            }
        });

    }
}
