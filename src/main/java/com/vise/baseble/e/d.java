package com.vise.baseble.e;

/**
 * Hex text of bytes.
 */
public final class d {
    private d() {
    }

    /** Lower-case hex, two digits per byte ({-1} gives "ff"). */
    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
