package com.app.commom_ky.dana;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class HeartPollMgr {
    private static final int MSG_TIMEOUT = 1;
    /**
     * 1000 * 60 * 5 = 300000 ms, so one beat every five minutes.
     */
    private static final long mCardiacCycle = 1000 * 60 * 5;

    /**
     * Each calling thread gets its own Handler, and all of them post to the main thread, so a
     * later start clears a pending beat only if it runs on the same thread.
     */
    private static final ThreadLocal<Handler> sPrivateHandler = new ThreadLocal<Handler>() {
        @Override
        protected Handler initialValue() {
            return new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_TIMEOUT:
                            HeartPollMgr mgr = (HeartPollMgr) msg.obj;
                            if (mgr != null) {
                                mgr.onTimeOut();
                                // Rescheduling after every beat keeps the cycle repeating.
                                mgr.loop();
                            }
                            break;
                    }
                }
            };
        }
    };


    public void start() {
        stop();
        loop();
    }

    private void stop() {
        // Removes every pending beat on this thread's handler, not only this instance's.
        sPrivateHandler.get().removeMessages(MSG_TIMEOUT);
    }


    private void loop() {
        Message msg = sPrivateHandler.get().obtainMessage(MSG_TIMEOUT,
                this);
        sPrivateHandler.get().sendMessageDelayed(msg,
                mCardiacCycle);
    }

    private void onTimeOut() {
        SDKDanaClient.sendHeartBeat();
    }


}
