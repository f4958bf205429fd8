/*
 * Shows the crash notice as a long toast from a new thread; Looper.prepare gives that thread the
 * message queue a Toast needs, and Looper.loop keeps it running.
 */
package com.evvivo.lingyue.base;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler handler) {
        crashHandler = handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "Mi dispiace, il Programma è anormale, sta per ripartire", Toast.LENGTH_LONG).show();
        Looper.loop();

    }
}
