/*
 * Drives a USB label printer through UsbHelper. openPrinter records whether the device opened,
 * setTagParas stores the label geometry, and printImg turns a bitmap into raw pixel bytes and
 * wraps them in the setup, image and print commands built by handleLine2Bytes. The feed, cut, beep
 * and drawer methods send nothing.
 */
package com.pelronex.printer.printer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.UsbHelper;

import java.util.ArrayList;
import java.util.List;

public class TagPrinter extends APrinter {
    private UsbHelper usbHelper;
    private PendingIntent _pendingIntent;
    private UsbManager _usbManager;
    private int width;
    private int height;
    private int leftMargin;
    private int topMargin;
    private int gap;
    private int direction;
    private int num;

    public TagPrinter(String pid, String vid, UsbManager usbManager, PendingIntent pendingIntent) {
        _usbManager = usbManager;
        _pendingIntent = pendingIntent;
        usbHelper = new UsbHelper();
        this.pid = pid;
        this.vid = vid;
    }

    @Override
    public void initPrinterData() {
        type = 4;
        definition = 203;
        isOpened = false;
    }

    @Override
    public void openPrinter() {
        System.out.println("tag openPrinter");
        // isOpened mirrors the open result, and printImg skips all work while it is false.
        isOpened = usbHelper.openUsbDevice(_usbManager, pid, vid, _pendingIntent);
        System.out.println(isOpened);
    }

    @Override
    public void closePrinter() {
        usbHelper.closeUsbDevice();
        isOpened = false;
    }

    @Override
    public void printImg(Bitmap bitmap) {
        System.out.println("printImg");
        System.out.println(isOpened);
        if (isOpened) {
            System.out.println("Entry");
            // Raw pixel bytes go into a single label image command, unlike the chunk list the
            // receipt printers send.
            byte[] temp = ImageUtils.draw2RawPxPointByteList(bitmap);
            // 把转为byte的图片数据  和 配置数据整合在一起 然后发送给标签打印机
            List<byte[]> list = handleLine2Bytes(leftMargin, topMargin, width, height, gap, direction, num, temp);
            System.out.print(list.size());

            if (list != null)
                usbHelper.sendData2UsbDevice(list);
        }
    }

    @Override
    public void beep() {

    }

    @Override
    public void cut() {

    }

    @Override
    public void openCashdraw(int id, int m, int t) {

    }

    @Override
    public void roll(int freeRows) {

    }

    /**
     * Values are only stored and take effect on the next printImg; until this is called they are
     * all 0.
     */
    @Override
    public void setTagParas(int left, int top, int width, int height, int gap, int direction, int num) {
        this.leftMargin = left;
        this.topMargin = top;
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.direction = direction;
        this.num = num;
    }

    /**
     * Builds one label job in a fixed order: size, gap, direction, reference, offset, peel, cut,
     * tear, clear, the bitmap placed at left and top, then the print command for num copies. The
     * same width and height set the label size and the image size.
     */
    public ArrayList<byte[]> handleLine2Bytes(int left, int top, int width, int height, int gap, int direction, int num, byte[] bitmap) {
        System.out.print("handleLine2Bytes");
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(Command.setTagSize(width, height));
        list.add(Command.setTagGAP(gap));
        list.add(Command.setTagDirection(direction));
        list.add(Command.setTagRefference());
        list.add(Command.setTagOffset());
        list.add(Command.setTagPeel());
        list.add(Command.setTagCut());
        list.add(Command.setTagTear());
        list.add(Command.setCLS());
        list.add(Command.printTagBmp(left, top, width, height, 1, bitmap));
        list.add(Command.setTagPrint(num));
        System.out.print(list);

        return list;
    }
}
