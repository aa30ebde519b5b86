/*
 * Backs a contact list of mixed rows held as YYContactListView.ContactItem objects: section
 * headers, friends, friend requests, invite rows and unbound-phone rows. It also maps between list
 * positions and alphabet sections for fast scrolling. getView reuses one row layout through
 * ViewHolder; each bind first hides every part, then shows what that row type needs.
 * getPositionForSection walks sectionSizes while getSectionIndexFor searches sectionNames, so both
 * arrays must describe the same sections in the same order. Items whose isSelected is true act as
 * headers: their payload is the section name String, and isEnabled reports them as not clickable.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.ContactNotice;
import sg.bigo.drarimex.iheima.contacts.PinyinSortable;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer
{

    protected Context                                   context;
    /**
     * Rows in display order. A list position indexes this directly, and getItemId returns the
     * position itself.
     */
    protected List<YYContactListView.ContactItem>       items;
    /**
     * Returned as the fast-scroll sections; an index into this array is the section index used
     * everywhere else.
     */
    private String[]                                    sectionNames;
    /**
     * Entry i is the number of rows in section i; offsets are found by summing earlier entries.
     */
    private int[]                                       sectionSizes;
    private ContactAdapterListener                      listener;

    /*****************************************************************
     * Adapter Callbacks
     *****************************************************************/
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
    	 // A row is disabled only when its item isSelected. A null items list or a position past
    	 // the end counts as enabled.
    	 return items == null || position >= items.size() || !items.get(position).isSelected();
    }
    @Override
    public View getView(final int position, final View view, final ViewGroup parent)
    {
        ViewHolder holder = null;
        View contentView = null;
        // A recycled view already carries its ViewHolder as its tag, so inflation and findViewById
        // run only for new rows.
        if (view != null)
        {
            holder = (ViewHolder)view.getTag();
            contentView = view;
        }
        else
        {
            contentView = View.inflate(context, R.layout.xhalo_item_huanju_friend_list, null);
            holder = new ViewHolder();
            holder.bindViews(contentView);
            contentView.setTag(holder);
        }
        final YYContactListView.ContactItem layout = (YYContactListView.ContactItem)getItem(position);
        final YYContactListView.DataType type = layout.getDataType();
        // The payload cast must match the data type, or a ClassCastException is thrown. Types
        // without a case leave a recycled row showing its previous content.
        switch (type)
        {
            case TYPE_SECTION:
                holder.bindSection(((String)layout.getPayload()), position);
                break;
            case TYPE_FRIEND:
                holder.bindFriend(((SimpleContactStruct)layout.getPayload()), position);
                break;
            case TYPE_FRIEND_REQUEST:
                holder.bindFriendRequest(((ContactNotice)layout.getPayload()), position);
                break;
            case TYPE_INVITE_FRIEND:
                holder.bindInvite(((View.OnClickListener)layout.getPayload()), position);
                break;
            case TYPE_UNBIND_PHONE:
                holder.bindUnbindPhone(position);
                break;
            default:
                break;
        }
        return contentView;
    }

    /*****************************************************************
     * SectionIndexer Callbacks
     *****************************************************************/
    @Override
    public Object[] getSections()
    {
        return sectionNames;
    }

    @Override
    public int getPositionForSection(final int sectionIndex)
    {
        int jumpToPosition = 0;
        if (sectionIndex < 0)
        {
            // A negative section index returns -2. An index past the last section returns
            // getCount, the position just past the end.
            jumpToPosition = -2;
        }
        else if (sectionIndex >= sectionNames.length)
        {
            jumpToPosition = getCount();
        }
        else
        {
            // Sums the sizes of all earlier sections, then steps back one row. For sizes {3,5,2},
            // section 2 gives 3+5=8, then 7; section 0 stays 0.
            for (int i = 0; i < sectionIndex; ++i)
            {
                jumpToPosition += sectionSizes[i];
            }
            if (jumpToPosition > 0)
            {
                --jumpToPosition;
            }
        }
        return jumpToPosition;
    }
    
    protected int getSectionIndexFor(String key)
    {
    	int res = 0;
    	// An empty key falls to section 0.
    	if (!StringUtils.isEmpty(key))
        {
            // A key starting with a letter looks up its first character in sectionNames. Any other
            // key takes the second-to-last section; for example, 28 names give index 26.
            int pos = StringUtils.startsWithLetter(key) ? StringUtils.indexOf(sectionNames, key.substring(0, 1)) : sectionNames.length - 2;
            // A position of 0 or less leaves section 0. A position at or beyond the array length
            // is clamped to the last section.
            if (pos > 0)
            {
                res = pos >= sectionNames.length ? sectionNames.length - 1 : pos;
            }
        }
    	return res;
    }

    @Override
    public int getSectionForPosition(final int listPosition)
    {
        // Positions past the end map to section 0 instead of throwing.
        if (listPosition >= getCount())
        {
            return 0;
        }

        YYContactListView.ContactItem item = items.get(listPosition);
        // Header items carry their section name as a String payload, which is looked up directly.
        if (item.isSelected()) {
        	return getSectionIndexFor((String) item.getPayload());
        }
        
        // Other rows are placed by their pinyin. Payloads that are not PinyinSortable fall to
        // section 0.
        if (item.getPayload() instanceof PinyinSortable) {
        	return getSectionIndexFor(((PinyinSortable)item.getPayload()).getPinyin());
        }

        return 0;
    }

    public static class ViewHolder
    {
        public LinearLayout layout;
        public YYAvatar     avatar;
        public TextView     nameView;
        public TextView     sectionView;
        public ImageView icon;

        public void bindViews(final View convertView)
        {
            layout = (LinearLayout)convertView.findViewById(R.id.layout_contact);
            avatar = (YYAvatar) convertView.findViewById(R.id.hi_contact_headicon);
            nameView = (TextView)convertView.findViewById(R.id.tv_name);
            // Fake bold is turned off once, when the views are bound, not on every row bind.
            nameView.getPaint().setFakeBoldText(false);
            sectionView = (TextView)convertView.findViewById(R.id.tv_contact_section);
            icon = (ImageView)convertView.findViewById(R.id.iv_icon);
        }

        /**
         * Every bind starts here, so a recycled row loses the visibility left by its previous
         * type. The avatar colour index follows the row position.
         */
        private void hideAll(int position)
        {
            layout.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);
            avatar.setColorIndex(position);
            icon.setVisibility(View.GONE);
        }

        public void bindSection(String sectionName, int position)
        {
            hideAll(position);
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(sectionName);
        }

        public void bindFriend(SimpleContactStruct details, int position) {
        	hideAll(position);
        	layout.setVisibility(View.VISIBLE);
        	layout.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
        	if (details != null) {
        		if (!TextUtils.isEmpty(details.othername)) {
        			// The span runs from the end of displayname to the end of the string, so it
        			// colours the alternate name.
        			String name = details.displayname != null ? details.displayname : "";
        			String text = name + "(" + details.othername + ")";
        			SpannableString str = new SpannableString(text);
        			ForegroundColorSpan span = new ForegroundColorSpan(0xff939293);
        			str.setSpan(span, name.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        			nameView.setText(str, TextView.BufferType.SPANNABLE);
        		} else if (!TextUtils.isEmpty(details.displayname)) {
        			nameView.setText(details.displayname);
        		} else {
        			TextViewHelper.setDefaultName(nameView);
        		}
        		avatar.setAvatarUrlWithGender(details.headiconUrl, details.gender);
        		// Text colour and the VIP drawable are set in both branches, so a recycled row
        		// never keeps the previous friend's styling.
        		if(BigAvatarHelper.isUidVerified(details.uid)){
        			nameView.setTextColor(nameView.getResources().getColor(R.color.xhalo_official_txt_color));
        		}else{
        			nameView.setTextColor(nameView.getResources().getColor(R.color.xhalo_dark_gray_33));
        		}
        		
        		if(details.isVipNow()){
        			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
        		}else{
        			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        		}
        		
        	} else {
        		// A null payload clears the name and avatar, so the row shows no stale data.
        		nameView.setText("");
        		avatar.setImageUrl(null);
        	}
        	
        }

        public void bindFriendRequest(ContactNotice notice, int position) {
        	hideAll(position);
        	layout.setVisibility(View.VISIBLE);
        	layout.setBackgroundResource(R.drawable.xhalo_listview_item_highlight);
        	if (notice != null) {
        		// The request row shows the friend found by notice.notifyId. If the notice is null
        		// or no friend is found, the name and avatar are cleared below.
        		SimpleContactStruct details = ContactInfoUtils.getFriendByUid(nameView.getContext(), notice.notifyId);
        		if (details != null) {
        			if (!TextUtils.isEmpty(details.othername)) {
        				String name = details.displayname != null ? details.displayname : "";
        				String text = name + "(" + details.othername + ")";
        				SpannableString str = new SpannableString(text);
        				ForegroundColorSpan span = new ForegroundColorSpan(0xff939293);
        				str.setSpan(span, name.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        				nameView.setText(str, TextView.BufferType.SPANNABLE);
        			} else if (!TextUtils.isEmpty(details.displayname)) {
        				nameView.setText(details.displayname);
        			} else {
        				TextViewHelper.setDefaultName(nameView);
        			}
        			avatar.setAvatarUrlWithGender(details.headiconUrl, details.gender);
        			// Returns early so the clearing code below runs only when no details were
        			// shown.
        			return;
        		}
        	}

        	nameView.setText("");
        	avatar.setImageUrl(null);
        }

        public void bindInvite(View.OnClickListener listener, int position) {
        	// Leaves every part hidden, so an invite row shows no name, avatar or section from
        	// this holder.
        	hideAll(position);
        }

        public void bindUnbindPhone(int position)
        {
            hideAll(position);
            layout.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
            nameView.setText(R.string.xhalo_friend_unbound_phone);
            avatar.setImageResource(R.drawable.xhalo_icon_unbind_phone);
            // The trailing icon is made visible only for the unbound-phone row; hideAll hides it
            // for every other type.
            icon.setVisibility(View.VISIBLE);
        }
    }

    public static interface ContactAdapterListener
    {
    }

    public void setListener(ContactAdapterListener listener)
    {
        this.listener = listener;
    }

}
