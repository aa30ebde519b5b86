/*
 * Cursor adapter behind the shield list. Each row's cursor data is read into a ShieldEntry by
 * fixed column index, and a ViewHolder kept in the row's tag binds it, setting a summary, an
 * avatar and a subtitle according to the shield type. Names and avatars that are not at hand are
 * fetched asynchronously. ContactLookupCallback and AvatarLoadCallback apply the results only
 * while the holder still shows the same entry id, since list rows are recycled. The shield dialog
 * listeners read the id, uid, version, contact uid and phone number stored here.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.R;

public class ShieldListAdapter extends CursorAdapter {
    /**
     * Also supplies the strings and the context for name and avatar lookups in ViewHolder.
     */
    Context context;
    private LayoutInflater inflater = null;

    public ShieldListAdapter(Context ctx, Cursor rowCursor, boolean autoRequery) {
        super(ctx, rowCursor, autoRequery);
        this.context = ctx;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) this.context.getSystemService("layout_inflater"));
    }

    public void bindView(View rowView, Context ctx, Cursor rowCursor) {
        // A null view is logged and left unbound.
        if (rowView == null) {
            BaseLogger.error("ShieldListAdapter", "#ShieldListAdapter bindView view = null");
            return;
        }
        ViewHolder viewHolder = null;
        // Views from newView already carry a holder; the else branch builds and attaches one for
        // any view that lacks it.
        Object tag = rowView.getTag();
        if ((tag instanceof ViewHolder)) {
            viewHolder = (ViewHolder) tag;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.bindViews(rowView);
            rowView.setTag(viewHolder);
        }
        // A fresh entry is built on each bind, so callbacks still holding an older entry can tell
        // by id that the row has moved on.
        ShieldEntry shieldEntry = new ShieldEntry();
        shieldEntry.loadFromCursor(rowCursor);
        viewHolder.bind(shieldEntry);
    }

    public View newView(Context ctx, Cursor rowCursor, ViewGroup parentGroup) {
        // Inflated without a parent, so the layout's root params are not applied here.
        View rowView = this.inflater.inflate(R.layout.item_shield_list, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.bindViews(rowView);
        rowView.setTag(viewHolder);
        return rowView;
    }

    /**
     * Copy of one cursor row plus its list position; position is passed on to the avatar loader.
     */
    static class ShieldEntry {
        public long expireTime;
        public int shieldType;
        public int shieldFlag;
        public String remark;
        public String name;
        public String contactName;
        public String headiconUrl;
        public int headiconUid;
        public int uid;
        public long version;
        public int contactUid;
        public String phoneNumber;
        public int id;
        public int position;

        /**
         * The cursor must project its columns in exactly this order, indexes 0 to 12.
         */
        public void loadFromCursor(Cursor rowCursor) {
            this.position = rowCursor.getPosition();
            this.id = rowCursor.getInt(0);
            this.phoneNumber = rowCursor.getString(1);
            this.contactUid = rowCursor.getInt(2);
            this.version = rowCursor.getLong(3);
            this.uid = rowCursor.getInt(4);
            this.expireTime = rowCursor.getLong(5);
            this.shieldType = rowCursor.getInt(6);
            this.shieldFlag = rowCursor.getInt(7);
            this.remark = rowCursor.getString(8);
            this.name = rowCursor.getString(9);
            this.contactName = rowCursor.getString(10);
            this.headiconUrl = rowCursor.getString(11);
            this.headiconUid = rowCursor.getInt(12);
        }
    }

    /**
     * Holds a row's views and the entry last bound to it; the async callbacks compare their
     * entry's id against entry.id to detect recycling.
     */
    class ViewHolder {
        // outer adapter, for callbacks living outside this class
        final ShieldListAdapter adapter = ShieldListAdapter.this;
        ShieldListAdapter.ShieldEntry entry;
        YYAvatar avatarView;
        TextView summaryView;
        private TextView subTitleView;

        public void bindViews(View rowView) {
            this.avatarView = ((YYAvatar) rowView.findViewById(R.id.avatar_shield_icon));
            this.summaryView = ((TextView) rowView.findViewById(R.id.tv_shield_summary));
            this.subTitleView = ((TextView) rowView.findViewById(R.id.tv_shield_sub_title));
        }

        /**
         * entry is set first because resolveSummaryText reads this.entry.phoneNumber, and pending
         * callbacks compare against it.
         */
        public void bind(ShieldListAdapter.ShieldEntry shieldEntry) {
            this.entry = shieldEntry;
            updateSummary(shieldEntry);
            loadAvatar(ShieldListAdapter.this.context, shieldEntry);
            // Subtitle by type: 1 hides it, 2 picks the invite-user text and 3 the invite-room
            // text, each the "auto" string when expireTime is -1 and the "24h" string otherwise.
            // Any other type returns early and keeps the subtitle from the row's previous binding.
            switch (shieldEntry.shieldType) {
                default:
                    return;
                case 1:
                    setSubTitle((String) null);
                    return;
                case 2:
                    if (shieldEntry.expireTime == -1L) {
                        setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_user_auto));
                        return;
                    }
                    setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_user_24h));
                    return;
                // Type 3 leaves the switch and drops through to the room texts below.
                case 3:
            }

            if (shieldEntry.expireTime == -1L) {
                setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_room_auto));
                return;
            }
            setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_room_24h));
        }

        private void updateSummary(ShieldListAdapter.ShieldEntry shieldEntry) {
            String summary = resolveSummaryText(shieldEntry);
            this.summaryView.setText(summary);
        }

        /**
         * Types 1 and 2 try a display name from name, remark and contactName; if that is empty,
         * and for every type other than 3, the formatted phone number is used. Type 3 uses
         * headiconUrl when it is non-empty, else the version number as text, so version 42 gives
         * "42".
         */
        private String resolveSummaryText(ShieldListAdapter.ShieldEntry shieldEntry) {
            String displayName = null;
            switch (shieldEntry.shieldType) {
                case 1:
                case 2:
                    displayName = ContactNames.getDisplayNameChecked(ShieldListAdapter.this.context, shieldEntry.name, shieldEntry.remark, shieldEntry.contactName, null, false);
                    // falls through to the phone number fallback
                default:
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = PhoneNumUtil.getDisplayPhone(ShieldListAdapter.this.context, this.entry.phoneNumber);
                        // A non-zero contact uid also starts a lookup, and ContactLookupCallback
                        // may later replace the phone text.
                        if (shieldEntry.contactUid != 0)
                            try {
                                UserInfoPuller.getInstance(ShieldListAdapter.this.context).fetchUsers(new int[]{shieldEntry.contactUid}, new ContactLookupCallback(this, shieldEntry));
                            } catch (YYServiceUnboundException e) {
                                // If the service is unbound, the phone text stays.
                                e.printStackTrace();
                            }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(shieldEntry.headiconUrl)) {
                        displayName = shieldEntry.headiconUrl;
                    } else {
                        displayName = String.valueOf(shieldEntry.version);
                    }
                    break;
            }
            return displayName;
        }

        private void setSubTitle(String subTitle) {
            // Null or empty hides the view; otherwise a GONE view (value 8) is made visible. The
            // text is set in both cases.
            if (TextUtils.isEmpty(subTitle)) {
                this.subTitleView.setVisibility(View.GONE);
            } else if (this.subTitleView.getVisibility() == 8) {
                this.subTitleView.setVisibility(View.VISIBLE);
            }
            this.subTitleView.setText(subTitle);
        }

        /**
         * The uid depends on the type: contactUid for 1, headiconUid for 3 and uid for all others.
         * A cached friend with a non-empty headicon URL is loaded directly. Otherwise the avatar
         * is cleared first, so a recycled row doesn't keep showing the previous picture, and then
         * an async load starts using the contact id found by phone number, the uid, the phone
         * number and the row position.
         */
        private void loadAvatar(Context ctx, ShieldListAdapter.ShieldEntry shieldEntry) {
            int contactUid;
            if (shieldEntry.shieldType == 1) {
                contactUid = shieldEntry.contactUid;
            } else if (shieldEntry.shieldType == 3) {
                contactUid = shieldEntry.headiconUid;
            } else {
                contactUid = shieldEntry.uid;
            }
            SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(contactUid);
            if ((friend == null) || (TextUtils.isEmpty(friend.headiconUrl))) {
                this.avatarView.loadUrl((String) null, (String) null);
                long l = ContactPool.getInstance().getContactIdByPhone(shieldEntry.phoneNumber);
                NameAndAvatarUtils.getInstance().loadAvatarWithUrl(ctx, l, contactUid, shieldEntry.phoneNumber, null, null, shieldEntry.position, new AvatarLoadCallback(this, shieldEntry), null);
            } else {
                this.avatarView.loadUrl(friend.headiconUrl, (String) null);
            }
        }
    }
}
