/*
 * Builds and renders the rows of a contact list from which a contact can be picked for the
 * blacklist, optionally showing each contact's latest call. Callers pass the contacts with
 * setFilterItems, choose the mode with setShowCallInfo and then call rebuildItems. rebuildItems
 * flattens the contacts into mItems as a mix of section-header rows and contact rows, and counts
 * the rows in each alphabet section. getView draws either kind of row from mItems, and the
 * SectionIndexer methods use the per-section counts and labels so an alphabet side bar can jump to
 * sections and track them.
 */
package com.yy.iheima.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.contacts.PinyinSortable;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlackChooseAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Flattened rows that are actually shown; each ListItem holds either a header label String or
     * a FilterItem. Only rebuildItems fills this list.
     */
    protected List<ListItem> mItems;
    private List<FilterItem> mExtraItems;
    /**
     * Contacts the rows are built from; when this is null, rebuildItems returns without touching
     * the current rows.
     */
    private List<FilterItem> mSourceItems;
    private List<Group.GroupMember> mGroupMembers;
    private boolean mShowSections;
    /**
     * Labels the side bar shows. The next-to-last entry is "#", used for names that do not start
     * with a letter, and the last is "!", whose slot in mSectionItemCount holds the number of
     * contacts without a phone.
     */
    private String[] mSectionLabels;
    /**
     * Row count per section, index-aligned with mSectionLabels, so getPositionForSection can sum
     * these counts into a list position.
     */
    private int[] mSectionItemCount;
    private Context mContext;
    /**
     * When true, contact rows show the last call and its time, and addSectionHeader adds no header
     * rows.
     */
    private boolean mShowCallInfo;
    
    public BlackChooseAdapter(Context context) {
        mItems = new ArrayList<ListItem>();
        mExtraItems = new ArrayList<FilterItem>();
        mSourceItems = new ArrayList<FilterItem>();
        this.mShowSections = true;
        mSectionLabels = new String[] {"", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "#", "!" };
        mSectionItemCount = new int[mSectionLabels.length];
        mContext = context;
    }
    
    /**
     * Linear scan of mGroupMembers by uid; returns false when no member list has been set.
     */
    private boolean isGroupMember(int uid){
        if(mGroupMembers != null){
            for(Group.GroupMember m: mGroupMembers){
                if(m.id == uid){
                    return true;
                }
            }
        }
        return false;
    }

    public void setShowCallInfo(boolean showCallInfo) {
        mShowCallInfo = showCallInfo;
    }
    
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Reuses convertView through its ViewHolder tag. Because a recycled view may still carry a
     * header's or another contact's state, each contact row is rebuilt from resetViews before
     * anything is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_black, null);            
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every call because the group-member branch below may have switched a recycled
        // view to the enabled background.
        convertView.setBackgroundResource(R.drawable.listview_item_btn);
        ListItem listItem = (ListItem) getItem(position);
        if (listItem.isSection()) {
            holder.bindSection((String) listItem.getValue(), position);
        } else if (listItem.getValue() instanceof FilterItem) {
            FilterItem filterItem = (FilterItem) listItem.getValue();
            holder.resetViews(position);          
            holder.avatarLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.avatar.setImageUrl(filterItem.headiconUrl, filterItem.gender);

            if (!StringUtils.isBlank(filterItem.displayname)) {
                holder.name.setText(filterItem.displayname);
            } else {
                TextHighlighter.setNoNameText(holder.name);
            }

            // Call Info
            if (mShowCallInfo) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.telView.setVisibility(View.VISIBLE);
                // A direction of 0 is treated as an outgoing call when choosing the icon and the
                // end text.
                boolean isCallOut = filterItem.direction == 0;
                int iconId = CallTextUtil.getCallIconRes(filterItem.callType, filterItem.endreason, isCallOut, filterItem.duration);
                Drawable drawable = mContext.getResources().getDrawable(iconId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds no icon would be visible.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.telView.setCompoundDrawables(drawable, null, null, null);
                String callEndText = CallTextUtil.getCallEndText(mContext, filterItem.endreason, filterItem.duration, filterItem.callType, isCallOut);
                String trafficStr = getNetworkTrafficText(mContext, filterItem.network_type, filterItem.traffictotal);
                // Traffic is appended only for calls with a positive duration, and only when
                // getNetworkTrafficText returned text for this network type.
                if(filterItem.duration > 0 && trafficStr != null) {
                    callEndText += trafficStr;
                }
                holder.telView.setText(callEndText);
                // The view named checkBox holds the call time here, formatted from reserve, which
                // loadFilterItems fills from the call's date column.
                holder.checkBox.setText(DateTimeUtils.formatRelativeTimeShort(mContext, filterItem.reserve));
            } else {
                holder.telView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            }

           
            
            // Rows for group members keep telView visible and use the enabled background.
            if (isGroupMember(filterItem.uid)) {
                holder.telView.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.listview_item_btn_enable);
            }
        }
        return convertView;
    }
    
    /**
     * Returns null unless networkType is 2 or 3. Otherwise the R.string.network_traffic label is
     * followed by trafficTotal divided by 1024*1024 to two decimals, rounded up. If that value is
     * not above 1, the division is redone by 1024. Example: 3145728 gives 3.0. For 512000 the
     * first division gives 0.49, so the result is redone and gives 500.0. No unit is appended.
     */
    private String getNetworkTrafficText(Context context, int networkType, long trafficTotal) {
        String truncTotal = null;
        if(networkType == 2 || networkType == 3) {
            truncTotal = "  " + context.getResources().getString(R.string.network_traffic);
            BigDecimal bigDecimal = new BigDecimal(trafficTotal);
            BigDecimal divisor = new BigDecimal(1024 * 1024);
            float totalM = bigDecimal.divide(divisor, 2, BigDecimal.ROUND_UP).floatValue();
            if(totalM > 1) {
                truncTotal += totalM + "";
            }else {
                divisor = new BigDecimal(1024);
                totalM = bigDecimal.divide(divisor, 2, BigDecimal.ROUND_UP).floatValue();
                truncTotal += totalM + "";
            }

        }
        
        return truncTotal;
    }

    /**
     * Only swaps the lists and notifies. mItems is not regenerated until rebuildItems runs, so
     * callers follow this with rebuildItems. The second list is only stored.
     */
    public void setFilterItems(List<FilterItem> sourceItems, List<FilterItem> items) {
        mSourceItems = sourceItems;
        mExtraItems = items;
        this.notifyDataSetChanged();
    }
    
    /**
     * Sums the row counts of every section before the requested one, then steps back one row when
     * that sum is positive. Example: counts of 1, 1 and 3 for sections 0 to 2 give a sum of 2 for
     * section 2, and 1 is returned. A negative section returns -2, and a section past the last
     * label returns getCount().
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0) {
            return -2;
        }

        if (section >= mSectionLabels.length) {
            return getCount();
        }

        int position = 0;
        for (int i = 0; i < section; i++) {
            position += mSectionItemCount[i];
        }
        if (position > 0) {
            position -= 1;
        }
        return position;
    }

    /**
     * Maps a row back to its section through the header's label or the contact's pinyin. Positions
     * past the end, and values of any other type, map to 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position >= getCount()) return 0;

        ListItem listItem = mItems.get(position);
        if (listItem.isSection()) {
            return getSectionIndex((String) listItem.getValue());
        } else {
            if (listItem.getValue() instanceof PinyinSortable) {
                PinyinSortable pinyinSortable = (PinyinSortable) listItem.getValue();
                return getSectionIndex(pinyinSortable.getPinyin());
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return mSectionLabels;
    }

    /**
     * Pinyin that starts with a letter is looked up by its first character in mSectionLabels;
     * anything else goes to the "#" slot at length - 2. Blank input and results of zero or less
     * give 0, and results past the end are clamped to the last slot.
     */
    private int getSectionIndex(String pinyin) {
        if (StringUtils.isBlank(pinyin)) return 0;

        int index;
        if (StringUtils.startsWithLetter(pinyin)) {
            index = StringUtils.indexOfString(mSectionLabels,
                    pinyin.substring(0, 1));
        } else {
            index = mSectionLabels.length - 2;
        }
        if (index <= 0) {
            return 0;
        }

        if (index >= mSectionLabels.length) {
            return mSectionLabels.length - 1;
        }

        return index;
    }
    
    /**
     * Regenerates mItems from mSourceItems in a single pass. Contacts without a usable phone are
     * collected and appended last under a localized header. Every other contact goes under the
     * first letter of its pinyin, or under "#". A header is added only the first time its section
     * is met, so headers follow the order of mSourceItems. Each contact therefore sits under its
     * own header only when that list is already ordered by pinyin.
     */
    public void rebuildItems() {
        if (mSourceItems == null) {
            return;
        }
        
        mItems.clear();
        
        for (int i = 0; i < mSectionItemCount.length; ++i) {
            mSectionItemCount[i] = 0;
        }
        // Sections 0 and 1 start at one row each before any contact is counted.
        mSectionItemCount[0] = 1;
        mSectionItemCount[1] = 1;
        
        FilterItem item;
        String pinyin;
        String section;
        List<String> sections = new ArrayList<String>();
        List<FilterItem> unknowns = new ArrayList<FilterItem>();
        for (Iterator<FilterItem> it = mSourceItems.iterator(); it.hasNext();) {
            item = it.next();
            section = "#";
            // A null, empty or "0" phone all count as having no bound phone.
            if(item.phone == null || item.phone.isEmpty() || item.phone.equals("0")) {
                unknowns.add(item);
                continue;
            }
            
            if (StringUtils.startsWithLetter(item.getPinyin())) {
                pinyin = item.getPinyin();
                section = pinyin.substring(0, 1);
            }
            
            if (!sections.contains(section)) {
                sections.add(section);
                addSectionHeader(section);
                // The header's row is counted for its section even in call-info mode, where
                // addSectionHeader adds no row.
                mSectionItemCount[getSectionIndex(section)]++;
            }
            
            addItem(item);
            mSectionItemCount[getSectionIndex(section)]++;
        }
        
        // unknowns
        if(unknowns.size() > 0) {
            section = mContext.getResources().getString(R.string.friend_unbound_phone);
            addSectionHeader(section);
            for (Iterator<FilterItem> it = unknowns.iterator(); it.hasNext();) {
                item = it.next();
                addItem(item);
            }
            // Assigned rather than added: the last slot holds exactly the number of contacts
            // without a phone, not counting their header row.
            mSectionItemCount[mSectionLabels.length - 1] = unknowns.size();
        }
        
        this.notifyDataSetChanged();
    }

    // Section headers are only shown when call info is hidden
    private void addSectionHeader(String sectionName) {
        if (mShowCallInfo) return;
        ListItem listItem = new ListItem();
        listItem.setSection(true);
        listItem.setValue(sectionName);
        mItems.add(listItem);
    }
    
    private void addItem(Object item) {
        ListItem listItem = new ListItem();
        listItem.setSection(false);
        listItem.setValue(item);
        mItems.add(listItem);
    }
    
    /**
     * Caches the child views of an inflated item_black row so that recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        public TextView sectionView;
        public YYAvatar avatar;
        public TextView name;
        public TextView telView;
        public TextView checkBox;
        RelativeLayout avatarLayout;
        
        public void bindViews(View layout) {
            avatarLayout = (RelativeLayout) layout.findViewById(R.id.layout_avatar_ll);
            avatar = (YYAvatar)layout.findViewById(R.id.img_avatar);
            name = (TextView)layout.findViewById(R.id.txt_id);
            checkBox = (TextView) layout.findViewById(R.id.item_cb);
            sectionView = (TextView) layout.findViewById(R.id.tv_contact_section);
            telView = (TextView) layout.findViewById(R.id.tel_info);
        }
        
        /**
         * Hides the avatar, name, time and header views and resets the avatar for this position.
         * telView is left for the caller to set.
         */
        private void resetViews(int position) {
            avatarLayout.setVisibility(View.GONE);
            avatar.setPosition(position);
            avatar.reset();
            name.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);
        }
        
        public void bindSection(String section, int position) {
            resetViews(position);
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(section);
        }
        
    }
    
    /**
     * Data for a contact row plus the fields of its latest call. It declares its own contact
     * fields, which the copy constructor fills from a SimpleContactStruct and which getPinyin and
     * matchFilter read.
     */
    static class FilterItem extends SimpleContactStruct {
        
        public int callType;
        public long reserve;
        public int direction;
        public int duration;
        public int endreason;
        
        public int network_type;
        public long traffictotal;

        // Contact fields held on the item itself
        public String displayname;
        public String phone;
        public int uid;
        public String headiconUrl;
        public String pinyin;
        public boolean isBlocked;
        public String othername;
        public String gender;
        public long contactId;

        public FilterItem() {
        }
        
        public FilterItem(SimpleContactStruct contact) {
            this.displayname = contact.displayname;
            this.phone = contact.phone;
            this.uid = contact.uid;
            this.headiconUrl = contact.headiconUrl;
            this.pinyin = contact.pinyin;
            this.isBlocked = contact.isBlocked;
            this.othername = contact.othername;
            this.gender = contact.gender;
            this.contactId = contact.contactId;
        }
        
        @Override
        public String getPinyin() {
            return pinyin;
        }
                
        @SuppressLint("DefaultLocale")
        @Override
        public boolean matchFilter(String filter) {
            
            if (filter == null) {
                return false;
            }
            if (displayname != null && displayname.toUpperCase().contains(filter)) {
                return true;
            } else if (pinyin != null && pinyin.toUpperCase().contains(filter)) {
                return true;
            } else if (phone != null && phone.contains(filter)) {
                return true;
            } else if (othername != null && othername.contains(filter)) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * One row of mItems: a header when isSection is set, with a String label as its value;
     * otherwise a contact, with a FilterItem as its value.
     */
    public static class ListItem {
        boolean isSection;
        Object value;

        public Object getValue() {
            return value;
        }

        public boolean isSection() {
            return isSection;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setSection(boolean isSection) {
            this.isSection = isSection;
        }
    }
}
