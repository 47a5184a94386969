// Stand-in for the Facebook SDK's LoginManager: starts a login Intent and reads the account from
// the result Intent (extras below) that comes back through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.sdk.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    /** Optional expiry time in epoch millis (long); without it the token does not expire. */
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_ERROR = "error";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the current token is cleared here, while the Facebook SDK's logOut also clears the
     * current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        manager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                callback.onCancel();
                return;
            }
            String id = data.getStringExtra(EXTRA_ID);
            if (id == null) {
                String error = data.getStringExtra(EXTRA_ERROR);
                callback.onError(new FacebookAuthorizationException(error != null ? error : "no account in the login result"));
                return;
            }
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), id, data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    /**
     * This stub does not check the permissions, while the Facebook SDK throws FacebookException
     * when a publish or manage permission is passed.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_APP_ID, FacebookSdk.getApplicationId())
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
