// Stand-in for android-serialport-api's SerialPort (native device library): plain streams on the named file, no termios settings.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream mFileInputStream;
    private final FileOutputStream mFileOutputStream;

    /** baudrate and flags are not applied: a plain file has no line settings. */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        mFileInputStream = new FileInputStream(device);
        mFileOutputStream = new FileOutputStream(device, true);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException ignored) {
        }
    }
}
