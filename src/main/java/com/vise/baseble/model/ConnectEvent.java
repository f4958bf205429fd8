package com.vise.baseble.model;

/**
 * Connection event posted on EventBus; getState() is one of the states in State.
 */
public class ConnectEvent {
    private final int state;

    public ConnectEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** Connection states. */
    public static final class State {
        /** Connected, services found. */
        public static final int CONNECTED = 1;
        /** Disconnected. */
        public static final int DISCONNECTED = 2;
        /** Connecting failed (timeout or GATT error). */
        public static final int CONNECT_FAILED = 3;
    }
}
