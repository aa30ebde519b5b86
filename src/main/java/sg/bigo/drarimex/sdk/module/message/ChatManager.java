/*
 * Receives one-to-one chat packets and sends chat requests. onData turns little-endian buffers
 * into protocol objects and routes each one to a handler method. These methods acknowledge
 * packets, update the pending-request map and filter duplicates on the network callback. The rest
 * of the work is posted as Runnable tasks to the IM message handler, and those tasks feed the
 * One2OneMsgCache. The send methods record a PendingRequest keyed by the session value and
 * schedule a timeout task. A matching response, or that task, removes the entry.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.SeqFilter;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatMsgAckV2;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatMsgSendReq;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatPayloadMsg;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatSendReq;
import sg.bigo.drarimex.sdk.protocol.imchat.GetMissedChatMessageRes;
import sg.bigo.drarimex.sdk.protocol.imchat.MissedChatMessageBatchRes;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class ChatManager implements PacketListener {
   protected Context context;

   protected MessageManager helper;

   private ServiceClient protoService;

   /**
    * Session cache that every posted task reaches through this package-private field; it is built
    * in the constructor with this manager as its owner.
    */
   One2OneMsgCache chatSession;

   PushRouter netClient;

   /**
    * Duplicate filter shared with OfflineTextTask, which checks window 0xb4 for offline records,
    * so online batch responses and offline texts use the same window.
    */
   SeqFilter seqFilter;

   /**
    * Keyed by the session value passed to sendChat/sendMessage; callers synchronize on the map
    * itself because network callbacks and handler tasks both change it, and a second send with the
    * same key replaces the earlier entry.
    */
   final HashMap<Integer, PendingRequest> pendingRequests;
   private AppConfig config;
   private Handler handler;

   public ChatManager(Context context, ServiceClient protoService, OfflineMsgDispatcher dispatcher,
         AppConfig config, UserInfoManager userManager, MessageManager helper, PushRouter netClient) {
      this.context = context;
      this.protoService = protoService;
      this.config = config;
      this.helper = helper;
      this.netClient = netClient;
      this.chatSession = new One2OneMsgCache(context, this, helper, userManager);
      this.pendingRequests = new HashMap<>();
      handler = ThreadHandlers.getImMsgHandler();
      // The three registered URIs are the decimal forms of the hex values tested in onData: 3360
      // is 0x0d20, 6432 is 0x1920, 9760 is 0x2620.
      protoService.registerListener(3360, this);
      protoService.registerListener(6432, this);
      protoService.registerListener(9760, this);
      dispatcher.registerUriHandler(3360, this);

      seqFilter = new SeqFilter();
      // Both windows get a limit of 100 here and again in release(), so the filter stays usable
      // after a release.
      seqFilter.setLimit(0x0d20, 100);
      seqFilter.setLimit(0x00b4, 100);
   }

   public void setStatListener(ImStatManager listener) {
      chatSession.setStatListener(listener);
   }

   /**
    * Resets state without unregistering listeners: the filter windows are dropped and recreated
    * empty, the session cache is cleared, and pending entries are cleared, so timeout tasks that
    * are already scheduled find no entry and send no report.
    */
   public void release() {
      seqFilter.removeWindow(0x0d20);
      seqFilter.removeWindow(0xb4);

      seqFilter.setLimit(0x0d20, 100);
      seqFilter.setLimit(0xb4, 100);
      chatSession.clearAll();
      pendingRequests.clear();
   }

   private void handleMultiRouteChatMsg(final ChatSendReq msg) {
      // Only messages whose toUid differs from the local uid are acknowledged and processed;
      // anything else is dropped silently.
      if (msg.toUid != config.getUid()) { // skip messages whose chatId is our own uid
         ChatPayloadMsg res = new ChatPayloadMsg();
         res.uid = msg.uid;
         res.seqId = msg.seq;
         res.seqId2 = config.getAppId();
         // A nonzero prevSeq marks the acknowledgement with level 1; ChatMsgTask uses the same
         // test to fill serverSeq and prevSeq.
         if (msg.prevSeq != 0) {
            res.setLevel((byte) 1);
         }

         // The acknowledgement goes out before the payload check, so a message with a null payload
         // is still acknowledged even though it is never delivered.
         protoService.send(ProtoUtil.pack(0x0e20, res));

         if (msg.payload == null) {
            LevelLogUtil.error("xhalo-chat",
                  "handleMultiRouteChatMsg return for msg.payload is null.");
            return;
         }

         // Parsing the payload and updating the cache happen later on the handler, not on the
         // network callback.
         handler.post(new ChatMsgTask(this, msg));
      }
   }

   private void handleChatAck(final GetMissedChatMessageRes msg) {
      synchronized (pendingRequests) {
         // Removing the entry first means the scheduled timeout task finds nothing and sends no
         // timeout report for this seqId.
         PendingRequest req = pendingRequests.remove(msg.seqId);
      }
      handler.post(new ChatAckTask(this, msg));
   }

   private void handlePassedMsgRes(final MissedChatMessageBatchRes msg) {
      synchronized (pendingRequests) {
         PendingRequest res = pendingRequests.remove(msg.seqId);
      }

      // The pending entry is removed even for a duplicate, so a repeated response still cancels
      // the timeout report but is not delivered twice.
      if (seqFilter.isDuplicate(0xb4, msg.seqId)) {
         LevelLogUtil.verbose("xhalo-group",
               "handleGetPassedMessageRes return for seq is duplicate. seq:" + msg.seqId);
         return;
      }
      handler.post(new PassedMsgTask(this, msg));
   }

   @Override
   public void onData(final int uri, ByteBuffer data, boolean isBroadcast) {
      // Every payload is read as little-endian; broadcast data is first passed through
      // ProtoUtil.decode before unmarshalling.
      data.order(ByteOrder.LITTLE_ENDIAN);
      if (isBroadcast) {
         ProtoUtil.decode(data);
      }
      // A buffer that fails to unmarshall is logged and dropped; URIs other than these three are
      // ignored.
      if (uri == 0x0d20) {
         final ChatSendReq msg = new ChatSendReq();
         try {
            msg.unmarshall(data);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
         }
         handleMultiRouteChatMsg(msg);
      } else if (uri == 0x1920) {
         final GetMissedChatMessageRes msg = new GetMissedChatMessageRes();
         try {
            msg.unmarshall(data);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
         }
         handleChatAck(msg);
      } else if (uri == 0x2620) {
         final MissedChatMessageBatchRes msg = new MissedChatMessageBatchRes();
         try {
            msg.unmarshall(data);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
         }
         handlePassedMsgRes(msg);
      }
   }

   /**
    * Sends a 0x1820 request and tracks it under uniqSession; if no 0x1920 response removes the
    * entry within Timeouts.sendTimeout, RouteSendTimeoutTask reports the timeout.
    */
   public void sendChat(int uniqSession, int uid, int appId, short flag) {
      ChatMsgAckV2 req = new ChatMsgAckV2();
      req.seqId = config.getAppId();
      req.toUid = uniqSession;
      req.fromUid = uid;
      req.appId = config.getUid();
      req.chatId = appId;
      req.flags = flag;

      PendingRequest pending = new PendingRequest();
      pending.seq = uniqSession;
      synchronized (pendingRequests) {
         pendingRequests.put(pending.seq, pending);
      }
      protoService.send(ProtoUtil.pack(0x1820, req));
      handler.postDelayed(new RouteSendTimeoutTask(this, uniqSession), Timeouts.sendTimeout);
   }

   public void sendMessage(long msgId, int uniqSession, int uid, int appId, short flag) {
      ChatMsgSendReq req = new ChatMsgSendReq();
      req.seqId = config.getAppId();
      req.toUid = uniqSession;
      req.fromUid = uid;
      req.appId = config.getUid();
      req.chatId = appId;
      req.flags = flag;
      // Send time in whole seconds, truncated: 5,250 ms becomes 5.
      req.extra = (int) (System.currentTimeMillis() / 1000);

      PendingRequest pending = new PendingRequest();
      pending.seq = uniqSession;
      synchronized (pendingRequests) {
         pendingRequests.put(pending.seq, pending);
      }

      // The message is marked pending before the send; SendTimeoutTask later calls flushPending
      // for the same msgId, whether or not a response arrived.
      chatSession.setPending(msgId, true);
      protoService.send(ProtoUtil.pack(0x2520, req));
      handler.postDelayed(new SendTimeoutTask(this, uniqSession, msgId), Timeouts.sendTimeout);
   }

   /**
    * Offline records are grouped and delivered on the handler thread by OfflineTextTask.
    */
   public void onOfflineMsgs(final List<Record> list) {
      handler.post(new OfflineTextTask(this, list));
   }

   /**
    * Holds only the key it is stored under; its presence in the map is what marks a request as
    * unanswered.
    */
   static class PendingRequest {
      int seq;
   }
}//end of class
