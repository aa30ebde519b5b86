/*
 * Backs a list of recently visited chat rooms, one row per RoomInfo, each drawn through a reused
 * view holder. Binding a row copies in the live info of the room the user is in now. Rows show a
 * lock icon for locked rooms and an exit button for the current room. Owner details come from the
 * contact pool or the contact database. Owners found in neither are queued in a shared pending
 * set; a delayed RecentRoomLookupTask pulls them in one batch, and ContactLookupCallback writes
 * the results back into the row. The exit button opens a confirm dialog whose OK button logs out
 * of the room.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class RecentRoomAdapter extends BaseAdapter {

	private List<RoomInfo> rooms;
	/**
	 * Uids waiting for a server lookup. The set is shared by every row holder and guarded by
	 * synchronizing on the set itself, since a task posted to the daemon handler drains it.
	 */
	final HashSet<Integer> pendingUids = new HashSet<Integer>();

	Context context;

	RecentRoomAdapter(Context context) {
		this.context = context;
	}

	/**
	 * User counts are refreshed on the incoming list before it replaces the old one; the adapter
	 * keeps that list itself.
	 */
	public void setRooms(List<RoomInfo> data) {
		GroupCallManager.getInstance(context).refreshRoomUserCount(data);
		rooms = data;
		notifyDataSetChanged();
	}

	/**
	 * Merges the new rooms into the current list through ChatRoomDb instead of replacing it, after
	 * refreshing their user counts.
	 */
	public void addRooms(List<RoomInfo> data) {
		GroupCallManager.getInstance(context).refreshRoomUserCount(data);
		ChatRoomDb.mergeRoomInfos(rooms, data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms == null ? null : rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (rooms == null) {
			return null;
		}
		View view = convertView;
		RoomViewHolder holder = null;
		// A fresh row inflates the layout and stores its holder as the tag. A recycled row reuses
		// that holder, so each holder, with its fields and lookup task, serves whichever room was
		// bound to it last.
		if (view == null) {
			view = View.inflate(context,
					R.layout.xhalo_item_room_recent_visit_room, null);
			holder = new RoomViewHolder();
			holder.findViews(view);
			view.setTag(holder);
		} else {
			holder = (RoomViewHolder) view.getTag();
		}
		RoomInfo item = rooms.get(position);
		holder.bind(item);
		return view;
	}

	class RoomViewHolder {
		final RecentRoomAdapter adapter = RecentRoomAdapter.this;
		YYAvatar avatarView;
		TextView nameView;
		TextView onlineView;
		TextView ownerView;
		FrameLayout exitView;
		/**
		 * Owner of the room bound last; ContactLookupCallback reads it to pick this row's entry
		 * out of a lookup result.
		 */
		int ownerUid;

		public void findViews(View view) {
			avatarView = (YYAvatar) view
					.findViewById(R.id.item_recent_room_avatar);
			nameView = (TextView) view.findViewById(R.id.item_chat_room_name);
			onlineView = (TextView) view
					.findViewById(R.id.item_chat_room_online_num);
			ownerView = (TextView) view.findViewById(R.id.item_chat_room_owner);
			exitView = (FrameLayout) view
					.findViewById(R.id.item_recent_chat_room_exit);
		}

		public void bind(RoomInfo item) {
			RoomInfo in = GroupCallManager.getInstance(RecentRoomAdapter.this.context).getRoomInfo();
			ownerUid = item.ownerUid;
			// Only the room the user is in now takes the live info from GroupCallManager and gets
			// an exit button. Every other row hides the button, which also clears one left over
			// from recycling.
			if (in != null && in.roomId == item.roomId) {
				item.copyFrom(in);
				exitView.setOnClickListener(new RoomExitClickListener(this, item));
				exitView.setVisibility(View.VISIBLE);
			} else {
				exitView.setVisibility(View.GONE);
			}
			if (item.isLocked == 1) {
				Drawable drawable = RecentRoomAdapter.this.context.getResources()
						.getDrawable(R.drawable.xhalo_chat_room_lock);
				// setCompoundDrawables needs bounds already set, so the lock icon is sized to its
				// minimum width and height first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				nameView.setCompoundDrawables(null, null, drawable, null);
			} else {
				nameView.setCompoundDrawables(null, null, null, null);
			}

			// An empty name clears the row's previous text. ContactLookupCallback may later fill
			// it from the owner's name.
			if (!TextUtils.isEmpty(item.roomName)) {
				nameView.setText(item.roomName);
			} else {
				nameView.setText("");
			}
			// userCount may already be the live value copied in above.
			String strOnline = String.format(RecentRoomAdapter.this.context
					.getString(R.string.xhalo_chat_room_people_num), item.userCount);
			onlineView.setText(strOnline);

			// Null means a server pull is pending, so the avatar and owner label are cleared
			// instead of keeping a recycled row's owner.
			SimpleContactStruct simple = loadContact(ownerUid);
			if (simple != null) {
				avatarView.setAvatarUrlWithGender(simple.headiconUrl,
						simple.gender);
				ownerView.setText(RecentRoomAdapter.this.context
						.getString(R.string.xhalo_room_owner)
						+ simple.displayname);
			} else {
				avatarView.setImageUrl(null);
				ownerView.setText("");
			}
		}

		/**
		 * Tries the in-memory contact pool, then the contact database. If both miss, it returns
		 * null and schedules a server pull.
		 */
		SimpleContactStruct loadContact(int uid) {
			SimpleContactStruct simple = ContactPool.getInstance()
					.getSimpleContact(uid);
			if (simple == null) {
				ContactInfoStruct contactInfoByUid = ContactInfoUtils
						.getContactInfoByUid(context, uid);
				if (contactInfoByUid != null) {
					simple = new SimpleContactStruct();
					simple.copyFrom(contactInfoByUid, null);
				} else {
					// queue the uid and fetch all pending ones together after a short delay
					synchronized (pendingUids) {
						pendingUids.add(uid);
					}
					// Removing and reposting debounces the pull, so binds within 500 ms of each
					// other keep pushing it back and one batch carries all their uids. The removal
					// only touches this holder's own task, and whichever task runs first takes
					// every queued uid.
					ThreadHandlers.getDaemonHandler().removeCallbacks(
							fetchRunnable);
					ThreadHandlers.getDaemonHandler().postDelayed(fetchRunnable,
							500);
				}
			}
			return simple;
		}

		/**
		 * Each holder owns one lookup task tied to itself, so pulled results land in this holder's
		 * views.
		 */
		private Runnable fetchRunnable = new RecentRoomLookupTask(RoomViewHolder.this);

		final void showExitDialog(RoomInfo room) {
			DialogButtonIds dialog = new DialogButtonIds(context);
			dialog.setMessage(R.string.xhalo_chatroom_ow_exit_dialog_content);
			dialog.setNegativeButton(
					context.getString(R.string.xhalo_cancel),
					null);
			// Only OK gets a listener, which logs out, hides the exit button and closes the
			// dialog.
			dialog.setPositiveButton(context.getString(R.string.xhalo_ok), new RoomExitConfirmListener(this, room, dialog));
			dialog.show();
		}
	}
}
