/*
 * Turns a tree of print items rooted in a linear layout into a Bitmap. draw() creates the shared
 * TextPaint, measures the tree so every child gets a concrete width and height, and sizes the
 * bitmap from the root. It then fills the background by printer type and paints the children
 * recursively, moving the canvas origin past each one instead of placing items absolutely. Sizes
 * use -1 for "same as parent" and -2 for "fit content"; orientation 0 stacks children horizontally
 * and 1 vertically. The measuring and drawing methods read mPaint, so they work only after draw()
 * has created it.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * 绘制类
 */
public class CanvasPrint {

    /**
     * The default label mode draws white ink on black; PrintBean.setContents overwrites this with
     * its own printer type.
     */
    PrintBean.PrinterType printerType = PrintBean.PrinterType.标签;

    private final DrawPrint mRootLayout;
    private TextPaint mPaint;

    public CanvasPrint(LinearLayoutPrint rootLayout) {
        mRootLayout = rootLayout;
    }

    public void setPrinterType(PrintBean.PrinterType printerType) {
        this.printerType = printerType;
    }

    public DrawPrint getRootLayout() {
        return mRootLayout;
    }

    /**
     * 测量子控件
     *
     * @param drawPrint draw print bean that is not null
     */
    private void measure(DrawPrint drawPrint) {
        // Only linear layouts are measured; any other root keeps the sizes it already has.
        if (drawPrint instanceof LinearLayoutPrint) {
            linearLayoutMeasuring((LinearLayoutPrint) drawPrint);
        }
    }


    /**
     * Measures a layout in passes and returns its final height. The first pass, in a horizontal
     * layout, adds up the weights of weighted children and subtracts every other child's width
     * from the layout's width. In every layout it turns a -1 width into the parent width, and a -2
     * width on text into its single-line width.
     */
    private float linearLayoutMeasuring(LinearLayoutPrint linearLayout) {
        ArrayList<DrawPrint> items = linearLayout.getItems();
        // Holds the remaining width in horizontal layouts but the remaining height in vertical
        // ones, where the second pass subtracts child heights.
        float absWidth = 0; // linear layout's remain width
        if (linearLayout.getOrientation() == 0)
            absWidth = linearLayout.getWidth();
        else
            absWidth = linearLayout.getHeight();
        float weightSum = 0; // linear layout's total layout weight
        //计算自适应和父布局的宽高
        for (int i = 0; i < items.size(); i++) {
            DrawPrint item = items.get(i);
            //找到该控件的weight
            if (linearLayout.getOrientation() == 0 && item.getWeight() > 0)
                //对于weight项的权重进行计算
                weightSum = weightSum + item.getWeight();
                //对于width判断的情况
            else {
                //判断宽度属性值，如果=-1，则等于父布局宽度
                if (item.getWidth() == -1)
                    item.setWidth(linearLayout.getWidth());
                    //判断宽度属性值，如果=-2，则为textPrint，宽度为字符长度
                else if (item.getWidth() == -2 && item instanceof TextPrint) {
                    // Width of the whole text on one line at the item's size, e.g. a short label
                    // at size 24 becomes exactly as wide as it renders.
                    TextPrint textPrint = ((TextPrint) item);
                    mPaint.setTextSize(textPrint.getSize());
                    item.setWidth(mPaint.measureText(textPrint.getText()));
                }
                //判断Orientation索引
                if (linearLayout.getOrientation() == 0)
                    //LinearLayout布局剩余空间等于当前布局-item布局宽
                    absWidth -= item.getWidth();
            }
        }

        //绘制高度，选取item中最高的。
        float maxHeight = 0;
        //确保每个item的宽高
        for (int i = 0; i < items.size(); i++) {
            // Second pass: horizontal weighted children take their share, e.g. width 384 with a
            // 100-wide child and weights 1 and 3 leaves 284, giving 71 and 213. In a vertical
            // layout with a positive height, weighted children are only counted; weightSum starts
            // from 0 here because the first pass sums weights only for horizontal layouts.
            DrawPrint item = items.get(i);
            //根据权重，比例计算宽度
            if (linearLayout.getOrientation() == 0 && weightSum > 0 && item.getWeight() > 0)
                item.setWidth(item.getWeight() / weightSum * absWidth);
            // 垂直方向先进行weight摆放，最后在设置
            //如果item权重大于0，增加权重计算，获取绝对高度
            if (linearLayout.getOrientation() == 1 && linearLayout.getHeight() > 0 && item.getWeight() > 0)
                weightSum += item.getWeight();
                //对于非权重意义上的摆位，进行每种类型进行摆位
            else {
                // 分别对内部控件类型进行判别摆放到指定位置
                if (item instanceof TextPrint) {
                    TextPrint textPrint = (TextPrint) item;

                    // A -1 height copies the parent's height, which is still -2 when the parent
                    // fits its content, so the text is then measured to fit.
                    if (textPrint.getHeight() == -1)
                        textPrint.setHeight(linearLayout.getHeight());

                    textMeasuring(textPrint);
                } else if (item instanceof LinearLayoutPrint) {
                    LinearLayoutPrint layoutPrint = (LinearLayoutPrint) item;

                    if (layoutPrint.getHeight() == -1)
                        layoutPrint.setHeight(linearLayout.getHeight());

                    float measuring = linearLayoutMeasuring(layoutPrint);
                    if (layoutPrint.getHeight() == -2)
                        layoutPrint.setHeight(measuring);
                } else if (item instanceof BmpPrint) {
                    //如果属于图片控件，并且图片宽度小于屏幕宽度，则设置位移
                    if (item.getWidth() < linearLayout.getWidth() - 10) {
                        // Narrower images are centred: in a 384-wide layout a 200-wide image gets
                        // x = 92; one within 10 of the full width keeps its x.
                        item.setX((linearLayout.getWidth() - item.getWidth()) / 2);
                    }
                }

                //头部控件高度为item的最大高度
                if (linearLayout.getOrientation() == 0) {
                    // A horizontal layout is as tall as its tallest child, while a vertical one
                    // adds up its non-weighted children, e.g. 40 + 60 = 100.
                    if (item.getHeight() > maxHeight)
                        maxHeight = item.getHeight();
                } else {
                    maxHeight += item.getHeight();
                }

                if (linearLayout.getOrientation() == 1) {
                    //LinearLayout布局剩余空间等于当前布局-item布局宽
                    absWidth -= item.getHeight();
                }
            }
        }

        // 如果高度是-2（填充包裹式）
        if (linearLayout.getHeight() == -2)
            linearLayout.setHeight(maxHeight);

        // 垂直方向，先摆放weight
        if (linearLayout.getOrientation() == 1 && weightSum > 0) {

            // Weighted children of a vertical layout share what is left, e.g. height 300 minus 100
            // of fixed children leaves 200, split 100/100 for weights 1 and 1; nested layouts are
            // then measured again with the new height.
            for (int i = 0; i < items.size(); i++) {
                DrawPrint item = items.get(i);
                if (item.getWeight() > 0) {

                    item.setHeight(item.getWeight() / weightSum * absWidth);
                    if (item instanceof LinearLayoutPrint) {
                        linearLayoutMeasuring((LinearLayoutPrint) item);
                    }
                }
            }
        }

        // For a fitting layout this is the height measured above, not -2.
        return linearLayout.getHeight();
    }

    /**
     * 测文字宽高
     */
    private void textMeasuring(TextPrint textPrint) {
        // A -2 height takes the laid-out text height as it is. Otherwise the size drops by 2 and
        // measuring repeats while the text is taller than its box, e.g. size 24 in a 40-high box
        // tries 22, 20 and so on until it fits.
        mPaint.setTextSize(textPrint.getSize());
        StaticLayout layout = getStaticLayout(textPrint);

        if (textPrint.getHeight() == -2) {
            textPrint.setHeight(layout.getHeight());
            return;
        }
        //调整文字大小
        if (layout.getHeight() > textPrint.getHeight()) {
            textPrint.setSize(textPrint.getSize() - 2);
            textMeasuring(textPrint);
            return;
        }
    }


    /**
     * 开始绘制
     */
    public Bitmap draw() {
        // A fresh paint on each call, so size, colour and effects from an earlier draw do not
        // carry over.
        mPaint = new TextPaint();
        //设置自动填充
        mPaint.setStyle(Paint.Style.FILL);

        //对主布局测量
        measure(mRootLayout);

        // Null means there is nothing to print, e.g. a fitting root whose children are all
        // weighted or absent measures to height 0.
        if (mRootLayout.getHeight() <= 0)
            return null;

        // Width and height are truncated to whole pixels; RGB_565 has no alpha channel.
        Bitmap bmp = Bitmap.createBitmap((int) mRootLayout.getWidth(), (int) mRootLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        //颜色初始
        switch (printerType) {
            // Only 小票 and 标签 are handled; for 厨打 the canvas and the paint keep their initial
            // colours.
            case 小票:
                canvas.drawColor(Color.WHITE);
                mPaint.setColor(Color.BLACK);
                break;
            case 标签:
                canvas.drawColor(Color.BLACK);
                mPaint.setColor(Color.WHITE);
                break;
        }

        if (mRootLayout instanceof LinearLayoutPrint)
            LinearLayoutDrawing((LinearLayoutPrint) mRootLayout, canvas);
        else
            coordinateLayoutDrawing((CoordinateLayoutPrint) mRootLayout, canvas);


        return bmp;
    }

    /**
     * 绘制相对布局
     */
    private void coordinateLayoutDrawing(CoordinateLayoutPrint coordinateLayout, Canvas canvas) {
        // Every item is cast to TextPrint and drawn at its own x and y, where y is the text
        // baseline; the canvas is not translated here.
        ArrayList<DrawPrint> itemsArray = coordinateLayout.getItems();

        for (DrawPrint item : itemsArray) {
            TextPrint textPrint = (TextPrint) item;

            mPaint.setTextSize(textPrint.getSize());
            canvas.drawText(textPrint.getText(), textPrint.getX(), textPrint.getY(), mPaint);
        }
    }

    /**
     * 获取TextView
     */
    private StaticLayout getStaticLayout(TextPrint textView) {


        // Builds the layout used both to measure and to draw text. The public 13-argument
        // StaticLayout constructor is found by reflection, and if it cannot be found or invoked,
        // the same settings go through StaticLayout.Builder. Those settings are the whole text,
        // the item's width, alignment and max lines, first-strong LTR direction, spacing
        // multiplier 1 with no extra spacing, font padding on, and an ellipsis at the end.
        Class<?> StaticLayout_Class = null;
        try {
            StaticLayout_Class = Class.forName("android.text.StaticLayout");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        StaticLayout_Class.getConstructors();
        Constructor<?> Builder_Constructor = null;
        try {
            Builder_Constructor = StaticLayout_Class.getConstructor(new Class[]{
                    CharSequence.class, int.class, int.class, TextPaint.class,
                    int.class, Layout.Alignment.class, TextDirectionHeuristic.class,
                    float.class, float.class, boolean.class,
                    TextUtils.TruncateAt.class, int.class, int.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        String text = textView.getText();
        int start = 0;
        int end = text.length();
        TextPaint paint = mPaint;
        int width = (int) textView.getWidth();
        Layout.Alignment align = textView.getAlign();
        TextDirectionHeuristic textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        float spacingmult = 1.0f;
        float spacingadd = 0.0f;
        boolean includepad = true;
        TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
        int ellipsizedWidth = Integer.MAX_VALUE;
        int maxLines = textView.getMaxLines();

        StaticLayout staticLayout = null;

        if (Builder_Constructor != null) try {
            staticLayout = (StaticLayout) Builder_Constructor.newInstance(new Object[]{
                    text, start, end, paint,
                    width, align, textDir,
                    spacingmult, spacingadd, includepad,
                    ellipsize, ellipsizedWidth, maxLines});
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (staticLayout == null)
            staticLayout = StaticLayout.Builder.obtain(text, start, end, paint, width)
                    .setAlignment(align).setTextDirection(textDir)
                    .setLineSpacing(spacingadd, spacingmult).setIncludePad(includepad)
                    .setEllipsize(ellipsize).setEllipsizedWidth(ellipsizedWidth)
                    .setMaxLines(maxLines).build();
        return staticLayout;
    }

    /**
     * 绘制线性布局
     */
    private void LinearLayoutDrawing(LinearLayoutPrint linearLayout, Canvas canvas) {
        // Draws children one after another, each at the current canvas origin, then moves the
        // origin past it: right by its width in a horizontal layout, down by its height in a
        // vertical one. These translations are not undone here; the caller saves and restores
        // around nested layouts.
        ArrayList<DrawPrint> itemsArray = linearLayout.getItems();
        for (int i = 0; i < itemsArray.size(); i++) {
            DrawPrint item = itemsArray.get(i);
            if (item instanceof TextPrint) {
                TextPrint textPrint = (TextPrint) item;
                mPaint.setTextSize(textPrint.getSize());
                StaticLayout layout = getStaticLayout(textPrint);
                //头部文字和文字可分布形式
                // 设置左偏移
                layout.draw(canvas);
                // 设置top偏移
                if (linearLayout.getOrientation() == 0)// 水平型，view间距离由前面的view宽度决定
                    canvas.translate(layout.getWidth(), 0);
                else
                    canvas.translate(0, textPrint.getHeight());
            } else if (item instanceof LinearLayoutPrint) {
                LinearLayoutPrint linear = (LinearLayoutPrint) item;
                //递归绘制子布局
                canvas.save();

                LinearLayoutDrawing(linear, canvas);

                // Restoring drops the nested layout's translations, so the advance below starts
                // from where this child began.
                canvas.restore();

                if (linearLayout.getOrientation() == 0) {// 水平型，view间距离由前面的view宽度决定
                    canvas.translate(linear.getWidth(), 0);
                } else {
                    canvas.translate(0, linear.getHeight());
                }

            } else if (item instanceof BmpPrint) {
                BmpPrint bmpPrint = (BmpPrint) item;

                //判断是否是品牌码
                if (linearLayout instanceof BrandCodePrint) {
                    // Inside a brand code layout the barcode is regenerated from the layout's
                    // text, keeping what follows the last full-width colon, e.g. "品牌码：A12" gives
                    // "A12"; the bars are black only when the paint is black.
                    String brandStr = ((BrandCodePrint) linearLayout).getTextPrint().getText();
                    String[] split = brandStr.split("：");
                    brandStr = split[split.length - 1];
                    Bitmap bitmap = QRCodeUtils.CreateBrandCode(brandStr, null, (int) bmpPrint.getWidth(), (int) bmpPrint.getHeight(), mPaint.getColor() == Color.BLACK);
                    if (bitmap != null)
                        bmpPrint.setBmp(bitmap);
                }

                // If neither the item nor the brand code supplied an image, nothing is drawn and
                // the origin does not move, so the image takes no space.
                Bitmap bmp = bmpPrint.getBmp();
                //如果还为空，则跳过
                if (bmp == null)
                    continue;

                canvas.drawBitmap(bmp, bmpPrint.getX(), bmpPrint.getY(), mPaint);

                // Images always advance downwards, even in horizontal layouts.
                canvas.translate(0, bmpPrint.getHeight());

            } else if (item instanceof DottedLine) {//处理虚线
                DottedLine dottedLine = (DottedLine) item;
                //绘制前保存原始数据
                float strokeWidth = mPaint.getStrokeWidth();
                PathEffect pathEffect = mPaint.getPathEffect();
                // 设置虚线的宽度
                mPaint.setStrokeWidth(dottedLine.getStrokeWidth());
                //设置虚线的效果
                mPaint.setPathEffect(new DashPathEffect(new float[]{20, 5}, 0));
                // The line runs across the item's width at half its height, with 20-pixel dashes
                // and 5-pixel gaps.
                canvas.drawLine(0, dottedLine.getHeight() / 2, dottedLine.getWidth(), dottedLine.getHeight() / 2, mPaint);

                canvas.translate(0, dottedLine.getHeight());

                // 恢复设置
                mPaint.setStrokeWidth(strokeWidth);
                // Restored so later text is not drawn with the dash effect or this stroke width.
                mPaint.setPathEffect(pathEffect);

            } else {
                // Any other item is treated as blank space of its own height.
                canvas.translate(0, item.getHeight());
            }
        }

    }

}
