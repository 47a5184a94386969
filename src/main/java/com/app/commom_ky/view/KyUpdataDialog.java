package com.app.commom_ky.view;

import android.app.Activity;
import android.view.View;

import com.app.commom_ky.utils.ResourceUtils;

/**
 * App-update prompt. It stays open on a tap (the listener closes it); a forced update has no
 * cancel button.
 */
public class KyUpdataDialog extends KyChangeAccountDialog {
    public KyUpdataDialog(Activity context, String title, String content, String confirm, String cancel, boolean isForce) {
        super(context, title, content, confirm, cancel);
        mDismissOnClick = false;
        if (isForce) {
            findViewById(ResourceUtils.getViewId("ky_ui_cancel")).setVisibility(View.GONE);
        }
    }
}
