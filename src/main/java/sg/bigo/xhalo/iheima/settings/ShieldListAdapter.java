/*
 * Binds the rows of a shield list cursor to list item views, reading one ShieldItem per row by
 * column position. Each view keeps a ShieldViewHolder as its tag. Binding fills the summary, the
 * avatar and the remove button, plus a subtitle that depends on the shield type and on whether the
 * entry has an expiry. The summary and avatar may first show a fallback and later be replaced by
 * asynchronous callbacks, which check the row id so that a recycled view is not overwritten with
 * another row's data.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * This is the adapter of the shielded list
 */
public class ShieldListAdapter extends CursorAdapter {
    /**
     * Created once in the constructor from the context's inflater service and used only by
     * newView.
     */
    private LayoutInflater inflater = null;
    /**
     * Kept for the holder and its callbacks, which reach it through the holder's adapter field.
     */
    Context context;

    public ShieldListAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A null view is logged and left unbound.
        if (view == null) {
            LevelLogUtil.error("ShieldListAdapter", "#ShieldListAdapter bindView view = null");
            return;
        }
        ShieldViewHolder holder = null;
        Object tag = view.getTag();
        // Reuses the holder attached by newView; a view without one gets a fresh holder, so bind
        // always has its child views.
        if (tag instanceof ShieldViewHolder)
            holder = (ShieldViewHolder) tag;
        else {
            holder = new ShieldViewHolder();
            holder.findViews(view);
            view.setTag(holder);
        }
        // A new ShieldItem is read on each bind, so the holder's item always matches the cursor's
        // current row.
        ShieldItem item = new ShieldItem();
        item.readFromCursor(cursor);
        holder.bind(item);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied against the list.
        View view = inflater.inflate(R.layout.xhalo_item_shield_list, null);
        ShieldViewHolder holder = new ShieldViewHolder();
        holder.findViews(view);
        view.setTag(holder);
        return view;
    }

    /**
     * Caches a row's child views and the item the row shows; the async callbacks compare their own
     * item's rowId with this holder's item to detect reuse.
     */
    class ShieldViewHolder {
        // the enclosing adapter, used by the item listeners
        final ShieldListAdapter adapter = ShieldListAdapter.this;
        ShieldItem item;
        YYAvatar avatarView;
        TextView summaryView;
        private TextView subTitleView;
        private TextView removeButton;

        public void findViews(View view) {
            avatarView = (YYAvatar) view.findViewById(R.id.avatar_shield_icon);
            summaryView = (TextView) view.findViewById(R.id.tv_shield_summary);
            subTitleView = (TextView) view.findViewById(R.id.tv_shield_sub_title);
            removeButton = (TextView) view.findViewById(R.id.tv_remove);
        }

        /**
         * item is set first because resolveSummary reads this.item for the phone and the callbacks
         * started below compare against it.
         */
        public void bind(ShieldItem item) {
            this.item = item;

            bindSummary(item);
            loadAvatar(context, item);

            bindRemoveListener(item);

            int shieldType = this.item.shieldType;
            // Type 1 hides the subtitle; types 2 and 3 show the automatic text when expiry is -1
            // and the 24-hour text for any other value. Other types never call setSubTitle, so a
            // recycled view keeps its previous subtitle.
            switch (shieldType) {
            case 1:
                setSubTitle((String)null);
                break;

            case 2:
                if (this.item.expiry == -1L) {
                    setSubTitle(context.getString(R.string.xhalo_shield_invite_user_auto));
                } else {
                    setSubTitle(context.getString(R.string.xhalo_shield_invite_user_24h));
                }
                break;

            case 3:
                if (this.item.expiry == -1L) {
                    setSubTitle(context.getString(R.string.xhalo_shield_invite_room_auto));
                } else {
                    setSubTitle(context.getString(R.string.xhalo_shield_invite_room_24h));
                }
                break;
            }

        }

        private void bindRemoveListener(ShieldItem item) {
            // A new listener is made on each bind so the click acts on this row's item.
            removeButton.setOnClickListener(new ShieldItemClickListener(this, item));
        }

        private void bindSummary(ShieldItem item) {
            String summary = resolveSummary(item);
            summaryView.setText(summary);
        }

        private String resolveSummary(ShieldItem item) {
            String summary = null;
            // Cases 1 and 2 have no break and fall into default: when the picked name is empty,
            // the formatted phone is used and, for a non-zero uid, user info is pulled so
            // ContactSummaryCallback can replace it later. Any other type starts with a null
            // summary and so also ends up with the phone. Type 3 uses the room name or, when that
            // is empty, the room id as text, e.g. 12345.
            switch (item.shieldType) {
                case 1 :
                case 2 :
                    summary = ContactNameResolver.pickNameOrAlternate(context, item.remark, item.name, item.contactName, null, false);
                default:
                    if (TextUtils.isEmpty(summary)) {
                        summary = PhoneNumUtil.formatPhone(context, this.item.phone);
                        if (item.uid != 0) {
                            try {
                                // When the service is unbound only a stack trace is printed, and
                                // the phone text stays.
                                UserInfoPuller.getInstance(context).pullUsersByUids(
                                        new int[] { item.uid },
                                        new ContactSummaryCallback(this, item));
                            } catch (YYServiceUnboundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 3 :
                    if (!TextUtils.isEmpty(item.roomName)) {
                        summary = item.roomName;
                    } else {
                        summary = String.valueOf(item.roomId);
                    }
                    break;
            }
            return summary;
        }

        /**
         * @param str if str is null or empty, the subtitle view is hidden
         */
        private void setSubTitle(String subTitle) {
            // Null or empty text hides the view; the text is set in both cases, so a hidden view
            // holds no stale text.
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                if (subTitleView.getVisibility() == View.GONE) {
                    subTitleView.setVisibility(View.VISIBLE);
                }
            }
            subTitleView.setText(subTitle);
        }

        /**
         * loadAvatar is to load the avatar of certain shielded item.
         * @param item  the shielded item
         */
        private void loadAvatar(Context context, ShieldItem item) {
            // The id used for the lookup depends on the type: uid for type 1, roomAvatarType for
            // type 3 and userId for every other type.
            int userId;
            if (item.shieldType == 1) {
                userId = item.uid;
            } else if (item.shieldType == 3) {
                userId = item.roomAvatarType;
            } else {
                userId = item.userId;
            }

            SimpleContactStruct contact = ContactPool.getInstance().getSimpleContact(userId);
            // A cached head icon URL in ContactPool is used directly; otherwise the avatar is
            // cleared first, so no recycled image shows, and a resolved load is started whose
            // callback fills in the avatar only if the row has not been rebound.
            if (contact != null && !TextUtils.isEmpty(contact.headiconUrl)) {
                avatarView.setAvatarUrlWithGender(contact.headiconUrl, null);
            } else {
                avatarView.setAvatarUrlWithGender((String) null, (String) null);

                // The contact id is looked up by phone number and passed to the loader together
                // with the user id, phone and list position.
                long contactId = ContactPool.getInstance().getContactIdByFormatPhone(item.phone);
                NameAndAvatarUtils.getInstance().loadAvatarResolved(
                        context,
                        contactId,
                        userId,
                        item.phone,
                        null,
                        null,
                        item.position,
                        new AvatarLoadCallback(this, item),
                        null
                );
            }
        }
    }

    /**
     * Holds the plain values of one cursor row; rowId identifies the row, and position is the
     * cursor position at the time of reading.
     */
    static class ShieldItem {
        ShieldItem() {
        }

        public int userId;
        /**
         * bind treats -1 as an entry with no time limit and any other value as a timed entry.
         */
        public long expiry;
        public int shieldType;
        public int status;
        public String name;
        public String remark;
        public String contactName;
        public long roomId;
        public String roomName;
        public int roomAvatarType;
        public int position;
        public int rowId;
        public String phone;
        public int uid;

        /**
         * Columns are read by index 0 to 12, so the cursor's projection must list row id, phone,
         * uid, room id, user id, expiry, shield type, status, name, remark, contact name, room
         * name and room avatar type in that order.
         */
        public void readFromCursor(Cursor c) {
            position = c.getPosition();

            rowId = c.getInt(0);
            phone = c.getString(1);
            uid = c.getInt(2);
            roomId = c.getLong(3);
            userId = c.getInt(4);
            expiry = c.getLong(5);
            shieldType = c.getInt(6);
            status = c.getInt(7);

            name = c.getString(8);
            remark = c.getString(9);
            contactName = c.getString(10);

            roomName = c.getString(11);
            roomAvatarType = c.getInt(12);
        }
    }
}
