/*
 * Holds one search result row, read by column position from the cursor built in
 * ContactAndFriendSearchActivity, and can be written to a Parcel so pick mode can return it as an
 * activity result. The cursor constructor copies the row's fields, then looks up a primary contact
 * through ContactUtils.findContact and takes uid, gender and icon URL from it. writeToParcel and
 * the Parcel constructor must handle fields in the same order.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactUtils;
import com.yy.sdk.util.BaseLogger;

public class ContactAndFriendSearchItem extends BaseSearchItem implements Parcelable {
    
    //Sub contact id
    public long contactId = -1;
    
    //contact contact_info's uid
    public int  uid = 0;
    public String  name;
    public String  looupkey;
    public String  huanjuID;
    public SimpleContactStruct mPrimaryContact;

    //contact phone
    public String  phone;
    public String remark;
    //huanju header icon url
    public String headerIconUrl;
    //huanju gender
    public String gender;
    
    //sub contact company
    public String  phoneCompany;
    //user's company
    public String  userCompany;
    
    public String userTitle;
    public String phoneTitle;
    public int  matchType;
    
    //contact phones
    public String  phones;
    
    public  String  phoneNamePinyin2;
    // remark Pinyin 2
    public  String  remarkPinyin2;
    // name pinyin 2
    public  String  userNamePinyin2;
    
    // user display name
    public  String  userName;
    
    public boolean isVip;
    
    public int vipExpireDate;
    
    /**
     * The indexes follow the SELECT column order of the search query: 1 uid, 2 contact_id, 5 name,
     * 22 type, 23 match_type, 24 vip, 25 expire date, and so on. Reordering the query's columns
     * breaks this constructor.
     */
    public ContactAndFriendSearchItem(Cursor cursor) {
        this.contactId   =  cursor.getLong(2);
        // Read as a string because the query's uid can be null when neither the phonebook row nor
        // a joined friend row supplies one.
        String uid = cursor.getString(1); //Empty is possible
        this.name   =  cursor.getString(5);
        this.looupkey = cursor.getString(3);
        this.huanjuID = cursor.getString(17);
        this.phone  =  cursor.getString(4);
        this.remark = cursor.getString(12);
        // Icon and gender go into locals, not the fields. The fields are filled only from
        // mPrimaryContact below, and stay null, with uid 0, when no contact is found. Phonebook
        // rows of the query put '#' in these columns when the value is missing, the same marker
        // passed as the last argument to findContact.
        String headerIconUrl  = cursor.getString(8);
        String gender  = cursor.getString(9);
        this.phoneCompany  =  cursor.getString(10);
        this.userCompany = cursor.getString(11);
        this.searchType = cursor.getInt(22);
        this.matchType     = cursor.getInt(23);
        this.phones = cursor.getString(7);
        this.phoneNamePinyin2 = cursor.getString(14);
        this.remarkPinyin2 = cursor.getString(16);
        this.userNamePinyin2 = cursor.getString(21);
        this.userName = cursor.getString(6);
        cursor.getString(13);
        this.phoneTitle = cursor.getString(18);
        this.userTitle = cursor.getString(19);
        // Only a stored value of 1 counts as VIP, so a null vip column, read as 0, means not VIP.
        this.isVip = (cursor.getInt(24) == 1);
        this.vipExpireDate = cursor.getInt(25);
        this.mPrimaryContact = ContactUtils.findContact(uid, headerIconUrl, gender, phones, "#");
        if (mPrimaryContact != null) {
            this.uid = mPrimaryContact.uid;
            this.gender = mPrimaryContact.gender;
            this.headerIconUrl = mPrimaryContact.headiconUrl;
        }
        BaseLogger.debug("BaseSearchItem", "primaryContact:" + mPrimaryContact);
        
    }
   
    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side must
     * be added at the same place on the other.
     */
    private ContactAndFriendSearchItem(Parcel in) {
        contactId = in.readLong();
        uid = in.readInt();
        name = in.readString();
        huanjuID = in.readString();
        phone = in.readString();
        remark = in.readString();
        headerIconUrl = in.readString();
        gender = in.readString();
        phoneCompany = in.readString();
        phoneTitle = in.readString();
        userTitle = in.readString();
        matchType = in.readInt();
        phones = in.readString();
        looupkey = in.readString();       
        phoneNamePinyin2 = in.readString();
        remarkPinyin2 = in.readString();
        userNamePinyin2 = in.readString();
        userName = in.readString();
        // readBooleanArray needs an array of the written length, here 1, to match the
        // single-element array written in writeToParcel.
        boolean b[] = new boolean[1];
        in.readBooleanArray(b);
        isVip = b[0];
        vipExpireDate = in.readInt();
        // The class loader of SimpleContactStruct is passed so the nested Parcelable can be
        // rebuilt.
        mPrimaryContact = in.readParcelable(SimpleContactStruct.class.getClassLoader());
        
    }

    @Override
    public int describeContents() {
        // Nothing written to the Parcel is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(huanjuID);
        dest.writeString(phone);
        dest.writeString(remark);
        dest.writeString(headerIconUrl);
        dest.writeString(gender);
        dest.writeString(phoneCompany);
        dest.writeString(phoneTitle);
        dest.writeString(userTitle);
        dest.writeInt(matchType);
        dest.writeString(phones);
        dest.writeString(looupkey);
        dest.writeString(phoneNamePinyin2);
        dest.writeString(remarkPinyin2);
        dest.writeString(userNamePinyin2);
        dest.writeString(userName);
        dest.writeBooleanArray(new boolean[]{isVip});
        dest.writeInt(vipExpireDate);
        dest.writeParcelable(mPrimaryContact, flags);
        
    }
    
    /**
     * Required by Parcelable to rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<ContactAndFriendSearchItem> CREATOR = new Parcelable.Creator<ContactAndFriendSearchItem>() {
        public ContactAndFriendSearchItem createFromParcel(Parcel in) {
            return new ContactAndFriendSearchItem(in);
        }

        public ContactAndFriendSearchItem[] newArray(int size) {
            return new ContactAndFriendSearchItem[size];
        }
    };
}
