/*
 * Static checks and switches for the default Bluetooth adapter; each method returns false when the
 * device has no adapter (null).
 */
package com.elrador.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth switch.
 */
public class BluetoothManager {

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The result tells whether turning on was started, not that Bluetooth is already on;
        // isBluetoothEnabled shows the state later.
        return adapter != null && adapter.enable();
    }

    public static boolean turnOffBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.disable();
    }
}
