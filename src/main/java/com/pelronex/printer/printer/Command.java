/*
 * Builds raw printer commands as byte arrays. Receipt printers get fixed ESC/POS sequences plus a
 * few small parameterized ones; label printers get CRLF-terminated ASCII TSPL lines. Each method
 * returns a fresh array. The constants are shared arrays, so callers must not change them.
 */
package com.pelronex.printer.printer;

import java.nio.charset.Charset;

/**
 * 打印指令：ESC/POS（小票机）与TSPL（标签机）
 */
public class Command {
    public static final byte[] ESC_INIT = {0x1B, 0x40};
    public static final byte[] ESC_GS_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] ESC_GS_HEIGHT_DOUBLE = {0x1D, 0x21, 0x01};
    public static final byte[] ESC_GS_WIDTH_DOUBLE = {0x1D, 0x21, 0x10};
    public static final byte[] ESC_GS_HEIGHT_WIDTH_DOUBLE = {0x1D, 0x21, 0x11};
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ESC_HT = {0x09};
    // 走纸到切刀位置后半切
    public static final byte[] ESC_CUT_PAPER = {0x1D, 0x56, 0x42, 0x00};
    // 蜂鸣2次，每次100ms
    public static final byte[] ESC_BEEP = {0x1B, 0x42, 0x02, 0x02};

    /**
     * 打印并走纸n行
     */
    public static byte[] printAndFeedLines(int n) {
        // n is cut to one byte, so 256 feeds 0 lines and values above 255 send only their low
        // eight bits.
        return new byte[]{0x1B, 0x64, (byte) n};
    }

    /**
     * 钱箱脉冲：引脚，开启时间、关闭时间（单位2ms）
     */
    public static byte[] setOpenCashdraw(int pin, int on, int off) {
        return new byte[]{0x1B, 0x70, (byte) pin, (byte) on, (byte) off};
    }

    /*************************************** 标签机 TSPL，尺寸单位mm，203dpi即8点/mm ***************************************/

    private static byte[] tspl(String cmd) {
        // US-ASCII turns any non-ASCII character into ?, so commands can carry only ASCII text.
        return (cmd + "\r\n").getBytes(Charset.forName("US-ASCII"));
    }

    public static byte[] setTagSize(int width, int height) {
        // setTagSize(40, 30) sends SIZE 40 mm,30 mm followed by CRLF.
        return tspl("SIZE " + width + " mm," + height + " mm");
    }

    public static byte[] setTagGAP(int gap) {
        return tspl("GAP " + gap + " mm,0 mm");
    }

    public static byte[] setTagDirection(int direction) {
        return tspl("DIRECTION " + direction);
    }

    public static byte[] setTagRefference() {
        return tspl("REFERENCE 0,0");
    }

    public static byte[] setTagOffset() {
        return tspl("OFFSET 0 mm");
    }

    public static byte[] setTagPeel() {
        return tspl("SET PEEL OFF");
    }

    public static byte[] setTagCut() {
        return tspl("SET CUTTER OFF");
    }

    public static byte[] setTagTear() {
        return tspl("SET TEAR ON");
    }

    public static byte[] setCLS() {
        return tspl("CLS");
    }

    /**
     * 位图：x、y、width、height为mm，data为每行width字节（width*8点）、共height*8行的1bit数据
     */
    public static byte[] printTagBmp(int x, int y, int width, int height, int mode, byte[] data) {
        // x, y and height are turned into dots at 8 per mm, while width stays as given, meaning
        // bytes per row. For example, x 2, y 1, width 40, height 30 and mode 0 give BITMAP
        // 16,8,40,240,0, followed by 40 × 240 = 9600 data bytes.
        byte[] head = ("BITMAP " + x * 8 + "," + y * 8 + "," + width + "," + height * 8 + "," + mode + ",")
                .getBytes(Charset.forName("US-ASCII"));
        // The two extra bytes hold the closing CR LF after the binary data.
        byte[] cmd = new byte[head.length + data.length + 2];
        System.arraycopy(head, 0, cmd, 0, head.length);
        System.arraycopy(data, 0, cmd, head.length, data.length);
        cmd[cmd.length - 2] = '\r';
        cmd[cmd.length - 1] = '\n';
        return cmd;
    }

    public static byte[] setTagPrint(int num) {
        return tspl("PRINT 1," + num);
    }
}
