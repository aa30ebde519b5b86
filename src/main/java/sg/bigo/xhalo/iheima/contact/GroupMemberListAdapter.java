/*
 * Shows group members as header rows and contact rows built from MemberItem, marking creator and
 * admin, showing check boxes in multi-select mode and fetching uncached avatars only for still,
 * on-screen rows. As a SectionIndexer over 28 fixed labels it reads per-section counts that
 * countSelectableItems fills, so that call must follow each item change before section jumps are
 * right. Callers supply the visible range, scrolling flag and members list, and receive row clicks
 * through OnItemActionListener.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.AvatarPrefetcher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.listview.BaseListAdapter;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * 群成员展示界面的成员列表适配
 *
 */
public class GroupMemberListAdapter extends BaseListAdapter implements SectionIndexer {
	/**
	 * Receives clicks and long clicks only from contact rows whose uid is not in members; long
	 * clicks carry no position.
	 */
	public static interface OnItemActionListener {
		void onItemClick(View view, SimpleContactStruct contact, int position);
		void onItemLongClick(View view, SimpleContactStruct contact);
	}
	/**
	 * 关联的字母表
	 */
    protected String[] sectionLabels = new String[] { "\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Rows per section, same order and length as sectionLabels; filled only by
     * countSelectableItems and read by getPositionForSection.
     */
    protected int[] sectionCounts = new int[sectionLabels.length];

	/**
	 * A uid in this list marks its row as already a member: the row shows the room icon and takes
	 * no clicks.
	 */
	private List<Group.GroupMember> members;
	
    private List<MemberItem> items;
	/**
	 * Matched with indexOf, so a contact counts as checked when it equals an element of this list.
	 */
	private List<SimpleContactStruct> checkedContacts;
	
	private boolean multiSelectMode;
	
	private GroupInfo group;
	private int myUid;
	/**
	 * One list row: header rows show label as a section title, other rows show contact; sortLetter
	 * picks the section in getSectionForPosition, while label does so in countSelectableItems.
	 */
	public static class MemberItem {
		public SimpleContactStruct contact;
		public boolean header;
		public String label;
		public String name;
		public String pinyin;
		public String sortLetter;
		public int role;
	}
	/**
	 * Atomic so the flag can be set and read from different threads; while true, uncached avatars
	 * are not fetched.
	 */
	private AtomicBoolean scrolling = new AtomicBoolean(false);
	protected Context context;
    OnItemActionListener listener;
	
	public final void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}
	
	public void setGroup(GroupInfo group, int uid) {
		this.group = group;
		this.myUid = uid;
	}
	
	/**
	 * Section counts are not rebuilt here; call countSelectableItems after new items before
	 * relying on section positions.
	 */
	public void setItems(List<MemberItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setCheckedContacts(List<SimpleContactStruct> checks) {
		checkedContacts = checks;	
		notifyDataSetChanged();
	}
	
	public void setMultiSelectMode(boolean mode) {
		multiSelectMode = mode;
		notifyDataSetChanged();
	}
	
	/** The rows shown now, as adapter positions; -1 until the list tells. */
	private volatile int firstVisible = -1;
	private volatile int lastVisible = -1;

	/** The list scrolled: rows first to last (adapter positions) are on screen. */
	public void updateVisibleRange(int first, int last) {
		firstVisible = first;
		lastVisible = last;
	}

	/** Whether the row is on screen; before the list told any range, every row counts as shown. */
	boolean isPositionVisible(int position) {
		// Example: with first 10 and last 20, positions 10 through 20 count as visible and 21 does
		// not.
		return firstVisible < 0 || position >= firstVisible && position <= lastVisible;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling.set(scrolling);
	}
	
	@Override public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override public long getItemId(int position) {
		return position;
	}
	@Override public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Recycled rows reuse the holder kept as the view's tag; new rows inflate the layout and
        // bind their holder once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.xhalo_item_group_member_list, null);

            holder = new ViewHolder();
            holder.bindViews(convertView);

            convertView.setTag(holder);
        }

        // Background and room icon are reset on every bind, since a recycled row keeps the state
        // of its previous item.
        convertView.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
        holder.roomView.setVisibility(View.GONE);

        MemberItem data = (MemberItem) getItem(position);
        SimpleContactStruct contact = data.contact;
        if (data.header) {
            holder.showSection(data.label, position);
        } else {
            holder.bindContact(contact, position);
        }

        return convertView;
	}
	
	class ViewHolder {
		public View itemView;
		public TextView sectionView;
		RelativeLayout layoutView;
		public YYAvatar avatarView;
		public TextView idView;
		public CheckBox checkBox;
		public TextView roleView;
		public ImageView roomView;
		final GroupMemberListAdapter adapter = GroupMemberListAdapter.this;
		
		private ViewHolder() {
		}
		
		public void bindViews(View view) {
			layoutView = (RelativeLayout) view.findViewById(R.id.layout_contact);
			avatarView = (YYAvatar) view.findViewById(R.id.img_avatar);
			idView = (TextView) view.findViewById(R.id.txt_id);
			checkBox = (CheckBox) view.findViewById(R.id.item_cb);
			sectionView = (TextView) view.findViewById(R.id.tv_contact_section);
			itemView = view;
			roleView = (TextView) view.findViewById(R.id.txt_role);
			roomView = (ImageView) view.findViewById(R.id.img_inroom);
		}
		
		/**
		 * Clears every part and both click listeners so a recycled row starts blank; callers then
		 * show only what their row needs.
		 */
		private void hideAllViews(int position) {
			layoutView.setVisibility(View.GONE);
			avatarView.setColorIndex(position);
			idView.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			sectionView.setVisibility(View.GONE);
			roleView.setVisibility(View.GONE);
			roomView.setVisibility(View.GONE);
			itemView.setOnClickListener(null);
			itemView.setOnLongClickListener(null);
		}
		
		public void showSection(String label, int position) {
			hideAllViews(position);
			sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(label);
		}

		public void loadAvatar(YYAvatar avatar, String headiconUrl, String gender, int position) {
			if (AvatarPrefetcher.isCached(headiconUrl)) {
				avatar.setImageUrl(headiconUrl);
			} else {
				// An uncached avatar is fetched only when the list is still and the row is on
				// screen; otherwise only the gender default is set, and a later bind of the row
				// can fetch it.
				if (scrolling.get() || !isPositionVisible(position)) {
					avatar.setAvatarUrlWithGender(null, gender);
				} else {
					avatar.setAvatarUrlWithGender(headiconUrl, gender);
				}
			}
		}
		
		public void bindContact(SimpleContactStruct contact, int position) {
			hideAllViews(position);
			layoutView.setVisibility(View.VISIBLE);
			idView.setVisibility(View.VISIBLE);

            if (contact != null) {
            	// Example: displayname "Ann" and othername "Bo" give "Ann (Bo)", with characters 3
            	// to 8, " (Bo)", in grey; a null displayname becomes empty text.
            	if(!TextUtils.isEmpty(contact.othername)) {
            		final String name = contact.displayname == null ? "" : contact.displayname;
            		final String otherText = name + " (" + contact.othername + ")";
            		SpannableString span = new SpannableString(otherText);
            		span.setSpan(new ForegroundColorSpan(0xFF939293), name.length(), otherText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            		idView.setText(span, TextView.BufferType.SPANNABLE);
            	}else {
            		if(!TextUtils.isEmpty(contact.displayname)) {
            			idView.setText(contact.displayname);
            		} else {
            			TextViewHelper.showDefaultName(idView);
            		}
            	}
            	
            	loadAvatar(avatarView, contact.headiconUrl, contact.gender, position);

                // Creator wins over admin, and the own row gets the myself text in front; rows
                // with neither role, or with no group set, keep the role view hidden.
                if (group != null) {
                    if (group.isCreator(contact.uid)) {
                        String text = context.getString(R.string.xhalo_chat_setting_group_is_creator);
                        if (myUid == contact.uid) {
                            text = context.getString(R.string.xhalo_chat_setting_group_myself) + text;
                        }
                        roleView.setText(text);
                        roleView.setVisibility(View.VISIBLE);
                    } else if (group.isAdmin(contact.uid)) {
                        String text = context.getString(R.string.xhalo_chat_setting_group_is_admin);
                        if (myUid == contact.uid) {
                            text = context.getString(R.string.xhalo_chat_setting_group_myself) + text;
                        }
                        roleView.setText(text);
                        roleView.setVisibility(View.VISIBLE);
                    }
                }

            	// Outside multi-select mode the check box stays hidden; with no checked list every
            	// box shows unchecked.
            	if (multiSelectMode) {
    				checkBox.setVisibility(View.VISIBLE);
    				if (checkedContacts != null) {
    					final int contains = checkedContacts.indexOf(contact);
    					if (contains > -1) {
    						checkBox.setChecked(true);
    					} else {
    						checkBox.setChecked(false);
    					}
    				} else {
    					checkBox.setChecked(false);
    				}
    			}

            	// Rows for uids already in members get no click listeners and cannot be picked;
            	// all other rows report to the item action listener.
            	if (isMember(contact.uid)) {
            		roomView.setVisibility(View.VISIBLE);
            		itemView.setBackgroundResource(R.drawable.xhalo_listview_item_btn_enable);
            	} else {
            		itemView.setOnClickListener(new GroupMemberItemClickListener(this, contact, position));
            		itemView.setOnLongClickListener(new GroupMemberItemLongClickListener(this, contact));
            	}
            } else {
            	// A null contact leaves a blank name and clears the avatar.
            	idView.setText("");
            	avatarView.setImageUrl(null);
            }
		}
	}	
	
	public GroupMemberListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	@Override
	public int getPositionForSection(int section) {
		// Example: counts 0 for the first label and 3 for A give section B the position 1 + 0 + 3
		// = 4; a negative section gives 0 and one past the labels gives getCount().
		if(section < 0) 
			return 0;
		if(section >= sectionLabels.length)
			return getCount();
		int position = 1;
		for(int i = 0 ; i < section ; i++) {
			position += sectionCounts[i];
		}
		return position;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end map to the last section, '#'; otherwise the item's sortLetter
		// decides.
		if(position >= getCount())
			return sectionLabels.length - 1;
		MemberItem entry = (MemberItem) getItem(position);
		return entry == null ? 0 : getSectionIndex(entry.sortLetter);
	}

	protected int getSectionIndex(String entry) {
		if(StringUtils.isEmpty(entry)) {
			return 0;
		}
		// Letters are looked up in sectionLabels and anything else goes to the last section;
		// results at or below 0 become section 0.
		int index = StringUtils.startsWithLetter(entry) ? StringUtils.indexOfSection(sectionLabels, entry) : sectionLabels.length - 1;
		return index <= 0 ? 0 : (index >= sectionLabels.length ? sectionLabels.length : index);
	}
	
	/**
	 * Rebuilds sectionCounts from item labels and returns how many rows can be selected. Example:
	 * a header labeled A, two members labeled A, a header labeled B and one member labeled B give
	 * counts A=3, B=2 and return 3.
	 */
	public int countSelectableItems() {
		//initialize
		for (int i = 0 ; i < sectionCounts.length ; i++)
			sectionCounts[i] =  0;
		int selectableCount = 0;
		for (int i = 0 ; i < getCount() ; i++) {
			MemberItem entry = (MemberItem)getItem(i);
			// Items labeled "]" are left out of every count; headers and items labeled "@" are
			// counted in their section but not as selectable.
			if("]".equals(entry.label)) {
				continue;
			}
			++sectionCounts[getSectionIndex(entry.label)];
			if (!entry.header && !"@".equals(entry.label)) {
				++selectableCount;
			}
		}
		return selectableCount;
	}
	
	public String getSectionLetter(int index) {
		return index < 0 || index >= sectionLabels.length ? null : sectionLabels[index];
	}
	
	private boolean isMember(int uid) {
		if(members != null) {
			for(Group.GroupMember member:members) {
				if(member.uid == uid)
					return true;
			}
		}
		return false;
	}

	public void setMembers(List<Group.GroupMember> members) {
		// A null or empty list is stored without a redraw, so rows keep their old member marks
		// until something else redraws.
		this.members = members;
		if(members != null && members.size() > 0)
			notifyDataSetChanged();
	}
}
