/*
 * One related product under a vendor, filled by parseJSON from relprods.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;

public class Relprod implements Serializable {
	public String image; // 图片URL
	public String name; // 名称
	public String url; // 网页URL
}
