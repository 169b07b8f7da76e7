/*
 * Bridges to the native game: dispatchEvtToC forwards an event number, and getSignMd5 hashes the
 * running package's first signing certificate. getSignMd5 needs BaseApp.appStatic to be set.
 */
package org.hq.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;

import org.hq.BaseApp;
import org.hq.GameNative;

public class GameUtils {

    public static void dispatchEvtToC(int evt) {
        GameNative.onEvent(evt);
    }

    /** MD5 of the app's signing certificate, in lower-case hex; "" when it can't be read. */
    public static String getSignMd5() {
        try {
            BaseApp app = BaseApp.appStatic;
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only signatures[0] is hashed. A null appStatic or an empty signature array throws,
            // and the catch turns that into "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so -1 becomes 255 and prints as ff;
                // %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.e("GameUtils", "getSignMd5", e);
            return "";
        }
    }
}
