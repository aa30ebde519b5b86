/*
 * Wraps one image view in a frame and loads a photo into it from the "pUrl" field of a JSON
 * object. setData keeps the object and starts the load, and reloadImage loads the same URL again
 * from the kept object, so setData has to run first. In both paths a failure, such as a missing
 * field, is logged instead of thrown.
 */
package com.yy.mobile.ui.profile.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.log.LiveChannelLog;

import org.json.JSONObject;

public class PhotoItemView extends FrameLayout {
	
	private static final String TAG = PhotoItemView.class.getSimpleName();
	
	private RecycleImageView imageView;
	private JSONObject photoObject;

	public PhotoItemView(Context context) {
		super(context);
		initView();
	}
	
	public PhotoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// The inflated layout must contain a RecycleImageView with id photo_view; it is looked up
		// once here and kept for every later load.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_itemview, null);
		setImageView((RecycleImageView) v.findViewById(R.id.photo_view));
		addView(v);
	}
	
	public void setData(JSONObject json) {
		setPhotoObject(json);
		try {
			// getString throws when "pUrl" is absent, and the catch below logs that case.
			String url = json.getString("pUrl");
			ImageLoader.getInstance().loadImage(url, getImageView(), ImageOptions.defaultOptions(), R.drawable.loading_img);
		} catch (Exception e) {
			LiveChannelLog.error(TAG, e);
		}
	}
	
	/**
	 * 重新加载图片
	 */
	public void reloadImage() {
		try {
			// If setData was never called, the kept object is null, and the resulting exception is
			// caught and logged like any other.
			String url = getPhotoObject().getString("pUrl");
			ImageLoader.getInstance().loadImage(url, getImageView(), ImageOptions.defaultOptions(), R.drawable.loading_img);
		} catch (Exception e) {
			LiveChannelLog.error(TAG, e);
		}
	}
	
	public void onRecycle() {
		
	}

	private RecycleImageView getImageView() {
		return imageView;
	}

	private void setImageView(RecycleImageView imageView) {
		this.imageView = imageView;
	}

	private JSONObject getPhotoObject() {
		return photoObject;
	}

	private void setPhotoObject(JSONObject photoObject) {
		this.photoObject = photoObject;
	}

}
