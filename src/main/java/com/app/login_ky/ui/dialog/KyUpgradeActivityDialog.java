/*
 * A two-button dialog whose buttons both close it. Only the confirm button then opens
 * LoginHomeActivity at the account-upgrade start code, built on the activity passed in at
 * construction.
 */
package com.app.login_ky.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.LoginHomeActivity;

/**
 * Prompt shown to a guest after a payment: "upgrade" opens the account upgrade page, "later" and
 * the back key close it.
 */
public class KyUpgradeActivityDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;

    public KyUpgradeActivityDialog(Activity activity) {
        // The theme is looked up by resource name, so a style named "dialog" must exist in the
        // host app.
        super(activity, ResourceUtils.getStyleId("dialog"));
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_upgrade_activity_dialog"));
        findViewById(ResourceUtils.getViewId("ky_button_confirm")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId("ky_button_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the id check, so either button closes the prompt; cancel needs no
        // branch of its own.
        dismiss();
        if (v.getId() == ResourceUtils.getViewId("ky_button_confirm")) {
            // The new page is built on the stored host activity rather than on this dialog, which
            // has just been dismissed.
            new LoginHomeActivity(activity, LoginHomeActivity.KY_START_ACCOUNT_UPGRADE_CODE).show();
        }
    }
}
