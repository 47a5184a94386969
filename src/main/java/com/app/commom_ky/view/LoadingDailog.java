/*
 * The Builder collects two flags and creates the dialog. The package-private constructor takes a
 * string resource name, so subclasses can show other text with the same layout.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.commom_ky.utils.ResourceUtils;

/**
 * Spinner dialog, with the "loading" text when asked for.
 */
public class LoadingDailog extends Dialog {

    LoadingDailog(Context context, boolean showMessage, boolean cancelable, String messageName) {
        super(context, ResourceUtils.getStyleId("ky_ui_dialog"));
        setContentView(ResourceUtils.getLayoutId("ky_ui_loading"));
        TextView message = findViewById(ResourceUtils.getViewId("ky_ui_text"));
        // messageName is resolved to a string id here, so that string must exist even when the
        // text is hidden.
        message.setText(ResourceUtils.getStringId(messageName));
        message.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        // cancelable governs only the back key; outside taps never close it.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        final Context context;
        /**
         * Defaults: the text is shown and the dialog is not cancelable.
         */
        boolean showMessage = true;
        boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDailog create() {
            return new LoadingDailog(context, showMessage, cancelable, "ky_ui_loading");
        }
    }
}
