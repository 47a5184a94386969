package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.login.LoginBean;

/**
 * LoginView 包含了view可能会调用控制器的所有操作
 */
public interface LoginView extends BaseView {

    //登录成功处理
    void loginComplete(String accountName, String accountType, LoginBean loginBean);


    //登录失败处理
    void loginFail();


}
