package com.yy.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.R;

/**
 * The friend list's search results over friends and phone-book entries (the rows of the friend
 * list's search query): section header rows (type 300 "friends", 400 "contacts") and entry rows
 * (301 a friend, 401 a phone-book entry). A tap on an entry row goes to the record listener.
 */
public class FilterContactAndFriendAdapter extends CursorAdapter {
    public static final int TYPE_FRIEND_HEADER = 300;
    public static final int TYPE_FRIEND = 301;
    public static final int TYPE_CONTACT_HEADER = 400;
    public static final int TYPE_CONTACT = 401;

    /** Told which entry row was tapped. */
    public interface OnRecordClickListener {
        void onRecordClick(Record record);
    }

    /** One row of the search query, read by column name. */
    public static class Record {
        public long id;
        public long contactId;
        /** The account of the row; 0 for a phone-book entry without one. */
        public int uid;
        public String name;
        public String phone;
        public String remark;
        public String headIconUrl;
        public String gender;
        public String sectionName;
        public int type;
        public String lookupKey;
        public String phones;
        public boolean blocked;

        /**
         * Columns are looked up leniently: a missing column gives 0 or null, so header rows that
         * lack the entry columns still parse.
         */
        public Record(Cursor c) {
            id = getLong(c, "_id");
            contactId = getLong(c, "contact_id");
            name = getString(c, "name");
            phone = getString(c, "phone");
            remark = getString(c, "remark");
            sectionName = getString(c, "section_name");
            type = (int) getLong(c, "type");
            lookupKey = getString(c, "lookup_key");
            phones = getString(c, "phones");
            // Only exactly 1 counts as blocked; NULL or a missing column reads as 0.
            blocked = getLong(c, "blocked") == 1;
            String uids = getString(c, "uid");
            String heads = getString(c, "head_icon_url");
            String genders = getString(c, "gender");
            if (type == TYPE_CONTACT) {
                // A phone-book entry lists one value per linked number ('#' or 0 for none); the
                // first number with an account gives the account, avatar and gender.
                String[] uidParts = uids == null ? new String[0] : uids.split(",");
                String[] headParts = heads == null ? new String[0] : heads.split(",");
                String[] genderParts = genders == null ? new String[0] : genders.split(",");
                for (int i = 0; i < uidParts.length; i++) {
                    // '#' and unparsable values give 0 and are skipped. For example, uids
                    // "#,0,12345" with heads "#,#,u" give uid 12345 and avatar "u". With no
                    // account at all, uid stays 0 and avatar and gender stay null.
                    int value = parseInt(uidParts[i]);
                    if (value != 0) {
                        uid = value;
                        // A shorter avatar or gender list leaves the value null instead of
                        // throwing.
                        headIconUrl = i < headParts.length ? valueOrNull(headParts[i]) : null;
                        gender = i < genderParts.length ? valueOrNull(genderParts[i]) : null;
                        break;
                    }
                }
            } else {
                // Other rows carry a single value; an empty or non-numeric value gives uid 0.
                uid = parseInt(uids);
                headIconUrl = heads;
                gender = genders;
            }
        }

        public boolean isHeader() {
            return type == TYPE_FRIEND_HEADER || type == TYPE_CONTACT_HEADER;
        }

        /** The remark, else the name, else the phone. */
        public String getDisplayName() {
            if (!TextUtils.isEmpty(remark)) {
                return remark;
            }
            return TextUtils.isEmpty(name) ? phone : name;
        }

        private static String valueOrNull(String s) {
            // Only "#" becomes null; any other string, the empty one included, passes through.
            return "#".equals(s) ? null : s;
        }

        private static int parseInt(String s) {
            try {
                // trim() accepts padded values such as " 42 "; overflow or any other text gives 0.
                return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static long getLong(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            // SQL NULL reads as 0, the same as a missing column.
            return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
        }

        private static String getString(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            return i < 0 ? null : c.getString(i);
        }
    }

    OnRecordClickListener recordClickListener;

    public FilterContactAndFriendAdapter(Context context) {
        super(context, null, false);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.recordClickListener = listener;
    }

    @Override
    public boolean isEnabled(int position) {
        // Builds a whole Record just to read the type. Gives false when the adapter has no cursor.
        Cursor c = (Cursor) getItem(position);
        return c != null && !new Record(c).isHeader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_calllog, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final Record record = new Record(cursor);
        YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        // Header rows hide the avatar and phone and drop the click listener. Views are recycled
        // between both kinds, so the entry path below has to undo all of that.
        if (record.isHeader()) {
            avatar.setVisibility(View.GONE);
            nameView.setText(record.sectionName);
            contentView.setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        avatar.setVisibility(View.VISIBLE);
        BitmapDrawable photo = null;
        if (TextUtils.isEmpty(record.headIconUrl) && record.contactId != 0) {
            photo = ContactPool.getInstance().getAvatarCached(record.contactId);
        }
        if (photo != null) {
            avatar.setImageDrawable(photo);
        } else {
            avatar.setAvatarUrlWithGender(record.headIconUrl, record.gender);
        }
        nameView.setText(record.getDisplayName());
        String phone = PhoneNumUtil.getDisplayPhone(context, record.phone);
        contentView.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        contentView.setText(phone);
        // Setting a listener also makes the view clickable again after a header turned that off.
        // Because the row handles its own tap, the list's item click does not fire for it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still gets the tap.
                if (recordClickListener != null) {
                    recordClickListener.onRecordClick(record);
                }
            }
        });
    }
}
