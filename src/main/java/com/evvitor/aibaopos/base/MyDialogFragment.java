/*
 * Dialog fragment base that keeps the host cast to MyActivity and shares the app thread pool. The
 * host must be a MyActivity, or the cast in onAttach throws. Closing the dialog also closes the
 * keyboard.
 */
package com.evvitor.aibaopos.base;

import android.content.Context;

import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseDialogFragment;

import java.util.concurrent.ExecutorService;

public class MyDialogFragment extends BaseDialogFragment {

    protected MyActivity mActivity;
    protected ExecutorService mThreadPool = C.threadPool;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MyActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 每当关闭某个对话框时候，顺便关闭键盘
        ((MyActivity)getActivity()).closeKeybord();
    }
}
