package com.eq4096.up.core;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers a reply to a callback_interface directly, or to a Handler as a Message with what set to
 * ret and obj set to data; any other target is ignored.
 */
public class service_callback {
	public static void callback(Object reply, String data, int ret) {
		if (reply instanceof callback_interface) {
			((callback_interface) reply).callback_fun(data, ret);
		} else if (reply instanceof Handler) {
			Handler h = (Handler) reply;
			h.sendMessage(Message.obtain(h, ret, data));
		}
	}
}
