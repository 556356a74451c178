/*
 * Serializable group with key, text, value, type and a nested BaseInfo list that ProductInfo's
 * lookups scan; toString reports the list's size, not its entries.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfoItem implements Serializable {

	private static final long serialVersionUID = 2l;

	public String key;
	public String text;
	public String value;
	public int type;
	public ArrayList<BaseInfo> data = new ArrayList<>();
	@Override
	public String toString() {
		return "ProductInfoItem [key=" + key + ", text=" + text + ", value=" + value + ", type=" + type + ", data="
				+ data.size() + "]";
	}
}
