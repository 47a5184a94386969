// Stand-in for Google Sign-In's GoogleSignInClient: gives the sign-in Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    /** The stand-in keeps no signed-in account, so there is nothing to sign out. */
    public void signOut() {
    }
}
