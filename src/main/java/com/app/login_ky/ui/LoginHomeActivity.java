/*
 * Hosts the login-related screens in one dialog and picks its first page from a launch code.
 * getInstance lazily builds one shared dialog, and setLoginHomeActivityNull clears it so the next
 * call builds a new one. onCreate inflates ky_login_home_activity. onStart then calls addView,
 * which maps launchCode to a fragment and loads it with loadRootHolder into the fl_container
 * layout. The three-argument constructor also stores a url, which only the web view code passes on
 * to KyFloatWebViewFragment.
 */
package com.app.login_ky.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.custom_new.CustomNewHomeFragment;
import com.app.login_ky.ui.dialog.KyFloatWebViewFragment;
import com.app.login_ky.ui.login.LoginUpgradeFragment;

public class LoginHomeActivity extends BaseDialog {

    /**
     * Holds the dialog that getInstance shares until setLoginHomeActivityNull resets it to null.
     */
    private static LoginHomeActivity loginHomeActivity;

    //这个fragment是登陆的主页用来添加其他的fragment
    public static final int KY_START_LOGIN_CODE = 10001;

    //  输入姓名
    public static final int KY_START_AUTH_NAME_CODE = 10004;

    //  登陆界面
    public static final int KY_START_ACCOUNT_UPGRADE_CODE = 10008;

    //新的custom的主页
    public static final int KY_START_CUSTOM_NEW_HOME_CODE = 10010;

    //  打开网页的通用
    public static final int KY_START_WEBVIEW_CODE = 10011;

    public static final String KY_ACCOUNT_REGISTER = "com.ky.account.register";

    LinearLayout layout;

    //launchCode用来区分不同的定义KY_START_LOGIN_CODE = 10001
    int launchCode;

    //  用来标记需要打开的地址
    String url;

    Activity mContext;

    /**
     * The launchCode is used only when the dialog is first built. For example, getInstance(a,
     * 10001) followed by getInstance(a, 10010) returns the same dialog, which still shows the
     * login page.
     */
    public static LoginHomeActivity getInstance(Activity context, int launchCode) {
        if (null == loginHomeActivity) {
            synchronized (LoginHomeActivity.class) {
                if (null == loginHomeActivity) {
                    loginHomeActivity = new LoginHomeActivity(context, launchCode);
                }
            }
        }
        return loginHomeActivity;
    }

    /**
     * This constructor leaves url and mContext null, so KY_START_WEBVIEW_CODE would hand a null
     * url to KyFloatWebViewFragment.
     */
    public LoginHomeActivity(Activity mContext, int launchCode) {
        super(mContext);
        this.launchCode = launchCode;
    }

    public LoginHomeActivity(Activity mContext, int launchCode, String url) {
        super(mContext);
        this.launchCode = launchCode;
        this.url = url;
        this.mContext = mContext;
    }

    public static void setLoginHomeActivityNull() {
        loginHomeActivity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // addView runs in onStart rather than onCreate, so the container from the already inflated
        // layout exists and the root page is loaded each time the dialog starts.
        addView();
    }

    public void addView() {
        layout = findViewById(ResourceUtils.getViewId("fl_container"));
        // A launchCode that matches no branch, such as KY_START_AUTH_NAME_CODE (10004), leaves the
        // container empty.
        if (launchCode == KY_START_LOGIN_CODE) {
            loadRootHolder(layout, LoginUpgradeFragment.newInstance(this, LoginUpgradeFragment.KY_TYPE_LOGIN));
        } else if (launchCode == KY_START_ACCOUNT_UPGRADE_CODE) {
            // The same fragment serves both login and account upgrade; only the type flag passed
            // to newInstance differs.
            loadRootHolder(layout, LoginUpgradeFragment.newInstance(this, LoginUpgradeFragment.KY_TYPE_BIND));
        } else if (launchCode == KY_START_CUSTOM_NEW_HOME_CODE) {
            loadRootHolder(layout, CustomNewHomeFragment.newInstance(this));
        } else if (launchCode == KY_START_WEBVIEW_CODE) {
            loadRootHolder(layout, KyFloatWebViewFragment.newInstance(this, url));
        }
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }
}
