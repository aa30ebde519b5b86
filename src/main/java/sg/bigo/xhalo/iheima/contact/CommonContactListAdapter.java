/*
 * Backs an alphabetically sectioned contact list. setItems takes ContactItem rows built from
 * cursor rows, counts how many fall in each of 28 index slots, and redraws; the SectionIndexer
 * methods turn those counts into jump positions for a fast-scroll index. getView reuses row views
 * through a ViewHolder, which picks a header, local-contact or remote-user layout from the item
 * type. Avatars and user info are fetched lazily, with the adapter itself as the callback for
 * both. setScrollState holds back loads and redraws while the list scrolls and redraws once it
 * goes idle.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.StringUtils;

public final class CommonContactListAdapter extends BaseAdapter implements
        SectionIndexer, ContactPhotoCache.PhotoListener, UserInfoPuller.UserInfoCallback {
    /**
     * Null until setItems is first called; getCount then reports 0.
     */
    private List<ContactItem> items;

    /**
     * One list row: type 0 is a section header drawn from sectionName and cannot be clicked, type
     * 2 is a contact from the local book, and any other value is a user shown by uid with a remote
     * avatar.
     */
    public static class ContactItem {
        public long contactId;
        public int uid;
        public String name;
        public String sectionName;
        public int type;
        public String pinyin;
        public String company;
        public String lookupKey;
        public String sortKey;

        /**
         * Reads cursor columns 1 to 3 and 5 to 10 by position, so the cursor must use that column
         * order; columns 0 and 4 are not read. A non-empty company is appended to the display
         * name, so name A with company B gives "A-B".
         */
        public ContactItem(Cursor cursor) {
            contactId = cursor
                    .getLong(1);
            uid = cursor.getInt(2);
            name = cursor.getString(3);
            sectionName = cursor
                    .getString(5);
            type = cursor.getInt(6);
            pinyin = cursor.getString(7);
            company = cursor
                    .getString(8);
            lookupKey = cursor
                    .getString(9);
            sortKey = cursor
                    .getString(10);

            if (!TextUtils.isEmpty(company)) {
                name = name + "-" + company;
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("contactId:").append(contactId).append(" uid:")
                    .append(uid).append(" name:").append(name)
                    .append(" sectionName:").append(sectionName)
                    .append(" type:").append(type).append(" pinyin:")
                    .append(pinyin).append(" company:").append(company)
                    .append(" lookupKey").append(lookupKey);
            return sb.toString();
        }
    }

    /**
     * Slot 0 is the top marker, slots 1 to 26 are the letters A to Z, and slot 27 holds every
     * non-letter section.
     */
    protected String[] sectionLetters = { "↑", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Rows per slot, parallel to sectionLetters; rebuilt by setItems and summed by
     * getPositionForSection.
     */
    protected int[] sectionCounts = new int[sectionLetters.length];

    private Context context;

    /**
     * Maps contactId to the uid resolved in bindContactWithUid and keeps it until clearUidCache.
     */
    private Map<Long, Integer> contactUidCache = new HashMap<Long, Integer>();
    /**
     * Uids already passed to UserInfoPuller, so each uid is requested at most once; clearUidCache
     * does not empty this set.
     */
    private Set<Integer> requestedUids = new HashSet<Integer>();

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    OnItemClickListener onItemClickListener;

    OnItemLongClickListener onItemLongClickListener;

    public CommonContactListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    /**
     * Header rows (type 0) report as disabled, so the list does not treat them as selectable
     * items.
     */
    @Override
    public boolean isEnabled(int position) {
        return items.get(position).type != 0;
    }

    /**
     * Passing the list instance already held returns at once, so counts are rebuilt only when a
     * different list object is given; changes made inside the same list are not recounted.
     */
    public void setItems(List<ContactItem> items) {
        if (this.items == items) {
            return;
        }
        this.items = items;

        rebuildSectionCounts(items);
        notifyDataSetChanged();
    }

    /**
     * Slot 0 is seeded with 1, which shifts every letter's start position down by one row. Rows
     * whose section is "]" go into no slot. Example: rows in A, A and C give counts
     * {1,2,0,1,0,...}.
     */
    private void rebuildSectionCounts(List<ContactItem> items) {
        for (int i = 0; i < sectionCounts.length; ++i) {
            sectionCounts[i] = 0;
        }
        sectionCounts[0] = 1;
        if (items != null) {
            for (ContactItem contactItem : items) {
                final String sectionName = contactItem.sectionName;
                if ("]".equals(sectionName))
                    continue;
                sectionCounts[getSectionIndex(sectionName)] += 1;
            }
        }
    }

    /**
     * An empty or null name maps to slot 0 and a non-alphabetic name to 27. An alphabetic name
     * maps to whatever StringUtils.indexOf returns, for example 3 when it matches "C". The result
     * is clamped to 0..27, so anything at or below 0 becomes slot 0.
     */
    protected int getSectionIndex(String sectionName) {
        int index = 0;

        if (!StringUtils.isEmpty(sectionName)) {
            if (StringUtils.isAlphabetic(sectionName))
                index = StringUtils.indexOf(sectionLetters,
                        sectionName);
            else
                index = sectionLetters.length - 1;
        }
        if (index <= 0) {
            index = 0;
        } else if (index >= sectionLetters.length) {
            index = sectionLetters.length - 1;
        }
        return index;
    }

    /**
     * Positions past the end map to the last slot, "#".
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position >= this.getCount()) {
            return sectionLetters.length - 1;
        }

        Object o = this.getItem(position);
        return o != null ? getSectionIndex(((ContactItem) o).sectionName) : 0;
    }

    /**
     * Sums the counts of every slot before the requested one: with counts {1,2,0,1}, section 3
     * ("C") starts at 1+2+0 = 3. A negative section gives 0, and a section past the table gives
     * getCount().
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0) {
            return 0;
        }
        if (section >= sectionLetters.length) {
            return this.getCount();
        }

        int position = 0;
        for (int i = 0; i < section; ++i) {
            position += sectionCounts[i];
        }

        return position;
    }

    /**
     * Label for an index slot, or null when the index is outside 0..27.
     */
    public String getSectionLetter(int index) {
        if (index >= 0 && index < sectionLetters.length)
            return sectionLetters[index];

        return null;
    }

    /**
     * Reuses convertView and its tagged ViewHolder when present; a recycled view without a holder
     * tag gets a new holder bound to it. resetViews runs before every bind so nothing from the
     * previous row shows through.
     */
    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        ViewHolder holder = null;
        View vRoot = convertView;
        if (vRoot != null) {
            holder = (ViewHolder) vRoot.getTag();
        } else {
            vRoot = View.inflate(context,
                    R.layout.xhalo_item_common_contact, null);
        }

        if (holder == null) {
            holder = new ViewHolder();
            holder.bindViews(vRoot);
            vRoot.setTag(holder);
        }
        holder.resetViews();

        ContactItem contact = items.get(position);

        // Click listeners are set only on non-header rows; header rows have them cleared.
        if (contact.type != 0) {
            // Listeners are replaced on every bind, so a recycled view always carries this row's
            // position.
            vRoot.setOnClickListener(new ItemClickForwarder(this, parent, vRoot, position));
            vRoot.setOnLongClickListener(new ItemLongClickListener(this, parent, vRoot, position));
        } else {
            vRoot.setOnClickListener(null);
            vRoot.setOnLongClickListener(null);
        }
        holder.bindItem(contact);
        return vRoot;
    }

    /**
     * Caches a row's child views and fills them. resetViews hides every part, and bindItem then
     * reveals the one the item needs.
     */
    private class ViewHolder {
        public ViewGroup rootView;
        public YYAvatar avatarView;
        public TextView nameView;
        public ImageView iconView;
        public TextView sectionView;

        public void bindViews(View rootView) {
            this.rootView = (ViewGroup) rootView.findViewById(R.id.rl_contact);
            avatarView = (YYAvatar) rootView.findViewById(R.id.iv_avatar);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
            sectionView = (TextView) rootView
                    .findViewById(R.id.tv_contact_section);
        }

        public void resetViews() {
            iconView.setVisibility(View.INVISIBLE);
            rootView.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);
            avatarView.setImageUrl(null);
        }

        /**
         * Argument 0 shows the contact body and 1 the section label. bindItem passes 1 for header
         * items and 0 for the others, the reverse of the item type numbering.
         */
        public void showPart(int type) {
            if (type == 0) {
                rootView.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                sectionView.setVisibility(View.VISIBLE);
            }
        }

        public void bindItem(ContactItem item) {
            if (item.type == 0) {
                showPart(1);
                setSectionLabel(item.sectionName);
            } else {
                showPart(0);
                if (item.type == 2) {
                    bindContact(item);
                } else {
                    bindRemoteAvatar(item);
                }
            }
        }

        /**
         * Section "[" is shown as "#" and "]" as the blacklist title string; any other name is
         * shown as it stands.
         */
        private void setSectionLabel(String sectionName) {
            if ("[".equals(sectionName)) {
                sectionView.setText(
                        "#");
            } else if ("]".equals(sectionName)) {
                sectionView.setText(
                        R.string.xhalo_setting_privacy_blacklist);
            } else {
                sectionView.setText(sectionName);
            }
        }

        /**
         * Contacts that ContactPool reports as flagged go through the uid lookup for a profile
         * avatar; the rest show only the local name and photo.
         */
        private void bindContact(ContactItem contact) {
            if (!ContactPool.getInstance().isContactFlagged(contact.contactId)) {
                bindPlainName(contact);
            } else {
                bindContactWithUid(contact);
            }
        }

        private void bindPlainName(ContactItem item) {
            bindAvatar(item, null);
            iconView.setVisibility(View.GONE);
            nameView.setText(item.name);
        }

        /**
         * Tries the pool's default avatar first. If there is none, it loads the contact photo only
         * while the list is idle, with this adapter as listener so onPhotoLoaded can redraw. With
         * no drawable yet, it falls back to a gender placeholder; gender may be null.
         */
        private void bindAvatar(ContactItem item, String gender) {
            BitmapDrawable loadDefaultAvatar = null;
            loadDefaultAvatar = ContactPool.getInstance().loadDefaultAvatar(
                    item.contactId);
            if (loadDefaultAvatar == null) {
                if (getscrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    loadDefaultAvatar = ContactPool.getInstance().loadAvatar(
                            item.contactId,
                            CommonContactListAdapter.this);
                }
            }
            if (loadDefaultAvatar != null) {
                avatarView.setImageDrawable(loadDefaultAvatar);
            } else {
                avatarView.setAvatarUrlWithGender((String) null, gender);
            }
        }

        /**
         * Takes the uid from contactUidCache, otherwise from ContactPool's contact info. With a
         * uid, it prefers the profile head icon and then the local photo. With no basic info
         * stored, it shows the local photo and name and asks UserInfoPuller once for that uid. No
         * uid gives a plain local row.
         */
        private void bindContactWithUid(ContactItem item) {
            Integer uid = contactUidCache.get(item.contactId);
            ContactInfoStruct info = null;
            if (uid == null || uid == 0) {
                if (ContactPool.getInstance()
                        .isContactFlagged(item.contactId)) {
                    info = ContactPool.getInstance().getContactInfo(
                            item.contactId);
                    if (info != null) {
                        uid = info.uid;
                    }
                }
                // A null or 0 result is stored too, but the check above treats those as
                // unresolved, so such contacts are looked up again on the next bind.
                contactUidCache.put(item.contactId, uid);
            }

            if (uid != null && uid != 0) {
                iconView.setVisibility(View.VISIBLE);
                if (info == null) {
                    info = ContactInfoUtils.getBasicInfoByUid(context, uid);
                }

                if (info != null) {
                    if (info.headIconUrl != null) {
                        avatarView.setAvatarUrlWithGender(info.headIconUrl,
                                info.gender);
                    } else {
                        bindAvatar(item, info.gender);
                    }
                    nameView.setText(item.name);
                } else {
                    bindAvatar(item, null);
                    nameView.setText(item.name);
                    if (!requestedUids.contains(uid)) {
                        requestedUids.add(uid);
                        // If the service is unbound, the request is skipped but the uid stays in
                        // requestedUids, so it is not asked for again.
                        try {
                            UserInfoPuller.getInstance(context)
                                    .pullUsersByUids(new int[] { uid },
                                            CommonContactListAdapter.this);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                bindPlainName(item);
            }
        }

        /**
         * Users shown by uid use their stored head icon URL and the marker icon; an empty name
         * shows the default name text.
         */
        private void bindRemoteAvatar(ContactItem item) {
            String headIconUrl = ContactInfoUtils.getHeadIconUrl(context,
                    item.uid);
            avatarView.setImageUrl(headIconUrl);
            iconView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.name)) {
                TextViewHelper.setDefaultName(nameView);
            } else {
                nameView.setText(item.name);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Redraws only while idle and only for a non-null photo; the redraw in setScrollState on
     * reaching idle rebinds rows and asks again.
     */
    @Override
    public void onPhotoLoaded(long avatarId, BitmapDrawable bitmap) {
        if (getscrollState == OnScrollListener.SCROLL_STATE_IDLE && bitmap != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed() {
        // ignore
    }

    /**
     * A redraw lets bindContactWithUid look up the user info again; skipped while scrolling.
     */
    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> info) {
        if (getscrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            notifyDataSetChanged();
        }
    }

    /**
     * Starts at 0, which equals SCROLL_STATE_IDLE, so loads run before any scroll state is
     * reported.
     */
    private int getscrollState = 0;
    /**
     * Going idle redraws so photos and info deferred during the scroll get loaded.
     */
    public void setScrollState(int scrollState) {
        getscrollState = scrollState;
        if (getscrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * Makes uids resolve again on the next bind; requestedUids is kept.
     */
    public void clearUidCache() {
        contactUidCache.clear();
    }
   
}
