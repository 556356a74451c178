/*
 * Declares an empty class with no fields or methods.
 */
package com.vallavex.zhuisu.util;

public class Total {
}
