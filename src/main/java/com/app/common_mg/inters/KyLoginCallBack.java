/*
 * Login results, plus logout and exit-game requests, delivered to the game.
 */
package com.app.common_mg.inters;

import com.app.common_mg.bean.KyUserInfo;

public interface KyLoginCallBack {
    void onLoginSuccess(KyUserInfo userInfo);

    void onLoginFailure(int code, String msg);

    void onLogout();

    void exitGame();
}
