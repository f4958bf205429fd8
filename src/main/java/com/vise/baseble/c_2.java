package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.vise.baseble.callback.ConnectCallback;
import com.vise.baseble.common.ConnectState;

/**
 * Bluetooth core: the application context and the current connection.
 */
public class c_2 {
    private static c_2 instance;
    /** The current (or last) connection; null until a connection exists. */
    public BleConnection c;
    private Context context;

    public static synchronized c_2 a() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Closes the current connection and connects the device with address mac. */
    void connect(String mac, ConnectCallback callback) {
        b();
        c = new BleConnection(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        c.connect(context, callback);
    }

    /** Closes the current connection without reporting it to its callback. */
    void b() {
        BleConnection old = c;
        if (old != null) {
            old.connectCallback = null;
            old.handler.removeMessages(0x6);
            old.a();
            old.disconnectGatt();
            old.connectState = ConnectState.DISCONNECT;
        }
    }
}
