package com.elrador.weiyingji;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The scanner's serial port, read and written through its device file. Baud rate and flags are
 * not applied: the device sets up its line. The device path is taken under the folder that the
 * property "serial.root" names ("/" by default), where a test can place the data that arrives.
 */
public class SerialPort {
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        device = new File(System.getProperty("serial.root", "/"), device.getPath());
        mFileInputStream = new FileInputStream(device);
        try {
            mFileOutputStream = new FileOutputStream(device, true);
        } catch (IOException | RuntimeException e) {
            mFileInputStream.close();
            throw e;
        }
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
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
