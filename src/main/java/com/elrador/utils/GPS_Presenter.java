/*
 * Keeps the last seen location-service state in open and registers a provider-change receiver in
 * the constructor. The receiver re-reads the state and calls gpsSwitchState only when it differs
 * from open, so broadcasts with no real change are ignored. onDestroy unregisters the receiver.
 */
package com.elrador.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.elrador.weiyingji.GPSInterface;

/**
 * 监听系统定位服务的开关，变化时回调 GPSInterface.gpsSwitchState
 */
public class GPS_Presenter {
    private Context context;
    private GPSInterface gpsInterface;
    private boolean open;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean now = gpsIsOpen(c);
            if (now != open) {
                open = now;
                gpsInterface.gpsSwitchState(now);
            }
        }
    };

    public GPS_Presenter(Context context, GPSInterface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        // The starting state is read before registering, so the first callback reports a real
        // change.
        this.open = gpsIsOpen(context);
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * 定位服务（GPS 或网络定位）是否开启
     */
    public boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void onDestroy() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Setting the receiver to null makes a second onDestroy skip unregistering.
            receiver = null;
        }
    }
}
