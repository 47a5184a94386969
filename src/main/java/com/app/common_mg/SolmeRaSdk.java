/*
 * Static entry point that game code calls for init, login, payment, float ball, event reporting,
 * sharing, protocols and exit. Two static anchors hold the work: BaseAnchor for account, float
 * ball, upgrade, sharing and protocol screens, and PayAnchor for payment and rewards; most methods
 * just forward to one of them and do nothing when it is still null. Both init and login (before
 * init has completed) load config through CommonPartyInit.init, and on success create each missing
 * anchor and register the lifecycle and foreground listeners once per Application. pay needs a
 * saved login and builds an OrderPayInfo from KyPayInfo plus the login user id, saving role info
 * before handing off. attachBaseContext and setHwApplication can create the pay anchor before
 * config loads, and the config callbacks keep that instance.
 */
package com.app.common_mg;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.CrashHandler;
import com.app.commom_ky.utils.DeviceInfo;
import com.app.commom_ky.utils.FloatNoDisplayUtil;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.LoadingUtils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.ToolUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyExitCallBack;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.common_mg.inters.KySdkCallBack;
import com.app.common_mg.utils.CheckPayUtil;
import com.app.common_mg.utils.ForegroundCallbacks;
import com.app.login_ky.BaseAnchor;
import com.app.login_ky.callback.BaseExitCallBack;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.ShareCallback;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.dialog.KyUpgradeActivityDialog;
import com.app.login_ky.utils.FloatUtil;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;
import com.solmera.pay.DeterminePayAnchor;
import com.solmera.pay.PayCenterActivity;

import java.io.File;
import java.util.Map;

public class SolmeRaSdk {

    /**
     * Set on the first config success in init or login; until then every forwarding method finds
     * it null and returns quietly or only logs.
     */
    private static BaseAnchor mBaseAnchor;
    /**
     * May already exist from attachBaseContext or setHwApplication before config loads, which is
     * why both config callbacks create it only when null; pay, checkReward and sendReward depend
     * on it.
     */
    private static PayAnchor mPayAnchor;
    /**
     * Start of the current foreground or background interval in epoch milliseconds; each switch
     * reports the time since it and then resets it.
     */
    private static long stayTimeStamp;
    // the Application the foreground listener and the float ball's callbacks were registered on
    private static Application foregroundApp, floatBallApp;
    /**
     * Holds the most recent upgrade dialog opened by isAccountUpgrade; each new prompt replaces
     * it.
     */
    static KyUpgradeActivityDialog kyUpgradeActivityDialog;

    /**
     * Returns at once; kyInitCallBack hears about success or failure later, from the config
     * callback. The crash handler, SDKDanaClient.init and remedyOrder run right after config is
     * requested, without waiting for its result.
     */
    public static void init(final Application context, final KyInitCallBack kyInitCallBack) {
        /**
         * 初始化获取GPSADID
         */
        SDKDanaClient.getGPSAdid(context);
        CommonPartyInit.init(context, new OnSDKConfigCallback() {
            @Override
            public void onConfigSuccess() {
                // The null checks keep one anchor each even when config succeeds more than once or
                // the pay anchor was made earlier by attachBaseContext.
                if (mBaseAnchor == null) {
                    mBaseAnchor = new BaseAnchor();
                    mBaseAnchor.init();
                }

                if (mPayAnchor == null) {
                    mPayAnchor = new DeterminePayAnchor();
                }
                // Both registrations are guarded per Application, so repeating init on the same
                // Application adds no duplicate listeners.
                floatBallInit(context);
                sendDanaForeground(context);

                Activity activity = ActivityStack.getTopActivity();
                LoginHomeActivity.setLoginHomeActivityNull();
                // An exception from the upgrade check is printed and rethrown, so onInitSuccess is
                // not called in that case.
                try {
                    initUpgrade(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

                if (kyInitCallBack != null) {
                    kyInitCallBack.onInitSuccess();
                }
            }

            @Override
            public void onConfigFail(int code) {
                if (kyInitCallBack != null) {
                    // The config error code is dropped; the caller always gets -1 with a fixed
                    // network message.
                    kyInitCallBack.onInitFailure(-1, "the internet connection failed");
                }

                KyLog.e("sdk init fail");
            }
        });
        //异常错误捕获
        CrashHandler.getInstance().init(context);
        SDKDanaClient.init(context);
        OrderCheckUtil.remedyOrder();
    }

    private static void sendDanaForeground(Application context) {
        // Only the first call on an Application listens: a later config success is no switch and
        // keeps the interval.
        if (foregroundApp == context) {
            return;
        }
        foregroundApp = context;
        // The clock starts at registration, so the first report measures from here to the first
        // switch.
        stayTimeStamp = System.currentTimeMillis();
        // 监听系统切换前后台
        ForegroundCallbacks.init(context).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                // Reports time spent in the background: background at t=1000 ms and foreground
                // again at t=61000 ms posts 60000, then restarts the clock at 61000.
                SDKDanaClient.postEventEnterFront(System.currentTimeMillis() - stayTimeStamp);
                stayTimeStamp = System.currentTimeMillis();
            }

            @Override
            public void onBecameBackground() {
                // Mirror of the foreground case: the posted value is the time spent in the
                // foreground since the last switch.
                SDKDanaClient.postEventEnterBackground(System.currentTimeMillis() - stayTimeStamp);
                stayTimeStamp = System.currentTimeMillis();
            }
        });
    }

    private static void floatBallInit(Application context) {
        // Only the first call on an Application registers the lifecycle callbacks on it.
        if (floatBallApp == context) {
            return;
        }
        floatBallApp = context;
        FloatNoDisplayUtil.getInstance().addNoDiaplayActivity(PayCenterActivity.class);
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Every paused activity of the app hides the ball; it comes back only through
                // showFloatBall, for example from onWindowFocusChanged when focus returns.
                if (mBaseAnchor != null) {
                    mBaseAnchor.hideFloatBall(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 登录
     */
    public static void login(final KyLoginCallBack callBack, Activity activity) {
        // Without a network and with a callback, login fails at once with -1; with a null callback
        // this check does not stop the call.
        if (!NetworkUtils.isAvailable(CommonPartyInit.mContext) && callBack != null) {
            callBack.onLoginFailure(-1, "the internet connection failed");
            return;
        }
        // When init has not completed, login loads config itself behind a loading view on the
        // given activity; with a null activity nothing runs and no callback is made.
        if (mBaseAnchor == null) {
            if (activity != null) {
                LoadingUtils.getInstance().showLoading(activity);
                CommonPartyInit.init(activity.getApplication(), new OnSDKConfigCallback() {
                    @Override
                    public void onConfigSuccess() {
                        LoadingUtils.getInstance().dismissLoading();
                        if (mBaseAnchor == null) {
                            mBaseAnchor = new BaseAnchor();
                            mBaseAnchor.init();
                        }
                        if (mPayAnchor == null) {
                            mPayAnchor = new DeterminePayAnchor();
                        }
                        // On this path login starts right after the anchors exist; unlike init, no
                        // upgrade check runs here.
                        loginIn(callBack);
                        floatBallInit(activity.getApplication());
                        sendDanaForeground(activity.getApplication());
                    }

                    @Override
                    public void onConfigFail(int code) {
                        LoadingUtils.getInstance().dismissLoading();
                        if (callBack != null) {
                            // Config failure on this path reports 20005, unlike the -1 from init.
                            callBack.onLoginFailure(20005, "SDK initialization failed");
                        }
                    }
                });
                CrashHandler.getInstance().init(activity);
                OrderCheckUtil.remedyOrder();
            }
        } else {
            loginIn(callBack);
        }
    }


    private static void loginIn(final KyLoginCallBack callBack) {
        // Maps base login events onto the game callback: an account change becomes onLogout, and
        // exitGame is passed through.
        mBaseAnchor.login(new BaseLoginCallBack() {
            @Override
            public void onLoginSuccess() {
                // With a null game callback none of this runs, role info included.
                if (callBack != null) {
                    LoginInfoBean infoBean = UserInfoOperateUtil.getLoginUserInfo();
                    // 清除gameRole信息
                    UserInfoOperateUtil.clearGameRoleInfo();
                    if (infoBean != null) {
                        // Success is reported only when saved login info exists; otherwise the
                        // game gets 20003 even though the base login succeeded.
                        callBack.onLoginSuccess(new KyUserInfo(infoBean.getUsername(), infoBean.getUser_id(), infoBean.getAccess_token(), infoBean.getGame_url()));
                        // The account red dot is fetched only after the game has been told about
                        // the login.
                        mBaseAnchor.getAccountRedDot(ActivityStack.getTopActivity());
                    } else {
                        callBack.onLoginFailure(20003, " login fail, Server exception");
                    }
                }
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onLoginFailure(code, msg);
                }
            }

            @Override
            public void onLoginChange() {
                if (callBack != null) {
                    callBack.onLogout();
                }
            }

            @Override
            public void exitGame() {
                if (callBack != null) {
                    callBack.exitGame();
                }
            }
        });
    }


    public static void showFloatBall(Context context) {
        if (mBaseAnchor != null) {
            mBaseAnchor.showFloatBall(context);
        } else {
            KyLog.e("sdk init fail");
        }
        // Runs even before init and casts the context, so callers must pass an Activity.
        ToolUtils.hideBottomUIMenu((Activity) context);
    }

    public static void hideFloatBall(Context context) {
        if (mBaseAnchor != null) {
            mBaseAnchor.hideFloatBall(context);
        } else {
            KyLog.e("sdk init fail");
        }
    }

    public static void dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN expands the float view; every other action is ignored, so forwarding
        // all touches is harmless.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            FloatUtil.getInstance().spreadFloatView();
        }
    }

    /**
     * 支付接口
     *
     * @param mPayInfo 支付信息，不可为空
     */
    public static void pay(final KyPayInfo mPayInfo, final KyPayCallback callback) {

        // Three outcomes: with an anchor and pay info, CheckPayUtil validates and reports its own
        // failure; a null anchor or null pay info with a callback gives 20001; with no callback
        // the call returns silently.
        if (mPayAnchor != null && mPayInfo != null) {
            if (!CheckPayUtil.checkPayInfo(mPayInfo, callback)) {
                return;
            }

        } else if (callback != null) {
            callback.onPayFailure("20001", "Sdk has not init");
            return;
        } else {
            return;
        }

        LoginInfoBean loginInfo = UserInfoOperateUtil.getLoginUserInfo();
        // Payment needs a saved login; without one the game gets 20004 and nothing is saved.
        if (loginInfo == null) {
            if (callback != null) {
                callback.onPayFailure("20004", "Not logged in");
            }
            return;
        }
        OrderPayInfo orderPayInfo = new OrderPayInfo();
        orderPayInfo.setProduct_name(mPayInfo.product_name);
        orderPayInfo.setGoogle_pay_id(mPayInfo.pay_id);
        orderPayInfo.setPay_amount(mPayInfo.pay_amount);
        orderPayInfo.setNotify_url(mPayInfo.notify_url);
        orderPayInfo.setApp_name(SDKSetUtils.getAppName());
        orderPayInfo.setRole_id(mPayInfo.role_id);
        orderPayInfo.setRole_name(mPayInfo.role_name);
        // The order's openuid comes from the saved login, never from KyPayInfo.
        orderPayInfo.setOpenuid(loginInfo.getUser_id());
        orderPayInfo.setServer_id(mPayInfo.server_id);
        orderPayInfo.setApp_order_id(mPayInfo.app_order_id);
        orderPayInfo.setApp_extra1(mPayInfo.app_extra1);
        orderPayInfo.setApp_extra2(mPayInfo.app_extra2);
        orderPayInfo.setPurchase_type(mPayInfo.purchase_type);
        GameRoleBean mGameRoleBean = new GameRoleBean();
        mGameRoleBean.setRoleid(mPayInfo.role_id);
        mGameRoleBean.setRolename(mPayInfo.role_name);
        mGameRoleBean.setServerid(mPayInfo.server_id);
        mGameRoleBean.setServername(mPayInfo.server_name);
        // Saved before the payment starts, so this role stays stored even if the payment later
        // fails.
        UserInfoOperateUtil.saveGameRoleInfo(mGameRoleBean);

        mPayAnchor.pay(orderPayInfo, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                if (callback != null) {
                    callback.onPaySuccess();
                    // The upgrade prompt is only considered when a callback was given and the base
                    // anchor exists.
                    if (mBaseAnchor != null) {
                        isAccountUpgrade();
                    }
                }
            }

            @Override
            public void onPayFailure(String code, String msg) {
                // The float ball is shown again on the top activity only while a login is saved,
                // before the game hears of the failure.
                if (UserInfoOperateUtil.getLoginUserInfo() != null) {
                    SolmeRaSdk.showFloatBall(ActivityStack.getTopActivity());
                }
                if (callback != null) {
                    callback.onPayFailure(code, msg);
                }
            }

            // This event is not passed on to the game.
            @Override
            public void onContactService() {

            }
        });
    }

    public static void isAccountUpgrade() {
        String upgrade_switch = SDKSetUtils.getUpgradeSwitch();
        boolean isUpgrade = UserInfoOperateUtil.isUpgrade();
        // The dialog opens only when the config switch is the string "1", the account is flagged
        // for upgrade and a top activity exists; a switch of "0" does nothing.
        if (upgrade_switch.equals("1") && isUpgrade) {
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null) {
                kyUpgradeActivityDialog = new KyUpgradeActivityDialog(topActivity);
                kyUpgradeActivityDialog.show();
            }


        }
    }

    /**
     * 热更开始
     */
    public static void sendHotUpdateStartEvent() {
        SDKDanaClient.hotStart();
    }

    /**
     * 热更结束
     */
    public static void sendHotUpdateEndEvent() {
        SDKDanaClient.hotEnd();
    }

    /**
     * 游戏事件
     */
    public static void sendGameEvent(Context context, String event, String roleId, String roleName, String serverId, String serverName) {
        // Hiding and then showing the ball after each event puts it back on the given context,
        // which therefore must be an Activity because showFloatBall casts it.
        SDKDanaClient.sendGameEvent(context, event, roleId, roleName, serverId, serverName);
        hideFloatBall(context);
        showFloatBall(context);
    }

    /**
     * 游戏事件
     */
    public static void sendLv2Event(String roleId, String roleName, String serverId) {
        SDKDanaClient.postLV2(roleId, roleName, serverId);
    }

    /**
     * 带参数的游戏事件
     */
    public static void sendGameEvent(Context context, String name, Map<String, Object> map, boolean sendToAdjust) {
        // Unlike the role overload above, this one leaves the float ball alone; sendToAdjust is
        // handed through unchanged.
        SDKDanaClient.objectEvent(context, name, map, sendToAdjust);
    }

    /**
     * FB游戏事件
     */
    public static void sendFBGameEvent(Context context, String name, Map<String, Object> map) {
        SDKDanaClient.sendFBGameEvent(context, name, map);
    }


    /**
     * 退出登录
     */
    public static void logout(Context context) {
        // Before init this does nothing and reports nothing.
        if (mBaseAnchor != null) {
            mBaseAnchor.logout(context);
        }
    }

    /**
     * 推出游戏提示
     */
    public static void exit(final Context context,
                            final KyExitCallBack kyExitCallBack, String title,
                            String content, String confirmText, String cancelText) {
        if (mBaseAnchor != null) {
            // Without the base anchor no dialog opens and kyExitCallBack is never called; when it
            // opens, kyExitCallBack is called with no null check, so callers must pass one.
            mBaseAnchor.exit(context, new BaseExitCallBack() {
                @Override
                public void onConfirm() {
                    kyExitCallBack.onConfirm();
                }

                @Override
                public void onCancel() {
                    kyExitCallBack.onCancel();
                }
            }, title, content, confirmText, cancelText);
        }
    }

    /**
     * 查询商品信息
     */
    public static void checkReward(String reward, final KySdkCallBack callBack) {
        // Before the pay anchor exists no callback is made; once it exists, callBack is called
        // with no null check.
        if (mPayAnchor != null) {
            mPayAnchor.checkReward(reward, new CheckCallBack() {
                @Override
                public void onCallBack(int code, String msg) {
                    callBack.onCallBack(code, msg);
                }
            });
        }
    }

    /**
     * 下发收货
     */
    public static void sendReward(KyPayInfo mPayInfo, final KySdkCallBack callBack) {
        OrderPayInfo orderPayInfo = new OrderPayInfo();
        // Purchase type is fixed at 1 here, where pay copies it from KyPayInfo; no role info is
        // saved on this path.
        orderPayInfo.setPurchase_type(1);
        orderPayInfo.setProduct_name(mPayInfo.product_name);
        orderPayInfo.setGoogle_pay_id(mPayInfo.pay_id);
        orderPayInfo.setPay_amount(mPayInfo.pay_amount);
        orderPayInfo.setNotify_url(mPayInfo.notify_url);
        orderPayInfo.setApp_name(SDKSetUtils.getAppName());
        orderPayInfo.setRole_id(mPayInfo.role_id);
        orderPayInfo.setRole_name(mPayInfo.role_name);
        orderPayInfo.setServer_id(mPayInfo.server_id);
        orderPayInfo.setApp_order_id(mPayInfo.app_order_id);
        orderPayInfo.setApp_extra1(mPayInfo.app_extra1);
        orderPayInfo.setApp_extra2(mPayInfo.app_extra2);
        LoginInfoBean loginInfo = UserInfoOperateUtil.getLoginUserInfo();
        // The login check comes after the order is built; a missing login reports 10000, and a
        // null pay anchor afterwards reports nothing.
        if (loginInfo == null) {
            callBack.onCallBack(10000, "You haven't signed in yet");
            return;
        }
        orderPayInfo.setOpenuid(loginInfo.getUser_id());
        if (mPayAnchor != null) {
            mPayAnchor.sendReward(orderPayInfo, new CheckCallBack() {
                @Override
                public void onCallBack(int code, String msg) {
                    callBack.onCallBack(code, msg);
                }
            });
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mBaseAnchor != null) {
            // Results are forwarded only to the base anchor.
            mBaseAnchor.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static String getUuid() {
        // Returns the advertising id cached in DeviceInfo.GAID, not a freshly generated value.
        return DeviceInfo.GAID;
    }

    public static void goCustomerService(Activity context) {
        if (mBaseAnchor != null) {
            mBaseAnchor.goCustomerServer(context);
        }
    }

    public static void goPersonProtocol(Activity context) {
        if (mBaseAnchor != null) {
            //0 隐私  1 订阅
            mBaseAnchor.goProtocolDetail(context, 0);
        }
    }

    public static void attachBaseContext(Application application) {
        // Can run before init; it creates the pay anchor itself, and the config callbacks keep
        // this instance instead of replacing it.
        if (mPayAnchor == null) {
            mPayAnchor = new DeterminePayAnchor();
        }
        mPayAnchor.attach(application);

    }

    public static void shareUrl(Activity context, String roleName, String serverId, String roleId, String serverName) {
        if (mBaseAnchor != null) {
            try {
                mBaseAnchor.shareUrl(context, roleName, serverId, roleId, serverName);
            } catch (ActivityNotFoundException e) {
                e.getMessage();
            }


        }
    }

    public static boolean isNeedShareGameUrl() {
        // Reports false until the base anchor exists.
        if (mBaseAnchor != null) {
            return mBaseAnchor.isNeedShareGameUrl();
        }
        return false;
    }

    public static void goSubscribeProtocol(Activity context) {
        if (mBaseAnchor != null) {
            // Code 1 opens the subscription protocol, where goPersonProtocol passes 0 for privacy.
            mBaseAnchor.goProtocolDetail(context, 1);
        }
    }

    public static void shareTwitter(Activity context, String message, String url, File file, ShareCallback shareCallback) {
        // Before init the share does not start and shareCallback is never called; the Facebook
        // share below behaves the same way.
        if (mBaseAnchor != null) {
            mBaseAnchor.shareTwitter(context, message, url, file, shareCallback);
        }
    }

    public static void shareFacebook(Activity context, String tagText, String shareUrl, ShareCallback shareCallback) {
        if (mBaseAnchor != null) {
            mBaseAnchor.shareFacebook(context, tagText, shareUrl, shareCallback);
        }
    }

    //////////////////////////Adjust
    public static void initAdjust(Application context) {
        CommonPartyInit.initAdjust(context);
    }

    //////////////////////华为方法
    public static void setHwApplication(Application application) {
        // Same lazy creation as attachBaseContext, then hands the Application to the pay anchor's
        // initOnCreate.
        if (mPayAnchor == null) {
            mPayAnchor = new DeterminePayAnchor();
        }
        mPayAnchor.initOnCreate(application);
    }

    /**
     * Needs mBaseAnchor to be set; its one caller, init's config success, creates it just before.
     */
    private static void initUpgrade(Activity activity){
        mBaseAnchor.initUpgrade(activity);
    }
    public static void onWindowFocusChanged(boolean hasFocus){
        // Acts on the top activity rather than any activity passed in: gaining focus shows the
        // ball and hides the bottom UI, losing focus hides the ball.
        Activity topActivity = ActivityStack.getTopActivity();
        if(hasFocus) {
            SolmeRaSdk.showFloatBall(topActivity);
        }else {
            SolmeRaSdk.hideFloatBall(topActivity);
        }
    }

    public static String getSdkserver() {
        // A fixed literal in code, not read from config.
        return "3.0.1";
    }
}
