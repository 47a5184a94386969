/*
 * Provides a base dialog that shows holder views through a TransactionDelegate and passes back
 * presses and window detach on to it. The constructor applies the "normal_style_dialog" style and
 * registers a dismiss listener that calls the subclass's onDismissDialog. onCreate creates the
 * delegate, which loadRootHolder, onBackPressed and onDetachedFromWindow then use. onDialogDismiss
 * cancels the OkGo requests on the shared client before closing the dialog.
 */
package com.app.commom_ky.holder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.commom_ky.utils.ResourceUtils;
import com.lzy.okgo.OkGo;

public abstract class SupportDialog extends Dialog implements ISupportDialog {
    private TransactionDelegate mTransactionDelegate;
    private Activity mContext;

    public SupportDialog(Activity context) {
        super(context, ResourceUtils.getStyleId("normal_style_dialog"));
        mContext = context;
        // The listener field is initialised before the constructor body runs, so it is already set
        // when it is registered here.
        this.setOnDismissListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadRootHolder, onBackPressed and onDetachedFromWindow read the field directly, so they
        // expect onCreate or getDelegate to have created the delegate first.
        mTransactionDelegate = getDelegate();
    }

    /**
     * Creates the delegate once and reuses it, so calling this before onCreate makes onCreate keep
     * that same instance.
     */
    public TransactionDelegate getDelegate() {
        if (mTransactionDelegate == null) {
            mTransactionDelegate = new TransactionDelegate();
        }
        return mTransactionDelegate;
    }

    public void loadRootHolder(ViewGroup containerId, ISupportHolder holder) {
        mTransactionDelegate.loadRootHolder(containerId, holder);
    }

    @Override
    public TransactionDelegate getTransactionDelegate() {
        return mTransactionDelegate;
    }

    @Override
    public Activity getMContext(){
        return mContext;
    }

    @Override
    public void onBackPressed() {
        mTransactionDelegate.onBackPressed();
    }

    public DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDismissDialog();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTransactionDelegate.onDestroy();
    }

    public abstract void onDismissDialog();

    /**
     * Cancels all OkGo requests on the shared OkHttp client, including ones this dialog did not
     * start. It then dismisses only if the dialog is showing, and the dismiss in turn fires
     * onDismissDialog through the registered listener.
     */
    @Override
    public void onDialogDismiss() {
        OkGo.cancelAll(OkGo.getInstance().getOkHttpClient());
        if(isShowing()){
            this.dismiss();
            onDialogDismiss();
        }
    }
}
