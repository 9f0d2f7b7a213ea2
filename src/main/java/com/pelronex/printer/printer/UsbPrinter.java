/*
 * Drives a USB receipt printer through UsbHelper. openPrinter records whether the device opened,
 * and the image, feed, cut, beep and cash drawer methods each send their command at once and do
 * nothing while the printer is closed. printText sends nothing, so receipt content reaches this
 * printer only as an image.
 */
package com.pelronex.printer.printer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.UsbHelper;

import java.util.List;
import java.util.Map;

/**
 * USB 与软件属性操作
 */
public class UsbPrinter extends APrinter {
    private UsbHelper usbHelper;
    private PendingIntent _pendingIntent;
    private UsbManager _usbManager;

    public UsbPrinter(String pid, String vid, UsbManager usbManager, PendingIntent pendingIntent) {
        _usbManager = usbManager;
        _pendingIntent = pendingIntent;
        usbHelper = new UsbHelper();
        this.pid = pid;
        this.vid = vid;
    }

    public void initPrinterData() {
        type = 2;
        definition = 203;
        isOpened = false;
    }

    public void openPrinter() {
        isOpened = usbHelper.openUsbDevice(_usbManager, pid, vid, _pendingIntent);
    }

    public void closePrinter() {
        usbHelper.closeUsbDevice();
        isOpened = false;
    }

    public void printImg(Bitmap bitmap) {
        if (isOpened) {
            // The image goes out as the chunk list from ImageUtils; a null list means nothing is
            // sent.
            List<byte[]> list = ImageUtils.draw2PxPointByteList(bitmap);
            if (list != null)
                usbHelper.sendData2UsbDevice(list);
        }
    }

    /**
     * freeRows goes unchanged into the feed command, with one send per call.
     */
    public void roll(int freeRows) {
        if (isOpened) {
            byte[] byteArray = Command.printAndFeedLines(freeRows);
            usbHelper.sendData2UsbDevice(byteArray);
        }
    }

    public void cut() {
        if (isOpened) {
            usbHelper.sendData2UsbDevice(Command.ESC_CUT_PAPER);
        }
    }

    public void beep() {
        if (isOpened) {
            usbHelper.sendData2UsbDevice(Command.ESC_BEEP);
        }
    }

    public void openCashdraw(int id, int m, int t) {
        if (isOpened) {
            if (usbHelper != null) {
                // id, m and t pass unchanged into the drawer command built by
                // Command.setOpenCashdraw.
                byte[] byteArray = Command.setOpenCashdraw(id, m, t);
                usbHelper.sendData2UsbDevice(byteArray);
            }
        }
    }

    @Override
    public void printText(List<Map> content, PrinterConfig printerConfig, int type) {

    }

}
