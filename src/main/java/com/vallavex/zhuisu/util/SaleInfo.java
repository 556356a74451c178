/*
 * Sale price, platform and URL of a product; each field starts as an empty string.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;

// 销售信息
public class SaleInfo implements Serializable {
  public String price;
  public String platform;
  public String url;

  public SaleInfo(){
    price = "";
    platform = "";
    url = "";
  }
}
