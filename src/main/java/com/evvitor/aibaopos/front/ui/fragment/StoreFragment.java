/*
 * Store settings form that loads the POS_Store record into editable fields and saves edits. When
 * C.isYun is set, edits go to the server through VersionRequest.updateStoreInfo first and are
 * written locally only after success; otherwise they go straight to the local table. A successful
 * local update refreshes C.StoreName and C.StoreUserCode and posts the store object on the default
 * EventBus. When the stored POS_User has a non-empty user name and password, an exit button is
 * shown. Exiting needs that password, then a second confirmation, then ClearAllDbUtils.clear in a
 * background task, and the app exits only if the clear returns true.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.ClearAllDbUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.ExitPasswordDialog;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import org.greenrobot.eventbus.EventBus;

/**
 * 门店设置
 */

public class StoreFragment extends MyFragment {
    /**
     * The record loaded in initView; updateStoreDb changes this same object and writes it back, so
     * its id stays the same.
     */
    private POS_Store mData;
    private EditText mAddres;
    private EditText mMobileNo;
    private EditText mContractman;
    private EditText mStoreName;
    private EditText mEt_StoreUserCode;
    private Button mButton;
    private Button mExit;

    @Override
    protected boolean isAddScrollView() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_store;
    }


    @Override
    protected void bindViews() {
        mAddres = (EditText) findViewById(R.id.Addres);
        mMobileNo = (EditText) findViewById(R.id.MobileNo);
        mContractman = (EditText) findViewById(R.id.Contractman);
        mStoreName = (EditText) findViewById(R.id.StoreName);
        mEt_StoreUserCode = (EditText) findViewById(R.id.et_StoreUserCode);
        mButton = (Button) findViewById(R.id.button);
        mExit = (Button) findViewById(R.id.exit);
    }

    @Override
    protected void initView() {
        super.initView();

        POS_User item = new POS_UserRead().getItem();
        // Only a user with both a non-empty name and a non-empty password counts as a cloud
        // account; doConfirm repeats the same check.
        if (item != null && !TextUtils.isEmpty(item.getUserName()) && !TextUtils.isEmpty(item.getPassword())) {
            mExit.setVisibility(View.VISIBLE);
            TextView text_yun_name = (TextView) findViewById(R.id.text_yun_name);
            text_yun_name.setText(item.getUserName());
        } else {
            mExit.setVisibility(View.GONE);
            findViewById(R.id.text_exit).setVisibility(View.GONE);
            // The cloud label and name are made INVISIBLE, which keeps their layout space, while
            // the exit button and its text are GONE.
            findViewById(R.id.text_yun).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_yun_name).setVisibility(View.INVISIBLE);
        }
        setViewClick(mButton, mExit);

        // POS_StoreRead must return a record here, because its fields are copied into the form
        // right away.
        mData = new POS_StoreRead().getItem();

        mStoreName.setText(mData.getStoreName());
        mEt_StoreUserCode.setText(mData.getStoreUserCode());
        mMobileNo.setText(mData.getMobileNo());
        mContractman.setText(mData.getContractman());
        mAddres.setText(mData.getAddres());
        // After 300 ms the four listed fields are made focusable; mEt_StoreUserCode is not among
        // them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Vu.setFocusable(true, mStoreName, mMobileNo, mContractman, mAddres);
            }
        }, 300);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mButton) {
            submit();
        } else if (v == mExit) {
            new ExitPasswordDialog(getContext(), "确定", "取消").setClickLisener(new ExitPasswordDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface confirmDialog, String password) {
                    // The user is read again at confirm time instead of reusing the one from
                    // initView.
                    POS_User item = new POS_UserRead().getItem();
                    if (item != null && !TextUtils.isEmpty(item.getUserName()) && !TextUtils.isEmpty(item.getPassword())) {
                        // The comparison ignores case, so "Abc" is accepted for a stored "abc".
                        if (!item.getPassword().equalsIgnoreCase(password)) {
                            T.showShort("密码错误");
                        } else {
                            SpannableString text = new SpannableString("退出账号将删除所有本地数据，请谨慎操作！！！\n请确保已经上传本地数据到云端！！！");
                            // Indices 0 to 22 cover the first sentence up to the newline, so only
                            // that warning is red.
                            text.setSpan(new ForegroundColorSpan(Color.RED), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            new CommonConfirmDialog(getContext(), text, "是", "否")
                                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                        @Override
                                        public void doConfirm(DialogInterface confirmDialog) {
                                            new AsyncTask<Void, Void, Boolean>() {

                                                Dialog progressDialog;

                                                @Override
                                                protected void onPreExecute() {
                                                    // The progress dialog is shown before clearing
                                                    // starts and is dismissed in onPostExecute.
                                                    progressDialog = CustomProgress.show(getContext(), "退出云账号中...", false, null);
                                                    super.onPreExecute();
                                                }

                                                @Override
                                                protected Boolean doInBackground(Void... voids) {
                                                    // Clearing runs off the main thread, and its Boolean
                                                    // decides whether the app exits.
                                                    return ClearAllDbUtils.clear();
                                                }

                                                @Override
                                                protected void onPostExecute(Boolean aBoolean) {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                    super.onPostExecute(aBoolean);
                                                    // On false the progress dialog closes and the app
                                                    // keeps running.
                                                    if (aBoolean) {
                                                        MyApp.getContext().exit();
                                                    }
                                                }

                                            }.execute((Void[]) null);

                                        }

                                    }).show();

                        }
                    }

                    // The password dialog is dismissed in every case, including a wrong password.
                    confirmDialog.dismiss();
                }
            }).show();
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        // The store name is only checked for emptiness and saved untrimmed; the other fields are
        // trimmed.
        final String storeName = mStoreName.getText().toString();
        if (TextUtils.isEmpty(storeName)) {
            T.showShort("请输入店铺名称");
            mStoreName.requestFocus();
            return;
        }
        final String mobileNo = mMobileNo.getText().toString().trim();
        // The phone number is optional and is validated only when it is not empty.
        if (!TextUtils.isEmpty(mobileNo)) {
            if (!Regex.checkPhone(mobileNo)) {
                T.showLong("请输入正确的手机号码");
                mMobileNo.requestFocus();
                return;
            }
        }

        final String storeUserCode = mEt_StoreUserCode.getText().toString().trim();
        final String contractman = mContractman.getText().toString().trim();
        final String addres = mAddres.getText().toString().trim();
        // In cloud mode the local record changes only through onSuccess, so it is written only
        // after the server accepts the change.
        if (C.isYun) {
            //更新云端
            VersionRequest.updateStoreInfo(getContext(),
                    mData.getId(),
                    null,
                    storeUserCode,
                    storeName,
                    contractman,
                    mobileNo,
                    addres,
                    new DisposeDataListener<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean responseObj) {
                            // The values that were sent are saved locally, not the fields as they
                            // are when the reply arrives.
                            updateStoreDb(storeName, storeUserCode, mobileNo, addres, contractman);
                        }

                        @Override
                        public void onFailure(OkHttpException reasonObj) {
                            // On failure the local record and the globals stay as they were, and a
                            // toast shows the server error.
                            T.showShort("保存失败：" + reasonObj.getEmsg());
                        }
                    });
        } else {
            updateStoreDb(storeName, storeUserCode, mobileNo, addres, contractman);
        }

    }

    private void updateStoreDb(String storeName, String storeUserCode, String mobileNo, String addres, String contractman) {
        mData.setStoreName(storeName);
        mData.setStoreUserCode(storeUserCode);
        mData.setMobileNo(mobileNo);
        mData.setAddres(addres);
        mData.setContractman(contractman);
        // A count of zero skips the global update, the event and the toast, although mData has
        // already been changed in memory.
        long count = new POS_StoreWrite().update(mData);
        if (count != 0) {
            C.StoreName = mData.getStoreName();
            C.StoreUserCode = mData.getStoreUserCode();
            // The store object itself is posted, so subscribers receive the updated fields.
            EventBus.getDefault().post(mData);
            T.showShort(R.string.save_success);
        }
    }


}
