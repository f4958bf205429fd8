package com.vise.baseble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.ConnectCallback;
import com.vise.baseble.common.ConnectState;
import com.vise.baseble.utils.ByteUtil;

import java.util.Arrays;
import java.util.UUID;

/**
 * One GATT link to the bracelet. Connecting is reported through connectCallback once services
 * are found, or as a ConnectTimeoutException after CONNECT_TIMEOUT. Data goes out as 20-byte
 * frames on the write characteristic, one frame per complete packet the bracelet notifies
 * (BleGattCallback starts sendTask for the next one).
 */
public class BleConnection {
    /** The bracelet's service: the app writes to WRITE, the bracelet notifies on NOTIFY. */
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /** Client characteristic configuration descriptor of NOTIFY. */
    public static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final long CONNECT_TIMEOUT = 10000;

    final BluetoothDevice device;
    ConnectCallback connectCallback;
    volatile ConnectState connectState = ConnectState.DISCONNECT;
    final ConnectTimeoutHandler handler = new ConnectTimeoutHandler(this, Looper.getMainLooper());
    byte[] receiveBuffer = new byte[0];
    final SendQueue sendQueue = new SendQueue();
    final SendTask sendTask = new SendTask(this);
    volatile boolean sending;
    volatile BluetoothGatt gatt;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BleConnection(BluetoothDevice device) {
        this.device = device;
    }

    void connect(Context context, ConnectCallback callback) {
        connectCallback = callback;
        connectState = ConnectState.CONNECT_PROCESS;
        handler.sendMessageDelayed(handler.obtainMessage(0x6, callback), CONNECT_TIMEOUT);
        gatt = device.connectGatt(context, false, new BleGattCallback(this));
    }

    /** Turns on the bracelet's notifications; called once services are found. */
    void enableNotify() {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic characteristic = g.getService(SERVICE).getCharacteristic(NOTIFY);
        g.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CONFIG);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(descriptor);
    }

    /** Queues data as 20-byte frames (the last one zero-padded) and starts sending. */
    public void send(byte[] data) {
        sendQueue.add(data);
        if (!sending) {
            sending = true;
            sendTask.run();
        }
    }

    /** Stops the transfer in progress: the frames not yet written are dropped. */
    public void stopTransfer() {
        sendQueue.clear();
        sending = false;
    }

    /** True while data does not yet hold whole 20-byte frames. */
    boolean needsMoreData(byte[] data) {
        return data.length % 20 != 0;
    }

    /**
     * Ends the link and releases the GATT client. After the link went down by itself only the
     * client is closed: disconnecting again would report the disconnect twice.
     */
    void disconnectGatt() {
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null) {
            if (connectState != ConnectState.DISCONNECT) {
                g.disconnect();
            }
            g.close();
        }
    }

    /** Runs r on the main thread. */
    void post(Runnable r) {
        mainHandler.post(r);
    }

    /** Writes one frame to the write characteristic; true when the write was accepted. */
    static boolean writeFrame(BleConnection connection, byte[] frame) {
        BluetoothGatt g = connection.gatt;
        if (g == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = g.getService(SERVICE).getCharacteristic(WRITE);
        characteristic.setValue(frame);
        return g.writeCharacteristic(characteristic);
    }

    /** Bytes to send, read as 20-byte frames from offset. */
    static final class SendQueue {
        public int offset;
        private byte[] data = new byte[0];

        synchronized boolean hasNext() {
            return offset < data.length;
        }

        synchronized byte[] next() {
            byte[] frame = Arrays.copyOfRange(data, offset, offset + 20);
            offset += 20;
            return frame;
        }

        /** Appends bytes, zero-padded to whole frames. */
        synchronized void add(byte[] bytes) {
            data = ByteUtil.concat(data, Arrays.copyOf(bytes, (bytes.length + 19) / 20 * 20));
        }

        synchronized void clear() {
            data = new byte[0];
            offset = 0;
        }
    }
}
