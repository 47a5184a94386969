/*
 * Robolectric tests drive the SDK's login pages with the testsupport helpers and check three
 * results: the account map the stub server holds, the toast shown, and the events the Game
 * records. Each test gets a fresh Game in the field. Tests that edit the shared config or the
 * server's refuse flag put them back in a finally block, so later tests see the usual setup. After
 * each test, closePages closes every screen and hides the float ball. Results that come back
 * asynchronously, such as collector events, server answers and the ball appearing, are polled with
 * Await.until before they are asserted.
 */
package com.app.login_ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Game.config;
import static testsupport.Game.submit;
import static testsupport.Screen.awaitToast;
import static testsupport.Screen.click;
import static testsupport.Screen.clickText;
import static testsupport.Screen.toast;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.common_mg.SolmeRaSdk;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.protocol.ProtocolActivity;
import com.app.login_ky.utils.FloatUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.CollectorArea;
import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Game;
import testsupport.Screen;

/** Login, register and guest login through the SDK's own pages against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Not final: tests that edit the config assign a new Game after the edit, so the Game they
     * drive is created with the changed config.
     */
    private Game game = new Game();

    /** The ball is static state too: the next test would see it still showing. */
    @After
    public void closePages() {
        Screen.closeAll();
        SolmeRaSdk.hideFloatBall(game.activity);
    }

    @Test
    public void guestLoginCreatesAGuestNotYetUpgraded() {
        Dialog page = game.loginPage();
        // One tap creates the guest; account() then gives the server's record for the logged-in
        // user.
        clickText(page, "Guest login");
        Map<String, String> account = game.account();
        // "0" in upgraded marks a guest that has not been bound to an email account.
        assertEquals("0", account.get("upgraded"));
        assertEquals("Welcome, " + account.get("username") + " (guest)", toast());
        // A successful login closes the page.
        assertFalse(page.isShowing());
    }

    @Test
    public void loginIsPostedToTheCollectorAndLaterEventsCarryThePlayersId() {
        // guest() logs in as a guest and returns the server's account map; its user_id is what
        // later events must carry.
        String userId = game.guest().get("user_id");
        // Waiting for the login event first means the levelup sent next is posted after the login
        // has reached the collector.
        Await.until(() -> !CollectorArea.events("login_successed_quick").isEmpty());
        SolmeRaSdk.sendGameEvent(game.activity, "levelup", new HashMap<>(), false);
        Await.until(() -> !CollectorArea.events("levelup").isEmpty());
        // The first levelup event's ouid field must equal the guest's user_id.
        assertEquals(userId, CollectorArea.events("levelup").get(0).get("ouid").getAsString());
    }

    @Test
    public void registeredAccountLogsInAgainFromTheSavedList() {
        Dialog page = game.loginPage();
        clickText(page, "Email login");
        // The config is changed just before the link is tapped, so the detail page can only show
        // the new text if it reads the config when it opens.
        config().addProperty("user_protocol", "Terms, second edition");
        click(page, "ky_xieyi_tv_1");
        Await.until(() -> Screen.texts(page).containsAll(List.of("Terms of Service", "Terms, second edition")));
        click(page, "ky_button_back");
        TabLayout tabs = Screen.view(page, "ky_login_reg_tab_layout");
        // The second tab is used to create the account that the rest of the test logs into again.
        click(tabs.getTabAt(1).view);
        submit(page, "ky_button_login", "ann@example.com", "secret1");
        Map<String, String> account = game.account();
        assertEquals("ann@example.com", account.get("username"));
        // The server stores the MD5 of the password, not the password itself.
        assertEquals(MD5Utils.MD5("secret1"), account.get("pass"));
        assertEquals("Welcome, ann@example.com (account)", toast());
        // Kept so the later login from the saved list can be shown to reach the same user.
        String id = game.user.getUserId();

        SolmeRaSdk.logout(game.activity);
        assertTrue(game.events.contains("logout"));
        game.login();
        Dialog again = Screen.top();
        clickText(again, "Email login");
        // Both fields are emptied so the login can only succeed if choosing from the saved list
        // fills them in.
        Screen.type(again, "ky_edit_email_input", "");
        Screen.type(again, "ky_edit_pwd_input", "");
        click(again, "ky_show_email_iv");
        // The saved accounts appear in a popup window, so the entry is found in the latest popup's
        // content view rather than in the dialog.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "ann@example.com");
        click(again, "ky_button_login");
        assertEquals(id, game.account().get("user_id"));
    }

    @Test
    public void accountPageChecksItsFieldsAndShowsTheServersRefusal() {
        // The account is created straight on the server, so no register step is needed.
        Game.registered("bob@example.com", "secret2");
        Dialog page = game.loginPage();
        clickText(page, "Email login");
        // An empty email is refused by the page itself, so the toast can be read at once; the same
        // holds for the empty password.
        submit(page, "ky_button_login", "", "secret2");
        assertEquals("Please enter your email address.", toast());
        submit(page, "ky_button_login", "bob@example.com", "");
        assertEquals("Please enter a password.", toast());
        submit(page, "ky_button_login", "bob@example.com", "wrong22");
        // Wrong-password and unknown-account answers come from the server, so these toasts are
        // awaited, and the page stays open after each one.
        awaitToast("Wrong password");
        assertTrue(page.isShowing());
        submit(page, "ky_button_login", "nobody@example.com", "secret2");
        awaitToast("This account does not exist");
        assertNull(game.user);
    }

    @Test
    public void protocolPageComesFirstAndLeadsToTheConfiguredLoginWays() {
        // With no agreement accepted yet, login opens the protocol page before any login page.
        game.login();
        Dialog protocol = Screen.top();
        assertTrue(protocol instanceof ProtocolActivity);
        // Confirming before both agreements are accepted is refused with a toast.
        click(protocol, "protocol_fragent_btn_confirm");
        assertEquals("Please read and accept both agreements.", toast());
        click(protocol, "protocol_fragment_text_game_protocol");
        // The game-protocol link shows the text configured under user_privacy_protocol.
        assertTrue(Screen.texts(protocol).contains(config().get("user_privacy_protocol").getAsString()));
        click(protocol, "ragment_protocol_detail_img_back");
        // agree() accepts the protocol and returns the login page that follows, so the protocol
        // page has closed by the next assert.
        Dialog page = game.agree();
        assertFalse(protocol.isShowing());
        RecyclerView ways = Screen.view(page, "ky_recyclerView_login_way");
        // The list holds one more row than the configured login types, and its texts include both
        // Email login and Guest login.
        assertEquals(config().getAsJsonArray("support_login_type").size() + 1, ways.getAdapter().getItemCount());
        assertTrue(Screen.texts(page).containsAll(List.of("Email login", "Guest login")));
        // the google row (second) is hidden; its row recycled for facebook shows again
        RecyclerView.ViewHolder row = ways.findViewHolderForAdapterPosition(1);
        View icon = row.itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon"));
        assertEquals(View.GONE, icon.getVisibility());
        ((RecyclerView.Adapter) ways.getAdapter()).bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void configWithoutLoginWaysOffersTheGuestButtonWhichKeepsThePageOnARefusal() {
        // remove returns the old array, so the finally block can put the same value back.
        JsonElement ways = config().remove("support_login_type");
        try {
            game = new Game();
            Dialog page = game.loginPage();
            // The shared server now refuses every request: the guest tap shows the refusal toast
            // and the page stays open.
            PlatformServer.shared().setRefuseAll(true);
            clickText(page, "Guest login");
            awaitToast("server refused");
            assertTrue(page.isShowing());
            PlatformServer.shared().setRefuseAll(false);
            clickText(page, "Guest login");
            // account() here only confirms that the retried guest login produced a user before the
            // page is checked as closed.
            game.account();
            assertFalse(page.isShowing());
        } finally {
            // Reset in finally because the server is shared, and a refuse flag left on would fail
            // every later test.
            PlatformServer.shared().setRefuseAll(false);
            config().add("support_login_type", ways);
        }
    }

    @Test
    public void protocolGateOnlyWhileSwitchedOnAndNotAgreed() {
        // With sw_protocol set to 0, login skips the protocol page and opens the login home page
        // directly.
        config().addProperty("sw_protocol", 0);
        try {
            game = new Game();
            game.login();
            assertTrue(Screen.top() instanceof LoginHomeActivity);
        } finally {
            config().addProperty("sw_protocol", 1);
        }
        game = new Game();
        game.login();
        // Cancelling the protocol reports exit to the game and closes the page.
        click(Screen.top(), "protocol_fragent_btn_cancel");
        assertTrue(game.events.contains("exit"));
        assertFalse(Screen.top().isShowing());
        game.login();
        // Once the protocol is accepted, dismissing the login page keeps the agreement: the next
        // login opens the login home page and not the protocol.
        game.agree().dismiss();
        game.login();
        assertTrue(Screen.top() instanceof LoginHomeActivity && Screen.top().isShowing());
    }

    @Test
    public void savedUserLogsInByItsCodeWithoutAPageUntilTheCodeExpires() {
        // A guest saved on the device with a valid login code is logged in again with no page
        // shown, and gets the same account and welcome toast.
        Map<String, String> guest = game.guest();
        game.login();
        assertEquals(guest, game.account());
        assertEquals("Welcome, " + guest.get("username") + " (guest)", toast());
        assertTrue(Screen.noneShowing());

        // Changing the code in the server's record makes the saved code stale, so the next login
        // falls back to the login page with an "expired" toast and no user.
        guest.put("login_code", "stale");
        game.login();
        Await.until(() -> Screen.top() instanceof LoginHomeActivity);
        assertEquals("Login expired, please log in again", toast());
        assertNull(game.user);
    }

    @Test
    public void accountMarkedForDeletionIsRestoredOrLoggedOut() {
        // The server record is marked for deletion before login, so the login is followed by the
        // restore-or-cancel dialog.
        Map<String, String> carol = Game.registered("carol@example.com", "secret3");
        carol.put("delete_account", "1");
        carol.put("delete_msg", "Deletion in 7 days");
        Dialog page = game.loginPage();
        clickText(page, "Email login");
        submit(page, "ky_button_login", "carol@example.com", "secret3");
        Await.until(() -> Screen.top() instanceof KyChangeAccountDialog);
        assertEquals(List.of("Account pending deletion", "Deletion in 7 days", "Cancel", "Restore account"),
                Screen.texts(Screen.top()));
        // While that dialog is up, asking for the float ball does not show it.
        SolmeRaSdk.showFloatBall(game.activity);
        assertFalse(FloatUtil.getInstance().isShowing(game.activity));
        // Confirm is Restore account: the server flag moves from 1 to 2.
        click(Screen.top(), "ky_ui_confirm");
        // showFloatBall is called on every poll, because a call made before the restore finishes
        // does not show the ball.
        Await.until(() -> {
            SolmeRaSdk.showFloatBall(game.activity);
            return FloatUtil.getInstance().isShowing(game.activity);
        });
        assertEquals("2", carol.get("delete_account"));

        carol.put("delete_account", "1");
        game.login();
        Await.until(() -> Screen.top() instanceof KyChangeAccountDialog && Screen.top().isShowing());
        // Cancel on the same dialog logs out, reports logout and leaves no saved login user.
        click(Screen.top(), "ky_ui_cancel");
        assertTrue(game.events.contains("logout"));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
    }

    @Test
    public void logoutClearsTheUserAndHidesTheBall() {
        game.guest();
        // The ball appears asynchronously after the guest login, so logout is tested only once it
        // is showing.
        Await.until(() -> FloatUtil.getInstance().isShowing(game.activity));
        SolmeRaSdk.logout(game.activity);
        assertTrue(game.events.contains("logout"));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(FloatUtil.getInstance().isShowing(game.activity));
    }

    @Test
    public void exitDialogShowsTheGamesTextsAndAnswersBothButtons() {
        // The arguments are title, message, confirm text and cancel text; the dialog lists the
        // cancel text (Stay) before the confirm text (Quit).
        SolmeRaSdk.exit(game.activity, game, "Leave?", "Progress is saved.", "Quit", "Stay");
        assertEquals(List.of("Leave?", "Progress is saved.", "Stay", "Quit"), Screen.texts(Screen.top()));
        click(Screen.top(), "ky_ui_confirm");
        SolmeRaSdk.exit(game.activity, game, "Leave?", "Progress is saved.", "Quit", "Stay");
        click(Screen.top(), "ky_ui_cancel");
        // The event list starts with init from setup and then holds exactly one answer per dialog,
        // in the order the buttons were tapped.
        assertEquals(List.of("init", "confirm", "cancel"), game.events);
        assertFalse(Screen.top().isShowing());
    }
}
