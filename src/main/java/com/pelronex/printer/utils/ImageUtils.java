/*
 * Turns bitmaps into one-bit printer data. toBits thresholds a run of rows into packed bytes.
 * draw2PxPointByteList wraps those bytes in one raster command per 24-row band, while
 * draw2RawPxPointByteList returns the whole image's bytes for the label printer.
 */
package com.pelronex.printer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片转打印数据：深色像素为1，每行(宽+7)/8字节，高位在前
 */
public class ImageUtils {
    // 每条光栅指令的行数
    private static final int BAND = 24;

    /**
     * 转为ESC/POS光栅位图指令 GS v 0，每BAND行一条；bitmap为null时返回null
     */
    public static List<byte[]> draw2PxPointByteList(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Bytes per row round up, so width 380 gives 48 bytes, the last of which has four unused
        // bits.
        int w = (bitmap.getWidth() + 7) / 8;
        List<byte[]> list = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y += BAND) {
            // A height of 50 gives bands of 24, 24 and 2 rows.
            int h = Math.min(BAND, bitmap.getHeight() - y);
            byte[] data = toBits(bitmap, y, h);
            byte[] cmd = new byte[8 + data.length];
            // After the fixed start come the width in bytes and the band's row count, each low
            // byte first.
            byte[] head = {0x1D, 0x76, 0x30, 0x00, (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8)};
            System.arraycopy(head, 0, cmd, 0, 8);
            System.arraycopy(data, 0, cmd, 8, data.length);
            list.add(cmd);
        }
        return list;
    }

    /**
     * DrawContentUtil生成的图片，指令同上
     */
    public static List<byte[]> draw2PxPointByteList1(Bitmap bitmap) {
        return draw2PxPointByteList(bitmap);
    }

    /**
     * 整张图片的位数据，用于标签机 BITMAP 指令
     */
    public static byte[] draw2RawPxPointByteList(Bitmap bitmap) {
        return toBits(bitmap, 0, bitmap.getHeight());
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] toBits(Bitmap bitmap, int top, int rows) {
        int width = bitmap.getWidth();
        int w = (width + 7) / 8;
        int[] pixels = new int[width * rows];
        bitmap.getPixels(pixels, 0, width, 0, top, width, rows);
        byte[] data = new byte[w * rows];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // 亮度小于128为深色
            if (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114 < 128000) {
                int x = i % width;
                // Pixel i sits in row i / width; x 10 lands in byte 1 of that row as bit 0x20.
                data[i / width * w + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return data;
    }
}
