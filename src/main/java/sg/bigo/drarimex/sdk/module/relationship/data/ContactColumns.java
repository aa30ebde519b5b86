/*
 * Holds fixed, ordered lists of column names that other code can pick from when reading contact
 * rows, filled once by the static block when the class loads. The lists overlap. The full list is
 * the basic list plus an email column and four version-related columns, and those four also form
 * their own list. Two smaller lists keep only name and data columns.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import java.util.ArrayList;

import sg.bigo.drarimex.sdk.module.user.FetchFlags;

/** 
 * @ClassName: ContactColumns 
 * @Description: 类型： 社会关系圈 信息字段列表
 *
 */
public class ContactColumns extends FetchFlags {
    public static final ArrayList<String> BASIC_COLUMNS = new ArrayList<>();
    public static final String[] BASIC_COLUMN_ARRAY;
    public static final ArrayList<String> FULL_COLUMNS = new ArrayList<>();
    public static final ArrayList<String> NAME_DATA_COLUMNS = new ArrayList<>();
    public static final ArrayList<String> DATA_COLUMNS = new ArrayList<>();
    public static final ArrayList<String> VERSION_COLUMNS = new ArrayList<>();
    static {
        BASIC_COLUMNS.add("user_name");
        BASIC_COLUMNS.add("telphone");
        BASIC_COLUMNS.add("nick_name");
        BASIC_COLUMNS.add("bind_status");
        BASIC_COLUMNS.add("data1");
        BASIC_COLUMNS.add("data2");
        BASIC_COLUMNS.add("data3");
        BASIC_COLUMNS.add("data4");
        BASIC_COLUMNS.add("data6");
        // The array is copied after the nine basic names are added, so it holds exactly those nine
        // in the same order; names added to the list later do not reach it.
        BASIC_COLUMN_ARRAY = BASIC_COLUMNS.toArray(new String[BASIC_COLUMNS.size()]);

        FULL_COLUMNS.add("user_name");
        FULL_COLUMNS.add("telphone");
        FULL_COLUMNS.add("nick_name");
        FULL_COLUMNS.add("account_mail");
        FULL_COLUMNS.add("bind_status");
        FULL_COLUMNS.add("data1");
        FULL_COLUMNS.add("data2");
        FULL_COLUMNS.add("data3");
        FULL_COLUMNS.add("data4");
        FULL_COLUMNS.add("data6");
        FULL_COLUMNS.add("personal_status");
        FULL_COLUMNS.add("edu_version");
        FULL_COLUMNS.add("career_version");
        FULL_COLUMNS.add("version");

        // These are the same four names, in the same order, that close the full list.
        VERSION_COLUMNS.add("personal_status");
        VERSION_COLUMNS.add("edu_version");
        VERSION_COLUMNS.add("career_version");
        VERSION_COLUMNS.add("version");

        NAME_DATA_COLUMNS.add("nick_name");
        NAME_DATA_COLUMNS.add("data1");
        NAME_DATA_COLUMNS.add("data2");
        NAME_DATA_COLUMNS.add("data6");

        DATA_COLUMNS.add("data1");
        DATA_COLUMNS.add("data2");
    }
}
