/*
 * Shows group join requests in a list, one row per request, with a view holder cached in each
 * row's tag. setRequests copies the given list and redraws; getView binds a row by first drawing
 * the request's state and message, then the requester's name and avatar. Contact details come from
 * the contact cache when present; otherwise a lookup starts and GroupRequestContactCallback later
 * calls bindContact, using the name view's tag to tell whether the row still shows the same user.
 * Clicks on any accept button go to one shared listener that reads the row position from the
 * button's tag.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.group.GroupRequestData;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags;

public class GroupRequestAdapter extends BaseAdapter {	
	/**
	 * Shared by every row's accept button; getView attaches whatever value it holds at bind time,
	 * so rows bound before it is set have no listener until rebound.
	 */
	private View.OnClickListener itemClickListener;
	private List<GroupRequestData> requests = new ArrayList<GroupRequestData>();
	private Context context;
	
	static class GroupRequestViewHolder {
		TextView verifyMessageView;

		LinearLayout friendRequestLayout;

		YYAvatar avatarView;

		TextView nameView;

		TextView acceptButton;

		View handledLayout;

		TextView finalOptionView;

		TextView adminNameView;
		
		GenderAndAgeTextView genderAgeView;
		
		public void bindViews(View view) {
			friendRequestLayout = ((LinearLayout) view.findViewById(R.id.friend_req));
			avatarView = ((YYAvatar) view.findViewById(R.id.iv_avatar));
			nameView = (TextView) view.findViewById(R.id.tv_name);
			verifyMessageView = (TextView) view.findViewById(R.id.tv_request);
			acceptButton = (TextView) view.findViewById(R.id.btn_accept);
			// Kept unfocusable so the list row itself can still receive item clicks.
			acceptButton.setFocusable(false);
			handledLayout = view.findViewById(R.id.handled_layout);
			adminNameView = (TextView) view.findViewById(R.id.admin_name);
			finalOptionView = (TextView) view.findViewById(R.id.final_option);
			genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_age);
		}
	}
	
	public void setItemClickListener(View.OnClickListener listener)  {
		this.itemClickListener = listener;
	}
	
	/**
	 * Copies into the adapter's own list, so later changes to the caller's list are not seen; a
	 * null argument leaves the list empty.
	 */
	public void setRequests(List<GroupRequestData> requests) {
		this.requests.clear();
		if (requests != null) {
			this.requests.addAll(requests);
		}
		notifyDataSetChanged();
	}
	
	public GroupRequestAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return requests == null ? 0 : requests.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < requests.size()) {
			return requests.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupRequestViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.xhalo_item_group_request, null);
			holder = new GroupRequestViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupRequestViewHolder) convertView.getTag();
		}
		
		// The position is stored on the button so the shared listener can tell which request was
		// tapped.
		holder.acceptButton.setTag(position);
		holder.acceptButton.setOnClickListener(itemClickListener);
		final GroupRequestData data = requests.get(position);
		
		bindRequest(data, holder);
		
		return convertView;
	}

	private void bindRequest(GroupRequestData data, GroupRequestViewHolder holder) {
		
		// Option 0 shows the accept button; any other value shows the handled layout with the
		// option text, in red for option 2 and in the ok-tips color otherwise.
		if (data.option == 0) {
			holder.acceptButton.setVisibility(View.VISIBLE);
			holder.handledLayout.setVisibility(View.GONE);
			holder.acceptButton.setText(data.getOptionText());
		} else {
			holder.acceptButton.setVisibility(View.GONE);
			holder.handledLayout.setVisibility(View.VISIBLE);
			holder.finalOptionView.setText(data.getOptionText());
			if (data.option == 2) {
				holder.finalOptionView.setTextColor(context.getResources().getColor(R.color.xhalo_red));
			} else {
				holder.finalOptionView.setTextColor(context.getResources().getColor(R.color.xhalo_friend_request_ok_tips));
			}

			// The handling admin's name is hidden when isCurrentUserRequest is true or no admin
			// uid is set, that is admin_uid 0.
			if (isCurrentUserRequest(data) || data.admin_uid == 0) {
				holder.adminNameView.setVisibility(View.GONE);
			} else {
				holder.adminNameView.setVisibility(View.VISIBLE);
				holder.adminNameView.setText(data.admin_name);
			}
		}
		
		// The message line prefers the leave message, then a fixed text for family groups, then
		// the group name; concatenating with an empty string shows a null group name as the text
		// null.
		if (!TextUtils.isEmpty(data.mLeaveMsg)) {
			holder.verifyMessageView.setText(context.getResources().getString(
					R.string.xhalo_group_verify_title, data.mLeaveMsg));
		} else if (GroupFlags.Attr.isFamilyGroup(data.groupAttr)) {
			holder.verifyMessageView.setText("申请加入家族");
		} else {
			holder.verifyMessageView.setText(data.groupName + "");
		}

		// Tagging the name view with the uid marks which user this row shows; the async callback
		// compares its request tag with this before binding.
		holder.nameView.setTag(String.valueOf(data.mUid));

		ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContact(data.mUid);

		if (info != null) {
			bindContact(data, holder, info);
		} else {
			// The uid string doubles as the request tag; until the lookup returns, the row shows
			// the name carried in the request.
			ContactInfoHelper.getInstance().getContactAsync(
				data.mUid, 
				new GroupRequestContactCallback(this, holder, data),
				String.valueOf(data.mUid));
			holder.nameView.setText(data.mName);
		}
		// Unread requests get the highlight background, read ones the normal item background.
		if (data.hasReaded()) {
			holder.friendRequestLayout.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
		} else {
			holder.friendRequestLayout.setBackgroundResource(R.drawable.xhalo_listview_item_highlight);
		}
	}

	/**
	 * Package-visible so the async callback can rebind a row; the name is picked by
	 * ContactNameResolver from remark, name and contact name, and falls back to the request's name
	 * when that is empty or info is null.
	 */
	final void bindContact(GroupRequestData data, GroupRequestViewHolder holder,
			ContactInfoStruct info) {
		String name = null;
		if (info != null) {		
			name = ContactNameResolver.pickNameDefault(context,
					info.remark, info.name, info.contactName, false);
			holder.avatarView.setAvatarUrlWithGender(info.headIconUrl, info.gender);
			holder.genderAgeView.setGenderAndAge(info.gender, info.birthday);
		} else {
			holder.avatarView.setImageUrl("");
		}
		
		if (TextUtils.isEmpty(name)) {
			name = data.mName;
		}
		holder.nameView.setText(name);		
	}

	/**
	 * Returns whether admin_uid equals the value ConfigServiceProxy.getRegionCode returns; when
	 * the service is unbound it checks admin_uid against 0 instead.
	 */
	private boolean isCurrentUserRequest(GroupRequestData data) {
		boolean b = false;
		try {
			b = data.admin_uid == ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			// service unbound: compare against 0
			b = data.admin_uid == 0;
		}
		return b;
	}

}
