/*
 * Recovers a payment service token. The user enters a service number and password, and the
 * password's digest from MD5Utils.getLowercase is sent with the number through
 * PayRequest.getToken. The fragment itself receives the result. On success the returned token is
 * written into the stored store configuration record; on failure a toast shows the error.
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
import com.evvitor.aibaopos.http.PayRequest;
import com.evvitor.aibaopos.http.bean.GetToken;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

public class GetBackFragment extends MyFragment implements DisposeDataListener<GetToken> {

    private EditText et_serviceNo, et_password;
    private Button btn_getback;

    @Override
    protected void bindViews() {
        et_serviceNo = (EditText) findViewById(R.id.et_serviceNo);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_getback = (Button) findViewById(R.id.btn_getback);
        setViewClick(btn_getback);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_getback;
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_getback) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        // Both inputs are trimmed, so whitespace-only entries count as empty.
        String serviceNo = et_serviceNo.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The service number is checked first, so focus moves to the first missing field and only
        // that field's message shows.
        if (TextUtils.isEmpty(serviceNo)) {
            et_serviceNo.requestFocus();
            T.showShort("请输入服务号");
        } else if (!TextUtils.isEmpty(password)) {
            // Only the digest is sent, not the typed password.
            String messageDigest = MD5Utils.getLowercase(password);
            PayRequest.getToken(getContext(), messageDigest, serviceNo, this);
        } else {
            et_password.requestFocus();
            T.showShort("请输入密码");
        }
    }

    @Override
    public void onSuccess(GetToken getToken) {
        Logger.d(getToken);
        // Reads the existing config record, replaces only its payment service token and writes the
        // whole record back.
        POS_StoreConfig item = new POS_StoreConfigRead().getItem();
        item.setPayserviceToken(getToken.getServiceToken());
        new POS_StoreConfigWrite().update(item);
        new CommonConfirmDialog(getContext(), "已成功找回token", "确定").show();
    }

    @Override
    public void onFailure(OkHttpException e) {
        // Shows the server's message when there is one, otherwise a fixed failure text.
        T.showShort(TextUtils.isEmpty(e.getEmsg())? "找回支付账号失败": e.getEmsg());
    }
}
