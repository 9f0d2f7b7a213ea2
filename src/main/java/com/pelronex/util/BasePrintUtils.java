/*
 * Opens the cash drawer by building a new PrintTask for the context on each call.
 */
package com.pelronex.util;

import android.content.Context;

import com.pelronex.printer.printer.PrintTask;

public class BasePrintUtils {

    /**
     * 开钱箱：经USB小票机发送钱箱脉冲（引脚0，开50ms，关500ms）
     */
    public static void openCashbox(Context context) {
        new PrintTask(context).openCashbox(0, 25, 250);
    }
}
