/*
 * Represents one person who groups several PinyinContact data items under a single set of name
 * fields. The pinyin, lookup key and primary id come from the first data item, so item order
 * decides them. Comparison sorts profiles by that pinyin, with letter-initial pinyins first.
 * fillMissingFields copies names from the items into any empty fields.
 */
package com.yy.iheima.contacts;

import android.text.TextUtils;

import com.yy.iheima.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * {@link ContactProfile} 
 * has only one name, but can have multiple data items.
 */
public class ContactProfile implements Comparable{
  /**
   * -1 means no contact id has been assigned.
   */
  public long contactId = -1;
  public String name;
  public String nickname;
  public String phoneticName;
  public String pinyin;
  public boolean starred = false;
  public boolean pinned = false;
  public boolean deleted = false;
  private List<PinyinContact> dataItems = new ArrayList<PinyinContact>();

  /**
   * Uses getPinyin, the first data item's pinyin, not the pinyin field. A null other or other
   * pinyin gives 1 unless both pinyins are null, which gives 0; otherwise a null own pinyin gives
   * -1. A pinyin not starting with a letter sorts after one that does, so "#x" against "abc" gives
   * 1. Two of the same kind compare lexicographically.
   */
  public int comparePinyin(ContactProfile another) {
    if(another == null || another.getPinyin() == null) {
      return (another != null && getPinyin() == null) ? 0 : 1;
    }
    if(getPinyin() == null) {
      return -1;
    }
    if(!StringUtils.startsWithLetter(getPinyin()) && !StringUtils.startsWithLetter(another.getPinyin())){
      return getPinyin().compareTo(another.getPinyin());
    }
    if(!StringUtils.startsWithLetter(getPinyin())){
      return 1;
    }
    if(StringUtils.startsWithLetter(another.getPinyin())){
      return getPinyin().compareTo(another.getPinyin());
    }
    return -1;
  }

  @Override
  public int compareTo(Object another) {
    // Casts blindly, so a non-ContactProfile argument throws ClassCastException.
    return comparePinyin((ContactProfile)another);
  }


  public ContactProfile() {
  }

  public ContactProfile(ContactProfile other) {
    this.name = other.name;
    this.nickname = other.nickname;
    this.phoneticName = other.phoneticName;
    this.pinyin = other.pinyin;
    this.contactId = other.contactId;
    this.starred = other.starred;
    this.pinned = other.pinned;
    this.deleted = other.deleted;
    // The list reference is shared, not copied, so adding items through either profile changes
    // both.
    this.dataItems = other.getDataItems();
  }

  /**
   * Fills each empty name field with the first non-empty value found
   * among the data items of this person.
   */
  public void fillMissingFields() {
    if (dataItems == null || dataItems.size() == 0) {
      return;
    }

    // Items are scanned in list order, so for each field the earliest item with a non-empty value
    // wins.
    for (PinyinContact c: dataItems) {
      if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(c.name)) {
        name = c.name;
      }
      if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(c.nickname)) {
        nickname = c.nickname;
      }

      if (TextUtils.isEmpty(phoneticName) && !TextUtils.isEmpty(c.phoneticName)) {
        phoneticName = c.phoneticName;
      }

      if (TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(c.pinyin)) {
        pinyin = c.pinyin;
      }
    }
  }

  public void addDataItem(PinyinContact pc) {
    if (pc != null) {
      // Null items and items already present by equals are ignored.
      if (!dataItems.contains(pc)) {
        dataItems.add(pc);
      }
    }
  }

  public List<PinyinContact> getDataItems() {
    return dataItems;
  }

  public void setDataItems(List<PinyinContact> dataItems) {
    this.dataItems = dataItems;
  }

  public String getPinyin() {
    // dataItems must be non-null here; an empty list gives null.
    return dataItems.isEmpty() ? null : dataItems.get(0).pinyin;
  }

  public String getLookupKey() {
    return dataItems.isEmpty() ? null : dataItems.get(0).lookupKey;
  }

  public long getPrimaryId() {
    // Returns -1 when there are no items, matching the contactId default.
    return dataItems.isEmpty() ? -1 : dataItems.get(0).primaryId;
  }

}
