/*
 * Tests the BLE layer against a BraceletStandIn created for MAC: Bracelet.instance or ViseBle
 * connects, settle lets the exchange finish, and received lists the frames the device was sent. A
 * Recorder registered on the default EventBus in setUp collects, in arrival order, connection
 * states, incoming frames and RSSI strings, which states and frames filter apart. The last two
 * tests build BleConnection, BleGattCallback and a shadowed BluetoothGatt by hand to check the
 * joining of split notifications and the repeat of a refused write.
 */
package com.vise.baseble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.TestReset;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.host.BraceletStandIn;
import com.evvivo.lingyue.ui.activity.SearchBraceletActivity;
import com.vise.baseble.callback.ConnectCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.exception.ConnectTimeoutException;
import com.vise.baseble.model.ConnectEvent;
import com.vise.baseble.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final Recorder recorder = new Recorder();
    private BraceletStandIn bracelet;

    /** Records what the layer posts on EventBus. */
    public static class Recorder {
        /**
         * Posts may come from other threads; states and frames copy it through toArray, which the
         * synchronized list locks, instead of iterating it without a lock.
         */
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onState(ConnectEvent event) {
            // The state is stored bare; states keeps only Integer entries, so these states are
            // what it returns.
            events.add(event.getState());
        }

        @Subscribe
        public void onFrame(byte[] frame) {
            events.add(frame);
        }

        @Subscribe
        public void onRssi(Integer rssi) {
            // A prefixed string, so an RSSI value never counts as a state.
            events.add("rssi " + rssi);
        }
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
        bracelet = new BraceletStandIn(MAC);
    }

    @After
    public void tearDown() {
        TestReset.all();
    }

    private void connect() {
        Bracelet.instance.connect(MAC);
        bracelet.settle();
    }

    private List<Object> states() {
        List<Object> states = new ArrayList<>(recorder.events);
        states.removeIf(event -> !(event instanceof Integer));
        return states;
    }

    private List<byte[]> frames() {
        List<byte[]> frames = new ArrayList<>();
        for (Object event : recorder.events.toArray()) {
            if (event instanceof byte[]) {
                frames.add((byte[]) event);
            }
        }
        return frames;
    }

    /**
     * A 20-byte frame beginning with the given values, zero elsewhere; values above 127, such as
     * 210, wrap to negative bytes.
     */
    private static byte[] frame(int... values) {
        byte[] frame = new byte[20];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        return frame;
    }

    @Test
    public void connectPostsConnectedAndReadsTheBraceletsTime() {
        bracelet.setClock(LocalDateTime.of(2024, 5, 6, 7, 8, 9));
        connect();
        assertTrue(Bracelet.isConnected());
        assertEquals(Arrays.asList(ConnectEvent.State.CONNECTED), states());
        // The first frame sent after connecting is 2, 3, the time read.
        assertArrayEquals(frame(2, 3), bracelet.received().get(0));
        // The reply carries the clock set above: 24, 5, 6, 7, 8 for year 2024, month, day, hour
        // and minute; bytes past the first seven are not checked.
        assertArrayEquals(new byte[]{2, 3, 24, 5, 6, 7, 8}, Arrays.copyOf(frames().get(0), 7));
    }

    @Test
    public void droppedLinkPostsDisconnectedButTheAppsOwnDisconnectDoesNot() {
        connect();
        bracelet.disconnect();
        bracelet.settle();
        assertFalse(Bracelet.isConnected());
        // A drop on the bracelet's side posts DISCONNECTED.
        assertEquals(Arrays.asList(ConnectEvent.State.CONNECTED, ConnectEvent.State.DISCONNECTED), states());

        connect();
        Bracelet.instance.disconnect();
        bracelet.settle();
        assertFalse(bracelet.isConnected());
        // After the app's own disconnect the list still ends at the second CONNECTED.
        assertEquals(Arrays.asList(ConnectEvent.State.CONNECTED, ConnectEvent.State.DISCONNECTED, ConnectEvent.State.CONNECTED), states());
    }

    @Test
    public void rssiReadReachesEventBus() {
        connect();
        bracelet.setRssi(-71);
        Bracelet.instance.readRssi();
        assertTrue(recorder.events.contains("rssi -71"));
    }

    @Test
    public void searchButtonConnectsTheBraceletFoundAndStoresItsAddress() {
        DbManager.instance.addUser("u1", "Ann", "ann@example.com");
        PrefsUtil.put("uid", "u1");
        DbManager.init();
        Robolectric.buildActivity(SearchBraceletActivity.class).setup().get()
                .findViewById(R.id.ib_search_bracelet).performClick();
        bracelet.settle();
        assertEquals(Arrays.asList(ConnectEvent.State.CONNECTED), states());
        // The address is read again after DbManager.init reloads the users, so it must have been
        // stored, not just cached.
        assertEquals(MAC, UserDataCache.signedInUsers.get(0).getSP_KEY_DEVICE_ADDRESS());
        DbManager.init();
        assertEquals(MAC, UserDataCache.signedInUsers.get(0).getSP_KEY_DEVICE_ADDRESS());
    }

    @Test
    public void connectTimeoutIsReportedOnlyWhenServicesWereNotFound() {
        List<Object> outcomes = new ArrayList<>();
        ConnectCallback callback = new ConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothDevice device) {
                outcomes.add("success");
            }

            @Override
            public void onConnectFailure(BleException exception) {
                outcomes.add(exception);
            }

            @Override
            public void onDisconnect() {
                outcomes.add("disconnect");
            }
        };
        // The same timeout BleConnection uses, so idling exactly this long reaches its deadline.
        Duration timeout = Duration.ofMillis(BleConnection.CONNECT_TIMEOUT);
        ViseBle.getInstance().connect(MAC, callback);
        bracelet.settle();
        shadowOf(Looper.getMainLooper()).idleFor(timeout);
        // The first connect found its services, and idling the full timeout adds no failure after
        // the success.
        assertEquals(Arrays.asList("success"), outcomes);

        // nobody answers at this address
        ViseBle.getInstance().connect("00:11:22:33:44:66", callback);
        // One millisecond short of the timeout nothing is reported; the last millisecond brings
        // ConnectTimeoutException.
        shadowOf(Looper.getMainLooper()).idleFor(timeout.minusMillis(1));
        assertEquals(1, outcomes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, outcomes.size());
        assertTrue(outcomes.get(1) instanceof ConnectTimeoutException);
    }

    @Test
    public void commandsAndDataGoOutAsZeroPaddedFramesOnePerReply() {
        connect();
        // Each string gives one 2, 8 frame of two-digit decimal pairs: "24010203" becomes 24, 1,
        // 2, 3.
        Bracelet.instance.readHours(Arrays.asList("24010203", "24123123"));
        byte[] data = new byte[45];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i + 1);
        }
        // 45 bytes go out as three 20-byte frames, the last holding 5 data bytes and 15 zeros;
        // copyOfRange past the end pads with zeros to match.
        ViseBle.getInstance().connection.send(data);
        bracelet.settle();
        List<byte[]> sent = bracelet.received();
        // Six frames: the time read from connect, two readHours frames and three data frames; each
        // gets a reply, so six frames are posted too.
        assertEquals(6, sent.size());
        assertArrayEquals(frame(2, 8, 24, 1, 2, 3), sent.get(1));
        assertArrayEquals(frame(2, 8, 24, 12, 31, 23), sent.get(2));
        assertArrayEquals(Arrays.copyOfRange(data, 0, 20), sent.get(3));
        assertArrayEquals(Arrays.copyOfRange(data, 20, 40), sent.get(4));
        assertArrayEquals(Arrays.copyOfRange(data, 40, 60), sent.get(5));
        assertEquals(6, frames().size());
        assertFalse(ViseBle.getInstance().connection.sending);
    }

    @Test
    public void splitNotificationsArePostedAsOneFrame() {
        BleConnection connection = new BleConnection(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        BleGattCallback callback = new BleGattCallback(connection);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleConnection.NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // One 20-byte frame split 8 + 12: nothing is posted after the first part, and after the
        // second the whole frame is posted and receiveBuffer is empty again.
        byte[] live = frame(2, 7, 0, 4, 210, 72, 120, 80);
        notify.setValue(Arrays.copyOfRange(live, 0, 8));
        // The callback gets a null gatt; it has only the characteristic to go on.
        callback.onCharacteristicChanged(null, notify);
        assertTrue(frames().isEmpty());
        notify.setValue(Arrays.copyOfRange(live, 8, 20));
        callback.onCharacteristicChanged(null, notify);
        assertEquals(1, frames().size());
        assertArrayEquals(live, frames().get(0));
        assertEquals(0, connection.receiveBuffer.length);
    }

    @Test
    public void aFailedWriteIsRetriedOnceWithTheSameFrame() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.setGattCallback(new BluetoothGattCallback() {
        });
        // Kept in an array so the anonymous subclass can increment it.
        int[] attempts = {0};
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleConnection.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0) {
            @Override
            public boolean setValue(byte[] value) {
                // the first write is refused, the next ones accepted
                shadow.setWriteCharacteristicResult(attempts[0]++ == 0 ? 1 : 0);
                return super.setValue(value);
            }
        };
        BluetoothGattService service = new BluetoothGattService(BleConnection.SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        // Discovery lets gatt.getService return the added service with its WRITE characteristic.
        gatt.discoverServices();
        BleConnection connection = new BleConnection(device);
        connection.gatt = gatt;
        byte[] data = new byte[40];
        // The first frame is all zeros and the second all 9s, so the written bytes show which
        // frame was sent.
        Arrays.fill(data, 20, 40, (byte) 9);
        connection.send(data);
        // Two attempts, the last written bytes all zero: the refused first frame was written once
        // more, not the second frame.
        assertEquals(2, attempts[0]);
        assertArrayEquals(new byte[20], shadow.getLatestWrittenBytes());
        // offset 20 shows the queue has moved past the first frame only.
        assertEquals(20, connection.sendQueue.offset);
    }
}
