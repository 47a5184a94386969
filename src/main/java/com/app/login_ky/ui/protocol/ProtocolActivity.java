/*
 * Dialog that hosts the protocol-consent flow. onCreate inflates its layout and places a
 * ProtocolFragment in the fl_container view, passing this dialog so the fragment can dismiss it.
 * onDialogDismiss only defers to BaseDialog.
 */
package com.app.login_ky.ui.protocol;

import android.app.Activity;
import android.os.Bundle;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class ProtocolActivity extends BaseDialog {
    public ProtocolActivity(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
        loadRootHolder(findViewById(ResourceUtils.getViewId("fl_container")), ProtocolFragment.newInstance(this));

    }


    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
    }
}
