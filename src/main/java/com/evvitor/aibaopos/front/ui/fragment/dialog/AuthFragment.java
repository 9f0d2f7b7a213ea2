/*
 * Checks a staff account and password against the local staff table and hands the matching staff
 * record to a registered listener. The title travels in the "data" argument set by newInstance.
 * The toolbar item with id 54 triggers submit, which validates both fields, looks up the account
 * and compares the password's MD5 with the stored value before dismissing.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

/**
 * 通用授权Dialog
 */

public class AuthFragment extends MyDialogFragment {
    private String                  mTitle;
    private EditText mEt_account, mEt_pwd;

    /**
     * Optional: submit skips the callback when no listener is set and still dismisses.
     */
    private AuthFragment.OnResultListener listener;

    public void setListener(AuthFragment.OnResultListener listener) {
        this.listener = listener;
    }

    public static AuthFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        // Stored in the arguments under "data" so onCreate can read it back, including after the
        // fragment is recreated.
        bundle.putString("data", title);
        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString("data");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, id and order are all 54, and onOptionsItemSelected matches that same id.
        menu.add(54, 54, 54, "授权").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 54) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        // Both fields are trimmed, so whitespace-only input counts as empty and focus moves to the
        // missing field.
        String account = mEt_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            T.showShort("请输入账号");
            mEt_account.requestFocus();
            return;
        }
        String pwd = mEt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            T.showShort("请输入密码");
            mEt_pwd.requestFocus();
            return;
        }
        // Lookup is by account only. The entered password's MD5 is compared case-insensitively, so
        // the stored hash may be in either letter case. An unknown account and a wrong password
        // both produce the same toast.
        POS_Staff item = new POS_StaffRead().login(account);
        if (item != null && MD5Utils.encode(pwd).equalsIgnoreCase(item.getPassword())) {
            if (listener != null)
                listener.onResult(item);
            dismiss();
        } else {
            T.showShort("该账号不存在或账号密码不匹配");
            return;
        }

    }

    public interface OnResultListener {
        void onResult(POS_Staff item);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // mToolbar is prepared by the base bindViews, so super must run first; mTitle was already
        // read in onCreate.
        mToolbar.setTitle(mTitle);
        mEt_account = (EditText) findViewById(R.id.et_account);
        mEt_pwd = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_auth;
    }
}
