/*
 * Lists local photo albums, one row each with a cover image, the album name and its image count;
 * tapping a row passes its position to an AlbumSelectListener. The albums come from setAlbums,
 * which may be called before or after the view exists. The adapter reads the albums field on every
 * call, so a refresh shows the current list. Cover images are rotated by their EXIF orientation.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.image.ImageLoader;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.ArrayList;

public class AlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public static AlbumFragment newInstance(Bundle args) {
		AlbumFragment fragment = new AlbumFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private ListView listView;
	/**
	 * Replaced as a whole by setAlbums; the adapter treats null as an empty list.
	 */
	private ArrayList<AlbumBean> albums = new ArrayList<AlbumBean>();

	private AlbumAdapter adapter = null;

	private MutilWidgetRightTopbar topbar;

	private AlbumSelectListener listener = null;

	public void setListener(AlbumSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the given list itself, not a copy. If this runs before onCreateView, there is no
	 * adapter yet, and the one created later reads the new list.
	 */
	public void setAlbums(ArrayList<AlbumBean> albums) {
		this.albums = albums;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no activity attached, no view is built.
		if (getActivity() == null) {
			return null;
		}
		View contentView = inflater.inflate(R.layout.fragment_album, container, false);
		listView = (ListView) contentView.findViewById(R.id.lv_chat_album);
		listView.setOnItemClickListener(this);
		initTopbar(contentView);
		adapter = new AlbumAdapter(getActivity());
		listView.setAdapter(adapter);
		return contentView;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
	}

	/**
	 * The position is the row index, which is also the index into albums at the time of the click.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (listener != null) {
			listener.onAlbumSelected(position);
		}
	}

	private void initTopbar(View contentView) {
		topbar = (MutilWidgetRightTopbar) contentView.findViewById(R.id.tb_topbar);
		topbar.setTitle(R.string.chat_send_pic_select_album);
		topbar.setLeftClickListener(new AlbumBackClickListener(this));
	}

	public interface AlbumSelectListener {
		void onAlbumSelected(int position);
	}

	/**
	 * Caches a row's child views in its tag, so a recycled row skips findViewById.
	 */
	static class AlbumViewHolder {
		public ImageView coverImage;
		public TextView titleText;
		public TextView countText;
	}

	class AlbumAdapter extends BaseAdapter {

		private Context context;

		public AlbumAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return albums == null ? 0 : albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums == null ? null : albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_album, parent, false);
				holder = new AlbumViewHolder();
				holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_chat_album_first);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_chat_album_count);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_chat_album_title);
				convertView.setTag(holder);
			} else {
				holder = (AlbumViewHolder) convertView.getTag();
			}

			AlbumBean item = (AlbumBean) getItem(position);
			if (item != null) {
				// The cover is loaded as a square of the avatar_normal size.
				int size = context.getResources().getDimensionPixelSize(R.dimen.avatar_normal);
				holder.countText.setText(context.getString(R.string.chat_send_pic_album_count, item.getImageBeans()
						.size()));
				holder.titleText.setText(item.getAlbumName());
				// degree stays 0 when the orientation tag is missing (read as -1), is normal, or
				// the EXIF read throws. For example, ORIENTATION_ROTATE_90 gives 90.
				int degree = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(item.getFirstImagePath());
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						degree = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						degree = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						degree = 270;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The rotation is passed to the loader so the cover is drawn upright.
				ImageLoader.getInstance(getActivity().getApplicationContext()).load(holder.coverImage,
						item.getFirstImagePath(), size, size, true, degree);
			}
			return convertView;
		}
	}
}
