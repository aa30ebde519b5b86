/*
 * Turns one group push into a YYMessage on the handler thread. It decodes the payload, acks the
 * push when it is flagged, and adds messages from other users to the group cache.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMsgAck;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMsgPush;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;

class HandleGroupMsgTask implements Runnable {
	final GroupMsgReader reader;
	final GroupMsgPush msg;
	
	HandleGroupMsgTask(GroupMsgReader r, GroupMsgPush m) {
		reader = r;
		msg = m;
	}

	@Override
	public void run() {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader handleGroupMessage sid:" + (msg.sid & 0xffffffffl) + 
				", timestamp:" + (msg.timestamp & 0xffffffffl));
		reader.groupManager.findMemberIndex(msg.sid, msg.timestamp);
		// A push without payload stops here, before any ack.
		if (msg.payload == null) return;
		// Types above 5 are dropped. Type 5 carries raw text, and lower types carry a marshalled
		// ChatRecordInfo whose message field is the content.
		if (msg.msgType > 5) {
			LevelLogUtil.error("xhalo-group", "GroupMsgReader handleGroupMessage return for msgtype(" + msg.msgType + ") unknown.");
			return;
		}
		String content = null;
		if (msg.msgType == 5) {
			// Decoded with the platform default charset.
			content = new String(msg.payload);
		} else {
			ChatRecordInfo recordInfo = new ChatRecordInfo();
			try {
				ByteBuffer bb = ByteBuffer.wrap(msg.payload);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				recordInfo.unmarshall(bb);
				content = recordInfo.message;
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				// An unreadable record returns before the ack step, so no ack is sent.
				return;
			}
		}
		// Flag 1 asks for an ack that echoes sid, timestamp and sendTime. It is sent before
		// YYMessage validation, so a push that later fails to parse is still acked.
		if (msg.flag == 1) {
			GroupMsgAck ack = new GroupMsgAck();
			ack.sid = msg.sid;
			ack.timestamp = msg.timestamp;
			ack.sendTime = msg.sendTime;
			reader.sendGroupMsgAck(ack);
		}
		try {
			// The same 64-bit id that sendGetMissedMsg splits into sid and timestamp.
			long chatId = ChatUtils.combineToLong(msg.sid, msg.timestamp);
			YYMessage yyMsg = YYMessage.getInstanceAndValidate(content);
			if (yyMsg == null) {
				LevelLogUtil.error("xhalo-message", "GroupMsgReader.handleGroupMessage parse fail:" + content);
				return;
			}
			if (msg.msgType == 5)
				yyMsg.setSignalMsg(true);
			yyMsg.uid = msg.fromUid;
			yyMsg.chatId = chatId;
			yyMsg.direction = 1;
			yyMsg.status = 17;
			yyMsg.content = content;
			yyMsg.time = msg.sendTime;
			yyMsg.groupPreTime = msg.preTime;
			yyMsg.groupFlag = msg.flag;
			// The int cast keeps only the low 32 bits of the wall-clock time.
			yyMsg.seq = (int) System.currentTimeMillis();
			if (msg.fromUid != reader.config.getUid()) {
				reader.cache.addGroupMessage(yyMsg, chatId);
				if (reader.statReporter != null)
					reader.statReporter.recordFailure(chatId, 1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
