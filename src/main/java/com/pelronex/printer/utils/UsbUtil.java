/*
 * Static helpers over UsbManager's map of attached devices. One lists, as a JSON array, the
 * devices whose first interface has class 7. One finds a device by vendor and product ids given as
 * decimal strings, and one requests permission for each class-7 device. The id lookup is used by
 * UsbHelper's id-based open. No state is kept between calls.
 */
package com.pelronex.printer.utils;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsbUtil {
    /**
     * 检索USB设备
     */
    public static JSONArray getUsbDevices(UsbManager usbManager){
        // Returned empty when there are no devices or the outer try catches an error.
        JSONArray result = new JSONArray();
        try {
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> i = deviceList.values().iterator();
            int size = deviceList.size();
            int index = 0;
            if(size > 0){
                while (i.hasNext()) {
                    // The per-device try means an exception from one device, such as reading its
                    // first interface, only skips that device, and the rest are still listed.
                    try {
                        UsbDevice device = i.next();
                        UsbInterface usbInterface = device.getInterface(0);
                        if(usbInterface.getInterfaceClass()==7){
                            JSONObject item = new JSONObject();
                            // Vendor and product ids are joined in decimal, so vendor 100 with
                            // product 200 gives "100/200".
                            item.put("deviceId", device.getVendorId()+"/"+device.getProductId());
                            item.put("deviceName", device.getDeviceName() + "");

                            item.put("pid",device.getProductId());
                            item.put("vid",device.getVendorId());
                            // A fixed type marker paired with the name "USB".
                            item.put("dtype","2");
                            item.put("dtypeName","USB");
                            item.put("deviceClass",usbInterface.getInterfaceClass());
                            item.put("InterfaceProtocol",usbInterface.getInterfaceProtocol());
                            item.put("InterfaceSubclass",usbInterface.getInterfaceSubclass());
                            item.put("EndpointCount",usbInterface.getEndpointCount());
                            item.put("Id",usbInterface.getId());
                            // 数组追加设备信息
                            result.put(index,item);
                            index ++;
                        }
                    }
                    catch (Exception e){
                        Log.e("getDevices", "检索USB设备出错！");
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    public static UsbDevice getUsbDeviceById(UsbManager usbManager, String productId, String vendorId){
        // Any null argument yields null instead of a lookup.
        if(usbManager == null || productId ==null || vendorId == null)
            return null;
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> i = deviceList.values().iterator();
        int size = deviceList.size();
        if(size > 0){
            while (i.hasNext()) {
                UsbDevice device = i.next();
                // Ids are compared as decimal strings, so vendor id 100 matches only the text
                // "100". The first device that matches both ids is returned.
                if(vendorId.equals(String.valueOf(device.getVendorId())) && productId.equals(String.valueOf(device.getProductId()))){
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Goes through the same class-7 filter as getUsbDevices. A device without permission gets a
     * request, and the result arrives later through the given intent. A device with permission is
     * opened and closed again, and nothing is kept.
     */
    public static void openUsbPermission(UsbManager usbManager, PendingIntent intent){
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Collection<UsbDevice> usbDevices = deviceList.values();
        for (UsbDevice usbDevice : usbDevices)
        {
            UsbInterface usbInterface = usbDevice.getInterface(0);
            if(usbInterface != null){
                if(usbInterface.getInterfaceClass() == 7)
                {
                    if(!usbManager.hasPermission(usbDevice)){
                        usbManager.requestPermission(usbDevice, intent);
                    }else{
                        // The connection is closed at once; the null check skips devices that
                        // could not be opened.
                        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
                        if(connection != null){
                            connection.close();
                        }
                    }
                }
            }
        }
    }
}
