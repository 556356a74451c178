/*
 * Holds the add-on image-text section, which the response gives as one string.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;

// 图文信息
public class ImageTextInfo implements Serializable {
	public String content;
}
