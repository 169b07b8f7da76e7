/*
 * Exercises OfflinePlugin on a newly built Module. The tests cover the device type derived from
 * the subscriber id, the R1 flag that keeps a plug-in from loading, order-id templates, and the
 * refusal of requests that name OFFLINE itself. offline() waits for a plug-in that is added later,
 * so each test sees the full list.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.eq4096.up.core.Module;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.callback_interface;
import com.eq4096.up.core.service;
import com.eq4096.up.plugin.OfflinePlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class OfflinePluginTest extends AppTestBase {

    private OfflinePlugin offline() {
        new Module();
        // waitFor idles the main looper until the lookup finds the later plug-in, and fails after
        // 10 s.
        waitFor(() -> Module.plugins.getPluginByName("XIAOMI") != null);
        return (OfflinePlugin) Module.plugins.getPluginByName("OFFLINE");
    }

    private void sim(String imsi) {
        shadowOf((TelephonyManager) UP.app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    @Test
    public void deviceTypeFollowsTheImsiLists() {
        OfflinePlugin offline = offline();
        // Without READ_PHONE_STATE, gettype is expected to give 4, the same as an unlisted IMSI.
        assertEquals(4, offline.gettype());
        shadowOf(UP.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sim("460011234567890");
        // Expected by prefix: 46001 gives 2, 46011 gives 3, 46099 gives 4, and 20404 gives 3.
        assertEquals(2, offline.gettype());
        sim("460111234567890");
        assertEquals(3, offline.gettype());
        sim("460991234567890");
        assertEquals(4, offline.gettype());
        sim("204041234567890");
        assertEquals(3, offline.gettype());
    }

    @Test
    public void theR1FilterDropsACarrierPluginOfAnotherCarrier() throws Exception {
        OfflinePlugin offline = offline();
        JSONObject unicom = new JSONObject("{\"plugin_name\":\"UNICOM_WO\",\"name\":\"UNICOM_WO\",\"parent\":\"OFFLINE\","
                + "\"class_name\":\"com.eq4096.up.xiaomi.Xiaomi_Plugin\",\"check_class\":\"com.eq4096.up.xiaomi.Xiaomi_Plugin\","
                + "\"key\":\"unicom_param\",\"plugin_param\":\"{}\"}");
        // With init_zw_flag set to R1, loading the description must leave its key unset; without
        // the flag, the same call stores unicom_param. Removing the flag also keeps it from
        // reaching later tests, since newApp does not clear service.config.
        service.config.put("init_zw_flag", "R1");
        offline.load_plugin(unicom);
        assertFalse(service.config.has("unicom_param"));
        service.config.remove("init_zw_flag");
        offline.load_plugin(unicom);
        assertTrue(service.config.has("unicom_param"));
    }

    @Test
    public void orderIdsFollowTheirTemplate() {
        OfflinePlugin offline = offline();
        // Expected template rules: N becomes a digit, c a lower-case letter, C an upper-case
        // letter, and other characters stay, so "ab-NcC" can give "ab-7xQ". An empty template
        // falls back to one starting with offline_.
        assertTrue(offline.getOrderId("ab-NcC").matches("ab-[0-9][a-z][A-Z]"));
        assertTrue(offline.getOrderId("").matches("offline_[0-9]{2}[a-z][A-Z][a-z][A-Z][0-9]{2}[A-Z]{2}[a-z]{2}"));
    }

    @Test
    public void aRequestNamingThisPluginIsAnsweredAsUnsupported() throws Exception {
        List<String> replies = new ArrayList<>();
        offline().exec("{\"method\":\"more_game\",\"type\":\"OFFLINE\"}", (callback_interface) (data, ret) -> replies.add((String) data));
        // ret -2 is expected when the request's type names OFFLINE itself.
        assertEquals(-2, new JSONObject(replies.get(0)).getInt("ret"));
    }
}
