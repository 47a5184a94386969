package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Game;

/** What pay refuses before it opens the pay screen: no init, missing fields, no login. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    private final Game game = Game.start();

    /** What the SDK told the game last. */
    private String told() {
        return game.events.get(game.events.size() - 1);
    }

    private String pay(KyPayInfo info) {
        SolmeRaSdk.pay(info, game);
        return told();
    }

    @Test
    public void payRefusesBeforeInitWithMissingFieldsAndLoggedOut() {
        KyPayInfo info = new KyPayInfo();
        info.pay_id = "gems_100";
        info.pay_amount = "0.99";
        info.server_id = "s1";
        assertEquals("20001 Sdk has not init", pay(info));

        game.init();
        assertEquals("20006 Pay info missing: product_name, role_id, app_order_id", pay(info));
        info.product_name = "100 gems";
        info.role_id = "role-1";
        info.app_order_id = "game-1";
        assertEquals("20004 Not logged in", pay(info));
        SolmeRaSdk.sendReward(info, game);
        assertEquals("10000 You haven't signed in yet", told());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
