package com.evvivo.lingyue.base;

import android.content.Context;
import android.os.Process;

import com.evvivo.lingyue.util.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * Handles any uncaught exception: writes its stack trace to a "crash-<date>.log" file, shows a
 * toast, deletes crash files older than 30 days and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    /** Application context; CrashToastThread shows its toast with it. */
    Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /** Becomes the handler of every thread's uncaught exceptions. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new File(dir, "crash-" + DateUtils.getDate(0) + ".log"))) {
            ex.printStackTrace(writer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        new CrashToastThread(this).start();
        File[] old = dir.listFiles(new CrashFileFilter(this));
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        // Leaves the toast time to show before the process ends.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Process.killProcess(Process.myPid());
    }
}
