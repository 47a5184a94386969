/*
 * An immutable holder: the four values are set once in the constructor and only read afterwards.
 * Null is accepted and returned as given.
 */
package com.app.common_mg.bean;

/**
 * The logged-in user handed to KyLoginCallBack.onLoginSuccess.
 */
public class KyUserInfo {
    private final String username, userId, accessToken, gameUrl;

    public KyUserInfo(String username, String userId, String accessToken, String gameUrl) {
        this.username = username;
        this.userId = userId;
        this.accessToken = accessToken;
        this.gameUrl = gameUrl;
    }

    public String getUsername() { return username; }

    public String getUserId() { return userId; }

    public String getAccessToken() { return accessToken; }

    public String getGameUrl() { return gameUrl; }
}
