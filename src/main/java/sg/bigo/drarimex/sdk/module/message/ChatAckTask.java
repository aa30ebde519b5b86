/*
 * Runnable posted by ChatManager onto its message handler that passes a missed-message response,
 * already taken out of the pending map, to the one-to-one chat session cache.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.sdk.protocol.imchat.GetMissedChatMessageRes;

class ChatAckTask implements Runnable {
   final ChatManager owner;
   final GetMissedChatMessageRes ack;

   ChatAckTask(ChatManager owner, GetMissedChatMessageRes msg) {
      this.owner = owner;
      this.ack = msg;
   }

   @Override
   public void run() {
      owner.chatSession.onMissedMessageResult(ack);
   }
}
