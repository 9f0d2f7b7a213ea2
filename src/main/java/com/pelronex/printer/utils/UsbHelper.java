/*
 * Opens a USB device through Android's UsbManager, picks endpoints from its first interface and
 * sends bytes to its bulk OUT endpoint. An open method must run first. It sets usbDevice and
 * usbDeviceConnection, and initUsbEndPort fills the endpoint fields that both send overloads use.
 * Each send force-claims interface 0 before transferring and returns -1 if there is no connection,
 * the claim fails or a transfer fails. The id-based open looks the device up with
 * UsbUtil.getUsbDeviceById.
 */
package com.pelronex.printer.utils;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.List;

public class UsbHelper {
    /**
     * Both fields are written by the open methods and read by the send methods.
     */
    public UsbDevice usbDevice;
    public UsbDeviceConnection usbDeviceConnection;

    private UsbEndpoint usbEpIn;
    private UsbEndpoint usbEpOut;
    private UsbEndpoint usbEpControl;
    private UsbEndpoint usbEpIntIn;
    private UsbEndpoint usbEpIntOut;


    /**
     * 打开Usb设备
     */
    public boolean openUsbDevice(UsbManager usbManager, String productId, String vendorId, PendingIntent intent){
        // Reset first so that a failed open leaves no connection, which makes later sends return
        // -1.
        usbDeviceConnection = null;
        usbDevice = UsbUtil.getUsbDeviceById(usbManager, productId, vendorId);
        if(usbDevice != null){
            if (!usbManager.hasPermission(usbDevice)) {
                // requestPermission only starts the request. hasPermission then polls until the
                // grant arrives, so this call blocks the calling thread until permission is given.
                usbManager.requestPermission(usbDevice, intent);
                hasPermission(usbManager, usbDevice);
            }
            if(usbManager.hasPermission(usbDevice)) {
                usbDeviceConnection = usbManager.openDevice(usbDevice);
                if (initUsbEndPort(usbDevice)) {
                    return true;
                } else {
                    // Endpoint setup fails only when the device has no interfaces. The connection
                    // is then closed and cleared so that the sends refuse to run.
                    usbDeviceConnection.close();
                    usbDeviceConnection = null;
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 检测Usb设备打开权限
     */
    private boolean hasPermission(UsbManager usbManager,UsbDevice usbDevice)
    {
        // 如果没有权限
        while (!usbManager.hasPermission(usbDevice))
        {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 如果已经获取到权限
        return true;
    }

    /**
     * 打开Usb设备
     */
    public boolean openUsbDevice(UsbManager usbManager, UsbDevice device, PendingIntent intent){
        // Unlike the id-based overload, this one does not wait after requesting permission. If
        // permission is not yet held it returns false, and the caller must call again after the
        // grant.
        usbDeviceConnection = null;
        if(device != null){
            if (!usbManager.hasPermission(device)) {
                usbManager.requestPermission(device, intent);
            }
            if(usbManager.hasPermission(device)) {
                usbDeviceConnection = usbManager.openDevice(device);
                // The result of endpoint setup is not consulted: true is returned whenever
                // permission is held.
                initUsbEndPort(device);
            }
            else{
                return false;
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * 关闭Usb设备
     */
    public void closeUsbDevice(){
        // Does nothing if no open has succeeded. The fields are left as they are.
        if(usbDeviceConnection != null){
            usbDeviceConnection.close();
        }
    }

    /**
     * 发送数据到Usb设备
     */
    public int sendData2UsbDevice(byte[] data){
        // Claims interface 0 with force set to true, which detaches any kernel driver. A failed
        // claim returns -1 before any data is sent.
        if (usbDeviceConnection == null || !usbDeviceConnection.claimInterface(usbDevice.getInterface(0), true)) {
            return -1;
        }

        int sendLength = data.length;
        // A timeout of 0 makes bulkTransfer wait without limit.
        int len = usbDeviceConnection.bulkTransfer(usbEpOut, data, sendLength, 0);
        if (len < 0) {
            return -1;
        }
        // Returns the requested length rather than the count that bulkTransfer reported.
        return sendLength;
    }

    /**
     * 发送数据到Usb设备
     */
    public int sendData2UsbDevice(List<byte[]> data) {
        if (usbDeviceConnection != null && usbDeviceConnection.claimInterface(usbDevice.getInterface(0), true)) {
            int writeLen = 0;
            int totalLen = data.size();
            // Each buffer is sent in pieces of at most 10240 bytes.
            int proSize = 10240;
            for (int h = 0; h < totalLen; h++) {
                byte[] buffer = data.get(h);
                int len = buffer.length;
                byte[] proBuf;
                int proPos = 0;
                // The remainder piece goes first, then full-size pieces. For example, a 25000-byte
                // buffer gives tempLen 4520, so bytes 0–4519 are sent first, then count is 2, with
                // pieces starting at 4520 and 14760. A buffer of exactly 10240 bytes sends no
                // remainder piece and one full piece.
                int tempLen = len % proSize;
                if (tempLen > 0) {
                    proBuf = new byte[tempLen];
                    System.arraycopy(buffer, proPos, proBuf, 0, tempLen);
                    int ret = usbDeviceConnection.bulkTransfer(usbEpOut, proBuf, proBuf.length, 0);
                    if (ret < 0) {
                        return -1;
                    }
                    // Adds the byte counts the device reported, so the total reflects accepted
                    // bytes.
                    writeLen += ret;
                }
                // 其余数据按proSize字节分段发送
                int count = len / proSize;
                for (int k = 0; k < count; k++) {
                    proBuf = new byte[proSize];
                    // The offset skips the remainder piece already sent, then steps by whole
                    // pieces.
                    System.arraycopy(buffer, tempLen + (proSize * k), proBuf, 0, proSize);
                    int ret = usbDeviceConnection.bulkTransfer(usbEpOut, proBuf, proBuf.length, 0);
                    if (ret < 0) {
                        return -1;
                    }
                    writeLen += ret;
                }
            }
            // Total across all buffers; an empty list returns 0.
            return writeLen;
        }
        return -1;
    }


    /**
     * 初始化Usb设备端口
     */
    private boolean initUsbEndPort(UsbDevice device) {
        // Only interface 0 is scanned. When several endpoints share a type and direction, the last
        // one found wins. True is returned whenever the device has an interface, even if no bulk
        // OUT endpoint was found, and fields not matched keep their earlier values.
        if (device != null ) {
            // 寻找USB数据接口
            // 枚举USB设备接口
            if (device.getInterfaceCount() > 0) {
                // 使用第一个接口
                UsbInterface intf = device.getInterface(0);
                if (intf != null) {
                    // 枚举各个接口上的终结点
                    for (int j = 0; j < intf.getEndpointCount(); j++) {
                        // 终结点
                        UsbEndpoint endPoint = intf.getEndpoint(j);
                        // 终结点类型判断
                        switch (endPoint.getType()) {
                            // 控制端点
                            case UsbConstants.USB_ENDPOINT_XFER_CONTROL:
                                usbEpControl = endPoint;
                                break;
                            case UsbConstants.USB_ENDPOINT_XFER_INT:
                                if (endPoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                    usbEpIntOut = endPoint;
                                }
                                if (endPoint.getDirection() == UsbConstants.USB_DIR_IN) {
                                    // Interrupt IN endpoints are also stored in usbEpIn, so a
                                    // later bulk IN endpoint in the loop overwrites the value, and
                                    // the reverse also holds.
                                    usbEpIn = endPoint;
                                }
                                break;
                            case UsbConstants.USB_ENDPOINT_XFER_BULK:
                                if (endPoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                    // This bulk OUT endpoint is the one both send methods write
                                    // to.
                                    usbEpOut = endPoint;
                                } else {
                                    usbEpIn = endPoint;
                                }
                                break;
                        }
                    }
                }
                return true;
            }
            else {
                // 设备没有接口。可能是坏掉的USB设备
                return false;
            }
        }
        // 没有找到设备
        return false;
    }
}
