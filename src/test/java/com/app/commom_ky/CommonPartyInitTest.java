/*
 * Robolectric tests of CommonPartyInit.init against the shared PlatformServer. A served config
 * must reach SDKSetUtils, AppSharedPreferences and the float panel. A refused request must report
 * the server's refusal code, and an unreadable body must report -2.
 */
package com.app.commom_ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.ConfigArea;
import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class CommonPartyInitTest {
    private final PlatformServer server = PlatformServer.shared();
    private final List<Integer> results = new ArrayList<>();
    /**
     * Records 0 for success and the code for a failure, so the first entry of results is the
     * outcome of one init.
     */
    private final OnSDKConfigCallback callback = new OnSDKConfigCallback() {
        @Override
        public void onConfigSuccess() {
            results.add(0);
        }

        @Override
        public void onConfigFail(int code) {
            results.add(code);
        }
    };

    /**
     * The server is shared across tests, so after each test refusal is turned off and a fresh
     * ConfigArea is registered.
     */
    @After
    public void reset() {
        server.setRefuseAll(false);
        new ConfigArea().register(server);
    }

    /**
     * init answers asynchronously; Await runs the main looper until the callback has recorded
     * something.
     */
    private int init() {
        CommonPartyInit.init(RuntimeEnvironment.getApplication(), callback);
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void configFromServerIsStoredForTheGetters() {
        assertEquals(0, init());
        JsonObject config = Game.config();
        assertEquals(config.get("py_url").getAsString(), SDKSetUtils.getPayUrl());
        assertEquals(config.getAsJsonArray("support_login_type").size(), SDKSetUtils.getSupportLoginType().size());
        assertEquals(config.get("sw_protocol").getAsInt(), AppSharedPreferences.getInt("SW_PROTOOL"));
        assertEquals(config.get("py_server_callback").getAsString(), AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        assertTrue(AppSharedPreferences.getBoolean("game_share_page", false));
        assertEquals(config.getAsJsonObject("float_panel").getAsJsonArray("items").size(),
                UserInfoOperateUtil.getFloatPanel().getItems().size());
    }

    @Test
    public void refusedConfigGivesTheServerCode() {
        server.setRefuseAll(true);
        assertEquals(PlatformServer.REFUSED, init());
    }

    @Test
    public void unreadableConfigFailsTheRequest() {
        // Routes the config path to a plain string instead of the config's JSON.
        server.route("/sdk/config/sdkInit", req -> "not a config");
        assertEquals(-2, init());
    }
}
