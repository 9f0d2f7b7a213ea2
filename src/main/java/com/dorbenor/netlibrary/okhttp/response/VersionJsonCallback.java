/*
 * Handles the reply to a version-check request made through OkHttp. The body is read on the
 * network thread, and everything else goes through a main-looper Handler, so the listener, the
 * optional progress dialog and any Toast are touched only on the main thread. The body is checked
 * as a JSON envelope: a numeric "code" of 0 is success, and the body is passed on either raw or
 * parsed by Gson into the class from the DisposeDataHandle. Every other outcome reaches the
 * listener's onFailure as an OkHttpException. The dialog opened by the constructor is dismissed
 * after a result or a network failure has been delivered.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新 获取版本号回调
 */

public class VersionJsonCallback implements Callback {
    /**
     * A body without this key counts as a failure with NETWORK_ERROR and an empty message, even
     * when it is valid JSON.
     */
    protected final String RESULT_CODE = "code"; // 返回json的错误码
    protected final String RESULT_MSG = "msg"; // 返回json的错误信息字段
    /**
     * Only this value means success; any other code is passed to the listener together with the
     * body's "msg" text.
     */
    protected final int RESULT_CODE_VALUE = 0; // Code的参考值。正确时，code值为0.
    protected final String ERROR_MSG = "emsg"; // OKHttp发生错误是，response中获取错误信息参考字段
    protected final String EMPTY_MSG = "";
    /**
     * Each adapter is registered for both the boxed and the primitive type, so int, double and
     * long fields of the target class are read through the same adapters as their wrappers.
     */
    Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
            .registerTypeAdapter(long.class, new LongDefault0Adapter())
            .enableComplexMapKeySerialization()
            .create();
    /**
     * Stays null unless the constructor was asked for progress and got an Activity that is not
     * finishing, which is why every dismiss call checks for null first.
     */
    private CustomProgress progressDialog;
    private Context context;
    /**
     * the java bean of the response data
     * 回调类
     */
    private Class<?> mClass;
    /**
     * 处理结果的接口回调
     */
    private DisposeDataListener mListener;
    /**
     * OkHttp calls onFailure and onResponse off the main thread, so listener calls, dialog
     * dismissal and Toasts are posted through this Handler.
     */
    private Handler mDeliveryHandler;

    public VersionJsonCallback(Context context, DisposeDataHandle handle, boolean isShowProgress) {
        this.context = context;
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
        if (isShowProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = CustomProgress.show(context, "请求中，请稍等...", false, null);
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
        // The IOException's own message is not passed on; the listener always gets NETWORK_ERROR
        // with the fixed hint, and the cause goes only to the log.
        final OkHttpException okHttpException = new OkHttpException(OkHttpException.NETWORK_ERROR, "请检查网络是否可用");
        Logger.e(e, "com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback.onFailure");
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
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        final String result;
        try {
            // string() does blocking I/O, so the body is read here on the OkHttp thread; a read
            // failure takes the same path as a failed request, Toast included.
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Checks run in order: empty input, then JSON parsing, then the code value, then optional Gson
     * mapping.
     */
    private void handleResponse(Object responseObj) {
        // A blank body, or one that trims to a bare "{}" such as " {} ", is rejected before
        // parsing as NETWORK_ERROR with an empty message.
        if (responseObj == null || responseObj.toString().trim().equals("") || responseObj.toString().trim().equals("{}")) {
            mListener.onFailure(new OkHttpException(OkHttpException.NETWORK_ERROR, EMPTY_MSG));
            return;
        }
        try {
            JSONObject result = new JSONObject(responseObj.toString());
            if (result.has(RESULT_CODE)) {
                // getInt throws JSONException when "code" is not numeric, and that lands in the
                // catch below as OTHER_ERROR.
                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    if (mClass == null) {
                        mListener.onSuccess(responseObj);
                    } else {
                        // 将json解析为指定的数据类，解析结果为空时按失败处理
                        Object obj = gson.fromJson((String) responseObj, mClass);
                        if (obj != null) {
                            mListener.onSuccess(obj);
                        } else {
                            mListener.onFailure(new OkHttpException(OkHttpException.JSON_ERROR, EMPTY_MSG));
                        }
                    }
                } else {
                    // If "msg" is missing, getString throws and the failure is reported as
                    // OTHER_ERROR instead of with the server's code.
                    mListener.onFailure(new OkHttpException(result.getInt(RESULT_CODE), result.getString(RESULT_MSG)));
                }
            } else {
                mListener.onFailure(new OkHttpException(OkHttpException.NETWORK_ERROR, EMPTY_MSG));
            }
        } catch (JSONException | JsonParseException e) {
            Logger.d(e.getMessage());
            final OkHttpException okHttpException = new OkHttpException(OkHttpException.OTHER_ERROR, e.getMessage());
            Logger.e(okHttpException, "");
            mListener.onFailure(okHttpException);
        }
    }
}
