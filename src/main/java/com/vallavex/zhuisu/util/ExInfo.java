/*
 * One extended-info entry read from a product response; its type is an int here.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;

/**
 * 扩展信息的一项
 */
public class ExInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String text;
	public String value;
	public int type;
}
