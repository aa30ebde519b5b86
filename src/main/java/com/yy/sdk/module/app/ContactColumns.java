/*
 * Fixed lists of contact column names, built once when the class loads and split into subsets that
 * callers can use as a projection.
 */
package com.yy.sdk.module.app;

import java.util.ArrayList;

public class ContactColumns {
    /**
     * This is a separate array made from allColumns when the class loads, for APIs that take
     * String[]. Later changes to the mutable public list are not seen here.
     */
    public static final String[]       allColumnsArray;
    public static final ArrayList<String> allColumns;
    public static final ArrayList<String> accountColumns;
    public static final ArrayList<String> baseColumns;
    public static final ArrayList<String> dataColumns;
    public static final ArrayList<String> nickColumns;
    public static final ArrayList<String> nickDataColumns;

    static {
        // Each list is assigned to its static field first and then filled through that field. The
        // order of the adds sets the column order.
        ArrayList<String> temp = new ArrayList<>();
        allColumns = temp;
        temp.add("user_name");
        allColumns.add("telphone");
        allColumns.add("nick_name");
        allColumns.add("bind_status");
        allColumns.add("data1");
        allColumns.add("data2");
        allColumns.add("data3");
        allColumns.add("data4");
        allColumns.add("contactDistance");
        allColumns.add("isInContactList");
        allColumns.add("data6");
        // Taken after all eleven allColumns entries are added, so the array has length 11, from
        // user_name to data6.
        allColumnsArray = allColumns.toArray(new String[allColumns.size()]);
        // The same nine entries as baseColumns, with account_mail inserted after nick_name, for
        // ten in all.
        ArrayList<String> temp2 = new ArrayList<>();
        accountColumns = temp2;
        temp2.add("user_name");
        accountColumns.add("telphone");
        accountColumns.add("nick_name");
        accountColumns.add("account_mail");
        accountColumns.add("bind_status");
        accountColumns.add("data1");
        accountColumns.add("data2");
        accountColumns.add("data3");
        accountColumns.add("data4");
        accountColumns.add("data6");
        ArrayList<String> temp3 = new ArrayList<>();
        nickColumns = temp3;
        temp3.add("nick_name");
        nickColumns.add("data1");
        nickColumns.add("data2");
        nickColumns.add("data6");
        // dataColumns holds only data1 and data2. nickDataColumns below adds nick_name in front of
        // the same two.
        ArrayList<String> temp4 = new ArrayList<>();
        dataColumns = temp4;
        temp4.add("data1");
        dataColumns.add("data2");
        ArrayList<String> temp5 = new ArrayList<>();
        nickDataColumns = temp5;
        temp5.add("nick_name");
        nickDataColumns.add("data1");
        nickDataColumns.add("data2");
        // allColumns without contactDistance and isInContactList, which leaves nine entries.
        ArrayList<String> temp6 = new ArrayList<>();
        baseColumns = temp6;
        temp6.add("user_name");
        baseColumns.add("telphone");
        baseColumns.add("nick_name");
        baseColumns.add("bind_status");
        baseColumns.add("data1");
        baseColumns.add("data2");
        baseColumns.add("data3");
        baseColumns.add("data4");
        baseColumns.add("data6");
    }
}
