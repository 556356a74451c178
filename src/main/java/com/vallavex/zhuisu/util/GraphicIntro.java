/*
 * Holds the graphic introduction section of a product's add-on services.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;

// 图文介绍
public class GraphicIntro implements Serializable {
	public String content;
	public int isdirect;
	public int mode;
	public String modulename;
	public String resource;
}
