/*
 * Sends OkHttp requests asynchronously on one shared client and picks the response callback by
 * reply style: VersionJsonCallback for code/msg replies, AllJsonCallback when any JSON counts as
 * success, CommonJsonCallback for retcode/retmsg replies. Each method only creates and enqueues
 * the call. The callback decides success or failure and reports it through the DisposeDataHandle.
 */
package com.dorbenor.netlibrary.okhttp;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.response.AllJsonCallback;
import com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback;
import com.dorbenor.netlibrary.okhttp.response.VersionJsonCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 发送请求，结果由各Callback判断成功与失败
 */
public class CommonOkHttpClient {
    private static final int TIME_OUT = 30;
    /**
     * Package-visible so PayOkHttpClient enqueues on this same client; connect, read and write
     * each time out after TIME_OUT seconds (30).
     */
    static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    /**
     * 返回 code/msg 的接口
     */
    public static Call getVersion(Context context, Request request, DisposeDataHandle handle, boolean showProgress) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new VersionJsonCallback(context, handle, showProgress));
        // The Call is returned so a caller can cancel the queued request.
        return call;
    }

    /**
     * 批量上传，应答同 getVersion
     */
    public static Call getVersionZip(Context context, Request request, DisposeDataHandle handle, boolean showProgress) {
        return getVersion(context, request, handle, showProgress);
    }

    /**
     * 任意json对象即成功
     */
    public static Call getAllJson(Context context, Request request, DisposeDataHandle handle, boolean showProgress) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new AllJsonCallback(context, handle, showProgress));
        return call;
    }

    /**
     * 返回 retcode/retmsg 的接口（支付）
     */
    public static Call post(Context context, Request request, DisposeDataHandle handle, boolean showProgress) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(context, handle, showProgress));
        return call;
    }
}
