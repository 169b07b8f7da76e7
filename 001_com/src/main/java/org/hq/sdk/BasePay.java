package org.hq.sdk;

import android.content.Intent;
import android.util.Log;

import org.hq.GameNative;
import org.hq.config.GameProps;

/** A pay SDK of the game: the base answers nothing and sells nothing by itself. */
public class BasePay {
    /** the prop of the last pay */
    protected GameProps props;

    public String getName() {
        return "base";
    }

    public void init() {
    }

    /**
     * Keeps the prop for buySuccess. An override that doesn't store it reports the previous prop,
     * or -1.
     */
    public void pay(GameProps p) {
        props = p;
    }

    /** Tells the game whether the prop of the last pay was bought. */
    public void buySuccess(boolean success, int feeId) {
        Log.i(getName(), "buySuccess " + success + " fee_id " + feeId);
        // Reports -1 before any pay. The id always comes from the last pay call, whatever feeId
        // is.
        GameNative.onBuyResult(props == null ? -1 : props.id, success);
    }

    /**
     * The base knows no values and returns "" for every cmd.
     */
    public String specialGet(String cmd, String parames) {
        return "";
    }

    public void specialCall(String cmd, String parames) {
    }

    public void showAD(String parames) {
    }

    public boolean hasHXVedio(String parames) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
    }
}
