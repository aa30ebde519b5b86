package com.yy.iheima.contact.add;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list of the dialog offering to add the users of the phone book who are not friends yet:
 * every row starts selected, and a tap toggles it.
 */
public class PhotoSourceClickListener extends BaseAdapter {

    /** A user of the phone book (a row of the dialog's query). */
    public static class ContactItem {
        public String name;
        public int uid;
        public String formatPhone;
        public String gender;
        public String headIconUrl;
        public String section;

        /** Reads the row: name, uid, format_phone, gender, head_icon_url, section_name. */
        public ContactItem(Cursor cursor) {
            name = cursor.getString(0);
            uid = cursor.getInt(1);
            formatPhone = cursor.getString(2);
            gender = cursor.getString(3);
            headIconUrl = cursor.getString(4);
            section = cursor.getString(5);
        }
    }

    private final Context context;
    private final List<ContactItem> items = new ArrayList<ContactItem>();
    /**
     * Rows are selected by default, so only deselected uids are kept. Rows sharing a uid toggle
     * together.
     */
    private final Set<Integer> deselected = new HashSet<Integer>();

    public PhotoSourceClickListener(Context context) {
        this.context = context;
    }

    public void setItems(List<ContactItem> list) {
        items.clear();
        // A new list starts with every row selected again.
        deselected.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        int uid = items.get(position).uid;
        // remove returns false when the uid was selected, so a tap flips the row either way.
        if (!deselected.remove(uid)) {
            deselected.add(uid);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts once per row, so two rows with the same selected uid count twice.
     */
    public int getSelectedCount() {
        int count = 0;
        for (ContactItem item : items) {
            if (!deselected.contains(item.uid)) {
                count++;
            }
        }
        return count;
    }

    /** The uid and name of each selected row. */
    public List<Pair<Integer, String>> getSelectedItems() {
        List<Pair<Integer, String>> selected = new ArrayList<Pair<Integer, String>>();
        for (ContactItem item : items) {
            if (!deselected.contains(item.uid)) {
                selected.add(new Pair<Integer, String>(item.uid, item.name));
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused, so every field, the check state included, is set on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_common_contact, null);
        }
        ContactItem item = items.get(position);
        ((YYAvatar) convertView.findViewById(R.id.iv_avatar)).setAvatar(item.headIconUrl, item.gender);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox);
        check.setVisibility(View.VISIBLE);
        check.setChecked(!deselected.contains(item.uid));
        // the row takes the tap
        check.setClickable(false);
        // Not focusable either, or the CheckBox would keep the list's item clicks from firing.
        check.setFocusable(false);
        return convertView;
    }
}
