package com.yy.iheima.chatroom;

import java.util.ArrayList;

/**
 * Four column names, kept in a fixed order; code that reads them by position depends on this
 * order.
 */
class MemberInfoQueryFields extends ArrayList<String> {
    final ChatRoomMemberInfosCacheHelper helper;
    MemberInfoQueryFields(final ChatRoomMemberInfosCacheHelper chatRoomMemberInfosCacheHelper) {
        super();
        helper=chatRoomMemberInfosCacheHelper;
        this.add("nick_name");
        this.add("data1");
        this.add("data2");
        this.add("remark");
    }
}
