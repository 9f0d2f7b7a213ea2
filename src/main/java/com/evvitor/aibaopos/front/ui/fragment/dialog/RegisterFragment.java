/*
 * A registration dialog that collects a store name, a cloud account, a password typed twice, a
 * mobile number, an SMS code and an optional service-provider account, then registers the store
 * with the server. Pressing the get-code button requests an SMS code, keeps the response in
 * smsBean and starts a 60-second countdown. Pressing register checks the fields in a fixed order
 * and, if all pass, sends the registration with this fragment as its listener. On success the
 * store and its default base data are written to the local database (or an existing store row is
 * updated), the user is written, and an automatic upload runs before the app restarts at the
 * local/cloud selector screen. A code must be fetched before registering, because smsBean supplies
 * both the code to compare and the code id sent to the server.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.RegisterStoreBean;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import java.util.Date;
import java.util.List;

/**
 * The fragment is its own listener for the registration request, so onSuccess and onFailure below
 * receive the result of VersionRequest.register.
 */
public class RegisterFragment extends MyDialogFragment implements DisposeDataListener<RegisterStoreBean> {

    private Button btnRegister;
    private Button btnCancel;
    private EditText et_storeName;
    private EditText et_userName;
    private EditText et_password;
    private EditText et_password_again;
    private EditText et_serviceProxyID;//服务商开通帐号
    private EditText et_mobile;
    private EditText et_code;
    private Button btnGetcode;
    /**
     * Set only by a successful code request and replaced by each later one. Register is refused
     * while it is null, and its code and id are read when registering.
     */
    private SMSBean smsBean;

    /**
     * Created in the upload's onPreExecute and dismissed in onPostExecute. It is not shown on the
     * onLoginFail path.
     */
    private CustomProgress progressDialog;
    /**
     * A timestamp built when register is clicked. It is sent to the server and later written to
     * the new local store row, so onSuccess depends on that click having set it.
     */
    private String storeCheckFlag;

    @Override
    public void bindViews() {
        super.bindViews();
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnGetcode = (Button) findViewById(R.id.btn_getcode);
        // setViewClick routes these three buttons to onMultiClick.
        setViewClick(btnRegister, btnCancel,btnGetcode);
        et_storeName = (EditText) findViewById(R.id.et_storeName);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        et_serviceProxyID = (EditText) findViewById(R.id.et_serviceProxyID);
    }

    /**
     * Builds the dialog with an empty argument Bundle, since all input comes from the form.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Holds the message for the first failing check. The else-if chain stops at the
                // first match, so only one message is shown per click.
                String msg = null;
                if (TextUtils.isEmpty(et_storeName.getText().toString().trim())) {
                    msg = "请输入店铺名称";
                } else if (TextUtils.isEmpty(et_userName.getText().toString().trim())) {
                    msg = "请输入云账号";
                } else if (et_userName.getText().toString().trim().length() < 5 || et_userName.getText().toString().trim().length() > 20) {
                    msg = "请输入5-20位云账号";
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    msg = "请输入密码";
                } else if (TextUtils.isEmpty(et_password_again.getText().toString().trim())) {
                    msg = "请输入确认密码";
                } else if (et_password.getText().toString().trim().length() < 6 || et_password.getText().toString().trim().length() > 32) {
                    msg = "请输入6-32位密码";
                } else if (et_password_again.getText().toString().trim().length() < 6 || et_password_again.getText().toString().trim().length() > 32) {
                    msg = "请输入6-32位确认密码";
                } else if (!et_password_again.getText().toString().trim().equals(et_password.getText().toString().trim())) {
                    msg = "两次密码不一致";
                } else if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    msg = "请输入手机号";
                } else if (!Regex.checkPhone(et_mobile.getText().toString().trim())) {
                    msg = "无法识别该手机号";
                } else if (smsBean == null) {
                    msg = "请获取验证码";
                } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    msg = "请输入验证码";
                } else if (!et_code.getText().toString().trim().equals(smsBean.getData().getCode())) {
                    msg = "验证码不正确";
                } else {
                    //生成APP的店铺id
                    POS_Store item = new POS_StoreRead().getItem();
                    // Reuses the id of an existing local store row so the row keeps its id; a new
                    // UUID is made only when no row exists. C.StoreId is set here and overwritten
                    // with the server's id in onSuccess.
                    String storeId = C.StoreId = item == null ? SqlUtils.getUUID() : item.getId();
                    C.StoreUserCode = "8888";
                    // The pattern yields a 17-digit string down to milliseconds.
                    storeCheckFlag = DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS");
                    VersionRequest.register(getContext(),
                            storeId,
                            et_storeName.getText().toString().trim(),
                            et_userName.getText().toString().trim(),
                            et_password.getText().toString().trim(),
                            et_password_again.getText().toString().trim(),
                            et_mobile.getText().toString().trim(),
                            smsBean.getData().getId(),
                            et_code.getText().toString().trim(),
                            "8888",
                            et_serviceProxyID.getText().toString().trim(),
                            storeCheckFlag,
                            this);
                    // Returning skips the toast below, which runs only when a check has set msg.
                    return;
                }
                T.showShort(msg);
                break;
            case R.id.btn_getcode:
                if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    T.showShort("请输入手机号");
                } else if (!Regex.checkPhone(et_mobile.getText().toString().trim())) {
                    T.showShort("无法识别该手机号");
                } else {
                    VersionRequest.getCode(getContext(), et_mobile.getText().toString().trim(), new DisposeDataListener<SMSBean>() {
                        @Override
                        public void onSuccess(SMSBean data) {
                            // Keeping the response enables register and makes it compare against
                            // this newest code.
                            smsBean = data;
                            // timer is null once onDestroy has run, so a late response does not
                            // restart the countdown.
                            if (timer != null) {
                                timer.start();
                            }
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            T.showLong(!TextUtils.isEmpty(e.getEmsg()) ? e.getEmsg() : "获取验证码失败");
                        }
                    });
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Runs for 60 seconds, ticking every second. onTick shows the whole seconds left (for example,
     * 42500 ms shows "42秒") and keeps the button disabled until onFinish re-enables it.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetcode.setEnabled(false);
            btnGetcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btnGetcode.setEnabled(true);
            btnGetcode.setText("获取验证码");
        }
    };

    @Override
    public void onSuccess(RegisterStoreBean data) {
        //注册成功后，将店铺信息及基础数据保存到本地数据库
        C.StoreId = data.getData().getStoreId();
        // Saves the cloud account in the shared C fields.
        C.CommServerAccocunt1 = et_userName.getText().toString().trim();
        // These ids are generated before any writes so the category, unit, item and payment rows
        // can refer to each other. InitItem receives all four.
        String cateId = SqlUtils.getUUID();
        String unitId = SqlUtils.getUUID();
        String paymentId = SqlUtils.getUUID();
        String itemId = SqlUtils.getUUID();
        C.StoreSysCode = data.getData().getStoreSysCode();
        POS_Store item = new POS_StoreRead().getItem();
        // A missing store row means a first-time setup, which seeds all default data. Otherwise
        // only the store row is updated.
        if (item == null) {
            // The store row is written with the server's store id, the device serial and the
            // storeCheckFlag that was sent at registration.
            new POS_StoreWrite().initStoreInfo(PosHelper.instance().getWrite(), data.getData().getStoreId(),
                    et_storeName.getText().toString().trim(), "8888", data.getData().getStoreSysCode(),
                    Build.SERIAL, storeCheckFlag, et_mobile.getText().toString().trim());
            //初始化门店配置
            new POS_StoreConfigWrite().initStoreConfig(PosHelper.instance().getWrite(), data.getData().getStoreId());
            //初始化登录员工
            new POS_StaffWrite().InitStaff(PosHelper.instance().getWrite(), data.getData().getStoreId());
            //初始化默认的门店参数
            new POS_StoreParamWrite().InitParamData(PosHelper.instance().getWrite(), data.getData().getStoreId(), 0);
            //初始化默认的商品分类
            new POS_CategoryWrite().InitItemCate(PosHelper.instance().getWrite(), data.getData().getStoreId(), cateId);
            //初始化默认的商品单位
            new POS_UnitWrite().InitUnitData(PosHelper.instance().getWrite(), data.getData().getStoreId(), unitId);
            //初始化默认的商品，需要依赖分类、单位信息的ID
            new POS_ItemWrite().InitItem(PosHelper.instance().getWrite(), data.getData().getStoreId(),
                    unitId, cateId, itemId, paymentId);
            //初始化默认的支付方式
            new POS_PaymentWrite().InitPayment(PosHelper.instance().getWrite(), data.getData().getStoreId());
        } else {
            // An existing row keeps its id and data. Only the name, system code and mobile number
            // come from this registration.
            item.setStoreName(et_storeName.getText().toString().trim());
            item.setStoreSysCode(data.getData().getStoreSysCode());
            item.setMobileNo(et_mobile.getText().toString().trim());
            new POS_StoreWrite().update(item);
        }
        //写入用户
        new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite(), et_userName.getText().toString().trim(),
                et_password.getText().toString().trim(), data.getData().getStoreId());

        // isAutoUpload returns true for this upload, which starts right after the local writes.
        // The listener drives both the progress dialog and the final navigation.
        new UploadDataUtils(getContext()) {
            @Override
            public boolean isAutoUpload() {
                return true;
            }
        }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
            @Override
            public void onPreExecute() {
                progressDialog = CustomProgress.show(getContext(), "数据上传中，请稍等...", false, null);
            }

            @Override
            public void onProgressUpdate(int info, List<TableBean> data, String msg) {
                // insert(0, ...) prepends each line, so the log lists the tables in reverse order.
                StringBuffer buffer = new StringBuffer();
                for (TableBean item : data) {
                    // An info value of 1 is labelled a success, and any other value a failure.
                    buffer.insert(0, "状态：" + (info == 1 ? "成功" : "失败") + "; 同步数量：" + item.getDataList().size() + "; 表：" + item.getTableName() + "; " + msg + "\n");
                }
                L.d(buffer.toString());
            }

            @Override
            public void onPostExecute(boolean hasRes) {
                progressDialog.dismiss();
                // Navigation happens whether or not the upload had results.
                reLogin();
            }

            @Override
            public void onLoginFail(OkHttpException e) {
                // A login failure during the upload is shown but does not stop the restart.
                T.showShort("登录失败:" + e.getEmsg());
                reLogin();
            }
        }).executeUpdate();
    }

    /**
     * Closes the dialog and restarts the app at the local/cloud selector screen.
     */
    private void reLogin() {
        this.dismiss();
        //跳转配置页面
        Intent i = new Intent(getContext(), LocalCloudSelecterActivity.class);
        // Together these flags make the selector the only activity in a fresh task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(i);
        // Finishes the host activity unless it is already finishing.
        if (getActivity() instanceof Activity && !((Activity) (getActivity())).isFinishing()) {
            ((Activity) getActivity()).finish();
        }
    }

    @Override
    public void onFailure(OkHttpException e) {
        // Shows the server's message if it has one, and a default text otherwise.
        T.showLong(!TextUtils.isEmpty(e.getEmsg()) ? e.getEmsg() : "注册失败");
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching the button. Nulling the timer makes the
        // code callback skip starting it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Opens LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, using the fragment's own startActivity.
     */
    private void enterLogin() {
        Intent i = new Intent(getContext(), LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
