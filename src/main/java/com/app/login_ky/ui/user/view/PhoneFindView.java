/*
 * Callback through which a presenter hands phone-assisted account-finding status to the view.
 */
package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.user.PhoneFindBean;

/**
 * description: 手机帮找状态
 */
public interface PhoneFindView extends BaseView {

    void doPhoneFindInfo(PhoneFindBean bean);
}
