/*
 * Stand-in for the Xiaomi game-center SDK (billing and sign-in), which can't be had here.
 * Init answers at once; miLogin signs in one account of this device; miUniPay answers unpaid
 * (-18004) unless a test sets another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    public static final int CODE_UNPAID = -18004;
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();

    private int payResult = CODE_UNPAID;
    private MiAccountInfo account;
    /** what the last pay asked for */
    public MiBuyInfo lastBuyInfo;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init " + appInfo.getAppId());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** The code that the following pays answer with; only a test calls it. */
    public void setPayResult(int code) {
        payResult = code;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        Log.i(TAG, "miUniPay amount " + buyInfo.getAmount() + " answers " + payResult);
        listener.finishPayProcess(payResult);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        synchronized (this) {
            if (account == null) {
                account = new MiAccountInfo(String.valueOf(Math.abs(new Random().nextInt())), UUID.randomUUID().toString());
            }
        }
        listener.finishLoginProcess(0, account);
    }
}
