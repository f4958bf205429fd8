package com.vise.baseble.callback;

import android.bluetooth.BluetoothDevice;

import com.vise.baseble.exception.BleException;

/**
 * Outcome of a connection, delivered on the main thread.
 */
public interface ConnectCallback {
    void onConnectSuccess(BluetoothDevice device);

    void onConnectFailure(BleException exception);

    void onDisconnect();
}
