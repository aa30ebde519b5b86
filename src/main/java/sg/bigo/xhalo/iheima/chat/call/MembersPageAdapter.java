/*
 * Pages group call members into 12-cell grids for a ViewPager. When some group members are not in
 * the call, page 0 lists them and the in-call members follow in 12-member slices; otherwise the
 * slices start at page 0. The last page can add a trailing add tile, and editMode makes the grids
 * show delete marks and report member taps to the listener. The not-in-call list is rebuilt from
 * allMembers and inCallMembers on every getCount call.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.sdk.outlet.Group;

public class MembersPageAdapter extends PagerAdapter
{
	private static final String TAG = MembersPageAdapter.class.getSimpleName();
	
	/**
	 * This is one grid page. Mode 1 shows only its members; mode 2, given to the last page, also
	 * shows an add tile after them when not in edit mode.
	 */
	private class MemberGridAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener
	{
		
		class GridItemHolder {
			SquareLayout layoutView;
			YYAvatar avatarView;
			ImageView deleteIcon;
			TextView nameView;
			View maskView;
			View pressView;
		}
		
		private List<Group.GroupMember> members = new ArrayList<Group.GroupMember>();
		// 1: members not in the call, 2: members in the call
		private int mode = 1;
		
		public MemberGridAdapter(List<Group.GroupMember> mMembers, int mode2)
		{
			members = mMembers;
			mode = mode2;
		}
		
		@Override
		public int getCount()
		{
			// For example, a last page with 5 members returns 6 cells outside edit mode and 5
			// cells in edit mode.
			if (mode == 1) {
				return members.size();
			} else if (!editMode) {
				return members.size() + 1;
			}
			
			return members.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			// Outside edit mode, the position one past the list is the add tile, which has no
			// member, so null is returned for it.
			if (!editMode) {
				return position == members.size() ? null : members.get(position);
			} else {
				return members.get(position);
			}
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			GridItemHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.xhalo_item_group_setting_grid, null);
				holder = new GridItemHolder();
				holder.layoutView = (SquareLayout) convertView.findViewById(R.id.avatar_layout);
				holder.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_delete_tag);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.maskView = convertView.findViewById(R.id.avatar_mask);
				holder.pressView = convertView.findViewById(R.id.press);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// A position equal to the list size is the add tile: it shows the add drawable with no
			// name, mask or press view.
			if (position == members.size()) {
				holder.avatarView.setImageResource(R.drawable.xhalo_btn_add_group_item);

				holder.maskView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.INVISIBLE);
				holder.pressView.setVisibility(View.GONE);
				holder.layoutView.setBackgroundResource(R.color.xhalo_transparent);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.pressView.setVisibility(View.VISIBLE);
				holder.nameView.setText(members.get(position).name);
				ContactInfoStruct contact = ContactInfoUtils.getContactInfoByUid(context, members.get(position).uid);
				if (contact != null) {
					holder.avatarView.setAvatarUrlWithGender(contact.headIconUrl, contact.gender);
				} else {
					holder.avatarView.setImageDrawable(null);
				}
			}
			
			if (editMode) {
				
				// In edit mode, every member except the current user gets a delete mark, and the
				// press highlight is hidden on all cells.
				if (position < members.size() && members.get(position).uid != myUid) {
					holder.deleteIcon.setVisibility(View.VISIBLE);
					holder.pressView.setVisibility(View.GONE);
				} else {
					holder.deleteIcon.setVisibility(View.GONE);
					holder.pressView.setVisibility(View.GONE);
				}
				
			}
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the add tile clears editMode and reports that editing finished; member taps
			// reach the listener only in edit mode.
			if (position == members.size()) {
				editMode = false;
				notifyEditFinished();
			} else {
				if (editMode) {
					notifyMemberClicked(members.get(position));
				}
			}
		}
		
	}
	
	public interface MembersActionListener {
		void onMemberClicked(Group.GroupMember member);
		void onEditFinished();
	}
	

	private Context context;
	
	private boolean editMode;
	
	private MembersActionListener listener;

	private List<Group.GroupMember> allMembers;
	private List<Group.GroupMember> inCallMembers;
	/**
	 * This list is reused: it is cleared and refilled in place, so the page 0 grid adapter, which
	 * holds this same list, sees the new contents.
	 */
	private List<Group.GroupMember> notInCallMembers = new ArrayList<Group.GroupMember>();
	
	/*使用的用户的uid*/
	private int myUid;
	
	public MembersPageAdapter(Context context, int myUid, List<Group.GroupMember> allMembers,
			List<Group.GroupMember> inCallMembers, MembersActionListener listener)
	{
		this.context = context;
		this.myUid = myUid;
		this.allMembers = allMembers;
		this.inCallMembers = inCallMembers;
		this.listener = listener;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}
	
	@Override
	public int getCount()
	{
		// The page count is the not-in-call page (if any) plus ceil(cells / 12), where cells is
		// the in-call size plus 1 for the add tile outside edit mode. For example, with 12 in-call
		// members, some members not in the call and no edit mode, there are 13 cells; 13 % 12 = 1,
		// so 13 / 12 + 2 = 3 pages.
		computeNotInCallMembers();
		if (notInCallMembers.size() > 0) {
			if (!editMode) {
				return (inCallMembers.size() + 1) % 12 == 0 ? 
						(inCallMembers.size() + 1) / 12 + 1 : (inCallMembers.size() + 1) / 12 + 2;
			} else {
				return inCallMembers.size() % 12 == 0 ? 
						inCallMembers.size() / 12 + 1 : inCallMembers.size() / 12 + 2;
			}
		} else {
			if (!editMode) {
				return (inCallMembers.size() + 1) % 12 == 0 ? 
						(inCallMembers.size() + 1) / 12 : (inCallMembers.size() + 1) / 12 + 1;
			} else {
				return inCallMembers.size() % 12 == 0 ? 
						inCallMembers.size() / 12 : inCallMembers.size() / 12 + 1;
			}
		}
	}
	
	/**
	 * Returning this makes the pager destroy and rebuild every page on notifyDataSetChanged, so
	 * slices and modes follow the current lists and editMode.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		// 强制刷新
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		GridView pagerView = (GridView) View.inflate(context, R.layout.xhalo_item_viewpager_grid, null);
		MemberGridAdapter adapter = null;
		// Only page 0 shows not-in-call members, and only when there are any. Every other page
		// gets its 12-item slice of the in-call list.
		if (notInCallMembers.size() > 0) {
			if (position == 0) {
				Log.d(TAG, "not in call mem sizes:" + notInCallMembers.size());
				adapter = new MemberGridAdapter(notInCallMembers, 1);
				pagerView.setAdapter(adapter);
				pagerView.setOnItemClickListener(adapter);
				container.addView(pagerView);
			} else {
				Log.d(TAG, "in call mem sizes:" + inCallMembers.size());
				// Slices are indexed from 0 after the not-in-call page, hence position - 1; only
				// the final page gets mode 2 and with it the add tile.
				adapter = new MemberGridAdapter(inCallPage(position - 1), position == getCount() - 1 ? 2 : 1);
				pagerView.setAdapter(adapter);
				pagerView.setOnItemClickListener(adapter);
				container.addView(pagerView);
			}
		} else {
			Log.d(TAG, "in call mem sizes:" + inCallMembers.size());
			adapter = new MemberGridAdapter(inCallPage(position), position == getCount() - 1 ? 2 : 1);
			pagerView.setAdapter(adapter);
			pagerView.setOnItemClickListener(adapter);
			container.addView(pagerView);
		}
		return pagerView;
	}
	
	
	private List<Group.GroupMember> inCallPage(int page) {
		// Both bounds are clamped to the list size, so a page past the end, such as a tile-only
		// last page, gets an empty slice; the copy keeps the page fixed if inCallMembers later
		// changes.
		int start = Math.min(page * 12, inCallMembers.size());
		int end = Math.min(start + 12, inCallMembers.size());
		return new ArrayList<Group.GroupMember>(inCallMembers.subList(start, end));
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the GridView itself as the page key, so an identity comparison
		// matches the key to its view.
		return view == object;
	}
	
	private void notifyEditFinished() {
		if (listener != null) {
			listener.onEditFinished();
		}
	}
	
	private void notifyMemberClicked(Group.GroupMember member) {
		if (listener != null) {
			listener.onMemberClicked(member);
		}
	}
	
	/**
	 * Membership is decided by uid; each member of allMembers is checked against every in-call
	 * member, so the cost grows with both list sizes.
	 */
	private void computeNotInCallMembers() {
		/*computer not in room members*/
		Iterator<Group.GroupMember> iteratorAll = allMembers.iterator();
		notInCallMembers.clear();
		while(iteratorAll.hasNext()) {
			Group.GroupMember member = iteratorAll.next();
			boolean contain = false;
			Iterator<Group.GroupMember> inCallIterator = inCallMembers.iterator();
			while (inCallIterator.hasNext()) {
				Group.GroupMember inMember = inCallIterator.next();
				if (member.uid == inMember.uid) {
					contain = true;
					break;
				}
			}
			if (!contain) {
				notInCallMembers.add(member);
			}
		}
	}

	
	
	
	
}
