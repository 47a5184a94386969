/*
 * Tests the forgotten-password flow, opened from the email login page. Each account is registered
 * with oldpass1. The helpers run in order on one dialog: find the account by phone or email, send
 * a code and read it from the server's RecoveryArea, enter it, set newpass1, and finally check
 * that the old password is refused and the new one logs in. closePages closes every screen and
 * logs out after each test.
 */
package com.app.login_ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Game.submit;
import static testsupport.Screen.awaitToast;
import static testsupport.Screen.click;
import static testsupport.Screen.clickText;
import static testsupport.Screen.toast;

import android.app.Dialog;
import android.os.Looper;

import com.app.common_mg.SolmeRaSdk;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.server.PlatformServer;
import stub.server.RecoveryArea;
import testsupport.Await;
import testsupport.Game;
import testsupport.Screen;

/** Forgotten password by phone or email code, from the account login page. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    private final PlatformServer server = PlatformServer.shared();
    /**
     * The recovery area of the shared server records the last code sent to each destination, which
     * sendCode reads back.
     */
    private final RecoveryArea recovery = server.area(RecoveryArea.class);
    private final Game game = new Game();

    @After
    public void closePages() {
        Screen.closeAll();
        SolmeRaSdk.logout(game.activity);
    }

    /** An account with a password and, if mobile is given, a bound phone. */
    private void account(String name, String zone, String mobile) {
        // Every account starts with oldpass1, which setPasswordAndLogin later expects to be
        // refused.
        Map<String, String> a = Game.registered(name, "oldpass1");
        // With no mobile, the account can only be recovered by email.
        if (mobile != null) {
            a.put("bind_zone", zone);
            a.put("bind_mobile", mobile);
        }
    }

    /** The forgotten-password page, opened from the account login page. */
    private Dialog forgetPage() {
        Dialog page = game.loginPage();
        clickText(page, "Email login");
        click(page, "forget_pwd_tv");
        return page;
    }

    private void findByPhone(Dialog page, String mobile) {
        Screen.type(page, "ky_edit_phone_input", mobile);
        click(page, "ky_button_next");
    }

    /** Taps the send button and waits for the code the server printed. */
    private String sendCode(Dialog page, String to) {
        click(page, "ky_button_send_code");
        // The toast is awaited first because the send is asynchronous; the code is then looked up
        // by destination, for example "+82 1012345678", the zone and number joined by one space.
        awaitToast("The code has been sent.");
        return recovery.code(to);
    }

    private void findByEmail(Dialog page, String email) {
        TabLayout tabs = Screen.view(page, "ky_forget_pwd_tab_layout");
        // The second tab of the find page is the email search.
        click(tabs.getTabAt(1).view);
        Screen.type(page, "ky_edit_email_input", email);
        click(page, "ky_button_next");
    }

    private void enterCode(Dialog page, String code) {
        Screen.type(page, "ky_edit_code_input", code);
        click(page, "ky_button_next");
    }

    private void enterRightCode(Dialog page, String code) {
        enterCode(page, code);
        // The Set password heading appears only after the server accepts the code; enterCode alone
        // is used where a refusal is expected.
        Await.until(() -> Screen.texts(page).contains("Set password"));
    }

    /** Sets the new password, confirms the notice and tries the old and the new one. */
    private void setPasswordAndLogin(Dialog page, String name) {
        Screen.type(page, "ky_edit_pwd_input", "newpass1");
        Screen.type(page, "ky_edit_pwd_confirm_input", "newpass1");
        click(page, "ky_button_confirm");
        Await.until(() -> Screen.top() instanceof KyHintActivityDialog);
        // The notice has exactly these three texts, and its confirm button leads to the login
        // page.
        assertEquals(List.of("Set password", "Your new password has been set.", "Log in"), Screen.texts(Screen.top()));
        click(Screen.top(), "ky_button_confirm");
        Dialog login = Screen.top();
        clickText(login, "Email login");
        // The old password must now be refused before the new one is tried.
        submit(login, "ky_button_login", name, "oldpass1");
        awaitToast("Wrong password");
        submit(login, "ky_button_login", name, "newpass1");
        Await.until(() -> game.user != null);
        assertEquals(name, game.user.getUsername());
    }

    @Test
    public void passwordRecoveredByThePhoneChosenWithItsCountryCode() {
        account("eve@example.com", "82", "1012345678");
        Dialog page = forgetPage();
        click(page, "ky_layout_choose_country");
        // The country list is a popup window, so "+82" is tapped in the latest popup's content
        // view.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "+82");
        findByPhone(page, "1012345678");
        // After the search, the page shows the account's name and the bound number.
        Await.until(() -> Screen.texts(page).containsAll(List.of("eve@example.com", "1012345678")));
        enterRightCode(page, sendCode(page, "+82 1012345678"));
        setPasswordAndLogin(page, "eve@example.com");
    }

    @Test
    public void passwordRecoveredByEmail() {
        account("finn@example.com", null, null);
        Dialog page = forgetPage();
        findByEmail(page, "finn@example.com");
        Await.until(() -> Screen.texts(page).contains("Reset password"));
        // An account with no bound phone offers no Phone option on the reset page.
        assertFalse(Screen.texts(page).contains("Phone"));
        enterRightCode(page, sendCode(page, "finn@example.com"));
        setPasswordAndLogin(page, "finn@example.com");
    }

    @Test
    public void codesAreCheckedForWhereTheyWentAndUsedUpByTheNewPassword() {
        account("gus@example.com", "81", "9011112222");
        Dialog page = forgetPage();
        // A number with no account bound to it is refused, and the test then searches by email on
        // the same page.
        findByPhone(page, "9000000000");
        awaitToast("No account is bound to this phone number");
        findByEmail(page, "gus@example.com");
        Await.until(() -> Screen.texts(page).contains("Reset password"));
        // On the reset page, the second tab sends the code to the bound phone, as the destination
        // passed to sendCode shows.
        TabLayout tabs = Screen.view(page, "ky_find_pwd_tab_layout");
        click(tabs.getTabAt(1).view);
        String first = sendCode(page, "+81 9011112222");
        // Moves the main-looper clock on 60 seconds between the two sends, so the second tap comes
        // after any countdown started by the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String second = sendCode(page, "+81 9011112222");
        assertNotEquals(first, second);
        // The first code is refused once a second one has been sent, so only the newest code
        // counts.
        enterCode(page, first);
        awaitToast("The code is wrong or has expired");
        // An empty code is refused by the page before any request is made.
        enterCode(page, "");
        assertEquals("Please enter the code.", toast());
        enterRightCode(page, second);
        Screen.type(page, "ky_edit_pwd_input", "newpass1");
        Screen.type(page, "ky_edit_pwd_confirm_input", "newpass2");
        click(page, "ky_button_confirm");
        // Mismatched passwords are refused locally, and the same page is then used for the
        // successful reset.
        assertEquals("The two passwords do not match.", toast());
        setPasswordAndLogin(page, "gus@example.com");

        SolmeRaSdk.logout(game.activity);
        Dialog again = forgetPage();
        findByPhone(again, "9011112222");
        Await.until(() -> Screen.texts(again).contains("gus@example.com"));
        // The code that set the password is refused on a second try, so it was used up.
        enterCode(again, second);
        awaitToast("The code is wrong or has expired");
    }
}
