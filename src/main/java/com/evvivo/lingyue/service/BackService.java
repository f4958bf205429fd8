package com.evvivo.lingyue.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.evvivo.lingyue.model.MySportRealData;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.LocationItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Run tracking: while started, follows the GPS fixes, adds up distance and time, keeps the track
 * and posts a MySportRealData on EventBus at each fix. When stopped, the track is stored.
 */
public class BackService extends Service implements LocationListener {
    private LocationManager locationManager;
    private final List<LocationItem> list = new ArrayList<>();
    private Location lastLocation;
    /** Metres run so far. */
    private float distance;
    private long startTime;

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = SystemClock.elapsedRealtime();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation != null) {
            distance += lastLocation.distanceTo(location);
        }
        lastLocation = location;
        list.add(new LocationItem(location.getLatitude(), location.getLongitude(), location.getTime()));
        long useTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
        // A copy, so each event keeps the track as it was at that fix.
        EventBus.getDefault().post(new MySportRealData(location.getSpeed(), distance, useTime, new ArrayList<>(list)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
        // One track per run, so its row number matches the SportData num RunActivity stores.
        DataStore.instance.saveLocationData(list);
    }
}
