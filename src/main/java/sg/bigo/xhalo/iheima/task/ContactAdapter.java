/*
 * Shows one grid cell per contact of an invite task. getView inflates a cell once, stores a
 * ContactViewHolder in its tag and rebinds that holder on every call. The holder picks a display
 * name or a formatted phone number, then asks ContactPool for an avatar. When the picture arrives
 * later, a ContactAvatarCallback compares the avatar's tag with the loaded contact id before
 * drawing, so a recycled cell keeps the picture of the contact it now shows.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * Adapter for Task contact list.
 */
public class ContactAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InviteCommonContactTask.ContactInfo> contacts;


    public ContactAdapter(Context context, List<InviteCommonContactTask.ContactInfo> contacts) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.contacts = contacts;
        // A null list becomes an empty one, so getCount and getItem never see null.
        if (this.contacts == null) {
            this.contacts = new ArrayList<InviteCommonContactTask.ContactInfo>();
        }
    }

    public void setContacts(List<InviteCommonContactTask.ContactInfo> contacts) {
        this.contacts = contacts;
        // Same null guard as the constructor. Callers still have to call notifyDataSetChanged to
        // redraw the cells.
        if (this.contacts == null) {
            this.contacts = new ArrayList<InviteCommonContactTask.ContactInfo>();
        }
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new cell; recycled cells reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xhalo_task_item_contact_item, parent, false);
            ContactViewHolder holder = new ContactViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View view, int position) {
        if (view != null) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            InviteCommonContactTask.ContactInfo contact = (InviteCommonContactTask.ContactInfo) getItem(position);
            holder.bind(context, contact, position);
        }
    }

    /**
     * ContactViewHolder
     */
    static class ContactViewHolder {

        TextView nameText;
        YYAvatar avatar;

        InviteCommonContactTask.ContactInfo contact;
        int position;

        void setAvatarDrawable(BitmapDrawable drawable) {
            if (drawable != null) {
                avatar.setImageDrawable(drawable);
            } else {
                avatar.setImageUrl(null);
            }
        }

        public void initViews(View view) {
            nameText = (TextView) view.findViewById(R.id.task_item_contact_name);
            avatar = (YYAvatar) view.findViewById(R.id.task_item_contact_avater);
            avatar.setDefaultImageResId(R.drawable.xhalo_task_contact_default_icon);
            avatar.setErrorImageResId(R.drawable.xhalo_task_contact_default_icon);
        }

        public void bind(Context context, InviteCommonContactTask.ContactInfo contact, int position) {
            this.contact = contact;
            this.position = position;
            // The tag records which contact this avatar now belongs to; ContactAvatarCallback
            // compares it with the loaded id before drawing.
            this.avatar.setTag(contact.contactId);
            // The display name is used only for a nonzero id with a non-empty name; for example,
            // id 0 named "Ann" still shows the formatted phone number.
            if (contact.contactId != 0 && !TextUtils.isEmpty(contact.displayName)) {
                this.nameText.setText(contact.displayName);
            } else {
                this.nameText.setText(PhoneNumUtil.formatPhoneForDisplay(context, contact.phone));
            }
            BitmapDrawable drawable = null;
            // An id of -1 skips loading and leaves the drawable null.
            if (contact.contactId != -1) {
                drawable = ContactPool.getInstance().loadDefaultAvatar(contact.contactId);
                // If no default avatar is ready, loadAvatar is called with a callback bound to
                // this holder, so a later result can still reach the cell.
                if (drawable == null) {
                    drawable = ContactPool.getInstance().loadAvatar(contact.contactId, new ContactAvatarCallback(ContactViewHolder.this));
                }
            }
            setAvatarDrawable(drawable);
        }
    }

}
