/*
 * Stand-in for the bracelet device: a BLE peripheral played over Robolectric's Bluetooth shadows
 * (test scope). It switches the phone's Bluetooth on, advertises the bracelet service (fff0) so
 * that the app's scan finds it, and accepts the app's connections to its address: service fff0
 * with notify characteristic fff1 and write characteristic fff2. Each 20-byte frame the app
 * writes is answered (on the main looper, once the app enabled notifications) from the
 * bracelet's own state, as the app's protocol expects:
 *   2,3 its clock; 3,1 sets the clock; 3,0x10 / 3,0x11 user info / units (echoed);
 *   2,1 feature text FEATURES; 2,7 today's steps and the latest heart rate and pressure;
 *   2,8 the stored hour asked for (hour byte 0xff: nothing stored that day);
 *   2,23 / 3,40 read / set lift-to-wake; anything else (OTA data) [0x0f, 0x0f].
 *
 * API (call on the test thread):
 *   new BraceletStandIn(address)      a bracelet in range
 *   addHour(hour, steps, type, heart, systolic, diastolic)   store an hour of data
 *   setClock(time) / clock()          the bracelet's clock (runs from 2020-01-01 00:00 at start)
 *   setRssi(rssi)                     signal strength the app reads
 *   setLiftToWake(state) / liftToWake()
 *   pressMusic(code) pressFindPhone() pressSos() pressCamera()   button events 7,1 / 7,2 / 7,3 / 7,4,7
 *   disconnect()                      drops the link; isConnected()
 *   received()                        every frame the app wrote, in order
 *   settle()                          runs the main looper until the exchange is quiet (the app
 *                                     writes its next frames from background threads)
 */
package com.evvivo.lingyue.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.BleConnection;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BraceletStandIn {
    /** Model "LYB", key mask '0' (music and SOS keys fitted), firmware "V1.00", '0' heart sensor fitted. */
    public static final String FEATURES = "LYB0V1.00" + "0" + "000000";

    public final String address;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<LocalDateTime, int[]> hours = new TreeMap<>();
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final AtomicInteger writes = new AtomicInteger();
    private Duration clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(2020, 1, 1, 0, 0));
    private int rssi = -60;
    private int liftToWake;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    public BraceletStandIn(String address) {
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        // advertising: complete list of 16-bit service UUIDs = fff0
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 3, (byte) 0xf0, (byte) 0xff});
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, record, rssi, 0));
    }

    /** Stores one hour of data; its three heart samples, average and resting heart are heart. */
    public void addHour(LocalDateTime hour, int steps, int type, int heart, int systolic, int diastolic) {
        hours.put(hour.withMinute(0).withSecond(0).withNano(0), new int[]{steps, type, heart, systolic, diastolic});
    }

    public void setClock(LocalDateTime time) {
        clockOffset = Duration.between(LocalDateTime.now(), time);
    }

    public LocalDateTime clock() {
        return LocalDateTime.now().plus(clockOffset);
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (gatt != null) {
            shadowOf(gatt).setRssi(rssi);
        }
    }

    public void setLiftToWake(int state) {
        liftToWake = state;
    }

    public int liftToWake() {
        return liftToWake;
    }

    public void pressMusic(int code) {
        event(7, 1, code);
    }

    public void pressFindPhone() {
        event(7, 2);
    }

    public void pressSos() {
        event(7, 3);
    }

    public void pressCamera() {
        event(7, 4, 7);
    }

    public void disconnect() {
        if (isConnected()) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    public List<byte[]> received() {
        return new ArrayList<>(received);
    }

    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Clock wall = Clock.systemUTC();
        long end = wall.millis() + 20000;
        long quietSince = wall.millis();
        int seen = writes.get();
        while (wall.millis() < end) {
            boolean busy = !looper.isIdle();
            looper.idle();
            if (busy || writes.get() != seen) {
                seen = writes.get();
                quietSince = wall.millis();
            } else if (wall.millis() - quietSince > 500) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A new GATT client of the app: offer the service, then bring the link up. */
    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(BleConnection.SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(BleConnection.NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleConnection.CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConnection.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setRssi(rssi);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(app));
        gatt = newGatt;
        main.post(() -> {
            if (!shadow.isClosed()) {
                shadow.notifyConnection(address);
            }
        });
    }

    private void event(int... frame) {
        main.post(() -> notifyApp(bytes(frame)));
    }

    /** Sends a 20-byte notification, if the link is up and the app enabled notifications. */
    private void notifyApp(byte[] data) {
        byte[] config = notify == null ? null : notify.getDescriptor(BleConnection.CONFIG).getValue();
        if (isConnected() && Arrays.equals(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            notify.setValue(Arrays.copyOf(data, 20));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** The reply to one frame, from the bracelet's state. */
    private byte[] answer(byte[] f) {
        received.add(f);
        LocalDateTime now = clock();
        int kind = f[0];
        int command = f[1];
        if (kind == 2 && command == 3) {
            return bytes(2, 3, now.getYear() - 2000, now.getMonthValue(), now.getDayOfMonth(),
                    now.getHour(), now.getMinute(), now.getSecond());
        } else if (kind == 3 && command == 1) {
            setClock(LocalDateTime.of(2000 + f[2], f[3], f[4], f[5], f[6], f[7]));
            return bytes(3, 1);
        } else if (kind == 3 && (command == 0x10 || command == 0x11)) {
            // user info (height, weight, sex) or units (unit, distance, time): taken, echoed
            return bytes(3, command, f[2], f[3], f[4]);
        } else if (kind == 2 && command == 1) {
            byte[] reply = new byte[18];
            reply[0] = 2;
            reply[1] = 1;
            System.arraycopy(FEATURES.getBytes(StandardCharsets.US_ASCII), 0, reply, 2, 16);
            return reply;
        } else if (kind == 2 && command == 7) {
            int steps = 0;
            int[] latest = new int[5];
            for (Map.Entry<LocalDateTime, int[]> hour : hours.entrySet()) {
                if (hour.getKey().toLocalDate().equals(now.toLocalDate()) && !hour.getKey().isAfter(now)) {
                    steps += hour.getValue()[0];
                    latest = hour.getValue();
                }
            }
            return bytes(2, 7, steps >> 16, steps >> 8, steps, latest[2], latest[3], latest[4]);
        } else if (kind == 2 && command == 8) {
            LocalDateTime hour = LocalDateTime.of(2000 + f[2], f[3], f[4], f[5], 0);
            boolean dayStored = false;
            for (LocalDateTime stored : hours.keySet()) {
                dayStored |= stored.toLocalDate().equals(hour.toLocalDate());
            }
            if (!dayStored) {
                return bytes(2, 8, f[2], f[3], f[4], 0xff);
            }
            int[] v = hours.containsKey(hour) ? hours.get(hour) : new int[5];
            return bytes(2, 8, f[2], f[3], f[4], f[5], v[0] >> 16, v[0] >> 8, v[0], v[1],
                    v[2], v[2], v[2], v[2], v[2], v[3], v[4]);
        } else if (kind == 2 && command == 23) {
            return bytes(2, 23, liftToWake);
        } else if (kind == 3 && command == 40) {
            liftToWake = f[2];
            return bytes(3, 40, liftToWake);
        }
        return bytes(0x0f, 0x0f);
    }

    private static byte[] bytes(int... values) {
        byte[] frame = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        return frame;
    }

    /** The app's GATT callback, seen from the bracelet's side: each written frame gets its reply. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback target;

        Link(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            target.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            target.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            target.onCharacteristicChanged(g, c);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            target.onReadRemoteRssi(g, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            target.onCharacteristicWrite(g, c, status);
            byte[] frame = c.getValue().clone();
            writes.incrementAndGet();
            main.post(() -> {
                if (g == gatt) {
                    notifyApp(answer(frame));
                }
            });
        }
    }
}
