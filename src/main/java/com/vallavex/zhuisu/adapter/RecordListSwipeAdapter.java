/*
 * Adapts a list of Record objects to checkable rows showing a thumbnail, name and date. The list
 * is swapped in through setObjects and read directly rather than through ArrayAdapter's own
 * storage, so getCount and getItem follow it. In edit mode, a tap on a row's checkbox or on the
 * row writes the record's ischeck flag and reports checkSelected() to the registered Checckbox.
 * Outside edit mode, a row tap opens the product page. Images load through the ImageLoader
 * singleton, which the constructor configures.
 */
package com.vallavex.zhuisu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavex.zhuisu.R;
import com.vallavex.zhuisu.activity.BrowserNewActivity;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.util.DensityUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RecordListSwipeAdapter extends ArrayAdapter<Record>{
	private Context contexts;
	/**
	 * Guards initImageLoader so this adapter configures the ImageLoader at most once.
	 */
	private boolean loaded=false;
	private  LayoutInflater mInflater;
	private boolean edit=false;
	/**
	 * Replaced rather than copied by setObjects, so callers holding the same list see the ischeck
	 * changes made here.
	 */
	private List<Record> objects = new ArrayList<Record>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Checckbox _checckbox;
	class ViewHolder {
		TextView title,status,date;
		ImageView _image;
		RelativeLayout _re;
		CheckBox _boxBox;
	}
	public Checckbox get_checckbox() {
		return _checckbox;
	}
	/**
	 * True when at least one record is checked; false for an empty list.
	 */
	public boolean isSelected(){
		boolean b=false;
		for(int i=0;i<objects.size();i++){
			if(objects.get(i).ischeck){
				b=true;
			}
		}
		return b;
	}
	public void set_checckbox(Checckbox checckbox) {
		this._checckbox = checckbox;
	}
	public boolean isEdit() {
		return edit;
	}
	public void setEdit(boolean edit) {
		this.edit = edit;
	}
	@SuppressWarnings("deprecation")
	public RecordListSwipeAdapter(Context contexts, int textViewResourceId) {
		super(contexts, textViewResourceId);
		this.contexts = contexts;
		this.mInflater = (LayoutInflater) contexts
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options= new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.mipmap.noimage)
		.showImageOnFail(R.mipmap.noimage)
		.resetViewBeforeLoading(true).cacheOnDisc(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		initImageLoader(contexts);
	}
	public void setAllchecked(boolean ischeck){
		for(int i=0;i<objects.size();i++){
			objects.get(i).ischeck=ischeck;
		}
	}
	/**
	 * True only when every record is checked: stops at the first unchecked record, and returns
	 * true for an empty list.
	 */
	public boolean checkSelected(){
		boolean flag=true;
		for(int i=0;i<objects.size();i++){
			flag=objects.get(i).ischeck;
			if(!flag){
				return flag;
			}
		}
		return flag;
	}
	public void setObjects(List<Record> objects) {
		this.objects= objects;
	}
	@Override
	public int getCount() {
		return objects.size();
	}
	@Override
	public Record getItem(int i) {
		return this.objects.get(i);
	}
	public List<Record> getObjects() {
		return objects;
	}
	/**
	 * Prefixes the fixed host when the URL starts with "/", then appends width and height of 88
	 * and 94 dp converted to pixels. It joins them with "&" if the URL already has a query and
	 * with "?" otherwise, so "/a.jpg" gains the host and "?w=...&h=...", while "a.jpg?x=1" gains
	 * "&w=...&h=...".
	 */
	private String getSmallImageUrl(String origin_image_url) {
		StringBuffer image_url_buf = new StringBuffer();
		if (origin_image_url.startsWith("/")) {
			image_url_buf.append("http://server.example");
		}
		image_url_buf.append(origin_image_url);
		String url=null;
		if (origin_image_url.contains("?")) {
			url=image_url_buf.append("&w=").append(DensityUtil.dip2px(contexts,88)).append("&h=").append(DensityUtil.dip2px(contexts,94)).toString();
		} else {
			url=image_url_buf.append("?w=").append(DensityUtil.dip2px(contexts,88)).append("&h=").append(DensityUtil.dip2px(contexts,94)).toString();
		}
		return url;
	}
	public void initImageLoader(Context context) {
		if (!loaded) {
			loaded = true;
			// The loader runs below normal thread priority, keeps one cached size per image in
			// memory, names disk-cache files by MD5 and serves the newest requests first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
			.threadPriority(Thread.NORM_PRIORITY-2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
	
		// A new row is inflated on every call, so the holder is rebuilt each time rather than
		// reused.
		final ViewHolder _holder   = new  ViewHolder();
		 View rowView = mInflater.inflate(R.layout.record_nrow,parent, false); 			
		_holder.title =(TextView) rowView.findViewById(R.id.productname);
		_holder.status=(TextView) rowView.findViewById(R.id.status);
		_holder.date=(TextView) rowView.findViewById(R.id.recorddate);
		_holder._image=(ImageView) rowView.findViewById(R.id.imageid);
		_holder._re=(RelativeLayout) rowView.findViewById(R.id.noticelayRow);
		_holder._boxBox=(CheckBox) rowView.findViewById(R.id.cb);
		// The row checkbox starts from the record's stored flag, so the selection survives
		// redraws.
		_holder._boxBox.setChecked(objects.get(position).ischeck);
		if(isEdit()){
			_holder._boxBox.setVisibility(View.VISIBLE);
		}else{
			_holder._boxBox.setVisibility(View.GONE);
		}
		_holder._boxBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the new state on the record, then tells the listener whether all records
				// are now checked.
				objects.get(position).ischeck=((CheckBox)v).isChecked();
				_checckbox.checked(checkSelected());
			}
		});
		_holder.title.setText(getItem(position).productname);
		_holder.date.setText(getItem(position).date);
		
		final String  url=getItem(position).baseinfo;
		// Rows with a null or empty image URL skip loading.
		if(!"".equals(url)&&url!=null){
			final float widthlay = _holder._image.getLayoutParams().width;
			imageLoader.displayImage(url, _holder._image,options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bitmap) {
					// 获得图片的宽高
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// 计算缩放比例
					float scaleWidth = widthlay / width;
					float scaleHeight = widthlay / height;
					if (!(scaleWidth > scaleHeight)) {
						scaleWidth = scaleHeight;
					}
					// 取得想要缩放的matrix参数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleWidth);
					// 得到新的图片
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
					_holder._image.setImageBitmap(bitmap);
				}

			});
		}
		_holder._re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In edit mode, a row tap toggles its checkbox just like a direct tap. Otherwise
				// it opens BrowserNewActivity with Constants.URL plus the product id and "RCF" as
				// src.
				if(edit){
					_holder._boxBox.setChecked(!_holder._boxBox.isChecked());
					objects.get(position).ischeck=_holder._boxBox.isChecked();
					_checckbox.checked(checkSelected());
				}else{
					Intent intent = new Intent();
					intent.setClass(contexts, BrowserNewActivity.class);
					String url = Constants.URL+objects.get(position).productid;
					intent.putExtra("url", url);
					intent.putExtra("src", "RCF");
					contexts.startActivity(intent);	
				}
			
			}
		});
		rowView.setTag(_holder);
		return rowView;
	}
}
