/*
 * Copies bundled advertising images from assets into the ad directory and skips files already
 * present.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 建立C.AD_DRC（连同C.ROOT_DRC），把assets/ad/下自带的广告图片复制进去，已有的同名文件不覆盖
 */
public class AdUtil {

    public void copyAdPic(Context context) {
        AssetManager assets = context.getAssets();
        File dir = new File(C.AD_DRC);
        dir.mkdirs();
        try {
            byte[] buf = new byte[8192];
            // A single failure, such as an unreadable asset, ends the whole loop in the catch
            // below, so later images are not copied on that call.
            for (String name : assets.list("ad")) {
                File file = new File(dir, name);
                if (file.exists()) continue;
                // try-with-resources closes both streams even when a write fails.
                try (InputStream in = assets.open("ad/" + name); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                }
            }
        } catch (Exception e) {
            Logger.e(e, "复制广告图片失败");
        }
    }
}
