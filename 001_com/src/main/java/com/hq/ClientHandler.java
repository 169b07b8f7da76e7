package com.hq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Takes the plug-ins' replies on the main thread and hands them to the pay SDK. */
public class ClientHandler extends Handler {
    private final HaoXinNPay pay;

    public ClientHandler(HaoXinNPay pay) {
        // Bound to the main looper, so sdkMsg runs on the UI thread whichever thread sent the
        // reply.
        super(Looper.getMainLooper());
        this.pay = pay;
    }

    @Override
    public void handleMessage(Message msg) {
        pay.sdkMsg(msg);
    }
}
