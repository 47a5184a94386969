/*
 * Heartbeats repeat because each handled message 1 posts itself again 300000 ms (5 minutes) later.
 */
package com.sdk.datasdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.datasdk.DanaSdk;

import java.util.concurrent.atomic.AtomicReference;

/** Heartbeat timer: message 1 on the main thread posts a heartbeat every 5 minutes. */
public class HeartBeatTimer {
    public static final AtomicReference<Handler> HANDLER = new AtomicReference<Handler>(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            if (m.what == 1) {
                DanaSdk.sendHeartBeat();
                sendEmptyMessageDelayed(1, 300000);
            }
        }
    });

    /**
     * One call starts the chain. Every further call starts another chain, so two calls give two
     * heartbeats every 5 minutes.
     */
    public void start() {
        HANDLER.get().sendEmptyMessageDelayed(1, 300000);
    }
}
