package com.app.login_ky.ui.phone.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface VerifyOperateView extends BaseView {
    /**
     * 1 code sent, 2 phone bound, 4 password set, 5 password checked, 6 code verified.
     */
    void onPhoneOperateSuccess(int code);
}
