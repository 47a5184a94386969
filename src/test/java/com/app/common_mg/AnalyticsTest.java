/*
 * Robolectric tests of the analytics paths. Events must reach the test collector with their
 * properties and be logged on the matching Facebook, Firebase and Adjust objects, and heartbeats
 * must repeat every five minutes. A crash must post apperror and still reach the earlier handler.
 * Each test instance builds a new Game, whose constructor inits the SDK, so activation has already
 * been posted when a test starts.
 */
package com.app.common_mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.sdk.datasdk.DanaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.CollectorArea;
import testsupport.Await;
import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Game game = new Game();

    /** The properties of the last event of that name the collector received. */
    static JsonObject lastProps(String event) {
        // Waits first, because posts are real HTTP calls that can finish after the sending call
        // returns.
        Await.until(() -> !CollectorArea.events(event).isEmpty());
        List<JsonObject> events = CollectorArea.events(event);
        return events.get(events.size() - 1).getAsJsonObject("properties");
    }

    static Bundle logged(List<Pair<String, Bundle>> events, String name) {
        // reduce((a, b) -> b) keeps the last match, so a repeated name gives the latest Bundle;
        // the result is null when the name was never logged.
        return events.stream().filter(e -> e.first.equals(name)).map(e -> e.second).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void initPostsActivationWithDeviceAndAppFields() {
        JsonObject props = lastProps("activation");
        List<JsonObject> activations = CollectorArea.events("activation");
        // The device id is a top-level "did" field of the event, not one of its properties.
        assertEquals(DanaSdk.getDeviceId(app), activations.get(activations.size() - 1).get("did").getAsString());
        assertEquals(UserInfoOperateUtil.getAppEquip(), DanaSdk.getDeviceId(app));
        assertEquals(app.getPackageName(), props.get("bundle_id").getAsString());
        assertEquals("1.0.27.99", props.get("_appver").getAsString());
        assertEquals("android", props.get("_os").getAsString());
        assertEquals(SolmeRaSdk.getSdkserver(), props.get("_sdkserver").getAsString());
        // Resolution is two integers joined by "*", e.g. "1080*1920".
        assertTrue(props.get("_res").getAsString().matches("\\d+\\*\\d+"));
        assertTrue(logged(AppEventsLogger.loggedEvents(), "activation") != null);
        assertTrue(logged(FirebaseAnalytics.loggedEvents(), "activation") != null);
        AdjustEvent adjust = Adjust.trackedEvents().get(Adjust.trackedEvents().size() - 1);
        assertEquals("adj_activation", adjust.eventToken);
        // No login happens in this test, and the Adjust callback carries "-1" as ouid.
        assertEquals("-1", adjust.callbackParameters.get("ouid"));
    }

    @Test
    public void heartbeatIsPostedEveryFiveMinutes() {
        int before = CollectorArea.events("heartbeat").size();
        // idleFor moves the main looper's clock 5 minutes ahead, which fires HeartBeatTimer's
        // message 1. The second 5 minutes checks that the message posted itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Await.until(() -> CollectorArea.events("heartbeat").size() > before);
        int after = CollectorArea.events("heartbeat").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Await.until(() -> CollectorArea.events("heartbeat").size() > after);
    }

    @Test
    public void gameEventsReachTheCollectorWithTheirProperties() {
        SolmeRaSdk.sendGameEvent(game.activity, "levelup", "role-7", "Hero", "s1", "Server 1");
        SolmeRaSdk.sendLv2Event("role-7", "Hero", "s1");
        SolmeRaSdk.sendHotUpdateStartEvent();
        SolmeRaSdk.sendHotUpdateEndEvent();
        JsonObject levelup = lastProps("levelup");
        assertEquals("Hero", levelup.get("rolename").getAsString());
        assertEquals("s1", levelup.get("serverid").getAsString());
        assertEquals("Server 1", levelup.get("servername").getAsString());
        assertEquals("role-7", lastProps("LV2").get("roleid").getAsString());
        assertEquals("Hero", lastProps("LV2").get("rolename").getAsString());
        lastProps("hotstart");
        lastProps("hotend");
        assertEquals("Server 1", logged(FirebaseAnalytics.loggedEvents(), "levelup").getString("servername"));
        // The server name goes to the collector and Firebase but never into an Adjust callback
        // parameter.
        assertTrue(Adjust.trackedEvents().stream().noneMatch(e -> e.callbackParameters.containsValue("Server 1")));
    }

    @Test
    public void callerPropertiesComeOverTheStandardFields() {
        Map<String, Object> map = new HashMap<>();
        map.put("stage", 3);
        // channel has the same name as a standard field, and the caller's value must win.
        map.put("channel", "store-x");
        SolmeRaSdk.sendGameEvent(game.activity, "tutorial", map, true);
        SolmeRaSdk.sendFBGameEvent(game.activity, "fb_tutorial", map);
        JsonObject props = lastProps("tutorial");
        assertEquals(3, props.get("stage").getAsInt());
        assertEquals("store-x", props.get("channel").getAsString());
        assertEquals("1001", props.get("gameid").getAsString());
        assertEquals("-1", props.get("ouid").getAsString());
        Bundle fb = logged(AppEventsLogger.loggedEvents(), "fb_tutorial");
        // The Facebook Bundle holds the values as strings, so the integer 3 arrives as "3".
        assertEquals("3", fb.getString("stage"));
        assertEquals("1001", fb.getString("gameid"));
        // sendFBGameEvent logs only to Facebook; nothing reaches the collector.
        assertTrue(CollectorArea.events("fb_tutorial").isEmpty());
    }

    @Test
    public void getUuidAnswersTheAdvertisingId() {
        String[] id = {null};
        Adjust.getGoogleAdId(app, gaid -> id[0] = gaid);
        // Both the ad id and getUuid are filled in asynchronously, so the wait covers both.
        Await.until(() -> id[0] != null && !SolmeRaSdk.getUuid().isEmpty());
        assertEquals(id[0], SolmeRaSdk.getUuid());
    }

    @Test
    public void uncaughtExceptionPostsAppErrorThenReachesThePreviousHandler() throws Exception {
        Throwable[] handed = {null};
        // Installed before game.init(), so the init that runs next finds this lambda as the
        // current default handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        game.init();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        // The handler chain runs on the crashing thread before that thread ends, so after join the
        // lambda has already stored the exception.
        crash.join();
        assertTrue(handed[0] instanceof IllegalStateException);
        // The apperror post can reach the collector after the handlers return, so the test waits
        // for it instead of reading at once.
        Await.until(() -> CollectorArea.events("apperror").stream().anyMatch(e -> e.getAsJsonObject("properties").get("type").getAsString().equals("java.lang.IllegalStateException: boom")));
    }
}
