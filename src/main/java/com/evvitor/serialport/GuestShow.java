/*
 * Sends amounts to a customer display over a serial port. The constructor opens the port and its
 * output stream. unit, total, pay and change each pass a mode character and the text to a private
 * open_con, which writes one frame on a new thread. A frame is three type bytes with the mode in
 * the third, three content bytes, the text bytes and a one-byte terminator. close releases the
 * stream and the port.
 */
package com.evvitor.serialport;

import android_serialport_api.SerialPort;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GuestShow {
    private SerialPort serialPort = null;
    private byte[] cmdType = new byte[]{};
    private byte cmdContent[] = new byte[]{};
    /**
     * Byte 13 is the ASCII carriage return that ends each frame.
     */
    private byte cmdEnd[] = new byte[]{13};

    private InputStream mInputStream;
    protected OutputStream mOutputStream;

    String portName = "";
    private int baudrate = 2400;

    public GuestShow(String port, int bate) {
        this.portName = port;
        this.baudrate = bate;
        try {
            File device = new File("", port);
            serialPort = new SerialPort(device, baudrate, 0);
            mOutputStream = serialPort.getOutputStream();
        } catch (Exception e) {
            Logger.e(e , "");
            // Releases whatever part of the port was opened before the failure.
            this.close();
        }
    }

    /**
     * 发送金额
     *
     * @param content 金额
     */
    public void unit(String content) {
        // The char '1' is widened to the int 49 for the mode.
        open_con('1', content);
    }

    /**
     * 发送应收金额
     *
     * @param content 应收金额
     */
    public void total(String content) {
        open_con('2', content);
    }

    /**
     * 发送实收金额
     *
     * @param content 实收金额
     */
    public void pay(String content) {
        open_con('3', content);
    }

    /**
     * 发送找零金额
     *
     * @param content 找零金额
     */
    public void change(String content) {
        open_con('4', content);
    }

    private void open_con(final int mode, final String content) {
        // Each send gets its own thread, so the caller does not block on the serial write and the
        // order of separate sends is not guaranteed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                open_con(portName, baudrate, mode, content);
            }
        }).start();
    }

    private boolean open_con(String port, int baudrate, int mode, String content) {
        try {
            byte[] conts = content.getBytes();
            // 7 is 3 type bytes plus 3 content bytes plus the terminator; e.g. "12.50" gives a
            // 12-byte frame with the text at 6–10 and 13 at 11.
            int iLen = 7 + conts.length;

            byte[] cotent = new byte[iLen];
            // Only the low byte of the mode is kept, e.g. '3' becomes 0x33.
            cmdType[2] = (byte) mode;
            System.arraycopy(cmdType, 0, cotent, 0, 3);
            System.arraycopy(cmdContent, 0, cotent, 3, 3);
            System.arraycopy(conts, 0, cotent, 6, conts.length);
            System.arraycopy(cmdEnd, 0, cotent, 6 + conts.length, 1);
            mOutputStream.write(cotent);
            return true;
        } catch (Exception e) {
            // Failures are returned as false, and the sending thread ignores that result.
            return false;
        }
    }

    /**
     * 断开连接
     */
    public void close() {
        if (serialPort != null) {
            try {
                mOutputStream.close();
                mOutputStream = null;
            } catch (IOException e) {
                // The finally block still closes the port on this early return.
                return;
            } finally {
                serialPort.close();
                serialPort = null;
            }
        }
    }
}
