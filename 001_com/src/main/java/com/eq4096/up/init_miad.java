package com.eq4096.up;

import android.app.Application;

import com.eq4096.up.core.IPre_Init;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

import org.json.JSONArray;
import org.json.JSONObject;

// MIAD -miad_params={"appid":"","appkey":"","apptoken":""}
public class init_miad extends IPre_Init {

    static public int init_ok = 0;

    @Override
    public void init(Application app) {

        try {
            String thirdPartyKey = global_config.optString("miad_params", "");

            if ("".equals(thirdPartyKey)) {
                try {
                    final String paramKey = "MIAD";
                    JSONArray ja_plugins = offline_config.optJSONArray("plugins");
                    for (int index = 0; index < ja_plugins.length(); index++) {
                        JSONObject jo_item = ja_plugins.getJSONObject(index);
                        if (paramKey.equals(jo_item.optString("plugin_name", ""))) {
                            thirdPartyKey = jo_item.optString("plugin_param", "");
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (!"".equals(thirdPartyKey)) {
                JSONObject jo = new JSONObject(thirdPartyKey);

                String APP_KEY = jo.optString("appkey", "fake_app_key");
                String APP_TOKEN = jo.optString("apptoken", "fake_app_token");

                MimoSdk.init(app, jo.getString("appid"), APP_KEY, APP_TOKEN, new IMimoSdkListener() {
                    //初始化成功会回调：
                    @Override
                    public void onSdkInitSuccess() {
                        out("mimo sdk init success===============");
                        init_ok = 1;
                    }

                    //初始化失败会回调：
                    @Override
                    public void onSdkInitFailed() {
                        out("mimo sdk init failed===============");
                        init_ok = 0;
                    }
                });
                if (jo.optBoolean("debug", false)) {
                    out("==========debug");
                    MimoSdk.setDebugOn();
                    MimoSdk.setStageOn();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
