// Stand-in for Baidu's LocationClient. It reports android.location.LocationManager's location: the
// last known GPS or network fix at start, then the updates of both providers, converted from WGS-84 to
// the option's coordinate type (gcj02 by default, bd09ll, or wgs84), with the address from Geocoder
// when asked. Listeners are called on the main thread. A scan span under 1000 ms means one fix only.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        public void onLocationChanged(Location l) {
            report(l);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption o) {
        option = o;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts (or restarts) locating: the last known fix is reported first, if there is one. */
    public void start() {
        stop();
        started = true;
        Location last = null;
        for (String p : PROVIDERS) {
            try {
                manager.requestLocationUpdates(p, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (RuntimeException e) {
                // provider missing or location permission refused: no fix from it
            }
        }
        final Location first = last;
        // With no fix from either provider no listener is called here; Baidu's client reports a
        // failed attempt through the listener with an error locType.
        if (first != null) handler.post(new Runnable() {
            public void run() {
                report(first);
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    private void report(Location l) {
        if (!started) return;
        if (option.scanSpan < 1000) stop();
        BDLocation b = new BDLocation();
        // locType is only 61 or 161 here; Baidu's client also gives 66 for offline fixes and error
        // codes.
        b.locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        double[] p = {l.getLatitude(), l.getLongitude()};
        if (!"wgs84".equals(option.coorType)) p = toGcj02(p[0], p[1]);
        if ("bd09ll".equals(option.coorType)) p = gcjToBd09(p[0], p[1]);
        b.latitude = p[0];
        b.longitude = p[1];
        if (option.needAddress) {
            try {
                List<Address> a = new Geocoder(context, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                if (a != null && !a.isEmpty()) {
                    b.addrStr = a.get(0).getAddressLine(0);
                    b.city = a.get(0).getLocality();
                }
            } catch (Exception e) {
                // no geocoder: no address
            }
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(b);
    }

    // WGS-84 -> GCJ-02 (the published offset formula); unchanged outside China.
    static double[] toGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double a = 6378245.0, ee = 0.00669342162296594323, x = lng - 105, y = lat - 35;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20 * sin(y) + 40 * sin(y / 3)) * 2 / 3 + (160 * sin(y / 12) + 320 * sin(y / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20 * sin(x) + 40 * sin(x / 3)) * 2 / 3 + (150 * sin(x / 12) + 300 * sin(x / 30)) * 2 / 3;
        double rad = Math.toRadians(lat), m = 1 - ee * Math.sin(rad) * Math.sin(rad), sm = Math.sqrt(m);
        dLat = dLat * 180 / ((a * (1 - ee)) / (m * sm) * Math.PI);
        dLng = dLng * 180 / (a / sm * Math.cos(rad) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    // GCJ-02 -> BD-09.
    static double[] gcjToBd09(double lat, double lng) {
        double k = Math.PI * 3000 / 180;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * k);
        double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * k);
        return new double[]{z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065};
    }

    private static double sin(double v) {
        return Math.sin(v * Math.PI);
    }

    private static double wave(double x) {
        return (20 * sin(6 * x) + 20 * sin(2 * x)) * 2 / 3;
    }
}
