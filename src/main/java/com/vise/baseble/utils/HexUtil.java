package com.vise.baseble.utils;

/**
 * Hex text of bytes.
 */
public final class HexUtil {
    private HexUtil() {
    }

    /** Lower-case hex, two digits per byte ({-1} gives "ff"). */
    public static String encodeHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
