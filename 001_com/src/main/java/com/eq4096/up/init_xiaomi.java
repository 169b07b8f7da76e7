package com.eq4096.up;

import android.app.Application;

import com.eq4096.up.core.IPre_Init;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class init_xiaomi extends IPre_Init {

    public static MiAppInfo appInfo;

    @Override
    public void init(Application app) {
        out("init_xiaomi======");
        try {
            String thirdPartyKey = global_config.optString("xiaomi_param", "");

            if ("".equals(thirdPartyKey)) {
                try {
                    final String paramKey = "XIAOMI";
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
                appInfo = new MiAppInfo();
                appInfo.setAppId(jo.getString("app_id"));// 设置小米游戏的appId
                appInfo.setAppKey(jo.getString("app_key"));// 设置小米游戏的appKey

                MiCommplatform.Init(app, appInfo, new OnInitProcessListener() {
                    @Override
                    public void finishInitProcess(List<String> notEnabledFunctions, int resultCode) {
                        // 这里就是初始化完成了
                        out("Init success");
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
