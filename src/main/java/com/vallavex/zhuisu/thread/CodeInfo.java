/*
 * Gson fills the trace-code check response from its Result, ProductName and ProductImage keys; the
 * fields have getters only, so callers read them without changing them.
 */
package com.vallavex.zhuisu.thread;

import com.google.gson.annotations.SerializedName;

/**
 * 溯源码验证接口的返回
 */
public class CodeInfo {
	@SerializedName("Result")
	private int result;
	@SerializedName("ProductName")
	private String productName;
	@SerializedName("ProductImage")
	private String productImage;

	public int getResult() {
		return result;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductImage() {
		return productImage;
	}
}
