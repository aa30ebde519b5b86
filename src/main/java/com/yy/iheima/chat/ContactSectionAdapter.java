/*
 * List adapter for a contact picker that groups contacts under section headers and supports
 * fast-scroll indexing. rebuildItems turns the contacts list into a flat list of header and
 * contact rows while counting rows per section in sectionCounts. getPositionForSection and
 * getSectionForPosition read those counts and rows back. getView renders each row, ticking
 * contacts found in the checked list, highlighting names that match the filter prefix and marking
 * members of the set group. setContacts only stores the lists, so rebuildItems must run afterwards
 * for the rows to change.
 */
package com.yy.iheima.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.contacts.PinyinSortable;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactSectionAdapter extends BaseAdapter implements SectionIndexer {
   /**
    * Rows the list shows, with headers and contacts interleaved; filled only by rebuildItems
    * through addSectionHeader and addContactItem.
    */
   protected List<ContactListItem> displayItems;
   /**
    * Contacts shown as checked, matched with indexOf and so by equals; a null list shows every box
    * unchecked.
    */
   private List<SimpleContactStruct> checkedContacts;
   protected List<SimpleContactStruct> contacts;
   protected Context context;
   private boolean checkable;
   /**
    * 0 starts an asynchronous avatar load for contacts without an icon URL; any other value only
    * uses an already cached bitmap.
    */
   private int avatarMode;
   /**
    * Fast-scroll labels: two symbol slots, A to Z in slots 2 to 27, '#' in slot 28 for keys that
    * don't start with a letter, and '!' in slot 29 for contacts without a phone number.
    */
   protected String[] sectionLetters;
   /**
    * Row count per section slot, parallel to sectionLetters; a letter section's count includes its
    * header row.
    */
   protected int[] sectionCounts;
   private List<Group.GroupMember> groupMembers;
   /**
    * Compared with the first character of a name only while filterActive is true.
    */
   private String filterPrefix;
   private boolean filterActive;

   public ContactSectionAdapter(Context context) {
      this.displayItems = new ArrayList();
      this.checkedContacts = new ArrayList();
      this.contacts = new ArrayList();
      this.checkable = true;
      this.avatarMode = 0;
      this.sectionLetters = new String[]{"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!"};
      this.sectionCounts = new int[this.sectionLetters.length];
      this.filterPrefix = null;
      this.filterActive = false;
      this.context = context;
   }

   /**
    * Redraws only for a non-empty list; setting null or an empty list clears the in-room marks
    * only on the next redraw.
    */
   public void setGroupMembers(List<Group.GroupMember> members) {
      this.groupMembers = members;
      if(this.groupMembers != null && this.groupMembers.size() > 0) {
         this.notifyDataSetChanged();
      }

   }

   /**
    * Linear scan by member id; with no member list set, nobody is marked.
    */
   private boolean isGroupMember(int uid) {
      if(this.groupMembers != null) {
         Iterator iterator = this.groupMembers.iterator();

         while(iterator.hasNext()) {
            Group.GroupMember member = (Group.GroupMember)iterator.next();
            if(member.id == uid) {
               return true;
            }
         }
      }

      return false;
   }

   public void resetFilter() {
      if(this.filterActive) {
         this.setFilter(false, (String)null);
      }

   }

   public void setFilter(boolean active, String prefix) {
      this.filterActive = active;
      this.filterPrefix = prefix;
      this.notifyDataSetChanged();
   }

   /**
    * Returns true only when it drew the highlighted text, so the caller skips its own setText. The
    * name must start with a Chinese character that equals the whole prefix, which in practice
    * means a one-character prefix.
    */
   private boolean highlightMatch(TextView view, String text) {
      boolean matched = this.filterActive && !TextUtils.isEmpty(text) && StringUtils.startsWithChinese(text) && !TextUtils.isEmpty(this.filterPrefix) && text.substring(0, 1).equals(this.filterPrefix) && this.context != null;
      if(matched) {
         TextHighlighter.setColoredText(view, text, this.context);
      }

      return matched;
   }

   public void setAvatarMode(int mode) {
      this.avatarMode = mode;
   }

   @Override
   public int getCount() {
      return this.displayItems.size();
   }

   @Override
   public Object getItem(int position) {
      return this.displayItems.get(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   /**
    * Recycled row views carry their ContactViewHolder as the view tag. Background and in-room icon
    * are reset first so nothing from the previous row carries over.
    */
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ContactViewHolder holder;
      if(convertView == null) {
         holder = new ContactViewHolder();
         convertView = LayoutInflater.from(this.context).inflate(R.layout.item_friendlist, (ViewGroup)null);
         holder.bindViews(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ContactViewHolder)convertView.getTag();
      }

      convertView.setBackgroundResource(R.drawable.listview_item_btn);
      holder.inRoomIcon.setVisibility(View.GONE);
      ContactListItem item = (ContactListItem)this.getItem(position);
      if(item.isSection()) {
         holder.showSection((String)item.getData(), position);
      } else if(item.getData() instanceof SimpleContactStruct) {
         SimpleContactStruct contact = (SimpleContactStruct)item.getData();
         holder.hideViews(position);
         holder.avatarLayout.setVisibility(View.VISIBLE);
         holder.avatar.setVisibility(View.VISIBLE);
         holder.name.setVisibility(View.VISIBLE);
         holder.avatar.setAvatar(contact.headiconUrl, contact.gender);
         // Avatar loading is tried only when the contact has no icon URL. In mode 0 the cache key
         // is uid followed by contactId, for example uid 12 and contactId 5 give "125", and it is
         // stored on the holder.
         if(TextUtils.isEmpty(contact.headiconUrl)) {
            if(this.avatarMode == 0) {
               holder.avatarCacheKey = "" + contact.uid + contact.contactId;
               NameAndAvatarUtils.getInstance().loadAvatarWithUrl(this.context, contact.contactId, contact.uid, contact.phone, contact.headiconUrl, contact.gender, holder.avatar.getColorIndex(), new ContactRowAvatarLoadCallback(this, holder), holder.avatarCacheKey);
            } else {
               Bitmap bitmap = NameAndAvatarUtils.getInstance().getCachedBitmap(contact.contactId, contact.headiconUrl);
               if(bitmap != null) {
                  holder.avatar.setImageBitmap(bitmap);
               }
            }
         }

         if(!StringUtils.isBlank(contact.displayname)) {
            if(!this.highlightMatch(holder.name, contact.displayname)) {
               holder.name.setText(contact.displayname);
            }
         } else {
            TextHighlighter.setNoNameText(holder.name);
         }

         // When not checkable, the checkbox is hidden and the checked list is not consulted.
         if(this.checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if(this.checkedContacts != null) {
               if(this.checkedContacts.indexOf(contact) > -1) {
                  holder.checkBox.setChecked(true);
               } else {
                  holder.checkBox.setChecked(false);
               }
            } else {
               holder.checkBox.setChecked(false);
            }
         } else {
            holder.checkBox.setVisibility(View.GONE);
         }

         // Group members get the in-room icon and the enabled background, overriding the defaults
         // set at the top of getView.
         if(this.isGroupMember(contact.uid)) {
            holder.inRoomIcon.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.listview_item_btn_enable);
         }
      }

      return convertView;
   }

   public void setCheckable(boolean checkable) {
      this.checkable = checkable;
   }

   public void setContacts(List<SimpleContactStruct> contacts, List<SimpleContactStruct> checkedContacts) {
      this.contacts = contacts;
      this.checkedContacts = checkedContacts;
      this.notifyDataSetChanged();
   }

   /**
    * Returns the summed counts minus one when positive. With counts {1, 1, 3, ...}, section 2 sums
    * to 2 and yields 1. A negative section gives -2 and one past the last label gives getCount().
    */
   @Override
   public int getPositionForSection(int section) {
      int position = 0;
      int result;
      if(section < 0) {
         result = -2;
      } else if(section >= this.sectionLetters.length) {
         result = this.getCount();
      } else {
         int index = 0;

         // Sum the item counts of all sections before the requested one.
         do {
            result = position;
            if(index >= section) {
               break;
            }

            position += this.sectionCounts[index];
            ++index;
         } while(true);

         int adjusted = result;
         if(result > 0) {
            adjusted = result - 1;
         }

         result = adjusted;
      }

      return result;
   }

   /**
    * Positions at or past the end map to section 0. Headers are looked up by their title,
    * PinyinSortable contacts by their pinyin, and other data maps to 0.
    */
   @Override
   public int getSectionForPosition(int position) {
      int defaultSection = 0;
      int result;
      if(position >= this.getCount()) {
         result = defaultSection;
      } else {
         ContactListItem item = this.displayItems.get(position);
         int section;
         if(item.isSection()) {
            section = this.getSectionIndex((String)item.getData());
         } else if(item.getData() instanceof PinyinSortable) {
            section = this.getSectionIndex(((PinyinSortable)item.getData()).getPinyin());
         } else {
            section = 0;
         }

         result = section;
      }

      return result;
   }

   @Override
   public Object[] getSections() {
      return this.sectionLetters;
   }

   /**
    * Out-of-range indexes return null instead of throwing.
    */
   public String getSectionLetter(int section) {
      String letter;
      if(section >= 0 && section < this.sectionLetters.length) {
         letter = this.sectionLetters[section];
      } else {
         letter = null;
      }

      return letter;
   }

   /**
    * Blank text gives 0. Text starting with a letter is looked up among the labels by its first
    * character; other text goes to the '#' slot, length - 2 = 28. An index at or past the end
    * clamps to the last slot, and one not above 0, such as a failed lookup, becomes 0.
    */
   protected int getSectionIndex(String text) {
      boolean blank = StringUtils.isBlank(text);
      int defaultIndex = 0;
      int result = defaultIndex;
      if(!blank) {
         int index;
         if(StringUtils.startsWithLetter(text)) {
            index = StringUtils.indexOfString(this.sectionLetters, text.substring(0, 1));
         } else {
            index = this.sectionLetters.length - 2;
         }

         result = defaultIndex;
         if(index > 0) {
            if(index >= this.sectionLetters.length) {
               result = this.sectionLetters.length - 1;
            } else {
               result = index;
            }
         }
      }

      return result;
   }

   /**
    * Does nothing if contacts is null. Each key gets one header, added when the key is first seen,
    * so contacts sit under their own header only if the input is already ordered by key.
    */
   public void rebuildItems() {
      if(this.contacts != null) {
         this.displayItems.clear();

         SimpleContactStruct contact;
         for(int i = 0; i < this.sectionCounts.length; ++i) {
            this.sectionCounts[i] = 0;
         }

         // Slots 0 and 1 start at 1 even though no rows are added for them here, and
         // getPositionForSection includes them in its sums.
         this.sectionCounts[0] = 1;
         this.sectionCounts[1] = 1;
         ArrayList sectionKeys = new ArrayList();
         ArrayList unboundContacts = new ArrayList();
         Iterator iterator = this.contacts.iterator();

         nextContact:
         while(true) {
            while(true) {
               if(!iterator.hasNext()) {
                  // Contacts without a phone number go into a trailing section.
                  if(unboundContacts.size() > 0) {
                     this.addSectionHeader(this.context.getResources().getString(R.string.friend_unbound_phone));
                     iterator = unboundContacts.iterator();

                     while(true) {
                        if(!iterator.hasNext()) {
                           // The last slot is set to the number of unbound contacts only, so the
                           // header row added just before them is not counted there.
                           this.sectionCounts[this.sectionLetters.length - 1] = unboundContacts.size();
                           break;
                        }

                        contact = (SimpleContactStruct)iterator.next();
                        this.addContactItem(contact);
                     }
                  }

                  this.notifyDataSetChanged();
                  return;
               }

               contact = (SimpleContactStruct)iterator.next();
               // Contacts whose phone is null, empty or "0" skip keying and are collected for the
               // trailing section; the others default to '#' unless their pinyin starts with a
               // letter.
               String sectionKey = "#";
               if(contact.phone != null && !contact.phone.isEmpty() && !contact.phone.equals("0")) {
                  if(StringUtils.startsWithLetter(contact.getPinyin())) {
                     sectionKey = contact.getPinyin().substring(0, 1);
                  }

                  // The header row is counted in its section's slot, like each contact row below
                  // it.
                  if(!sectionKeys.contains(sectionKey)) {
                     sectionKeys.add(sectionKey);
                     this.addSectionHeader(sectionKey);
                     int headerSection = this.getSectionIndex(sectionKey);
                     ++this.sectionCounts[headerSection];
                  }

                  this.addContactItem(contact);
                  int section = this.getSectionIndex(sectionKey);
                  ++this.sectionCounts[section];
                  continue nextContact;
               }

               unboundContacts.add(contact);
            }
         }
      }
   }

   /**
    * Appends without notifying; rebuildItems notifies once after all rows are added.
    */
   protected void addSectionHeader(String title) {
      ContactListItem item = new ContactListItem();
      item.setSection(true);
      item.setData(title);
      this.displayItems.add(item);
   }

   protected void addContactItem(Object data) {
      ContactListItem item = new ContactListItem();
      item.setSection(false);
      item.setData(data);
      this.displayItems.add(item);
   }

   /**
    * Child views of one row, cached in the row's tag so getView finds them without searching
    * again.
    */
   static class ContactViewHolder {
      public TextView sectionView;
      public YYAvatar avatar;
      public TextView name;
      public ImageView inRoomIcon;
      public String avatarCacheKey;
      public CheckBox checkBox;
      RelativeLayout avatarLayout;

      public void bindViews(View view) {
         this.avatarLayout = (RelativeLayout)view.findViewById(R.id.layout_avatar_ll);
         this.avatar = (YYAvatar)view.findViewById(R.id.img_avatar);
         this.name = (TextView)view.findViewById(R.id.txt_id);
         this.checkBox = (CheckBox)view.findViewById(R.id.item_cb);
         this.sectionView = (TextView)view.findViewById(R.id.tv_contact_section);
         this.inRoomIcon = (ImageView)view.findViewById(R.id.img_inroom);
      }

      /**
       * Hides every part of the row and resets the avatar, with its color index taken from the row
       * position; callers then show only what they need.
       */
      private void hideViews(int position) {
         this.avatarLayout.setVisibility(View.GONE);
         this.avatar.setColorIndex(position);
         this.avatar.resetAvatar();
         this.name.setVisibility(View.GONE);
         this.checkBox.setVisibility(View.GONE);
         this.sectionView.setVisibility(View.GONE);
      }

      public void showSection(String title, int position) {
         this.hideViews(position);
         this.sectionView.setVisibility(View.VISIBLE);
         this.sectionView.setText(title);
      }
   }

   /**
    * One display row: a header whose data is its title string, or a contact row whose data is the
    * contact.
    */
   public static class ContactListItem {
      Object data;
      boolean isSection;

      public Object getData() {
         return this.data;
      }

      public boolean isSection() {
         return this.isSection;
      }

      public void setData(Object data) {
         this.data = data;
      }

      public void setSection(boolean section) {
         this.isSection = section;
      }
   }
}
