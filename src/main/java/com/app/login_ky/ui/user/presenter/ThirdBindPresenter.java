/*
 * Presenter that runs a third-party sign-in through KyLoginApi. On success it posts the same
 * parameters LoginPresenter.thirdLoginParams builds to the third-party upgrade tag. The
 * three-argument success handler reads the sent "channel" back from params to set the account
 * type. It then stores the returned LoginBean and reports the numeric channel to the view.
 */
package com.app.login_ky.ui.user.presenter;

import android.app.Activity;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.utils.KyLoginApi;

import java.util.Map;

/**
 * Upgrades the guest account to a third-party account: signs in with the provider, then sends the
 * same keys as a third-party login to the upgrade endpoint and keeps the returned account.
 */
public class ThirdBindPresenter extends BasePresenter<ThirdBindView> {
    public ThirdBindPresenter(ThirdBindView mvpView) {
        super(mvpView);
    }

    public void thirdBind(Activity activity, KyLoginApi.ThirdLoginType thirdLoginType) {
        // The provider sign-in reports back through this listener; nothing is sent to the server
        // until onLoginSuccess.
        KyLoginApi.getInstance().thirdLogin(activity, thirdLoginType, new KyLoginApi.OnThirdLoginListener() {
            @Override
            public void onLoginSuccess(String tokenInfo, KyLoginApi.ThirdLoginType type) {
                // Only success continues to the upgrade request. Cancel and failure just toast,
                // with no loading view shown.
                bind(tokenInfo, type);
            }

            @Override
            public void onLoginCancel() {
                getMvpView().showToast(ResourceUtils.getStringId("ky_user_cancel"));
            }

            @Override
            public void onLoginFailure(String error) {
                getMvpView().showToast(error);
            }
        });
    }

    private void bind(String tokenInfo, KyLoginApi.ThirdLoginType type) {
        getMvpView().showLoadingView();
        // Loading starts only here, after the provider has returned a token.
        new AppCompatRepository().doPostRequestData(LoginPresenter.thirdLoginParams(tokenInfo, type),
                HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade, LoginBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response, Map<String, String> params) {
        // The base handling runs first, for every tag, before this presenter checks its own.
        super.onLoadDataSuccess(tag, response, params);
        // Answers to any other tag stop here without closing the loading view.
        if (tag != HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade) {
            return;
        }
        getMvpView().dismissLoadView();
        LoginBean bean = (LoginBean) response.getData();
        // With no data, a toast is shown and the stored account is left unchanged.
        if (bean == null) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
            return;
        }
        // The show name is set to the returned username.
        bean.setShow_name(bean.getUsername());
        // The account type comes from the channel value that was sent, not from the response.
        LoginPresenter.setThirdAccountType(bean, params.get("channel"));
        UserInfoOperateUtil.upgradeAccount(bean);
        SDKDanaClient.sendUpaccount();
        // The sent "channel" must be a numeric string; Integer.parseInt throws otherwise. Its
        // integer value is what onThirdBindSuccess receives.
        getMvpView().onThirdBindSuccess(Integer.parseInt(params.get("channel")));
    }

    /**
     * Left empty: this presenter handles results only in the overload that also receives the sent
     * params.
     */
    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
    }

    @Override
    public void loadDataFail(String errorMsg) {
        // Failure closes the loading view after the base failure handling.
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
