/*
 * Defines fixed lists of attribute keys, filled once in static blocks that run in textual order
 * when the class loads. BASIC_KEYS holds nine keys and FULL_KEYS fourteen, adding account_mail and
 * the four CAREER_KEYS entries to the basic set. NAME_KEYS and BASIC_INFO_KEYS are smaller subsets
 * of the data keys. All lists are public and mutable, so any caller that changes one changes it
 * for every other user.
 */
package com.yy.sdk.module.relationship.data;

import com.yy.sdk.module.app.ContactColumns;

import java.util.ArrayList;

/**
 * @see com.yy.sdk.module.app.ContactColumns class 定义的字段外, 客户端用到的一些字段
 */
public class UserInfoFields extends ContactColumns {

    public static final ArrayList<String> BASIC_KEYS = new ArrayList<String>();
    public static final ArrayList<String> FULL_KEYS = new ArrayList<String>();
    public static final ArrayList<String> NAME_KEYS = new ArrayList<String>();
    public static final ArrayList<String> BASIC_INFO_KEYS = new ArrayList<String>();
    public static final ArrayList<String> CAREER_KEYS = new ArrayList<String>();
    public static final String[] ALL_KEYS_ARRAY;
    static {
        BASIC_KEYS.add("user_name");
        BASIC_KEYS.add("telphone");
        BASIC_KEYS.add("nick_name");
        BASIC_KEYS.add("bind_status");
        BASIC_KEYS.add("data1");
        BASIC_KEYS.add("data2");
        BASIC_KEYS.add("data3");
        BASIC_KEYS.add("data4");
        BASIC_KEYS.add("data6");

        // Snapshot taken once BASIC_KEYS is complete. toArray copies the entries, so later changes
        // to BASIC_KEYS do not reach this array.
        ALL_KEYS_ARRAY = BASIC_KEYS.toArray(new String[BASIC_KEYS.size()]);
    }

    static {
        FULL_KEYS.add("user_name");
        FULL_KEYS.add("telphone");
        FULL_KEYS.add("nick_name");
        // Present only in FULL_KEYS; ContactInfoParser reads this key for the email when
        // bind_status has bit 2 or 4 set.
        FULL_KEYS.add("account_mail");
        FULL_KEYS.add("bind_status");
        FULL_KEYS.add("data1");
        FULL_KEYS.add("data2");
        FULL_KEYS.add("data3");
        FULL_KEYS.add("data4");
        FULL_KEYS.add("data6");
        FULL_KEYS.add("personal_status");
        FULL_KEYS.add("edu_version");
        FULL_KEYS.add("career_version");
        FULL_KEYS.add("version");
    }

    static {
        CAREER_KEYS.add("personal_status");
        CAREER_KEYS.add("edu_version");
        CAREER_KEYS.add("career_version");
        CAREER_KEYS.add("version");
    }

    static {
        NAME_KEYS.add("nick_name");
        NAME_KEYS.add("data1");
        NAME_KEYS.add("data2");
        NAME_KEYS.add("data6");
    }

    static {
        BASIC_INFO_KEYS.add("data1");
        BASIC_INFO_KEYS.add("data2");
    }

}
