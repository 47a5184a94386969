/*
 * Dialog that reuses the login home layout and, whenever it starts, loads a CenterPage into
 * fl_container. CenterPage shows the logged-in name and wires four buttons. Bind phone pushes
 * BindPhoneFragment inside the same dialog. Every other button first dismisses the dialog: delete
 * then opens KyWebAccountActivity, logout calls BaseAnchor.logout, and close does nothing more.
 */
package com.app.login_ky.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.BaseAnchor;
import com.app.login_ky.ui.login.KyWebAccountActivity;
import com.app.login_ky.ui.phone.BindPhoneFragment;

/**
 * User center of an upgraded account (guests get the upgrade page instead, see LaunchUtils): the
 * account name, bind phone, account deletion and logout.
 */
public class UserCenterActivity extends BaseDialog {

    public UserCenterActivity(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The root page is handed over in onStart, not onCreate, so it is supplied again each time
        // the dialog starts.
        loadRootHolder(findViewById(ResourceUtils.getViewId("fl_container")), new CenterPage(this));
    }

    static class CenterPage extends SupportBaseFragment implements View.OnClickListener {

        CenterPage(ISupportDialog supportDialog) {
            super(supportDialog);
        }

        @Override
        public void fillViewHolder(ViewGroup container) {
            View root = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_user_center"));
            container.addView(root);
            LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
            // With no stored user, the account text keeps its layout default; otherwise an empty
            // show name falls back to the username.
            if (user != null) {
                ((TextView) root.findViewById(ResourceUtils.getViewId("ky_text_account")))
                        .setText(TextUtils.isEmpty(user.getShow_name()) ? user.getUsername() : user.getShow_name());
            }
            // Each of these ids must exist in ky_user_center, or findViewById returns null and
            // setting the listener throws a NullPointerException.
            for (String id : new String[]{"ky_button_close", "ky_button_bind_phone", "ky_button_delete_account", "ky_button_logout"}) {
                root.findViewById(ResourceUtils.getViewId(id)).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Bind phone returns before the dismiss below, so the dialog stays open and the bind
            // page is pushed over this one.
            if (id == ResourceUtils.getViewId("ky_button_bind_phone")) {
                start(BindPhoneFragment.newInstance(mSupportDialog, false));
                return;
            }
            // Reached by close, delete and logout alike; the dialog is gone before the activity
            // start or logout runs.
            mSupportDialog.onDialogDismiss();
            if (id == ResourceUtils.getViewId("ky_button_delete_account")) {
                mContext.startActivity(new Intent(mContext, KyWebAccountActivity.class));
            } else if (id == ResourceUtils.getViewId("ky_button_logout")) {
                new BaseAnchor().logout(mContext);
            }
        }
    }
}
