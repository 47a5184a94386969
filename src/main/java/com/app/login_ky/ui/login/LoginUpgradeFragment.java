/*
 * Shows a dialog page that either logs a user in or, in bind mode, links a third-party account to
 * the current one. The mode is the "type" integer that newInstance puts in the arguments.
 * fillViewHolder inflates the layout into the dialog container and calls initView, which reads the
 * mode, styles the page through initPage, builds the presenters and hands the login-way list to
 * LoginWayPresenter. List selections reach toLoginType and button taps reach onClick, which send
 * each provider to LoginPresenter in login mode or to ThirdBindPresenter in bind mode. Results
 * come back through the view callbacks, and several of those paths end in the shared logout
 * method.
 */
package com.app.login_ky.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.presenter.LoginWayPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.login.view.LoginWayView;
import com.app.login_ky.ui.user.presentation.upgrade.UpgradeFragment;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.presenter.ThirdBindPresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class LoginUpgradeFragment extends SupportBaseFragment implements LoginView,
        View.OnClickListener, LoginWayView, AccountOperateView, ThirdBindView {
    View ky_fragment_login;
    private TextView imgQuickLogin;
    private FrameLayout upgradeTop;
    private ThirdBindPresenter thirdBindPresenter;
    /**
     * The branches only compare against KY_TYPE_LOGIN, so any other value, KY_TYPE_BIND included,
     * gets the bind-mode layout and actions.
     */
    public static final int KY_TYPE_LOGIN = 1001;
    public static final int KY_TYPE_BIND = 1002;
    /**
     * Starts as login mode and is replaced by the "type" argument in initView and again in
     * initPage.
     */
    private int type = KY_TYPE_LOGIN;
    private LoginPresenter loginPresenter;
    private AccountOperatePresenter accountOperatePresenter;
    private TextView ky_text_login_content;
    private TextView textDelete;
    private View lineDelete;
    View ky_top_null;

    public LoginUpgradeFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The mode is stored under the "type" key, which initView and initPage read back.
     */
    public static LoginUpgradeFragment newInstance(ISupportDialog supportDialog, int type) {
        LoginUpgradeFragment loginUpgradeFragment = new LoginUpgradeFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        loginUpgradeFragment.setArguments(bundle);
        return loginUpgradeFragment;
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        // The taller "ky_dialog_height_long" dimension is used here so the login-way list fits
        // below the header.
        int selfWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int selfHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(selfWidth,
                selfHeight);
        // Every later findViewById call searches this inflated view, so it must be assigned before
        // initView runs.
        ky_fragment_login = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_login"));
        viewGroup.addView(ky_fragment_login, layoutParams);

        initView();
    }


    public void initView() {
        if (getArguments() != null) {
            // Without a default, getInt returns 0 for a missing key; initPage reads the key again
            // with KY_TYPE_LOGIN as its default, and that later value is the one the rest of the
            // class sees.
            type = getArguments().getInt("type");
        }
        thirdBindPresenter = new ThirdBindPresenter(this);

        imgQuickLogin = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_img_quick_login"));

        imgQuickLogin.setOnClickListener(this);
        ky_text_login_content = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_text_login_content"));
        upgradeTop = ky_fragment_login.findViewById(ResourceUtils.getViewId("key_fragment_upgrade_top"));
        textDelete = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_text_delete"));
        ky_top_null = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_top_null"));
        textDelete.setOnClickListener(this);
        lineDelete = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_line_delete"));
        // Must come after the lookups above, because initPage changes upgradeTop, textDelete,
        // lineDelete and ky_top_null.
        initPage();

        RecyclerView recyclerView = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_recyclerView_login_way"));
        loginPresenter = new LoginPresenter(this);
        accountOperatePresenter = new AccountOperatePresenter(this);
        // The presenter receives this fragment as its LoginWayView, along with the current mode,
        // and fills the list itself; no reference to it is kept.
        new LoginWayPresenter(this).setBottomLoginWay(this, mContext, recyclerView, type);

        // The number of configured login types decides visibility: with 0 the list is hidden and
        // only the quick button shows; with 1, 2 or 4 both show; with 3 or 5 the quick button is
        // hidden; any other count leaves the layout's defaults.
        if (SDKSetUtils.getSupportLoginType() != null) {
            if (SDKSetUtils.getSupportLoginType().size() == 0) {
                recyclerView.setVisibility(View.GONE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 2) {
                recyclerView.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 3) {
                recyclerView.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.GONE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 4) {
                recyclerView.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 5) {
                recyclerView.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.GONE);
            }

        }
        // A "huawei" entry overrides the count rule above. For example, with 2 types, one of them
        // "huawei", the size check first shows the quick button and this loop then hides it again.
        for (SDKConfigBean.SupportLoginBean supportLoginBean : SDKSetUtils.getSupportLoginType()) {
            if (TextUtils.equals(supportLoginBean.getType(), "huawei")) {
                recyclerView.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.GONE);

            }
        }

    }

    private void initPage() {
        if (getArguments() != null) {
            // With no stored value the page opens in login mode.
            type = getArguments().getInt("type", KY_TYPE_LOGIN);
        }
        // Login mode hides the upgrade header and the delete controls, and shows a spacer instead.
        // Bind mode shows the header, restyles the quick button as a switch-account button and
        // uses smaller 14sp hint text.
        if (type == KY_TYPE_LOGIN) {
            upgradeTop.setVisibility(View.GONE);
            imgQuickLogin.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector"));
            ky_text_login_content.setText(mContext.getString(ResourceUtils.getStringId("ky_login_choose_type")));
            textDelete.setVisibility(View.GONE);
            lineDelete.setVisibility(View.GONE);
            ky_top_null.setVisibility(View.VISIBLE);
        } else {
            upgradeTop.setVisibility(View.VISIBLE);
            imgQuickLogin.setBackgroundResource(ResourceUtils.getDrawableId("ky_change_login_selector"));
            imgQuickLogin.setText(ResourceUtils.getStringId("change_account_content"));
            ky_text_login_content.setText(mContext.getString(ResourceUtils.getStringId("ky_bing_tips")));
            ky_text_login_content.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_comom_button_text_color")));
            ky_text_login_content.setTextSize(14);
            // delete_bt gets a listener only in bind mode, so the delete_bt branch of onClick can
            // only fire in that mode.
            ky_fragment_login.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
            textDelete.setVisibility(View.VISIBLE);
            lineDelete.setVisibility(View.VISIBLE);
            ky_top_null.setVisibility(View.GONE);
        }

    }

    @Override
    public void loginFail() {
    }

    @Override
    public void loginComplete(String accountName, String accountType, LoginBean bean) {
        // The page is dismissed and the welcome toast is shown before the account status is
        // checked, so the restore prompt appears after this page has closed.
        mSupportDialog.onDialogDismiss();
        KyEnterGameToast.showShortToast(mContext, accountName, accountType);
        UserInfoOperateUtil.getLoginUserInfo();
        // A Delete_account value of 1 marks the account as pending deletion. The login flag is
        // cleared until the user either restores the account (confirm) or is logged out (cancel).
        if (bean.getDelete_account() == 1) {
            CommonPartyInit.isLoginSuccess = false;

            KyChangeAccountDialog kyChangeAccountDialog = new KyChangeAccountDialog(mContext,
                    mContext.getString(ResourceUtils.getStringId("ky_account_status")), bean.getDelete_msg(),
                    mContext.getString(ResourceUtils.getStringId("ky_account_resume")),
                    mContext.getString(ResourceUtils.getStringId("ky_cancel")));
            kyChangeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    accountRestore(mContext);
                }

                @Override
                public void onCancel() {
                    logout();
                }
            });
            kyChangeAccountDialog.show();

        }
    }

    /**
     * 账号恢复
     */
    private void accountRestore(Context context) {
        // Passes "restore" as the operation; onAccountOperateSuccess turns the login flag back on
        // when the presenter reports OPERATE_DELETE_RESTORE.
        accountOperatePresenter.deleteOrRestoreAccount(context, "restore");
    }

    @Override
    public void onAccountOperateSuccess(int type) {
        // Undoes the isLoginSuccess = false set in loginComplete when the deleted account was
        // restored; other operation codes leave the flag as it is.
        if (type == OPERATE_DELETE_RESTORE) {
            CommonPartyInit.isLoginSuccess = true;

        }
    }

    /**
     * The overload that carries DeleteInfo is left empty, so its data is ignored on this page.
     */
    @Override
    public void onAccountOperateSuccess(int type, DeleteInfo deleteInfo) {

    }

    /**
     * The parameter is a provider key and hides the mode field, so the mode is read as this.type.
     * Keys that match no branch are ignored.
     */
    @Override
    public void toLoginType(String type) {
        // "account" opens a separate page: AccountLoginFragment in login mode, or UpgradeFragment
        // in bind mode.
        if (TextUtils.equals(type, "account")) {
            if (this.type == KY_TYPE_LOGIN) {
                start(AccountLoginFragment.newInstance(mSupportDialog));
            } else {
                start(UpgradeFragment.newInstance(mSupportDialog));
            }
        } else if (TextUtils.equals(type, "naver")) {
            if (this.type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Naver);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Naver);
            }
        } else if (TextUtils.equals(type, "facebook")) {
            if (this.type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_FaceBook);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_FaceBook);
            }
        } else if (TextUtils.equals(type, "huawei")) {
            // For "huawei" the outer check lets only login mode through, so the inner else never
            // runs and this key starts no bind.
            if (this.type == KY_TYPE_LOGIN) {
                if (this.type == KY_TYPE_LOGIN) {
                    loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_HuaWei);
                } else {
                    thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_HuaWei);
                }
            }
        } else if (TextUtils.equals(type, "google")) {
            if (this.type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Google);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Google);
            }
        } else if (TextUtils.equals(type, "line")) {
            if (this.type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Line);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Line);
            }
        } else if (TextUtils.equals(type, "twitter")) {
            if (this.type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Twitter);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Twitter);
            }
        } else if (TextUtils.equals(type, "login")) {// 快速登陆
            // Unlike the quick-login button in onClick, the "login" key runs quick login without
            // checking the mode.
            loginPresenter.quickLogin();
        } else if (TextUtils.equals(type, "logout")) {//切换账号
            logout();
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are looked up by name at run time through ResourceUtils, so they are not
        // constants and an if/else chain stands in for a switch.
        int id = view.getId();
        if (id == ResourceUtils.getViewId("ky_button_close")) {
            if (type == KY_TYPE_LOGIN) {
                // NoDoubleClickUtils drops taps that come too quickly. In login mode, closing also
                // reports a failure with code 20002 and the cancel message to the login callback,
                // so the caller learns that login was abandoned.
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
            // Goes back to the previous page in the dialog's stack instead of closing the dialog.
            pop();
        } else if (id == ResourceUtils.getViewId("ky_img_quick_login")) {
            // In bind mode initPage has turned this button into "change account", so a tap logs
            // out instead of starting quick login.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                if (type == KY_TYPE_LOGIN) {
                    loginPresenter.quickLogin();
                } else {
                    logout();
                }
            }

        } else if (id == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("ky_text_delete")) {//注销
            // Starts KyWebAccountActivity from mContext to handle account deletion.
            Intent intent = new Intent(mContext, KyWebAccountActivity.class);
            mContext.startActivity(intent);
        }

    }

    /**
     * Clears the session in this order: presenter logout, stored user removed, login flag cleared,
     * registered login callback told of the change, logout event posted, and finally the dialog
     * dismissed.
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
    public void loadDataFail(String msg) {
        if (msg.startsWith("logout")) {// 以 "logout" 开头时先退出账号，再显示剩余内容
            logout();
            // For example, "logoutSession expired" first logs out and then passes "Session
            // expired" to the base class for display.
            msg = msg.substring("logout".length());
        }
        super.loadDataFail(msg);

    }

    @Override
    public void onThirdBindSuccess(int type) {
        // After a successful bind, a TYPE_THIRD_BIND hint dialog is shown and this page is closed;
        // the type argument does not change what is shown.
        KyHintActivityDialog dialog = new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_THIRD_BIND, mContext.getString(ResourceUtils.getStringId("ky_float_upgrade")), mContext.getString(ResourceUtils.getStringId("ky_upgrade_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game")));
        dialog.show();
        mSupportDialog.onDialogDismiss();
    }
}
