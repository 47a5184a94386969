package com.app.login_ky.ui.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * Dialog that shows one protocol text. type goes to ProtocolDetailRootFragment: 0 shows the privacy
 * protocol, and any other value shows the subscription protocol.
 */
public class ProtocolDetailActivity extends BaseDialog {
    private int type = 0;
    LinearLayout layout;

    public ProtocolDetailActivity(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_activity_protocol_detail"));
        layout = findViewById(ResourceUtils.getViewId("protocol_detail_linear_container"));
        loadRootHolder(layout, ProtocolDetailRootFragment.newInstance(this, type));
    }


    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }
}
