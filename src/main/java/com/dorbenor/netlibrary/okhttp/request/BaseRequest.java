/*
 * Static helpers that build an OkHttp Request through CommonRequest and pass it to
 * CommonOkHttpClient or PayOkHttpClient, with the listener and target class wrapped in a
 * DisposeDataHandle. The GET helpers put params in the query string, and post and postNo send them
 * as a form body. postVersion, putVersion and postVersionZip send a JSON body with generated
 * headers, and they need a non-null params. The HTTP verb comes from the built Request, so
 * postVersion and putVersion can share getVersion with the GET helper.
 */
package com.dorbenor.netlibrary.okhttp.request;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.PayOkHttpClient;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;

public class BaseRequest<T> {
    protected static void getVersion(Context context,String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz,boolean showProgress) {
        CommonOkHttpClient.getVersion(context,CommonRequest.createGetRequest(url, params),
                new DisposeDataHandle(listener, clazz),showProgress);
    }

    protected static void getAllJson(Context context,String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz,boolean showProgress) {
        CommonOkHttpClient.getAllJson(context,CommonRequest.createGetRequest(url, params),
                new DisposeDataHandle<>(listener, clazz),showProgress);
    }

    /**
     * Same as postNo, except that it passes true as the last argument to CommonOkHttpClient.post
     * where postNo passes false. The progress flag is fixed and is not taken from the caller.
     */
    protected static void post(Context context,String url, RequestParams params, DisposeDataListener listener,
                               Class<?> clazz) {
        CommonOkHttpClient.post(context,CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle<>(listener, clazz),true);
    }

    protected static void postVersion(Context context,String url, RequestParams params, DisposeDataListener listener,
                                      Class<?> clazz,boolean showProgress) {
        // createPostRequest reads params.urlParams without a null check, so a null params throws
        // here rather than sending an empty body.
        CommonOkHttpClient.getVersion(context,CommonRequest.createPostRequest(context,url, params),
                new DisposeDataHandle(listener, clazz), showProgress);
    }

    protected static void putVersion(Context context,String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz,boolean showProgress) {
        // Sends a PUT with a JSON body, because the verb is set on the Request and not by the
        // getVersion call.
        CommonOkHttpClient.getVersion(context,CommonRequest.createPutRequest(context,url, params),
                new DisposeDataHandle(listener, clazz), showProgress);
    }

    protected static <T> void postVersionZip(Context context,String url, RequestParams params, DisposeDataListener listener,
                                             Class<T> clazz,boolean showProgress) {
        // The body is still Gson JSON, but it is labelled application/octet-stream and handled by
        // getVersionZip instead of getVersion.
        CommonOkHttpClient.getVersionZip(context,CommonRequest.createPostRequest(context,url, params,"application/octet-stream"),
                new DisposeDataHandle<>(listener, clazz),showProgress);
    }
    protected static void postNo(Context context,String url, RequestParams params, DisposeDataListener listener,
                               Class<?> clazz) {
        CommonOkHttpClient.post(context,CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle<>(listener, clazz),false);
    }

    protected static void payTest(Context context,String url, RequestParams params, DisposeDataListener listener,
                                  Class<?> clazz) {
        // Goes to PayOkHttpClient with a GET built from the query string. No progress flag is
        // passed.
        PayOkHttpClient.get(context,CommonRequest.createGetRequest(url, params),
                new DisposeDataHandle<>(listener, clazz));
    }

}
