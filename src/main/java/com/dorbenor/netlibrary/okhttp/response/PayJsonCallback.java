/*
 * OkHttp callback with the same main-looper hand-off and optional non-cancelable progress dialog
 * as CommonJsonCallback. Its response handling only reports blank or "{}" bodies, as
 * NETWORK_ERROR. Any other body produces no listener call at all. Network failures reach the
 * listener on the main looper and raise a Toast.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayJsonCallback implements Callback {

    protected final String RESULT_CODE = "retcode";

    protected final String RESULT_MSG = "retmsg";

    protected final int RESULT_CODE_VALUE = 0;

    protected final String ERROR_MSG = "emsg";

    protected final String EMPTY_MSG = "";


    /**
     * 将其它线程的数据转发到UI线程
     */
    private Handler mDeliveryHandler;
    private DisposeDataListener mListener;
    private Class<?> mClass;
    //进度条
    private ProgressDialog progressDialog;
    private Context context;

    public PayJsonCallback(Context context, DisposeDataHandle handle, boolean showProgress) {
        this.context = context;
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null,
                    "请稍后...", false, false);
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        /**
         * 此时还在非UI线程，因此要转发
         */
        final OkHttpException okHttpException = new OkHttpException(OkHttpException.NETWORK_ERROR, "请检查网络是否可用");
        // The exception's own message is used as the log text.
        Logger.e(e, e.getMessage());
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(okHttpException);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(context, okHttpException.getEmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Unlike the other callbacks, a body read failure is not routed to onFailure. The
        // IOException leaves onResponse before anything is posted, so neither the listener nor the
        // dialog is touched here.
        final String result = response.body().string();
        /**
         * 此时还在非UI线程，因此要转发
         */
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
                // The dialog is dismissed on the main thread after handleResponse, whether or not
                // the listener was called.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void handleResponse(Object responseObj) {
        // Only the empty cases call the listener. A non-empty body returns without onSuccess or
        // onFailure.
        if (responseObj == null || responseObj.toString().trim().equals("")
                || responseObj.toString().trim().equals("{}")) {
            mListener.onFailure(new OkHttpException(OkHttpException.NETWORK_ERROR, EMPTY_MSG));
            return;
        }
    }

}
