package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;

/**
 * description: 第三方绑定关系
 */
public interface ThirdBindView extends BaseView {

    /**
     * 成功绑定第三方
     */
    void onThirdBindSuccess(int type);
}
