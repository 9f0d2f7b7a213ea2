/*
 * Reacts to USB attach and detach broadcasts by showing a toast with the vendor and product IDs,
 * for example "1234/5678", when the device's first interface reports class 7, which the code
 * treats as a printer; other devices and actions produce nothing.
 */
package com.evvitor.aibaopos.front.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.evvitor.baselibrary.util.T;

public class USBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);


        //获取设备名称
        String desc = device.getDeviceName();
        // Only interface 0 is checked, so a device whose printer interface sits at another index
        // is not announced.
        UsbInterface intf = device.getInterface(0);
        int linkClass = intf.getInterfaceClass();
        if (linkClass == 7) {
            //检测到打印机
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                //接入
                T.showShort("打印设备(" + device.getVendorId() + "/" + device.getProductId() + ")连接成功");
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                //拔出
                T.showShort("打印设备(" + device.getVendorId() + "/" + device.getProductId() + ")已拔出");
            } else {
                return;
            }
        }
    }
}
