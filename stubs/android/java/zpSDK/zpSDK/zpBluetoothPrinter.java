// Stand-in for the zp Bluetooth label printer SDK (not served by any registry): "connects" to a printer
// only when the address is a device paired with this phone's Bluetooth adapter; prints nothing, and
// reports drawing as failed while not connected.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class zpBluetoothPrinter {
    private String address;

    public zpBluetoothPrinter(Context context) {
    }

    public boolean openPrinterSync(String address) {
        this.address = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                for (BluetoothDevice d : adapter.getBondedDevices()) {
                    if (d.getAddress().equalsIgnoreCase(address)) this.address = address;
                }
            }
        } catch (SecurityException e) {
            Log.e("zpBluetoothPrinter", "no Bluetooth permission", e);
        }
        return this.address != null;
    }

    public boolean drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate, int copies) {
        Log.i("zpBluetoothPrinter", address == null ? "not connected" : "label " + width + "x" + height + " x" + copies + " to " + address);
        return address != null;
    }

    public void close() {
        address = null;
    }
}
