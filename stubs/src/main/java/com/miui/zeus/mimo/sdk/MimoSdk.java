/*
 * Stand-in for the MiMo ad SDK, which can't be had here: init succeeds when an app id is given
 * and fails otherwise; it shows no ads.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static final String TAG = "MimoSdk";

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onSdkInitFailed();
        } else {
            listener.onSdkInitSuccess();
        }
    }

    public static void setDebugOn() {
        Log.i(TAG, "debug on");
    }

    public static void setStageOn() {
        Log.i(TAG, "stage on");
    }
}
