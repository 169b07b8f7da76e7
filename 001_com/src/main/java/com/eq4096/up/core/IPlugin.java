/*
 * Contract every plug-in meets: getInfo returns JSON text that Module.PluginList parses for name
 * and support, exec takes request strings, and lifecycle calls pass JSON text and a reply target.
 */
package com.eq4096.up.core;

import org.json.JSONObject;

public interface IPlugin {
	String getInfo();

	void exec(String src, Object reply);

	void onResume(String src, Object reply);

	void onPause(String src, Object reply);

	void onDestroy(String src, Object reply);

	void onNewIntent(String src, Object reply);

	void onActivityResult(String src, Object reply);

	default void onResume(JSONObject src, Object reply) {
	}

	default void onPause(JSONObject src, Object reply) {
	}

	default void onDestroy(JSONObject src, Object reply) {
	}
}
