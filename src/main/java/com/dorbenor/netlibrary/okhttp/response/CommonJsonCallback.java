/*
 * OkHttp callback for responses wrapped in a "retcode"/"retmsg" envelope. The body is read on
 * OkHttp's thread and handled on the main looper. A blank body, a missing retcode, a non-zero
 * retcode and a parse failure each reach onFailure with their own code. A retcode of 0 yields the
 * raw string or a Gson instance of the handle's class. A requested progress dialog is dismissed
 * after handling, and network failures also raise a Toast.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.app.ProgressDialog;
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
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsonCallback implements Callback {

    protected final String RESULT_CODE = "retcode";

    protected final String RESULT_MSG = "retmsg";

    protected final int RESULT_CODE_VALUE = 0;

    protected final String ERROR_MSG = "emsg";

    protected final String EMPTY_MSG = "";

    /**
     * Same adapters as AllJsonCallback, so a JSON null for an int, double or long field is handled
     * by those adapters rather than by Gson's defaults.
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
     * 将其它线程的数据转发到UI线程
     */
    private Handler mDeliveryHandler;
    private DisposeDataListener mListener;
    private Class<?> mClass;
    //进度条
    private ProgressDialog progressDialog;
    private Context context;

    public CommonJsonCallback(Context context, DisposeDataHandle handle,boolean showProgress) {
        this.context = context;
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
        if(showProgress){
            // Shown whenever showProgress is set, with no Activity check. The final false makes it
            // non-cancelable, so it stays until this callback dismisses it.
            progressDialog = ProgressDialog.show(context, null,
                    "请稍后...", false, false);
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
        /**
         * 此时还在非UI线程，因此要转发
         */
        final OkHttpException okHttpException = new OkHttpException(OkHttpException.NETWORK_ERROR, "请检查网络是否可用");
        // Only the IOException is logged. The listener receives NETWORK_ERROR with a fixed
        // message.
        Logger.e(e,"com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback.onFailure");
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(okHttpException);
                if(progressDialog != null){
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
            // A body read failure is turned into the same onFailure path, so the dialog is still
            // dismissed.
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        /**
         * 此时还在非UI线程，因此要转发
         */
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void handleResponse(Object responseObj) {
        // A blank or "{}" body is NETWORK_ERROR with an empty message, and no Toast is shown.
        if (responseObj == null || responseObj.toString().trim().equals("")
                || responseObj.toString().trim().equals("{}")) {
            mListener.onFailure(new OkHttpException(OkHttpException.NETWORK_ERROR, EMPTY_MSG));
            return;
        }
        try {
            final JSONObject result = new JSONObject(responseObj.toString());

            if (result.has(RESULT_CODE)) {
                // org.json's getInt also accepts a numeric string such as "0". A non-numeric
                // retcode throws JSONException and ends as OTHER_ERROR.
                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    // Only retcode 0 reaches this branch. Without a target class the listener gets
                    // the untouched body string.
                    if (mClass == null) {
                        mListener.onSuccess(responseObj);
                    } else {
                        Object obj = gson.fromJson(responseObj.toString(), mClass);
                        if (obj != null) {
                            mListener.onSuccess(obj);
                        } else {
                            mListener.onFailure(new OkHttpException(OkHttpException.JSON_ERROR, EMPTY_MSG));
                        }
                    }
                } else {
                    // A non-zero retcode becomes the exception code. For example, retcode 1001
                    // with retmsg "x" gives OkHttpException(1001, "x"). A missing retmsg throws
                    // JSONException and ends as OTHER_ERROR instead.
                    mListener.onFailure(new OkHttpException(result.getInt(RESULT_CODE), result.getString(RESULT_MSG)));
                }
            } else {
                // A valid JSON object with no retcode key is OTHER_ERROR with an empty message.
                mListener.onFailure(new OkHttpException(OkHttpException.OTHER_ERROR, EMPTY_MSG));
            }
        } catch (JSONException e) {
            // Covers non-object bodies, bad retcode types and a missing retmsg, and carries the
            // parser's message.
            final OkHttpException okHttpException = new OkHttpException(OkHttpException.OTHER_ERROR, e.getMessage());
            Logger.e(okHttpException,"");
            mListener.onFailure(okHttpException);
        } catch (JsonParseException e) {
            Logger.e(e, "");
            mListener.onFailure(new OkHttpException(OkHttpException.JSON_ERROR, EMPTY_MSG));
        }
    }

}
