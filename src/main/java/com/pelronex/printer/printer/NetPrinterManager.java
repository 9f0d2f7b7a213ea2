/*
 * Keeps a process-wide registry of printer objects matched on their inherited ipAddress field, so
 * a print task can reuse the object for an address instead of creating one. The copy-on-write list
 * lets lookups walk a snapshot without being disturbed by concurrent adds or removes.
 */
package com.pelronex.printer.printer;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetPrinterManager {

    private static CopyOnWriteArrayList<APrinter> listPrinter = new CopyOnWriteArrayList<>();

    /**
     * 查找打印句柄对象
     *
     * @param address 打印机地址
     */
    public static boolean findNetPrinter(String address) {
        boolean flag = false;
        for (APrinter printer : listPrinter) {
            // address must be non-null, since equals is called on it.
            if (address.equals(printer.ipAddress)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 根据IP获取NetPrinter对象
     */
    public static APrinter getNetPrinter(String address) {
        for (APrinter printer : listPrinter) {
            if (address.equals(printer.ipAddress)) {
                return printer;
            }
        }
        return null;
    }

    /**
     * 添加打印句柄对象
     *
     * @param printer 网络打印机对象
     */

    public static void addNetPrinter(APrinter printer) {
        listPrinter.add(printer);
    }

    /**
     * 删除打印句柄对象
     *
     * @param printer 网络打印机对象
     */
    public static void removeNetPrinter(APrinter printer) {
        listPrinter.remove(printer);
    }

    /**
     * 清除所有打印句柄对象
     */
    public static void clearNetPrinter() {
        // Removing while iterating works because the copy-on-write iterator walks a snapshot; each
        // printer is closed before it leaves the registry.
        for (APrinter printer : listPrinter) {
            printer.closePrinter();
            listPrinter.remove(printer);
        }
    }
}
