/*
 * Shows every image of an album message in a grid whose rows are one third of the screen width
 * high, with back, save-all and share actions. setMessage must run before the view is created,
 * because initViews reads message.direction and the entity list. Saving first checks HttpHelper's
 * cache file for each URL and reports at once if all are cached. Otherwise it downloads the first
 * missing URL with a GridDownloadCallback, which holds the remaining queue, the save callback and
 * the paths found so far. Grid taps go to a GridItemClickListener.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum.EntityItem;
import com.yy.iheima.image.ImageLoader;
import com.yy.iheima.image.YYNormalImageView;
import com.yy.iheima.util.HttpHelper;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AlbumGridViewerFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = AlbumGridViewerFragment.class.getSimpleName();

	public static AlbumGridViewerFragment newInstance(Bundle args) {
		AlbumGridViewerFragment fragment = new AlbumGridViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private GridView gridView;
	private ImageView backButton;
	private TextView titleView;
	private Button saveButton;
	private Button shareButton;
	/**
	 * Starts empty and is replaced in setMessage by the message's own entity list.
	 */
	private ArrayList<EntityItem> entities = new ArrayList<EntityItem>();
	private boolean downloading = false;
	private YYExpandMessage message;
	private GridAdapter adapter;
	private GridItemClickListener listener;

	ProgressBar progressBar;

	public void setListener(GridItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_album_grid_view, container, false);
		initViews(contentView);
		return contentView;
	}

	/**
	 * A null message is ignored. A non-null one must carry a YYExpandMessageEntityAlbum, or the
	 * cast throws.
	 */
	public void setMessage(YYExpandMessage msg) {
		if (msg != null) {
			this.message = msg;
			entities = ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities();
			Log.d(TAG, "setYYExpandMessage content = " + message.content);
		}

	}

	private void initViews(View contentView) {
		gridView = (GridView) contentView.findViewById(R.id.gv_album_gird_viewer);
		backButton = (ImageView) contentView.findViewById(R.id.iv_album_grid_viewer_back);
		titleView = (TextView) contentView.findViewById(R.id.tv_album_grid_viewer_title);
		saveButton = (Button) contentView.findViewById(R.id.btn_album_grid_viewer_save);
		shareButton = (Button) contentView.findViewById(R.id.btn_album_grid_viewer_translate);

		progressBar = (ProgressBar) contentView.findViewById(R.id.download_progressbar);

		gridView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, a screen 1080 px wide gives rows 360 px high.
		int imageSize = (int) (metrics.widthPixels * 1.0f / 3);
		adapter = new GridAdapter();
		adapter.setItemSize(imageSize);
		gridView.setAdapter(adapter);
		titleView.setText(getString(R.string.chat_send_pic_msg, entities.size()));
		// With direction 0, the bottom bar holding the save and share buttons is hidden.
		if (message.direction == 0) {
			contentView.findViewById(R.id.ll_album_viewer_bottom_bar).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_album_grid_viewer_back:
			// Returns to the fragment below on the back stack.
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_album_grid_viewer_translate:
			share();
			break;
		case R.id.btn_album_grid_viewer_save:
			downloadAll();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "AlbumGridViewerFragment  onItemClick position = " + position + "  callback null?"
				+ (listener == null));
		if (listener != null) {
			listener.onGridItemClicked(parent, view, position);
		}
	}

	/**
	 * 下载所有图片
	 */
	private void downloadAll() {
		progressBar.setVisibility(View.VISIBLE);
		Context context = getActivity().getApplicationContext();
		// GridLoadCallback gets this fragment and the application context, and receives the result
		// of collectImages.
		collectImages(new GridLoadCallback(this, context));
	}

	private void share() {
		shareMessage(message);
	}

	private void shareMessage(YYExpandMessage msg) {
		Intent intent = new Intent(getActivity(), ShareContactActivity.class);
		// Only the message content is passed to the contact picker, which is opened with operation
		// 6.
		intent.putExtra("extra_content", msg.content);
		intent.putExtra("extra_operation", 6);
		getActivity().startActivity(intent);
	}

	interface SaveCallback {
		/**
		 * 图片全部成功下载的回调, success表示是否全部成功下载了图片,successPaths保存图片成功的路径列表
		 * 
		 * @param success
		 */
		void onComplete(boolean success, List<String> successPaths);

	}

	/**
	 * Cached files go straight into successPaths, and missing URLs are queued. For example, with 4
	 * items of which 3 are cached, one download starts and successPaths already holds 3 paths.
	 */
	private void collectImages(SaveCallback callback) {
		LinkedList<String> uploads = new LinkedList<String>();
		HashMap<String, Boolean> updateList = new HashMap<String, Boolean>();
		ArrayList<String> successPaths = new ArrayList<String>();
		for (EntityItem item : entities) {
			File file = HttpHelper.getCacheFile(getActivity(), item.getUrl());
			if (file.exists()) {
				successPaths.add(file.getAbsolutePath());
			} else {
				uploads.offer(item.getUrl());
				updateList.put(item.getUrl(), false);
			}
		}
		if (uploads.isEmpty()) {
			// 列表里没有需要下载的图片了，表示都已经完成了
			if (callback != null) {
				callback.onComplete(true, successPaths);
			}
		} else {
			// peek leaves the URL at the head of the queue; the download callback receives the
			// whole queue.
			String url = uploads.peek();
			Context context = getActivity().getApplicationContext();
			// 下载url中的图片
			HttpHelper.downloadFile(context, url, HttpHelper.getCacheFile(context, url),
					new GridDownloadCallback(this, uploads, callback, successPaths, context));
		}
	}

	static class GridViewHolder {
		YYNormalImageView image;
	}

	private class GridAdapter extends BaseAdapter {
		private int itemSize;

		public void setItemSize(int size) {
			itemSize = size;
		}

		@Override
		public int getCount() {
			return entities == null ? 0 : entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities == null ? null : entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.item_album_grid_view, parent, false);
				// Fixes each cell's height to itemSize, so cells stay square at one third of the
				// width.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						itemSize));
				holder.image = (YYNormalImageView) convertView.findViewById(R.id.yyiv_item_album_gird_viewer);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			EntityItem item = (EntityItem) getItem(position);
			String path = item.getPath();
			// With no local path, the cell shows the thumbnail URL if there is one, and otherwise
			// the full URL. A local file is decoded at the cell size minus padding; for example,
			// 360 with 4 px on each side gives 352.
			if (TextUtils.isEmpty(path)) {
				if (!TextUtils.isEmpty(item.getThumbUrl())) {
					holder.image.setImageUrl(item.getThumbUrl());
				} else {
					holder.image.setImageUrl(item.getUrl());
				}
			} else {
				int imageWidth = itemSize - convertView.getPaddingLeft() - convertView.getPaddingRight();
				int imageHeight = itemSize - convertView.getPaddingTop() - convertView.getPaddingBottom();
				ImageLoader.getInstance(getActivity().getApplicationContext()).load(holder.image, path, imageWidth,
						imageHeight, true);
			}
			return convertView;
		}
	}

	public static interface GridItemClickListener {
		void onGridItemClicked(AdapterView parent, View view, int position);
	}

}
