/*
 * Static map of URL arrays by key; put overwrites, and getValues returns null for unknown keys.
 */
package com.vallavex.zhuisu.util;

import java.util.HashMap;

public class UrlManager {
	
	// 保存URL解析的值
	public static HashMap<String, String[]> map = new HashMap<String, String[]>();
	
	public static void put(String key, String[] urls){
		map.put(key, urls);
	}
	
	public static String[] getValues(String key){
		return map.get(key);
	}
	
}
