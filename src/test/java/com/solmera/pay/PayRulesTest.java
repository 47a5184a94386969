/*
 * Tests what pay and reward refuse before any pay screen opens. The steps run in order within one
 * test: before init, with missing fields, while logged out, and finally for a reward after the
 * host Activity is destroyed. Each refusal is read as the last event the Game recorded.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;

import com.app.commom_ky.utils.ActivityStack;
import com.app.pay_ky.entity.OrderPayInfo;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import okhttp3.Dispatcher;
import stub.server.PayArea;
import stub.server.PlatformServer;
import testsupport.Await;

import testsupport.Game;

/** What pay refuses before it opens the pay screen (no init, missing fields, no login), and a reward with no Activity. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    /**
     * The controller is kept so the test can later pause, stop and destroy the host and leave no
     * Activity.
     */
    private final ActivityController<Game.Host> host = Robolectric.buildActivity(Game.Host.class).setup();
    private final Game game = new Game(host.get());

    /** What the SDK told the game last. */
    private String told() {
        // Each refusal is reported to the game as one event of the form "code message", and the
        // newest one is the answer being checked.
        return game.events.get(game.events.size() - 1);
    }

    private String pay(KyPayInfo info) {
        SolmeRaSdk.pay(info, game);
        return told();
    }

    @Test
    public void payAndRewardRefuseBeforeInitWithMissingFieldsLoggedOutAndWithoutAnActivity() {
        KyPayInfo info = new KyPayInfo();
        info.pay_id = "gems_100";
        info.pay_amount = "0.99";
        info.server_id = "s1";
        assertEquals("20001 Sdk has not init", pay(info));

        game.init();
        // After init, the refusal lists exactly the three fields not yet set, in this order.
        assertEquals("20006 Pay info missing: product_name, role_id, app_order_id", pay(info));
        info.product_name = "100 gems";
        info.role_id = "role-1";
        info.app_order_id = "game-1";
        assertEquals("20004 Not logged in", pay(info));
        SolmeRaSdk.sendReward(info, game);
        assertEquals("10000 You haven't signed in yet", told());
        // None of the refusals started an Activity, so the pay screen was never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a reward with no Activity left to bill on fails once and places no order
        host.pause().stop().destroy();
        // The stack is confirmed empty before the reward, so the reward has no Activity to bill
        // on.
        assertNull(ActivityStack.getTopActivity());
        OrderPayInfo order = new OrderPayInfo();
        order.setGoogle_pay_id("gift_1");
        order.setApp_order_id("game-reward-1");
        // Only the events added after this count are compared, so earlier refusals do not affect
        // the check.
        int n = game.events.size();
        new DeterminePayAnchor().sendReward(order, (code, msg) -> game.events.add(code + " " + msg));
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkGo's dispatcher has no running or queued calls, so any request the reward
        // made has finished before the asserts.
        Await.until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // The reward reports exactly one failure, and the server holds no order for its app order
        // id.
        assertEquals(List.of("10005 Gift package sending failed"), game.events.subList(n, game.events.size()));
        assertNull(PlatformServer.shared().area(PayArea.class).byAppOrder("game-reward-1"));
    }
}
