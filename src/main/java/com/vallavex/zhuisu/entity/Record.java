package com.vallavex.zhuisu.entity;

/**
 * One saved product record (table record) or scan (table scanrecord).
 */
public class Record {
	public int id;
	public String productid;
	public String productname;
	public String baseinfo;
	public String josn;
	public long updatetime;
	public String date;
	/**
	 * Empty when the record belongs to no signed-in user.
	 */
	public String username = "";
	public String remark;
	public int type;
	/**
	 * 0 live, 1 marked deleted.
	 */
	public int state;
	public boolean ischeck;
	public String content;
}
