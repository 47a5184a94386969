/*
 * Page that takes an email and password and posts them, with the password MD5-hashed, to the
 * upgrade tag. The presenter field's success handler rewrites the returned LoginBean with the
 * typed email and account type "10". It then stores the bean through
 * UserInfoOperateUtil.upgradeAccount, sends the upgrade event, shows the success hint and closes
 * the dialog. The email is kept in a field between the request and the answer.
 */
package com.app.login_ky.ui.user.presentation.upgrade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;

import java.util.HashMap;

/**
 * Upgrades the logged-in guest to an email account (/sdk/guest/upgradeToAccount). The returned
 * account replaces the guest; the hint's button then reports the login to the game again.
 */
public class UpgradeFragment extends SupportBaseFragment implements View.OnClickListener {
    private View root;
    private EditText emailInput, pwdInput;
    /**
     * Set just before the request so the success handler can use it as the show name; a later
     * confirm overwrites it.
     */
    private String email;

    /**
     * Created with the fragment itself as view; it is the callback of every upgrade request this
     * page sends.
     */
    private final BasePresenter<BaseView> presenter = new BasePresenter<BaseView>(this) {
        @Override
        public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
            // Loading closes before the null check, so a missing data payload does not leave the
            // spinner up.
            dismissLoadView();
            LoginBean bean = (LoginBean) response.getData();
            // With no data, only a toast appears: the stored user is not touched and the dialog
            // stays open for another try.
            if (bean == null) {
                showToast(ResourceUtils.getStringId("ky_data_error"));
                return;
            }
            // The show name becomes the email as typed and trimmed, not any name the server
            // returned.
            bean.setShow_name(email);
            bean.setAccount_type("10");
            // The bean is stored before the upgrade event is sent and the hint opens.
            UserInfoOperateUtil.upgradeAccount(bean);
            SDKDanaClient.sendUpaccount();
            new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_UPGRADE, mContext.getString(ResourceUtils.getStringId("ky_float_upgrade")),
                    mContext.getString(ResourceUtils.getStringId("ky_upgrade_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game"))).show();
            // The hint is shown first, so it remains once the upgrade dialog is dismissed.
            mSupportDialog.onDialogDismiss();
        }
    };

    public UpgradeFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static UpgradeFragment newInstance(ISupportDialog supportDialog) {
        return new UpgradeFragment(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        root = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_upgrade"));
        container.addView(root);
        root.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getViewId("ky_button_confirm")).setOnClickListener(this);
        emailInput = root.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        pwdInput = root.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("ky_button_confirm") && !NoDoubleClickUtils.isDoubleClick()) {
            // Both inputs are trimmed before validation and before the email is sent as the
            // username.
            upgrade(emailInput.getText().toString().trim(), pwdInput.getText().toString().trim());
        }
    }

    private void upgrade(String email, String pwd) {
        // Only emptiness is checked here; any non-empty text is sent as the username.
        if (email.isEmpty()) {
            showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        // Same bound as the password pages: 6 to 20 characters inclusive after trimming, so 5 is
        // rejected and 20 accepted.
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        this.email = email;
        showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", email);
        // Only the MD5 digest of the password is sent.
        map.put("pass", MD5Utils.MD5(pwd));
        new AppCompatRepository().doPostRequestData(map, HttpHelperTag.Http_Tag_User_Account_Bind_Upgrade, LoginBean.class, presenter);
    }

    @Override
    public void loadDataFail(String msg) {
        // Loading closes on failure before the base failure handling runs.
        dismissLoadView();
        super.loadDataFail(msg);
    }
}
