/*
 * Checks a fixed list of location, phone-state and storage permissions. If none is missing, it
 * starts the Baidu LocationClient at once; otherwise it requests only the missing ones and does
 * not start the client.
 */
package com.elrador.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's permissions: asks for the ones not yet granted; when all are granted the location
 * client starts at once.
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkPermissions(Activity activity, LocationClient locationClient) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            locationClient.start();
        } else {
            // Request code 1 marks this request in the activity's onRequestPermissionsResult; e.g.
            // with location granted but storage not, only WRITE_EXTERNAL_STORAGE is requested.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
