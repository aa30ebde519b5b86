/*
 * Feeds a ListView with contacts to pick for a family group, drawing each row with an avatar, name
 * and check box. Callers store the contact and checked lists with setContacts, then call
 * rebuildItems to build the rows; setContacts alone only redraws. getView reads the checked list,
 * the checkable flag and the group member map on every draw. The SectionIndexer methods map a
 * fixed table of 30 labels to positions through per-section counts that rebuildItems resets.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.PinyinSortable;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.outlet.Group;

public class FamilyGroupContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Rows actually shown; every position passed to getItem, getView and getSectionForPosition
     * indexes into this list.
     */
    protected List<ListItem> items = new ArrayList();
    /**
     * Contacts drawn as checked, matched with indexOf and so by equals; when null, every box is
     * drawn unchecked.
     */
    private List<SimpleContactStruct> checkedContacts = new ArrayList();
    /**
     * Source list for rebuildItems; when null, rebuildItems keeps the old rows.
     */
    private List<SimpleContactStruct> contacts = new ArrayList();
    private Context context;
    private boolean checkable = true;
    private String[] sectionLabels = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!"};
    /**
     * Members keyed by uid; isGroupMember treats a null map as no members.
     */
    private SparseArray<Group.GroupMember> groupMembers;
    /**
     * One count per label, sized to the label table in the constructor so index i always matches
     * label i.
     */
    private int[] sectionCounts;

    private static class ViewHolder {
        public YYAvatar avatar;
        public TextView idText;
        public CheckBox checkBox;
        public TextView sectionTitle;
        RelativeLayout avatarLayout;

        public void bindViews(View convertView) {
            this.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.layout_avatar_ll);
            this.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            this.idText = (TextView) convertView.findViewById(R.id.txt_id);
            this.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            this.sectionTitle = (TextView) convertView.findViewById(R.id.tv_contact_section);
        }

        /**
         * Hides every part of the row and sets the avatar colour index from the position, so
         * callers turn back on only what they need.
         */
        private void hideViews(int position) {
            this.avatarLayout.setVisibility(View.GONE);
            this.avatar.setColorIndex(position);
            this.idText.setVisibility(View.GONE);
            this.checkBox.setVisibility(View.GONE);
            this.sectionTitle.setVisibility(View.GONE);
        }

        public void bindSection(String section, int position) {
            hideViews(position);
            this.sectionTitle.setVisibility(View.VISIBLE);
            this.sectionTitle.setText(section);
        }
    }

    /**
     * Row wrapper: section rows hold their label String and contact rows hold the contact, and
     * readers cast data by the section flag.
     */
    public static class ListItem {
        Object data;
        boolean section;

        public boolean isSection() {
            return this.section;
        }

        public Object getData() {
            return this.data;
        }

        public void setSection(boolean section) {
            this.section = section;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    public FamilyGroupContactAdapter(Context context) {
        this.sectionCounts = new int[this.sectionLabels.length];
        this.context = context;
    }

    public boolean isGroupMember(int uid) {
        return this.groupMembers != null && this.groupMembers.get(uid) != null;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when nothing is recycled; otherwise the holder comes from the
        // tag, so each state below is set on every draw.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.xhalo_item_family_group_add_friendlist, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset first because a recycled row may still have the member background set below.
        convertView.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
        ListItem item = (ListItem) getItem(position);
        if (item.isSection()) {
            holder.bindSection((String) item.getData(), position);
        } else if (item.getData() instanceof SimpleContactStruct) {
            SimpleContactStruct contact = (SimpleContactStruct) item.getData();
            holder.hideViews(position);
            holder.avatarLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.idText.setVisibility(View.VISIBLE);
            holder.avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
            // An empty or missing display name falls back to the default name text.
            if (StringUtils.isEmpty(contact.displayname)) {
                TextViewHelper.showDefaultName(holder.idText);
            } else {
                holder.idText.setText(contact.displayname);
            }
            // The check state is rewritten each draw because a recycled box keeps its previous
            // state.
            if (this.checkable) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (this.checkedContacts != null) {
                    if (this.checkedContacts.indexOf(contact) > -1) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Runs after the check box logic so membership wins: the box is hidden even when
            // checkable, and the row gets the member background.
            if (isGroupMember(contact.uid)) {
                holder.checkBox.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.xhalo_listview_item_btn_enable);
            }
        }
        return convertView;
    }

    /**
     * Keeps the caller's list references, so later changes to them show on the next draw; the rows
     * stay as they were until rebuildItems runs.
     */
    public void setContacts(List<SimpleContactStruct> contacts, List<SimpleContactStruct> checkedContacts) {
        this.contacts = contacts;
        this.checkedContacts = checkedContacts;
        notifyDataSetChanged();
    }

    /**
     * Sums the counts of every section before the requested one. After rebuildItems only the first
     * two counts are 1, so section 0 gives 0, section 1 gives 1 and sections 2 to 29 give 2; a
     * negative section gives -2 and 30 or more gives getCount().
     */
    @Override
    public int getPositionForSection(int section) {
        int pos = 0;
        if (section < 0) {
            return -2;
        }
        if (section >= this.sectionLabels.length) {
            return getCount();
        }
        for (int i = 0; i < section; i++) {
            pos += this.sectionCounts[i];
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Only positions at or past the end are caught and map to section 0; a negative position
        // must not be passed.
        if (position >= getCount()) {
            return 0;
        }
        ListItem item = this.items.get(position);
        if (item.isSection()) {
            return sectionIndexOf((String) item.getData());
        }
        if (item.getData() instanceof PinyinSortable) {
            return sectionIndexOf(((PinyinSortable) item.getData()).getPinyin());
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return this.sectionLabels;
    }

    /**
     * Empty text gives 0; text starting with a letter gives the table index of its first
     * character, for example 27 when that character is "Z"; other text gives length minus 2, which
     * is 28, the "#" label. Results of 0 or below become 0, and results of 30 or more become 29.
     */
    private int sectionIndexOf(String pinyin) {
        if (StringUtils.isEmpty(pinyin)) {
            return 0;
        }
        int section;
        if (StringUtils.startsWithLetter(pinyin)) {
            section = StringUtils.indexOf(this.sectionLabels, pinyin.substring(0, 1));
        } else {
            section = this.sectionLabels.length - 2;
        }
        if (section <= 0) {
            return 0;
        }
        if (section >= this.sectionLabels.length) {
            return this.sectionLabels.length - 1;
        }
        return section;
    }

    /**
     * Skipped when contacts is null. Otherwise it clears the rows, zeroes every count, sets the
     * first two counts to 1, then adds one non-section row per contact in list order.
     */
    public void rebuildItems() {
        if (this.contacts != null) {
            this.items.clear();
            for (int i = 0; i < this.sectionCounts.length; i++) {
                this.sectionCounts[i] = 0;
            }
            this.sectionCounts[0] = 1;
            this.sectionCounts[1] = 1;
            for (SimpleContactStruct contact : this.contacts) {
                addItem(contact);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Always creates a contact row; the section flag is set to false.
     */
    private void addItem(Object data) {
        ListItem item = new ListItem();
        item.setSection(false);
        item.setData(data);
        this.items.add(item);
    }
}
