package com.app.login_ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Game.tapWay;
import static testsupport.Screen.click;
import static testsupport.Screen.clickText;
import static testsupport.Screen.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.app.common_mg.SolmeRaSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Game;
import testsupport.Screen;

/** Google, Facebook, Twitter and LINE login through the login pages, the sign-in stand-ins and /third/authorize. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private final Game game = new Game();

    @After
    public void logout() {
        Screen.closeAll();
        SolmeRaSdk.logout(game.activity);
    }

    /** Logs out and taps a way on the login page that comes next. */
    private void logoutAndTap(String type) {
        // The logout comes first, so loginPage() opens a fresh login page for the next tap.
        SolmeRaSdk.logout(game.activity);
        tapWay(game.loginPage(), type);
    }

    private static Intent facebook(String id) {
        // The token is derived from the id, so each fake Facebook user gets a distinct pair.
        return new Intent().putExtra(LoginManager.EXTRA_ID, id).putExtra(LoginManager.EXTRA_TOKEN, "token-" + id);
    }

    @Test
    public void facebookLoginCreatesTheAccountOnceAndFindsItAfter() {
        tapWay(game.loginPage(), "facebook");
        // The started Intent carries LoginManager's login action.
        Intent started = game.answer(Activity.RESULT_OK, facebook("fb-100")).intent;
        assertEquals(LoginManager.ACTION_LOGIN, started.getAction());
        Map<String, String> account = game.account();
        // The Facebook id is stored on the server account under third_facebook, and the welcome
        // name is built as facebook_ plus that id.
        assertEquals("fb-100", account.get("third_facebook"));
        assertEquals("Welcome, facebook_fb-100 (Facebook)", toast());

        logoutAndTap("facebook");
        game.answer(Activity.RESULT_OK, facebook("fb-100"));
        // A second login with the same Facebook id returns the same account map, so no second
        // account is created.
        assertEquals(account, game.account());
    }

    @Test
    public void googleLoginFromTheAccountPageAsksWithTheServerClientId() {
        clickText(game.loginPage(), "Email login");
        click(Screen.top(), "ky_google_login");
        Intent started = game.answer(Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_CANCELLED)).intent;
        // The sign-in request carries the configured server client id.
        assertEquals("sample-server-client-id.apps.googleusercontent.com", started.getStringExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID));
        assertEquals("Cancelled by the user.", toast());
        assertNull(game.user);

        click(Screen.top(), "ky_google_login");
        // Retrying from the same account page with a successful result creates the Google account.
        game.answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-7").putExtra(GoogleSignIn.EXTRA_TOKEN, "g-id-token"));
        assertEquals("g-7", game.account().get("third_google"));
        assertEquals("Welcome, google_g-7 (Google)", toast());
    }

    @Test
    public void twitterAndLineAccountsWithTheSameIdStayTwo() {
        tapWay(game.loginPage(), "twitter");
        // Twitter returns the numeric id 42, the user name kate and a token/secret pair.
        Intent started = game.answer(Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_ID, 42L)
                .putExtra(TwitterAuthClient.EXTRA_NAME, "kate").putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token")
                .putExtra(TwitterAuthClient.EXTRA_SECRET, "tw-secret")).intent;
        assertEquals("sample-twitter-api-key", started.getStringExtra(TwitterAuthClient.EXTRA_CONSUMER_KEY));
        Map<String, String> kate = game.account();
        assertEquals("kate", kate.get("username"));
        assertEquals("Welcome, kate (Twitter)", toast());

        logoutAndTap("line");
        // LINE returns "42" as its token; the two accounts still get different user_ids, so
        // third-party ids are matched per platform.
        started = game.answer(Activity.RESULT_OK, new Intent().putExtra(LineLoginApi.EXTRA_TOKEN, "42")).intent;
        assertEquals("sample-line-channel-id", started.getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID));
        assertNotEquals(kate.get("user_id"), game.account().get("user_id"));
        assertEquals("Welcome, line_42 (LINE)", toast());
    }

    @Test
    public void cancelledOrFailedSignInLeavesTheLoginPage() {
        Dialog page = game.loginPage();
        tapWay(page, "facebook");
        // A cancelled Facebook result, an empty LINE result and a null Twitter result each give
        // their own toast. None of them logs anyone in, and the login page stays open throughout.
        game.answer(Activity.RESULT_CANCELED, new Intent());
        assertEquals("Cancelled by the user.", toast());
        tapWay(page, "line");
        game.answer(Activity.RESULT_OK, new Intent());
        assertEquals("line login fail", toast());
        tapWay(page, "twitter");
        game.answer(Activity.RESULT_CANCELED, null);
        assertEquals("twitter login fail", toast());
        assertNull(game.user);
        assertTrue(page.isShowing());
    }
}
