/*
 * Runnable that asks the shared GroupMsgCache to build a sync request for one chat and, if one is
 * returned, sends it through the cache's protocol client; a null request sends nothing.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.groupchat.ChatRoomNotifyReq;

class GroupInfoFetchTask implements Runnable {
    final GroupMsgCache myhost;
    final long chatId;

    GroupInfoFetchTask(GroupMsgCache groupmsgcache, long id) {
        super();
        myhost = groupmsgcache;
        chatId = id;
    }

    public void run() {
        ChatRoomNotifyReq req = null;
        req = myhost.createSyncRequest(chatId);
        if(req != null)
            myhost.protocolClient.sendUpdateGroupChatLastTime(req);
        return;
    }
}
