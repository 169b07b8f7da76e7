/*
 * Device and package helpers for the SDKs. getTelType maps the SIM operator code to a TelType by
 * pattern and caches it in theTel. getMataData and getPackagename read from BaseApp.appStatic, so
 * they need the activity created, and getPackagename throws when it is null.
 */
package org.hq.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.hq.BaseApp;

public class SdkHelper {
    public static TelType theTel = TelType.TelUnknown;

    /** Reads the carrier from the SIM operator (MCC + MNC) and keeps it in theTel. */
    public static TelType getTelType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service or a null operator gives TelUnknown.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            theTel = TelType.TelUnknown;
        } else if (op.matches("4600[0247]|46008")) {
            theTel = TelType.TelChinaMobile;
        } else if (op.matches("4600[169]")) {
            theTel = TelType.TelChinaUnicom;
        } else if (op.matches("4600[35]|46011")) {
            theTel = TelType.TelChinaTelecom;
        } else {
            theTel = TelType.TelUnknown;
        }
        return theTel;
    }

    /** A meta-data value of the app's manifest, or "" when there is none. */
    public static String getMataData(String key) {
        try {
            Context context = BaseApp.appStatic;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf also renders non-string values, so an int 1001 in the manifest
                // comes back as "1001".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            Log.e("SdkHelper", "getMataData " + key, e);
        }
        return "";
    }

    public static String getPackagename() {
        return BaseApp.appStatic.getPackageName();
    }
}
