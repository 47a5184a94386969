package com.app.commom_ky.holder;

import android.app.Activity;

public interface ISupportDialog {
    TransactionDelegate getTransactionDelegate();

    Activity getMContext();

    void onDialogDismiss();
}
