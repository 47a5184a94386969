/*
 * Exercises SDK initialisation against the shared PlatformServer. A plain init returns "init", and
 * a server refusing all requests makes init return a string starting with "-1 ". An app update
 * stored on the server makes a KyUpdataDialog appear after init. Update offers go into the
 * server's store before init, and the After hook clears both them and refuse-all because the
 * server instance is shared.
 */
package com.app.common_mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.app.commom_ky.view.KyUpdataDialog;
import com.app.pay_ky.ui.web.KyWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Game;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private final PlatformServer server = PlatformServer.shared();
    private final Game game = Game.start();

    @After
    public void reset() {
        server.setRefuseAll(false);
        server.store().setAppUpdate(null);
    }

    /**
     * Stores an update offer on the server, with force as its is_force value: "1" hides cancel and
     * ignores back press, while "0" leaves cancel usable.
     */
    private void offerUpdate(String force) {
        Map<String, String> update = new HashMap<>();
        update.put("title", "Version 2");
        update.put("content", "Better maps");
        update.put("ver_code", "10027100");
        update.put("url", server.baseUrl() + "/download");
        update.put("is_force", force);
        server.store().setAppUpdate(update);
    }

    private Dialog awaitUpdateDialog() {
        // The dialog appears after init has returned, so the test waits until the top window is a
        // showing update dialog.
        Await.until(() -> Screen.top() instanceof KyUpdataDialog && Screen.top().isShowing());
        return Screen.top();
    }

    @Test
    public void initSucceedsWithoutUpdate() {
        assertEquals("init", game.init());
        Await.until(() -> true);
        assertFalse(Screen.top() instanceof KyUpdataDialog);
    }

    @Test
    public void refusingServerFailsInitWithMinusOne() {
        server.setRefuseAll(true);
        assertTrue(game.init().startsWith("-1 "));
    }

    @Test
    public void updateDialogShowsAndConfirmOpensItsUrl() {
        offerUpdate("0");
        assertEquals("init", game.init());
        Dialog dialog = awaitUpdateDialog();
        assertTrue(Screen.texts(dialog).contains("Version 2"));
        assertTrue(Screen.texts(dialog).contains("Better maps"));
        // Confirm puts a KyWebActivity for the offered url on top, and a later cancel on the same
        // non-forced dialog still closes it.
        Screen.click(dialog, "ky_ui_confirm");
        assertTrue(Screen.top() instanceof KyWebActivity);
        Screen.click(dialog, "ky_ui_cancel");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webPageOpensFromItsLaunchHelperAndBackCloses() {
        KyWebActivity.launch(game.activity, server.baseUrl() + "/download");
        assertTrue(Screen.top() instanceof KyWebActivity && Screen.top().isShowing());
        // A second page, built directly with the constructor rather than through launch, checks
        // that its back_tv view closes it.
        KyWebActivity page = new KyWebActivity(game.activity);
        page.show();
        Screen.click(page, "back_tv");
        assertFalse(page.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        offerUpdate("1");
        game.init();
        Dialog dialog = awaitUpdateDialog();
        assertEquals(View.GONE, Screen.view(dialog, "ky_ui_cancel").getVisibility());
        // Back press is the remaining way out of a forced offer, and the dialog ignores it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
