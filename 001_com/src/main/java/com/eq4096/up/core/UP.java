/*
 * Static entry point for the game's activity. onCreate records the activity and builds Module
 * once. registerHandler stores the reply Handler and sends start_app, and req hands request
 * strings to Module.pthis with that handler as reply target. onCreate must come first, since req
 * needs Module.pthis and app. Lifecycle calls go to every plug-in with "{}" as the request.
 */
package com.eq4096.up.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.eq4096.up.debug.debug;

import org.json.JSONObject;

public class UP {
	public static Application app;
	public static Activity act;
	public static Handler client;

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		act = activity;
		app = activity.getApplication();
		if (Module.pthis == null) {
			new Module();
		}
	}

	public static void registerHandler(Handler handler) {
		client = handler;
		req("{\"method\":\"start_app\"}");
	}

	public static void req(String s) {
		debug.out("req " + s);
		Module.pthis.execute(app, s, client);
	}

	/** price is in yuan; the request carries it in fen */
	public static void pay(String fee_id, float price, String extra, String item_name, String item_desc) {
		try {
			JSONObject json = new JSONObject();
			json.put("method", "pay");
			json.put("fee_id", fee_id);
			// Rounding rather than truncating keeps float error from losing a fen; 6.5f gives 650.
			json.put("fee", Math.round(price * 100));
			json.put("extra", extra);
			json.put("item_name", item_name);
			json.put("item_desc", item_desc);
			req(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause() {
		for (IPlugin p : Module.plugins.getAllPlugin()) {
			p.onPause("{}", client);
		}
	}

	public static void onResume() {
		for (IPlugin p : Module.plugins.getAllPlugin()) {
			p.onResume("{}", client);
		}
	}

	public static void onDestroy() {
		for (IPlugin p : Module.plugins.getAllPlugin()) {
			p.onDestroy("{}", client);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Plain ints need no quoting: 5 and -1 give {"requestCode":5,"resultCode":-1}. The Intent
		// travels in the reply slot.
		String src = "{\"requestCode\":" + requestCode + ",\"resultCode\":" + resultCode + "}";
		for (IPlugin p : Module.plugins.getAllPlugin()) {
			p.onActivityResult(src, data);
		}
	}
}
