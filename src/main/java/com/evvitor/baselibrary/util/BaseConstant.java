package com.evvitor.baselibrary.util;

/**
 * A mutable global debug switch, false until some code sets it.
 */
public class BaseConstant {
    /**
     * 调试模式
     */
    public static boolean isDebug = false;
}
