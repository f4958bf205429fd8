/*
 * Runnable started by BleGattCallback for each complete received packet; it writes the next frame
 * of connection.sendQueue.
 */
package com.vise.baseble;

final class SendTask implements Runnable {
    final BleConnection connection;

    SendTask(BleConnection bleConnection){
        connection = bleConnection;
    }

    @Override
    public final void run() {
        if(connection.sendQueue.hasNext() && !BleConnection.writeFrame(connection, connection.sendQueue.next())) {//重新发送并判断
            // On a failed write the queue offset steps back 20 and next() is called again for one
            // retry, whose result is not checked.
            connection.sendQueue.offset -= 20;
            BleConnection.writeFrame(connection, connection.sendQueue.next());
        }
    }
}
