/*
 * Shows a placeholder game screen and drives the SDK start-up: onCreate starts SolmeRaSdk.init,
 * and only its success callback calls login with the shared loginCallBack. Every SDK answer goes
 * through tell, which appends to the static CALLBACKS list and prints it, so readers of CALLBACKS
 * see the callbacks in the order they arrived. Activity results, touch events and window focus
 * changes are passed on to the SDK alongside the normal Activity handling.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;

import java.util.ArrayList;
import java.util.List;

/** The game's side: init, then login; forwards results, touches and focus to the SDK. */
public class GameActivity extends Activity {
    /** What the game was told by the SDK, in order. */
    public static final List<String> CALLBACKS = new ArrayList<>();

    /**
     * A public field, so GameStart's "call login" step reuses this same callback for later logins.
     */
    public final KyLoginCallBack loginCallBack = new KyLoginCallBack() {
        @Override
        public void onLoginSuccess(KyUserInfo userInfo) {
            tell("onLoginSuccess user=" + userInfo.getUsername() + " id=" + userInfo.getUserId()
                    + " token=" + userInfo.getAccessToken());
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            tell("onLoginFailure " + code + " " + msg);
        }

        @Override
        public void onLogout() {
            tell("onLogout");
        }

        @Override
        public void exitGame() {
            tell("exitGame");
        }
    };

    /**
     * Static, so callbacks created outside this Activity, as in GameStart, record to the same
     * list.
     */
    public static void tell(String callback) {
        CALLBACKS.add(callback);
        System.out.println("GAME <- " + callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("The game");
        setContentView(game);
        SolmeRaSdk.init(getApplication(), new KyInitCallBack() {
            @Override
            public void onInitSuccess() {
                tell("onInitSuccess");
                // Login starts only from the init success callback, so an init failure never
                // reaches login.
                SolmeRaSdk.login(loginCallBack, GameActivity.this);
            }

            @Override
            public void onInitFailure(int code, String msg) {
                tell("onInitFailure " + code + " " + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so the SDK sees results of Activities it started with this Activity as
        // host.
        SolmeRaSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees each touch before normal dispatch; its return value is ignored, so it
        // cannot consume the event.
        SolmeRaSdk.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SolmeRaSdk.onWindowFocusChanged(hasFocus);
    }
}
