/*
 * Installs itself as the process's default uncaught-exception handler when the application is
 * created, keeping the handler it replaced. On a crash it writes the stack trace through
 * SDCard.writeLog, finishes every screen registered with addActivity, empties that list, then
 * passes the crash on to the replaced handler.
 */
package com.vallavex.zhuisu.exception;

import android.app.Activity;
import android.app.Application;

import com.vallavex.zhuisu.util.SDCard;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：未捕获的异常写入 log.txt，并关闭已登记的界面
 */
public class CrashApplication extends Application implements Thread.UncaughtExceptionHandler {
	/**
	 * Set in onCreate; null before the application is created.
	 */
	private static CrashApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		SDCard.writeLog("uncaughtException", trace.toString());
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		// 交给系统处理（结束进程）
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
