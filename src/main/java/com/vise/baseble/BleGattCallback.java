/*
 * Receives the Android GATT callbacks for one BleConnection and turns them into connection state,
 * callbacks and EventBus events. A connect only starts service discovery, and the result of
 * discovery sets connectState and queues a success or failure notifier through connection.post. A
 * disconnect does the same with a DisconnectNotifier. Both paths remove the pending 0x6 message
 * that ConnectTimeoutHandler treats as a timeout. Notification bytes build up in
 * connection.receiveBuffer until needsMoreData reports a whole packet. That packet is then posted
 * on EventBus and, if the send queue has more frames, sendTask is started for the next write.
 */
package com.vise.baseble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.vise.baseble.common.ConnectState;
import com.vise.baseble.utils.BleLogger;
import com.vise.baseble.utils.ByteUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

final class BleGattCallback extends BluetoothGattCallback {
    /**
     * Shared connection whose fields (connectState, handler, connectCallback, receiveBuffer,
     * sending, sendQueue) this callback both reads and writes.
     */
    final BleConnection connection;

    BleGattCallback(BleConnection bleConnection) {
        connection = bleConnection;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BleLogger.debug("onConnectionStateChange  status: " + status + " ,newState: "
                + newState + "  ,thread: " + Thread.currentThread().getId());
        if (newState == BluetoothProfile.STATE_CONNECTED) {//连接成功后查找服务
            // connectState is left as it is here, because CONNECT_SUCCESS is set only once
            // discovery succeeds, so the timeout can still fire while discovery runs.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//连接中断，
            connection.connectState = ConnectState.DISCONNECT;
            BleLogger.info(connection.connectState.toString());
            if (connection.handler != null) {
                // Cancels the pending timeout, so ConnectTimeoutHandler does not report a second
                // failure after this disconnect.
                connection.handler.removeMessages(0x6);
            }
            if (connection.connectCallback != null) {
                // The GATT is closed before the notifier is queued, and the notifier is posted
                // only when connectCallback is non-null because its run() dereferences it.
                connection.disconnectGatt();
                connection.post(new DisconnectNotifier(this, status));
            }
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BleLogger.debug("onServicesDiscovered  status: " + status);
        if (connection.handler != null) {
            // Either outcome of discovery ends the connect attempt, so the timeout is cancelled
            // before branching.
            connection.handler.removeMessages(0x6);
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {//连接及查找服务success
            connection.connectState = ConnectState.CONNECT_SUCCESS;
            BleLogger.info(connection.connectState.toString());
            if (connection.connectCallback != null) {//发送连接成功事件
                connection.post(new ConnectSuccessNotifier(this, status));
            }
        } else {//服务查找失败
            connection.connectState = ConnectState.CONNECT_FAILURE;
            BleLogger.info(connection.connectState.toString());
            if (connection.connectCallback != null) {//发送连接失败事件
                connection.disconnectGatt();
                connection.post(new ConnectFailureNotifier(this, status));
            }
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        BleLogger.debug("onCharacteristicWrite  status: " + status + ", data:" + Arrays.toString(characteristic.getValue()));
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        BleLogger.info("onReadRemoteRssi  status: " + status + ", rssi:" + rssi);
        // rssi is boxed to an Integer event, and it is posted whatever the status is.
        EventBus.getDefault().post(rssi);
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        BleLogger.debug("onCharacteristicChanged + " + Arrays.toString(characteristic.getValue()));
        // One packet can arrive split over several notifications, so each chunk is appended until
        // the buffer holds a whole packet.
        connection.receiveBuffer = ByteUtil.concat(connection.receiveBuffer, characteristic.getValue());

        // a complete packet was received: publish it and continue sending
        if (!connection.needsMoreData(connection.receiveBuffer)) {
            // The buffer is replaced with a new array below rather than cleared, so subscribers
            // keep the exact array they were handed.
            EventBus.getDefault().post(connection.receiveBuffer);
            BleLogger.info(Arrays.toString(connection.receiveBuffer));
            if(connection.sendQueue.hasNext()){
                // Each complete reply starts the write of one further frame, so sending stays true
                // until a reply arrives with the queue exhausted.
                connection.sending = true;
                // writeFrame runs on a new thread, off this callback's thread.
                new Thread(connection.sendTask).start();
            }else{
                connection.sending = false;
            }
            connection.receiveBuffer = new byte[0];
        }
    }
}
