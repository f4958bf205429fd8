package com.vise.baseble.callback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.vise.baseble.BleConnection;

import java.util.Collections;

/**
 * Scan for bracelets (devices advertising the bracelet service). The scan stops at the first
 * one found (onDeviceFound) or after the timeout (onScanTimeout).
 */
public abstract class BraceletScanCallback extends ScanCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            scanner.stopScan(BraceletScanCallback.this);
            onScanTimeout();
        }
    };
    private BluetoothLeScanner scanner;

    /** Starts scanning for at most timeoutMillis. */
    public void scan(long timeoutMillis) {
        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        handler.postDelayed(timeout, timeoutMillis);
        ScanFilter filter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(BleConnection.SERVICE)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), this);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        handler.removeCallbacks(timeout);
        scanner.stopScan(this);
        onDeviceFound(result.getDevice());
    }

    public abstract void onDeviceFound(BluetoothDevice bluetoothDevice);

    public abstract void onScanTimeout();
}
