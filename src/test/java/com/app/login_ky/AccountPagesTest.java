/*
 * Drives the float ball and the account pages it opens the way a player would. Logins go through
 * Game, and the ball and its menu are clicked by view or visible text. Forms are submitted,
 * WebView script methods are called by reflection, and started requests are answered through
 * game.answer. Each step is checked on screen through Screen texts and toasts, and on the server
 * through the account maps that guest, login and AccountArea expose; these maps reflect changes
 * made after they were returned. Tests that flip a config switch build a new Game and restore the
 * switch in finally.
 */
package com.app.login_ky;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Game.config;
import static testsupport.Game.submit;
import static testsupport.Screen.awaitToast;
import static testsupport.Screen.click;
import static testsupport.Screen.clickText;
import static testsupport.Screen.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.common_mg.SolmeRaSdk;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.dialog.KyUpgradeActivityDialog;
import com.app.login_ky.ui.login.KyWebAccountActivity;
import com.app.login_ky.ui.login.KyWebDetailActivity;
import com.app.login_ky.ui.user.UserCenterActivity;
import com.app.login_ky.utils.FloatUtil;
import com.app.login_ky.view.FloatView;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.server.AccountArea;
import stub.server.CollectorArea;
import stub.server.PlatformServer;
import stub.server.RecoveryArea;
import testsupport.Await;
import testsupport.Game;
import testsupport.Screen;

/** The float ball, its menu and the account pages it leads to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * The login page shows this text when it is opened for a guest upgrade, and two tests use it
     * to recognise that page.
     */
    private static final String UPGRADE_TIP = "Bind your guest account to keep your game data safe.";
    private final PlatformServer server = PlatformServer.shared();
    /**
     * Not final, because two tests replace it with a new Game after changing the config, and
     * closePages hides the ball of whichever Game is current.
     */
    private Game game = new Game();

    @After
    public void closePages() {
        Screen.closeAll();
        // FloatUtil is reached through getInstance, so hiding the ball here keeps its showing
        // state from carrying into the next test.
        SolmeRaSdk.hideFloatBall(game.activity);
    }

    /** Logs in through the pages with email and "secret1". */
    private Map<String, String> login(String email) {
        // Email login is chosen by its visible text, then the form gets the email and the password
        // in that order.
        Dialog page = game.loginPage();
        clickText(page, "Email login");
        submit(page, "ky_button_login", email, "secret1");
        return game.account();
    }

    private Map<String, String> emailLogin(String email) {
        // Registers the account on the server first so the page login finds it.
        Game.registered(email, "secret1");
        return login(email);
    }

    private boolean showing() {
        return FloatUtil.getInstance().isShowing(game.activity);
    }

    private ViewGroup content() {
        return game.activity.findViewById(android.R.id.content);
    }

    private FloatView ball() {
        // The ball is the first child of the activity's content view, and an open menu adds more
        // children after it, which is why a closed menu leaves one child.
        return (FloatView) content().getChildAt(0);
    }

    /** Clicks the ball, then the item of its menu. */
    private Dialog open(String item) {
        // The ball appears after login completes rather than at once, so the helper waits for it.
        Await.until(this::showing);
        click(ball());
        clickText(content(), item);
        return Screen.top();
    }

    private static void callJs(WebView view, String method) throws Exception {
        // Calls a no-argument method of the JavaScript interface registered as "btn" on the
        // WebView, the way a page script would, then waits once.
        Object js = shadowOf(view).getJavascriptInterface("btn");
        java.lang.reflect.Method m = js.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(js);
        Await.until(() -> true);
    }

    private <T extends Activity> T started(Class<T> type) {
        // Takes the next Intent the application started, checks that it names the expected
        // Activity, and sets that Activity up from the same Intent so it receives the extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void ballShowsAfterLoginDocksSpreadsOnTouchHidesOnPauseAndOpensTheShownItems() {
        game.guest();
        Await.until(this::showing);
        FloatView ball = ball();
        // After three idle seconds the ball has faded to half alpha, and a touch passed through
        // SolmeRaSdk.dispatchTouchEvent restores full alpha.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0.5f, ball.getAlpha(), 0);
        SolmeRaSdk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1f, ball.getAlpha(), 0);
        click(ball);
        // An open ball shows the menu mark plus one entry per item, and the clickball event is
        // matched by the logged-in user's id.
        assertEquals(List.of("\u2261", "Account", "Support", "News"), Screen.texts(content()));
        Await.until(() -> CollectorArea.events("clickball").stream().anyMatch(e -> e.get("ouid").getAsString().equals(game.user.getUserId())));
        click(ball);
        assertEquals(1, content().getChildCount());
        // Pausing hides the ball, and it shows again after resume followed by a gained window
        // focus.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game.activity);
        assertFalse(showing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game.activity);
        SolmeRaSdk.onWindowFocusChanged(true);
        assertTrue(showing());
    }

    @Test
    public void ballWaitsWhileADialogShowsOrThePanelIsOffAndShowsTheRedDot() {
        Map<String, String> guest = game.guest();
        Await.until(this::showing);
        // With a protocol page on top, regained focus leaves the ball hidden; once the page is
        // dismissed, the same focus event shows it.
        SolmeRaSdk.goPersonProtocol(game.activity);
        SolmeRaSdk.onWindowFocusChanged(false);
        SolmeRaSdk.onWindowFocusChanged(true);
        assertFalse(showing());
        Screen.top().dismiss();
        SolmeRaSdk.onWindowFocusChanged(true);
        assertTrue(showing());

        // Setting customer_service_dot on the server record and logging in again loads the red
        // dot, which the menu shows as a mark after Support.
        guest.put("customer_service_dot", "1");
        game.login();
        Await.until(() -> "1".equals(UserInfoOperateUtil.getRedDot().getCustomer_service_dot()));
        click(ball());
        assertTrue(Screen.texts(content()).contains("Support \u25CF"));

        // With float_panel.display set to "0", a new Game gets no ball from showFloatBall, and
        // finally puts "1" back for the next test.
        JsonObject panel = config().getAsJsonObject("float_panel");
        panel.addProperty("display", "0");
        try {
            game = new Game();
            SolmeRaSdk.showFloatBall(game.activity);
            assertFalse(showing());
        } finally {
            panel.addProperty("display", "1");
        }
    }

    @Test
    public void menuItemsOpenTheUpgradePageCustomerServiceAndTheWebPageWhoseScriptOpensPages() throws Exception {
        game.guest();
        // For a guest, Account opens the upgrade page and Support opens the customer-service form,
        // found here by its button. News opens a WebView at /sdk/page/news on the server.
        assertTrue(Screen.texts(open("Account")).contains(UPGRADE_TIP));
        Screen.top().dismiss();
        Screen.view(open("Support"), "ky_button_find_custom");
        Screen.top().dismiss();
        Dialog web = open("News");
        WebView view = Screen.view(web, "ky_flost_webview");
        assertEquals(server.baseUrl() + "/sdk/page/news", shadowOf(view).getLastLoadedUrl());
        // The script's isBindPhone opens the phone form over the web page; after back on that
        // form, findCustom opens the question form.
        callJs(view, "isBindPhone");
        Screen.view(web, "ky_edit_phone_input");
        click(web, "ky_button_back");
        callJs(view, "findCustom");
        Screen.view(web, "ky_edit_question_input");
    }

    @Test
    public void guestUpgradesToAnEmailAccountOnceItsFieldsPassAndTheNameIsFree() {
        Map<String, String> guest = game.guest();
        Dialog page = open("Account");
        clickText(page, "Email login");
        // The checks run in order with one toast each: an empty email, a password of five
        // characters against the 6-20 rule, and a name already on the server. Then a valid submit
        // upgrades the account.
        submit(page, "ky_button_confirm", "", "secret5");
        assertEquals("Please enter your email address.", toast());
        submit(page, "ky_button_confirm", "eve@example.com", "12345");
        assertEquals("Please enter a valid password (6-20 characters).", toast());
        // The name is created directly on the server so that the SDK's request hits an existing
        // account.
        server.area(AccountArea.class).create("taken@example.com", "1");
        submit(page, "ky_button_confirm", "taken@example.com", "secret5");
        awaitToast("This account already exists");
        submit(page, "ky_button_confirm", "eve@example.com", "secret5");
        Await.until(() -> Screen.top() instanceof KyHintActivityDialog);
        assertEquals(List.of("Account upgrade", "Your account has been upgraded.", "Play"), Screen.texts(Screen.top()));
        // The guest's server record now holds the upgraded flag, the email as username, and the
        // MD5 of the password.
        assertEquals(List.of("1", "eve@example.com", MD5Utils.MD5("secret5")),
                List.of(guest.get("upgraded"), guest.get("username"), guest.get("pass")));
        // Clearing game.user lets the next check show that confirming the hint dialog logs the
        // game in again as the new account.
        game.user = null;
        FloatView guestBall = ball();
        click(Screen.top(), "ky_button_confirm");
        assertEquals("eve@example.com", game.user.getUsername());
        // A new login builds a new ball, so the test waits for a different FloatView instance.
        Await.until(() -> ball() != guestBall);
        // After the upgrade isAccountUpgrade shows no upgrade dialog, and Account opens the user
        // center instead of the upgrade page.
        SolmeRaSdk.isAccountUpgrade();
        assertFalse(Screen.top() instanceof KyUpgradeActivityDialog);
        Dialog center = open("Account");
        assertTrue(center instanceof UserCenterActivity && Screen.texts(center).contains("eve@example.com"));
        click(center, "ky_button_logout");
        // Logout tells the game, hides the ball and clears the stored login user.
        assertTrue(game.events.contains("logout") && !showing() && UserInfoOperateUtil.getLoginUserInfo() == null);
    }

    private void bindFacebook(String id) {
        Game.tapWay(open("Account"), "facebook");
        // Answers the login request with the id and a token derived from it ("t-" + id, so
        // "t-fb-7" for "fb-7"), and checks that the request was a login action.
        Intent login = game.answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, id).putExtra(LoginManager.EXTRA_TOKEN, "t-" + id)).intent;
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
    }

    @Test
    public void guestBindsAFacebookAccountNoOtherGuestHasBound() {
        Map<String, String> guest = game.guest();
        bindFacebook("fb-7");
        Await.until(() -> Screen.top() instanceof KyHintActivityDialog);
        assertEquals(List.of("1", "fb-7"), List.of(guest.get("upgraded"), guest.get("third_facebook")));
        // The server record is marked upgraded and linked to the id, while
        // UserInfoOperateUtil.isUpgrade stays false.
        assertFalse(UserInfoOperateUtil.isUpgrade());

        SolmeRaSdk.logout(game.activity);
        // A new guest gets a different user id, and binding the same id is refused with a toast,
        // so that guest stays "0".
        Map<String, String> next = game.guest();
        assertNotEquals(guest.get("user_id"), next.get("user_id"));
        bindFacebook("fb-7");
        awaitToast("This facebook account is already in use");
        assertEquals("0", next.get("upgraded"));
    }

    @Test
    public void accountBindsThePhoneThatReceivedTheCode() {
        Map<String, String> dan = emailLogin("dan@example.com");
        Dialog center = open("Account");
        assertTrue(Screen.texts(center).contains("dan@example.com"));
        click(center, "ky_button_bind_phone");
        // With an empty phone field, send code only toasts.
        click(center, "ky_button_send_code");
        assertEquals("Please enter a valid phone number.", toast());
        Screen.type(center, "ky_edit_phone_input", "9012345678");
        click(center, "ky_button_send_code");
        awaitToast("The code has been sent.");
        // The server files the code under "+81 9012345678", while the typed number and the stored
        // bind_mobile have no prefix.
        String code = server.area(RecoveryArea.class).code("+81 9012345678");
        click(center, "ky_button_confirm");
        assertEquals("Please enter the code.", toast());
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so the
        // rejection is certain.
        Screen.type(center, "ky_edit_code_input", code.equals("000000") ? "111111" : "000000");
        click(center, "ky_button_confirm");
        awaitToast("The code is wrong or has expired");
        Screen.type(center, "ky_edit_code_input", code);
        click(center, "ky_button_confirm");
        Await.until(() -> Screen.top() instanceof KyHintActivityDialog);
        assertEquals("9012345678", dan.get("bind_mobile"));
        assertEquals("9012345678", UserInfoOperateUtil.getLoginUserInfo().getBind_mobile());
        assertFalse(center.isShowing());
    }

    @Test
    public void deletedAccountIsLoggedOutAndItsNextLoginOffersTheRestore() {
        Map<String, String> fay = emailLogin("fay@example.com");
        click(open("Account"), "ky_button_delete_account");
        // Delete account starts KyWebAccountActivity, whose WebView loads the deletePanel page,
        // and its protocol link starts KyWebDetailActivity with the deleteProtocol page.
        KyWebAccountActivity page = started(KyWebAccountActivity.class);
        WebView panel = page.findViewById(ResourceUtils.getViewId("ky_account_webview"));
        Await.until(() -> shadowOf(panel).getLastLoadedUrl() != null);
        assertEquals("https://user.portal.example/sdk/page/deletePanel", shadowOf(panel).getLastLoadedUrl());
        click(page.findViewById(ResourceUtils.getViewId("ky_account_text_protocol")));
        KyWebDetailActivity terms = started(KyWebDetailActivity.class);
        WebView text = terms.findViewById(ResourceUtils.getViewId("ky_account_webview"));
        assertEquals("https://user.portal.example/sdk/page/deleteProtocol", shadowOf(text).getLastLoadedUrl());

        // Confirm is refused until the checkbox is ticked, then asks again in a dialog before
        // deleting.
        View confirm = page.findViewById(ResourceUtils.getViewId("ky_account_btn_confirm"));
        click(confirm);
        assertEquals("Please tick the box to agree first.", toast());
        ((CheckBox) page.findViewById(ResourceUtils.getViewId("ky_account_checkbox"))).setChecked(true);
        click(confirm);
        assertTrue(Screen.texts(Screen.top()).contains("Deleting the account removes all its game data."));
        click(Screen.top(), "ky_ui_confirm");
        Await.until(() -> game.events.contains("logout"));
        // On confirm the server marks delete_account "1", the game gets logout, the stored user is
        // cleared and the page finishes.
        assertEquals("1", fay.get("delete_account"));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertTrue(page.isFinishing());

        // Logging the same email in again brings the pending-deletion dialog, and Restore account
        // moves the record to "2".
        login("fay@example.com");
        Await.until(() -> Screen.top() instanceof KyChangeAccountDialog && Screen.top().isShowing());
        assertEquals(List.of("Account pending deletion", "This account will be deleted in 7 days.", "Cancel", "Restore account"),
                Screen.texts(Screen.top()));
        click(Screen.top(), "ky_ui_confirm");
        Await.until(() -> "2".equals(fay.get("delete_account")));
    }

    @Test
    public void upgradePromptShowsAGuestWhileSwitchedOnAndCloses() {
        game.guest();
        // For a guest with switch_upgrade_account on, isAccountUpgrade shows the prompt. Cancel
        // and back press each close it, and confirm opens the login page in its upgrade form.
        SolmeRaSdk.isAccountUpgrade();
        Dialog prompt = Screen.top();
        assertEquals(List.of("Account upgrade", "You are playing as a guest. Upgrade to an account to keep your purchases and game data safe.",
                "Later", "Upgrade now"), Screen.texts(prompt));
        click(prompt, "ky_button_cancel");
        assertFalse(prompt.isShowing());
        SolmeRaSdk.isAccountUpgrade();
        Screen.top().onBackPressed();
        assertFalse(Screen.top().isShowing());
        SolmeRaSdk.isAccountUpgrade();
        click(Screen.top(), "ky_button_confirm");
        assertTrue(Screen.top() instanceof LoginHomeActivity && Screen.texts(Screen.top()).contains(UPGRADE_TIP));

        // With the switch off and a new Game, the call leaves the login page on top; finally
        // switches it back on.
        config().addProperty("switch_upgrade_account", "0");
        try {
            game = new Game();
            SolmeRaSdk.isAccountUpgrade();
            assertTrue(Screen.top() instanceof LoginHomeActivity);
        } finally {
            config().addProperty("switch_upgrade_account", "1");
        }
    }
}
