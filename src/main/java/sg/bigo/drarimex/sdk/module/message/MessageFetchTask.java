/*
 * Runnable that asks the group cache for a missed-message request for one message id and sends it
 * through the cache's request sender.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.sdk.protocol.groupchat.GroupEventReq;

class MessageFetchTask implements Runnable {
   final GroupMsgCache owner;
   final long msgId;

   MessageFetchTask(GroupMsgCache cache, long msgId) {
      this.owner = cache;
      this.msgId = msgId;
   }

   @Override
   public void run() {
      GroupEventReq req = owner.buildMissedRequest(msgId);
      // A null request means the cache has nothing to fetch, so nothing is sent.
      if (req != null) {
         owner.requestSender.sendUpdateLastTimeReq(req);
      }
   }
}
