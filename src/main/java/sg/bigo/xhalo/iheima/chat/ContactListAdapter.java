/*
 * Feeds a ListView with contacts to pick from, drawing each row with an avatar, name, signature,
 * gender and age, and a check box. Callers hand over the contact list and the checked list through
 * setContacts, then call rebuildItems to turn the contacts into rows; setContacts alone only
 * redraws the existing rows. setGroupMembers supplies the uids to mark, and getView reads that
 * map, the checked list and the checkable flag on every draw. The SectionIndexer methods map a
 * fixed table of 30 labels to positions using per-section counts that rebuildItems resets.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.PinyinSortable;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * Friends list adapter with an alphabetical section index. Contacts that are
 * already group members are marked and cannot be checked.
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Rows actually shown; rebuilt from contacts by rebuildItems, and every position given to
     * getItem, getView and getSectionForPosition indexes into this list.
     */
    protected List<ListItem>                items                   = new ArrayList();
    /**
     * Contacts whose box is drawn checked, matched with indexOf, so the equals of
     * SimpleContactStruct decides a match; may be null after setContacts, and then every box is
     * drawn unchecked.
     */
    private List<SimpleContactStruct>       checkedContacts         = new ArrayList();
    /**
     * Source list for rebuildItems; when it is null, rebuildItems does nothing and the old rows
     * stay.
     */
    private List<SimpleContactStruct>       contacts                = new ArrayList();
    private Context                         context;
    /**
     * When false no row shows a check box; when true a box is still hidden for group members.
     */
    private boolean                         checkable               = true;
    /**
     * Group members keyed by uid; null until setGroupMembers runs, and isGroupMember treats null
     * as no members.
     */
    private SparseArray<Group.GroupMember> groupMembers;


    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh map on every call, so a null or empty list clears all member marks; if two
     * members share a uid, the later one replaces the earlier.
     */
    public void setGroupMembers(List<Group.GroupMember> members) {
        groupMembers = new SparseArray<>();
        if (members != null && members.size() > 0) {
            for (Group.GroupMember member : members) {
                groupMembers.put(member.uid, member);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isGroupMember(int uid) {
        return groupMembers != null && groupMembers.get(uid) != null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when nothing is recycled; a recycled row reuses the
        // holder kept in its tag, which is why the state below is reset on every draw.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.xhalo_item_friendlist, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
           holder = (ViewHolder) convertView.getTag();
        }

        // Reset first because a recycled row may still carry the member background set further
        // down.
        convertView.setBackgroundResource(R.drawable.xhalo_listview_item_btn);

        // Hidden on every draw and shown again only for group members, so a recycled member row
        // does not keep its icon.
        holder.inRoomIcon.setVisibility(View.GONE);

        ListItem item = (ListItem) getItem(position);
        // Section rows show only their title; a row whose data is neither a section nor a
        // SimpleContactStruct is returned with whatever the recycled view last showed.
        if (item.isSection()) {
            holder.bindSection((String) item.getData(), position);
        } else if (item.getData() instanceof SimpleContactStruct) {
            SimpleContactStruct contact = (SimpleContactStruct) item.getData();
            // Hides every part first, which also sets the avatar colour index from the position,
            // then turns on only the parts a contact row needs.
            holder.hideViews(position);

            holder.avatarLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.idText.setVisibility(View.VISIBLE);
            holder.avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
            holder.genderAgeView.setGenderAndAge(contact.gender, contact.birthday);
            holder.signUpText.setText(contact.sign);

            // An empty or missing display name falls back to the default name text.
            if (!StringUtils.isEmpty(contact.displayname)) {
                holder.idText.setText(contact.displayname);
            } else {
                TextViewHelper.showDefaultName(holder.idText);
            }

            // The checked state is written on every draw because a recycled box keeps its last
            // state.
            if (checkable) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (null != this.checkedContacts) {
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

            // Runs after the check box logic so membership wins: the box is hidden whatever
            // checkable says, the in-room icon shows and the row gets the member background.
            if (isGroupMember(contact.uid)) {
                holder.checkBox.setVisibility(View.GONE);
                holder.inRoomIcon.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.xhalo_listview_item_btn_enable);
            }
        }

        return convertView;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Keeps the caller's list references, so later changes to them show on the next draw; the rows
     * themselves stay as they were until rebuildItems runs.
     */
    public void setContacts(List<SimpleContactStruct> contacts, List<SimpleContactStruct> checkedContacts) {
        this.contacts = contacts;
        this.checkedContacts = checkedContacts;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public YYAvatar avatar;
        public TextView idText;
        public CheckBox checkBox;
        public TextView sectionTitle;
        public ImageView inRoomIcon;
        public TextView signUpText;
        RelativeLayout avatarLayout;
        private GenderAndAgeTextView genderAgeView;

        public void bindViews(View convertView) {
            avatarLayout = (RelativeLayout) convertView.findViewById(R.id.layout_avatar_ll);
            avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            idText = (TextView) convertView.findViewById(R.id.txt_id);
            checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            sectionTitle = (TextView) convertView.findViewById(R.id.tv_contact_section);
            inRoomIcon = (ImageView) convertView.findViewById(R.id.img_inroom);
            signUpText = (TextView) convertView.findViewById(R.id.tv_signup);
            genderAgeView = (GenderAndAgeTextView) convertView.findViewById(R.id.tv_gender_age);
        }

        /**
         * Also blanks the gender and age view with empty strings, so a section title drawn into a
         * recycled contact row shows none of the old values.
         */
        private void hideViews(int position) {
            avatarLayout.setVisibility(View.GONE);
            avatar.setColorIndex(position);
            idText.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            sectionTitle.setVisibility(View.GONE);
            genderAgeView.setGenderAndAge("", "");
        }

        public void bindSection(String section, int position) {
            hideViews(position);
            sectionTitle.setVisibility(View.VISIBLE);
            sectionTitle.setText(section);
        }

    }

    //section label
    private String[] sectionLabels = { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!"};

    //section count
    private int[] sectionCounts = new int[this.sectionLabels.length];

    /**
     * Sums the counts of every section before the given one. After rebuildItems only the first two
     * counts are 1, so section 0 gives 0, section 1 gives 1 and any section from 2 to 29 gives 2;
     * a negative section gives -2 and 30 or more gives getCount().
     */
    @Override
    public int getPositionForSection(int section) {
        int pos = 0;
        if(section < 0){
            pos = -2;
        }else if(section >= this.sectionLabels.length){
            pos = this.getCount();
        } else{
            for(int i = 0; i < section; i++) {
                pos += this.sectionCounts[i];
            }
        }

        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Only positions at or past the end are caught and map to section 0; the position must not
        // be negative.
        if (position >= this.getCount())
            return 0;

        ListItem item = this.items.get(position);
        // Section rows are mapped by their label text and rows whose data implements
        // PinyinSortable by their pinyin; anything else gets section 0.
        if (item.isSection()) {
            return sectionIndexOf((String) item.getData());
        } else if (item.getData() instanceof PinyinSortable) {
            return sectionIndexOf(((PinyinSortable) item.getData()).getPinyin());
        }

        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    /**
     * Empty text gives 0; text starting with a letter gives the table index of its first
     * character, so a first character "Z" gives 27; any other text gives length minus 2, which is
     * 28, the "#" entry. Results of 0 or below become 0, and results of 30 or more become 29.
     */
    private int sectionIndexOf(String pinyin) {
        if (StringUtils.isEmpty(pinyin))
            return 0;

        int section;
        if (StringUtils.startsWithLetter(pinyin)) {
            section = StringUtils.indexOf(sectionLabels, pinyin.substring(0, 1));
        } else {
            section = sectionLabels.length - 2;
        }
        if (section <= 0)
            return 0;
        if (section >= sectionLabels.length)
            return sectionLabels.length - 1;

        return section;
    }

    /**
     * Does nothing when contacts is null. Otherwise it clears the rows, zeroes every section
     * count, sets the first two counts to 1, and appends one non-section row per contact in list
     * order, so the counts for the other sections stay at 0.
     */
    public void rebuildItems() {
        if (this.contacts != null) {
            this.items.clear();

            //重置分区
            for(int i = 0; i < this.sectionCounts.length; i++) this.sectionCounts[i] = 0;

            //优先区块
            this.sectionCounts[0] = 1;
            this.sectionCounts[1] = 1;

            for (SimpleContactStruct contact : this.contacts)
                addItem(contact);

            notifyDataSetChanged();
        }
    }

    /**
     * Every row added here is a contact row; the section flag is always false.
     */
    private void addItem(Object data) {
        ListItem item = new ListItem();
        item.setSection(false);
        item.setData(data);
        items.add(item);
    }

    /**
     * Row wrapper: section rows hold their label String and other rows hold the contact object,
     * and readers cast data according to the section flag.
     */
    public static class ListItem {
        boolean section;
        Object data;
        public boolean isSection() {
            return section;
        }

        public Object getData() {
            return data;
        }

        public void setSection(boolean section) {
            this.section = section;
        }
        public void setData(Object data) {
            this.data = data;
        }
    }
}
