package sg.bigo.xhalo.iheima.search.overall;

import android.database.Cursor;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactUtils;

/**
 * One contact search row, read by column position; uid, gender and head icon come only from
 * matching a known contact.
 */
public class ContactSearchItem extends SearchItemData {

    public long contactId = -1;
    /**
     * uid stays 0 and gender and headiconUrl stay null when no contact matches.
     */
    public int uid = 0;
    public String name;
    public String nickname;
    public String label;
    public String phone;
    public String remark;
    public String gender;
    public String headiconUrl;

    public String lookupKey;
    /** The user name of the linked account (same as note). */
    public String userName;
    public int sortKey;
    public String firstName;
    public String lastName;
    public String company;
    public String email;
    public String address;
    public String note;
    public String signature;
    public String avatarUrl;
    public boolean isFriend;
    public int relation;

    //____contact matching to get uid, gender, headiconUrl___
    public SimpleContactStruct contactStruct;

    /**
     * Reads a row of the contact search query (BriefSearchActivity, ContactAndFriendSearchActivity):
     * 0 _id, 1 uid, 2 contact_id, 3 lookup_key, 4 phone, 5 name, 6 user_name, 7 phones,
     * 8 head_icon_url, 9 gender, 10 p_company, 11 u_company, 12 remark, 13 search_pinyin,
     * 14 pinyin2, 15 search_remark_pinyin, 16 remark_pinyin2, 17 huanju_id, 18 p_title, 19 u_title,
     * 20 user_name_search_pinyin, 21 user_name_pinyin2, 22 type, 23 match_type, 24 vip,
     * 25 vip expire date.
     *
     * The row view reads the matched field by match type (sortKey): name is the phone (14),
     * nickname the phone book name (2), label the remark (1), note the user name (3), remark the
     * huanju id (4), company/email/address the pinyin2 columns (9, 8, 10), firstName/lastName the
     * companies (15, 16), signature/avatarUrl the titles (17, 18).
     */
    public ContactSearchItem(Cursor cursor) {
        contactId = cursor.getLong(2);
        String uidStr = cursor.getString(1);
        lookupKey = cursor.getString(3);
        phone = cursor.getString(4);
        name = phone;
        nickname = cursor.getString(5);
        note = cursor.getString(6);
        userName = note;
        String phones = cursor.getString(7);
        String headIcons = cursor.getString(8);
        String genders = cursor.getString(9);
        firstName = cursor.getString(10);
        lastName = cursor.getString(11);
        label = cursor.getString(12);
        company = cursor.getString(14);
        email = cursor.getString(16);
        remark = cursor.getString(17);
        signature = cursor.getString(18);
        avatarUrl = cursor.getString(19);
        address = cursor.getString(21);
        type = cursor.getInt(22);
        sortKey = cursor.getInt(23);
        isFriend = cursor.getInt(24) == 1;
        relation = cursor.getInt(25);

        // The uid, head icon and gender columns may list several values (one per linked phone),
        // with "#" for a missing one; the best match is kept.
        contactStruct = ContactUtils.findContact(uidStr, headIcons, genders, phones, "#");
        if (contactStruct != null) {
            uid = contactStruct.uid;
            gender = contactStruct.gender;
            headiconUrl = contactStruct.headiconUrl;
        }
    }

}
