// Stand-in for the Gengcon (JC) label printer SDK (not served by any registry): "connects" only to a
// device paired with this phone's Bluetooth adapter and tells the CallBack; "prints" a committed job on
// standard output (its size, pages, copies and the codes read from the pages' images), and every job
// step fails while not connected.
package com.gengcon.www.jcapi.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class JCAPI {
    public interface CallBack {
        void onConnectSuccess();

        void onConnectFail();

        void disConnect();

        void electricityChange(int soc);

        void onAbnormalResponse(int statusCode);
    }

    private static JCAPI instance;
    private final CallBack callBack;
    private String address;
    private int pages;
    private String size;
    private final StringBuilder codes = new StringBuilder();

    private JCAPI(CallBack callBack) {
        this.callBack = callBack;
    }

    public static synchronized JCAPI getInstance(Context context, CallBack callBack) {
        if (instance == null) instance = new JCAPI(callBack);
        return instance;
    }

    public boolean openPrinterByAddress(String address) {
        if (this.address != null && callBack != null) callBack.disConnect();
        this.address = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                for (BluetoothDevice d : adapter.getBondedDevices()) {
                    if (d.getAddress().equalsIgnoreCase(address)) this.address = address;
                }
            }
        } catch (SecurityException e) {
            Log.e("JCAPI", "no Bluetooth permission", e);
        }
        if (callBack != null) {
            if (this.address != null) callBack.onConnectSuccess();
            else callBack.onConnectFail();
        }
        return this.address != null;
    }

    /**
     * Orientation and paper type are ignored. Width and height are kept only for the printed
     * summary line.
     */
    public boolean startJob(double width, double height, int orientation, int paperType) {
        pages = 0;
        size = width + "x" + height;
        codes.setLength(0);
        return address != null;
    }

    public boolean startPage() {
        return address != null;
    }

    /**
     * Position, size and rotation are ignored: the bitmap is only read for codes, not placed on a
     * label as a printer SDK would.
     */
    public boolean drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate) {
        if (address != null) codes.append(" ").append(zpSDK.zpSDK.zpBluetoothPrinter.read(bitmap));
        return address != null;
    }

    public boolean endPage() {
        if (address != null) pages++;
        return address != null;
    }

    public boolean commitJob(int copies) {
        Log.i("JCAPI", address == null ? "not connected" : pages + " page(s) x" + copies + " to " + address);
        if (address != null) System.out.println("printer " + address + ": label " + size + " mm, " + pages + " page(s) x" + copies + ":" + codes);
        return address != null;
    }

    public boolean endJob() {
        return address != null;
    }
}
