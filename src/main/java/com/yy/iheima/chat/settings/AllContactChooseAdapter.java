/*
 * Shows a contact list whose cursor rows are either section headers or contact rows, and backs
 * fast scrolling with per-section row counts. buildIndex walks a cursor once to build an
 * IndexResult, ideally on a worker thread. setIndexResult then installs that result's cursor and
 * counts. getPositionForSection and getSectionForPosition use those counts to map between the
 * sectionTitles slots and list positions. updateSectionsForList posts a SectionsUpdateRunnable
 * when the list really shows this adapter. Each row view keeps a ViewHolder that is reset and
 * rebound from the current row on every newView call.
 */
package com.yy.iheima.chat.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.yy.iheima.contact.AllContactCursorAdapter.ContactItem;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.ContactUtil;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.listview.SlideMenuLazyCursorAdapter;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.ContactNameHelper;

public class AllContactChooseAdapter extends SlideMenuLazyCursorAdapter implements SectionIndexer {
    public static final String TAG = AllContactChooseAdapter.class.getSimpleName();

    /**
     * Fast-scroll labels in index order: two symbol slots, A to Z, then "#" as the last of 29
     * slots. getSectionIndex clamps every name into this range, and each sectionCounts array is
     * sized to match.
     */
    protected static String[] sectionTitles = new String[] { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#" };

    public static class IndexResult {
        public Cursor cursor;
        public int[] sectionCounts;
        public int normalCount;
        public int specialCount;
    }

    /**
     * Built with the no-argument constructor, so posts run on the looper of the thread that
     * created the adapter.
     */
    private Handler handler = new Handler();
    /**
     * All zeros until setIndexResult replaces it; getPositionForSection sums it.
     */
    protected int[] sectionCounts = new int[sectionTitles.length];

    public AllContactChooseAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }
    
    @Override
    public boolean isEnabled(int position) {
    	// Only contact rows are clickable; header rows and positions whose item is null are
    	// disabled.
    	Cursor cursor = (Cursor)this.getItem(position);
    	if (cursor == null) {
    		return false;
    	}
    	
    	return new ContactItem(cursor).isDataItem;
    }

    @Override
    public View newView(Context context, Cursor cursor, View convertView) {
        // Child views are looked up once per inflated row, but the holder is rebound from the
        // current cursor row on every call, so recycled rows go through resetViews first.
        ViewHolder holder;
        ContactItem item = new ContactItem(cursor);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_common_contact, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.bindViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(item, cursor.getPosition());

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        // Negative sections map to 0 and sections past the end map to getCount(). Otherwise the
        // counts of all earlier sections are summed and one is added; e.g. counts {1, 0, 2, ...}
        // give section 3 the position 1 + 0 + 2 + 1 = 4.
        int position = 0;
        if (section >= 0) {
            if (section >= sectionTitles.length) {
                position = getCount();
            } else {
                int count = 0;
                for (int i = 0; i < section; ++i) {
                    count += sectionCounts[i];
                }
                position = count + 1;
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end report the last slot, "#"; other rows map their own section name
        // through getSectionIndex.
        if (position >= getCount()) {
            return sectionTitles.length - 1;
        }
        
        Cursor cursor = (Cursor)getItem(position);
        if (cursor == null) {
            return 0;
        }
        
        ContactItem item = new ContactItem(cursor);
        return item != null ? getSectionIndex(item.sectionName) : 0;
    }

    public void setIndexResult(IndexResult result) {
        // A null result clears the cursor but keeps the previous sectionCounts.
        if (result == null) {
            changeCursor(null);
        } else {
            changeCursor(result.cursor);
            sectionCounts = result.sectionCounts;
        }
    }

    public void updateSectionsForList(AbsListView list) {
        // Nothing happens while the cursor is not valid. The refresh is posted to the handler
        // rather than run inline, and only when the list's adapter, unwrapped from a
        // WrapperListAdapter, is this one.
        if (!isDataValid()) return;

        Adapter adapter = list.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }

        if (adapter == this) {
            SectionsUpdateRunnable updateTask = new SectionsUpdateRunnable(this, list);
            handler.post(updateTask);
            return;
        }
    }

    /**
     * Scans the whole cursor once and logs when run on the main looper. The Boolean in the
     * returned pair is true when no row has a non-empty lookup_key, which includes a null, closed
     * or empty cursor. The cursor is left after its last row, and the result keeps the same cursor
     * object.
     */
    public static Pair<IndexResult, Boolean> buildIndex(Cursor cursor) {
        boolean emptyLookupKey = true;
        IndexResult result = new IndexResult();
        result.cursor = cursor;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.v(TAG, "buildIndex run in MainLooper");
        }

        result.sectionCounts = new int[sectionTitles.length];
        result.normalCount = 0;
        result.specialCount = 0;
        // Slot 0 starts at one before any row is counted.
        result.sectionCounts[0] = 1;
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ContactItem contact = new ContactItem(cursor);
                    String sectionName = contact.sectionName;
                    // Rows whose section name is "]" add to no section and to neither data total.
                    if (!"]".equals(sectionName)) {
                        result.sectionCounts[getSectionIndex(sectionName)] += 1;

                        if (contact.isDataItem) {
                            if ("@".equals(sectionName) || "@1".equals(sectionName)) {
                                result.specialCount += 1;
                            } else {
                                result.normalCount += 1;
                            }
                        }
                    }
                    // Once a row has a non-empty lookup key, the flag stays false for the rest of
                    // the scan.
                    if (emptyLookupKey) {
                        emptyLookupKey = contact.lookup_key == null || contact.lookup_key.length() <= 0;
                    }
                    cursor.moveToNext();
                }
            }
        }
        return new Pair<IndexResult, Boolean>(result, emptyLookupKey);
    }

    public String getSectionName(int sectionIndex) {
        return sectionIndex >= 0 && sectionIndex < sectionTitles.length ? sectionTitles[sectionIndex] : null;
    }

    protected static int getSectionIndex(String sectionName) {
        // Empty names map to 0. Names that StringUtil.isLetter accepts are looked up in
        // sectionTitles, and any other name goes to the last slot, "#". The result is clamped, so
        // a lookup of zero or below gives 0.
        int idx = 0;
        if (!StringUtil.isEmpty(sectionName)) {
        	if (StringUtil.isLetter(sectionName)) {
                idx = StringUtil.indexOf(sectionTitles, sectionName);
        	} else {
        		idx = sectionTitles.length - 1;
        	}
            if (idx <= 0) {
                idx = 0;
            } else if (idx >= sectionTitles.length) {
                idx = sectionTitles.length - 1;
            }
        }
        return idx;
    }

    class ViewHolder {
        public YYAvatar avatar;
        public TextView nameView;
        public ImageView iconView;
        public ImageView miuiIconView;
        public TextView sectionView; // section header view
        public ViewGroup contactLayout;

        public int position;
        public ContactItem item;
        private int uid = 0;
        private String gender;
        private String headIconUrl;
        private String phone;

        private ViewHolder() {
        }

        public void bindViews(View convertView) {
            contactLayout = (ViewGroup) convertView.findViewById(R.id.rl_contact);
            avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            miuiIconView = (ImageView) convertView.findViewById(R.id.iv_miui_icon);
            sectionView = (TextView) convertView.findViewById(R.id.tv_contact_section);

            nameView.getPaint().setFakeBoldText(false);
        }

        private void resetViews(int position) {
            iconView.setVisibility(View.GONE);
            miuiIconView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);

            avatar.setColorIndex(position);
            avatar.setImageUrl(null);
        }

        public void bind(ContactItem item, int position) {
            // Resetting first makes sure nothing from the row this recycled view showed before
            // stays visible; then either the contact layout or the header text is shown.
            resetViews(position);

            this.position = position;
            this.item = item;

            if (this.item.isDataItem) {
            	bindDataItem();
            } else {
            	bindSectionHeader(this.item.sectionName);
            }
        }

        private void bindDataItem() {
        	sectionView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
            
            // Rows in the "@" section get the highlight background; every other contact row gets
            // the normal one.
            if ("@".equals(item.sectionName)) {
                contactLayout.setBackgroundResource(R.drawable.listview_item_highlight);
            } else {
                contactLayout.setBackgroundResource(R.drawable.listview_item_btn);
            }

            loadAvatar();

            bindNameColumn();
        }
        
        final void loadAvatar() {
            // Copies the avatar inputs into the holder and asks ContactUtil to load the image. It
            // passes the color index set in resetViews and a key made by plain string
            // concatenation, e.g. uid 12 and contactId 345 give "12345".
            headIconUrl = item.headIconUrl;
            gender = item.gender;
            String unionId = item.uid + "" + item.contactId;
            phone = item.phone;
            uid = item.uid;

            ContactUtil.getInstance().loadAvatar(mContext, item.contactId, uid, phone, headIconUrl, gender, avatar.getColorIndex(), new AvatarLoadCallback(this), unionId);
        }
        
        private void bindNameColumn() {
            // Rows tied to an app account (a non-zero uid or miuiUid, or ContactManager reports
            // the contact as an app user) show the display name and icon. Other rows with a
            // contactId show only their name.
            if (item.uid != 0 || item.miuiUid != 0 || ContactManager.getInstance().isAppUser(item.contactId)) {
                bindNameAndIcon();
            } else if (item.contactId != 0) {
                showNameOnly();
            }
        }

        private void showNameOnly() {
            iconView.setVisibility(View.GONE);
            miuiIconView.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(item.name)) {
                nameView.setText(item.name);
            } else {
                ContactNameHelper.setDefaultName(nameView);
            }
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        private void bindNameAndIcon() {
            if (item.uid == 0 && !ContactManager.getInstance().isAppUser(item.contactId)) {
                iconView.setVisibility(View.GONE);
                nameView.setText(item.name);
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                iconView.setVisibility(View.VISIBLE);
                bindRemark();
            }
            // The second icon depends only on miuiUid, whichever branch ran above.
            miuiIconView.setVisibility(item.miuiUid != 0 ? View.VISIBLE : View.GONE);
        }
        
        private void bindRemark() {
            // ContactUtil.getDisplayName chooses among remark, yyname and name.
            String name = ContactUtil.getDisplayName(mContext, item.remark, item.yyname, item.name);
            nameView.setText(name);
        }

        private void bindSectionHeader(String sectionName) {
            sectionView.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);

            // Special section names map to fixed labels: "[" shows "#", "]" the blacklist string,
            // "@" the new-friend string and "@1" the starred-friend string; any other name is
            // shown as is.
            if ("[".equals(sectionName)) {
                sectionView.setText("#");
            } else if ("]".equals(sectionName)) {
                sectionView.setText(R.string.setting_privacy_blacklist);
            } else if ("@".equals(sectionName)) {
                sectionView.setText(R.string.new_friend);
            } else if ("@1".equals(sectionName)) {
                sectionView.setText(R.string.starred_friend);
            } else {
                sectionView.setText(sectionName);
            }
        }
    }
}
