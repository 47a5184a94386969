/*
 * Exposes the SDK's account, sharing and upgrade actions to the game through one object: init
 * resets the login flag and starts the heartbeat and advertising workers, and login either
 * auto-logs in from the cached user or opens the protocol or login page. The static
 * CommonPartyInit.isLoginSuccess flag is shared state: logout and a pending account deletion clear
 * it, a confirmed restore sets it, and the float ball and customer service act only while it is
 * true. login stores the game's callback in Delegate so that logout can later notify it.
 * shareFacebook creates callbackManager, and onActivityResult must forward results to it.
 */
package com.app.login_ky;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.dana.AdvertisingThread;
import com.app.commom_ky.dana.HeartPollMgr;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.config.AppUpgradeInfo;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.RedDotBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.global.SDKConfig;
import com.app.commom_ky.http.callback.AppCompatCallback;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.FileUtil;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.LoadingUtils;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.utils.ToolUtils;
import com.app.commom_ky.utils.UrlEncodeUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.utils.xxtea.XXUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.commom_ky.view.KyUpdataDialog;
import com.app.pay_ky.ui.web.KyWebActivity;
import com.app.login_ky.callback.BaseExitCallBack;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.callback.ShareCallback;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.custom_new.FindBackDetailFragment;
import com.app.login_ky.ui.custom_new.FindCustomFragment;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.protocol.ProtocolActivity;
import com.app.login_ky.ui.protocol.ProtocolDetailActivity;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;
import com.app.login_ky.utils.FloatUtil;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.view.FloatView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

public class BaseAnchor {
    /**
     * Holds the protocol page that login creates while agreement is still pending; each such login
     * call replaces it.
     */
    private ProtocolActivity protocolActivity;

    public void init() {
        // Clearing the flag first keeps the float ball and customer service off until a login or
        // restore sets it again.
        CommonPartyInit.isLoginSuccess = false;
        //初始化相关信息
        HeartPollMgr heartPollMgr = new HeartPollMgr();
        // Each init call creates and starts new HeartPollMgr and AdvertisingThread instances.
        heartPollMgr.start();
        AdvertisingThread advertisingThreadMgr = new AdvertisingThread();
        advertisingThreadMgr.start();
    }

    public void login(BaseLoginCallBack mLoginCallBack) {
        // Login needs a visible activity; without one it only logs an error and returns before
        // storing the callback or sending activation.
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null) {
            KyLog.e("获取栈顶Activity失败");
            return;
        }
        // Stored statically so that logout, called later on any BaseAnchor, can reach it through
        // onLoginChange.
        Delegate.mLoginCallBack = mLoginCallBack;
        //激活
        SDKDanaClient.sdkActivation();
        //判断是否登录
        LoginInfoBean mLoginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        // Only a cached user with a non-empty login code and user id takes the auto-login path;
        // any other case goes to the protocol or login page below.
        if (mLoginInfoBean != null && !mLoginInfoBean.getLogin_code().isEmpty() && !mLoginInfoBean.getUser_id().isEmpty()) {
            new LoginPresenter(new LoginView() {
                @Override
                public void showLoadingView() {
                    LoadingUtils.getInstance().showLoading(activity);
                }

                @Override
                public void dismissLoadView() {
                    LoadingUtils.getInstance().dismissLoading();
                }

                @Override
                public void showToast(int msgResId) {

                }

                @Override
                public void showToast(String msg) {
                    ToastUtils.showShortToast(activity, msg);
                }

                @Override
                public void loginComplete(String accountName, String accountType, LoginBean loginBean) {
                    // The welcome toast is shown first; when the server marks the account as
                    // pending deletion (delete_account == 1), the login flag is cleared again and
                    // the restore-or-logout dialog decides the outcome.
                    KyEnterGameToast.showShortToast(activity, accountName, accountType);
                    //判断是否需要恢复账号
                    if (loginBean.getDelete_account() == 1) {
                        //禁止游戏内操作
                        CommonPartyInit.isLoginSuccess = false;
                        showDeleteTip(loginBean, activity);
                    }
                }

                @Override
                public void loginFail() {
                    // If the protocol switch is 1 and the agreement value is still 0, the protocol
                    // page opens instead of the login page; the no-cache branch below repeats the
                    // same check.
                    if (AppSharedPreferences.getInt("SW_PROTOOL") == 1 && AppSharedPreferences.getInt("SW_PROTOOL_AGREE") == 0) {
                        protocolActivity = new ProtocolActivity(activity);
                        protocolActivity.show();
                        return;
                    }
                    LoginHomeActivity.getInstance(activity, LoginHomeActivity.KY_START_LOGIN_CODE).show();
                }

                @Override
                public void loadDataFail(String errorMsg) {

                }
            }).autoLogin(mLoginInfoBean.getUser_id(), mLoginInfoBean.getLogin_code(), mLoginInfoBean.getAccount_type());
        } else {
            // The login-page choice is reported before either page opens, so it is sent even when
            // the protocol page takes over.
            SDKDanaClient.ChooseLoginPage();
            //展示登录界面
            if (AppSharedPreferences.getInt("SW_PROTOOL") == 1 && AppSharedPreferences.getInt("SW_PROTOOL_AGREE") == 0) {
                protocolActivity = new ProtocolActivity(activity);
                protocolActivity.show();
                return;
            }
            LoginHomeActivity.getInstance(activity, LoginHomeActivity.KY_START_LOGIN_CODE).show();
        }
    }

    /**
     * 获取账户红点信息
     */
    public void getAccountRedDot(Context context) {
        // appid and token are signed first and the sign is added afterwards, so the sign does not
        // cover itself; the whole map then goes through XXUtils.getXXTEAMap and is sent with the
        // xxtea encrypt-type header.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("appid", SDKSetUtils.getAppId());
        hashMap.put("token", UserInfoOperateUtil.getToken());
        String signStr = SignUtils.getSignParams(hashMap);
        hashMap.put("sign", signStr);
        // With no network nothing is sent, and unlike the error path the float ball is not shown.
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            OkGo.<RedDotBean>post(HttpInterfaceConfig.getHttpApiUrl(HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_redDot))
                    .tag(this)
                    .params(XXUtils.getXXTEAMap(hashMap))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<RedDotBean>(RedDotBean.class) {
                        @Override
                        public void onSuccess(Response<RedDotBean> response) {
                            //保存数据
                            UserInfoOperateUtil.saveRedDot(response.body().getData());
                            //展示浮标
                            showFloatBall(context);
                            // Success and error both show the float ball, so a failed request only
                            // skips saving the red-dot data; the cast requires callers to pass an
                            // Activity, otherwise a ClassCastException is thrown.
                            ToolUtils.hideBottomUIMenu((Activity) context);
                        }

                        @Override
                        public void onError(Response<RedDotBean> response) {
                            super.onError(response);
                            //展示浮标
                            showFloatBall(context);
                            ToolUtils.hideBottomUIMenu((Activity) context);
                        }
                    });
        }
    }

    /**
     * The body text is the server's delete_msg and the other texts are string resources looked up
     * by name; confirm starts a restore and cancel logs out.
     */
    private void showDeleteTip(LoginBean loginBean, Activity activity) {
        String title = activity.getString(ResourceUtils.getStringId("ky_account_status"));
        String content = loginBean.getDelete_msg();
        String confirmText = activity.getString(ResourceUtils.getStringId("ky_account_resume"));
        String cancelText = activity.getString(ResourceUtils.getStringId("ky_cancel"));
        KyChangeAccountDialog mChangeAccountDialog = new KyChangeAccountDialog(activity, title, content, confirmText, cancelText);
        mChangeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                //恢复账号
                accountRestore(activity);
            }

            @Override
            public void onCancel() {
                logout(activity);
            }
        });
        mChangeAccountDialog.show();
    }

    /**
     * 账号恢复
     */
    private void accountRestore(Context context) {
        // Only a success reported as OPERATE_DELETE_RESTORE sets the login flag back to true; a
        // load failure logs the user out, and the remaining view callbacks do nothing.
        AccountOperatePresenter accountOperatePresenter = new AccountOperatePresenter(new AccountOperateView() {
            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void onAccountOperateSuccess(int accountOpType, DeleteInfo deleteInfo) {
                if (accountOpType == AccountOperateView.OPERATE_DELETE_RESTORE) {
                    //允许恢复账户后激活
                    CommonPartyInit.isLoginSuccess = true;
                }
            }

            @Override
            public void onAccountOperateSuccess(int accountOpType) {

            }

            @Override
            public void showToast(String message) {

            }

            @Override
            public void showToast(int msgResId) {

            }

            @Override
            public void loadDataFail(String errorMsg) {
                logout(context);
            }
        });
        accountOperatePresenter.deleteOrRestoreAccount(context, "restore");
    }

    public void showFloatBall(Context context) {
        //开启浮标
        try {
            // The ball appears only while logged in and while BaseDialog.showDialog is false; any
            // exception from FloatUtil is caught and dropped, so callers such as the red-dot
            // callbacks always continue.
            if (CommonPartyInit.isLoginSuccess && !BaseDialog.showDialog) {
                FloatUtil.getInstance().showFloatView(context, new FloatView.OnFloatBallClickListener() {
                    @Override
                    public void onFloatBallClicked() {
                        //浮标点击
                        SDKDanaClient.postClickBall();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭浮标
     */
    public void hideFloatBall(Context context) {
        FloatUtil.getInstance().hideFloatView(context);
    }

    /**
     * Local state is cleared before the network call: cached user deleted, flag reset, logout
     * event posted, the stored login callback notified, ball hidden; the server logout request
     * comes last and its result is ignored, so the client stays logged out even if that request
     * fails.
     */
    public void logout(Context context) {
        //登录信息缓存删除操作
        UserInfoOperateUtil.deleteLoginUser();
        //重置SDK登录状态
        CommonPartyInit.isLoginSuccess = false;
        SDKDanaClient.postEventLogout();
        //登出回调接口统一处理
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        //关闭浮标
        hideFloatBall(context);
        //登出请求
        OkGo.<AppCompatOperateBean>get(HttpInterfaceConfig.getHttpApiUrl(HttpInterfaceConfig.HttpHelperTag.Http_Tag_LogOut))
                .execute(new AppCompatCallback<AppCompatOperateBean>(AppCompatOperateBean.class) {
                    @Override
                    public void onSuccess(Response<AppCompatOperateBean> response) {

                    }
                });
    }

    public void exit(Context context, BaseExitCallBack baseExitCallBack, String title, String content, String confirmText, String cancelText) {
        // Only passes the dialog's two buttons through to the caller's callback; the caller
        // supplies every text shown.
        KyChangeAccountDialog mChangeAccountDialog = new KyChangeAccountDialog(context, title, content, confirmText, cancelText);
        mChangeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                baseExitCallBack.onConfirm();
            }

            @Override
            public void onCancel() {
                baseExitCallBack.onCancel();
            }
        });
        mChangeAccountDialog.show();
    }

    /**
     * Stays null until the first Facebook share, and each share replaces it, so results go to the
     * latest share only.
     */
    private CallbackManager callbackManager;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to KyLoginApi; the Facebook manager receives it only once
        // created, and the two image-picker fragments only when the request code matches their own
        // constant.
        KyLoginApi.getInstance().onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            //用作FB分享回调
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == FindCustomFragment.PHOTO_FROM_GALLERY) {
            FindCustomFragment.onResult(requestCode, resultCode, data);
        }
        if (requestCode == FindBackDetailFragment.PHOTO_FROM_GALLERY_REPLY) {
            FindBackDetailFragment.onResult(requestCode, resultCode, data);
        }
    }


    public void goCustomerServer(Activity activity) {
        // Customer service opens only after a successful login or restore; otherwise a short "not
        // login" toast is shown.
        if (CommonPartyInit.isLoginSuccess) {
            new LoginHomeActivity(activity, LoginHomeActivity.KY_START_CUSTOM_NEW_HOME_CODE).show();
        } else {
            ToastUtils.showShortToast(activity, "not login");
        }
    }

    /**
     * Requires a cached logged-in user, because getLoginUserInfo() is dereferenced with no null
     * check for user id and token.
     */
    public void shareUrl(Activity activity, String userRole,String serverId,String roleId,String serverName) {
        //跳转到游戏分享链接
        //Uri 分享URL地址
        String url = AppSharedPreferences.getString("game_share_page_url", "");
        StringBuilder builder = new StringBuilder();

        HashMap<String, String> map = new HashMap<>();
        map.put("appid", MetaUtils.getAppID(activity));
        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        map.put("token", UserInfoOperateUtil.getLoginUserInfo().getToken());
        map.put("game_id", MetaUtils.getGameID(activity));
        map.put("role_name",  userRole);
        map.put("server_name",  serverName);
        map.put("server_id",  serverId);
        map.put("role_id",  roleId);

        // The sign is computed over the raw values of the eight fields, while the query below
        // URL-encodes only role_name and server_name, so a role name with spaces is signed as
        // typed but sent in encoded form.
        String sign = SignUtils.getSignParams(map);

        builder.append("appid=" + MetaUtils.getAppID(activity)).append("&")
                .append("user_id=" + UserInfoOperateUtil.getLoginUserInfo().getUser_id()).append("&")
                .append("role_name=" + UrlEncodeUtil.encode(userRole)).append("&")
                .append("server_id=" + serverId).append("&")
                .append("role_id=" +roleId).append("&")
                .append("server_name=" + UrlEncodeUtil.encode(serverName)).append("&")
                .append("token=" + UserInfoOperateUtil.getLoginUserInfo().getToken()).append("&")
                .append("game_id=" + MetaUtils.getGameID(activity)).append("&")
                .append("sign=" + sign);

        // The query is appended with "?" in every case; with no stored share URL the result is
        // just "?" plus the parameters.
        url = url + "?" + builder.toString();

        //创建intent对象
        Intent intent = new Intent();
        //设置启动方式
        intent.setAction(Intent.ACTION_VIEW);
        //设置url地址
        intent.setData(Uri.parse(url));
        //判断当前手机中是否有可以进行网页跳转的软件
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // If some app can handle ACTION_VIEW for this URI, the user chooses one from a
            // chooser; otherwise a direct start is tried and ActivityNotFoundException becomes an
            // "url error" toast.
            intent.resolveActivity(activity.getPackageManager());
            //选择浏览器打开
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            if (url == null || url.equals("")) {
                ToastUtils.showShortToast(activity, "url error");
            } else {
                //指定程序去打开URL
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app at all can open the link
                    ToastUtils.showShortToast(activity, "url error");
                }
            }
        }
    }

    public void goProtocolDetail(Activity activity, int protocolType) {
        new ProtocolDetailActivity(activity, protocolType).show();
    }

    public void shareTwitter(Activity activity, String message, String url, File imgFile, ShareCallback shareCallback) {
        // The key and secret are read through MetaUtils and Twitter is initialized on every call,
        // before the composer is built.
        TwitterConfig config = new TwitterConfig.Builder(activity)
                .twitterAuthConfig(new TwitterAuthConfig(MetaUtils.getSolmeraParam(activity, "TWITTER_APIKEY"), MetaUtils.getSolmeraParam(activity, "TWITTER_SECRET")))
                .build();
        Twitter.initialize(config);
        try {
            TweetComposer.Builder share = new TweetComposer.Builder(activity)
                    .text(message);
            // new URL throws on a malformed link and the image lookup can also fail; either error
            // skips show() and is passed to Error as text.
            share.url(new URL(url));
            share.image(FileUtil.getImageContentUri(activity, imgFile));
            share.show();
            // Success is reported as soon as show() returns, not from any result of the composer.
            shareCallback.Success();
        } catch (Exception e) {
            e.printStackTrace();
            shareCallback.Error(e.toString());
        }
    }

    public boolean isNeedShareGameUrl() {
        // Reads the stored game_share_page flag, with false as the default when nothing is stored.
        return AppSharedPreferences.getBoolean("game_share_page", false);
    }

    public void shareFacebook(Activity activity, String tagText, String shareUrl, ShareCallback shareCallback) {
        //1. 初始化SDK
        FacebookSdk.setApplicationId(activity.getString(ResourceUtils.getStringId("facebook_app_id")));
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        //2. 创建回调数据
        callbackManager = CallbackManager.Factory.create();
        //3. 分享
        ShareDialog shareDialog = new ShareDialog(activity);
        // These callbacks fire only when onActivityResult forwards the result to this
        // callbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                //分享成功
                shareCallback.Success();
            }

            @Override
            public void onCancel() {
                //取消
                shareCallback.Cancel();
            }

            @Override
            public void onError(FacebookException error) {
                //分享失败
                shareCallback.Error(error.toString());
            }
        });
        //分享内容
        ShareDialog.show(activity, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tagText).build()).build());
    }

    public KyUpdataDialog getKyUpdataDialog(Response<AppUpgradeInfo>response,Activity activity) {
        // Only the exact string "1" makes the update forced; any other value, such as "0", makes
        // it optional.
        boolean isForce = response.body().getData().getIs_force().equals("1");
        KyUpdataDialog dialog = new KyUpdataDialog(activity,response.body().getData().getTitle(),response.body().getData().getContent(),activity.getString(ResourceUtils.getStringId("ky_confirm")),activity.getString(ResourceUtils.getStringId("ky_cancel")),isForce);
        // The dialog cannot be cancelled by the back key; confirm opens the update URL in
        // KyWebActivity and cancel dismisses it.
        dialog.setCancelable(false);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                new KyWebActivity(activity,response.body().getData().getUrl(),true).show();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //检查应用更新
    public void initUpgrade(Activity activity){
        // appid, the app version code and the SDK version are signed and sent as plain GET
        // parameters; unlike the red-dot request, this one is neither passed through XXUtils nor
        // skipped when there is no network.
        HashMap<String, String> hashMap = new HashMap();
        //添加app包名
        hashMap.put("appid", SDKSetUtils.getAppId());
        //添加app版本号
        hashMap.put("app_version", SDKSetUtils.getAppVersionCode() + "");
        //添加sdk版本号
        hashMap.put("sdk_version", SDKConfig.sdk_version);
        //添加签名
        String signStr = SignUtils.getSignParams(hashMap);
        hashMap.put("sign", signStr);
        OkGo.<AppUpgradeInfo>get(HttpInterfaceConfig.getHttpApiUrl(HttpInterfaceConfig.HttpHelperTag.Http_Tag_App_Info))
                .params(hashMap)
                .execute(new AppCompatCallback<AppUpgradeInfo>(AppUpgradeInfo.class) {
                    @Override
                    public void onSuccess(Response<AppUpgradeInfo> response) {
                        //有更新信息时弹出更新框
                        if(response.body().getData() != null){
                            // A null data object means there is no update, so no dialog appears;
                            // errors are left to the base callback.
                            getKyUpdataDialog(response,activity).show();
                        }
                    }
                    @Override
                    public void onError(Response<AppUpgradeInfo> response) {
                        super.onError(response);
                    }
                });
    }
}
