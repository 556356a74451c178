package com.vallavex.zhuisu.util;

import org.json.JSONObject;

public class HttpUtil {
	/**
	 * The value under key, or "" when it is missing.
	 */
	public static String safeGetJsonString(JSONObject obj, String key) {
		return obj.optString(key, "");
	}

	/**
	 * The value under key, or 0 when it is missing.
	 */
	public static int safeGetJsonInt(JSONObject obj, String key) {
		return obj.optInt(key, 0);
	}
}
