/*
 * Connects to a serial weighing scale under /dev/ and streams its readings to a listener. open_con
 * opens the port, keeps both streams and starts a ReadThread that sleeps mSleep ms, reads a chunk
 * into mBuffer and parses it in onDataReceived. A reading goes to the listener only if one is
 * found, and a true reply closes the connection through top(). The isTop flag, shared with the
 * thread, is what stops the loop. zero and shelling write to the output stream, so open_con must
 * succeed first.
 */
package com.evvitor.serialport;

import android.text.TextUtils;

import android_serialport_api.SerialPort;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElectronicScale {

    private SerialPort serialPort = null;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread readThread;
    private boolean isTop;
    /**
     * Reused by every read; it is parsed synchronously on the same thread before the next read
     * overwrites it.
     */
    private byte[] mBuffer = new byte[127];
    private Pattern raw_matching = Pattern
            .compile("");
    private Pattern result_matching = Pattern.compile("");
    private OnDataReceivedListener mListener;
    /**
     * Pause between reads in milliseconds; the second constructor replaces it.
     */
    private long mSleep = 250;

    public ElectronicScale() {
    }

    public ElectronicScale(long sleep) {
        mSleep = sleep;
    }

    /**
     * 打开连接
     *
     * @param port 端口
     * @param baudrate 波特率
     */
    public boolean open_con(String port, int baudrate, OnDataReceivedListener listener) {
        try {
            // Cleared so that a thread started after an earlier top() runs its loop.
            isTop = false;
            File device = new File("/dev/", port);
            serialPort = new SerialPort(device, baudrate, 0);
            mOutputStream = serialPort.getOutputStream();
            mInputStream = serialPort.getInputStream();
            mListener = listener;
            readThread = new ReadThread();
            readThread.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening the device or its streams is returned as false, and no
            // read thread is started.
            return false;
        }
    }

    /**
     * 校零
     */
    public void zero() {
        try {
            byte cmd[] = new byte[]{};
            mOutputStream.write(cmd);
        } catch (Exception e) {
            // Write errors are only logged, so the caller cannot tell the command failed.
            Logger.e(e , "");//写入异常
        }
    }

    /**
     * 去皮
     */
    public void shelling() {
        try {
            byte cmd[] = new byte[]{};
            mOutputStream.write(cmd);
        } catch (Exception e) {
            Logger.e(e , "");//写入异常
        }
    }

    /**
     * 断开连接
     */
    public void top() {
        if (readThread != null) {
            // Set before interrupt: the interrupted sleep throws into the thread's catch, and the
            // loop then sees isTop and exits.
            isTop = true;
            readThread.interrupt();
            readThread = null;
        }

        if (serialPort != null) {
            try {
                mInputStream.close();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even when closing a stream threw, because that IOException is caught above.
            serialPort.close();
            serialPort = null;
        }
    }

    private void onDataReceived(final byte[] buffer, final int size) {
        String result;
        {
            // The bytes are decoded with the platform default charset.
            String Hex = new String(buffer, 0, size);
            Matcher matcher_raw = raw_matching.matcher(Hex);
            result = null;
            // Keeps only the last match, so when several readings arrive in one chunk the newest
            // wins.
            while (matcher_raw.find())
                result = matcher_raw.group();
            if (TextUtils.isEmpty(result)) {
                Matcher matcher_display = result_matching.matcher(Hex);
                while (matcher_display.find())
                    result = matcher_display.group();
                // Fallback value is scaled by 1000, e.g. "1250" becomes "1.25"; if neither pattern
                // matched, parseFloat throws and ReadThread drops the chunk.
                result = String.valueOf(Float.parseFloat(result) / 1000);
            }
        }

        // A true reply means the listener has its value, so the port is closed from inside the
        // read thread.
        if (!TextUtils.isEmpty(result) && mListener.onDataReceived(result))
            top();
    }

    public interface OnDataReceivedListener {
        boolean onDataReceived(String result);
    }

    private class ReadThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            while (!isTop)
            {
                try
                {
                    Thread.sleep(mSleep);
                    // Ends the thread if the streams were never set.
                    if (mInputStream == null) return;

                    //读取数据
                    int size = mInputStream.read(mBuffer);
                    if (size > 0)
                    {
                        // Read and parse exceptions are swallowed by the catch below, so the loop
                        // keeps polling.
                        onDataReceived(mBuffer, size);
                    }
                } catch (Exception e)
                {
                }
            }
        }
    }
}
