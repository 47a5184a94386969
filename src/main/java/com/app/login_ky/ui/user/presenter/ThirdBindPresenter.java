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
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.utils.KyLoginApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Upgrades the guest account to a third-party account: signs in with the provider, then sends the
 * same keys as a third-party login to the upgrade endpoint and keeps the returned account.
 */
public class ThirdBindPresenter extends BasePresenter<ThirdBindView> {
    private String accountType;

    public ThirdBindPresenter(ThirdBindView mvpView) {
        super(mvpView);
    }

    public void thirdBind(Activity activity, KyLoginApi.ThirdLoginType thirdLoginType) {
        KyLoginApi.getInstance().thirdLogin(activity, thirdLoginType, new KyLoginApi.OnThirdLoginListener() {
            @Override
            public void onLoginSuccess(String tokenInfo, KyLoginApi.ThirdLoginType type) {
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
        // channel, code, redirect_uri and the local account type, as in LoginPresenter
        String[] c;
        switch (type) {
            case Login_Tag_Google:
                c = new String[]{"6", "google", SDKSetUtils.getGoogleCallBack(), "40"};
                break;
            case Login_Tag_FaceBook:
                c = new String[]{"7", "facebook", SDKSetUtils.getFacebookCallBack(), "50"};
                break;
            case Login_Tag_Naver:
                c = new String[]{"9", "naver", null, "60"};
                break;
            case Login_Tag_Line:
                c = new String[]{"10", "line", SDKSetUtils.getLineCallBack(), "70"};
                break;
            case Login_Tag_Twitter:
                c = new String[]{"11", "twitter", SDKSetUtils.getTwitterCallBack(), "80"};
                break;
            default:
                c = new String[]{"13", "huawei", SDKSetUtils.getHuaWeiCallBack(), "140"};
                break;
        }
        getMvpView().showLoadingView();
        accountType = c[3];
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", c[0]);
        map.put("code", c[1]);
        map.put("auth_info", tokenInfo);
        if (c[2] != null) {
            map.put("redirect_uri", c[2]);
        }
        map.put("plat", "0");
        map.put("client_type", "4");
        new AppCompatRepository().doPostRequestData(map, HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade, LoginBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response, Map<String, String> params) {
        super.onLoadDataSuccess(tag, response, params);
        if (tag != HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade) {
            return;
        }
        getMvpView().dismissLoadView();
        LoginBean bean = (LoginBean) response.getData();
        if (bean == null) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
            return;
        }
        bean.setShow_name(bean.getUsername());
        bean.setAccount_type(accountType);
        UserInfoOperateUtil.upgradeAccount(bean);
        SDKDanaClient.sendUpaccount();
        getMvpView().onThirdBindSuccess(Integer.parseInt(params.get("channel")));
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
    }

    @Override
    public void loadDataFail(String errorMsg) {
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
