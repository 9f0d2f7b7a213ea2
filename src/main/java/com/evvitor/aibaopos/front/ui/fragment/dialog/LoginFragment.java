/*
 * A login dialog for a given POS user that shows the store and user name, asks for the password,
 * and requests an access token with the MD5 of the trimmed password. On success it stores the
 * token JSON, the access token, a Bearer authorization value and the returned username in shared
 * static fields, saves the typed password on the user row, and closes. Failures only show a toast,
 * so the dialog stays open for another try.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

public class LoginFragment extends MyDialogFragment {
    private EditText et_storeName;
    private EditText et_userName;
    private EditText et_password;
    private Button btnLogin;
    private Button btnCancel;
    private POS_User pos_user;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment for the given user.
     *
     * @return A new instance of LoginFragment.
     */
    public static LoginFragment newInstance(POS_User pos_user) {
        Bundle args = new Bundle();
        args.putSerializable("pos_user", pos_user);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        et_storeName = (EditText) findViewById(R.id.et_storeName);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        // Store and user name come prefilled, so focus goes straight to the password field.
        et_password.requestFocus();
        setViewClick(btnLogin,btnCancel);

    }

    @Override
    protected void initView() {
        super.initView();
        // The user comes only from the arguments, so the dialog must be created through
        // newInstance.
        pos_user=(POS_User) getArguments().getSerializable("pos_user");

        et_storeName.setText(C.StoreName);
        et_userName.setText(pos_user.getUserName());

    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_login:
                // Input is trimmed first, so a password of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(et_password.getText().toString().trim())){
                    T.showShort("请输入密码");
                    return;
                }
                VersionRequest.getToken(getContext(), pos_user.getUserName(), MD5Utils.encode(et_password.getText().toString().trim()),new DisposeDataListener<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        C.GetTokenData = new Gson().toJson(tokenBean);
                        RequestParams.Access_token = tokenBean.getData().getAccess_token();
                        // Later requests read these static fields, so after this line every call
                        // carries "Bearer " followed by the new token.
                        RequestParams.Authorization = "Bearer " + RequestParams.Access_token;
                        C.CommServerAccocunt1=tokenBean.getData().getUsername();
                        // The row keeps the trimmed password as typed, not its MD5 hash, and is
                        // saved before the dialog closes.
                        pos_user.setPassword(et_password.getText().toString().trim());
                        new POS_UserWrite().update(pos_user);
                        dismiss();
                    }
                    @Override
                    public void onFailure(OkHttpException e) {
                        // The dialog is left open so the user can retype the password.
                        T.showShort("登录失败:"+e.getEmsg());
                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }
}
