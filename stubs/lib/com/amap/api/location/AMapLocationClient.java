/*
 * Stand-in for the AMap location SDK's client: hands on to Android's LocationManager for the fix
 * and to Geocoder for the address.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    /** AMap's error code for a location request the app may not make. */
    private static final int ERROR_NO_PERMISSION = 12;
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener locationListener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Asks the GPS provider (Hight_Accuracy, the one mode the app uses) for one fix, or for a fix
     * every 2 s, on the main looper; each fix reaches the listener, with its address if asked.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                String address = null;
                if (option.isNeedAddress()) {
                    address = addressOf(location);
                }
                listener.onLocationChanged(new AMapLocation(location.getLatitude(), location.getLongitude(), address));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            if (option.isOnceLocation()) {
                manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            listener.onLocationChanged(new AMapLocation(ERROR_NO_PERMISSION, e.getMessage()));
        }
    }

    /** Stops the fixes asked for; the client is not used again. */
    public void onDestroy() {
        if (locationListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    /** First address line Geocoder finds for the fix, or "" when it finds none. */
    private String addressOf(Location location) {
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                return list.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
