package com.evvivo.lingyue.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Now moved by dayOffset days, as yyyy-MM-dd-HHmmss: text that sorts in date order, so crash
     * file names compare by age.
     */
    public static String getDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.US).format(calendar.getTime());
    }
}
