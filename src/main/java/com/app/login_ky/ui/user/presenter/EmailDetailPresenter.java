/*
 * Presenter that posts an email to the email bind-info tag. It shows a loading view for the call
 * and hands a non-null EmailDetailBean to the view, or shows a data-error toast. The loading view
 * is closed on both the success and the failure path.
 */
package com.app.login_ky.ui.user.presenter;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.EmailDetailBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.user.view.EmailDetailView;

import java.util.HashMap;

/**
 * Reads what is bound to an email account (auth token, phone), for the forgotten password.
 */
public class EmailDetailPresenter extends BasePresenter<EmailDetailView> {

    public EmailDetailPresenter(EmailDetailView mvpView) {
        super(mvpView);
    }

    public void getEmailDetail(String email) {
        // An empty email gets a toast with no loading view and no request; a null email would
        // throw a NullPointerException here.
        if (email.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        new AppCompatRepository().doPostRequestData(map, HttpHelperTag.Http_Tag_Email_Bind_Info, EmailDetailBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
        // Answers under other tags are ignored and do not close the loading view.
        if (tag == HttpHelperTag.Http_Tag_Email_Bind_Info) {
            getMvpView().dismissLoadView();
            EmailDetailBean bean = (EmailDetailBean) response.getData();
            // A null payload is shown as a data error, not passed to the view.
            if (bean != null) {
                getMvpView().doEmailDetailInfo(bean);
            } else {
                getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
            }
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
