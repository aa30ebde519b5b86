/*
 * Backs the contacts list from a cursor whose rows are either section header rows or contact rows,
 * and also serves the list's alphabetical index. Each time a cursor is swapped in, rows are
 * tallied per section so getPositionForSection can add those counts up into a list position. Rows
 * are drawn through a view holder that shows either the header text or the contact layout; for
 * contact rows it resolves a uid through a per-adapter cache, then a contact lookup, then a
 * fetchUserInfo request. Photo and user-info callbacks refresh the list only while scrolling is
 * idle; otherwise they set a pending flag that setScrollState consumes once scrolling stops.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.contacts.manager.ContactPhotoLoader;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ContactOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.StringUtil;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AllContactAdapter extends CursorAdapter implements SectionIndexer,
		ContactPhotoLoader.ContactsLoadListener, ContactOutlet.AvatarLoadListener {

	protected static final String SECTION_ARROW = "↑";
	protected static final String SECTION_STAR = "☆";
	protected static final String SECTION_HASH = "#";

	// 黑名单分组
	private static final String SECTION_BLOCKED = "]";
	// 非字母开头的分组
	private static final String SECTION_OTHER = "[";

	/**
	 * Index 0 is the arrow entry for the top of the list, letters A to Z sit at 1 to 26, and '#'
	 * is last at 27, which also collects every non-letter section.
	 */
	protected String[] sectionTitles =

	{ SECTION_ARROW, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", SECTION_HASH };

	/**
	 * Rows per section for the current cursor, parallel to sectionTitles; rebuilt by countSections
	 * on every swapCursor.
	 */
	protected int[] sectionCounts = new int[sectionTitles.length];

	/**
	 * Maps contactId to a resolved uid, possibly null or 0, so bindCachedUid can skip the
	 * getContactInfo lookup on later binds; emptied only by clearCache.
	 */
	private Map<Long, Integer> uidCache = new HashMap<Long, Integer>();
	/**
	 * Uids already passed to fetchUserInfo, so a row rebinding while a reply is outstanding does
	 * not send a second request; entries are never removed here.
	 */
	private Set<Integer> pendingUids = new HashSet<Integer>();

	public static class ContactItem {
		public static final int TYPE_SECTION = 0;
		public static final int TYPE_HEADER = 1;
		public static final int TYPE_CONTACT = 2;

		/**
		 * Column positions of section_name and type in the fragment's select lists; the other
		 * columns are read in the constructor by literal index.
		 */
		public static final int COLUMN_NAME_INDEX_ONE = 5;
		public static final int COLUMN_NAME_INDEX_TWO = 6;

		public long contactId;
		public int uid;
		public String displayName;

		public String sectionName;

		public String pinyin;
		public String company;
		public String lookupKey;

		public int type;

		/**
		 * Reads the row the cursor is on, so the column order must match both SELECT lists; a
		 * non-empty company is appended, e.g. name 'Li' with company 'Co' displays as 'Li-Co'.
		 */
		public ContactItem(Cursor cursor) {
			contactId = cursor.getLong(1);
			uid = cursor.getInt(2);
			displayName = cursor.getString(3);
			sectionName = cursor.getString(COLUMN_NAME_INDEX_ONE);
			type = cursor.getInt(COLUMN_NAME_INDEX_TWO);
			pinyin = cursor.getString(7);
			company = cursor.getString(8);
			lookupKey = cursor.getString(9);
			if (!TextUtils.isEmpty(company)) {
				displayName += "-" + company;
			}
		}

		@Override
		public String toString() {
			return new StringBuilder("contactId:").append(contactId)
					.append(" uid:").append(uid).append(" name:")
					.append(displayName).append(" sectionName:")
					.append(sectionName).append(" type:").append(type)
					.append(" pinyin:").append(pinyin).append(" company:")
					.append(company).append(" lookupKey").append(lookupKey)
					.toString();
		}
	}

	/**
	 * Starts with no cursor and auto-requery off; rows arrive later when the fragment calls
	 * changeCursor.
	 */
	public AllContactAdapter(Context context) {
		super(context, null, false);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position rather than a database row id, so an item's id changes whenever
		// rows shift.
		return position;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	/**
	 * Type 0 is the header row type, so headers are not clickable; a position the cursor cannot
	 * reach is also reported as disabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		// 如果是分隔部分不可点击
		return mCursor.moveToPosition(position)
				&& mCursor.getInt(ContactItem.COLUMN_NAME_INDEX_TWO) != 0;
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// Counts are rebuilt before the new cursor reaches the list so index lookups match the new
		// rows; countSections leaves the cursor past its last row.
		countSections(cursor);
		return super.swapCursor(cursor);
	}

	private void countSections(Cursor cursor) {
		// 清零
		for (int i = 0; i < sectionCounts.length; ++i) {
			sectionCounts[i] = 0;
		}
		// 把第一个分组的计数预设为1，表示”分组“部分
		sectionCounts[0] = 1;

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				String section = cursor
						.getString(ContactItem.COLUMN_NAME_INDEX_ONE);
				// Blocked rows are left out of every section count.
				if (!SECTION_BLOCKED.equals(section)) {
					int index = getSectionIndex(section);
					sectionCounts[index]++;
				}
				cursor.moveToNext();
			}
		}
	}

	/**
	 * Empty maps to 0, a letter found by StringUtil.indexOf maps to its slot (e.g. 'C' to 3), any
	 * other value maps to the final '#' slot, and a not-found or out-of-range result is clamped
	 * into 0 to length-1.
	 */
	protected int getSectionIndex(String sectionName) {

		int index = 0;
		if (StringUtil.isEmpty(sectionName)) {
			return index;
		}
		if (StringUtil.isAlpha(sectionName)) {
			index = StringUtil.indexOf(sectionTitles, sectionName);
		} else {
			index = sectionTitles.length - 1;
		}

		if (index <= 0) {
			index = 0;
		} else {
			if (index >= sectionTitles.length) {
				index = sectionTitles.length - 1;
			}
		}

		return index;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Positions past the end belong to the last section.
		if (position >= getCount()) {
			return sectionTitles.length - 1;
		}
		if (this.mCursor.moveToPosition(position)) {
			String sectionName = mCursor.getString(ContactItem.COLUMN_NAME_INDEX_ONE);
			return getSectionIndex(sectionName);
		}

		// Reached when the cursor cannot move to the position.
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0) {
			return 0;
		}
		if (section >= sectionTitles.length) {
			return getCount();
		}

		// A section starts after all rows of earlier sections: with counts 1 for the arrow slot, 4
		// for A and 2 for B, section C (index 3) starts at 1+4+2 = 7.
		int count = 0;
		for (int i = 0; i < section; ++i) {
			count += sectionCounts[i];
		}
		if (sectionCounts[section] == 0) {
			// 对于无分组的placeholder，返回-1
			count = -1;
		}
		return count;
	}

	/**
	 * Returns null for an index outside sectionTitles instead of throwing.
	 */
	public String getSectionName(int sectionIndex) {
		if (sectionIndex < 0 || sectionIndex >= sectionTitles.length) {
			return null;
		}
		return sectionTitles[sectionIndex];
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Each row view holds both the header text and the contact layout; bindView chooses which
		// one to show.
		View convertView = View
				.inflate(context, R.layout.item_common_contact, null);
		ContactViewHolder viewHolder = new ContactViewHolder();
		viewHolder.bindViews(convertView);

		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
		// Reset is needed because views are recycled: without it a header row could keep a
		// previous contact's layout visible, or show another row's avatar.
		viewHolder.reset();
		ContactItem ci = new ContactItem(cursor);
		viewHolder.bind(ci);
	}

	private class ContactViewHolder {
		public static final int TAG_LAYOUT = 0;
		public static final int TAG_SECTION = 1;

		public TextView nameView;
		public YYAvatar avatarView;
		public ImageView iconView;
		public TextView sectionView;
		public ViewGroup layoutView;

		public void bindViews(View view) {
			layoutView = (ViewGroup) view.findViewById(R.id.rl_contact);
			avatarView = (YYAvatar) view.findViewById(R.id.iv_avatar);
			nameView = (TextView) view.findViewById(R.id.tv_name);
			iconView = (ImageView) view.findViewById(R.id.iv_icon);
			sectionView = (TextView) view.findViewById(R.id.tv_contact_section);
		}

		public void reset() {
			iconView.setVisibility(View.INVISIBLE);
			layoutView.setVisibility(View.GONE);
			sectionView.setVisibility(View.GONE);
			avatarView.setImageUrl((String) null);
		}

		/**
		 * TAG_LAYOUT shows the contact layout and TAG_SECTION the header text; any other value
		 * shows nothing.
		 */
		public void showPart(int type) {
			if (type == TAG_LAYOUT)
				layoutView.setVisibility(View.VISIBLE);
			else if (type == TAG_SECTION) {
				sectionView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Type 0 rows show header text, type 2 rows go through the uid lookup in bindAvatarState,
		 * and any other type is bound by bindLocal from the row's own uid.
		 */
		public void bind(ContactItem item) {
			if (item.type == ContactItem.TYPE_SECTION) {
				// 如果是分隔部分
				showPart(TAG_SECTION);
				setSectionText(item.sectionName);
			} else {
				showPart(TAG_LAYOUT);
				if (item.type == ContactItem.TYPE_CONTACT)
					bindAvatarState(item);
				else {
					bindLocal(item);
				}
			}
		}

		private void setSectionText(String sectionName) {
			// '[' is the key for names not starting with A to Z and ']' for blocked contacts; both
			// sort after 'Z' in byte order and are shown as '#' and the blacklist string.
			if (SECTION_OTHER.equals(sectionName)) {
				sectionView.setText("#");
			} else if (SECTION_BLOCKED.equals(sectionName)) {
				sectionView.setText(R.string.setting_privacy_blacklist);
			} else {
				sectionView.setText(sectionName);
			}
		}

		private void bindAvatarState(ContactItem item) {
			// Contacts that ContactManager does not report as having a uid get only the phone
			// photo and name.
			if (!ContactManager.getInstance().hasUid(item.contactId)) {
				bindDefault(item);
			} else {
				bindCachedUid(item);
			}
		}

		private void bindDefault(ContactItem item) {
			loadAvatar(item, null);
			iconView.setVisibility(View.GONE);
			nameView.setText(item.displayName);
		}

		/**
		 * Uses the photo if ContactManager returns one at once; otherwise shows the hint text, and
		 * this adapter is passed along so a later load can reach its refresh callbacks.
		 */
		private void loadAvatar(ContactItem item, String emptyText) {
			BitmapDrawable b = ContactManager.getInstance().loadPhoto(item.contactId,
					AllContactAdapter.this);
			if (b != null) {
				avatarView.setImageDrawable(b);
			} else {
				avatarView.setImageUrlWithHint((String) null, emptyText);
			}
		}

		private void bindCachedUid(ContactItem item) {
			Integer uid = null;
			ContactInfoStruct contact = null;
			// A cache hit skips the lookup; a cached null or 0 is looked up again on each bind.
			uid = uidCache.get(item.contactId);
			if (uid == null || uid == 0) {
				contact = ContactManager.getInstance().getContactInfo(item.contactId);
				if (contact != null) {
					uid = contact.uid;
				}
				// The result is stored even when null, so the map can hold null values.
				uidCache.put(item.contactId, uid);
			}
			if (uid != null && uid != 0) {
				iconView.setVisibility(View.VISIBLE);

				// On a cache hit contact is still null, so the uid is resolved through ContactDao
				// instead.
				if (contact == null) {
					contact = ContactDao.getContactByUid(mContext, uid);
				}

				if (contact != null) {
					if (contact.headIconUrl != null) {
						avatarView.setImageUrlWithHint(contact.headIconUrl, contact.name);
					} else {
						loadAvatar(item, contact.name);
					}
					nameView.setText(item.displayName);
				} else {
					loadAvatar(item, null);
					nameView.setText(item.displayName);
					// Only the first bind for a uid calls fetchUserInfo, with this adapter as the
					// listener for the reply.
					if (!pendingUids.contains(uid)) {
						pendingUids.add(uid);
						try {
							ContactOutlet.getInstance(mContext).fetchUserInfo(new int[] { uid },
									AllContactAdapter.this);
						} catch (YYServiceUnboundException e) {
							// The uid stays in pendingUids here, so later binds do not call
							// fetchUserInfo for it again.
							e.printStackTrace();
						}
					}
				}
			} else {
				bindDefault(item);
			}
		}

		private void bindLocal(ContactItem item) {
			// The avatar URL comes from ContactDao by the row's uid, and an empty name falls back
			// to StringUtil.setEmptyName.
			String iconUrl = ContactDao.getAvatarUrl(mContext, item.uid);
			avatarView.setImageUrl(iconUrl);
			iconView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.displayName)) {
				StringUtil.setEmptyName(nameView);
			} else {
				nameView.setText(item.displayName);
			}
		}

	}

	/**
	 * notifyDataSetChanged rebinds the visible rows, so during a scroll the refresh is deferred
	 * and setScrollState applies it once the list is idle.
	 */
	@Override
	public void onAvatarLoaded(long contactId, BitmapDrawable b) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			notifyDataSetChanged();
			dataChangedPending = false;
		} else {
			// 等器回到idle状态，再fresh一次view。
			dataChangedPending = true;
		}
	}

	@Override
	public void onContactsLoaded(HashMap<Integer, ContactInfoStruct> result) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			notifyDataSetChanged();
			dataChangedPending = false;
		} else {
			// 没有停止的时候不要刷新列表
			dataChangedPending = true;
		}
	}

	/**
	 * Nothing is done for this callback.
	 */
	@Override
	public void onDataReady() {
	}

	/**
	 * Mirrors the list's scroll state as fed by the fragment's scroll listener; starts idle so
	 * callbacks before any scroll refresh at once.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Set when a callback arrives during scrolling; cleared whenever a refresh runs.
	 */
	private boolean dataChangedPending = false;

	/**
	 * Returning to idle with a pending change runs one notifyDataSetChanged, however many
	 * callbacks arrived meanwhile.
	 */
	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& dataChangedPending) {
			dataChangedPending = false;
			notifyDataSetChanged();
		}
	}

	/**
	 * Drops cached uids so the next bind looks each contact up again; pendingUids is kept.
	 */
	public void clearCache() {
		uidCache.clear();
	}
}
