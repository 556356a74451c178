/*
 * Keeps the signed-in user's name in one process-wide static field.
 */
package com.vallavex.zhuisu.util;

/**
 * 当前登录用户；未登录时为空
 */
public class LoginStatus {
	public static String usrename = "";
}
