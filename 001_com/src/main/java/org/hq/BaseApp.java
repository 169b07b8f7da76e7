/*
 * The activity stores itself and its saved state in statics for the helper classes. createSDKs
 * then loads the pay classes named in GameConfig by reflection, initialises each one, and applies
 * the configured UI variant. Each lifecycle and activity-result call reaches every loaded SDK in
 * list order, after the superclass call. The canShow flags and changeUIVar are set from outside,
 * and only changeUIVar has a getter here.
 */
package org.hq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.hq.config.GameConfig;
import org.hq.sdk.BasePay;

/** The game's activity: it keeps the pay SDKs and passes the game's settings and results on. */
public class BaseApp extends Activity {
    /**
     * Set in onCreate; SdkHelper and GameUtils use it as their Context, so it is null before the
     * first onCreate.
     */
    public static BaseApp appStatic;

    /** the pay SDKs named by PAY_DEF and BAK_PAY_DEF; the game pays through the first */
    public final List<BasePay> pays = new ArrayList<BasePay>();

    /**
     * Stays 0 until a parsable variant is applied.
     */
    private int changeUIVar = 0;
    private boolean canShowAds;
    private boolean canShowNative;
    private boolean canShowConfirmation;
    private boolean canShowVideo;
    private boolean canShowInterstitias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appStatic = this;
        GameConfig.activity = this;
        GameConfig.appbundle = savedInstanceState;
    }

    protected void createSDKs() {
        // Null or empty names are skipped, so with BAK_PAY_DEF left "" only one SDK loads; the
        // same name in both slots loads two instances.
        for (String name : new String[] {GameConfig.PAY_DEF, GameConfig.BAK_PAY_DEF}) {
            if (name == null || name.isEmpty()) {
                continue;
            }
            try {
                // The class needs a public no-argument constructor and must extend BasePay.
                // Failures are logged and the next name is tried. Because add comes before init,
                // an SDK whose init throws stays in pays and still gets lifecycle calls.
                BasePay pay = (BasePay) Class.forName(name).newInstance();
                pays.add(pay);
                pay.init();
            } catch (Exception e) {
                Log.e(GameConfig.GAME, "createSDKs " + name, e);
            }
        }
        // Runs after the SDKs exist; a uiVar of "" does not parse, so changeUIVar keeps its value.
        changeLogic(GameConfig.uiVar);
    }

    /** data is the UI variant number; a value that is no number leaves the variant unchanged. */
    public void changeLogic(String data) {
        try {
            // "3" sets 3, while " 3", "" and null throw NumberFormatException and keep the old
            // value.
            setChangeUIVar(Integer.parseInt(data));
        } catch (NumberFormatException e) {
            Log.i(GameConfig.GAME, "changeLogic no variant in " + data);
        }
    }

    public int getChangeUIVar() {
        return changeUIVar;
    }

    public void setChangeUIVar(int var) {
        changeUIVar = var;
    }

    public void setCanShowAds(boolean can) {
        canShowAds = can;
    }

    public void setCanShowNative(boolean can) {
        canShowNative = can;
    }

    public void setCanShowConfirmation(boolean can) {
        canShowConfirmation = can;
    }

    public void setCanShowVideo(boolean can) {
        canShowVideo = can;
    }

    public void setCanShowInterstitias(boolean can) {
        canShowInterstitias = can;
    }

    public void videoResultJava(boolean success, String from) {
        // Passes the outcome and its source tag on to GameNative.onVideoResult.
        GameNative.onVideoResult(success, from);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BasePay pay : pays) {
            pay.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasePay pay : pays) {
            pay.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePay pay : pays) {
            // onDestory is the spelling BasePay declares.
            pay.onDestory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BasePay pay : pays) {
            pay.onActivityResult(requestCode, resultCode, data);
        }
    }
}
