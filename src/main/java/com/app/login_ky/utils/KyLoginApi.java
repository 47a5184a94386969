/*
 * Runs third-party sign-in with Facebook, Google, LINE or Twitter and reports each outcome to one
 * OnThirdLoginListener as a JSON string of tokens and ids, a failure message, or a cancel.
 * thirdLogin stores the listener, the login type and the activity in the shared singleton, then
 * starts the provider flow. The host activity must pass its onActivityResult to this class, which
 * routes by request code to the Google, LINE or Twitter handler, or for any other code to the
 * Facebook callback manager. Because this state is shared, a new thirdLogin call replaces the
 * listener and type that a pending result will use.
 */
package com.app.login_ky.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.app.commom_ky.utils.MetaUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 第三方登录工具类
 */
public class KyLoginApi {

    /**
     * These request codes tag the startActivityForResult calls so onActivityResult can tell which
     * provider answered. They must differ from each other and from Twitter's default request code,
     * because the first matching branch wins.
     */
    private static final int Google_Request_Code = 10002;
    private static final int Line_Request_Code = 10003;
    private static final int huawei_Request_Code = 10004;

    /**
     * The listener is set on every thirdLogin call and read later by the result handlers. Most
     * handlers call it without a null check, so thirdLogin must be given a non-null listener.
     */
    private OnThirdLoginListener mListener;
    private ThirdLoginType mLoginType;
    private static KyLoginApi mLoginApi;
    /**
     * The launching activity, kept so that the LINE and Twitter flows, which run after the switch,
     * can start activities and read meta data.
     */
    private Activity context;
    private TwitterAuthClient mTwitterAuthClient;

    /**
     * Recreated on every Facebook login. It receives any result code that no other branch of
     * onActivityResult claims.
     */
    private CallbackManager callbackManager; //facebook登录回调

    /**
     * Reloaded from meta data at the start of each LINE login.
     */
    private String lineChannelID = "";

    public enum ThirdLoginType {
        Login_Tag_Naver, Login_Tag_FaceBook, Login_Tag_Google, Login_Tag_Line, Login_Tag_Twitter, Login_Tag_HuaWei
    }

    private KyLoginApi() {

    }

    /**
     * Creates the shared instance on first use. The second null check inside the class lock stops
     * two threads that both passed the first check from building two instances.
     */
    public static KyLoginApi getInstance() {
        if (mLoginApi == null) {
            synchronized (KyLoginApi.class) {
                if (mLoginApi == null) {
                    mLoginApi = new KyLoginApi();

                }
            }
        }
        return mLoginApi;
    }


    /**
     * Records the listener, type and activity before dispatching, because the asynchronous
     * callbacks and onActivityResult read them later through the fields.
     */
    public void thirdLogin(Activity activity, final ThirdLoginType loginType, OnThirdLoginListener listener) {
        mListener = listener;
        mLoginType = loginType;
        context = activity;
        switch (loginType) {
            case Login_Tag_FaceBook:
                // Logging out and clearing the current token first makes Facebook run a fresh
                // sign-in instead of returning the cached session.
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
                // Requests profile, gender and email read permissions. The outcome reaches
                // facebookCallback through callbackManager once onActivityResult forwards it.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_gender", "email"));
                break;

            case Login_Tag_Google:
                String googleServerClientId = MetaUtils.getGoogleServerClientId(activity);
                // Without a server client id the ID token cannot be requested, so the login stops
                // here and the listener is never called.
                if (googleServerClientId.isEmpty()) {
                    Log.e("KyLoginApi", "请设置google登录requestIdToken所需要的server_client_id,否则无法获取用户的Id_Token");
                    return;
                }
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestId()
                        .requestIdToken(googleServerClientId)
                        .build();
                // Build a GoogleSignInClient with the options specified by gso.
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
                // Signing out of the client before getting the sign-in intent lets the user pick
                // an account again instead of reusing the last one.
                mGoogleSignInClient.signOut();

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result comes back through onActivityResult under Google_Request_Code and is
                // parsed in handleGoogleResult.
                activity.startActivityForResult(signInIntent, Google_Request_Code);
                break;
            case Login_Tag_HuaWei:
                huaweiLogin();
                break;
            case Login_Tag_Line:
                lineLogin();
                break;
            case Login_Tag_Twitter:
                twitterLogin();
                break;


        }
    }

    private void lineLogin() {
        lineChannelID = MetaUtils.getLineChannelId(context);
        Intent loginIntent;
        // When the LINE app is installed, the intent may authenticate through the app. Otherwise
        // the login skips app authentication. Both variants ask only for the profile scope.
        if (checkApkExist(context, "jp.naver.line.android")) {  //检测是否安装line应用
            loginIntent = LineLoginApi.getLoginIntent(
                    context,
                    lineChannelID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());
        } else {
            loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(
                    context,
                    lineChannelID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());
        }
        // The result returns under Line_Request_Code and is read by handleLineResult.
        context.startActivityForResult(loginIntent, Line_Request_Code);
    }

    /**
     * Returns true when the package manager knows the package, including packages flagged by
     * GET_UNINSTALLED_PACKAGES. A null name or any lookup exception, such as NameNotFoundException
     * for an unknown package, yields false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null)
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;

    }


    /**
     * Twitter is configured on every call from the meta params "TWITTER_APIKEY" and
     * "TWITTER_SECRET", with debug logging on. The result must reach handleTwitterResult through
     * onActivityResult.
     */
    public void twitterLogin() {
        // Twitter is initialized from scratch on each call, and a new auth client is built, so the
        // client held in mTwitterAuthClient always belongs to the latest attempt.
        TwitterConfig config = new TwitterConfig.Builder(context)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(MetaUtils.getSolmeraParam(context, "TWITTER_APIKEY"), MetaUtils.getSolmeraParam(context, "TWITTER_SECRET")))
                .debug(true)
                .build();
        Twitter.initialize(config);
        mTwitterAuthClient = new TwitterAuthClient();
        // This callback fires only after handleTwitterResult has forwarded the activity result to
        // the same client instance.
        mTwitterAuthClient.authorize(context, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {

                TwitterAuthToken authToken = twitterSessionResult.data.getAuthToken();
                JSONObject json = new JSONObject();
                try {
                    json.put("authToken", authToken.token);
                    json.put("authTokenSecret", authToken.secret);
                    json.put("userName", twitterSessionResult.data.getUserName());
                    // The numeric user id is turned into a string, so an id of 12345 is stored as
                    // "12345" rather than as a JSON number.
                    json.put("userId", twitterSessionResult.data.getUserId() + "");
                    mListener.onLoginSuccess(json.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("twitter login fail");
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(TwitterException e) {
                mListener.onLoginFailure("twitter login fail");

            }
        });
    }

    /**
     * Each delivered result triggers exactly one of these methods. onLoginSuccess also receives
     * the type saved by thirdLogin, so a single listener can serve several providers.
     */
    public interface OnThirdLoginListener {
        void onLoginSuccess(String info, ThirdLoginType loginType);

        void onLoginFailure(String error);

        void onLoginCancel();
    }


    /**
     * Nothing is handled until thirdLogin has set a type, because mLoginType starts as null. Every
     * type except Login_Tag_Naver passes this check, so from then on the request code alone picks
     * the handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLoginType == ThirdLoginType.Login_Tag_Google ||
                mLoginType == ThirdLoginType.Login_Tag_FaceBook ||
                mLoginType == ThirdLoginType.Login_Tag_Line ||
                mLoginType == ThirdLoginType.Login_Tag_HuaWei ||
                mLoginType == ThirdLoginType.Login_Tag_Twitter) {
            if (requestCode == Google_Request_Code) {
                // A null Google intent is dropped without notifying the listener.
                if (data != null) {
                    handleGoogleResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
                }

            } else if (requestCode == Line_Request_Code) {
                handleLineResult(data);
            } else if (requestCode == huawei_Request_Code) {
                // 华为登录结果不做处理
            } else if (requestCode == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
                handleTwitterResult(requestCode, resultCode, data);
            } else {
                // Facebook's login activity returns with its own request code, so unmatched codes
                // go to the callback manager, which passes Facebook results on to
                // facebookCallback.
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    private void huaweiLogin() {

    }

    int doubleCheck=0;
    /**
     * On success, sends the account id and the ID token. The token is present because
     * requestIdToken was set when the sign-in options were built.
     */
    private void handleGoogleResult(GoogleSignInResult result) {
        if (result.isSuccess()) {

            // The signed in account is stored in the result.
            GoogleSignInAccount signedInAccount = result.getSignInAccount();
            if (null != signedInAccount) {
                JSONObject json = new JSONObject();
                try {
                    json.put("userID", signedInAccount.getId());
                    json.put("idToken", signedInAccount.getIdToken());
                    mListener.onLoginSuccess(json.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("google login fail");
                    e.printStackTrace();
                }
            } else {
                mListener.onLoginFailure("google login fail");
            }
        } else if (result.getStatus() == Status.RESULT_CANCELED || result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            mListener.onLoginCancel();
        } else {
            mListener.onLoginFailure("google login fail");
        }
    }

    /**
     * The Twitter flow can finish only through the client that started it. When twitterLogin has
     * not run on this instance, failure is reported instead.
     */
    private void handleTwitterResult(int requestCode, int resultCode, Intent data) {
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else {
            mListener.onLoginFailure("twitter login fail");
        }
    }

    /**
     * Success sends only the access token string. CANCEL maps to onLoginCancel, and every other
     * response code maps to a generic failure.
     */
    private void handleLineResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
            JSONObject json = new JSONObject();
            String accessToken = result.getLineCredential().getAccessToken().getTokenString();
            try {
                json.put("accessToken", accessToken);
                mListener.onLoginSuccess(json.toString(), mLoginType);
            } catch (JSONException e) {
                mListener.onLoginFailure(e.toString());
                e.printStackTrace();
            }
        } else if (result.getResponseCode() == LineApiResponseCode.CANCEL) {
            mListener.onLoginCancel();
        } else {

            mListener.onLoginFailure("line login fail");

        }
    }

    //call facebook登录回调
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {



        @Override
        public void onSuccess(LoginResult loginResult) {
            // The success JSON carries accessToken and userID, the same keys onCancel uses when it
            // turns a cancel into a success.
            if (loginResult != null) {
                JSONObject jsonResult = new JSONObject();
                try {
                    jsonResult.put("accessToken", loginResult.getAccessToken().getToken());
                    jsonResult.put("userID", loginResult.getAccessToken().getUserId());
                    mListener.onLoginSuccess(jsonResult.toString(), mLoginType);
                } catch (JSONException jsonException) {
                    mListener.onLoginFailure("facebook login fail");
                    jsonException.printStackTrace();
                }

            } else {
                mListener.onLoginFailure("facebook login fail");
            }

        }

        @Override
        public void onCancel() {

            // A cancel can still leave an unexpired current token. In that case it is reported as
            // a success with the same JSON shape as onSuccess, and only otherwise as a cancel.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if(isLoggedIn){
                JSONObject jsonResult = new JSONObject();
                try {
                    jsonResult.put("accessToken", accessToken.getToken());
                    jsonResult.put("userID", accessToken.getUserId());
                    mListener.onLoginSuccess(jsonResult.toString(), mLoginType);
                }catch (JSONException e){
                    e.printStackTrace();
                    mListener.onLoginCancel();
                }
            }else
                if(mListener!=null){
                    mListener.onLoginCancel();
                }
        }

        @Override
        public void onError(FacebookException error) {
            // After an authorization error with a token still present, the user is logged out so
            // that token is not reused on the next attempt. The listener gets the error text
            // either way.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
            if(mListener!=null){
                mListener.onLoginFailure(error.toString());
            }

        }
    };

}
