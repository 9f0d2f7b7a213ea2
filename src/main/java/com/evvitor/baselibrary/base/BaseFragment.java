/*
 * Base fragment that inflates getLayoutRes once, optionally inside a ScrollView, and caches the
 * root so bindViews and initView run only on the first view creation. A Handler created in
 * onAttach forwards messages to the overridable handleMessage and is cleared in onDestroyView.
 * Clicks are throttled into onMultiClick, and Up finishes the host activity only while no
 * BaseDialogFragment is attached.
 */
package com.evvitor.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View mRootView;

    protected Handler mHandler;

    public Handler getHandler() {
        // Returns null before onAttach has run.
        return mHandler;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseFragment.this.handleMessage(msg);
            }
        };
    }

    protected void handleMessage(Message message) {

    }

    @Nullable
    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained root is returned as is on later calls, so a fragment recreating its view
        // keeps the old views and skips bindViews and initView.
        if (mRootView == null) {
            View view = inflater.inflate(getLayoutRes(), container, false);
            // When isAddScrollView returns true, the layout is wrapped in a new ScrollView, which
            // becomes the root.
            if (isAddScrollView()) {
                ScrollView scrollView = new ScrollView(getContext());
                scrollView.addView(view);
                mRootView = scrollView;
            } else {
                mRootView = inflater.inflate(getLayoutRes(), container, false);
            }
            bindViews();
            initView();
        }
        return mRootView;
    }

    protected boolean isAddScrollView() {
        return false;
    }

    protected final <T extends View> T findViewById(@IdRes int id) {
        // This is an unchecked cast, valid only after onCreateView has set mRootView.
        return (T) mRootView.findViewById(id);
    }

    protected int getLayoutRes() {
        // Subclasses must override this, since onCreateView inflates whatever it returns.
        return -1;
    }

    protected void bindViews() {

    }

    protected void initView() {

    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so handleMessage is not called after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @CallSuper
    public void onDetach() {
        super.onDetach();
    }

    protected void setViewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected void setViewClickRes(View rootView, @IdRes int... ids) {
        for (@IdRes int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (OnMultiClickListener.isNoFastClick()) {
            // Clicks rejected by isNoFastClick are dropped, so subclasses handle clicks by
            // overriding onMultiClick.
            onMultiClick(v);
        }
    }

    public void onMultiClick(View v) {

    }

    protected void setSupportActionBar(Toolbar toolbar) {
        // Does nothing when the host is not an AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            setHasOptionsMenu(true);
            appCompatActivity.setSupportActionBar(toolbar);
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setSupportActionBar() {
        // Expects R.id.toolbar in this fragment's layout.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // BaseActivity compares against its creation-time snapshot, but this checks that the
        // shared stack is empty, so any attached dialog fragment blocks the finish.
        if (item.getItemId() == android.R.id.home && BaseDialogFragment.mFragments.size() == 0) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
