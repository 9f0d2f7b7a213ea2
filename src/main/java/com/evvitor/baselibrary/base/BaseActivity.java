/*
 * Base activity that subclasses fill in through getLayoutRes, bindViews and initView, called in
 * that order from onCreate after the content view is set. It keeps at most one progress dialog and
 * a Handler that is cleared on destroy. Clicks are throttled and routed to onMultiClick. The Up
 * button finishes the activity only when no dialog fragment was added since the activity was
 * created.
 */
package com.evvitor.baselibrary.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Handler mHandler;
    private Dialog loadingDialog;

    /**
     * This is the size of the shared dialog-fragment stack when this activity was created,
     * compared in onOptionsItemSelected.
     */
    private int lastSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lastSize = BaseDialogFragment.mFragments.size();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        mHandler = new Handler(Looper.myLooper());
        bindViews(savedInstanceState);
        initView();
    }

    protected abstract int getLayoutRes();

    /**
     * 绑定控件
     */
    protected abstract void bindViews(Bundle savedInstanceState);

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 设置toolbar为action bar 并设置返回按钮
     */
    public void setSupportActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home && BaseDialogFragment.mFragments.size() - lastSize == 0) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示进度框
     */
    public synchronized void showProgressDialog() {
        if (!isFinishing()) {
            // Any earlier dialog is dismissed first, so at most one is tracked and none is left
            // without a reference.
            dismissProgressDialog();
            loadingDialog = CustomProgress.show(this, getString(R.string.please_wait), false, null);
        }
    }

    public synchronized void showProgressDialog(String title) {
        if (!isFinishing()) {
            dismissProgressDialog();
            loadingDialog = CustomProgress.show(this, title, false, null);
        }
    }

    /**
     * 隐藏进度框
     */
    public synchronized void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts and messages so none run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
    }


    /**
     * 关闭软键盘
     */
    public void closeKeybord() {
        KeyBoardUtils.closeKeybord(this);
    }

    protected void setViewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected void setViewClickRes(int... ids) {
        for (int id : ids) {
            // Each id must exist in the content view, or findViewById returns null and this line
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that isNoFastClick rejects are dropped, so subclasses handle clicks by overriding
        // onMultiClick, not onClick.
        if (OnMultiClickListener.isNoFastClick()) {
            onMultiClick(v);
        }
    }

    public void onMultiClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
