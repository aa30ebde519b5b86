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

/**
 * Cursor adapter for shield entries; each row reads the columns in fixed order.
 */
public class ShieldListAdapter extends CursorAdapter {
    Context context;
    private LayoutInflater inflater = null;

    public ShieldListAdapter(Context paramContext, Cursor paramCursor, boolean paramBoolean) {
        super(paramContext, paramCursor, paramBoolean);
        this.context = paramContext;
        this.inflater = ((LayoutInflater) this.context.getSystemService("layout_inflater"));
    }

    public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
        // A null view is logged and skipped, not allowed to crash the list.
        if (paramView == null) {
            BaseLogger.error("ShieldListAdapter", "#ShieldListAdapter bindView view = null");
            return;
        }
        ViewHolder localViewHolder = null;
        Object localObject = paramView.getTag();
        // Reuses the holder from newView; a view without one gets a new holder.
        if ((localObject instanceof ViewHolder)) {
            localViewHolder = (ViewHolder) localObject;
        } else {
            localViewHolder = new ViewHolder();
            localViewHolder.bindViews(paramView);
            paramView.setTag(localViewHolder);
        }
        // A new entry is made per bind, so async callbacks keep their own copy and compare by id.
        ShieldEntry localShieldEntry = new ShieldEntry();
        localShieldEntry.loadFromCursor(paramCursor);
        localViewHolder.bind(localShieldEntry);
    }

    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
        // Inflated with a null parent, so layout params of the root are dropped.
        View localView = this.inflater.inflate(R.layout.item_shield_list, null);
        ViewHolder localViewHolder = new ViewHolder();
        localViewHolder.bindViews(localView);
        localView.setTag(localViewHolder);
        return localView;
    }

    /**
     * One row of the cursor.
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
         * Column order is fixed: 0 id ... 12 headiconUid; changing the projection shifts every
         * field.
         */
        public void loadFromCursor(Cursor paramCursor) {
            // Position is kept for the avatar loader.
            this.position = paramCursor.getPosition();
            this.id = paramCursor.getInt(0);
            this.phoneNumber = paramCursor.getString(1);
            this.contactUid = paramCursor.getInt(2);
            this.version = paramCursor.getLong(3);
            this.uid = paramCursor.getInt(4);
            this.expireTime = paramCursor.getLong(5);
            this.shieldType = paramCursor.getInt(6);
            this.shieldFlag = paramCursor.getInt(7);
            this.remark = paramCursor.getString(8);
            this.name = paramCursor.getString(9);
            this.contactName = paramCursor.getString(10);
            this.headiconUrl = paramCursor.getString(11);
            this.headiconUid = paramCursor.getInt(12);
        }
    }

    /**
     * Holds the views of one row; it is recycled, so entry points to the latest bind.
     */
    class ViewHolder {
        // outer adapter, for callbacks living outside this class
        final ShieldListAdapter adapter = ShieldListAdapter.this;
        ShieldListAdapter.ShieldEntry entry;
        YYAvatar avatarView;
        TextView summaryView;
        private TextView subTitleView;

        public void bindViews(View paramView) {
            this.avatarView = ((YYAvatar) paramView.findViewById(R.id.avatar_shield_icon));
            this.summaryView = ((TextView) paramView.findViewById(R.id.tv_shield_summary));
            this.subTitleView = ((TextView) paramView.findViewById(R.id.tv_shield_sub_title));
        }

        public void bind(ShieldListAdapter.ShieldEntry paramShieldEntry) {
            // Must be set before the async loads begin, since the callbacks compare against it.
            this.entry = paramShieldEntry;
            updateSummary(paramShieldEntry);
            loadAvatar(ShieldListAdapter.this.context, paramShieldEntry);
            // Type 1 has no subtitle; types 2 and 3 show auto or 24h depending on whether
            // expireTime is -1; other types keep the old subtitle.
            switch (paramShieldEntry.shieldType) {
                default:
                    return;
                case 1:
                    setSubTitle((String) null);
                    return;
                case 2:
                    if (paramShieldEntry.expireTime == -1L) {
                        setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_user_auto));
                        return;
                    }
                    setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_user_24h));
                    return;
                // Type 3 falls out of the switch into the room subtitle below.
                case 3:
            }

            if (paramShieldEntry.expireTime == -1L) {
                setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_room_auto));
                return;
            }
            setSubTitle(ShieldListAdapter.this.context.getString(R.string.shield_invite_room_24h));
        }

        private void updateSummary(ShieldListAdapter.ShieldEntry paramShieldEntry) {
            String summary = resolveSummaryText(paramShieldEntry);
            this.summaryView.setText(summary);
        }

        /**
         * Types 1 and 2 use the contact name and otherwise the phone number; type 3 uses
         * headiconUrl or the version number.
         */
        private String resolveSummaryText(ShieldListAdapter.ShieldEntry paramShieldEntry) {
            String displayName = null;
            switch (paramShieldEntry.shieldType) {
                case 1:
                case 2:
                    displayName = ContactNames.getDisplayNameChecked(ShieldListAdapter.this.context, paramShieldEntry.name, paramShieldEntry.remark, paramShieldEntry.contactName, null, false);
                    // falls through to the phone number fallback
                default:
                    // When the name is empty, the number is shown at once and the real name comes
                    // in later through the callback.
                    if (TextUtils.isEmpty(displayName)) {
                        // Reads this.entry, which bind has already set to this entry.
                        displayName = PhoneNumUtil.getDisplayPhone(ShieldListAdapter.this.context, this.entry.phoneNumber);
                        // A uid of 0 has no account to look up.
                        if (paramShieldEntry.contactUid != 0)
                            try {
                                UserInfoPuller.getInstance(ShieldListAdapter.this.context).fetchUsers(new int[]{paramShieldEntry.contactUid}, new ContactLookupCallback(this, paramShieldEntry));
                            } catch (YYServiceUnboundException localYYServiceUnboundException) {
                                localYYServiceUnboundException.printStackTrace();
                            }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(paramShieldEntry.headiconUrl)) {
                        displayName = paramShieldEntry.headiconUrl;
                    } else {
                        displayName = String.valueOf(paramShieldEntry.version);
                    }
                    break;
            }
            return displayName;
        }

        private void setSubTitle(String paramString) {
            // A null or empty text hides the subtitle; it is shown again only when it was GONE.
            if (TextUtils.isEmpty(paramString)) {
                this.subTitleView.setVisibility(View.GONE);
            } else if (this.subTitleView.getVisibility() == 8) {
                this.subTitleView.setVisibility(View.VISIBLE);
            }
            this.subTitleView.setText(paramString);
        }

        /**
         * The uid comes from contactUid for type 1, headiconUid for type 3 and uid for the rest.
         */
        private void loadAvatar(Context paramContext, ShieldListAdapter.ShieldEntry paramShieldEntry) {
            int contactUid;
            if (paramShieldEntry.shieldType == 1) {
                contactUid = paramShieldEntry.contactUid;
            } else if (paramShieldEntry.shieldType == 3) {
                contactUid = paramShieldEntry.headiconUid;
            } else {
                contactUid = paramShieldEntry.uid;
            }
            SimpleContactStruct localSimpleContactStruct = ContactPool.getInstance().getFriendByUid(contactUid);
            // When the pool has no usable URL the avatar is cleared, so no recycled image shows,
            // and then it is loaded async.
            if ((localSimpleContactStruct == null) || (TextUtils.isEmpty(localSimpleContactStruct.headiconUrl))) {
                this.avatarView.loadUrl((String) null, (String) null);
                long l = ContactPool.getInstance().getContactIdByPhone(paramShieldEntry.phoneNumber);
                NameAndAvatarUtils.getInstance().loadAvatarWithUrl(paramContext, l, contactUid, paramShieldEntry.phoneNumber, null, null, paramShieldEntry.position, new AvatarLoadCallback(this, paramShieldEntry), null);
            } else {
                this.avatarView.loadUrl(localSimpleContactStruct.headiconUrl, (String) null);
            }
        }
    }
}
