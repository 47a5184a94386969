/*
 * Covers the protocol pages, the Facebook, text and url shares, the share-url switch, and the
 * routing of activity results, all through SolmeRaSdk static calls on one Game activity. Outcomes
 * reach the game as strings appended to game.events, starting with "init". Results the SDK waits
 * for are answered through game.answer or the activity shadow, and toasts and started Intents are
 * read back from Robolectric shadows. Ascending name order puts the beforeInit test first.
 */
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

import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.PlatformServer;
import testsupport.Game;
import testsupport.Screen;

/** Protocol pages, the shares and the routing of activity results; the first test runs before init. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareAndProtocolTest {
    private final PlatformServer server = PlatformServer.shared();
    /**
     * The same object game.init reads, so a change made to it here takes effect on the next init.
     */
    private final JsonObject config = Game.config();
    private final Game game = Game.start();
    private final Activity activity = game.activity;

    @After
    public void closePages() {
        Screen.closeAll();
    }

    /** Logs in a new guest from the login page (no protocol page); its account on the server. */
    private Map<String, String> guest() {
        // sw_protocol must be set before init, because init reads the config.
        config.addProperty("sw_protocol", 0);
        game.init();
        return game.guest();
    }

    @Test
    public void beforeInitTheProtocolPagesAndTheShareSwitchDoNothing() {
        SolmeRaSdk.goPersonProtocol(activity);
        SolmeRaSdk.goSubscribeProtocol(activity);
        assertNull(Screen.top());
        assertFalse(SolmeRaSdk.isNeedShareGameUrl());
    }

    @Test
    public void protocolPagesShowTheConfiguredTextsAndCloseToTheGame() {
        game.init();
        SolmeRaSdk.goPersonProtocol(activity);
        Dialog privacy = Screen.top();
        // Each page shows exactly two texts: its title and the matching config value,
        // user_privacy_protocol here and user_subscribe_service below.
        assertEquals(List.of("Privacy Policy", config.get("user_privacy_protocol").getAsString()), Screen.texts(privacy));
        Screen.click(privacy, "activity_protocol_img_close");
        assertFalse(privacy.isShowing());
        SolmeRaSdk.goSubscribeProtocol(activity);
        Dialog subscribe = Screen.top();
        assertEquals(List.of("Subscription Terms", config.get("user_subscribe_service").getAsString()), Screen.texts(subscribe));
        Screen.click(subscribe, "activity_protocol_img_close");
        assertFalse(subscribe.isShowing());
    }

    @Test
    public void resultsReachTheirOwnersByRequestCode() throws Exception {
        guest();
        SolmeRaSdk.goCustomerService(activity);
        Dialog service = Screen.top();
        // Opening the picture picker leaves a customer-service request pending, and the Facebook
        // share below adds a second request with another request code.
        Screen.click(service, "ky_button_find_custom");
        Screen.click(service, "ky_upload_pic");
        // Taking the picker request here leaves the share dialog's request as the next one, which
        // game.answer answers below.
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        SolmeRaSdk.shareFacebook(activity, "#SampleGame", "https://example.com/f", game);
        File big = new File(activity.getCacheDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 6 << 20 is 6 * 1,048,576 = 6,291,456 bytes, so the size is set without writing any
            // data.
            file.setLength(6 << 20);
        }
        // The picker result goes to the customer-service page, which toasts the size refusal,
        // while the events list shows that the share listener got nothing.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("The picture is too large.", Screen.toast());
        // The count is saved to prove that the share result below adds no toast.
        int toasts = ShadowToast.shownToastCount();
        assertEquals(List.of("init"), game.events);
        // The OK result with an empty Intent reaches the share callback by its request code, and
        // the callback reports Success to the game.
        assertEquals(ShareDialog.REQUEST_CODE, game.answer(Activity.RESULT_OK, new Intent()).requestCode);
        assertEquals(List.of("init", "Success"), game.events);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void shareFacebookShowsTheDialogAndTellsTheGameItsResult() {
        game.init();
        SolmeRaSdk.shareFacebook(activity, "#SampleGame", "https://example.com/f", game);
        // The started share Intent carries the url as a Uri extra and the hashtag as a string
        // extra.
        Intent dialog = game.answer(Activity.RESULT_OK, new Intent()).intent;
        assertEquals(Uri.parse("https://example.com/f"), dialog.getParcelableExtra(ShareDialog.EXTRA_URL));
        assertEquals("#SampleGame", dialog.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        SolmeRaSdk.shareFacebook(activity, "#SampleGame", "https://example.com/f", game);
        // RESULT_CANCELED with no data becomes Cancel, and an OK result holding EXTRA_ERROR
        // becomes an Error event whose text is the FacebookException's toString.
        game.answer(Activity.RESULT_CANCELED, null);
        SolmeRaSdk.shareFacebook(activity, "#SampleGame", "https://example.com/f", game);
        game.answer(Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_ERROR, "no network"));
        assertEquals(List.of("init", "Success", "Cancel", "Error com.facebook.FacebookException: no network"), game.events);
    }

    @Test
    public void shareTwitterComposesTextUrlAndImageOrTellsABadUrl() throws Exception {
        game.init();
        File png = new File(activity.getCacheDir(), "shot.png");
        // Three known bytes let the test check that the composer's stream Uri reads back the same
        // file contents.
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        SolmeRaSdk.shareTwitter(activity, "Join me", "https://example.com/t", png, game);
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        // Text and url are joined with one space.
        assertEquals("Join me https://example.com/t", composer.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = composer.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(new byte[]{1, 2, 3}, activity.getContentResolver().openInputStream(image).readAllBytes());
        // A url without a scheme fails URL parsing, so no activity starts and the game gets an
        // Error carrying the MalformedURLException text. The first share reported Success without
        // any result being answered.
        SolmeRaSdk.shareTwitter(activity, "Join me", "example.com/t", png, game);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("init", "Success", "Error java.net.MalformedURLException: no protocol: example.com/t"), game.events);
    }

    @Test
    public void shareUrlOpensTheSharePageWithTheSignedQueryOfThePlayerAndRole() throws Exception {
        Map<String, String> player = guest();
        // A guest login with the default share config turns this switch on, and the last step
        // turns it off by blanking game_event_share.url.
        assertTrue(SolmeRaSdk.isNeedShareGameUrl());
        SolmeRaSdk.shareUrl(activity, "Hero Ann", "s1", "r7", "Server 1&2");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data string is split on '?' into the share endpoint and the query. The server name
        // "Server 1&2" comes back whole after the split on '&', which shows that its '&' was
        // encoded.
        String[] url = view.getDataString().split("\\?");
        assertEquals(server.baseUrl() + "/share", url[0]);
        Map<String, String> query = new HashMap<>();
        for (String pair : url[1].split("&")) {
            // Limit 2 keeps any '=' inside a value, and each value is URL-decoded as UTF-8 before
            // comparison.
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        // The sign parameter must equal PlatformServer.sign over the decoded query with the app
        // key held in the server store.
        assertEquals(PlatformServer.sign(query, server.store().key("app")), query.get("sign"));
        assertEquals(List.of(player.get("user_id"), player.get("token"), "Hero Ann", "s1", "r7", "Server 1&2"),
                List.of(query.get("user_id"), query.get("token"), query.get("role_name"), query.get("server_id"),
                        query.get("role_id"), query.get("server_name")));

        // Once a browser resolves the same VIEW intent, shareUrl wraps it in a chooser whose
        // EXTRA_INTENT carries the same url.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        SolmeRaSdk.shareUrl(activity, "Hero Ann", "s1", "r7", "Server 1&2");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // An empty share url in config turns the switch off on the next init.
        config.getAsJsonObject("game_event_share").addProperty("url", "");
        game.init();
        assertFalse(SolmeRaSdk.isNeedShareGameUrl());
    }
}
