/*
 * Builds a vertical two-item layout: an empty image slot weighted to take the spare height, then
 * the code text.
 */
package com.pelronex.bean;

/**
 * 条码：垂直布局，上为条码图片（绘制时由CanvasPrint按文字中最后一个"："之后的内容生成），下为文字
 */
public class BrandCodePrint extends LinearLayoutPrint {
    private TextPrint textPrint = new TextPrint();

    public BrandCodePrint(String code) {
        setOrientation(1);
        BmpPrint bmpPrint = new BmpPrint();
        bmpPrint.setWeight(1);
        addItem(bmpPrint);
        textPrint.setText(code);
        addItem(textPrint);
    }

    public BrandCodePrint(String label, String code) {
        // Label 单号 and code A1 give the text 单号：A1, joined with the full-width colon.
        this(label + "：" + code);
    }

    public TextPrint getTextPrint() {
        return textPrint;
    }
}
