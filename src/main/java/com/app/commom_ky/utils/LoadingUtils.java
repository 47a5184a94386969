package com.app.commom_ky.utils;

import android.app.Activity;

import com.app.commom_ky.view.LoadingDailog;

/**
 * One shared spinner dialog: a new showLoading replaces the one showing.
 */
public class LoadingUtils {
    private static final LoadingUtils INSTANCE = new LoadingUtils();
    private LoadingDailog mDialog;

    public static LoadingUtils getInstance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mDialog = new LoadingDailog.Builder(activity).setShowMessage(false).setCancelable(false).create();
        mDialog.show();
    }

    public void dismissLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
