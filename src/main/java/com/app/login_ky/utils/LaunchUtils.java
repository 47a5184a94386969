/*
 * Opens login-module screens over the activity currently at the top of ActivityStack, by building
 * LoginHomeActivity or UserCenterActivity with that activity and a page code and then calling
 * show. Each method does nothing further when there is no top activity.
 */
package com.app.login_ky.utils;

import android.app.Activity;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.user.UserCenterActivity;

/**
 * description: 页面跳转打开工具类
 */
public class LaunchUtils {
    public static LaunchUtils instance;

    public static LaunchUtils getInstance() {
        if (instance == null) {
            instance = new LaunchUtils();
        }
        return instance;
    }

    /**
     * 启动用户中心
     */
    public void startUserCenter() {
        Activity activity = ActivityStack.getTopActivity();
        LoginInfoBean userInfo = UserInfoOperateUtil.getLoginUserInfo();
        if (activity != null && userInfo != null) {
            // An account whose upgraded value is 0 is sent to the account-upgrade page instead of
            // the user center. Any other value opens the user center.
            if (userInfo.getUpgraded() == 0) {
                new LoginHomeActivity(activity, LoginHomeActivity.KY_START_ACCOUNT_UPGRADE_CODE).show();
            } else {
                new UserCenterActivity(activity).show();
            }
        } else {
            // Also reached when no user is logged in, even though the message names only the
            // activity.
            KyLog.e("获取栈顶Activity失败");
        }
    }

    public void startAuthName() {
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            new LoginHomeActivity(activity, LoginHomeActivity.KY_START_AUTH_NAME_CODE);
        }
    }

    public void startPageByTag(int flag) {
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            new LoginHomeActivity(activity, flag).show();
        }
    }

    /**
     * exParam is passed unchanged to the page alongside its flag.
     */
    public void startPageByTag(int flag, String exParam) {
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            new LoginHomeActivity(activity, flag, exParam).show();
        }
    }
}
