package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stranger list of the dial filter: the accounts found for the typed number that are not
 * friends, each shown with its avatar, name and phone. An account is listed once.
 */
final class CallSession extends BaseAdapter {
    private final Activity activity;
    private final List<ContactInfoStruct> strangers = new ArrayList<ContactInfoStruct>();

    CallSession(Activity activity) {
        this.activity = activity;
    }

    /** Adds the stranger unless an entry with the same account (or, without one, phone) is listed. */
    void add(ContactInfoStruct stranger) {
        if (stranger == null) {
            return;
        }
        // Linear scan. An entry with an account matches by uid, and one without (uid 0) matches by
        // phone, where two null phones count as equal.
        for (ContactInfoStruct s : strangers) {
            boolean same = stranger.uid != 0 ? s.uid == stranger.uid : TextUtils.equals(s.phone, stranger.phone);
            if (same) {
                return;
            }
        }
        strangers.add(stranger);
        // Only a real addition refreshes the list.
        notifyDataSetChanged();
    }

    void clear() {
        // Skips the refresh when the list is already empty.
        if (!strangers.isEmpty()) {
            strangers.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return strangers.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < strangers.size() ? strangers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is. All three views are set below on every call, so
            // nothing carries over from its last stranger.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_calllog, parent, false);
        }
        ContactInfoStruct s = strangers.get(position);
        YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView phoneView = (TextView) convertView.findViewById(R.id.tv_content);
        String phone = PhoneNumUtil.getDisplayPhone(activity, s.phone);
        avatar.setAvatarUrlWithGender(s.headIconUrl, s.gender);
        // With no name, the formatted phone stands in.
        nameView.setText(TextUtils.isEmpty(s.name) ? phone : s.name);
        // Set to empty rather than left alone, so a recycled row never shows the previous
        // stranger's phone.
        phoneView.setText(s.isShowPhone() ? phone : "");
        return convertView;
    }
}
