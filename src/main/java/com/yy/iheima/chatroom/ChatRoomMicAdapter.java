/*
 * Grid adapter for the mic seats, where micStatuses maps seat numbers starting at 1 to a
 * MicUserStatus and position p shows seat p+1. getView first fills the avatar and name from the
 * seat's uid, using room-scoped cached names in display mode 2 and contact or member-cache
 * profiles otherwise. The seat status then overrides the disabled icon, the image and the press
 * background. Names that are not cached are fetched asynchronously through MicNameCallback, which
 * checks the avatar tag before writing. setRoomId and setMode do not trigger a redraw, so they
 * must be set before rows are bound for the rows to use them.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.util.ContactUtil;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatRoomMicAdapter extends BaseAdapter {
	static class MicViewHolder {
		CircledAvatarImageView avatarView;
		ImageView disabledIcon;
		TextView nameView;
		View pressView;
	}

	private Context context;
	/**
	 * Keys are seat numbers 1 to size. setMicStatuses replaces the whole map rather than merging
	 * into it.
	 */
	private Map<Short, MicUserStatus> micStatuses = new HashMap<Short, MicUserStatus>();

	private Set<Integer> uidSet = new HashSet<Integer>();
	private AtomicBoolean active = new AtomicBoolean(true);

	/**
	 * When true and displayMode is 0, empty seats with status 4 get the pressable background.
	 */
	private boolean micPressEnabled = false;

	/**
	 * Display mode 2 routes names through the room-scoped lookup in bindAvatarAndName, and any
	 * other value uses bindProfile. Only mode 0 allows the pressable empty-seat background.
	 */
	private byte displayMode = 0;
	private long roomId;
	private int mode;

	public ChatRoomMicAdapter(Context context) {
		this.context = context;
	}

	public void setMicStatuses(Map<Short, MicUserStatus> micStatus) {
		micStatuses = micStatus;
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getCount() {
		// Assumes every key from 1 through size is present. A gap makes getView read a null status
		// and throw.
		return micStatuses.size();
	}

	public Object getItem(int position) {
		// Positions are zero-based and seats start at 1, so position 0 returns seat 1 and position
		// 7 returns seat 8.
		return micStatuses.get(Short.valueOf((short) (position + 1)));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MicViewHolder holder = null;
		if (convertView == null) {
			holder = new MicViewHolder();
			convertView = View.inflate(context,
					R.layout.item_chatroom_mic_status, null);
			holder.avatarView = ((CircledAvatarImageView) convertView
					.findViewById(R.id.chatroom_mic_avatar));
			holder.pressView = convertView
					.findViewById(R.id.chatroom_mic_press);
			holder.disabledIcon = ((ImageView) convertView
					.findViewById(R.id.chatroom_mic_disable_img));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.chatroom_mic_name));
			convertView.setTag(holder);
		} else {
			holder = (MicViewHolder) convertView.getTag();
		}
		// The press background is reset on every bind because a recycled view may still carry the
		// enabled background from an earlier vacant seat.
		holder.pressView.setBackgroundResource(R.drawable.grid_item_press_bg_for_room);

		MicUserStatus status = micStatuses.get(Short.valueOf((short) (position + 1)));
		// The uid string in the avatar's tag records which seat this recycled view currently
		// shows. MicNameCallback compares against it before applying a name that arrives late.
		holder.avatarView.setTag(String.valueOf(status.uid));
		if (status.uid != 0) {
			if (displayMode == 2) {
				bindAvatarAndName(holder, ChatUtils.getLowInt(roomId), status.uid);
			} else {
				bindProfile(holder, status.uid);
			}
		} else {
			// An empty seat (uid 0) clears the name and the disabled icon and shows the
			// unlocked-seat image.
			holder.nameView.setText("");
			holder.disabledIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.bg_chatroom_micset_unlock);
		}

		// The switch runs after the uid branch, so a locked or vacant status overrides whatever
		// profile was just bound. Statuses 1 and 2 only toggle the disabled icon, and any other
		// value leaves the bound state as it is.
		switch (status.status) {
		case 1:
			holder.disabledIcon.setVisibility(View.GONE);
			break;
		case 2:
			// mic disabled
			holder.disabledIcon.setVisibility(View.VISIBLE);
			break;
		case 3:
			// seat locked
			holder.nameView.setText("");
			holder.disabledIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.bg_chatroom_micset_lock);
			break;
		case 4:
			holder.nameView.setText("");
			holder.disabledIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.bg_chatroom_micset_unlock);
			// set vacancy mic pressed
			if (micPressEnabled && displayMode == 0)
				holder.pressView.setBackgroundResource(R.drawable.default_item_btn_enable);
			break;
		}
		return convertView;
	}

	/**
	 * The avatar comes from the contact cache first, then the chat room member cache, and
	 * otherwise a null url is set. Gender "1" calls setGender(false), and any other value,
	 * including null, calls setGender(true). The name comes from the cache keyed by room id, uid
	 * and mode.
	 */
	private void bindAvatarAndName(MicViewHolder holder, int lowRoomId, int uid) {
		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getContactInfo(uid);
		if (infoStruct != null) {
			if (infoStruct.gender != null && infoStruct.gender.equals("1"))
				holder.avatarView.setGender(false);
			else
				holder.avatarView.setGender(true);
			holder.avatarView.setImageUrl(infoStruct.headIconUrl);
		} else {
			SimpleChatRoomMemberInfoStruct simpleMemberInfoStruct = ChatRoomMemberInfosCacheHelper.getInstance()
					.getMemberInfo(uid);
			if (simpleMemberInfoStruct != null) {
				if (simpleMemberInfoStruct.gender != null
						&& simpleMemberInfoStruct.gender.equals("1"))
					holder.avatarView.setGender(false);
				else
					holder.avatarView.setGender(true);
				holder.avatarView.setImageUrl(simpleMemberInfoStruct.headiconUrl);
			} else {
				holder.avatarView.setImageUrl(null);
			}
		}

		String name = ContactInfoManager.getInstance().getCachedName(lowRoomId, uid, mode);
		// On a cache miss the name is blanked at once, so a recycled view does not keep showing
		// the previous seat's name. loadName then fills it in later via MicNameCallback, keyed by
		// the uid string.
		if (TextUtils.isEmpty(name)) {
			holder.nameView.setText("");
			ContactInfoManager.getInstance().loadName(lowRoomId, uid, mode,
					new MicNameCallback(this, holder, uid), String.valueOf(uid));
		} else {
			holder.nameView.setText(name);
		}
	}

	/**
	 * Uses the same avatar lookup order as bindAvatarAndName, but takes the name from whichever
	 * profile is found. For a contact it is ContactUtil.getDisplayName over remark, name and
	 * contact name; for a member it is displayName, falling back to name when that is empty. When
	 * neither source exists, both the name and the avatar url are cleared.
	 */
	private void bindProfile(MicViewHolder holder, int uid) {
		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getContactInfo(uid);
		if (infoStruct != null) {
			String displayName = ContactUtil.getDisplayName(
					context, infoStruct.remark, infoStruct.name, infoStruct.contactName);
			if (infoStruct.gender != null && infoStruct.gender.equals("1"))
				holder.avatarView.setGender(false);
			else
				holder.avatarView.setGender(true);
			holder.avatarView.setImageUrl(infoStruct.headIconUrl);
			holder.nameView.setText(displayName);
		} else {
			SimpleChatRoomMemberInfoStruct memberInfoStruct = ChatRoomMemberInfosCacheHelper.getInstance()
					.getMemberInfo(uid);
			if (memberInfoStruct != null) {
				if (memberInfoStruct.gender != null && memberInfoStruct.gender.equals("1"))
					holder.avatarView.setGender(false);
				else
					holder.avatarView.setGender(true);
				holder.avatarView.setImageUrl(memberInfoStruct.headiconUrl);
				if (!TextUtils.isEmpty(memberInfoStruct.displayName)) {
					holder.nameView.setText(memberInfoStruct.displayName);
				} else {
					holder.nameView.setText(memberInfoStruct.name);
				}
			} else {
				holder.avatarView.setImageUrl(null);
				holder.nameView.setText("");
			}
		}
	}

	/**
	 * Redraws only when the flag actually changes, so repeated calls with the same value do
	 * nothing.
	 */
	public void setMicPressEnabled(boolean enabled) {
		if (micPressEnabled == enabled)
			return;
		micPressEnabled = enabled;
		notifyDataSetChanged();
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	/**
	 * Works like setMicPressEnabled: a redraw happens only when the mode really changes.
	 */
	public void setDisplayMode(byte mode) {
		if (displayMode == mode)
			return;
		displayMode = mode;
		notifyDataSetChanged();
	}
}
