/*
 * Builds a fixed list of four query field names and keeps the member info cache it was given.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.ArrayList;

class MemberInfoQueryFields extends ArrayList<String> {
   final ChatRoomMemberInfoCache cacheHelper;

   MemberInfoQueryFields(ChatRoomMemberInfoCache cacheHelper) {
      this.cacheHelper = cacheHelper;
      this.add("nick_name");
      this.add("data1");
      this.add("data2");
      this.add("data4");
   }
}
