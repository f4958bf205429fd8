package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.vise.baseble.callback.ConnectCallback;
import com.vise.baseble.common.ConnectState;

/**
 * Bluetooth core: the application context and the current connection.
 */
public class ViseBle {
    private static ViseBle instance;
    /** The current (or last) connection; null until a connection exists. */
    public BleConnection connection;
    private Context context;

    public static synchronized ViseBle getInstance() {
        if (instance == null) {
            instance = new ViseBle();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Closes the current connection and connects the device with address mac. */
    void connect(String mac, ConnectCallback callback) {
        closeConnection();
        connection = new BleConnection(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        connection.connect(context, callback);
    }

    /** Closes the current connection without reporting it to its callback. */
    void closeConnection() {
        BleConnection old = connection;
        if (old != null) {
            old.connectCallback = null;
            old.handler.removeMessages(0x6);
            old.stopTransfer();
            old.disconnectGatt();
            old.connectState = ConnectState.DISCONNECT;
        }
    }
}
