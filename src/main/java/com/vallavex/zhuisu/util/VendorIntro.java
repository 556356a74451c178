/*
 * Manufacturer section of a product's add-on services; relprods starts empty and stays so when
 * none are listed.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;
import java.util.ArrayList;

// 制造商介绍
public class VendorIntro implements Serializable {
	public String content;
	public int isdirect;
	public int mode;
	public String modulename;
	public String resource;
	public int status;
	public ArrayList<Relprod> relprods = new ArrayList<Relprod>();
}
