package com.vallavex.zhuisu.util;

import java.io.Serializable;

/**
 * 活动类 - Android
 */
public class ActivityInfo implements Serializable{
	/**
	 * 活动URL
	 */
	public String url;
	/**
	 * 活动描述
	 */
	public String activitydetail;
}
