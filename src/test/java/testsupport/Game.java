package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyExitCallBack;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.common_mg.inters.KySdkCallBack;
import com.app.login_ky.callback.ShareCallback;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.protocol.ProtocolActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.AccountArea;
import stub.server.PlatformServer;

/**
 * A game for the SDK's tests: its Activity forwards results to the SDK as a game does; it is the
 * callback of every SDK call, records what it is told, and plays the player's taps on the SDK's pages.
 */
public class Game implements KyInitCallBack, KyLoginCallBack, KyPayCallback, KySdkCallBack, KyExitCallBack, ShareCallback {
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            SolmeRaSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static int runs;
    public final Activity activity;
    /** What the SDK told the game, in order: "init", "success", "logout", "exit", "confirm", "Success"... or "code msg". */
    public final List<String> events = new ArrayList<>();
    public KyUserInfo user;

    /** Starts the game and inits the SDK. */
    public Game() {
        this(Robolectric.buildActivity(Host.class).setup().get());
        init();
    }

    /** The game on this Activity, the SDK not inited; the clock starts anew (the double-tap guard remembers). */
    public Game(Activity activity) {
        PlatformServer.shared();
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        this.activity = activity;
    }

    /** Starts the game without initing the SDK. */
    public static Game start() {
        return new Game(Robolectric.buildActivity(Host.class).setup().get());
    }

    /** Inits the SDK; its answer ("init" or "code msg"). */
    public String init() {
        int n = events.size();
        SolmeRaSdk.init(RuntimeEnvironment.getApplication(), this);
        Await.until(() -> events.size() > n);
        return events.get(n);
    }

    public void login() {
        user = null;
        SolmeRaSdk.login(this, activity);
        Await.until(() -> true);
    }

    /** Logs in; the login page, after agreeing on the protocol page if it comes first. */
    public Dialog loginPage() {
        login();
        return Screen.top() instanceof ProtocolActivity ? agree() : Screen.top();
    }

    /** Logs in as the device's guest from the login page; its account. */
    public Map<String, String> guest() {
        Screen.clickText(loginPage(), "Guest login");
        return account();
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
        Screen.click(protocol, "protocol_fragment_check_game");
        Screen.click(protocol, "protocol_fragent_check_user");
        Screen.click(protocol, "protocol_fragent_btn_confirm");
        assertTrue(Screen.top() instanceof LoginHomeActivity);
        return Screen.top();
    }

    /** Types into the account fields and taps the button. */
    public static void submit(Dialog page, String button, String email, String password) {
        Screen.type(page, "ky_edit_email_input", email);
        Screen.type(page, "ky_edit_pwd_input", password);
        Screen.click(page, button);
    }

    /** Taps the login-way row of a type the config lists (its words are drawn in its image). */
    public static void tapWay(Dialog page, String type) {
        int row = 0;
        for (JsonElement way : config().getAsJsonArray("support_login_type")) {
            if (way.getAsJsonObject().get("type").getAsString().equals(type)) break;
            row++;
        }
        RecyclerView ways = Screen.view(page, "ky_recyclerView_login_way");
        Screen.click(ways.findViewHolderForAdapterPosition(row).itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon")));
    }

    /** The Intent the SDK last started for a result, answered as the app behind it would. */
    public IntentForResult answer(int resultCode, Intent data) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        Await.until(() -> true);
        return started;
    }

    /** The SDK config the server hands out. */
    public static JsonObject config() {
        return PlatformServer.shared().store().data().getAsJsonObject("config");
    }

    /** An email account on the server with this password. */
    public static Map<String, String> registered(String email, String password) {
        Map<String, String> account = PlatformServer.shared().area(AccountArea.class).create(email, "1");
        account.put("pass", MD5Utils.MD5(password));
        return account;
    }

    @Override
    public void onInitSuccess() {
        events.add("init");
    }

    @Override
    public void onInitFailure(int code, String msg) {
        events.add(code + " " + msg);
    }

    @Override
    public void onLoginSuccess(KyUserInfo info) {
        user = info;
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        events.add(code + " " + msg);
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    @Override
    public void exitGame() {
        events.add("exit");
    }

    @Override
    public void onPaySuccess() {
        events.add("success");
    }

    @Override
    public void onPayFailure(String code, String msg) {
        events.add(code + " " + msg);
    }

    @Override
    public void onCallBack(int code, String msg) {
        events.add(code + " " + msg);
    }

    @Override
    public void onConfirm() {
        events.add("confirm");
    }

    @Override
    public void onCancel() {
        events.add("cancel");
    }

    @Override
    public void Success() {
        events.add("Success");
    }

    @Override
    public void Cancel() {
        events.add("Cancel");
    }

    @Override
    public void Error(String msg) {
        events.add("Error " + msg);
    }
}
