package sg.bigo.drarimex.sdk.module.user;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The lists of profile columns the modules ask the user server for, one list per kind of query.
 */
public class FetchFlags {
    /** The columns of a user's own profile and of plain user info queries. */
    public static final ArrayList<String> USER_INFO_COLUMNS = list("user_name", "telphone", "nick_name",
            "account_mail", "bind_status", "data1", "data2", "data3", "data4", "data6");
    /** What a contact row needs. */
    public static final ArrayList<String> DEFAULT = list("user_name", "telphone", "nick_name", "bind_status",
            "data1", "data2", "data3", "data4", "data6");
    /**
     * DEFAULT_FLAGS and defaultFields are the same list object as DEFAULT. A change made through
     * any of the three shows in all of them.
     */
    public static final ArrayList<String> DEFAULT_FLAGS = DEFAULT;
    public static final ArrayList<String> defaultFields = DEFAULT;
    /** Buddies in the contact list, with their distance and whether they are in the phone book. */
    public static final ArrayList<String> BUDDY_DETAIL = list("user_name", "telphone", "nick_name", "bind_status",
            "data1", "data2", "data3", "data4", "contactDistance", "isInContactList", "data6");
    /** A friend request's sender or a suggested friend: name and avatar. */
    public static final ArrayList<String> FRIEND_FIELDS = list("nick_name", "data1", "data2", "data6");
    /** What the phone book sync asks for each matched number. */
    public static final ArrayList<String> SYNC_CONTACT_FIELDS = list("nick_name", "data1", "data2");
    /** The new contacts page. */
    public static final ArrayList<String> NEW_CONTACT_COLUMNS = list("nick_name", "telphone", "data1", "data2",
            "contactDistance", "isInContactList");
    /** The members of a family. */
    public static final ArrayList<String> FAMILY_COLUMNS = list("nick_name", "data1", "data2", "data6");
    /** The official accounts. */
    public static final ArrayList<String> OFFICIAL_USERS = list("nick_name", "data1", "data2");

    /**
     * Every constant is built here, so each one is its own list. USER_INFO_COLUMNS differs from
     * DEFAULT only by account_mail.
     */
    private static ArrayList<String> list(String... columns) {
        // The columns are copied into an ArrayList because Arrays.asList is fixed-size. The copy
        // can gain or lose columns.
        return new ArrayList<String>(Arrays.asList(columns));
    }
}
