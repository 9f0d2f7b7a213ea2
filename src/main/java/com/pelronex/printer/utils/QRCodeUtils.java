/*
 * Passes the content, format and size to the bean package's CreateBrandCode, adding true as the
 * final argument.
 */
package com.pelronex.printer.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

/**
 * 条码图片（CODE_128，黑色）
 */
public class QRCodeUtils {

    public static Bitmap CreateBrandCode(String contentString, BarcodeFormat format, int width, int height) {
        return com.pelronex.bean.QRCodeUtils.CreateBrandCode(contentString, format, width, height, true);
    }
}
