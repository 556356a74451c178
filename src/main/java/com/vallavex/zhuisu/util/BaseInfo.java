/*
 * One base-info entry of a product response; order defaults to 4, so any key other than the three
 * ranked ones sorts after them.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;

/**
 * 产品基本信息的一项
 */
public class BaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String text;
	public String value;
	public String type;
	public String url;
	public String color;
	/**
	 * 排序：StatusDesc 1，Count 2，ProductName 3，其余排在其后
	 */
	public int order = 4;
}
