/*
 * Stand-in for the game's native side, which is not in this project: it takes what the Java side
 * sends to the game, logs each and keeps them in order.
 */
package org.hq;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameNative {
    private static final String TAG = "GameNative";
    /** what the game was told, oldest first */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(int evt) {
        take("event " + evt);
    }

    public static void onBuyResult(int propId, boolean bought) {
        take("buy " + propId + " " + bought);
    }

    public static void onVideoResult(boolean success, String from) {
        take("video " + success + " " + from);
    }

    private static void take(String what) {
        Log.i(TAG, what);
        received.add(what);
    }
}
