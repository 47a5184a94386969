// Stand-in for Google Sign-In's GoogleSignIn: makes clients and names the sign-in Intent and the
// extras of its result Intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TOKEN = "id_token";
    /** Status code (int) of a result without an account, e.g. GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    public static final String EXTRA_STATUS_CODE = "status_code";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
