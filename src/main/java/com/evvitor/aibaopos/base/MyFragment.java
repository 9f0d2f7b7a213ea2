/*
 * Fragment base that keeps its host cast to MyActivity and shares the app thread pool. It shows
 * String message payloads as short toasts and forwards broadcasts from an inner receiver to an
 * overridable hook.
 */
package com.evvitor.aibaopos.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;

import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseFragment;
import com.evvitor.baselibrary.util.T;

import java.util.concurrent.ExecutorService;

public abstract class MyFragment extends BaseFragment {

    protected MyActivity mActivity;
    protected ExecutorService mThreadPool = C.threadPool;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MyActivity) getActivity();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only message codes -1 and -2 with a String obj produce a toast; other codes and payloads
        // are ignored unless a subclass overrides this.
        if (msg.what == -2 || msg.what == -1)
            if (msg.obj!=null && msg.obj instanceof String)
                T.showShort(msg.obj.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onReceive(Context context, Intent intent) {}

    /**
     * This inner, non-static receiver is bound to its fragment and passes each intent it gets to
     * that fragment's onReceive hook.
     */
    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            MyFragment.this.onReceive(context, intent);
        }
    }


}
