/*
 * Base for dialog fragments hosted by a BaseActivity. onAttach pushes the fragment onto the shared
 * stack and creates the Handler, and onCreateView sets up the window, inflates getLayoutRes and
 * calls bindViews once. onViewCreated then calls initView, and onDetach removes the fragment from
 * the stack. The stack lets only the top dialog react to Up, and a Handler on the main looper
 * routes messages to the overridable handleMessage.
 */
package com.evvitor.baselibrary.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.KeyBoardUtils;

import java.util.Stack;

/**
 * Base for dialog fragments. Each instance pushes itself onto the shared stack in onAttach and
 * removes itself in onDetach, so the top of the stack is the last attached dialog.
 */
public class BaseDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * This stack is shared by all dialog fragments, and the base activity and fragment read it to
     * decide whether Up closes the activity. Each instance removes its own entry on detach, so the
     * stack stays right whatever order dialogs detach in.
     */
    public static Stack<AppCompatDialogFragment> mFragments = new Stack<>();

    /**
     * 当出现两个以上dialog互相覆盖的时候，只需要监听最上层的dialog的事件
     */
    protected boolean isOwn() {
        // Precondition: the stack must not be empty, since get(size - 1) throws on an empty stack.
        // While this fragment is attached, the stack holds at least its own entry.
        AppCompatDialogFragment dialogFragment = mFragments.get(mFragments.size() - 1);
        return ownFragment == dialogFragment;
    }

    /**
     * This is set to this in onAttach and compared by identity against the top of the stack.
     */
    private Fragment ownFragment;


    protected Handler mHandler;
    protected BaseActivity mActivity;

    protected View mRootView;

    protected Toolbar mToolbar;

    /**
     * 全屏
     */
    protected void fullScreen() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    protected void handleMessage(Message msg) {
        // Codes -1 and -2 pass the text of obj to T.showLong and ignore a null obj, code -3 calls
        // KeyBoardUtils.closeKeybord with the host, and other codes do nothing.
        if (msg.what == -2) {
            if (msg.obj == null) {
                return;
            }
            com.evvitor.baselibrary.util.T.showLong(msg.obj.toString());
        } else if (msg.what == -3) { //关闭键盘
            KeyBoardUtils.closeKeybord(mActivity);
        } else if (msg.what == -1) {
            if (msg.obj == null) {
                return;
            }
            com.evvitor.baselibrary.util.T.showLong(msg.obj.toString());
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragments.push(this);
        // The host must be a BaseActivity, or this cast throws ClassCastException on attach.
        mActivity = (BaseActivity) context;
        ownFragment = this;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseDialogFragment.this.handleMessage(msg);
            }
        };
    }

    /**
     * 设置toolbar为action bar 并设置返回按钮
     */
    public void setSupportActionBar(Toolbar toolbar) {
        // Options-menu callbacks reach this fragment only after setHasOptionsMenu(true), which
        // onOptionsItemSelected needs for the Up button.
        setHasOptionsMenu(true);
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the dialog on top of the stack reacts to Up. It dismisses itself unless onMenuHome
        // returns true, and the event is consumed either way.
        if (isOwn() && item.getItemId() == android.R.id.home) {
            if (!onMenuHome()) {
                dismiss();
                return true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回true时将不会销毁fragment
     */
    protected boolean onMenuHome() {
        return false;
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so none reach handleMessage after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @CallSuper
    public void onDetach() {
        super.onDetach();
        mFragments.remove(this);
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up events go to onKeyUp; key-down events return false, so the dialog's
                // default handling still runs for them.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return BaseDialogFragment.this.onKeyUp(keyCode, event);
                }
                return false;
            }
        });
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (OnMultiClickListener.isNoFastClick()) {
            onMultiClick(v);
        }
    }

    public void onMultiClick(View v) {
        // Default handling dismisses on R.id.finish, so an override should call super to keep it.
        if (v.getId() == R.id.finish) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so window setup and bindViews run only on the first view
        // creation, while initView in onViewCreated runs each time.
        if (mRootView == null) {
            Window window = getDialog().getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The content frame is passed only for layout params; attachToRoot is false because
            // the dialog attaches the returned view itself.
            mRootView = inflater.inflate(getLayoutRes(), (ViewGroup) window.findViewById(android.R.id.content), false);
            bindViews();
        }
        return mRootView;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @LayoutRes
    protected int getLayoutRes() {
        // Subclasses must override this, since onCreateView inflates whatever it returns.
        return -1;
    }

    protected final <T extends View> T findViewById(@IdRes int id) {
        // This is an unchecked cast, so the caller's target type must match the view. It is usable
        // only after onCreateView has set mRootView.
        return (T) mRootView.findViewById(id);
    }

    protected void bindViews() {
        mToolbar = findViewById(R.id.toolbar);
        // The toolbar is optional; when present it becomes the host's action bar with Up shown.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    protected void initView() {

    }
}
