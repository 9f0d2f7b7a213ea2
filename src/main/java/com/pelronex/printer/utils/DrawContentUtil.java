/*
 * Renders a list of content maps, holding text items and QR codes, onto one Bitmap, saves it as a
 * PNG and returns it. The public drawContent2Bitmap either sizes the bitmap from content or takes
 * a fixed size; in the content-sized case it first calls getContentsHeight, which replays the
 * drawing layout rules without drawing, to estimate the height. Items are then drawn top to
 * bottom. A running baseline y (incHeight) and an x cursor for side-by-side column cells
 * (widthIncre) carry layout from one item to the next. The measuring helpers set the text size on
 * a single shared Paint, so each draw uses the size that was set last.
 */
package com.pelronex.printer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Stateless static helpers. Every measurement takes the caller's Paint and changes its text size
 * as a side effect.
 */
public class DrawContentUtil {
    // Splits text into lines that fit the given width, also breaking at '\n'
    private static String[] wrapString(String text, int width, float fontSize, Paint mPaint){
        // Collects the finished lines, then copies them into a String array at the end.
        Vector strs = new Vector();
        int start = 0, end = 0;
        boolean isNewLine = false;
        float mWidth = 0f;
        // Builds the first line. A '\n' is consumed and ends the line. A character that would push
        // the width past the limit is left unconsumed, so it starts the next line. Example: with
        // width 100 and 30-unit characters, "abcdefg" becomes "abc", "def" and "g".
        while (end < text.length()) {
            char c = text.charAt(end);
            if (c == '\n') {
                isNewLine = true;
                end++;
                break;
            }
            mWidth += getFontSizeTextWidth(fontSize,c,mPaint);
            if (mWidth > width) {
                break;
            }
            end++;
        }
        // Drops the consumed '\n' from the substring. Empty text still yields one empty line. A
        // trailing '\n' adds no empty line after it, because the outer loop stops at the end of
        // the text.
        strs.addElement(isNewLine ? text.substring(start, end - 1) : text.substring(start, end));
        // Each later line uses the same break rule, starting where the previous line ended.
        while (end < text.length()) {
            start = end;
            mWidth = 0f;
            isNewLine = false;
            while (end < text.length()) {
                char c = text.charAt(end);
                if (c == '\n') {
                    isNewLine = true;
                    end++;
                    break;
                }
                mWidth += getFontSizeTextWidth(fontSize,c,mPaint);
                if (mWidth > width) {
                    break;
                }
                end++;
            }
            strs.addElement(isNewLine ? text.substring(start, end - 1) : text.substring(start, end));
        }

        String[] array = new String[strs.size()];
        strs.copyInto(array);
        return array;
    }

    /**
     * Sets the shared Paint to the scaled text size and returns the rounded-up distance from
     * ascent to descent. Example: fontSize 10 gives a text size of (10+2)*2.22 = 26.64. Drawing
     * relies on this setter, because drawText uses the Paint's current size.
     */
    private static float getLineHeight(float fontSize, Paint mPaint){
        float height = 0;
        mPaint.setTextSize((float) ((fontSize+2) * 2.22));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        height = (float) Math.ceil(fm.descent - fm.ascent);
        return height;
    }

    /**
     * Mirrors wrapString's break rule exactly, so it returns one height per wrapped line. The
     * drawing loops index this list with the wrapString array positions.
     */
    private static ArrayList<Float> getWrapStringHeight(String text, int width, float fontSize, Paint mPaint){
        ArrayList<Float> heightList = new ArrayList<Float>();
        int start = 0, end = 0;
        boolean isNewLine = false;
        float mWidth = 0f;
        while (end < text.length()) {
            char c = text.charAt(end);
            if (c == '\n') {
                isNewLine = true;
                end++;
                break;
            }
            mWidth += getFontSizeTextWidth(fontSize,c,mPaint);
            if (mWidth > width) {
                break;
            }
            end++;
        }
        // Both branches give the same value, so every wrapped line gets the full line height of
        // the font size.
        heightList.add(isNewLine ? getLineHeight(fontSize,mPaint) : getLineHeight(fontSize,mPaint));
        while (end < text.length()) {
            mWidth = 0;
            while (end < text.length()) {
                char c = text.charAt(end);
                if (c == '\n') {
                    isNewLine = true;
                    end++;
                    break;
                }
                mWidth += getFontSizeTextWidth(fontSize,c,mPaint);
                if (mWidth > width) {
                    break;
                }
                end++;
            }
            heightList.add(isNewLine ? getLineHeight(fontSize,mPaint) : getLineHeight(fontSize,mPaint));
        }
        return heightList;

    }

    /**
     * Measures one character at the scaled size. Line widths are built by summing these
     * per-character widths, not by measuring the whole string at once.
     */
    private static float getFontSizeTextWidth(float fontSize, char character, Paint mPaint){
        mPaint.setTextSize((float) ((fontSize+2) * 2.22));
        String textCS = String.valueOf(character);
        return mPaint.measureText(textCS);
    }

    /**
     * Estimates the total drawn height by walking the items with the same rules as
     * drawContent2Bitmap, but only adding heights. Each map must hold "type" as an Integer; a
     * missing or non-Integer value throws on unboxing.
     */
    private static float getContentsHeight(List<Map> content, int width, Paint mPaint){
        float incHeight = 0f;
        boolean isNewLine = true;
        // Index of the last item. A column cell that starts a new row adds no height when it is
        // the last item.
        int contentLen = content.size() - 1;
        int index = 0;
        for (Map dm : content){
            int type = (int) dm.get("type");
            String contentText = (String) dm.get("content");
            if (type == 0){
                List para = (List) dm.get("para");
                int paraLen = (int)dm.get("paraLen");
                int remark = (int)dm.get("remark");
                // A one-parameter item with remark 12 is a line break: it adds no height and only
                // makes the next cell start a new row.
                if (paraLen == 1){
                    if (remark == 12){
                        int fontSize = (int)para.get(0);
                        isNewLine = true;
                    }
                }else if (paraLen > 1){
                    // The first parameter is the font size, stored as an Integer and widened to
                    // float.
                    float  fontSize = (int)para.get(0);
                    if (paraLen == 2){
                        if (remark == 24 ){
                            // Wrapped text adds one line height per wrapped line. Text that is not
                            // wrapped adds a single line height.
                            ArrayList<Float> heightList = getWrapStringHeight(contentText, width, fontSize, mPaint);
                            float heightTemp = 0;
                            for (float lh : heightList){
                                heightTemp += lh;
                            }
                            incHeight += heightTemp;
                            isNewLine = true;
                        }else {
                            float lineHeight = getLineHeight(fontSize,mPaint);
                            incHeight += lineHeight;
                            isNewLine = true;
                        }
                    }else if (paraLen == 3){
                        // The third parameter is the cell width. A cell as wide as the whole
                        // bitmap is laid out as a full line.
                        int widthPara = (int)para.get(2);
                        float lineHeight = getLineHeight(fontSize,mPaint);
                        if (widthPara == width){
                            if (remark == 24){
                                ArrayList<Float> heightList = getWrapStringHeight(contentText, width, fontSize, mPaint);
                                float heightTemp = 0;
                                for (float lh : heightList){
                                    heightTemp += lh;
                                }
                                incHeight += heightTemp;
                                isNewLine = true;
                            }else{
                                incHeight += lineHeight;
                                isNewLine = true;
                            }
                        }else {
                            // A narrower cell adds one line height only when it opens a row; later
                            // cells in the same row share that height.
                            if (isNewLine){
                                if (index != contentLen){
                                    incHeight += lineHeight;
                                }
                                isNewLine = false;
                            }
                            // measureText uses the text size set by getLineHeight just above. Text
                            // wider than 40% of the width closes the row.
                            if (mPaint.measureText(contentText) > width * 0.4){
                                isNewLine = true;
                            }
                        }
                    }else if (paraLen == 4){
                        // Four-parameter cells follow the same row rule, with a 60% threshold and
                        // no last-item exception.
                        float lineHeight = getLineHeight(fontSize,mPaint);
                        if (isNewLine){
                            incHeight += lineHeight;
                            isNewLine = false;
                        }
                        if (mPaint.measureText(contentText) > width * 0.6){
                            isNewLine = true;
                        }
                    }
                }
            }else if (type == 2){
                // The estimate uses the height of the QR code built the same way as when drawing.
                List para = (List) dm.get("para");
                // Builds the QR bitmap with the same arguments the drawing pass uses, so its
                // height matches the drawn one.
                Bitmap m = QRCodeUtils.CreateBrandCode(dm.get("content").toString(),null, (int)para.get(2),100);
                incHeight += m.getHeight();
            }
            index++;
        }
        return incHeight;
    }

    /**
     * Draws content onto a new ARGB_8888 bitmap. A height of 0 gives a bitmap of the given width
     * and estimated height. Any other height gives a bitmap of width*8 by height*8 with white text
     * on a black background. Text items use para[0] as font size and para[1] as alignment: 0 left,
     * 1 center, 2 right. Any other alignment draws nothing, but the row height still advances.
     */
    public static Bitmap drawContent2Bitmap(List<Map> content, int width, int height){
        Paint mPaint = new Paint();
        Typeface typeface = Typeface.create("隶书",Typeface.NORMAL);
        mPaint.setTypeface(typeface);
        int bmpWidth;
        int bmpHeight;
        boolean isVertical;
        // height 0: size the bitmap to fit the content
        if (height == 0){
            isVertical = false;
            bmpWidth = width;
            // Adds 90 pixels of margin below the estimated content height.
            bmpHeight = (int)getContentsHeight(content,width,mPaint) + 90;
        }else{
            isVertical = true;
            bmpWidth = width * 8;
            bmpHeight = height * 8;
        }
        Log.i("bmpHeight", String.valueOf(bmpHeight));
        Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight,  Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        if (!isVertical){
            mPaint.setColor(Color.BLACK);
            canvas.drawColor(Color.WHITE);
        }else{
            mPaint.setColor(Color.WHITE);
            canvas.drawColor(Color.BLACK);
        }
        // x offset of the next column cell within the current row.
        int widthIncre = 0;
        // True when the next column cell must open a new row below the current one.
        boolean isNewLine = true;
        // Baseline y of the last drawn line. It is increased before drawing because drawText
        // places text on its baseline.
        float incHeight = 0f;
        for (Map dm : content){
            int type = (int) dm.get("type");
            if (type == 0){
                List para = (List) dm.get("para");
                int paraLen = (int)dm.get("paraLen");
                int remark = (int)dm.get("remark");
                String contentText = (String) dm.get("content");
                if (paraLen == 1){
                    if (remark == 12){//换行
                        int fontSize = (int)para.get(0);
                        isNewLine = true;
                        widthIncre = 0;
                    }
                }else{
                    // Example: para [10, 1, 128] means font size 10, centered text, cell width
                    // 128.
                    float  fontSize = (int)para.get(0);
                    int alignment = (int)para.get(1);
                    if (paraLen == 2){
                        if (remark == 24 ){//自动换行
                            // Wrapping and heights both use bmpWidth, so in fixed-size mode text
                            // wraps at width*8.
                            String[] contentT = wrapString(contentText,bmpWidth,fontSize,mPaint);
                            ArrayList<Float> heightList = getWrapStringHeight(contentText,bmpWidth,fontSize,mPaint);
                            for (int i = 0;i < contentT.length; i++){
                                incHeight += heightList.get(i);
                                contentText = contentT[i];
                                if(alignment == 0){//左
                                    mPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(contentText, 0, incHeight, mPaint);

                                }else if(alignment == 1){//中
                                    mPaint.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(contentText, bmpWidth / 2, incHeight, mPaint);
                                }else if (alignment == 2){//右
                                    mPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(contentText, bmpWidth, incHeight, mPaint);
                                }
                            }
                        }else {
                            // Calling getLineHeight also sets the Paint's text size for the
                            // drawText that follows.
                            float fontSizeTotheight = getLineHeight(fontSize,mPaint);//行高
                            incHeight += fontSizeTotheight;
                            if(alignment == 0){//左
                                mPaint.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(contentText, 0, incHeight, mPaint);

                            }else if(alignment == 1){//中
                                mPaint.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(contentText, bmpWidth / 2, incHeight, mPaint);
                            }else if (alignment == 2){//右
                                mPaint.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(contentText, bmpWidth, incHeight, mPaint);
                            }
                        }
                        // A two-parameter item always ends the row, but it leaves widthIncre
                        // unchanged.
                        isNewLine = true;
                    }else if (paraLen == 3){
                        int widthPara = (int)para.get(2);
                        float fontSizeTotheight = getLineHeight(fontSize,mPaint);
                        // Compared with bmpWidth, which equals width only in content-sized mode.
                        if (widthPara == bmpWidth){
                            if (remark == 24){
                                String[] contentT = wrapString(contentText,bmpWidth,fontSize,mPaint);
                                ArrayList<Float> heightList = getWrapStringHeight(contentText,bmpWidth,fontSize,mPaint);
                                for (int i = 0;i < contentT.length; i++){
                                    incHeight += heightList.get(i);
                                    contentText = contentT[i];
                                    if(alignment == 0){//左
                                        mPaint.setTextAlign(Paint.Align.LEFT);
                                        canvas.drawText(contentText, 0, incHeight, mPaint);

                                    }else if(alignment == 1){//中
                                        mPaint.setTextAlign(Paint.Align.CENTER);
                                        canvas.drawText(contentText, bmpWidth / 2, incHeight, mPaint);
                                    }else if (alignment == 2){//右
                                        mPaint.setTextAlign(Paint.Align.RIGHT);
                                        canvas.drawText(contentText, bmpWidth, incHeight, mPaint);
                                    }
                                }
                                isNewLine = true;
                                widthIncre = 0;
                            }else {
                                incHeight += fontSizeTotheight;
                                if(alignment == 0){//左
                                    mPaint.setTextAlign(Paint.Align.LEFT);
                                    // A full-width cell that does not wrap is drawn from the
                                    // current x cursor, and afterward the cursor is reset to 0.
                                    canvas.drawText(contentText, widthIncre, incHeight, mPaint);

                                }else if(alignment == 1){//中
                                    mPaint.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(contentText, widthIncre + widthPara / 2, incHeight, mPaint);
                                }else if (alignment == 2){//右
                                    mPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(contentText, widthIncre + widthPara, incHeight, mPaint);
                                }
                                isNewLine = true;
                                widthIncre = 0;
                            }
                        }else {
                            // Opening a row moves the baseline down once; the following cells in
                            // the row reuse that baseline.
                            if (isNewLine){
                                incHeight += fontSizeTotheight;
                                isNewLine = false;
                            }
                            // Text wider than 40% of the bitmap is placed as if it spanned the
                            // whole width, ignoring the cell bounds.
                            if (mPaint.measureText(contentText) > bmpWidth * 0.4){
                                if(alignment == 0){//左
                                    mPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(contentText, 0, incHeight, mPaint);

                                }else if(alignment == 1){//中
                                    mPaint.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(contentText, 0 + bmpWidth / 2, incHeight, mPaint);
                                }else if (alignment == 2){//右
                                    mPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(contentText, 0 + bmpWidth, incHeight, mPaint);
                                }
                                // Moves the cursor to 40% of the width and marks the row as
                                // finished.
                                widthIncre = (int) (bmpWidth * 0.4);
                                isNewLine = true;
                            }else {
                                // Draws inside the cell from widthIncre to widthIncre+widthPara.
                                // Example: with cells of width 128, centered cells are drawn at x
                                // 64, 192 and 320.
                                if(alignment == 0){//左
                                    mPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(contentText, widthIncre, incHeight, mPaint);

                                }else if(alignment == 1){//中
                                    mPaint.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(contentText, widthIncre + widthPara / 2, incHeight, mPaint);
                                }else if (alignment == 2){//右
                                    mPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(contentText, widthIncre + widthPara, incHeight, mPaint);
                                }
                                // Moves the cursor past this cell, ready for the next column.
                                widthIncre = widthPara + widthIncre;
                            }
                        }
                    }else if (paraLen == 4){
                        int widthPara = (int)para.get(2);
                        float fontSizeTotheight = getLineHeight(fontSize,mPaint);
                        // Four-parameter cells use the same row handling as narrow three-parameter
                        // cells, with a 60% threshold.
                        if (isNewLine){
                            incHeight += fontSizeTotheight;
                            isNewLine = false;
                        }
                        if (mPaint.measureText(contentText) > bmpWidth * 0.6){
                            if(alignment == 0){//左
                                mPaint.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(contentText, 0, incHeight, mPaint);

                            }else if(alignment == 1){//中
                                mPaint.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(contentText, 0 + bmpWidth / 2, incHeight, mPaint);
                            }else if (alignment == 2){//右
                                mPaint.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(contentText, 0 + bmpWidth, incHeight, mPaint);
                            }
                            // Moves the cursor to 60% of the width and marks the row as finished.
                            widthIncre = (int) (bmpWidth * 0.6);
                            isNewLine = true;
                        }else {
                            if(alignment == 0){//左
                                mPaint.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(contentText, widthIncre, incHeight, mPaint);

                            }else if(alignment == 1){//中
                                mPaint.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(contentText, widthIncre + widthPara / 2, incHeight, mPaint);
                            }else if (alignment == 2){//右
                                mPaint.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(contentText, widthIncre + widthPara, incHeight, mPaint);
                            }
                            widthIncre = widthPara + widthIncre;
                        }
                    }
                }
            }else if (type == 2){
                List para = (List) dm.get("para");
                // The arguments are the content text, null, para[2] and 100, the same as in
                // getContentsHeight.
                Bitmap qrCode = QRCodeUtils.CreateBrandCode(dm.get("content").toString(),null, (int)para.get(2),100);
                // drawBitmap places the code's top edge at the current baseline, shifted 30 pixels
                // to the left.
                canvas.drawBitmap(qrCode,-30,incHeight,mPaint);
                // Moves the baseline below the QR code so the following text starts under it.
                incHeight += qrCode.getHeight();
            }
        }
        // Logged with the bmpHeight log above, this shows how the estimated height compares with
        // the height actually drawn.
        Log.i("incHeight",String.valueOf(incHeight));

        File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String filePath = outDir.toString();
        // Uses a fixed file name, so each call replaces the previous image.
        File f = new File(filePath, "小票.png");
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
