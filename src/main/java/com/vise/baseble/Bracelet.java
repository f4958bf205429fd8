package com.vise.baseble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.vise.baseble.callback.BraceletScanCallback;
import com.vise.baseble.callback.ConnectCallback;
import com.vise.baseble.common.ConnectState;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.ConnectEvent;
import com.vise.baseble.utils.BleLogger;
import com.vise.baseble.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The bracelet: connecting, scanning and its commands. A command is a 20-byte frame, byte 0 the
 * kind (2 read, 3 set), byte 1 the command; the bracelet answers with a frame of the same two
 * header bytes, which BleGattCallback posts on EventBus as byte[]. Connection changes are posted
 * as ConnectEvent.
 */
public class Bracelet {
    public static Bracelet instance;
    static final long SCAN_TIMEOUT = 10000;

    private final ConnectCallback callback = new ConnectCallback() {
        @Override
        public void onConnectSuccess(BluetoothDevice device) {
            ViseBle.getInstance().connection.enableNotify();
            EventBus.getDefault().post(new ConnectEvent(ConnectEvent.State.CONNECTED));
            // read the bracelet's time: MainActivity's handshake starts from the reply
            frame(2, 3);
        }

        @Override
        public void onConnectFailure(BleException exception) {
            BleLogger.info("connect failed: " + exception.getMessage());
            EventBus.getDefault().post(new ConnectEvent(ConnectEvent.State.CONNECT_FAILED));
        }

        @Override
        public void onDisconnect() {
            EventBus.getDefault().post(new ConnectEvent(ConnectEvent.State.DISCONNECTED));
        }
    };

    /** Creates the bracelet and forgets any earlier connection. */
    public static void create() {
        instance = new Bracelet();
        ViseBle.getInstance().connection = null;
    }

    public static void init(Context context) {
        ViseBle.getInstance().init(context);
        PrefsUtil.init(context.getApplicationContext());
    }

    /** True while connected (services found). */
    public static boolean isConnected() {
        BleConnection connection = ViseBle.getInstance().connection;
        return connection != null && connection.connectState == ConnectState.CONNECT_SUCCESS;
    }

    /** Scans, connects the bracelet found and stores its address in the signed-in user. */
    public static void scanAndConnect() {
        new BraceletScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice bluetoothDevice) {
                String mac = bluetoothDevice.getAddress();
                instance.connect(mac);
                DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(),
                        "device_address", mac);
            }

            @Override
            public void onScanTimeout() {
                BleLogger.info("no bracelet found");
            }
        }.scan(SCAN_TIMEOUT);
    }

    /** Connects the bracelet with address mac. */
    public void connect(String mac) {
        ViseBle.getInstance().connect(mac, callback);
    }

    /** Disconnects; no event is posted for it. */
    public void disconnect() {
        ViseBle.getInstance().closeConnection();
    }

    /** Reads the signal strength; the value is posted on EventBus as Integer. */
    public void readRssi() {
        BleConnection connection = ViseBle.getInstance().connection;
        BluetoothGatt gatt = connection == null ? null : connection.gatt;
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    /** 3,0x10: height (cm), weight (kg), sex (0 man, 1 woman). */
    public void setUserInfo(int height, int weight, int sex) {
        frame(3, 0x10, height, weight, sex);
    }

    /** 3,1: set the clock; year - 2000, weekday 0 = Monday .. 6 = Sunday. */
    public void setTime(int year, int month, int day, int hour, int minute, int second, int weekday) {
        frame(3, 1, year, month, day, hour, minute, second, weekday);
    }

    /** 3,0x11: units, each 0 or 1 (metric/imperial, km/mile, 24 h/12 h). */
    public void setUnits(int unit, int distance, int time) {
        frame(3, 0x11, unit, distance, time);
    }

    /** 2,1: read the feature text. */
    public void readFeatures() {
        frame(2, 1);
    }

    /** 2,7: read live data. */
    public void readLiveData() {
        frame(2, 7);
    }

    /** 2,8 for each yyMMddHH item: read the stored hours, one frame per item. */
    public void readHours(List<String> hours) {
        byte[] data = new byte[hours.size() * 20];
        for (int i = 0; i < hours.size(); i++) {
            data[i * 20] = 2;
            data[i * 20 + 1] = 8;
            for (int k = 0; k < 4; k++) {
                data[i * 20 + 2 + k] = (byte) Integer.parseInt(hours.get(i).substring(k * 2, k * 2 + 2));
            }
        }
        send(data);
    }

    /** 2,23: read the lift-to-wake state. */
    public void readLiftToWake() {
        frame(2, 23);
    }

    /** 3,40: set the lift-to-wake state. */
    public void setLiftToWake(int state) {
        frame(3, 40, state);
    }

    private static void frame(int... values) {
        byte[] frame = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        send(frame);
    }

    private static void send(byte[] data) {
        BleConnection connection = ViseBle.getInstance().connection;
        if (connection != null) {
            connection.send(data);
        }
    }
}
