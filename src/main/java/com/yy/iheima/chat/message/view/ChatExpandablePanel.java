/*
 * Chat tool panel that inflates a layout holding a grid and fills the grid from an inner adapter
 * keeping two parallel lists, drawable ids and labels. The grid stays empty until updateTools is
 * called, which rebuilds both lists for group or one-to-one chats and refreshes the grid. Click
 * handling is left to the caller through setOnItemClickListener, which receives grid positions, so
 * a listener must map positions using the same ordering rules as updateData.
 */
package com.yy.iheima.chat.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public final class ChatExpandablePanel extends RelativeLayout {
	private ToolsAdapter toolsAdapter;
	private Context context;
	private GridView gridView;


	public ChatExpandablePanel(Context context) {
		this(context, null);
	}

	public ChatExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Nothing is shown until this runs after construction; it can run again when chat type or
	 * block state changes, since each call clears and rebuilds the lists.
	 */
	public void updateTools(boolean isGroup, boolean isBlock) {
		toolsAdapter.updateData(isGroup, isBlock);
	}

	/**
	 * Positions passed to the listener follow the order built in updateData, so every item after
	 * location shifts by one in group chats.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_chat_expandable_panel, this);
		gridView = (GridView) findViewById(R.id.gv_chat_tools);
		toolsAdapter = new ToolsAdapter();
		gridView.setAdapter(toolsAdapter);
	}

	private class ToolsAdapter extends BaseAdapter {
		private List<Integer> iconIds = new ArrayList<Integer>();
		private List<String> labels = new ArrayList<String>();

		/**
		 * Entries are appended in matching order to both lists so index i pairs an icon with its
		 * label. Example: a group chat gives 5 items (picture, camera, location, at, card), an
		 * unblocked one-to-one chat gives 6 (picture, camera, location, card, voice call, video
		 * call), a blocked one-to-one chat gives 4.
		 */
		public void updateData(boolean isGroup, boolean isBlock) {
			iconIds.clear();
			iconIds.add(R.drawable.chat_tools_picture);
			iconIds.add(R.drawable.chat_tools_camera);
			iconIds.add(R.drawable.chat_tools_location);

			if(isGroup) {
				iconIds.add(R.drawable.chat_tools_at_msg);
			}
			
			iconIds.add(R.drawable.chat_tools_card);

			// Call items appear only in one-to-one chats that are not blocked; isBlock has no
			// effect for groups.
			if (!isGroup && !isBlock) {
				iconIds.add(R.drawable.chat_tools_free_call);
				iconIds.add(R.drawable.chat_tools_video_call);
			}
			labels.clear();
			labels.add(context.getString(R.string.chat_timeline_expand_panel_pic));
			labels.add(context.getString(R.string.chat_timeline_expand_panel_camera));
			labels.add(context.getString(R.string.chat_timeline_expand_panel_location));
			if(isGroup) {
				labels.add(context.getString(R.string.chat_timeline_expand_panel_atsomeone));
			}

			labels.add(context.getString(R.string.chat_timeline_expand_panel_friend_info));
			if (!isGroup && !isBlock) {
				labels.add(context.getString(R.string.voice_call));
				labels.add(context.getString(R.string.video_call));
			}
			// Makes the grid query getCount and getView again.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return iconIds.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed, so click handling must rely on the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the grid supplies one, otherwise a new row is
			// inflated; either way icon and label are rebound.
			View view = convertView;
			if (view == null) {
				view = View.inflate(getContext(), R.layout.chat_expand_single_item, null);
			}
			ImageView iconImg = (ImageView) view.findViewById(R.id.expand_iv);
			TextView descTv = (TextView) view.findViewById(R.id.expand_tv);
			// The icon is applied as a background resource; the label is set without a null check,
			// so the row layout must contain expand_tv.
			if(context != null && iconImg != null) {
				iconImg.setBackgroundResource(iconIds.get(position));
			}
			descTv.setText(labels.get(position));

			return view;
		}
	}

}
