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
     * One Handler on the main thread for every calling thread, so a later start clears a pending
     * beat wherever it runs.
     */
    private static final Handler sPrivateHandler = new Handler(Looper.getMainLooper()) {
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


    public void start() {
        stop();
        loop();
    }

    private void stop() {
        // Removes every pending beat, not only this instance's.
        sPrivateHandler.removeMessages(MSG_TIMEOUT);
    }


    private void loop() {
        Message msg = sPrivateHandler.obtainMessage(MSG_TIMEOUT,
                this);
        sPrivateHandler.sendMessageDelayed(msg,
                mCardiacCycle);
    }

    private void onTimeOut() {
        SDKDanaClient.sendHeartBeat();
    }


}
