package com.vise.baseble.exception;

import android.bluetooth.BluetoothDevice;

/**
 * A GATT operation of the device ended with a status other than GATT_SUCCESS.
 */
public class GattException extends BleException {
    public GattException(BluetoothDevice device, int status) {
        super("GATT status " + status + " from " + device.getAddress());
    }
}
