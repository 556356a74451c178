/*
 * Holds a product's id, name and expdate, and toString prints all three.
 */
package com.vallavex.zhuisu.db;

public class ProductInfoBase {

	public String productid;
	public String productname;
	public long expdate;
	@Override
	public String toString() {
		return "ProductInfoBase [productid=" + productid + ", productname=" + productname + ", expdate=" + expdate
				+ "]";
	}
	
	
}
