/*
 * Drives a printer reached over a network socket through NetHelper. openPrinter connects to the
 * stored address and port and records the outcome in the inherited isOpened flag, and the print
 * methods only send while that flag is set. Images go out as the byte chunks ImageUtils builds
 * from a bitmap. Text goes out as the command list handleLines assembles from content maps, and
 * that list also carries the feed, cut and beep actions, so the standalone cut, beep, roll and
 * cash drawer methods here send nothing. closePrinter drops the connection and clears the flag.
 */
package com.pelronex.printer.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.NetHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络打印机
 */
public class NetPrinter extends APrinter {

    /**
     * One helper per printer instance; its open and close calls bracket every send made through
     * it.
     */
    private NetHelper netHelper = new NetHelper();
    private String _ipAddress;
    private int _port;

    /**
     * 构造函数
     *
     * @param address 网络打印机ip地址
     * @param port    端口号
     */
    public NetPrinter(String address, int port) {
        _ipAddress = address;
        _port = port;
    }

    /**
     * Only resets the open flag and leaves the connection alone; the task code calls it before
     * openPrinter, and a reset after a successful open would make later sends skip.
     */
    public void initPrinterData() {
        isOpened = false;
    }

    public void openPrinter() {
        if (netHelper.openNetDevice(_ipAddress, _port)) {
            isOpened = true;
        } else {
            isOpened = false;
        }
    }

    public void closePrinter() {
        netHelper.closeNetDevice();
        isOpened = false;
    }

    public void printImg(Bitmap bitmap) {
        if (isOpened) {
            // A null chunk list from the converter means nothing is sent.
            List<byte[]> list = ImageUtils.draw2PxPointByteList(bitmap);
            if (list != null)
                netHelper.sendData2NetDevice(list);
        }
    }

    public void cut() {
    }

    public void beep() {
    }

    public void openCashdraw(int id, int m, int t) {
    }

    /**
     * type is the layout selector passed through to handleLines, where only 32 and 48 change the
     * tab counts.
     */
    public void printText(List<Map> content, PrinterConfig printerConfig, int type) {
        if (isOpened) {
            ArrayList<byte[]> list = handleLines(content, type, printerConfig);
            if (list != null)
                netHelper.sendData2NetDevice(list);
        }
    }

    public void roll(int n) {
    }


    public String getPrinterAddress() {
        return _ipAddress;
    }

    public boolean isOpened() {
        return isOpened;

    }

    /***********************************************网络打印机特的属性操作****************************/
    public ArrayList<byte[]> handleLines(List<Map> content, int type, PrinterConfig printerConfig) {
        // Turns each content map into commands in list order. Every map must supply integer type,
        // remark and paraLen values, because all three are unboxed before the type is checked,
        // while content and para are only read for text lines.
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(Command.ESC_INIT);
        for (Map map : content) {
            int t = (Integer) map.get("type");
            String str = (String) map.get("content");
            int rem = (Integer) map.get("remark");
            int paraLen = (Integer) map.get("paraLen");
            List para = (List) map.get("para");
            // Type 0 is a text line: an optional size command, left alignment and tab commands,
            // then the GBK bytes of the text, then a reset to normal size.
            if (t == 0) {
                // para.get(0) selects the size: 0 normal, 1 double height, 2 double width, 3 both.
                // Any other value adds no size command, but left alignment is still added.
                if (paraLen >= 1) {
                    int fontStyle = (Integer) para.get(0);
                    if (fontStyle == 0) {
                        byte[] byteArray = Command.ESC_GS_NORMAL;
                        list.add(byteArray);
                    } else if (fontStyle == 1) {
                        byte[] byteArray = Command.ESC_GS_HEIGHT_DOUBLE;
                        list.add(byteArray);
                    } else if (fontStyle == 2) {
                        byte[] byteArray = Command.ESC_GS_WIDTH_DOUBLE;
                        list.add(byteArray);
                    } else if (fontStyle == 3) {
                        byte[] byteArray = Command.ESC_GS_HEIGHT_WIDTH_DOUBLE;
                        list.add(byteArray);
                    }
                    byte[] byteArray = Command.ESC_ALIGN_LEFT;
                    list.add(byteArray);
                    // Tabs need exactly three parameters. tabMode 2 or 3 together with the layout
                    // type decide how many tab commands precede the text, one fewer when tabPos is
                    // nonzero. Example: tabMode 3, type 48, tabPos 0 gives 4 tabs, and tabPos 1
                    // gives 3. Other type values add no tabs.
                    if (paraLen == 3) {
                        int tabMode = (Integer) para.get(1);
                        int tabPos = (Integer) para.get(2);
                        if (tabMode == 2) {
                            if (type == 32) {
                                int count = tabPos == 0 ? 2 : 1;
                                for (int i = 0; i < count; i++) {
                                    list.add(Command.ESC_HT);
                                }
                            } else if (type == 48) {
                                int count = tabPos == 0 ? 3 : 2;
                                for (int i = 0; i < count; i++) {
                                    list.add(Command.ESC_HT);
                                }
                            }
                        } else if (tabMode == 3) {
                            if (type == 32) {
                                int count = tabPos == 0 ? 3 : 2;
                                for (int i = 0; i < count; i++) {
                                    list.add(Command.ESC_HT);
                                }
                            } else if (type == 48) {
                                int count = tabPos == 0 ? 4 : 3;
                                for (int i = 0; i < count; i++) {
                                    list.add(Command.ESC_HT);
                                }
                            }
                        }
                    }
                }
                try {
                    // An encoding failure is rethrown unchecked, which aborts building the whole
                    // batch.
                    list.add(str.getBytes("GBK"));
                    // Resetting after every line keeps a double-size style from carrying into the
                    // next map.
                    list.add(Command.ESC_GS_NORMAL);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("port " + str + " is invalid, ",
                            e);
                }
            } else if (t == 1) {
                if (rem == 0) {
                    // A count of zero or less skips that feed, so with both counts at 0 a remark 0
                    // line adds no command.
                    if (printerConfig.rollFixnRows > 0) {
                        Log.i("rollFixnRows",
                                String.valueOf(printerConfig.rollFixnRows));
                        byte[] byteArray = Command
                                .printAndFeedLines(printerConfig.rollFixnRows);
                        list.add(byteArray);
                    }
                    if (printerConfig.rollnRows > 0) {
                        Log.i("rollnRows",
                                String.valueOf(printerConfig.rollnRows));
                        byte[] byteArray = Command
                                .printAndFeedLines(printerConfig.rollnRows);
                        list.add(byteArray);
                    }
                } else if (rem == 1) {
                    byte[] byteArray = Command.ESC_CUT_PAPER;
                    list.add(byteArray);
                } else if (rem == 3) {
                    byte[] byteArray = Command.ESC_BEEP;
                    list.add(byteArray);
                }
            }
        }
        return list;
    }
}
