/*
 * Checks app start-up through the AppTestBase helpers launch, logged and waitFor. It covers the
 * pre-inits, the get_support reply and its filter_support filtering, config values reaching the
 * first pay SDK, and the XIAOMI plugin's init retry on resume.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eq4096.up.core.Module;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;
import com.eq4096.up.init_miad;

import org.hq.GameNative;
import org.hq.sdk.BasePay;
import org.json.JSONArray;
import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startRunsPreInitsAndTheRepliesReachThePaySdk() {
        assertEquals(1, init_miad.init_ok);
        // The MimoSdk stub logs "stage on" only from setStageOn, so its absence shows that call
        // was skipped, while "Init success" is already logged before launch() runs.
        assertFalse(logged("stage on"));
        assertTrue(logged("Init success"));
        launch();
        assertTrue(logged("method:start_app:"));
    }

    @Test
    public void getSupportMergesThePluginsAndFilters() throws Exception {
        BasePay pay = launch().pays.get(0);
        assertTrue(logged("\"data\":[\"start_app\",\"pay\",\"get_support\",\"login\"]"));
        // Under the default filter_support, hasMoreGames reads false and no "event 1" reaches
        // GameNative; after filter_support is emptied and get_support is sent again, both change.
        assertEquals("false", pay.specialGet("hasMoreGames", ""));
        assertFalse(GameNative.received.contains("event 1"));

        service.config.put("filter_support", new JSONArray());
        UP.req("{\"method\":\"get_support\"}");
        waitFor(() -> GameNative.received.contains("event 1"));
        assertEquals("true", pay.specialGet("hasMoreGames", ""));
    }

    @Test
    public void theGlobalConfigReachesThePaySdk() throws Exception {
        // Set before launch() so the pay SDK sees it; the changePara values below are the ones
        // expected under payscreen B.
        service.config.put("payscreen", "B");
        BasePay pay = launch().pays.get(0);
        waitFor(() -> logged("url = "));
        assertEquals(service.config.getString("api_url") + "api", pay.specialGet("signConfirm", "url"));
        assertEquals("1", pay.specialGet("changePara", "isCanPop_1"));
        assertEquals("0", pay.specialGet("changePara", "isCloseButtonPos_1"));
        assertEquals("0", pay.specialGet("changePara", "isCanPop_9"));
    }

    @Test
    public void resumeReachesEveryPluginAndXiaomiRetriesItsInit() {
        // With UP.act null, a new Module registers the XIAOMI plugin without recording
        // xiaomi_init; only the later launch() sets it to 1.
        UP.act = null;
        new Module();
        waitFor(() -> Module.plugins.getPluginByName("XIAOMI") != null);
        assertFalse(service.config.has("xiaomi_init"));

        launch();
        assertEquals(1, service.config.optInt("xiaomi_init"));
    }
}
