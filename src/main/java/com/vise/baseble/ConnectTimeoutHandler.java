/*
 * Handler on the given Looper that turns message 0x6 into a ConnectTimeoutException. The callback
 * comes from message.obj, not from connection.connectCallback. BleGattCallback removes 0x6 on
 * discovery or disconnect, so the message is handled only when neither has arrived first.
 */
package com.vise.baseble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vise.baseble.callback.ConnectCallback;
import com.vise.baseble.common.ConnectState;
import com.vise.baseble.exception.ConnectTimeoutException;

final class ConnectTimeoutHandler extends Handler {
    final BleConnection connection;

    ConnectTimeoutHandler(BleConnection bleConnection, Looper looper) {
        super(looper);
        connection = bleConnection;
    }

    @Override
    public final void handleMessage(Message message) {
        // 0x6: connect timeout message
        if (message.what == 0x6) {
            ConnectCallback connectCallback = (ConnectCallback) message.obj;
            // The state check keeps a message that was not removed from failing a connection that
            // has already succeeded.
            if (connectCallback != null && connection.connectState != ConnectState.CONNECT_SUCCESS) {
                connection.disconnectGatt();
                connectCallback.onConnectFailure(new ConnectTimeoutException());
            }
        }
        // Clearing obj releases the callback reference once the message has been handled.
        message.obj = null;
    }
}
