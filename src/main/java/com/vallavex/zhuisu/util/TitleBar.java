/*
 * Serializable holder of a key, text, value, int type and a list of ExInfo entries.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;
import java.util.ArrayList;

public class TitleBar implements Serializable {
	public String key;
	public String text;
	public String value;
	public int type;
	public ArrayList<ExInfo> data = new ArrayList<ExInfo>();
	private static final long serialVersionUID = 2L;
}
