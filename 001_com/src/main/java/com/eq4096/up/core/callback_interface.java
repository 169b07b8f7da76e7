package com.eq4096.up.core;

/**
 * Reply target for plug-in answers: it receives the reply data and its code.
 */
public interface callback_interface {
	void callback_fun(Object data, int ret);
}
