/*
 * Walks the network interfaces and formats the hardware address of the first one named wlan* or
 * eth* as colon-separated uppercase hex. When none is found, or on any exception, it returns a
 * fixed fallback string.
 */
package com.elrador.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address, sent to the server to tell devices apart.
 */
public class MacUtil {

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || !nif.getName().startsWith("wlan") && !nif.getName().startsWith("eth")) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                // Drops the colon left after the last byte, e.g. 0A:1B: becomes 0A:1B.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
