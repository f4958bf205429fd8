/*
 * Keeps files whose name, as NameUtils returns it, sorts at or before "crash-" plus DateUtils'
 * date for -30, so a directory listing picks out crash files outside that window.
 */
package com.evvivo.lingyue.base;

import com.evvivo.lingyue.util.DateUtils;
import com.evvivo.lingyue.util.NameUtils;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;
    final int limit;

    CrashFileFilter(CrashHandler handler) {
        this.crashHandler = handler;
        this.limit = 30;
    }

    @Override
    public final boolean accept(File dir, String fileName) {
        String name = NameUtils.getName(fileName);
        // The limit is always passed as negative, so 30 becomes -30 and -30 stays -30.
        String threshold = DateUtils.getDate(this.limit < 0?this.limit:this.limit * -1);
        threshold = "crash-" + threshold;
        // Plain string comparison, so the result follows date order only if both names use the
        // same date format.
        return threshold.compareTo(name) >= 0;
    }
}
