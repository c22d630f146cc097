// Stand-in for the zp Bluetooth label printer SDK (not served by any registry): "connects" to a printer
// only when the address is a device paired with this phone's Bluetooth adapter; "prints" a label on
// standard output (its size, copies and the codes read from its image), and reports drawing as
// failed while not connected.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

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
        if (address != null) System.out.println("printer " + address + ": label " + width + "x" + height + " x" + copies + ": " + read(bitmap));
        return address != null;
    }

    /** The code on a label's image, as a scanner reads it (the JCAPI stand-in reads its pages with it too). */
    public static String read(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        try {
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            return "(no code read)";
        }
    }

    public void close() {
        address = null;
    }
}
