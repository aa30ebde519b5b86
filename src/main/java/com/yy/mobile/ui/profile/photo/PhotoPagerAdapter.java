/*
 * Feeds a ViewPager with one PhotoItemView for each entry of a JSON array of photo objects. Views
 * are cached in a map by position. The first visit to a position creates the view, binds its entry
 * and adds it to the pager. Later visits reuse the cached view and only reload its image. The key
 * object for each page is the view itself, so isViewFromObject compares by identity.
 */
package com.yy.mobile.ui.profile.photo;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yy.mobile.util.log.LiveChannelLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPagerAdapter extends PagerAdapter {
	
	private static final String TAG = PhotoPagerAdapter.class.getSimpleName();

	private Context context;
	private JSONArray photoArray;
	private HashMap<Integer, PhotoItemView> itemViews;
	
	public PhotoPagerAdapter(Context context, JSONArray photoArray) {
		this.context = context;
		this.photoArray = photoArray;
		this.itemViews = new HashMap<Integer, PhotoItemView>();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((PhotoItemView)object).onRecycle();
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return photoArray.length();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		PhotoItemView view;
		// A cached view is not added to the container again here; it was added when it was first
		// created.
		if (itemViews.containsKey(position)) {
			view = itemViews.get(position);
			view.reloadImage();
		} else {
			view = new PhotoItemView(context);
			try {
				// If the entry is not a JSON object, the error is logged and the view is still
				// cached and added without an image.
				view.setData(photoArray.getJSONObject(position));
			} catch (JSONException e) {
				LiveChannelLog.error(TAG, e);
			}
			itemViews.put(position, view);
			((ViewPager)container).addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no pager state, and restoreState does nothing with what it is
		// given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
