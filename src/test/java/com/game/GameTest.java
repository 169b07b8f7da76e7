/*
 * Drives the launched game's first pay SDK and checks what reaches GameNative.received. The tests
 * cover signConfirm answers, the event numbers from exit and sound replies, video results, and the
 * carrier-gated UI variant. Replies go through UP.client and the main looper is idled, so each one
 * is delivered in order before the next assertion.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.hq.GameNative;
import org.hq.sdk.BasePay;
import org.junit.Test;

public class GameTest extends AppTestBase {

    @Test
    public void signConfirmAnswersFromTheManifestAndTheCertificate() {
        Ultraman game = launch();
        // Replaces the signatures after launch, so getSignMd5 hashes the bytes {1, 2, 3}; the md5
        // expected below is tied to these bytes.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        BasePay pay = game.pays.get(0);
        assertEquals("1001", pay.specialGet("signConfirm", "pid"));
        assertEquals("2001", pay.specialGet("signConfirm", "cid"));
        assertEquals("3001", pay.specialGet("signConfirm", "app_id"));
        assertEquals("com.game.ultraman", pay.specialGet("signConfirm", "packagename"));
        assertEquals("5289df737df57326fcdd22597afb1fac", pay.specialGet("signConfirm", "md5"));
    }

    @Test
    public void specialCallRepliesBecomeGameEvents() {
        BasePay pay = launch().pays.get(0);
        pay.specialCall("exit_game", "");
        // The call alone must yield event 5 (EVT_CLOSE_EXIT) before the replies, so the list order
        // below holds.
        waitFor(() -> GameNative.received.contains("event 5"));
        reply("{\"method\":\"exit_game\",\"ret\":0}");
        reply("{\"method\":\"sound_enable\",\"ret\":0,\"data\":{\"enable\":false}}");
        reply("{\"method\":\"sound_enable\",\"ret\":0,\"data\":{\"enable\":true}}");
        // By EvtToC, the exit_game reply maps to EVT_CLOSE (4), sound off to EVT_SOUND_OFF (3),
        // and sound on to EVT_SOUND_ON (2).
        assertEquals(Arrays.asList("event 5", "event 4", "event 3", "event 2"), GameNative.received);
    }

    @Test
    public void videoResultsReachTheGame() {
        BasePay pay = launch().pays.get(0);
        // No video is ready before showAD, and none is ready again once finish and close have come
        // back.
        assertFalse(pay.hasHXVedio("video|v1"));
        pay.showAD("video|v1");
        waitFor(() -> logged("method:get_ad:"));
        reply("{\"method\":\"get_ad\",\"ret\":0,\"type\":\"video\",\"code\":\"v1\",\"event\":\"finish\"}");
        reply("{\"method\":\"get_ad\",\"ret\":0,\"type\":\"video\",\"code\":\"v1\",\"event\":\"close\"}");
        reply("{\"method\":\"get_ad\",\"ret\":0,\"type\":\"video\",\"code\":\"v1\",\"event\":\"skip\"}");
        // finish yields a true result and close a false one, while skip adds nothing, so exactly
        // two entries are expected.
        assertEquals(Arrays.asList("video true haoxinvedio", "video false haoxinvedio"), GameNative.received);
        assertFalse(pay.hasHXVedio("video|v1"));
    }

    @Test
    public void theUiVariantAppliesOnChinaMobileOnly() {
        Ultraman game = launch();
        assertEquals(0, game.getChangeUIVar());
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // "46001" maps to TelChinaUnicom and is expected to block the variant; "46000" maps to
        // TelChinaMobile and lets 3 through, so the SIM is read on each call.
        shadowOf(tm).setSimOperator("46001");
        game.changeLogic("3");
        assertEquals(0, game.getChangeUIVar());
        shadowOf(tm).setSimOperator("46000");
        game.changeLogic("3");
        assertEquals(3, game.getChangeUIVar());
    }
}
