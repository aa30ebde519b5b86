/*
 * Runnable posted by ChatManager that passes a non-duplicate missed-message batch response to the
 * session cache on the handler thread.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.sdk.protocol.imchat.MissedChatMessageBatchRes;

class PassedMsgTask implements Runnable {
   final ChatManager owner;
   final MissedChatMessageBatchRes passedMsg;

   PassedMsgTask(ChatManager owner, MissedChatMessageBatchRes msg) {
      this.owner = owner;
      this.passedMsg = msg;
   }

   @Override
   public void run() {
      owner.chatSession.onPassedMessageResult(passedMsg);
   }
}
