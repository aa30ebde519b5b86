package com.yy.iheima.contacts;

/**
 * Contact row ordered by its pinyin string.
 */
public final class PinyinContact implements PinyinSortable{

  @Override
  public int compareTo(PinyinSortable another) {
    return comparePinyin(another);
  }

  public long contactId;
  public long primaryId;
  public long rawId;
  public String name;
  public String phoneticName;
  public String pinyin;
  public String accountName;
  public String sourceName;
  public int type;
  public int status;
  public String nickname;
  public int category;
  public String label;
  public String lookupKey;

  public int flags = 0;

  // the phone-book row as read from the system contacts (sync side)
  public long dataId;
  public long rawContactId;
  public String phone;
  public int phoneType;
  public String phoneLabel;
  public int starred;
  public int version;
  public String company;
  public String position;
  /** what the sync does with the row: 1 delete, 2 insert, 3 update */
  public int changeType;

  /**
   * Copy constructor. phoneticName, type and flags are not copied, so a copy keeps their defaults.
   */
  public PinyinContact(PinyinContact other) {
    this.contactId = other.contactId;
    this.primaryId = other.primaryId;
    this.rawId = other.rawId;
    this.name = other.name;
    this.pinyin = other.pinyin;
    this.accountName = other.accountName;
    this.sourceName = other.sourceName;
    this.status = other.status;
    this.nickname = other.nickname;
    this.category = other.category;
    this.label = other.label;
    this.lookupKey = other.lookupKey;
  }

  public PinyinContact() {
  }

  @Override
  public String getPinyin() {
    return pinyin;
  }

  /**
   * A null other, or a null other pinyin against a set own pinyin, sorts this one after; two null
   * pinyins are equal; otherwise a null own pinyin sorts first.
   */
  public int comparePinyin(PinyinSortable another) {
    if(another == null || another.getPinyin() == null) {
      return another != null && pinyin == null ? 0 : 1;
    }
    return  pinyin == null ? -1 : pinyin.compareTo(another.getPinyin());
  }

  @Override
  public String toString(){
    // %S upper-cases the text form of rawId.
    return String.format("%s: %s:%S", name, accountName, rawId);
  }
}
