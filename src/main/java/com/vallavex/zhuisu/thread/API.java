package com.vallavex.zhuisu.thread;

import com.vallavex.zhuisu.util.Constants;

/**
 * 访问API
 */
public class API {

	/**
	 * 服务器域名
	 */
	public static final String host = "http://server.example";

	/**
	 * 检查更新时服务器地址
	 */

	public static final String CheckUpdateAPI = Constants.URL+"checkupdateapi.action?os=android&ver=";

	/**
	 * 二次查询地址
	 */
	public static final String secondVerifyAPI = Constants.URL+"tcodeapi.action?authCode=";

	/**
	 * 检查最低版本
	 */
	public static final String updateminiAPI = Constants.URL+"checkminver.action?os=android";


}
