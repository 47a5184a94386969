/*
 * Gives payment screens shared helpers: two cancelable progress dialogs, one without a message and
 * one with, plus short toasts. Each show method builds its dialog on first use and shows it only
 * while the activity is not finishing. Each dismiss method closes the dialog and drops the
 * reference, so the next show builds a new one.
 */
package com.app.pay_ky.base;

import android.app.Activity;

import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.view.LoadingDailog;
import com.app.commom_ky.view.SendLoadingDailog;

/**
 * @des 统一管理activity
 */

public class PayBaseActivity extends Activity {


    private LoadingDailog mLoadingDialog;

    private SendLoadingDailog mSendLoadingDialog;




    /**
     * If the activity is finishing, the dialog is still built and kept but not shown, so a later
     * call shows the cached instance.
     */
    public void showLoadingView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDailog.Builder(this)
                    .setShowMessage(false)
                    .setCancelable(true)
                    .create();
            if (!this.isFinishing()) {
                mLoadingDialog.show();
            }
        } else {
            if (!this.isFinishing()) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog has been built yet or it was already dismissed.
     */
    public void dismissLoadView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void showSendLoadingDailog() {
        if (mSendLoadingDialog == null) {
            mSendLoadingDialog = new SendLoadingDailog.Builder(this)
                    .setShowMessage(true)
                    .setCancelable(true)
                    .create();
            if (!this.isFinishing()) {
                mSendLoadingDialog.show();
            }
        } else {
            if (!this.isFinishing()) {
                mSendLoadingDialog.show();
            }
        }
    }

    public void dismissSendLoadingDialog() {
        if (mSendLoadingDialog != null) {
            mSendLoadingDialog.dismiss();
            mSendLoadingDialog = null;
        }
    }
    /**
     * Resolves the string resource here before passing the text to the toast helper.
     */
    public void showToast(int tipsResId) {
        ToastUtils.showShortToast(this, getString(tipsResId));
    }

    public void showToast(String tips) {
        ToastUtils.showShortToast(this, tips);
    }

}
