package com.app.commom_ky.base;

import android.app.Activity;

import com.app.commom_ky.holder.SupportDialog;

public class BaseDialog extends SupportDialog {
    /** True while any BaseDialog shows. */
    public static boolean showDialog;
    private static int sShowing;

    public BaseDialog(Activity context) {
        super(context);
        // Closing goes through the page stack (back key, close buttons), not a touch outside.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showDialog = ++sShowing > 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showDialog = --sShowing > 0;
    }

    @Override
    public void onDismissDialog() {
    }
}
