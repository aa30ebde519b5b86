/*
 * Runnable that turns an online chat packet into a YYMessage on the handler thread. It parses the
 * embedded ChatRecordInfo from the payload, validates the text into a message, copies the sender,
 * sequence and time fields into it, and passes it to the session cache under a chat id derived
 * from toUid.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatSendReq;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class ChatMsgTask implements Runnable {
   final ChatManager owner;
   final ChatSendReq msg;

   ChatMsgTask(ChatManager owner, ChatSendReq msg) {
      this.owner = owner;
      this.msg = msg;
   }

   @Override
   public void run() {
      // parse the record embedded in the message text.
      ChatRecordInfo textInfo = new ChatRecordInfo();
      // The payload is a separate little-endian record, so it is wrapped and parsed here rather
      // than in ChatManager; a parse failure drops the message.
      ByteBuffer data = ByteBuffer.wrap(msg.payload);
      data.order(ByteOrder.LITTLE_ENDIAN);
      try {
         textInfo.unmarshall(data);
      } catch (InvalidProtocolData e) {
         e.printStackTrace();
         return;
      }

      try {
         long chatId = ChatUtils.toUnsignedLong((int) msg.toUid);
         YYMessage chatMsg = YYMessage.getInstanceAndValidate(textInfo.message);
         // getInstanceAndValidate returns null for text it rejects; that message is logged and
         // skipped.
         if (chatMsg == null) {
            LevelLogUtil.error("xhalo-message",
                  "One2OneMsgReader.handleMultiRouteChatMsg parse failed:"
                        + textInfo.message);
            return;
         }

         chatMsg.uid = msg.uid;
         chatMsg.chatId = chatId;
         chatMsg.seq = msg.seq;
         chatMsg.direction = 1;
         chatMsg.status = 17;
         chatMsg.content = textInfo.message;
         chatMsg.time = NetworkUtil.toMillis(msg.sendTime);

         // Server sequence fields are set only when the packet carried a nonzero prevSeq, matching
         // the level flag ChatManager put on the acknowledgement.
         if (msg.prevSeq != 0) {
            chatMsg.serverSeq = chatMsg.seq;
            chatMsg.prevSeq = msg.prevSeq;
         }
         owner.chatSession.onMessage(chatId, chatMsg);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
