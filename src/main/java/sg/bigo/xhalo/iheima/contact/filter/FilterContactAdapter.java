package sg.bigo.xhalo.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;

/**
 * The dial filter's list of friends and phone book entries matching the typed digits (rows of
 * FilterContactHelper's query): avatar, name and phone, with the typed digits marked.
 */
public final class FilterContactAdapter extends CursorAdapter {
    /**
     * Alpha is 0xff, so the marked digits are drawn fully opaque.
     */
    static final int HIGHLIGHT_COLOR = 0xff2aa4e8;
    private String keyword;

    /** One row of the filter query, read by column name. */
    public static final class ContactRow {
        public final long id;
        public final long contactId;
        public final int uid;
        /** The remark, else the nick name, else the phone book name. */
        public final String name;
        public final String phone;
        public final String formatPhone;
        public final String remark;
        /** 0 a friend, 1 a phone book entry. */
        public final int type;
        public final String headIconUrl;
        public final String gender;
        public final String contactName;
        public final int matchType;

        /**
         * Missing columns read as 0 or null, so a cursor that lacks some columns still gives a
         * row.
         */
        public ContactRow(Cursor c) {
            id = getLong(c, "_id");
            contactId = getLong(c, "contact_id");
            // The uid column is read as a long and cast, which keeps its low 32 bits.
            uid = (int) getLong(c, "uid");
            phone = getString(c, "phone");
            formatPhone = getString(c, "format_phone");
            remark = getString(c, "remark");
            type = (int) getLong(c, "type");
            headIconUrl = getString(c, "head_icon_url");
            gender = getString(c, "gender");
            contactName = getString(c, "contact_name");
            matchType = (int) getLong(c, "match_type");
            String nick = getString(c, "name");
            // For example, remark "" with nick "Ann" gives "Ann"; if both are empty, the phone
            // book name is used, and it may be null.
            if (!TextUtils.isEmpty(remark)) {
                name = remark;
            } else if (!TextUtils.isEmpty(nick)) {
                name = nick;
            } else {
                name = contactName;
            }
        }

        private static long getLong(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            // A missing column and an SQL NULL both give 0.
            return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
        }

        private static String getString(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            return i < 0 ? null : c.getString(i);
        }
    }

    public FilterContactAdapter(Context context) {
        // There is no cursor until one is set, and auto-requery is off.
        super(context, null, false);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.xhalo_item_contact_for_filter, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new row is parsed on every bind, from the cursor already moved to this position.
        ContactRow row = new ContactRow(cursor);
        YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_content);
        // Falls back to the stored phone when formatting gives null.
        String phone = PhoneNumUtil.formatPhoneForDisplay(context, row.phone);
        if (phone == null) {
            phone = row.phone;
        }
        if (avatar != null) {
            avatar.setAvatarUrlWithGender(row.headIconUrl, row.gender);
        }
        if (nameView != null) {
            // A row with no name shows its phone twice, as the name and as the content.
            nameView.setText(TextUtils.isEmpty(row.name) ? phone : row.name);
        }
        if (phoneView != null) {
            phoneView.setText(highlight(phone, keyword));
        }
    }

    /** The phone with the typed digits marked where they occur, spaces in the phone skipped. */
    static CharSequence highlight(String phone, String keyword) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(keyword)) {
            return phone;
        }
        StringBuilder digits = new StringBuilder();
        // map[k] is the index in phone of the k-th kept character. It is sized for the case where
        // nothing is skipped.
        int[] map = new int[phone.length()];
        for (int i = 0; i < phone.length(); i++) {
            char ch = phone.charAt(i);
            // Dashes are skipped as well as spaces.
            if (ch != ' ' && ch != '-') {
                map[digits.length()] = i;
                digits.append(ch);
            }
        }
        // Only the first match is marked.
        int start = digits.indexOf(keyword);
        if (start < 0) {
            return phone;
        }
        // For example, phone "138 1234 5678" with keyword "81234" gives digits "13812345678",
        // start 2 and end 6. Then map[2]=2 and map[6]=7, so the span [2,8) marks "8 1234", space
        // included.
        int end = start + keyword.length() - 1;
        SpannableString span = new SpannableString(phone);
        span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), map[start], map[end] + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
