// Stand-in for Google Sign-In's GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
}
