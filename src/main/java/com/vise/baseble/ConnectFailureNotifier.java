/*
 * Runnable queued by BleGattCallback when service discovery fails; it reports a GattException that
 * carries the device and the GATT status.
 */
package com.vise.baseble;

import com.vise.baseble.exception.GattException;

final class ConnectFailureNotifier implements Runnable {
    final BleGattCallback owner;
    final int status;

    ConnectFailureNotifier(BleGattCallback bleGattCallback, int status) {
        owner = bleGattCallback;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.connection.connectCallback.onConnectFailure(new GattException(owner.connection.device, status));
    }
}
