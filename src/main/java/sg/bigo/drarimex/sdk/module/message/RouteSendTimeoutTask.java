/*
 * Timeout for sendChat. The task runs after Timeouts.sendTimeout and removes the pending entry for
 * its seq. If the entry is still there, no response arrived, and it reports a 0x1820 timeout
 * through the push router.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.svcapi.report.SvcRequest;

class RouteSendTimeoutTask implements Runnable {
   final ChatManager owner;
   final int seq;

   RouteSendTimeoutTask(ChatManager owner, int seq) {
      this.owner = owner;
      this.seq = seq;
   }

   @Override
   public void run() {
      ChatManager.PendingRequest req;
      synchronized (owner.pendingRequests) {
         req = owner.pendingRequests.remove(seq);
      }
      // A null entry means a response or release() removed it first, so nothing is reported.
      if (req != null) {
         SvcRequest rsp = new SvcRequest(1, 1, 0x1820);
         // The seq is shown unsigned: -1 becomes 4294967295.
         rsp.addParam("seqId", String.valueOf(seq & 0xFFFFFFFFL));
         owner.netClient.send(rsp);
      }
   }
}
