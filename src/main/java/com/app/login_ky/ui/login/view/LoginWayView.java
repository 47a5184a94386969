package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface LoginWayView extends BaseView {
    /**
     * A login way from the config ("account", "google", ...) or the added "login"/"logout" entry.
     */
    void toLoginType(String type);
}
