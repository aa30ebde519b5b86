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

    public ContactSearchItem(Cursor cursor) {
        contactId = cursor.getLong(2);
        String name2 = cursor.getString(1);
        nickname = cursor.getString(5);
        phone = cursor.getString(3);
        remark = cursor.getString(17);
        name = cursor.getString(4);
        label = cursor.getString(12);

        String sort = cursor.getString(8);
        String pinyin = cursor.getString(9);
        firstName = cursor.getString(10);
        lastName = cursor.getString(11);

        itemType = cursor.getInt(22);
        sortKey = cursor.getInt(23);
        lookupKey = cursor.getString(7);
        company = cursor.getString(14);
        email = cursor.getString(16);
        address = cursor.getString(21);
        note = cursor.getString(6);
        // The result of this call is discarded.
        cursor.getString(13);
        signature = cursor.getString(18);
        avatarUrl = cursor.getString(19);

        isFriend = cursor.getInt(24) == 1;
        relation = cursor.getInt(25);



        // Matches by the column-1 name, sort key, pinyin and lookup key, with "#" passed as a
        // fixed argument.
        contactStruct = ContactUtils.findContact(name2, sort, pinyin, lookupKey, "#");
        if (contactStruct != null) {
            uid = contactStruct.uid;
            gender = contactStruct.gender;
            headiconUrl = contactStruct.headiconUrl;
        }
    }

}
