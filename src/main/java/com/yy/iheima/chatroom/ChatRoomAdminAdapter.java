/*
 * List adapter for the room's admins, where each row shows an avatar, a name and an owner or admin
 * badge. For the room owner, every row but the first also gets a cancel button, and tapping it
 * shows the progress view and sends a rank change for that uid through CallManager. setRoomInfo
 * must be called before setMyUid and getView, since both read roomInfo, and setProgressView must
 * be called before any cancel tap.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdminAdapter extends BaseAdapter implements View.OnClickListener {
	class AdminViewHolder {
		private YYAvatar avatarView;
		private TextView cancelView;
		private TextView nameView;

		public void bindViews(View v) {
			avatarView = (YYAvatar) v.findViewById(R.id.chatroom_admin_avatar);
			nameView = (TextView) v.findViewById(R.id.chatroom_admin_name);
			cancelView = (TextView) v
					.findViewById(R.id.chatroom_admin_cancel);
		}
	}

	private List<SimpleContactStruct> admins;
	private Context context;
	private boolean isOwner;
	private int myUid;
	private View progressView;

	private RoomInfo roomInfo;

	public ChatRoomAdminAdapter(Context context) {
		this.context = context;
	}

	public void setMyUid(int myUid) {
		this.myUid = myUid;
		// Reads roomInfo.ownerUid, so a null roomInfo here throws. isOwner is fixed at this call
		// and is not recomputed if the room info changes later.
		isOwner = (this.myUid == roomInfo.ownerUid);
	}

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public void setProgressView(View progressView) {
		this.progressView = progressView;
	}

	/**
	 * The list is held by reference, not copied, and notifyDataSetChanged redraws the rows from
	 * it.
	 */
	public void setAdmins(List<SimpleContactStruct> admins) {
		this.admins = admins;
		notifyDataSetChanged();
	}

	public int getCount() {
		return admins == null ? 0 : admins.size();
	}

	public Object getItem(int position) {
		return admins == null ? null : admins.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		AdminViewHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.layout_chatroom_admin_item,
					null);
			holder = new AdminViewHolder();
			holder.bindViews(view);
			view.setTag(holder);
		} else {
			holder = (AdminViewHolder) view.getTag();
		}
		bindAdminView(holder, position);
		return view;
	}

	private void bindAdminView(AdminViewHolder holder, int position) {
		SimpleContactStruct admin = admins.get(position);

		// The position seeds the default avatar before the real avatar is set from the contact's
		// icon url and gender.
		holder.avatarView.setDefaultAvatar(position);
		holder.avatarView.setAvatar(admin.headiconUrl, admin.gender);
		holder.nameView.setText(admin.displayname);
		if (roomInfo.ownerUid == admin.uid)
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.chatroom_room_owner, 0);
		else
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.chatroom_admin, 0);

		// Position 0 holds the owner, because the loader inserts the owner first, so the owner's
		// own row never gets a cancel button. The admin's uid goes into the button's tag for
		// onClick to read.
		if (isOwner && position != 0) {
			holder.cancelView.setVisibility(View.VISIBLE);
			holder.cancelView.setText(R.string.cancel);
			holder.cancelView.setTag(admin.uid);
			holder.cancelView.setOnClickListener(this);
		} else {
			holder.cancelView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Builds an empty list and a one-element list holding the tapped row's uid, then passes
		// both to setMemberRanks together with myUid and the room id.
		progressView.setVisibility(View.VISIBLE);
		ArrayList<Integer> roomInfoArrayList = new ArrayList<Integer>();
		List<Integer> admins = new ArrayList<Integer>();
		admins.add((Integer) v.getTag());
		CallManager.getInstance(context).setMemberRanks(myUid, roomInfo.roomId,
				roomInfoArrayList, admins);
	}
}
