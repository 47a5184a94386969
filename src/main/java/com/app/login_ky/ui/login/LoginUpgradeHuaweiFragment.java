/*
 * Shows a smaller dialog page with a single Huawei button that logs in through Huawei in login
 * mode, or links a Huawei account in bind mode. The mode is the "type" argument set by
 * newInstance. fillViewHolder inflates the Huawei layout into the dialog container and calls
 * initView, which reads the mode, creates the login and bind presenters and wires the button.
 * onClick routes the tap to the matching presenter, and results come back through loginComplete
 * and onThirdBindSuccess.
 */
package com.app.login_ky.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.presenter.ThirdBindPresenter;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class LoginUpgradeHuaweiFragment extends SupportBaseFragment implements LoginView,
        View.OnClickListener, ThirdBindView {
    View ky_fragment_login;
    private TextView imgQuickLogin;
    private FrameLayout upgradeTop;
    private ImageView ky_img_icon;
    private ThirdBindPresenter thirdBindPresenter;
    /**
     * Only KY_TYPE_LOGIN is ever compared against, so any other mode value acts as bind mode.
     */
    public static final int KY_TYPE_LOGIN = 1001;
    public static final int KY_TYPE_BIND = 1002;
    /**
     * Overwritten from the "type" argument in initView; it stays at login mode only when the
     * fragment has no arguments.
     */
    private int type = KY_TYPE_LOGIN;
    private LoginPresenter loginPresenter;
    private AccountOperatePresenter accountOperatePresenter;
    private TextView ky_text_login_content;
    Button login_huawei;

    public LoginUpgradeHuaweiFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The mode is stored under the "type" key, which initView reads back.
     */
    public static LoginUpgradeHuaweiFragment newInstance(ISupportDialog supportDialog, int type) {
        LoginUpgradeHuaweiFragment fragment = new LoginUpgradeHuaweiFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        int selfWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        // Uses the standard dialog height because this layout holds only the Huawei button.
        int selfHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(selfWidth,
                selfHeight);
        // initView looks up the button inside this view, so it has to be assigned before initView
        // is called.
        ky_fragment_login = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_huawei_login"));
        viewGroup.addView(ky_fragment_login, layoutParams);
        initView();
    }


    private void initView() {
        if (getArguments() != null) {
            // Missing arguments mean login mode.
            type = getArguments().getInt("type", KY_TYPE_LOGIN);
        }
        loginPresenter = new LoginPresenter(this);
        thirdBindPresenter = new ThirdBindPresenter(this);
        // Only the Huawei button gets a listener here.
        login_huawei = ky_fragment_login.findViewById(ResourceUtils.getViewId("login_huawei"));
        login_huawei.setOnClickListener(this);
    }


    @Override
    public void loginFail() {
    }

    @Override
    public void loginComplete(String accountName, String accountType, LoginBean bean) {
        // The page closes and the welcome toast is shown; no account-status check follows on this
        // page.
        mSupportDialog.onDialogDismiss();
        KyEnterGameToast.showShortToast(mContext, accountName, accountType);


    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // In login mode, closing also reports failure code 20002 with the cancel message to the
        // login callback. In either mode, NoDoubleClickUtils drops repeated taps.
        if (id == ResourceUtils.getViewId("ky_button_close")) {
            if (type == KY_TYPE_LOGIN) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    KyLoginCallBackUtils.onLoginFailure(20002, mContext.getString(ResourceUtils.getStringId("ky_user_cancel")));
                    mSupportDialog.onDialogDismiss();
                }
            } else {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    mSupportDialog.onDialogDismiss();
                }
            }
        } else if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("login_huawei")) {
            // The same button either starts a Huawei login or binds Huawei to the current account,
            // depending on the mode.
            if (type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_HuaWei);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_HuaWei);

            }
        }

    }

    /**
     * Clears the session in order: presenter logout, stored user deleted, login flag cleared,
     * registered callback notified, logout event posted, dialog dismissed.
     */
    private void logout() {
        accountOperatePresenter.logout();
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false;
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        SDKDanaClient.postEventLogout();
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void onThirdBindSuccess(int type) {
        // After a successful bind, a TYPE_THIRD_BIND hint dialog is shown and this page closes.
        KyHintActivityDialog dialog = new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_THIRD_BIND, mContext.getString(ResourceUtils.getStringId("ky_float_upgrade")), mContext.getString(ResourceUtils.getStringId("ky_upgrade_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game")));
        dialog.show();
        mSupportDialog.onDialogDismiss();
    }
}
