/*
 * Enqueues payment requests on CommonOkHttpClient's shared client with a PayJsonCallback, always
 * passing false for showProgress, and returns the Call.
 */
package com.dorbenor.netlibrary.okhttp;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.response.PayJsonCallback;

import okhttp3.Call;
import okhttp3.Request;

public class PayOkHttpClient {

    public static Call get(Context context, Request request, DisposeDataHandle handle) {
        Call call = CommonOkHttpClient.mOkHttpClient.newCall(request);
        call.enqueue(new PayJsonCallback(context, handle, false));
        return call;
    }
}
