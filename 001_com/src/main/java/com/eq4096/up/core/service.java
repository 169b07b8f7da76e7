package com.eq4096.up.core;

import org.json.JSONObject;

/**
 * Holds the config the plug-ins read and write.
 */
public class service {
	// the same object as IPre_Init.global_config, set when the app starts
	public static JSONObject config = new JSONObject();
}
