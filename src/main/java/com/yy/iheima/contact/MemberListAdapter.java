package com.yy.iheima.contact;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group member list: section rows (the admins' section, then A-Z and #) and member rows with
 * avatar and name. A tap opens the member, a long press asks for the member actions; in multi-choice
 * mode each row shows whether it is selected and the list's own item click handles the choice.
 */
public class MemberListAdapter extends BaseAdapter implements SectionIndexer {
    private static final int SURNAME_HIGHLIGHT_COLOR = 0xff2aa4e8;
    private static final int OTHER_NAME_COLOR = 0xff939293;

    /** One row: a section header (isSection, tag) or a member (data, a SimpleContactStruct). */
    public static class MemberListItem {
        public Object data;
        public boolean isSection;
        /** The section the row belongs to (the header's own label for a header). */
        public String tag;
        public String pinyin;
        public String initials;
        public String sortKey;
        /** How a search matched: 1 name, 2 other name, 3 pinyin, 4 initials; 0 no match. */
        public int matchType;
    }

    /** Told about taps and long presses on member rows. */
    public interface MemberListListener {
        void showMemberActions(View view, SimpleContactStruct item);

        void onMemberItemClick(View view, SimpleContactStruct item, int position);
    }

    private final Context context;
    private List<MemberListItem> items = new ArrayList<MemberListItem>();
    private MemberListListener listener;
    private GroupInfo groupInfo;
    private int selfUid;
    private String adminSectionTag = "";
    private boolean multiChoice;
    private List<SimpleContactStruct> selectedContacts;
    private boolean surnameHighlight;
    private String highlightSurname;
    /**
     * The same array getSections returns; setAdminSectionTag changes slot 0 in place.
     */
    private String[] sections;

    public MemberListAdapter(Context context) {
        this.context = context;
        sections = buildSections(adminSectionTag);
    }

    /**
     * 28 labels: 0 the admins' tag, 1 to 26 A to Z, 27 "#". For example, section 3 is "C".
     */
    private static String[] buildSections(String adminTag) {
        String[] labels = new String[28];
        labels[0] = adminTag;
        for (int i = 0; i < 26; i++) {
            labels[i + 1] = String.valueOf((char) ('A' + i));
        }
        labels[27] = "#";
        return labels;
    }

    public void setItems(List<MemberListItem> items) {
        // A null list becomes empty, so getCount and the loops never see null.
        this.items = items == null ? new ArrayList<MemberListItem>() : items;
        notifyDataSetChanged();
    }

    public void setListener(MemberListListener listener) {
        this.listener = listener;
    }

    public void setGroupInfo(GroupInfo groupInfo, int selfUid) {
        this.groupInfo = groupInfo;
        this.selfUid = selfUid;
    }

    public void setAdminSectionTag(String tag) {
        adminSectionTag = tag == null ? "" : tag;
        // The array is changed, not replaced, so one already returned by getSections shows the new
        // tag.
        sections[0] = adminSectionTag;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
        notifyDataSetChanged();
    }

    public void setSelectedContacts(List<SimpleContactStruct> selected) {
        this.selectedContacts = selected;
        notifyDataSetChanged();
    }

    /** Marks the first letter of the members whose name starts with the surname. */
    public void setSurnameHighlight(boolean highlight, String surname) {
        surnameHighlight = highlight;
        highlightSurname = surname;
        notifyDataSetChanged();
    }

    public void clearSurnameHighlight() {
        // Redraws only when a highlight was on.
        if (surnameHighlight) {
            surnameHighlight = false;
            highlightSurname = null;
            notifyDataSetChanged();
        }
    }

    /** Forgets how the rows matched the last search. */
    public void resetSearch() {
        // Rows are not redrawn here; the next notify shows the change.
        for (MemberListItem item : items) {
            item.matchType = 0;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out of range gives null instead of throwing; getSectionForPosition relies on this.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friendlist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberListItem item = items.get(position);
        if (item.isSection) {
            holder.showSection(item.tag);
            // Views are recycled, so a header reusing a member row must drop its listeners. A null
            // listener leaves the view clickable, hence setClickable(false) as well.
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
            convertView.setClickable(false);
            convertView.setLongClickable(false);
        } else {
            final SimpleContactStruct contact = (SimpleContactStruct) item.data;
            holder.bindMember(contact, position);
            if (multiChoice) {
                // The list's own item click toggles the choice.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                // A clickable row would take the tap itself, and the list's item click would never
                // fire.
                convertView.setClickable(false);
                convertView.setLongClickable(false);
            } else {
                // A new listener on every bind, so position and contact belong to this row, not to
                // whatever the view showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMemberItemClick(v, contact, position);
                        }
                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.showMemberActions(v, contact);
                        }
                        // Consumed, so no click follows the long press.
                        return true;
                    }
                });
            }
        }
        return convertView;
    }

    private boolean isSelected(SimpleContactStruct contact) {
        if (selectedContacts == null || contact == null) {
            return false;
        }
        for (SimpleContactStruct s : selectedContacts) {
            // Matched by uid, so a different object for the same member still counts as selected.
            if (s.uid == contact.uid) {
                return true;
            }
        }
        return false;
    }

    final class ViewHolder {
        final View avatarLayout;
        final YYAvatar avatar;
        final TextView nameView;
        final CheckBox checkBox;
        final TextView sectionView;

        ViewHolder(View view) {
            avatarLayout = view.findViewById(R.id.layout_avatar_ll);
            avatar = (YYAvatar) view.findViewById(R.id.img_avatar);
            nameView = (TextView) view.findViewById(R.id.txt_id);
            checkBox = (CheckBox) view.findViewById(R.id.item_cb);
            sectionView = (TextView) view.findViewById(R.id.tv_contact_section);
        }

        void showSection(String tag) {
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(tag);
            avatarLayout.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }

        void bindMember(SimpleContactStruct contact, int position) {
            sectionView.setVisibility(View.GONE);
            avatarLayout.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            // Set before the null check, so even a blank row gets its position's color.
            avatar.setColorIndexByPosition(position);
            // A member row without data is shown blank, with no checkbox.
            if (contact == null) {
                nameView.setText("");
                avatar.setImageUrl(null);
                checkBox.setVisibility(View.GONE);
                return;
            }
            avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
            nameView.setText(displayName(contact));
            if (multiChoice) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(isSelected(contact));
                // The owner and oneself cannot be chosen.
                boolean choosable = contact.uid != selfUid
                        && (groupInfo == null || !groupInfo.hasAdminFlag(contact.uid));
                // Disabled rather than hidden, so the row keeps its layout.
                checkBox.setEnabled(choosable);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    /** The name, with the other name greyed after it and the highlighted surname marked. */
    CharSequence displayName(SimpleContactStruct contact) {
        String name = contact.displayname == null ? "" : contact.displayname;
        String text = TextUtils.isEmpty(contact.othername) ? name : name + " (" + contact.othername + ")";
        SpannableString span = new SpannableString(text);
        // Only the added part is greyed. Name "Li" with other name "Lee" gives "Li (Lee)", greyed
        // from 2 to 8.
        if (text.length() > name.length()) {
            span.setSpan(new ForegroundColorSpan(OTHER_NAME_COLOR), name.length(), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The mark covers the surname's length at the start of the name: "Wang" in "Wang Fang"
        // colors 0 to 4.
        if (surnameHighlight && !TextUtils.isEmpty(highlightSurname) && name.startsWith(highlightSurname)) {
            span.setSpan(new ForegroundColorSpan(SURNAME_HIGHLIGHT_COLOR), 0, highlightSurname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            // A section below the range goes to the top; one above goes to the last row (0 when
            // the list is empty).
            return section < 0 ? 0 : Math.max(0, items.size() - 1);
        }
        String label = sections[section];
        for (int i = 0; i < items.size(); i++) {
            MemberListItem item = items.get(i);
            if (item.isSection && label.equalsIgnoreCase(item.tag)) {
                return i;
            }
        }
        // -1 when the list has no header for that label.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        MemberListItem item = (MemberListItem) getItem(position);
        if (item == null || item.tag == null) {
            // Rows without a tag, and positions out of range, count as section 0.
            return 0;
        }
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equalsIgnoreCase(item.tag)) {
                return i;
            }
        }
        // A tag that matches no label falls under the last section, "#".
        return sections.length - 1;
    }
}
