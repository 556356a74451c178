/*
 * Holds only an empty main method, so running it does nothing.
 */
package com.vallavex.zhuisu.util;

/**
 * 代码片段
 * 
 *
 */
public class Snippet  {
  public static void main(String[] args){
  }
}
