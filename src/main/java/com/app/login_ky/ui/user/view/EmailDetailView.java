/*
 * Callback through which a presenter delivers loaded email detail data.
 */
package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.user.EmailDetailBean;

public interface EmailDetailView extends BaseView {
    void doEmailDetailInfo(EmailDetailBean bean);
}
