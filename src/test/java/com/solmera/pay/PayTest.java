/*
 * Drives SolmeRaSdk's pay and reward calls end to end under Robolectric. Each test logs in a guest
 * through Game and seeds owned purchases in the billing stub through TestPurchases. For a pay, it
 * runs the PayCenterActivity the SDK started and waits until no HTTP call or main-looper task is
 * left. It then checks the callback text the game got and the order the shared stub server stored.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestPurchases;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;
import com.app.login_ky.ui.dialog.KyUpgradeActivityDialog;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import stub.server.CollectorArea;
import stub.server.PayArea;
import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Game;
import testsupport.Screen;

/** A logged-in guest pays through PayCenterActivity and the billing stand-in; rewards through the anchor. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * One server instance serves every test, so orders from earlier tests stay in its pay area;
     * byAppOrder finds them by the game's order id.
     */
    private final PlatformServer server = PlatformServer.shared();
    private final PayArea pay = server.area(PayArea.class);
    /**
     * A new Game starts a host Activity and inits the SDK; events is its callback log, so a call's
     * answer is the first entry appended after the size taken before the call.
     */
    private final Game game = new Game();
    private final List<String> events = game.events;
    /**
     * Static, so game order ids stay distinct on the shared server across JUnit's per-test
     * instances: game-1, game-2, and so on.
     */
    private static int orders;
    /**
     * Read by the interceptor in failedNotifyStaysAndIsSentAgainOnTheNextPay: while true, notify
     * requests fail with an IOException.
     */
    private boolean notifyDown;

    @Before
    public void loginAsGuest() {
        game.guest();
    }

    @After
    public void clearPurchases() {
        // The owned purchases and the refuse flag outlive one test, so a leftover paid purchase or
        // refusal would change the next test's answers.
        TestPurchases.clear();
        server.setRefuseAll(false);
    }

    /**
     * Builds a pay request with a fresh game order id. The sku is both product id and name, and
     * status() checks the stored product_id against pay_id.
     */
    private static KyPayInfo info(String sku, int type) {
        KyPayInfo info = new KyPayInfo();
        info.pay_id = info.product_name = sku;
        info.pay_amount = "0.99";
        info.role_id = "role-1";
        info.role_name = "Hero";
        info.server_id = "s1";
        info.app_order_id = "game-" + ++orders;
        info.purchase_type = type;
        return info;
    }

    private static void paid(String sku, String token) throws Exception {
        // token gives both the purchase token and the order id: paid("gems_100", "t1") gives
        // orderId GPA.t1, purchaseToken t1 and signature sig-t1.
        TestPurchases.add(new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}", "sig-" + token));
    }

    /** Pays as the game does; the system starts PayCenterActivity and closes it when it finishes. */
    private String pay(KyPayInfo info) {
        int n = events.size();
        SolmeRaSdk.pay(info, game);
        // Robolectric records started Activities instead of running them, so the Intent the SDK
        // started is taken here and the Activity is built from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PayCenterActivity> screen = Robolectric.buildActivity(PayCenterActivity.class, started).setup();
        String answer = answer(n);
        // The pay screen must have finished itself by the time the answer came; running its
        // lifecycle down keeps it from lingering into later pays.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        return answer;
    }

    /** The SDK's answer once no request, retry or callback is left. */
    private String answer(int n) {
        // Reading the answer only when OkGo's dispatcher has nothing running or queued and the
        // main looper is idle keeps retries and follow-up requests from leaking into the next
        // step.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        Await.until(() -> events.size() > n && calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        return events.get(n);
    }

    /**
     * Only the argument of the chosen branch is read, so tests pass null for the other.
     */
    private String reward(boolean send, String sku, KyPayInfo info) {
        int n = events.size();
        if (send) {
            SolmeRaSdk.sendReward(info, game);
        } else {
            SolmeRaSdk.checkReward(sku, game);
        }
        return answer(n);
    }

    private String status(KyPayInfo info) {
        Map<String, String> order = pay.byAppOrder(info.app_order_id);
        // The order must belong to the logged-in guest and to the requested sku.
        assertEquals(game.user.getUserId(), order.get("openuid"));
        assertEquals(info.pay_id, order.get("product_id"));
        return order.get("status");
    }

    /**
     * With no owned purchase, the billing stub answers USER_CANCELED; the test expects 100019, an
     * unpaid server order and the role info from the request kept.
     */
    @Test
    public void unpaidPayEndsInCancelWithTheServerOrderStored() {
        KyPayInfo info = info("gems_100", 1);
        assertEquals("100019 Pay cancelled.", pay(info));
        assertEquals("unpaid", status(info));
        assertEquals("Hero", UserInfoOperateUtil.getGameRoleInfo().getRolename());
    }

    @Test
    public void paidPurchaseIsConsumedNotifiedAndSucceeds() throws Exception {
        paid("gems_100", "t1");
        KyPayInfo info = info("gems_100", 1);
        assertEquals("success", pay(info));
        assertEquals("paid", status(info));
        // The dialog expected after the first success is dismissed before the second pay, which
        // uses purchase type 2.
        assertTrue(Screen.top() instanceof KyUpgradeActivityDialog && Screen.top().isShowing());
        Screen.top().dismiss();
        paid("vip_month", "t2");
        info = info("vip_month", 2);
        assertEquals("success", pay(info));
        assertEquals("paid", status(info));
    }

    @Test
    public void consumeIsTriedThreeTimesThenFails() throws Exception {
        paid("gems_100", "t3");
        // The stub fails the next five consumes, one per attempt; two left failing means the SDK
        // tried three times (5 - 3 = 2) before answering 100014.
        TestPurchases.failConsumes(5);
        assertEquals("100014 Consumption failed, please try again", pay(info("gems_100", 1)));
        assertEquals(2, TestPurchases.consumesStillFailing());
    }

    @Test
    public void failedNotifyStaysAndIsSentAgainOnTheNextPay() throws Exception {
        // OkGo's client is replaced by one that throws for URLs containing googleplayvickynotify
        // while notifyDown is set.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (notifyDown && chain.request().url().toString().contains("googleplayvickynotify")) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
        notifyDown = true;
        paid("gems_100", "t4");
        KyPayInfo info = info("gems_100", 1);
        assertEquals("success", pay(info));
        // The game is told success although the notify failed, so the order stays unpaid and its
        // order_id is kept in ky_order_check.
        assertEquals("unpaid", status(info));
        String order = pay.byAppOrder(info.app_order_id).get("order_id");
        assertTrue(CommonPartyInit.mContext.getSharedPreferences("ky_order_check", 0).contains(order));
        notifyDown = false;
        // The next pay has no purchase and is cancelled, but it resends the kept notify: the first
        // order turns paid and the preferences empty.
        assertEquals("100019 Pay cancelled.", pay(info("gems_100", 1)));
        assertEquals("paid", status(info));
        assertTrue(CommonPartyInit.mContext.getSharedPreferences("ky_order_check", 0).getAll().isEmpty());
    }

    @Test
    public void rewardsAnswerByPurchaseAndOrder() throws Exception {
        KyPayInfo info = info("gift_1", 1);
        // Without a purchase, a check gives 10001 and a send gives 10003, yet the send still
        // leaves an unpaid order.
        assertEquals("10001 No gift package for inquiry.", reward(false, "gift_1", null));
        assertEquals("10003 No gift bag to distribute.", reward(true, null, info));
        assertEquals("unpaid", status(info));
        server.setRefuseAll(true);
        assertEquals("10006 Failed to place order", reward(true, null, info("gift_1", 1)));
        server.setRefuseAll(false);
        paid("gift_1", "t5");
        assertEquals("10002 Gift bag found", reward(false, "gift_1", null));
        info = info("gift_1", 1);
        assertEquals("10004 Gift package sent successfully", reward(true, null, info));
        assertEquals("paid", status(info));
        // The collector event may arrive after the answer, so it is awaited on its own.
        Await.until(() -> !CollectorArea.events("getgift").isEmpty());
        JsonObject gift = CollectorArea.events("getgift").get(0).getAsJsonObject("properties");
        assertEquals("gift_1", gift.get("itemid").getAsString());
    }
}
