/*
 * Turns a server's product JSON reply into a ProductInfo. parseJSON is the entry point. It checks
 * Result, copies optional ids, and hands the BaseInfo, ProductInfo and ExInfo arrays to the list
 * parsers below. It then reads the optional AddService block. Some helpers also take the
 * ProductInfo being built and append to its chineseurl, InspectReportUrl and otherFile lists, so
 * their output is split between the returned list and that shared object. Each array parser stops
 * at the first element that throws JSONException and keeps the entries it already has.
 */
package com.vallavex.zhuisu.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductJosnUtil {

	/**
	 * 解析服务器返回的数据
	 * 
	 * @param josn
	 * @param err
	 * @return
	 */
	public static ProductInfo parseJSON(String josn, StringBuilder err) {
		ProductInfo info = new ProductInfo();
		try {
			// The raw text is stored first, so even a reply that fails later in parsing comes back
			// with josn set.
			info.josn = josn;
			JSONObject obj = new JSONObject(josn);
			// A missing Result throws JSONException, which the outer catch turns into a nearly
			// empty info rather than null.
			int result = obj.getInt("Result");
			// Null is returned only on this server-reported failure; the reason goes to err, and
			// err is left unchanged when FailInfo is absent.
			if (result != 0) {// 远程访问失败
				String failinfo = obj.optString("FailInfo", null);
				if (failinfo != null) {
					err.append(failinfo);
				}
				return null;
			} else {
				// Each id below is copied only when its key is present, so absent keys leave
				// whatever ProductInfo holds by default.
				if (obj.has("provienceid")) {
					info.provienceid = obj.getInt("provienceid");
				}

				if (obj.has("authid")) {
					info.authid = obj.getInt("authid");
				}

				if (obj.has("vendorid")) {
					info.vendorid = obj.getInt("vendorid");
				}

				if (obj.has("typeid")) {
					info.typeid = obj.getLong("typeid");
				}

				if (obj.has("productid")) {
					info.productid = obj.getLong("productid");
				}

				if (obj.has("inspectid")) {
					info.inspectid = obj.getInt("inspectid");
				}

				if (obj.has("inspectcode")) {
					info.inspectcode = obj.getString("inspectcode");
				}

				if (obj.has("ProdPics")) {
					JSONArray pics = obj.getJSONArray("ProdPics");
					// The array is sized from the reply, e.g. three pictures give ProdPics of
					// length 3, filled in the same order.
					info.ProdPics = new String[pics.length()];
					for (int i = 0; i < pics.length(); i++) {
						info.ProdPics[i] = pics.getString(i);
					}
				}

				if (obj.has("mcode")) {
					info.mcode = obj.getString("mcode");
				}

				// 解析BaseInfo
				JSONArray bainfoJson = obj.getJSONArray("BaseInfo");
				if (bainfoJson == null) {
					return null;
				}

				// 设置状态
				info.status = ProductInfo.ProductStatus.enumFromInt(HttpUtil.safeGetJsonInt(obj, "Status"));
				info.Status = HttpUtil.safeGetJsonInt(obj, "Status");

				// 做标类型
				info.TagType = HttpUtil.safeGetJsonInt(obj, "TagType");

				info.SaleFlag = HttpUtil.safeGetJsonInt(obj, "SaleFlag");
				info.CoatCode = HttpUtil.safeGetJsonString(obj, "CoatCode");
				info.statusDesc = HttpUtil.safeGetJsonString(obj, "StatusDesc");
				info.IDType = HttpUtil.safeGetJsonInt(obj, "IDType");

				// The same BaseInfo array is parsed twice: once into flat ProductInfoItem entries
				// for items, and once into BaseInfo entries sorted by display order.
				info.items = parseProductInfoItems(bainfoJson);
				info.BaseInfo = parseProductBaseInfo(bainfoJson);

				info.tagType = ProductInfo._TagType.enumFromInt(HttpUtil.safeGetJsonInt(obj, "TagType"));
				// ProductInfo is required. A missing key throws here, so ExInfo, CategoryType and
				// AddService are never read, and the info filled so far is returned.
				JSONArray typeJson = obj.getJSONArray("ProductInfo");

				// Besides returning the grouped items, this call appends CNProofSample and
				// InspectReport values to info.chineseurl and info.InspectReportUrl.
				info.ProductInfo = parseProductInfoIntemsNew(typeJson, info);

				// ExInfo
				if (obj.has("ExInfo")) {
					JSONArray extJson = obj.getJSONArray("ExInfo");
					// Attachment entries are also appended to info.otherFile while this list is
					// built.
					info.exInfo = parseProductExinfo(extJson, info);
				}

				info.CategoryType = HttpUtil.safeGetJsonInt(obj, "CategoryType");

				// Without AddService the reply ends here. With it, ActivityInfo, SaleInfo,
				// GraphicIntro, VendorIntro and its relprods array must all exist, or the outer
				// catch returns the partly filled info.
				if (!obj.has("AddService")) {
					return info;
				}

				JSONObject addService = obj.getJSONObject("AddService");
				String imgText = HttpUtil.safeGetJsonString(addService, "ImageTextInfo");
				// ImageTextInfo is a plain string directly under AddService, unlike the nested
				// objects that follow.
				info.ImageTextInfo.content = imgText;

				JSONObject activityInfo = addService.getJSONObject("ActivityInfo");
				info.ActivityInfo.activitydetail = HttpUtil.safeGetJsonString(activityInfo, "activitydetail");
				info.ActivityInfo.url = HttpUtil.safeGetJsonString(activityInfo, "url");

				JSONObject saleinfo = addService.getJSONObject("SaleInfo");
				info._saleinfo.price = HttpUtil.safeGetJsonString(saleinfo, "price");
				info._saleinfo.url = HttpUtil.safeGetJsonString(saleinfo, "url");
				info._saleinfo.platform = HttpUtil.safeGetJsonString(saleinfo, "platform");

				JSONObject graphicIntro = addService.getJSONObject("GraphicIntro");
				info._graphicIntro.content = HttpUtil.safeGetJsonString(graphicIntro, "content");
				info._graphicIntro.isdirect = HttpUtil.safeGetJsonInt(graphicIntro, "isdirect");
				info._graphicIntro.mode = HttpUtil.safeGetJsonInt(graphicIntro, "mode");
				info._graphicIntro.modulename = HttpUtil.safeGetJsonString(graphicIntro, "modulename");
				info._graphicIntro.resource = HttpUtil.safeGetJsonString(graphicIntro, "resource");

				info.CommentLevel = HttpUtil.safeGetJsonString(addService, "CommentLevel");
				info.BestComment = HttpUtil.safeGetJsonString(addService, "BestComment");

				JSONObject vendorIntro = addService.getJSONObject("VendorIntro");

				info._VendorIntro.content = HttpUtil.safeGetJsonString(vendorIntro, "content");
				info._VendorIntro.isdirect = HttpUtil.safeGetJsonInt(vendorIntro, "isdirect");
				info._VendorIntro.mode = HttpUtil.safeGetJsonInt(vendorIntro, "mode");
				info._VendorIntro.modulename = HttpUtil.safeGetJsonString(vendorIntro, "modulename");
				info._VendorIntro.resource = HttpUtil.safeGetJsonString(vendorIntro, "resource");
				info._VendorIntro.status = HttpUtil.safeGetJsonInt(vendorIntro, "status");

				// 制造商相关信息
				JSONArray relprods = vendorIntro.getJSONArray("relprods");
				if (relprods != null) {
					// 遇到第一条解析失败的记录即停止
					try {
						for (int i = 0; i < relprods.length(); i++) {
							JSONObject prod = (JSONObject) relprods.get(i);
							Relprod pr = new Relprod();
							pr.image = HttpUtil.safeGetJsonString(prod, "image");
							pr.name = HttpUtil.safeGetJsonString(prod, "name");
							pr.url = HttpUtil.safeGetJsonString(prod, "url");
							info._VendorIntro.relprods.add(pr);
						}
					} catch (JSONException e) {
					}
				}
			}
		} catch (JSONException e1) {
			// Any parse error lands here. The partially filled info is returned rather than null,
			// and err is not written.
			Log.e("eeeeeee", e1.getLocalizedMessage());
			e1.printStackTrace();
			return info;
		}

		return info;
	}

	/**
	 * 
	 * 解析ExInfo
	 * @param extJson
	 * @param info
	 * @return
	 */ 
	public static ArrayList<ExInfo> parseProductExinfo(JSONArray extJson, ProductInfo info){
		ArrayList<ExInfo> infos = new ArrayList<ExInfo>();  
		if(extJson == null){
			return infos;
		}

		// Null input gives an empty list; otherwise entries are parsed in order until one throws
		// JSONException.
		for(int i=0; i< extJson.length(); i++){
			JSONObject _o = null;
			try {
				_o = (JSONObject)extJson.get(i);
				ExInfo exInfo = parseOneExt(_o, info);
				if(exInfo != null){
					infos.add(exInfo);
				}
				
			} catch (JSONException e) {
				break;
			}
			
		}
		
		return infos;
	}
	
	/**
	 * 解析单条ExtInfo
	 * @param obj
	 * @return
	 */
	public static ExInfo parseOneExt(JSONObject obj, ProductInfo info){
		if(obj == null){
			return null;
		}
		
		ExInfo i = new ExInfo();
		i.key = HttpUtil.safeGetJsonString(obj, "key");
		i.text = HttpUtil.safeGetJsonString(obj, "text");
		i.value = HttpUtil.safeGetJsonString(obj, "value");
		i.type = HttpUtil.safeGetJsonInt(obj, "type");
		
		// Attachment values go to info.otherFile and also stay in the returned ExInfo; info is
		// read only for this key, so a null info fails only on an Attachment entry.
		if("Attachment".equals(i.key)){
			info.otherFile.add(i.value);
		}
		
		return i;
	}
	/**
	 * 新版
	 * 
	 * @param arr
	 * @param info
	 * @return
	 */
	public static ArrayList<ProductInfoItem> parseProductInfoIntemsNew(JSONArray arr, ProductInfo info) {
		ArrayList<ProductInfoItem> infos = new ArrayList<ProductInfoItem>();
		if (arr == null) {
			return infos;
		}

		// Each element is a group object whose data array parseProductItemInfo expands. A null
		// group is skipped, and the loop stops at the first element that throws JSONException.
		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject item = (JSONObject) arr.get(i);
				ProductInfoItem one = parseProductItemInfo(item, info);
				if (one != null) {
					infos.add(one);
				}
			} catch (JSONException e) {
				break;
			}

		}
		return infos;
	}

	public static ArrayList<ProductInfoItem> parseProductInfoItems(JSONArray arr) {
		ArrayList<ProductInfoItem> infos = new ArrayList<ProductInfoItem>();
		if (arr == null) {
			return infos;
		}

		// Unlike the grouped variant, each element becomes one flat item with key, text, value and
		// an int type, and no ProductInfo is touched.
		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject item = (JSONObject) arr.get(i);
				ProductInfoItem one = parseOneProductInfoItem(item);
				if (one != null) {
					infos.add(one);
				}
			} catch (JSONException e) {
				break;
			}

		}
		return infos;
	}

	public static ProductInfoItem parseOneProductInfoItem(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		ProductInfoItem one = new ProductInfoItem();
		one.key = HttpUtil.safeGetJsonString(obj, "key");
		one.text = HttpUtil.safeGetJsonString(obj, "text");
		one.value = HttpUtil.safeGetJsonString(obj, "value");

		one.type = HttpUtil.safeGetJsonInt(obj, "type");
		return one;
	}

	/**
	 * 解析DATA内容
	 * 
	 * @param obj
	 * @return
	 */
	public static BaseInfo parseOneBaseInfo(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		BaseInfo base = new BaseInfo();
		base.key = HttpUtil.safeGetJsonString(obj, "key");
		base.text = HttpUtil.safeGetJsonString(obj, "text");
		base.value = HttpUtil.safeGetJsonString(obj, "value");
		base.type = HttpUtil.safeGetJsonString(obj, "type");

		base.url = HttpUtil.safeGetJsonString(obj, "url");
		// order drives the sort in parseProductBaseInfo: StatusDesc gets 1, Count 2 and
		// ProductName 3, and other keys keep BaseInfo's default order. Only StatusDesc reads a
		// color.
		if ("ProductName".equals(base.key)) {
			base.order = 3;
		}else if("StatusDesc".equals(base.key)){
			base.order = 1;
			base.color = HttpUtil.safeGetJsonString(obj, "color");
		}else if("Count".equals(base.key)){
			base.order = 2;
		}
		return base;
	}

	/**
	 * 解析DATA内容
	 * 
	 * @param obj
	 * @param info
	 * @return
	 */
	public static BaseInfo parseOneBaseInfo(JSONObject obj, ProductInfo info) {
		if (obj == null) {
			return null;
		}

		BaseInfo base = new BaseInfo();
		base.key = HttpUtil.safeGetJsonString(obj, "key");
		base.text = HttpUtil.safeGetJsonString(obj, "text");
		base.value = HttpUtil.safeGetJsonString(obj, "value");
		base.type = HttpUtil.safeGetJsonString(obj, "type");

		base.url = HttpUtil.safeGetJsonString(obj, "url");
		// This overload sets no order or color. Instead it routes values by key, e.g. a
		// CNProofSample entry's value is appended to info.chineseurl and an InspectReport entry's
		// value to info.InspectReportUrl.
		if ("CNProofSample".equals(base.key)) {
			info.chineseurl.add(base.value);
		}
		if ("InspectReport".equals(base.key)) {
			info.InspectReportUrl.add(base.value);
		}

		return base;
	}

	public static ProductInfoItem parseProductItemInfo(JSONObject obj, ProductInfo info) {
		if (obj == null) {
			return null;
		}
		ProductInfoItem item = new ProductInfoItem();
		item.text = HttpUtil.safeGetJsonString(obj, "text");
		// A missing data array or a failing element is caught here, so the item keeps its text and
		// any BaseInfo entries added before the failure.
		try {
			JSONArray datas = obj.getJSONArray("data");
			for (int i = 0; i < datas.length(); i++) {
				JSONObject d = (JSONObject) datas.get(i);
				BaseInfo base = parseOneBaseInfo(d, info);
				if (base != null) {
					item.data.add(base);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	public static ArrayList<BaseInfo> parseProductBaseInfo(JSONArray arr) {
		ArrayList<BaseInfo> baseInfos = new ArrayList<BaseInfo>();

		if (arr == null) {
			return baseInfos;
		}

		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject obj = (JSONObject) arr.get(i);
				BaseInfo base = parseOneBaseInfo(obj);
				if (base != null) {
					baseInfos.add(base);
				}
			} catch (JSONException e) {
				// If reading an element throws, the entries gathered so far are returned without
				// sorting.
				return baseInfos;
			}

		}
		// Collections.sort is stable, so entries with equal order keep their array order. For
		// example, StatusDesc (1), Count (2) and ProductName (3) end up in that sequence wherever
		// they sit in the reply.
		Collections.sort(baseInfos, new Comparator<BaseInfo>(){
			@Override
			public int compare(BaseInfo a, BaseInfo b) {
				return a.order - b.order;
			}
			
		});
		return baseInfos;
	}

}
