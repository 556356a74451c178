/*
 * Both URLs are computed once, when the class first loads, so zhuisu.server must be set before
 * then; the device fields start unset for other code.
 */
package com.vallavex.zhuisu.util;

import com.vallavex.zhuisu.thread.API;

/**
 * 全局常量
 */
public class Constants {
	/**
	 * 产品页面及接口的根地址；系统属性 zhuisu.server 可指向另一台服务器
	 */
	public static String URL = System.getProperty("zhuisu.server", API.host) + "/";
	/**
	 * 溯源码验证接口
	 */
	public static String SURL = URL + "codeapi.action?authCode=";

	public static int width;
	public static int height;
	public static String winsize;
	public static String model;
	public static String manufacturer;
}
