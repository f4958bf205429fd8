package com.vise.baseble.model;

/**
 * Connection event posted on EventBus; a() is one of the states in a_2.
 */
public class b {
    private final int state;

    public b(int state) {
        this.state = state;
    }

    public int a() {
        return state;
    }

    /** Connection states. */
    public static final class a_2 {
        /** Connected, services found. */
        public static final int b = 1;
        /** Disconnected. */
        public static final int c = 2;
        /** Connecting failed (timeout or GATT error). */
        public static final int d = 3;
    }
}
