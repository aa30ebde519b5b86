package sg.bigo.xhalo.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import sg.bigo.drarimex.iheima.contacts.sync.ContactUtils;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;

/**
 * Search results over friends and phone book entries (the friend list's search query): section
 * header rows (types 300 "friends" and 400 "contacts") and entry rows (301 a friend, 401 a phone
 * book entry). A tap on an entry row goes to the item listener.
 */
public class FilterContactAndFriendAdapter extends CursorAdapter {
    /**
     * Row types come from the query's type column. Header rows are disabled and not clickable.
     */
    public static final int TYPE_FRIEND_HEADER = 300;
    public static final int TYPE_FRIEND = 301;
    public static final int TYPE_CONTACT_HEADER = 400;
    public static final int TYPE_CONTACT = 401;

    /** Told which entry row was tapped. */
    public interface OnFilterItemClickListener {
        void onFilterItemClick(FilterItem item);
    }

    /** One row of the search query, read by column name. */
    public static class FilterItem {
        public long id;
        public long contactId;
        /** The account of the row; 0 for a phone book entry with none. */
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

        public FilterItem(Cursor c) {
            id = getLong(c, "_id");
            contactId = getLong(c, "contact_id");
            name = getString(c, "name");
            phone = getString(c, "phone");
            remark = getString(c, "remark");
            sectionName = getString(c, "section_name");
            type = (int) getLong(c, "type");
            lookupKey = getString(c, "lookup_key");
            phones = getString(c, "phones");
            // Only the value 1 counts as blocked; NULL reads as 0.
            blocked = getLong(c, "blocked") == 1;
            String uids = getString(c, "uid");
            String heads = getString(c, "head_icon_url");
            String genders = getString(c, "gender");
            if (type == TYPE_CONTACT) {
                // A phone book entry lists one value per linked number; the best account is kept.
                SimpleContactStruct best = TextUtils.isEmpty(uids) ? null
                        : ContactUtils.findContact(uids, heads, genders, phones, "#");
                // With no uid list, or no account found, uid stays 0 and the avatar fields stay
                // null.
                if (best != null) {
                    uid = best.uid;
                    headIconUrl = best.headiconUrl;
                    gender = best.gender;
                }
            } else {
                // A row other than a phone book entry holds a single uid; blank or unparsable text
                // gives 0.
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
            // Can return null when remark and name are empty and phone is null.
            return TextUtils.isEmpty(name) ? phone : name;
        }

        private static int parseInt(String s) {
            try {
                // The value is trimmed first, so padded numbers still parse. A value outside int
                // range throws and gives 0.
                return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static long getLong(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
        }

        private static String getString(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            return i < 0 ? null : c.getString(i);
        }
    }

    OnFilterItemClickListener itemClickListener;

    public FilterContactAndFriendAdapter(Context context) {
        super(context, null, false);
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean isEnabled(int position) {
        // The whole row is parsed just to test its type; with no cursor the row is disabled.
        Cursor c = (Cursor) getItem(position);
        return c != null && !new FilterItem(c).isHeader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.xhalo_item_contact_for_filter, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final FilterItem item = new FilterItem(cursor);
        YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        // Headers reuse the entry layout, so every view hidden here must be made visible again for
        // entries.
        if (item.isHeader()) {
            if (avatar != null) {
                avatar.setVisibility(View.GONE);
            }
            if (nameView != null) {
                nameView.setText(item.sectionName);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            // A recycled view may still hold an entry's click listener, so the listener is removed
            // and the row made unclickable.
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        if (avatar != null) {
            // Made visible again, since the view may have been a header.
            avatar.setVisibility(View.VISIBLE);
            avatar.setAvatarUrlWithGender(item.headIconUrl, item.gender);
        }
        if (nameView != null) {
            nameView.setText(item.getDisplayName());
        }
        if (contentView != null) {
            String phone = PhoneNumUtil.formatPhoneForDisplay(context, item.phone);
            // An empty formatted phone hides the line, and so does a null one; there is no
            // fallback to the raw phone.
            contentView.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            contentView.setText(phone);
        }
        // A new listener on each bind captures this row's item. The listener field is read at
        // click time, so setting it after binding still takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onFilterItemClick(item);
                }
            }
        });
    }
}
