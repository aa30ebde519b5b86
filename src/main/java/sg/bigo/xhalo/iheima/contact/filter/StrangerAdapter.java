package sg.bigo.xhalo.iheima.contact.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;

/**
 * The accounts found for the typed number that are not friends: the dial filter shows them when
 * no friend or phone book entry matches. One row per uid.
 */
public final class StrangerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Insertion order is display order; add never removes or replaces an entry.
     */
    private final List<ContactInfoStruct> items = new ArrayList<ContactInfoStruct>();

    public StrangerAdapter(Context context) {
        this.context = context;
    }

    /** Adds the account unless one with its uid is listed already. */
    public void add(ContactInfoStruct stranger) {
        if (stranger == null) {
            return;
        }
        for (ContactInfoStruct s : items) {
            // && binds tighter than ||, so there are two rules. A nonzero uid matches the same
            // uid. Uid 0 matches another uid-0 entry only when the phone is equal, so phone-only
            // entries with different numbers are all kept.
            if (s.uid == stranger.uid && stranger.uid != 0
                    || stranger.uid == 0 && s.uid == 0 && TextUtils.equals(s.phone, stranger.phone)) {
                return;
            }
        }
        items.add(stranger);
        // Only a real addition refreshes the list, since duplicates return before this.
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clearing an empty list sends no change notice.
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names whatever row is at that place now.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.xhalo_item_contact_for_filter, parent, false);
        }
        ContactInfoStruct s = items.get(position);
        YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_content);
        String phone = PhoneNumUtil.formatPhoneForDisplay(context, s.phone);
        if (phone == null) {
            phone = s.phone;
        }
        if (avatar != null) {
            avatar.setAvatarUrlWithGender(s.headIconUrl, s.gender);
        }
        if (nameView != null) {
            nameView.setText(TextUtils.isEmpty(s.name) ? phone : s.name);
        }
        if (phoneView != null) {
            // The phone line is blank unless the account allows its phone to be shown. With no
            // name it shows anyway, because the name line already holds the phone.
            phoneView.setText(s.isShowPhoneAllowed() || TextUtils.isEmpty(s.name) ? phone : "");
        }
        return view;
    }
}
