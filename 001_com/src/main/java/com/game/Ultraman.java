package com.game;

import android.os.Bundle;

import org.hq.BaseApp;
import org.hq.RubbishCallBack;
import org.hq.config.GameConfig;
import org.hq.util.SdkHelper;
import org.hq.util.TelType;

public class Ultraman extends BaseApp {

    @Override
    public void changeLogic(String data) {
        SdkHelper.getTelType(this);
        if (SdkHelper.theTel == TelType.TelChinaMobile)
            super.changeLogic(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfig.GAME = "Ultraman";
        GameConfig.PAY_DEF = "com.hq.HaoXinNPay";
        GameConfig.BAK_PAY_DEF = "";
        GameConfig.uiVar = "$uiVar";
        GameConfig.appClass = Ultraman.class;
        GameConfig.SDKs = "com.hq.UMSdk|com.hq.TDSdk|com.hq.umUpdate|com.hq.BDSdk|com.hq.TCSdk";
        GameConfig.gameParams = "kd=1&ads=1&unity=1&small=0&about=&nolibao=0";

        this.createSDKs();
    }

    RubbishCallBack rubbishCallback796146 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 796146;
        }
    };
    RubbishCallBack rubbishCallback568357 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 568357;
        }
    };
    RubbishCallBack rubbishCallback496597 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 496597;
        }
    };
    RubbishCallBack rubbishCallback241285 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 241285;
        }
    };
    RubbishCallBack rubbishCallback921856 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 921856;
        }
    };
    RubbishCallBack rubbishCallback469921 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 469921;
        }
    };
    RubbishCallBack rubbishCallback305673 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 305673;
        }
    };
    RubbishCallBack rubbishCallback322232 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 322232;
        }
    };
    RubbishCallBack rubbishCallback635832 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 635832;
        }
    };
    RubbishCallBack rubbishCallback78436 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 78436;
        }
    };
    RubbishCallBack rubbishCallback519866 = new RubbishCallBack() {
        @Override
        public int runSth() {
            return 519866;
        }
    };
}
