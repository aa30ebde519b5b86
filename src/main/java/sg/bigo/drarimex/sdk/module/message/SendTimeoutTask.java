/*
 * Timeout for sendMessage. The task removes the pending entry for its seq and always flushes the
 * message's pending state in the session cache. It sends a 0x2520 timeout report only if the entry
 * was still waiting.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.svcapi.report.SvcRequest;

class SendTimeoutTask implements Runnable {
   final ChatManager owner;
   final long msgId;
   final int seq;

   SendTimeoutTask(ChatManager owner, int seq, long msgId) {
      this.owner = owner;
      this.seq = seq;
      this.msgId = msgId;
   }

   @Override
   public void run() {
      ChatManager.PendingRequest req;
      synchronized (owner.pendingRequests) {
         req = owner.pendingRequests.remove(seq);
      }
      // The flush runs even when a response already arrived, so the pending mark set in
      // sendMessage is always cleared.
      owner.chatSession.flushPending(msgId);
      // The report is sent only for an unanswered request; the seq is formatted unsigned, as in
      // RouteSendTimeoutTask.
      if (req != null) {
         SvcRequest rsp = new SvcRequest(1, 1, 0x2520);
         rsp.addParam("seqId", String.valueOf(seq & 0xFFFFFFFFL));
         owner.netClient.send(rsp);
      }
   }
}
