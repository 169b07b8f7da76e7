/*
 * Reads both asset configs whole as JSON. A missing or bad global.config becomes an empty object,
 * shared as service.config. Each entry of offline.config's plugins array names a class
 * com.eq4096.up.init_ followed by the lower-cased plugin_name. When that class loads, it is
 * instantiated and given this Application.
 */
package com.eq4096.up.core;

import android.app.Application;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's Application: loads the two configs and runs the plug-ins' pre-inits. */
public class UPApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		UP.app = this;
		JSONObject global_config = load("global.config");
		IPre_Init.global_config = global_config == null ? new JSONObject() : global_config;
		// Both fields now hold one object, so a put through either is seen through the other.
		service.config = IPre_Init.global_config;
		IPre_Init.offline_config = load("offline.config");
		JSONArray plugins = IPre_Init.offline_config == null ? null : IPre_Init.offline_config.optJSONArray("plugins");
		for (int i = 0; plugins != null && i < plugins.length(); i++) {
			String name = plugins.optJSONObject(i).optString("plugin_name", "");
			// For example, plugin_name ABC looks up com.eq4096.up.init_abc; a class that is not
			// found gives null and is skipped.
			Class<? extends Object> c = Module.class_loader.findClass("com.eq4096.up.init_" + name.toLowerCase());
			try {
				if (c != null) {
					((IPre_Init) c.newInstance()).init(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private JSONObject load(String file) {
		try (Scanner in = new Scanner(getAssets().open(file), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token; an empty file
			// throws and yields null.
			return new JSONObject(in.useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
