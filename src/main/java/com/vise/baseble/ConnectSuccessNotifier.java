/*
 * Runnable queued by BleGattCallback after service discovery succeeds; it hands connection.device
 * to onConnectSuccess.
 */
package com.vise.baseble;

final class ConnectSuccessNotifier implements Runnable {
    final BleGattCallback owner;
    final int status;

    ConnectSuccessNotifier(BleGattCallback bleGattCallback, int status) {
        owner = bleGattCallback;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.connection.connectCallback.onConnectSuccess(owner.connection.device);
    }
}
