/*
 * Serializable record of one product lookup, whose public fields are filled in from outside and
 * whose getters derive display text from two keyed lists. Entries in BaseInfo, matched mostly by
 * key, supply label pairs, the status description and its color, image links and a count. Each
 * ProductInfo group carries its own BaseInfo list, which the date, shelf-life and text lookups
 * scan group by group. Two nested enums turn integer codes into a tag type and a product status.
 * Apart from three setters, no method changes any field.
 */
package com.vallavex.zhuisu.util;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public ProductStatus status;
	public String statusDesc;
	public ArrayList<ProductInfoItem> items ;
	public _TagType tagType;
	public int IDType;
	public int Status;
	public int Result;
	public String CommentLevel = "";
	public String BestComment = "";
	public int provienceid;
	public int authid;
	public int vendorid;
	public long typeid;
	public int CategoryType;
	public ActivityInfo ActivityInfo = new ActivityInfo();
	public ImageTextInfo ImageTextInfo = new ImageTextInfo();
	public VendorIntro _VendorIntro = new VendorIntro();
	public SaleInfo _saleinfo = new SaleInfo();
	public GraphicIntro _graphicIntro = new GraphicIntro();
	public long productid;
	public String CoatCode = "";
	public String orgname = "";
	public int SaleFlag;
	public String color = "";
	public String tagposition = "";
	public String[] ProdPics;
	public int inspectid;
	public String inspectcode = "";
	public String josn;
	public String isver="";
	public String mcode="";
	public ArrayList<ExInfo> exInfo = new ArrayList<>();
	public int TagType;
	/**
	 * Flat entry list read by most getters; it starts empty, so the loops run without a null check
	 * unless the field is reassigned.
	 */
	public ArrayList<BaseInfo> BaseInfo = new ArrayList<>();
	/**
	 * Grouped entries; the date and text lookups walk each group's data list in order.
	 */
	public ArrayList<ProductInfoItem> ProductInfo = new ArrayList<>();
	public ArrayList<String> chineseurl = new ArrayList<>();
	public ArrayList<String> InspectReportUrl = new ArrayList<>();
	public ArrayList<String> otherFile = new ArrayList<>();
	public int getInspectid() {
		return inspectid;
	}
	public void setInspectid(int inspectid) {
		this.inspectid = inspectid;
	}
	public String getInspectcode() {
		return inspectcode;
	}
	public void setInspectcode(String inspectcode) {
		this.inspectcode = inspectcode;
	}
	public String getMcode() {
		return mcode;
	}
	public void setMcode(String mcode) {
		this.mcode = mcode;
	}
	/**
	 * Joins "text:value" pairs with "υ": first every entry not keyed LabelProof, then the
	 * LabelProof entries so that they come last, then one "检验字体颜色:" color line per StatusDesc
	 * entry. For example, an entry (名称, x) followed by a LabelProof entry (标签, u) gives
	 * "名称:xυ标签:u".
	 */
	public String getinfo(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if(!"LabelProof".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).text+":"+BaseInfo.get(i).value+"υ");
			}
		}
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("LabelProof".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).text+":"+BaseInfo.get(i).value+"υ");
			}
		}

		for (int i = 0; i < BaseInfo.size(); i++) {
			if("StatusDesc".equals(BaseInfo.get(i).key)){
				buffer.append("检验字体颜色:"+BaseInfo.get(i).color+"υ");
			}
		}
		
		// Drops the trailing "υ" left by the last append; the length check keeps an empty buffer
		// from reaching substring(0, -1) and returns "" instead.
		if(buffer.length()>=1){
			return buffer.substring(0, buffer.length()-1);
		}
		return "";
	}
	public String getcolor(){
		String color="";
		// No break here, so the last StatusDesc entry's color wins, and a null color becomes "".
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("StatusDesc".equals(BaseInfo.get(i).key)){
				color=BaseInfo.get(i).color;
			}
		}

		return color!=null?color:"";
	}	
	public String getProductname(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("ProductName".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).value);
			}
		}
		return buffer.toString();
	}

	public String getImage(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("LabelProof".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).value);
			}
		}
		return buffer.toString();
	}
	public String getImageUrl(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("LabelProof".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).value);
			}
		}
		return buffer.toString();
	}
	public String getImageTextUrl(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			// Matches on the display text rather than the key, unlike the other lookups.
			if("商品图片".equals(BaseInfo.get(i).text)){
				buffer.append(BaseInfo.get(i).value);
			}
		}
		return buffer.toString();
	}
	public String getGoodsImage(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("MultiLabelProof".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).url);
			}
		}
		return buffer.toString();
	}
	/**
	 * Same pairs as the first pass of getinfo(), but separated by two spaces, with the trailing
	 * spaces kept.
	 */
	public String getStatus(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if(!"LabelProof".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).text+":"+BaseInfo.get(i).value+"  ");
			}
		}
		return buffer.toString();
	}

	public String Checkstatus(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("StatusDesc".equals(BaseInfo.get(i).key)){
				buffer.append(BaseInfo.get(i).value);
			}
		}
		return buffer.toString();
	}
	public String CheckstatusColor(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("StatusDesc".equals(BaseInfo.get(i).key)){
				// StringBuffer appends the text "null" for a null color, whereas getcolor()
				// returns "".
				buffer.append(BaseInfo.get(i).color);
			}
		}
		return buffer.toString();
	}
	/**
	 * Takes the first Count entry and returns "无" when there is none.
	 */
	public String getCount(){
		String count = "无";
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("Count".equals(BaseInfo.get(i).key)){
				count = BaseInfo.get(i).value;
				break;
			}
		}
		return count;
	}
	public String getstatusdesc(){
		String statusDesc = "无";
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("StatusDesc".equals(BaseInfo.get(i).key)){
				statusDesc = BaseInfo.get(i).value;
				break;
			}
		}
		return statusDesc;
	}
	/**
	 * Returns only the first MultiLabelProof url, while getGoodsImage() concatenates every one.
	 */
	public String getMproff(){
		String mproff = "";
		for (int i = 0; i < BaseInfo.size(); i++) {
			if("MultiLabelProof".equals(BaseInfo.get(i).key)){
				mproff = BaseInfo.get(i).url;
				break;
			}
		}
		return mproff;
	}
	public String getExpireDate(){
		StringBuffer buffer=new StringBuffer();
		// Takes the first ExpireDate in each group and joins them across groups with no separator,
		// so two dated groups yield both values run together.
		for (int i = 0; i < ProductInfo.size(); i++) {
			ArrayList<BaseInfo> info = ProductInfo.get(i).data;
			for(int j = 0; j < info.size(); j++){
				if("ExpireDate".equals(info.get(j).key)){
					buffer.append(info.get(j).value);
					break;
				}
			}
		}
		return buffer.toString();
	}
	
	public String getShelfLife(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < ProductInfo.size(); i++) {
			ArrayList<BaseInfo> info = ProductInfo.get(i).data;
			for(int j = 0; j < info.size(); j++){
				if("ShelfLife".equals(info.get(j).key)){
					buffer.append(info.get(j).value);
					break;
				}
			}
		}
		return buffer.toString();
	}
	
	public String getProductDate(){
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < ProductInfo.size(); i++) {
			ArrayList<BaseInfo> info = ProductInfo.get(i).data;
			for(int j = 0; j < info.size(); j++){
				if("ProductDate".equals(info.get(j).key)){
					buffer.append(info.get(j).value);
					break;
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Despite the parameter name, this compares against each entry's text and returns the first
	 * match in group order, or "". Every scanned entry's text must be non-null, because equals is
	 * called on it.
	 */
	public String getinfo(String key){
		if(ProductInfo != null && ProductInfo.size() > 0){
			for (int i = 0; i < ProductInfo.size(); i++) {
				ProductInfoItem item = ProductInfo.get(i);
				for(int j = 0; j < item.data.size(); j++){
					if(item.data.get(j).text.equals(key)){
						return item.data.get(j).value;
					}
				}
			}
		}
		return "";
	}
	@Override
	public String toString() {
		return "ProductInfo [status=" + status + ", statusDesc=" + statusDesc + ", items=" + items + ", tagType="
				+ tagType + ", IDType=" + IDType + ", Status=" + Status + ", Result=" + Result + ", provienceid="
				+ provienceid + ", authid=" + authid + ", vendorid=" + vendorid + ", typeid=" + typeid + ", productid="
				+ productid + ", CoatCode=" + CoatCode + ", orgname=" + orgname + ", color=" + color + ", tagposition="
				+ tagposition + ", inspectid=" + inspectid + ", inspectcode=" + inspectcode + ", mcode=" + mcode
				+ ", exInfo=" + exInfo + ", BaseInfo=" + BaseInfo + ", ProductInfo=" + ProductInfo + ", TagType="
				+ TagType + ", SaleFlag=" + SaleFlag + ", josn=" + josn + ", chineseurl=" + chineseurl
				+ ", InspectReportUrl=" + InspectReportUrl + ", otherFile=" + otherFile + "]";
	}
	
	public enum _TagType {
		UnKnown,
		Normal,
		Coating,
		Chip;
		
		/**
		 * A code above the last index falls back to UnKnown, so 2 gives Coating and 7 gives
		 * UnKnown. The value must not be negative, because it indexes values() directly.
		 */
		public static _TagType enumFromInt(int value) {
			value = value > _TagType.values().length - 1 ? 0 : value;
			return _TagType.values()[value];
		}
	}
	public enum ProductStatus {
	    NotActive,
	    Active,
	    Recalled;
	    
	    /**
	     * Uses the same clamping: 2 gives Recalled and 5 gives NotActive. A negative value indexes
	     * out of range.
	     */
	    public static ProductStatus enumFromInt(int value) {
	    	value = value > ProductStatus.values().length - 1 ? 0 : value;
	    	return ProductStatus.values()[value];
	    }
	}
}
