// Stand-in for Google Sign-In's GoogleSignInApi: reads the account from the result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data.getStringExtra(GoogleSignIn.EXTRA_ID);
        if (id == null) {
            return new GoogleSignInResult(null, new Status(data.getIntExtra(GoogleSignIn.EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(GoogleSignIn.EXTRA_TOKEN)), new Status(0));
    }
}
