/*
 * Feeds the invite screen's contact cursor into a list whose rows are either section headers (type
 * 0) or contacts (type 2), reading columns by fixed index. Each new cursor passes through
 * swapCursor, which tallies rows per section label so the side bar and floating sections can map
 * between positions and labels. The selection list is held here but edited in place by the
 * activity, and bindView reads it together with the invited-number set to set each row's check box
 * and badge.
 */
package com.yy.iheima.contact.add;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class InviteMultiFriendsAdapter extends CursorAdapter implements SectionIndexer {
    /**
     * There are 30 labels: index 0 "↑", 1 "☆", 2 to 27 A to Z, 28 "#" and 29 "!"; sectionCounts
     * holds the row count for each index.
     */
    protected String[] sectionLabels = { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#", "!" };
    protected int[] sectionCounts = new int[sectionLabels.length];
    private HashSet<String> invitedPhones;

    private List<String> selectedPhones;

    private int scrollState = 0;
    private boolean pendingRefresh = false;

    public InviteMultiFriendsAdapter(Context context) {
        super(context, null, false/* do NOT auto requery */);
        selectedPhones = new ArrayList<String>();
    }

    @Override
    public long getItemId(int position) {
        // The list position, not the cursor's _id, serves as the item id.
        return position;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 0) are disabled, so only contact rows can be clicked.
        return mCursor.moveToPosition(position) && mCursor.getInt(6 /* row type */) != 0;
    }

    public static class ContactRow {
        public long contactId;
        public int uid;
        public String name;
        public String sectionName;
        public int rowType; // 0: section header, 2: contact
        public String pinyin;
        public String phone;
        public String formatPhone;

        /**
         * The indexes follow the query's column order: 1 contact_id, 2 uid, 3 name, 5 sec_name, 6
         * type, 7 pinyin, 8 phone, 9 format_phone; index 4 is not read.
         */
        public ContactRow(Cursor cursor) {
            contactId = cursor.getLong(1);
            uid = cursor.getInt(2);
            name = cursor.getString(3);
            sectionName = cursor.getString(5);
            rowType = cursor.getInt(6);
            pinyin = cursor.getString(7);
            phone = cursor.getString(8);
            formatPhone = cursor.getString(9);
        }
    }

    public void setInvitedPhones(HashSet<String> phones) {
        this.invitedPhones = phones;
        // Refreshes so visible rows pick up the invited badge.
        notifyDataSetChanged();
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // changeCursor goes through here, so counts are rebuilt for every new cursor; null leaves
        // only the first count set.
        countSections(newCursor);
        return super.swapCursor(newCursor);
    }

    private void countSections(Cursor c) {
        final int sectionCount = sectionLabels.length;
        for (int i = 0; i < sectionCount; ++i) {
            sectionCounts[i] = 0;
        }
        sectionCounts[0] = 1; // the first section ("↑") always counts one row

        // Every row, header or contact, adds one to its section, except header rows named "]"; for
        // example, a "B" header plus three B contacts give sectionCounts[3] = 4.
        if (c != null && c.moveToFirst()) {
            String sectionName = null;
            while (!c.isAfterLast()) {
                sectionName = c.getString(5 /* section name */);
                if (!"]".equals(sectionName)) {
                    ++sectionCounts[getSectionIndex(sectionName)];
                }
                c.moveToNext();
            }
        }
    }

    /**
     * Blank names map to 0; a letter name maps to its place in sectionLabels, so "C" maps to 4,
     * and a failed lookup is clamped to 0; a name not starting with a letter, such as "[", maps to
     * the last index.
     */
    protected int getSectionIndex(String sectionName) {
        int sectionIndex = 0;
        if (!StringUtils.isBlank(sectionName)) {
            if (StringUtils.startsWithLetter(sectionName)) {
                sectionIndex = StringUtils.indexOfString(sectionLabels, sectionName);
            } else {
                sectionIndex = sectionLabels.length - 1;
            }
            if (sectionIndex <= 0) {
                sectionIndex = 0;
            } else if (sectionIndex >= sectionLabels.length) {
                sectionIndex = sectionLabels.length - 1;
            }
        }
        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end belong to the last section; a cursor that cannot move to the
        // position gives 0.
        if (position >= getCount()) {
            return sectionLabels.length - 1;
        }
        final int sectionIndex;
        if (mCursor.moveToPosition(position)) {
            sectionIndex = getSectionIndex(mCursor.getString(5 /* section name */));
        } else {
            sectionIndex = 0;
        }
        return sectionIndex;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Sums the counts of all earlier sections and adds one: with counts 1, 0 and 4 for "↑",
        // "☆" and "A", section "B" (index 3) gives 6. A negative index gives 0, and an index past
        // the labels gives getCount().
        int offset = 0;
        if (sectionIndex >= 0) {
            if (sectionIndex >= sectionLabels.length) {
                offset = getCount();
            } else {
                int position = 0;
                for (int i = 0; i < sectionIndex; ++i) {
                    position += sectionCounts[i];
                }
                offset = position + 1;
            }
        }
        return offset;
    }

    public List<String> getSelectedPhones() {
        // Returns the live list, not a copy; the activity adds and removes numbers in it directly.
        return selectedPhones;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_invite_multi_friends, null);
        ViewHolder holder = new ViewHolder();
        holder.bindViews(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = cursor.getPosition();
        // Both parts are hidden first and bind then shows only the one for this row type, since
        // views are recycled between headers and contacts.
        holder.resetViews(position);
        ContactRow contactRow = new ContactRow(cursor);
        holder.bind(contactRow);
        // The check state comes from the shared selection list, so a rebind keeps each box in step
        // with onItemClick.
        holder.checkBox.setChecked(selectedPhones.contains(contactRow.formatPhone));
        if (isInvited(contactRow.formatPhone)) {
            holder.invitedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.invitedBadge.setVisibility(View.GONE);
        }
    }

    public boolean isInvited(String phone) {
        return invitedPhones != null && invitedPhones.contains(phone);
    }

    public void setScrollState(int state) {
        scrollState = state;
        // On returning to idle, a refresh held back while scrolling runs once and the flag is
        // cleared.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (pendingRefresh) {
                pendingRefresh = false;
                notifyDataSetChanged();
            }
        }
    }

    public class ViewHolder {
        public ViewGroup container;
        public YYAvatar avatar;
        public TextView nameView;
        public TextView sectionView;
        public TextView phoneView;
        public CompoundButton checkBox;
        public TextView invitedBadge;

        public void bindViews(View rootView) {
            container = (ViewGroup) rootView.findViewById(R.id.rl_contact);
            avatar = (YYAvatar) rootView.findViewById(R.id.iv_avatar);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            phoneView = (TextView) rootView.findViewById(R.id.tv_phone_num);
            checkBox = (CompoundButton) rootView.findViewById(R.id.item_cb);
            sectionView = (TextView) rootView.findViewById(R.id.tv_contact_section);
            invitedBadge = (TextView) rootView.findViewById(R.id.tv_had_invited);
        }

        /**
         * @param position
         *            position in ListView
         */
        public void resetViews(int position) {
            container.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);

            avatar.setPosition(position);
            avatar.setImageUrl(null);
        }

        public void setVisibleSection(int sectionIndex) {
            // 0 shows the contact container and 1 the section label; other values show nothing.
            if (sectionIndex == 0) {
                container.setVisibility(View.VISIBLE);
            } else if (sectionIndex == 1) {
                sectionView.setVisibility(View.VISIBLE);
            }
        }

        public void bind(ContactRow contactRow) {
            // Type 0 rows show their section label; any other type shows the contact container,
            // but only type 2 fills in the name, number and check box.
            if (contactRow.rowType == 0) {
                setVisibleSection(1);
                setSectionLabel(contactRow.sectionName);
            } else {
                setVisibleSection(0);
                if (contactRow.rowType == 2) {
                    bindDetails(contactRow);
                }
            }
        }

        private void setSectionLabel(String label) {
            // The query names non-letter sections "[", which is displayed as "#".
            if ("[".equals(label)) {
                sectionView.setText("#");
            } else {
                sectionView.setText(label);
            }
        }

        private void bindDetails(ContactRow row) {
            nameView.setText(row.name);
            phoneView.setText(row.phone);
            checkBox.setVisibility(View.VISIBLE);
        }
    }
}
