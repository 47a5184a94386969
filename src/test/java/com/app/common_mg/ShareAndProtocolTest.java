package com.app.common_mg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.login_ky.callback.ShareCallback;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.AccountArea;
import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Screen;

/** Protocol pages, the shares and the routing of activity results; the first test runs before init. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareAndProtocolTest {
    private final PlatformServer server = PlatformServer.shared();
    private final JsonObject config = server.store().data().getAsJsonObject("config");
    private final List<String> told = new ArrayList<>();
    private final ShareCallback share = new ShareCallback() {
        @Override
        public void Success() {
            told.add("Success");
        }

        @Override
        public void Cancel() {
            told.add("Cancel");
        }

        @Override
        public void Error(String msg) {
            told.add("Error " + msg);
        }
    };
    private static int runs;
    private Activity game;

    /** The game's part: it forwards its activity results to the SDK. */
    public static class Game extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            SolmeRaSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Before
    public void startGame() {
        // The clock starts anew in each test; the SDK's double-tap guard remembers the last tap.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        game = Robolectric.buildActivity(Game.class).setup().get();
    }

    @After
    public void closePages() {
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
    }

    private void init() {
        SolmeRaSdk.init(RuntimeEnvironment.getApplication(), new KyInitCallBack() {
            @Override
            public void onInitSuccess() {
                told.add("init");
            }

            @Override
            public void onInitFailure(int code, String msg) {
            }
        });
        Await.until(() -> told.remove("init"));
    }

    /** Logs in a new guest from the login page; returns its account on the server. */
    private Map<String, String> guest() {
        config.addProperty("sw_protocol", 0);
        init();
        KyUserInfo[] user = {null};
        SolmeRaSdk.login(new KyLoginCallBack() {
            @Override
            public void onLoginSuccess(KyUserInfo info) {
                user[0] = info;
            }

            @Override
            public void onLoginFailure(int code, String msg) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void exitGame() {
            }
        }, game);
        RecyclerView ways = Screen.view(Screen.top(), "ky_recyclerView_login_way");
        Await.until(() -> ways.getChildCount() > 1);
        for (int i = 0; i < ways.getChildCount(); i++) {
            TextView way = ways.getChildAt(i).findViewById(ResourceUtils.getViewId("login_way_img_icon"));
            if ("Guest login".contentEquals(way.getText())) {
                way.performClick();
            }
        }
        Await.until(() -> user[0] != null);
        return server.area(AccountArea.class).find("user_id", user[0].getUserId());
    }

    private IntentForResult answer(int resultCode, Intent data) {
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(started.intent, resultCode, data);
        return started;
    }

    @Test
    public void beforeInitTheProtocolPagesAndTheShareSwitchDoNothing() {
        SolmeRaSdk.goPersonProtocol(game);
        SolmeRaSdk.goSubscribeProtocol(game);
        assertNull(Screen.top());
        assertFalse(SolmeRaSdk.isNeedShareGameUrl());
    }

    @Test
    public void protocolPagesShowTheConfiguredTextsAndCloseToTheGame() {
        init();
        SolmeRaSdk.goPersonProtocol(game);
        Dialog privacy = Screen.top();
        assertEquals(List.of("Privacy Policy", config.get("user_privacy_protocol").getAsString()), Screen.texts(privacy));
        Screen.click(privacy, "activity_protocol_img_close");
        assertFalse(privacy.isShowing());
        SolmeRaSdk.goSubscribeProtocol(game);
        Dialog subscribe = Screen.top();
        assertEquals(List.of("Subscription Terms", config.get("user_subscribe_service").getAsString()), Screen.texts(subscribe));
        Screen.click(subscribe, "activity_protocol_img_close");
        assertFalse(subscribe.isShowing());
    }

    @Test
    public void resultsReachTheirOwnersByRequestCode() throws Exception {
        guest();
        SolmeRaSdk.goCustomerService(game);
        Dialog service = Screen.top();
        Screen.click(service, "ky_button_find_custom");
        Screen.click(service, "ky_upload_pic");
        IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        SolmeRaSdk.shareFacebook(game, "#SampleGame", "https://example.com/f", share);
        File big = new File(game.getCacheDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(6 << 20);
        }
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("The picture is too large.", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        assertEquals(List.of(), told);
        assertEquals(ShareDialog.REQUEST_CODE, answer(Activity.RESULT_OK, new Intent()).requestCode);
        assertEquals(List.of("Success"), told);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void shareFacebookShowsTheDialogAndTellsTheGameItsResult() {
        init();
        SolmeRaSdk.shareFacebook(game, "#SampleGame", "https://example.com/f", share);
        Intent dialog = answer(Activity.RESULT_OK, new Intent()).intent;
        assertEquals(Uri.parse("https://example.com/f"), dialog.getParcelableExtra(ShareDialog.EXTRA_URL));
        assertEquals("#SampleGame", dialog.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        SolmeRaSdk.shareFacebook(game, "#SampleGame", "https://example.com/f", share);
        answer(Activity.RESULT_CANCELED, null);
        SolmeRaSdk.shareFacebook(game, "#SampleGame", "https://example.com/f", share);
        answer(Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_ERROR, "no network"));
        assertEquals(List.of("Success", "Cancel", "Error com.facebook.FacebookException: no network"), told);
    }

    @Test
    public void shareTwitterComposesTextUrlAndImageOrTellsABadUrl() throws Exception {
        init();
        File png = new File(game.getCacheDir(), "shot.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        SolmeRaSdk.shareTwitter(game, "Join me", "https://example.com/t", png, share);
        Intent composer = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        assertEquals("Join me https://example.com/t", composer.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = composer.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(new byte[]{1, 2, 3}, game.getContentResolver().openInputStream(image).readAllBytes());
        SolmeRaSdk.shareTwitter(game, "Join me", "example.com/t", png, share);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(List.of("Success", "Error java.net.MalformedURLException: no protocol: example.com/t"), told);
    }

    @Test
    public void shareUrlOpensTheSharePageWithTheSignedQueryOfThePlayerAndRole() throws Exception {
        Map<String, String> player = guest();
        assertTrue(SolmeRaSdk.isNeedShareGameUrl());
        SolmeRaSdk.shareUrl(game, "Hero Ann", "s1", "r7", "Server 1&2");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String[] url = view.getDataString().split("\\?");
        assertEquals(server.baseUrl() + "/share", url[0]);
        Map<String, String> query = new HashMap<>();
        for (String pair : url[1].split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        assertEquals(PlatformServer.sign(query, server.store().key("app")), query.get("sign"));
        assertEquals(List.of(player.get("user_id"), player.get("token"), "Hero Ann", "s1", "r7", "Server 1&2"),
                List.of(query.get("user_id"), query.get("token"), query.get("role_name"), query.get("server_id"),
                        query.get("role_id"), query.get("server_name")));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(view, browser);
        SolmeRaSdk.shareUrl(game, "Hero Ann", "s1", "r7", "Server 1&2");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        config.getAsJsonObject("game_event_share").addProperty("url", "");
        init();
        assertFalse(SolmeRaSdk.isNeedShareGameUrl());
    }
}
