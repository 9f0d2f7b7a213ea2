/*
 * Holds per-instance URL parameters plus static auth strings that every instance shares; only
 * BaseToken is constant.
 */
package com.dorbenor.netlibrary.okhttp.request;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数，以及所有请求共用的认证信息（静态字段，默认""，OkHttp的请求头不接受null）
 */
public class RequestParams {
    /** 客户端凭证，"Basic "+BaseToken 用于注册和获取token */
    public static final String BaseToken = "YOUR_BASE_TOKEN";
    public static String Authorization = "";
    public static String Access_token = "";
    public static String StoreSysCode = "";

    /**
     * Safe for concurrent puts, but iterating it does not follow the order of put calls.
     */
    public ConcurrentHashMap<String, Object> urlParams = new ConcurrentHashMap<>();

    /**
     * null的键或值不加入（ConcurrentHashMap不接受null）
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
