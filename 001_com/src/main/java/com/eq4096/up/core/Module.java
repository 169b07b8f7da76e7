/*
 * Routes JSON request strings to handlers. A write_db request inserts a row into the app's SQLite
 * file, and get_config_new is answered with service.config through service_callback. Every other
 * method goes to the plug-in whose info name is OFFLINE. The constructor publishes itself as pthis
 * and replaces the static plug-in list, so the last Module built is the one UP uses. PluginList
 * finds plug-ins by parsing each one's getInfo JSON on every lookup.
 */
package com.eq4096.up.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eq4096.up.plugin.OfflinePlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Module {
	public static final String DB_NAME = "up.db";

	public static Module pthis;
	public static PluginList plugins = new PluginList();
	public static PluginClassLoader class_loader = new PluginClassLoader();

	public Module() {
		pthis = this;
		// Rebuilding the list drops plug-ins added before, so a second construction starts again
		// from OFFLINE.
		plugins = new PluginList();
		plugins.addPlugin(new OfflinePlugin());
	}

	public void execute(Context context, String s, Object reply) {
		try {
			// Malformed JSON, a write_db without value, or a null from getPluginByName all end in
			// the catch, which only prints the trace, so the caller gets no reply.
			JSONObject json = new JSONObject(s);
			String method = json.optString("method", "");
			if ("write_db".equals(method)) {
				write_db(context, json.optString("type", ""), json.getString("value"));
			} else if ("get_config_new".equals(method)) {
				JSONObject ret = new JSONObject();
				ret.put("method", method);
				ret.put("ret", 0);
				ret.put("data", service.config);
				service_callback.callback(reply, ret.toString(), 0);
			} else {
				// The raw string s is passed on, so the plug-in parses the request itself.
				plugins.getPluginByName("OFFLINE").exec(s, reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized serialises calls on this Module; each call opens the file, creates the table if
	 * absent, and closes it in finally even when insert fails.
	 */
	synchronized void write_db(Context context, String type, String value) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS db_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, value TEXT)");
			ContentValues row = new ContentValues();
			row.put("type", type);
			row.put("value", value);
			db.insert("db_record", null, row);
		} finally {
			db.close();
		}
	}

	public static class PluginList {
		private final List<IPlugin> list = new ArrayList<IPlugin>();

		public synchronized void addPlugin(IPlugin p) {
			list.add(p);
		}

		public synchronized List<IPlugin> getAllPlugin() {
			return new ArrayList<IPlugin>(list);
		}

		/**
		 * Returns the first plug-in, in insertion order, whose info name equals name, or null;
		 * name must not be null. It iterates a copy, so adds during the loop do not throw.
		 */
		public IPlugin getPluginByName(String name) {
			for (IPlugin p : getAllPlugin()) {
				if (name.equals(info(p).optString("name"))) {
					return p;
				}
			}
			return null;
		}

		public List<IPlugin> getPluginBySupport(String method) {
			List<IPlugin> ret = new ArrayList<IPlugin>();
			for (IPlugin p : getAllPlugin()) {
				JSONArray support = info(p).optJSONArray("support");
				for (int i = 0; support != null && i < support.length(); i++) {
					// The break lists a plug-in once even if its support array names method twice.
					if (method.equals(support.optString(i))) {
						ret.add(p);
						break;
					}
				}
			}
			return ret;
		}

		/**
		 * If getInfo throws or is not a JSON object, the result is an empty object, so that
		 * plug-in matches no name or method.
		 */
		private static JSONObject info(IPlugin p) {
			try {
				return new JSONObject(p.getInfo());
			} catch (Exception e) {
				return new JSONObject();
			}
		}
	}

	/**
	 * Catching Throwable makes any failure, linkage errors included, come back as null;
	 * UPApplication checks for it.
	 */
	public static class PluginClassLoader {
		public Class<? extends Object> findClass(String name) {
			try {
				return Class.forName(name);
			} catch (Throwable e) {
				return null;
			}
		}
	}
}
