/*
 * Opens a TCP connection to a network device and writes byte buffers to it. openNetDevice must
 * succeed first: it sets the shared socket, and both send overloads and closeNetDevice check that
 * socket and do nothing when it is null or unconnected. IOExceptions are logged rather than
 * thrown, so the boolean from openNetDevice is the only failure signal a caller receives.
 */
package com.pelronex.printer.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;

public class NetHelper {
    /**
     * Set by openNetDevice; it is null after a failed connect, which turns later sends into
     * no-ops.
     */
    private Socket socket;
    private String _ipAddress;
    private int _port;
    /**
     * Fetched again from the socket on every send rather than cached at connect time.
     */
    private OutputStream outputStream;

    /**
     * 打开打印设备
     */
    public boolean openNetDevice(String ipAddress, int port) {
        try {
            this._ipAddress = ipAddress;
            this._port = port;
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(_ipAddress, _port);
            // The connect timeout is 5000 ms. A refused or timed-out connection throws
            // IOException, which is caught below.
            socket.connect(socketAddress,5000);
        } catch (IOException e) {
            Log.e("Error", e.toString());
            // Clearing the socket makes the isConnected guards in the send methods skip all
            // writes.
            socket = null;
            return false;
        }
        return true;
    }

    /**
     * 关闭打印设备
     */
    public void closeNetDevice() {
        // No-op if no connection was opened.
        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("Error", e.toString());
            }
        }
    }

    /**
     * 给打印设备发送打印数据
     */
    public void sendData2NetDevice(List<byte[]> list) {
        if (socket != null && socket.isConnected()) {
            try {
                outputStream = socket.getOutputStream();
                int writeSize = 0;
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    byte[] buffer = list.get(i);
                    writeSize += buffer.length;
                    // The running byte count triggers a flush once it passes 1400. For example,
                    // with buffers of 800, 700 and 300 bytes: after the first the total is 800, so
                    // nothing is flushed. After the second the total is 1500, so the stream is
                    // flushed and the count resets. The third buffer is pushed out by the final
                    // flush.
                    if (writeSize > 1400) {
                        outputStream.write(buffer);
                        outputStream.flush();
                        writeSize = 0;
                    } else {
                        outputStream.write(buffer);
                    }
                }
                // Pushes out any tail written since the last threshold flush; an empty list writes
                // and flushes nothing.
                if (count > 0) {
                    outputStream.flush();
                }
            } catch (IOException e) {
                Log.e("Error", e.toString());
            }
        }

    }

    /**
     * 给打印设备发送单条打印数据
     */
    public void sendData2NetDevice(byte[] data) {
        if (socket != null && socket.isConnected()) {
            try {

                outputStream = socket.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                Log.e("Error", e.toString());
            }
        }

    }
}
