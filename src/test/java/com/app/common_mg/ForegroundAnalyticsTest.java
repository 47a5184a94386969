/*
 * Checks that backgrounding the activity and bringing it back makes the collector receive two
 * enterbackground and two enterfront events. Each enterfront event must carry a pagestaytime of at
 * least the 300 ms spent in the background. Robolectric drives the lifecycle through an
 * ActivityController, and Game is initialised on that activity before it starts.
 */
package com.app.common_mg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.server.CollectorArea;
import testsupport.Await;
import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ForegroundAnalyticsTest {

    @Test
    public void backgroundAndBackPostTheTimeInBetween() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        new Game(game.get()).init();
        game.start().resume();
        game.pause().stop();
        // Idles the main looper for a second so the callbacks posted on pause and stop run before
        // the wait for background events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> CollectorArea.events("enterbackground").size() == 2);
        // This real sleep sets the lower bound that the pagestaytime check below relies on, so it
        // must be at least 300 ms.
        Thread.sleep(300);
        game.restart().resume();
        // one from the SDK's ForegroundCallbacks listener (with its package_id), one from DanaSdk's own
        Await.until(() -> CollectorArea.events("enterfront").size() == 2);
        for (JsonObject front : CollectorArea.events("enterfront")) {
            assertTrue(front.getAsJsonObject("properties").get("pagestaytime").getAsLong() >= 300);
        }
    }
}
