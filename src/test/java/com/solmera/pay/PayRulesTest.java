package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Events;

/** What pay refuses before it opens the pay screen: no init, missing fields, no login. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    private final Events events = new Events();

    private String pay(KyPayInfo info) {
        SolmeRaSdk.pay(info, events);
        return events.remove(0);
    }

    @Test
    public void payRefusesBeforeInitWithMissingFieldsAndLoggedOut() {
        PlatformServer.shared();
        Robolectric.buildActivity(Activity.class).setup();
        KyPayInfo info = new KyPayInfo();
        info.pay_id = "gems_100";
        info.pay_amount = "0.99";
        info.server_id = "s1";
        assertEquals("20001 Sdk has not init", pay(info));

        SolmeRaSdk.init(RuntimeEnvironment.getApplication(), events);
        Await.until(() -> events.remove("init"));
        assertEquals("20006 Pay info missing: product_name, role_id, app_order_id", pay(info));
        info.product_name = "100 gems";
        info.role_id = "role-1";
        info.app_order_id = "game-1";
        assertEquals("20004 Not logged in", pay(info));
        SolmeRaSdk.sendReward(info, events);
        assertEquals("10000 You haven't signed in yet", events.remove(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
