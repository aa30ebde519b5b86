/*
 * Runnable that converts a batch of offline Records into YYMessages and delivers them per chat.
 * Each record's data is parsed as a little-endian ChatRecordInfo, checked against the shared
 * duplicate filter, validated into a message and appended to a list keyed by chat id. After the
 * loop, the session cache gets one onMessages call per chat.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class OfflineTextTask implements Runnable {
   final ChatManager owner;
   final List msgs;

   OfflineTextTask(ChatManager owner, List list) {
      this.owner = owner;
      this.msgs = list;
   }

   @Override
   public void run() {
      // Keys are chat ids and values are message lists. Within a chat the input order is kept, but
      // the order across chats follows HashMap iteration.
      Map msgMap= new HashMap();// Map<Long, List<YYMessage>>
      for (Object s: msgs) {
         Record r = (Record) s;
         // Null records and records without data are logged and skipped, so the rest of the batch
         // still goes through.
         if (r == null || r.data == null) {
            LevelLogUtil.error("xhalo-message", "processIMText null msg");
            continue;
         }

         ChatRecordInfo textInfo = new ChatRecordInfo();
         ByteBuffer data = ByteBuffer.wrap(r.data);
         data.order(ByteOrder.LITTLE_ENDIAN);
         try {
            textInfo.unmarshall(data);
         } catch (InvalidProtocolData e1) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "processIMText parse failed:", e1);
            continue;
         }

         // Messages whose type is 7 skip the duplicate check: because of the && short-circuit,
         // isDuplicateWide is never called for them. Any other record is dropped if window 0xb4
         // has already seen its (flags, id) pair.
         if (YYMessage.typeOfMessage(textInfo.message) != 7
               && owner.seqFilter.isDuplicateWide(0xb4, r.flags, r.id)) {
            LevelLogUtil.verbose("xhalo-group",
                  "processIMText return for seq is duplicate, seqId:" + r.flags + ", uid:" + r.id);
            continue;
         }

         try {
            long chatId = ChatUtils.toUnsignedLong(r.id);
            YYMessage chatMsg = YYMessage.getInstanceAndValidate(textInfo.message);
            if (chatMsg == null) {
               LevelLogUtil.error("xhalo-message",
                     "One2OneMsgReader.processOfflineIMText parse fail:" + textInfo.message);
               continue;
            }

            // The record id serves as both sender uid and, converted through toUnsignedLong, chat
            // id; flags carries the sequence number.
            chatMsg.uid = r.id;
            chatMsg.chatId = chatId;
            chatMsg.seq = r.flags;
            chatMsg.direction = 1;
            chatMsg.status = 17;
            chatMsg.content = textInfo.message;
            chatMsg.time = NetworkUtil.toMillis(r.time);

            // messages for the chat currently open get a different status
            boolean inCurrentChat = (chatId == owner.helper.getCurrentChatId());
            // The status is 16 if the message belongs to the chat the helper reports as current,
            // and 17 otherwise.
            if (inCurrentChat) {
               chatMsg.status = 16;
            } else {
               chatMsg.status = 17;
            }

            // Lazily creates the list for a chat, so three records from one sender produce a
            // single list of three messages.
            List cached = (List) msgMap.get(chatId);
            if (cached == null) {
               cached = new ArrayList();
               msgMap.put(chatId, cached);
            }
            cached.add(chatMsg);
         } catch (Exception e) {
            e.printStackTrace();
            continue;
         }
      }

      Set/*<Entry<Long, List<YYMessage>>>*/entries = msgMap.entrySet();
      for (Object o: entries) {
         Map.Entry e = (Map.Entry) o;
         // Delivers each chat's list in one call instead of one call per message.
         owner.chatSession.onMessages(((Long) e.getKey()).longValue(), (List)e.getValue());
      }
   }
}
