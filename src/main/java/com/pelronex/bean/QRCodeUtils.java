/*
 * Renders ZXing bit matrices into Android bitmaps. One method writes a QR code, optionally with a
 * centred logo, to a JPEG file; the other returns a CODE_128 barcode as a bitmap for drawing. Both
 * walk the matrix row by row into an int pixel array and load it with setPixels. The encoding
 * errors they catch end in a false or null result instead of an exception.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片工具类
 */
public class QRCodeUtils {

    /**
     * Returns true only when the file was written; a null or empty url, an encoding or I/O error,
     * a failed logo overlay or a failed compress all end in false. Encodes as UTF-8 with error
     * correction level H, the highest ZXing offers.
     */
    public static boolean createQRImage(String url, final int widthPix, final int heightPix, Bitmap logoBm, String filePath) {
        try {
            if (url == null || "".equals(url)) {
                return false;
            }

            // 图像数据转换，使用了矩阵转换
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            // Row-major order: pixel (x, y) sits at y * widthPix + x, e.g. (3, 2) in a 200-wide
            // image is index 403.
            int[] pixels = new int[widthPix * heightPix];

            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            // addLogo returns null when drawing fails, and the null check below then skips
            // writing, so the method returns false.
            if (logoBm != null)
                bitmap = addLogo(bitmap, logoBm);

            if (bitmap != null) {
                // try-with-resources closes the stream whether or not compress succeeds; JPEG at
                // quality 100 still stores no alpha.
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        return true;
                    }
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /*
     * 获取一张包含logo的二维码图像
     * 原理：先将二维码图片放大，然后在中间位置覆盖一张缩小的Logo图再截取原图形大小，以此为font或backgroud添加
     *
     * @param bm2D   :  二维码图片
     * @param logoBm :  logo图片
     * @return 带有logo的二维码图片
     */
    private static Bitmap addLogo(Bitmap bm2D, Bitmap logoBm) {
        if (bm2D == null)
            return null;
        if (logoBm == null)
            return bm2D;
        //获取图片的宽高
        int srcWidth = bm2D.getWidth();
        int srcHeight = bm2D.getHeight();
        int logoWidth = logoBm.getWidth();
        int logoHeight = logoBm.getHeight();
        // A zero-sized code gives null, while a zero-sized logo leaves the code unchanged.
        if (srcWidth == 0 || srcHeight == 0)
            return null;
        if (logoWidth == 0)
            return bm2D;
        if (logoHeight == 0)
            return bm2D;

        // 缩放比例（根据需要进行调整）
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;

        // 此时，只是创建了一个背景空白的Bitmap对象
        // Bitmap.Config有四个属性：ALPHA_8、RGB_565、ARGB_4444、ARGB_8888；Android默认设置的ARGB_8888
        // 其中"ARGB_8888"是：每个像素将会使用32位（一个像素包含4个通道（红色，绿色、蓝色和alpha混合）每一个通道占用8位32/4=8）来存储，一个像素占用4个字节
        Bitmap dstBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        // The logo is scaled to a fifth of the code's width, e.g. a 500-wide code and a 250-wide
        // logo give 0.4, so it is drawn 100 pixels wide; scaling about the centre keeps its
        // centred offset centred.
        try {
            //准备canvas画布
            Canvas canvas = new Canvas(dstBitmap);
            //首先绘制原图（本例为二维码图片）
            canvas.drawBitmap(bm2D, 0, 0, null);
            //在整个画布最中间的位置覆盖Logo图片（缩小后）
            // 先缩放，你可以修改scaleFactor来调整Logo图片显示大小
            // 想要对画布中的图像进行一系列缩放操作，将会先检索原始图像中参照focalX和focalY的点，朝着满足两条直线的方向应用缩放因子：一条是面板底边垂线,一条是图像底边垂线
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            //再平移，平移关键在于：画布经过缩放后单位长度的定义变了，利用平移再用左上顶点移动到中间
            canvas.drawBitmap(logoBm, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            //由于都是对画布进行操作，最后记得保存图像
            canvas.save(Canvas.ALL_SAVE_FLAG);
            //最后，记得恢复画布，免得影响原图
            canvas.restore();


        } catch (Exception e) {
            // Any drawing error yields null, which createQRImage treats as nothing to write.
            e.getStackTrace();
            return null;
        }
        return dstBitmap;
    }

    /**
     * 生成品牌码
     *
     * @param contentString ：条形码内容字符串
     * @param format        ：未使用，固定按CODE_128生成
     * @param QR_WIDTH      ：条形码宽
     * @param QR_HEIGHT     ：条形码高
     * @param isBlack       ：颜色 true为黑色
     * @return 条形码图片，生成失败时为null
     */
    public static Bitmap CreateBrandCode(String contentString, BarcodeFormat format, final int QR_WIDTH, final int QR_HEIGHT, boolean isBlack) {
        try {
            // Non-positive sizes return null before any encoding.
            if (QR_HEIGHT < 1 || QR_WIDTH < 1) {
                return null;
            }

            // 图像数据转换，使用了矩阵转换
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(contentString, BarcodeFormat.CODE_128, QR_WIDTH, QR_HEIGHT);
            // The bitmap is sized from the returned matrix, not from the requested width and
            // height.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Only set bits are written; the rest keep Java's default 0, a fully transparent
            // pixel, so the bars sit on a transparent background, e.g. white bars over a black
            // label canvas when isBlack is false.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        if (isBlack)
                            pixels[y * width + x] = 0xff000000;
                        else
                            pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // ARGB_4444 keeps the alpha channel that the unset pixels rely on.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // 编码失败时返回null
        }
        return null;
    }
}
