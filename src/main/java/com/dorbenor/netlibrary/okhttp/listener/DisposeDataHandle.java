/*
 * Plain pair of the listener to notify and the class to parse the response into, both public and
 * mutable.
 */
package com.dorbenor.netlibrary.okhttp.listener;

/**
 * 回调与响应数据类的组合，mClass为null时回调原始字符串
 */
public class DisposeDataHandle<T> {
    public DisposeDataListener mListener;
    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
