/*
 * Backs a list of contacts or recent-call contacts with a flat list of ListEntry rows, where each
 * row is either a section header string or a FilterItem. The caller hands it FilterItem lists
 * through setData, chooses a mode with setHideSections, and then calls rebuild. rebuild groups
 * items by the first letter of their pinyin, adds header rows unless sections are hidden, and
 * fills the per-section counts that the SectionIndexer methods use to map between sections and
 * positions. getView fills a recycled row: either a header, or an avatar and name plus, when
 * sections are hidden, call details and a traffic label.
 */
package sg.bigo.xhalo.iheima.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.PinyinSortable;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * Implements SectionIndexer so a side bar can jump to the first row of a section; the sections are
 * the entries of sectionLetters.
 */
public class BlackChooseAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	protected List<ListEntry> entries = new ArrayList<ListEntry>();
	private List<FilterItem> secondaryItems = new ArrayList<FilterItem>();
	private List<FilterItem> items = new ArrayList<FilterItem>();
	private boolean hideSections;
	/**
	 * Read only by isGroupMember; while null, no row gets the enabled background.
	 */
	private List<Group.GroupMember> groupMembers;
	private boolean sectionsEnabled = true;

	/**
	 * getSections returns this array, and findSectionIndex searches it. The entry at length - 2 is
	 * "#", which is used for pinyin that does not start with a letter. The entry at length - 1 is
	 * "!", the slot counted for the group of items without a usable phone number.
	 */
	private String[] sectionLetters = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "#", "!" };
	/**
	 * Parallel to sectionLetters; each slot holds how many rows rebuild placed in that section,
	 * and getPositionForSection adds these slots together.
	 */
	private int[] sectionCounts = new int[sectionLetters.length];

	/**
	 * Linear scan over groupMembers by uid; a null list gives false.
	 */
	private boolean isGroupMember(int uid) {
		if (groupMembers != null) {
			for (Group.GroupMember member : groupMembers) {
				if (member.uid == uid) {
					return true;
				}
			}
		}

		return false;
	}

	public BlackChooseAdapter(Context ctx) {

		context = ctx;
	}

	/**
	 * Must be set before rebuild, because addSectionHeader reads it, and it also makes getView
	 * switch to the call-log layout with call icon, reason and date.
	 */
	public void setHideSections(boolean flag) {
		hideSections = flag;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return entries.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		View result = null;
		// A new view is inflated and its ViewHolder is kept as the tag; a recycled view reuses the
		// holder found in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			result = LayoutInflater.from(context).inflate(R.layout.xhalo_item_black, null);
			viewHolder.bindViews(result);

			result.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			result = convertView;
		}
		// The background is reset on every bind because a recycled view may still carry the
		// enabled background that a group-member row received below.
		result.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
		ListEntry entry = (ListEntry) getItem(position);

		if (entry.isSection()) {
			String sectionName = (String) entry.getValue();
			viewHolder.bindSection(sectionName, position);
		} else {
			if (entry.getValue() instanceof FilterItem) {
				FilterItem item = (FilterItem) entry.getValue();
				// reset hides every part of the row, so the avatar and name are made visible again
				// right after; the position serves as the avatar colour index.
				viewHolder.reset(position);
				viewHolder.avatarLayout.setVisibility(View.VISIBLE);
				viewHolder.avatar.setVisibility(View.VISIBLE);
				viewHolder.idText.setVisibility(View.VISIBLE);

				viewHolder.avatar.setAvatarUrlWithGender(item.headIconUrl, item.genderValue);
				if (!StringUtils.isEmpty(item.displayName)) {
					viewHolder.idText.setText(item.displayName);
				} else {
					TextViewHelper.applyEmptyText(viewHolder.idText);
				}
				// Hidden sections mean call-log mode: the row shows the call type icon, the
				// end-reason text and the relative call day.
				if (hideSections) {
					viewHolder.itemCheck.setVisibility(View.VISIBLE);
					viewHolder.telInfo.setVisibility(View.VISIBLE);
					// A direction of 0 is treated as an incoming call when choosing the icon and
					// the end-reason text.
					boolean incomingCall = item.direction == 0 ? true : false;
					int callIconId = CallUiUtil.getCallIconRes(item.callType, item.endReason, incomingCall, item.duration);
					Drawable d = context.getResources().getDrawable(callIconId);
					// setCompoundDrawables draws nothing useful without bounds, so the drawable is
					// sized to its minimum width and height first.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					viewHolder.telInfo.setCompoundDrawables(d, null, null, null);
					String num = CallUiUtil.getCallEndReason(context, item.endReason, item.duration,
							item.callType, incomingCall);

					String result2 = formatTrafficLabel(context, item.networkType, item.trafficStat);
					// The traffic text is appended only when the call lasted more than zero and
					// formatTrafficLabel returned a label, meaning the network type was 2 or 3.
					if (item.duration > 0 && result2 != null) {
						num += result2;
					}
					viewHolder.telInfo.setText(num);
					viewHolder.itemCheck.setText(TimeFormatUtils.formatRelativeDay(context, item.date));
				} else {
					viewHolder.telInfo.setVisibility(View.GONE);
					viewHolder.itemCheck.setVisibility(View.GONE);
				}
				if (isGroupMember(item.contactUid)) {
					viewHolder.telInfo.setVisibility(View.VISIBLE);
					result.setBackgroundResource(R.drawable.xhalo_listview_item_btn_enable);
				}

			}
		}
		return result;
	}

	/**
	 * Returns null for every network type except 2 and 3. For those types, the label is the
	 * resource string followed by the traffic value divided by 1048576, rounded up to two
	 * decimals. If that quotient is 1 or less, the value is divided by 1024 instead. For example,
	 * 3145728 gives 3.0, and 512000 gives 0.49, which is not above 1, so it shows 500.0. Exactly
	 * 1048576 gives 1.00, which is not above 1, so it shows 1024.0.
	 */
	private String formatTrafficLabel(Context context, int netType, long trafficStat) {
		String result = null;
		switch (netType) {
			case 2:
			case 3:
				result = "  " + context.getResources().getString(R.string.xhalo_network_traffic);
				BigDecimal bd = new BigDecimal(trafficStat);
				int divisor = 1024 * 1024;
				float trafficMB = bd.divide(new BigDecimal(divisor), 2, BigDecimal.ROUND_UP).floatValue();
				if (trafficMB > 1f) {
					result += trafficMB + "";
				} else {
					trafficMB = bd.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
					result += trafficMB + "";
				}
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Keeps the given list references as they are and does not touch entries; the rows change only
	 * when rebuild runs afterwards.
	 */
	public void setData(List<FilterItem> newItems, List<FilterItem> newSecondaryItems) {
		items = newItems;
		secondaryItems = newSecondaryItems;

		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public int getPositionForSection(int section) {

		// A negative section gives -2; a section past the last letter gives the total row count.
		if (section < 0)
			return -2;

		int result = 0;
		if (section >= sectionLetters.length) {
			return getCount();
		} else {
			// The start position is the sum of the counts of all earlier sections. For example,
			// with counts 1, 1, 3, section 2 starts at 1 + 1 = 2.
			for (int i = 0; i < section; i++) {
				result += sectionCounts[i];
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public int getSectionForPosition(int position) {
		// A position past the end maps to section 0, as does an item whose value does not supply
		// pinyin.
		if (position >= getCount()) {
			return 0;
		}

		ListEntry entry = entries.get(position);
		String pinyinKey = null;
		if (entry.isSection()) {
			pinyinKey = (String) entry.getValue();
			return findSectionIndex(pinyinKey);
		} else {
			if (entry.getValue() instanceof PinyinSortable) {
				pinyinKey = ((PinyinSortable) entry.getValue()).getPinyin();
				return findSectionIndex(pinyinKey);
			}

		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		return sectionLetters;
	}

	public String getSectionLabel(int section) {
		String result = null;
		if (section >= 0 && section < sectionLetters.length) {
			result = sectionLetters[section];
		}
		return result;
	}

	/**
	 * Maps a key to a slot in sectionLetters. An empty or null key gives 0. A key starting with a
	 * letter is looked up by its first character. Any other key gets the "#" slot. A non-positive
	 * lookup result becomes 0, and a result past the end is clamped to the last slot.
	 */
	private int findSectionIndex(String pinyinKey) {
		int result = 0;
		if (!StringUtils.isEmpty(pinyinKey)) {
			if (StringUtils.startsWithLetter(pinyinKey)) {
				result = StringUtils.indexOf(sectionLetters, pinyinKey.substring(0, 1));
			} else {
				result = sectionLetters.length - 2;
			}
			if (result > 0) {
				if (result >= sectionLetters.length) {
					result = sectionLetters.length - 1;
				}
			} else {
				result = 0;
			}
		}

		return result;

	}

	public void rebuild() {
		// With a null source list, the existing rows and counts are left unchanged.
		if (null == items) {
			return;
		}

		entries.clear();

		// All counts are cleared so that a rebuild after a new filter does not add to the previous
		// totals.
		for (int i = 0; i < sectionCounts.length; i++) {
			sectionCounts[i] = 0;
		}

		// 添加到列表中时，相同拼音首字母的好朋友被放在一起，并且在里面插入该组拼音首字母
		sectionCounts[0] = 1;
		sectionCounts[1] = 1;

		List<String> sectionNameList = new ArrayList<String>();
		List<FilterItem> unboundPianoItems = new ArrayList<FilterItem>();
		// Items are not sorted here; sections appear in the order in which their key first occurs
		// in items.
		for (FilterItem item : items) {

			// Items whose phone is null, empty or "0" are held back and listed together at the end
			// of the list.
			if (item.phoneNumber == null || item.phoneNumber.isEmpty()
					|| item.phoneNumber.equals("0")) {
				unboundPianoItems.add(item);
				continue;
			}

			// Pinyin that does not start with a letter falls under "#".
			String pinyinKey = "#";

			if (StringUtils.startsWithLetter(item.getPinyin())) {
				pinyinKey = item.getPinyin().substring(0, 1);
			}

			// The header for a key is added only once, and both the header and each item add one
			// to that key's section count.
			if (!sectionNameList.contains(pinyinKey)) {
				sectionNameList.add(pinyinKey);
				addSectionHeader(pinyinKey);
				sectionCounts[findSectionIndex(pinyinKey)]++;

			}
			addEntry(item);
			sectionCounts[findSectionIndex(pinyinKey)]++;
		}

		// The trailing group gets a header taken from the resources. Its slot is set to the number
		// of items only, so that count does not include the header.
		if (unboundPianoItems.size() > 0) {
			addSectionHeader(context.getResources().getString(R.string.xhalo_friend_unbound_phone));
			for (FilterItem item : unboundPianoItems) {
				addEntry(item);
			}
			sectionCounts[sectionLetters.length - 1] = unboundPianoItems.size();
		}

		notifyDataSetChanged();
	}

	/**
	 * When sections are hidden, no header row is added, but rebuild still updates the section
	 * counts.
	 */
	private void addSectionHeader(String sectionName) {
		if (!hideSections) {
			ListEntry entry = new ListEntry();
			entry.setSection(true);
			entry.setValue(sectionName);
			entries.add(entry);
		}
	}

	private void addEntry(Object data) {
		ListEntry entry = new ListEntry();
		entry.setSection(false);
		entry.setValue(data);
		entries.add(entry);
	}

	/**
	 * One list row: section is true with a String header value, or false with a FilterItem value.
	 */
	public static class ListEntry {
		Object value;
		boolean section;

		public Object getValue() {
			return value;
		}

		public boolean isSection() {
			return section;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public void setSection(boolean section) {
			this.section = section;
		}
	}

	private static class ViewHolder {
		RelativeLayout avatarLayout;
		public YYAvatar avatar;
		public TextView idText;
		public TextView itemCheck;

		public TextView sectionHeader;
		public TextView telInfo;

		public void bindViews(View root) {
			avatarLayout = (RelativeLayout) root.findViewById(R.id.layout_avatar_ll);
			avatar = (YYAvatar) root.findViewById(R.id.img_avatar);
			idText = (TextView) root.findViewById(R.id.txt_id);
			itemCheck = (TextView) root.findViewById(R.id.item_cb);
			sectionHeader = (TextView) root.findViewById(R.id.tv_contact_section);
			telInfo = (TextView) root.findViewById(R.id.tel_info);

		}

		/**
		 * Hides the avatar, name, right-hand text and header, so each bind turns back on only the
		 * views it needs.
		 */
		private void reset(int colorIdx) {
			avatarLayout.setVisibility(View.GONE);
			avatar.setColorIndex(colorIdx);
			idText.setVisibility(View.GONE);
			itemCheck.setVisibility(View.GONE);
			sectionHeader.setVisibility(View.GONE);
		}

		public void bindSection(String sectionName, int colorIdx) {
			reset(colorIdx);
			sectionHeader.setVisibility(View.VISIBLE);
			sectionHeader.setText(sectionName);
		}

	}

	/**
	 * A contact row extended with the call-log fields that queryCallLog fills and getView shows in
	 * call-log mode.
	 */
	static class FilterItem extends SimpleContactStruct {

		public String displayName;
		public String otherName;
		public String phoneNumber;
		public int contactUid;
		public String headIconUrl;
		public String pinyinKey;
		public String genderValue;
		public boolean blockedFlag;
		public long contactRowId;

		public FilterItem() {

		}

		/**
		 * Copies the display, phone, uid, avatar, pinyin, blocked, other-name, gender and
		 * contact-id fields out of a pool contact.
		 */
		public FilterItem(SimpleContactStruct struct) {
			displayName = struct.displayname;
			phoneNumber = struct.phone;
			contactUid = struct.uid;
			headIconUrl = struct.headiconUrl;
			pinyinKey = struct.pinyin;
			blockedFlag = struct.isBlocked;
			otherName = struct.othername;
			genderValue = struct.gender;
			contactRowId = struct.contactId;
		}

		@Override
		public String getPinyin() {
			return pinyinKey;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public boolean matchFilter(String filterStr) {
			// A null filter never matches. The name and pinyin are upper-cased before the
			// substring test, while the phone and other name are compared as stored; filterStr
			// itself is used unchanged.
			if (filterStr == null)
				return false;

			return (displayName != null && displayName.toUpperCase().contains(filterStr))
					|| (pinyinKey != null && pinyinKey.toUpperCase().contains(filterStr))
					|| (phoneNumber != null && phoneNumber.contains(filterStr))
					|| (otherName != null && otherName.contains(filterStr));
		}

		public long date;// 通话时间
		public int direction;// 呼叫方向
		public int duration;// 通话时长
		public int endReason;// 挂断原因
		public int callType;// 通话类型
		public int networkType;// 网络类型
		public long trafficStat;// 流量统计
	}
}
