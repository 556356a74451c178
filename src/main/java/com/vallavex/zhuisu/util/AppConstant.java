package com.vallavex.zhuisu.util;

/**
 * 应用程序常量
 */
public class AppConstant {

    /**
     * KITKAT 及以上版本
     */
    public final static int KITKAT_ABOVE = 1;

    /**
     * KITKAT 以下版本
     */
    public final static int KITKAT_LESS = 0;

    /**
     * 调用图片裁剪
     */
    public final static int INTENT_CROP = 2;
}
