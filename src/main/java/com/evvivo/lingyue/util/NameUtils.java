package com.evvivo.lingyue.util;

public final class NameUtils {
    private NameUtils() {
    }

    /** The file name without its extension ("crash-x.log" gives "crash-x"). */
    public static String getName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
