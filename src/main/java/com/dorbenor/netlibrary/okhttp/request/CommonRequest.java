/*
 * Builds OkHttp Request objects from a RequestParams map. GET puts the params in the query string,
 * and the two-argument POST sends them as a form body. The Context-taking POST and PUT serialize
 * them to JSON with Gson and add Authorization, a per-request transaction id and app version
 * headers. Authorization and the store code are read from static fields on RequestParams, so those
 * must be set before any request is built.
 */
package com.dorbenor.netlibrary.okhttp.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonRequest {
    /**
     * 获取Get请求Request
     *
     * @param url
     * @param params
     * @return
     */
    public static Request createGetRequest(String url, RequestParams params) {
        // The '?' is always appended. The substring below then drops either the trailing '&' or,
        // with no params, the '?' itself. For example, url "a" with {k=1} becomes "a?k=1".
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet()) {
                urlBuilder.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.substring(0, urlBuilder.length() - 1)).get();
        //添加公共参数，如公共请求头 等
        requestBuilder.addHeader("Authorization", RequestParams.Authorization);
        return requestBuilder.build();
    }


    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        //遍历键值对
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet()) {
                // Each value is cast to String, so a non-String value in urlParams throws
                // ClassCastException.
                body.add(entry.getKey(), (String) entry.getValue());
            }
        }

        Request request = new Request.Builder()
                .url(url)//添加URL地址
                .post(body.build())
                .build();
        Logger.d("HTTP请求开始：\n请求：%s  参数：%s",request.toString(),params != null ? params.urlParams : null);
        return request;
    }


    /**
     * 发送JSON的Post请求
     *
     * @param context
     * @param url
     * @param params
     * @return
     */
    public static Request createPostRequest(Context context, String url, RequestParams params) {
        return createPostRequest(context, url, params, "");
    }

    public static Request createPostRequest(Context context, String url, RequestParams params, String ContentType) {
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        String json;
        // A List stored under the key "arraylist" becomes the whole body as a JSON array, and all
        // other keys in the map are then left out.
        if (params.urlParams.containsKey("arraylist")){
            json = gson.toJson((List)params.urlParams.get("arraylist"));
        }else{
            json = gson.toJson(params.urlParams);
        }
        // Transaction id format: "A-" + store code + "-" + the current time to the millisecond +
        // "-" + five random digits. Two requests in the same millisecond differ only in that
        // random tail.
        String jktranstionid = "A" +"-"+  RequestParams.StoreSysCode + "-" + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") +"-" + getFixLenthString(5);
        String sysname = AppUtils.getVersionName(context);
        String sysversion = AppUtils.getVersionCode(context)+"";

        // Null or empty falls back to JSON. The three-argument overload passes "" to get this
        // default.
        if (TextUtils.isEmpty(ContentType)){
            ContentType = "application/json";
        }

        RequestBody body = FormBody.create(MediaType.parse(ContentType),json);

        Request.Builder builder = new Request.Builder();
        // header() replaces any earlier User-Agent, while addHeader() appends. sysname carries the
        // app version name and sysversion carries the version code as text.
        builder.url(url).header("User-Agent", "OkHttp Headers.java")
                .addHeader("Authorization", RequestParams.Authorization)
                .addHeader("jktranstionid",jktranstionid)
                .addHeader("sysname",sysname)
                .addHeader("sysversion",sysversion)
                .post(body);
        return builder.build();
    }

    public static Request createPutRequest(Context context, String url, RequestParams params) {
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new IgnoreStrategy())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        // PUT has no "arraylist" branch: the whole urlParams map is always serialized as one JSON
        // object.
        String json = gson.toJson(params.urlParams);
        String jktranstionid = "A" +"-"+  RequestParams.StoreSysCode + "-" + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") +"-" + getFixLenthString(5);
        String sysname = AppUtils.getVersionName(context);
        String sysversion = AppUtils.getVersionCode(context)+"";

        String ContentType = "application/json";

        RequestBody body = FormBody.create(MediaType.parse(ContentType),json);

        Request.Builder builder = new Request.Builder();
        builder.url(url).header("User-Agent", "OkHttp Headers.java")
                .addHeader("Authorization", RequestParams.Authorization)
                .addHeader("jktranstionid",jktranstionid)
                .addHeader("sysname",sysname)
                .addHeader("sysversion",sysversion)
                .put(body);
        return builder.build();
    }

    /**
     * 获取指定位数的随机数
     * @param length
     * @return
     */
    public static String getFixLenthString(int length) {
        // Adding 1 to a double in [0,1) keeps the value in [1,2). Scaling by 10^length and
        // dropping the leading digit leaves the random digits. For example, 1.2345678 * 100000 =
        // 123456.78, and substring(1, 6) gives "23456".
        return String.valueOf((new Random().nextDouble() + 1) * Math.pow(10, length)).substring(1, length + 1);
    }

}
