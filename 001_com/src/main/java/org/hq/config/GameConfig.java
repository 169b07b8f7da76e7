/*
 * Static settings read by BaseApp: PAY_DEF and BAK_PAY_DEF name pay classes, and uiVar holds the
 * variant text; "" means unset.
 */
package org.hq.config;

import android.app.Activity;
import android.os.Bundle;

public class GameConfig {
    public static String GAME = "";
    public static String PAY_DEF = "";
    public static String BAK_PAY_DEF = "";
    public static String uiVar = "";
    public static String SDKs = "";
    public static String gameParams = "";
    public static Class<?> appClass;
    public static Activity activity;
    public static Bundle appbundle;
}
