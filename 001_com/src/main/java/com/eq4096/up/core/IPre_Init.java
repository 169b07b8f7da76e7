/*
 * Base for pre-initialisers that UPApplication builds by class name and runs with the Application;
 * the static configs hold the parsed asset JSON.
 */
package com.eq4096.up.core;

import android.app.Application;

import com.eq4096.up.debug.debug;

import org.json.JSONObject;

public abstract class IPre_Init {
	public static JSONObject global_config = new JSONObject();
	public static JSONObject offline_config;

	public abstract void init(Application app);

	public void out(String s) {
		debug.out(s);
	}
}
