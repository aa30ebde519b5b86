/*
 * CursorAdapter over the QueryTask cursor, where each row is either a section header (type 0) or a
 * contact (type 2), read by column index. As a SectionIndexer it lets AlphabetBar jump to letters.
 * swapCursor recounts the rows in each section, and getPositionForSection sums those counts. It
 * also holds two shared collections: the selected-number list, which the activity changes directly
 * through getSelectedPhones, and the registered-number set, which drives the invited badge.
 */
package sg.bigo.xhalo.iheima.contact.add;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class InviteMultiFriendsAdapter extends CursorAdapter implements SectionIndexer {

    /**
     * Columns are read by index in the query's order: 1 contact_id, 2 uid, 3 name, 5 section_name,
     * 6 type, 7 pinyin, 8 phone, 9 format_phone; column 4, block, is skipped. On header rows the
     * NULL ids come back as 0 from SQLite cursors.
     */
    public static class ContactItem {
        public long contactId;
        public int uid;
        public String name;
        public String sectionName;

        public int type;
        public String pinyin;
        public String phone;
        public String formatPhone;

        public ContactItem(Cursor cursor) {
            contactId = cursor.getLong(1);
            uid = cursor.getInt(2);
            name = cursor.getString(3);

            sectionName = cursor.getString(5);
            type = cursor.getInt(6);
            pinyin = cursor.getString(7);
            phone = cursor.getString(8);
            formatPhone = cursor.getString(9);
        }
    }

    /**
     * Each item layout holds both a section header and a contact row. resetViews hides both, and
     * bind shows the one that fits the row.
     */
    public class ItemViewHolder {
        // section header
        public TextView sectionView;
        // contact content
        public ViewGroup container;
        public YYAvatar avatar;
        public TextView nameView;
        public TextView phoneView;
        public CompoundButton checkBox;

        // invite view
        public TextView invitedBadge;

        public void bindViews(View view) {
            container = (ViewGroup) view.findViewById(R.id.rl_contact);
            avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            phoneView = (TextView) view.findViewById(R.id.tv_phone_num);
            checkBox = (CompoundButton) view.findViewById(R.id.item_cb);
            sectionView = (TextView) view.findViewById(R.id.tv_contact_section);
            invitedBadge = (TextView) view.findViewById(R.id.tv_had_invited);
        }

        public void resetViews(int position) {
            container.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);

            // Avatar colour follows the row position, and the image is cleared because the view
            // may be recycled.
            avatar.setColorIndex(position);
            avatar.setImageUrl(null);
        }


        // 0 shows the contact row, 1 shows the section header
        public void showSection(int type) {
            if (type == 0) {
                container.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                sectionView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Type 0 shows the header. Any other type shows the contact part, but only type 2 fills in
         * name and phone.
         */
        public void bind(ContactItem item) {
            if (item.type == 0) {
                showSection(1);
                setSectionLabel(item.sectionName);
            } else {
                showSection(0);

                if (item.type == 2) {
                    bindContact(item);
                }
            }
        }

        private void setSectionLabel(String sectionText) {
            // "[" is the catch-all section from the query, shown as "#".
            if ("[".equals(sectionText)) {
                sectionView.setText("#");
            } else {
                sectionView.setText(sectionText);
            }
        }

        private void bindContact(ContactItem item) {
            nameView.setText(item.name);
            phoneView.setText(item.phone);
            checkBox.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 30 labels: index 0 "↑", 1 "☆", 2 to 27 for A to Z, 28 "#", 29 "!".
     */
    protected String[] sectionLabels = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#", "!",
    };

    /**
     * Parallel to sectionLabels; holds how many cursor rows fall in each section.
     */
    protected int[] sectionCounts = new int[sectionLabels.length];

    private int scrollState = 0;
    private boolean pendingRefresh = false;

    /**
     * Null until setRegisteredPhones runs; while null, isRegistered returns false.
     */
    private HashSet<String> registeredPhones;

    /**
     * Returned by reference, so the activity's changes are what bindView sees.
     */
    private List<String> selectedPhones = new ArrayList<String>();

    public InviteMultiFriendsAdapter(Context context) {
        // Starts with no cursor; rows arrive through changeCursor.
        super(context, null, false);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as id, not the row's _id column.
        return position;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 0) are disabled; positions here do not count the ListView's headers.
        return mCursor.moveToPosition(position) && mCursor
                .getInt(6) != 0;
    }

    public void setRegisteredPhones(HashSet<String> phones) {
        this.registeredPhones = phones;
        this.notifyDataSetChanged();
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Counting runs before the base swap, so the counts are ready when the list redraws.
        countSections(newCursor);
        return super.swapCursor(newCursor);
    }

    private void countSections(Cursor cursor) {
        // 清空统计
        int size = sectionCounts.length;
        for (int i = 0; i < size; i++) {
            sectionCounts[i] = 0;
        }

        // Slot 0 is always given 1, before any row is counted.
        sectionCounts[0] = 1;

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String sectionName = cursor.getString(5);
                // Rows with section "]" are left out of every count. The others are added to the
                // section sectionIndexOf picks, header rows included. For example, one A header
                // and two A contacts make sectionCounts[2] = 3.
                if (!"]".equals(sectionName)) {
                    int position = sectionIndexOf(sectionName);
                    sectionCounts[position]++;
                }
                cursor.moveToNext();
            }
        }
    }

    protected int sectionIndexOf(String c) {
        int i = 0;
        // Empty input gives 0. A letter is looked up in sectionLabels, and any other text maps to
        // the last slot. A found index of 0 or below also gives 0.
        if (!StringUtils.isEmpty(c)) {
            int index;
            if (StringUtils.isAlphabet(c)) {
                index = StringUtils.indexOf(sectionLabels, c);
            } else {
                index = sectionLabels.length - 1;
            }
            if (index > 0) {
                i = index >= sectionLabels.length ? sectionLabels.length - 1 : index;
            }
        }
        return i;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end map to the last section; a row the cursor cannot reach maps
        // to 0.
        return position >= getCount()
                ? sectionLabels.length - 1
                : mCursor.moveToPosition(position)
                ? sectionIndexOf(mCursor.getString(5))
                : 0;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0)
            return 0;

        if (section >= sectionLabels.length) {
            return getCount();
        }

        int position = 0;
        // Adds up the counts of all earlier sections, then adds 1. For example, with counts 1, 0,
        // 3 for the first three slots, section 3 (B) gives 1 + 0 + 3 + 1 = 5.
        for (int j = 0; j < section; j++) {
            position += sectionCounts[j];
        }
        return position + 1;
    }

    public String getSectionLabel(int section) {
        // Out-of-range sections give null instead of throwing.
        if (section < 0 || section >= sectionLabels.length) {
            return null;
        }
        return sectionLabels[section];
    }

    public List<String> getSelectedPhones() {
        return selectedPhones;
    }

    // CursorAdapter impl
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.xhalo_item_invite_multi_friends, null);
        ItemViewHolder vh = new ItemViewHolder();
        vh.bindViews(view);
        // The holder is stored as the tag; bindView and the activity's onItemClick both read it
        // back.
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder vh = (ItemViewHolder) view.getTag();
        // Views are recycled, so both parts are hidden first and bind shows only the right one.
        vh.resetViews(cursor.getPosition());

        ContactItem item = new ContactItem(cursor);
        vh.bind(item);

        // The check state is rebuilt from the selected list on each bind, keeping recycled rows
        // correct.
        vh.checkBox.setChecked(selectedPhones.contains(item.formatPhone));
        if (isRegistered(item.formatPhone)) {
            vh.invitedBadge.setVisibility(View.VISIBLE);
        } else {
            vh.invitedBadge.setVisibility(View.GONE);
        }
    }

    public boolean isRegistered(String formatPhone) {
        return registeredPhones != null && registeredPhones.contains(formatPhone);
    }

    /**
     * A scroll state of 0 means the list is idle; only then is a refresh that was put off run.
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollState == 0) {
            if (pendingRefresh) {
                pendingRefresh = false;
                notifyDataSetChanged();
            }
        }
    }
}
