/*
 * Runs one print or cash-drawer job end to end: it finds a USB device matching the job's printer
 * type, opens a printer object for it, sends the content and closes afterwards. startPrintTask
 * picks the concrete printer from mPrintContent's type (UsbPrinter, a NetPrinter from the shared
 * NetPrinterManager registry, or TagPrinter), doPrintTask renders the content to a bitmap and
 * sends it, and endPrintTask releases it. mPrintContent and printer are instance state shared by
 * these steps, so print or openCashbox must set mPrintContent before the private helpers run, and
 * two jobs on one instance at once would overwrite each other's state. getPrintBmpData stands
 * apart and only converts JSON content into image byte chunks.
 */
package com.pelronex.printer.printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.PrintBean.PrinterType;
import com.pelronex.printer.utils.DrawContentUtil;
import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.UsbUtil;
import com.pelronex.util.JsonUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印机任务类，通过该类完成打印过程
 */
public class PrintTask {
    /**
     * Broadcast action of the PendingIntent passed to the USB open calls.
     */
    public static final String ACTION_USB_PERMISSION = "com.pelronex.plugin.USB_PERMISSION";

    private Context mContext;
    private APrinter printer;
    /**
     * Optional; when set, errors caught in print are shown as a toast posted to it, otherwise they
     * are only logged.
     */
    private Handler handler;

    /**
     * Leaves mContext unset, while the print and cash drawer paths read it, so those paths need
     * the Context constructor.
     */
    public PrintTask() {

    }

    public PrintTask(Context mContext) {
        this.mContext = mContext;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 打印启动
     *
     * @param param        打印内容参数
     * @param printContent 打印对象
     */
    @SuppressWarnings("ResourceType")
    public int print(Map<String, Object> param, PrintBean printContent) {
        // Stored first because startPrintTask, doPrintTask and endPrintTask all read the type and
        // content from this field.
        mPrintContent = printContent;

        try {
            PrinterType printerType = mPrintContent.getPrinterType();

            UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            JSONArray arrJson = UsbUtil.getUsbDevices(usbManager);

            if (arrJson.length() <= 0) {
                if (printerType == PrinterType.标签)
                    throw new Exception("没有找到标签打印机");
                else
                    throw new Exception("没有找到打印机");
            }

            //查找打印机
            JSONObject deviceJson = null;
            // Scans in order and stops at the first match: a 标签 job needs InterfaceProtocol 2 with
            // vid 0x1FC9, and a 小票 job takes protocol 1, or protocol 2 with any other vid. For any
            // other type nothing matches, so deviceJson ends null and the not-found exception
            // follows.
            for (int i = 0; i < arrJson.length(); i++) {
                deviceJson = arrJson.getJSONObject(i);

                boolean flag = false;
                int fc = deviceJson.getInt("InterfaceProtocol");
                if (printerType == PrinterType.标签) {
                    if (fc == 2 && deviceJson.getInt("vid") == 0x1FC9) {
                        flag = true;
                    }
                } else if (printerType == PrinterType.小票) {
                    if (fc == 1 || (fc == 2 && deviceJson.getInt("vid") != 0x1FC9)) {
                        flag = true;
                    }
                }
                if (flag) {
                    break;
                } else {
                    // Cleared on each miss so a device that failed the test is not taken as a
                    // match after the loop.
                    deviceJson = null;
                }
            }

            if (deviceJson == null) {
                if (printerType == PrinterType.标签) {
                    throw new Exception("没有找到标签打印机");
                } else {
                    throw new Exception("没有找到打印机");
                }
            }

            //申请USB权限
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            // The matched device's pid and vid are read as strings and passed to the overload that
            // opens, prints and closes; its result is returned unchanged.
            return print(param, deviceJson.getString("pid"), deviceJson.getString("vid"), usbManager, pendingIntent);
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.e("打印报错", e);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return -2;
    }

    /**
     * @param param        打印内容参数
     * @param pendingIntent 申请USBpendingIntent对象
     */

    public int print(Map<String, Object> param, String pid, String vid, UsbManager usbManager, PendingIntent pendingIntent) {
        //启动
        if (startPrintTask(usbManager, pendingIntent, pid, vid)) {
            // endPrintTask runs in finally, so the device is released even when rendering or
            // sending throws; that exception then reaches the caller. A successful open returns 0.
            try {
                //内容打印
                doPrintTask(param);
            } finally {
                //结束
                endPrintTask();
            }
        } else {
            // A failed open maps to 1 for 小票 and 标签 and to 2 for 厨打; any other type falls through
            // to 0.
            PrinterType printerType = mPrintContent.getPrinterType();
            if (printerType == PrinterType.小票 || printerType == PrinterType.标签) {
                return 1;//打印机开启异常
            } else if (printerType == PrinterType.厨打) {
                return 2;//打印机打开异常
            }
        }
        return 0;
    }

    /**
     * 钱箱开启
     */

    public void openCashbox(int pin_id, int m, int t) {
        // Forces the 小票 type so startPrintTask builds a UsbPrinter; this replaces whatever job
        // content the instance held.
        mPrintContent = new PrintBean();
        mPrintContent.setPrinterType(PrinterType.小票);
        UsbManager usbManager = null;
        try {
            //申请权限
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            JSONArray arrJson = UsbUtil.getUsbDevices(usbManager);

            // Every listed device is tried, not just one: each device that opens gets the drawer
            // command and is closed again before the next is tried.
            if (arrJson.length() > 0) {
                for (int i = 0; i < arrJson.length(); i++) {
                    JSONObject deviceJson = arrJson.getJSONObject(i);
                    String pid = deviceJson.getString("pid");
                    String vid = deviceJson.getString("vid");
                    if (startPrintTask(usbManager, pendingIntent, pid, vid)) {
                        try {
                            //钱箱开启
                            doOpenCashbox(pin_id, m, t);
                        } finally {
                            //结束
                            endPrintTask();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed device entry stops the scan; devices already handled keep their result,
            // and nothing is reported to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 获取打印机内容
     */
    public Map<Integer, List<byte[]>> getPrintBmpData(String content) {
        // Expects a JSON array whose elements each hold a contents list and an integer
        // printerWidth. Each element is drawn to its own bitmap, and the result is keyed by
        // element index, so a two-element array gives keys 0 and 1.
        List<Map> contentMaps = JsonUtil.toBean(content, List.class);

        Map<Integer, List<byte[]>> mapList = new HashMap<>();

        for (int i = 0; i < contentMaps.size(); i++) {
            Map contentMap = contentMaps.get(i);

            List<Map> contents = (List<Map>) contentMap.get("contents");
            int printerWidth = (int) contentMap.get("printerWidth");
            Bitmap bitmap = DrawContentUtil.drawContent2Bitmap(contents, printerWidth, 0);
            List<byte[]> byteList = ImageUtils.draw2PxPointByteList1(bitmap);

            mapList.put(i, byteList);
        }

        return mapList;
    }

    private PrintBean mPrintContent;

    private boolean startPrintTask(UsbManager usbManager, PendingIntent pendingIntent, String pid, String vid) {
        Log.i("startPrintTask", "");

        PrinterType printerType = mPrintContent.getPrinterType();

        // For 厨打 the USB pid, vid and intent are ignored. The printer is looked up by the job's IP
        // address and, when absent, created on port 9100 and registered so later jobs can reuse
        // it.
        if (printerType == PrinterType.小票) {
            printer = new UsbPrinter(pid, vid, usbManager, pendingIntent);
        } else if (printerType == PrinterType.厨打) {
            printer = NetPrinterManager.getNetPrinter(mPrintContent.getIpaddress());
            if (printer == null) {
                printer = new NetPrinter(mPrintContent.getIpaddress(), 9100);
                NetPrinterManager.addNetPrinter(printer);
            }
        } else if (printerType == PrinterType.标签) {
            printer = new TagPrinter(pid, vid, usbManager, pendingIntent);
        }

        // initPrinterData clears isOpened before the open attempt, so the returned flag reflects
        // only this attempt.
        printer.initPrinterData();
        printer.openPrinter();
        return printer.isOpened;
    }

    private void endPrintTask() {
        Log.i("endPrintTask", "");

        PrinterType printerType = mPrintContent.getPrinterType();
        if (printerType == PrinterType.小票) {
            printer.closePrinter();
        } else if (printerType == PrinterType.厨打) {
            // For 厨打 every registered network printer is closed and removed, not only this job's,
            // so the next job creates a fresh one.
            NetPrinterManager.clearNetPrinter();
        } else if (printerType == PrinterType.标签) {
            printer.closePrinter();
        }
    }

    private void doPrintTask(Map<String, Object> params) {
        Log.i("doPrintTask", "Begin");

        CanvasPrint canvasPrint = mPrintContent.getContents();
        if (canvasPrint == null) return;

        PrinterType printerType = mPrintContent.getPrinterType();
        // The layout width is set to 384 before drawing. Feeds, cut and beep follow the image in
        // that order, and only when printerConfig is present.
        if (printerType == PrinterType.小票) {
            DrawPrint print = canvasPrint.getRootLayout();
            print.setWidth(384);
            Bitmap bitmap = canvasPrint.draw();
            printer.printImg(bitmap);

            PrinterConfig printerConfig = mPrintContent.getPrinterConfig();
            if (printerConfig != null) {
                if (printerConfig.rollFixnRows > 0) {
                    Log.i("rollFixnRows", String.valueOf(printerConfig.rollFixnRows));
                    printer.roll(printerConfig.rollFixnRows);
                }
                if (printerConfig.rollnRows > 0) {
                    Log.i("rollnRows", String.valueOf(printerConfig.rollnRows));
                    printer.roll(printerConfig.rollnRows);
                }
                Log.i("printerConfig.isCut", String.valueOf(printerConfig.isCut));
                if (printerConfig.isCut) {
                    printer.cut();
                }
                Log.i("printerConfig.isBeep", String.valueOf(printerConfig.isBeep));
                if (printerConfig.isBeep) {
                    printer.beep();
                }
            }
        } else if (printerType == PrinterType.厨打) {

        } else if (printerType == PrinterType.标签) {

            // Defaults come from the PrintBean size: width and height shrink by 3 and 2, and gap
            // is 3 for width 75, 4 for width 30, else 5. Example: width 40, height 30 gives 37, 28
            // and gap 5.
            int width = mPrintContent.getPrinterWidth() - 3;
            int height = mPrintContent.getPrinterHeight() - 2;
            int gap = mPrintContent.getPrinterWidth() == 75 ? 3 : (mPrintContent.getPrinterWidth() == 30 ? 4 : 5);
            int direction = 1;
            int left = 0;
            int top = 0;
            int printNum = 1;

            // A non-null params map replaces all seven values, so it must hold each key as an
            // Integer; a missing key fails when it is unboxed.
            if (params != null) {
                width = (int) params.get("width");
                height = (int) params.get("height");
                gap = (int) params.get("gap");
                direction = (int) params.get("direction");
                left = (int) params.get("left");
                top = (int) params.get("top");
                printNum = (int) params.get("printNum");
            }

            // Must come before printImg, which builds the label commands from these stored values.
            printer.setTagParas(left, top, width, height, gap, direction, printNum);

            DrawPrint print = canvasPrint.getRootLayout();
            // The layout is sized at 8 times the label values, so 37 by 28 becomes 296 by 224.
            print.setWidth(width * 8);
            print.setHeight(height * 8);

            Bitmap bitmap = canvasPrint.draw();
            printer.printImg(bitmap);
        }

        Log.i("doPrintTask", "End");
    }

    /**
     * 打开钱箱
     *
     * @param pin_id
     * @param m      打开时长
     * @param t      关闭时长
     */
    private void doOpenCashbox(int pin_id, int m, int t) {
        // Goes through whichever printer startPrintTask built; of the printer classes here, only
        // UsbPrinter sends a command.
        printer.openCashdraw(pin_id, m, t);
    }
}
