package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.login_ky.ui.LoginHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.AccountArea;
import stub.server.PlatformServer;

/**
 * A game for the SDK's tests: its Activity forwards results to the SDK as a game does; it inits,
 * logs in with its callbacks recorded, and plays the player's taps on the SDK's pages.
 */
public class Game {
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            SolmeRaSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static int runs;
    public final Activity activity;
    public final List<String> events = new ArrayList<>();
    public KyUserInfo user;

    /** Starts the game and inits the SDK; the clock starts anew (the double-tap guard remembers). */
    public Game() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        activity = Robolectric.buildActivity(Host.class).setup().get();
        SolmeRaSdk.init(RuntimeEnvironment.getApplication(), new KyInitCallBack() {
            @Override
            public void onInitSuccess() {
                events.add("init");
            }

            @Override
            public void onInitFailure(int code, String msg) {
            }
        });
        Await.until(() -> events.contains("init"));
    }

    public void login() {
        user = null;
        SolmeRaSdk.login(new KyLoginCallBack() {
            @Override
            public void onLoginSuccess(KyUserInfo info) {
                user = info;
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                events.add("failure " + code);
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void exitGame() {
                events.add("exit");
            }
        }, activity);
        Await.until(() -> true);
    }

    /** The account the game was told of, as the server keeps it (same token). */
    public Map<String, String> account() {
        Await.until(() -> user != null);
        Map<String, String> account = PlatformServer.shared().area(AccountArea.class).find("user_id", user.getUserId());
        assertEquals(account.get("access_token"), user.getAccessToken());
        return account;
    }

    /** Ticks both agreements on the protocol page and confirms: the login page follows. */
    public Dialog agree() {
        Dialog protocol = Screen.top();
        click(protocol, "protocol_fragment_check_game");
        click(protocol, "protocol_fragent_check_user");
        click(protocol, "protocol_fragent_btn_confirm");
        assertTrue(Screen.top() instanceof LoginHomeActivity);
        return Screen.top();
    }

    /** The Intent the SDK last started for a result, answered as the app behind it would. */
    public Intent answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        Await.until(() -> true);
        return started.intent;
    }

    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Await.until(() -> true);
    }

    public static void click(Dialog dialog, String id) {
        click(Screen.view(dialog, id));
    }

    public static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    public static void clickText(View root, String text) {
        click(find(root, text));
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last toast, null before the first. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(ResourceUtils.getViewId("ky_ui_text"))).getText().toString();
    }
}
