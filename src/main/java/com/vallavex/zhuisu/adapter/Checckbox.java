/*
 * Callback the list adapter uses to report whether every record is checked.
 */
package com.vallavex.zhuisu.adapter;

public interface Checckbox {
	void checked(boolean flag);
}
