// Stand-in for the Facebook SDK's AccessToken: the token of a login and the current one.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final long expiresAt;

    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAt = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * This stub only sets a static field, while the Facebook SDK also saves the token so that it
     * outlasts the process.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
