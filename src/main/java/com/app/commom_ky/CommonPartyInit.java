/*
 * Starts the SDK's shared pieces and fetches its server config. init stores the Application as the
 * static mContext, starts ActivityStack and the HTTP client, then sends the Sdk_Init request; an
 * answer with code 0 and data is saved to SDKSetUtils and shared preferences before
 * onConfigSuccess, any other outcome reaches onConfigFail. initAdjust is the earlier entry from
 * Application start-up that sets the same context and starts Adjust; both write mContext and start
 * ActivityStack, so it is set whichever runs first.
 */
package com.app.commom_ky;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.OkHttpInit;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK start-up: the shared Context, the HTTP client and the server config.
 */
public class CommonPartyInit {
    /**
     * Static Application context read across the SDK; null until init or initAdjust runs.
     */
    public static Context mContext;
    public static boolean isLoginSuccess;

    /**
     * Sets mContext at once (HttpContract reads it when it loads), then asks the server for the
     * config. The callback gets onConfigFail with -1 without network, -2 on a failed request, or
     * the server's code when it refuses.
     */
    public static void init(Application application, final OnSDKConfigCallback callback) {
        mContext = application;
        ActivityStack.init(application);
        OkHttpInit.init(application);
        new AppCompatRepository().doGetRequestData(new HashMap<String, String>(), HttpHelperTag.Http_Tag_Sdk_Init,
                SDKConfigBean.class, new BasePresenter<BaseView>(null) {
                    @Override
                    public boolean isViewAttached(BaseApiResponse body, HttpHelperTag tag, Map<String, String> params) {
                        // A code-0 answer with null data also counts as a failure and reaches
                        // onConfigFail with 0.
                        if (body.getCode() == 0 && body.getData() != null) {
                            return true;
                        }
                        callback.onConfigFail(body.getCode());
                        return false;
                    }

                    @Override
                    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
                        saveConfig(((SDKConfigBean) response).getData());
                        callback.onConfigSuccess();
                    }

                    @Override
                    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
                        callback.onConfigFail(code);
                    }
                });
    }

    /**
     * Keeps the config in SDKSetUtils and copies single settings to preferences under fixed keys;
     * a null pay callback URL is saved as "", and the share-page flag is true only for a non-empty
     * share URL, whose URL is otherwise saved as "".
     */
    private static void saveConfig(SDKConfigBean config) {
        SDKSetUtils.setConfig(config);
        UserInfoOperateUtil.saveFloatPanel(config.getFloat_panel());
        AppSharedPreferences.saveInt("SW_PROTOOL", config.getSw_protocol());
        String payServer = config.getPy_server_callback();
        AppSharedPreferences.saveString("KY_PAY_SERVER_URL", payServer == null ? "" : payServer);
        SDKConfigBean.GameShareBean share = config.getGame_event_share();
        boolean sharePage = share != null && !TextUtils.isEmpty(share.getUrl());
        AppSharedPreferences.saveBoolean("game_share_page", sharePage);
        AppSharedPreferences.saveString("game_share_page_url", sharePage ? share.getUrl() : "");
    }

    /**
     * Runs from Application.onCreate, before init. Sets mContext too, because the ad-id callback
     * of SDKDanaClient.getGPSAdid stores through it, and starts ActivityStack before any Activity.
     */
    public static void initAdjust(Application application) {
        mContext = application;
        ActivityStack.init(application);
        // The token is read through MetaUtils under the name app_token, and the environment is
        // always production.
        Adjust.onCreate(new AdjustConfig(application, MetaUtils.getAdjustParam(application, "app_token"),
                AdjustConfig.ENVIRONMENT_PRODUCTION));
    }
}
