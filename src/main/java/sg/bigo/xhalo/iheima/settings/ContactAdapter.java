package sg.bigo.xhalo.iheima.settings;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * Rows of the blacklist: avatar, name and phone of each blocked user. A tap on a row asks whether
 * to take the user off the blacklist.
 */
final class ContactAdapter extends BaseAdapter {

    private final BlacklistActivity activity;
    private final List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();

    ContactAdapter(BlacklistActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list clears the rows. Null entries are dropped, so getView never gets a null contact.
     */
    void setContacts(List<SimpleContactStruct> list) {
        contacts.clear();
        if (list != null) {
            for (SimpleContactStruct c : list) {
                if (c != null) {
                    contacts.add(c);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first row with the uid goes. For an unknown uid nothing changes and no redraw
     * happens.
     */
    void removeByUid(int uid) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).uid == uid) {
                contacts.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public SimpleContactStruct getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root parameters are not applied.
            convertView = View.inflate(activity, R.layout.xhalo_item_black, null);
            holder = new ViewHolder();
            holder.row = convertView.findViewById(R.id.layout_avatar_ll);
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_id);
            holder.phone = (TextView) convertView.findViewById(R.id.tel_info);
            holder.section = (TextView) convertView.findViewById(R.id.tv_contact_section);
            // The checkbox is hidden because a tap asks about removal. The layout may not have one
            // at all.
            View check = convertView.findViewById(R.id.item_cb);
            if (check != null) {
                check.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SimpleContactStruct contact = getItem(position);
        // The section header is always hidden; the list has no sections.
        holder.section.setVisibility(View.GONE);
        holder.avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
        // The display name comes first, then the nickname, then the uid read as unsigned, for
        // example -1 shows as "4294967295".
        holder.name.setText(TextUtils.isEmpty(contact.displayname)
                ? (TextUtils.isEmpty(contact.nickName) ? String.valueOf(contact.uid & 0xFFFFFFFFL) : contact.nickName)
                : contact.displayname);
        if (TextUtils.isEmpty(contact.phone)) {
            holder.phone.setVisibility(View.GONE);
        } else {
            holder.phone.setVisibility(View.VISIBLE);
            // When formatting gives nothing, the raw number is shown.
            String shown = PhoneNumUtil.formatForDisplay(activity, contact.phone);
            holder.phone.setText(TextUtils.isEmpty(shown) ? contact.phone : shown);
        }
        // A new listener on each bind holds this row's contact, so a reused row acts on the
        // contact it shows now.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.confirmRemove(contact);
            }
        };
        convertView.setOnClickListener(click);
        return convertView;
    }

    static final class ViewHolder {
        View row;
        YYAvatar avatar;
        TextView name;
        TextView phone;
        TextView section;
    }
}
