package com.yy.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
 * The dial filter's list of friends and phone-book contacts matching the typed digits (the rows
 * of FilterContactHelper's query), each with its avatar, name and phone; the typed digits are
 * marked in the phone.
 */
public final class FilterContactAdapter extends CursorAdapter {
    private static final int HIGHLIGHT_COLOR = 0xff2aa4e8;
    /**
     * May be null or empty; then nothing is marked.
     */
    private String keyword;

    /** One row of the filter query. */
    public static final class ContactRow {
        public final long id;
        public final long contactId;
        public final int uid;
        /** The remark, else the nick name, else the phone-book name. */
        public final String name;
        public final String phone;
        public final String formatPhone;
        public final String remark;
        /** 0 a friend, 1 a phone-book entry. */
        public final int type;
        public final String headIconUrl;
        public final String gender;
        /** The name in the phone book, or null. */
        public final String contactName;
        public final int matchType;

        public ContactRow(Cursor c) {
            // getColumnIndexOrThrow: a query missing any of these columns fails on the first bound
            // row instead of showing blanks.
            id = c.getLong(c.getColumnIndexOrThrow("_id"));
            contactId = c.getLong(c.getColumnIndexOrThrow("contact_id"));
            uid = c.getInt(c.getColumnIndexOrThrow("uid"));
            phone = c.getString(c.getColumnIndexOrThrow("phone"));
            formatPhone = c.getString(c.getColumnIndexOrThrow("format_phone"));
            remark = c.getString(c.getColumnIndexOrThrow("remark"));
            type = c.getInt(c.getColumnIndexOrThrow("type"));
            headIconUrl = c.getString(c.getColumnIndexOrThrow("head_icon_url"));
            gender = c.getString(c.getColumnIndexOrThrow("gender"));
            contactName = c.getString(c.getColumnIndexOrThrow("contact_name"));
            matchType = c.getInt(c.getColumnIndexOrThrow("match_type"));
            String nick = c.getString(c.getColumnIndexOrThrow("name"));
            // Empty strings count as missing: remark "" with a nick set gives the nick. If all
            // three are missing, name is null and bindView shows the phone in its place.
            if (!TextUtils.isEmpty(remark)) {
                name = remark;
            } else if (!TextUtils.isEmpty(nick)) {
                name = nick;
            } else {
                name = contactName;
            }
        }
    }

    public FilterContactAdapter(Context context) {
        // No cursor yet and no automatic requery; a cursor is swapped in later.
        super(context, null, false);
    }

    /**
     * Does not refresh the list; the marks change only when rows are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_calllog, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new ContactRow is built on every bind, reading all columns each time.
        ContactRow row = new ContactRow(cursor);
        YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_content);

        BitmapDrawable photo = null;
        // The phone-book photo is used only when the row has no avatar URL. A cache miss falls
        // back to the URL and gender.
        if (TextUtils.isEmpty(row.headIconUrl) && row.contactId != 0) {
            photo = ContactPool.getInstance().getAvatarCached(row.contactId);
        }
        if (photo != null) {
            avatar.setImageDrawable(photo);
        } else {
            avatar.setAvatarUrlWithGender(row.headIconUrl, row.gender);
        }
        String phone = PhoneNumUtil.getDisplayPhone(context, row.phone);
        nameView.setText(TextUtils.isEmpty(row.name) ? phone : row.name);
        // Marks are searched in the formatted phone, so digits split by formatting are not found.
        // For example, typed "1381" against "138 1234 5678" marks nothing.
        phoneView.setText(highlight(phone));
    }

    /** The phone with the typed digits marked where they occur. */
    CharSequence highlight(String phone) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(keyword)) {
            return phone;
        }
        // Only the first occurrence is marked.
        int start = phone.indexOf(keyword);
        if (start < 0) {
            return phone;
        }
        SpannableString span = new SpannableString(phone);
        span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
