/*
 * Runnable queued by BleGattCallback on disconnect. It picks onDisconnect or onConnectFailure from
 * the GATT status.
 */
package com.vise.baseble;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.exception.GattException;

final class DisconnectNotifier implements Runnable {
    final BleGattCallback owner;
    final int status;

    DisconnectNotifier(BleGattCallback bleGattCallback, int status){
        owner = bleGattCallback;
        this.status = status;
    }

    @Override
    public final void run() {
        // Only GATT_SUCCESS counts as an orderly disconnect, and any other status is reported as a
        // failure.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            owner.connection.connectCallback.onDisconnect();
        } else {
            owner.connection.connectCallback.onConnectFailure(new GattException(owner.connection.device, status));
        }
    }
}
