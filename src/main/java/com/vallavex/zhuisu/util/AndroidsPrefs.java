/*
 * Stores login, profile and update settings in the app's default SharedPreferences through static
 * get/set pairs. Every method first calls ensureInit, which caches the preferences object from the
 * first Context it sees. Setters write one key and commit synchronously. Getters differ in their
 * fallbacks: some return the caller's default when the key is absent, while others return a fixed
 * value and ignore the argument. LogOut overwrites the account keys with blanks or fixed numbers
 * rather than removing them.
 */
package com.vallavex.zhuisu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * 存储本地文件
 * 
 */
public class AndroidsPrefs {
	// keys
	private static final String logtype = "logtype";
	/**
	 * The string values are the stored key names, and several differ from the field names: userid
	 * is "user", insinfo is "Ins" and cancle is "updatecancle". Changing a value leaves previously
	 * saved data under the old key, where no getter reads it.
	 */
	private static final String openid = "openid";
	private static final String userid = "user";
	private static final String token = "token";
	private static final String role = "role";
	private static final String subrole = "subrole";
	private static final String lasttime = "lasttime";
	private static final String username = "username";
	private static final String password = "password";
	private static final String sex = "sex";
	private static final String email = "email";
	private static final String name = "name";
	private static final String insinfo = "Ins";
	private static final String userlove = "userlove";
	private static final String uuid = "uuid";

	private static final String vendorid = "vendorid";

	private static final String cancle = "updatecancle";

	private static final String isauto = "isauto";
	private static final String msnotice = "msnotice";

	/**
	 * Shared by every accessor and created once; it stays null until the first call to any method
	 * of the class.
	 */
	private static SharedPreferences _preferences;
	
	/**
	 * lasttime is stored as whatever string the caller formats and is returned unchanged, or
	 * defaultValue when it was never saved.
	 */
	public static String getlasttime(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(lasttime, defaultValue);
	}

	public static void setlasttime(Context context, String lastvalue) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(lasttime, lastvalue);
		editor.commit();
	}

	public static void setVendorid(Context context, int lastvalue) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(vendorid, lastvalue);
		editor.commit();
	}

	/**
	 * Returns defaultValue when nothing is saved; after LogOut it returns -1.
	 */
	public static int getVendorid(Context context, int defaultValue) {
		ensureInit(context);
		return _preferences.getInt(vendorid, defaultValue);
	}

	/**
	 * When logtype has never been saved this returns "2" regardless of defaultValue. After LogOut
	 * it returns "", because LogOut stores an empty string rather than removing the key.
	 */
	public static String getlogtype(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(logtype, "2");
	}

	public static void setlogtype(Context context, String lastvalue) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(logtype, lastvalue);
		editor.commit();
	}

	/**
	 * Same fixed fallback as getlogtype: "2" when unset, and the argument is not read.
	 */
	public static String getOpenid(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(openid, "2");
	}

	public static void setOpenid(Context context, String lastvalue) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(openid, lastvalue);
		editor.commit();
	}

	/**
	 * Returns "" when unset without reading the argument; the getters for uuid, userid, token,
	 * username, password, isauto, sex, email and name follow the same rule.
	 */
	public static String getUserLove(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(userlove, "");
	}

	public static void setUserLove(Context context, String lastvalue) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(userlove, lastvalue);
		editor.commit();
	}

	/**
	 * Falls back to "0" when unset, independent of defaultValue.
	 */
	public static String getmsnotice(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(msnotice, "0");
	}

	public static void setmsnotice(Context context, String lastvalue) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(msnotice, lastvalue);
		editor.commit();
	}

	public static void setRole(Context context, int value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(role, value);
		editor.commit();
	}

	/**
	 * The role and subrole getters honour the caller's default. After LogOut getRole returns 0,
	 * while subrole keeps its last saved value.
	 */
	public static int getRole(Context context, int defaultValue) {
		ensureInit(context);
		return _preferences.getInt(role, defaultValue);
	}

	public static void setsubRole(Context context, int value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(subrole, value);
		editor.commit();
	}

	public static int getsubRole(Context context, int defaultValue) {
		ensureInit(context);
		return _preferences.getInt(subrole, defaultValue);
	}

	public static void setToken(Context context, String value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(token, value);
		editor.commit();
	}

	public static String getUUid(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(uuid, "");
	}

	public static void setUUid(Context context, String value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(uuid, value);
		editor.commit();
	}

	public static String getUserid(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(userid, "");
	}

	public static void setUserid(Context context, String value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(userid, value);
		editor.commit();
	}

	public static String getToken(Context context, String defaultValue) {
		ensureInit(context);
		return _preferences.getString(token, "");
	}

	public static void setIsinfo(Context context, int value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(insinfo, value);
		editor.commit();
	}

	/**
	 * The second argument serves as the fallback when "Ins" has never been saved.
	 */
	public static int getIsinfo(Context context, int isinfo) {
		ensureInit(context);
		return _preferences.getInt(insinfo, isinfo);
	}

	/**
	 * Keeps the preferences from the first Context passed in. getDefaultSharedPreferences resolves
	 * the same package-wide file for any Context of the app, so later contexts are ignored.
	 */
	static private void ensureInit(Context context) {
		if (_preferences == null)
			_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 设置用户名
	 * 
	 * @param context
	 * @param username_
	 *            用户名
	 */
	public static void setUsername(Context context, String username_) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(username, username_);
		editor.commit();

	}

	public static String getUsername(Context context, String defultevalue) {
		ensureInit(context);
		return _preferences.getString(username, "");
	}

	/**
	 * 设置密码
	 * 
	 * @param context
	 * @param password_
	 *            密码
	 */
	public static void setPassword(Context context, String password_) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(password, password_);
		editor.commit();
	}

	public static String getPassword(Context context, String defult) {
		ensureInit(context);
		return _preferences.getString(password, "");
	}

	public static void setAuto(Context context, String isauto_) {// 是否自动登录
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(isauto, isauto_);
		editor.commit();
	}

	public static String getAuto(Context context, String defult) {
		ensureInit(context);
		return _preferences.getString(isauto, "");
	}

	/**
	 * Issues eleven separate commits, one per setter. Token, username, userid, password, sex,
	 * email, name, logtype and openid become "", role becomes 0 and vendorid becomes -1. lasttime,
	 * uuid, userlove, isauto, msnotice, insinfo, subrole and the update-cancel value keep their
	 * values.
	 */
	public static void LogOut(Context context) {
		setToken(context, "");
		setRole(context, 0);

		setUsername(context, "");
		setUserid(context, "");
		setPassword(context, "");
		setSex(context, "");
		setEmail(context, "");
		setName(context, "");
		setlogtype(context, "");
		setOpenid(context, "");
		setVendorid(context, -1);
	}

	public static void setSex(Context context, String sex1) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(sex, sex1);
		editor.commit();
	}

	public static String getsex(Context context, String defult1) {
		ensureInit(context);
		return _preferences.getString(sex, "");
	}

	public static void setEmail(Context context, String email1) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(email, email1);
		editor.commit();
	}

	public static String getEmail(Context context, String email1) {
		ensureInit(context);
		return _preferences.getString(email, "");
	}

	public static void setName(Context context, String name1) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(name, name1);
		editor.commit();
	}

	public static String getName(Context context, String name1) {
		ensureInit(context);
		return _preferences.getString(name, "");
	}

	/**
	 * 设置取消更新的值
	 * 
	 * @param context
	 * @param value
	 *            取消更新的值
	 */
	public static void setCancle(Context context, long value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putLong(cancle, value);
		editor.commit();

	}

	/**
	 * Stored as a long under "updatecancle"; returns the caller's default when no cancel value has
	 * been saved.
	 */
	public static long getCancle(Context context, long defultevalue) {
		ensureInit(context);
		return _preferences.getLong(cancle, defultevalue);
	}
}
