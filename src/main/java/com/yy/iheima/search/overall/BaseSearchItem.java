/*
 * Base type for the rows of the search list. searchType packs two values: the row kind (title,
 * data or more) and, above it, the data category (contact, group, chat or call).
 */
package com.yy.iheima.search.overall;

public class BaseSearchItem {
    public static final String TAG = "BaseSearchItem";
    public static final int SEARCH_ITEM_TITLE = 0;
    public static final int SEARCH_ITEM_DATA = 1;
    public static final int SEARCH_ITEM_MORE = 2;
    /**
     * Example: a chat data row has searchType (2 << 3) | 1 = 17. Then 17 & 0x7 = 1, which is data,
     * and (17 >> 3) & 0x7 = 2, which is chat.
     */
    public static final int SEARCH_DATA_CONTACT = 0;
    public static final int SEARCH_DATA_GROUP = 1;
    public static final int SEARCH_DATA_CHAT = 2;
    public static final int SEARCH_DATA_CALL = 3;
    
    /**
     * searchType &0x7 -->  title/data/more;
     * searchType  (&0x38)>>3 --> contact/group/chat/call;
     */
    public int searchType;
    public String searchKey;
}
