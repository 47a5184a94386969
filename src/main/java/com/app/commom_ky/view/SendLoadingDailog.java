/*
 * A subclass whose Builder keeps its own type through chained setters, so that create yields a
 * SendLoadingDailog.
 */
package com.app.commom_ky.view;

import android.content.Context;

/**
 * The loading dialog with the "sending" text.
 */
public class SendLoadingDailog extends LoadingDailog {

    SendLoadingDailog(Context context, boolean showMessage, boolean cancelable) {
        super(context, showMessage, cancelable, "ky_ui_sending");
    }

    public static class Builder extends LoadingDailog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /**
         * Overridden only to narrow the return type; the parent Builder stores the flag.
         */
        @Override
        public Builder setShowMessage(boolean showMessage) {
            super.setShowMessage(showMessage);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public SendLoadingDailog create() {
            // Reads the parent Builder's package-private fields.
            return new SendLoadingDailog(context, showMessage, cancelable);
        }
    }
}
