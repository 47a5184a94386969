// Stand-in for the LINE SDK's LineLoginApi: gives the login Intent and reads the result Intent
// (no data: CANCEL; EXTRA_TOKEN: SUCCESS; otherwise INTERNAL_ERROR).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_SCOPES = "scopes";
    /** true when the login goes through the LINE app, false for the web login. */
    public static final String EXTRA_APP_AUTH = "app_auth";
    public static final String EXTRA_TOKEN = "access_token";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent(channelId, params, true);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent(channelId, params, false);
    }

    private static Intent loginIntent(String channelId, LineAuthenticationParams params, boolean appAuth) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes).putExtra(EXTRA_APP_AUTH, appAuth);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        // A null Intent gives CANCEL in this stub, while the LINE SDK reports it as
        // INTERNAL_ERROR.
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)));
    }
}
