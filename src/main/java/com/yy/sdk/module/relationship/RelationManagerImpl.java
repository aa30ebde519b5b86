/*
 * Bridges relationship-profile calls from a service binder to the network connection: each public
 * request method builds a protocol packet, gives it a fresh sequence id, records it in
 * pendingRequests together with its callback and listener, schedules a timeout on the main handler
 * and sends it. Replies come back through onData, which picks a packet type by URI, decodes it and
 * calls the matching handle method. Each handler except the discover notify removes the pending
 * entry by sequence id, checks that the stored request has the expected type, updates local
 * storage or preferences on success and then reports to the stored listener or callback. Counts of
 * new recommendations and the completion rate are kept in preferences and announced to the app
 * with broadcasts.
 */
package com.yy.sdk.module.relationship;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.module.relationship.data.ContactInfoParser;
import com.yy.sdk.module.relationship.data.IndustryDomainStruct;
import com.yy.sdk.module.relationship.data.IndustryInfoStruct;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.module.relationship.data.SearchAdviceStruct;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.relationship.AppUidSeqPacket;
import com.yy.sdk.protocol.relationship.AppVersionResult;
import com.yy.sdk.protocol.relationship.ApplyPacket;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.CareerInfoListResponse;
import com.yy.sdk.protocol.relationship.CareerInfoPush;
import com.yy.sdk.protocol.relationship.DiscoverFetchPacket;
import com.yy.sdk.protocol.relationship.DiscoverFetchRequest;
import com.yy.sdk.protocol.relationship.DiscoverRequestPacket;
import com.yy.sdk.protocol.relationship.DiscoverRequirePacket;
import com.yy.sdk.protocol.relationship.ECInfoVer;
import com.yy.sdk.protocol.relationship.ECInfoVerPacket;
import com.yy.sdk.protocol.relationship.EduCareerInfoPacks;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.protocol.relationship.EducationInfoPush;
import com.yy.sdk.protocol.relationship.EducationInfoRes;
import com.yy.sdk.protocol.relationship.FlaggedPagedUidResponse;
import com.yy.sdk.protocol.relationship.GetIndustryListRes;
import com.yy.sdk.protocol.relationship.GetSnsCompleteInfoFeeReq;
import com.yy.sdk.protocol.relationship.GetSnsCompleteInfoFeeRes;
import com.yy.sdk.protocol.relationship.IndustryDictResponse;
import com.yy.sdk.protocol.relationship.IndustryLangInfo;
import com.yy.sdk.protocol.relationship.LangVersionInfo;
import com.yy.sdk.protocol.relationship.NameIntShortPacket;
import com.yy.sdk.protocol.relationship.NameShortPacket;
import com.yy.sdk.protocol.relationship.PagedUidResponse;
import com.yy.sdk.protocol.relationship.RecordResult;
import com.yy.sdk.protocol.relationship.RecordResultAck;
import com.yy.sdk.protocol.relationship.SearchAdvicePacket;
import com.yy.sdk.protocol.relationship.SearchInputPacket;
import com.yy.sdk.protocol.relationship.SeqIdPacket;
import com.yy.sdk.protocol.relationship.SeqOpFlagPacket;
import com.yy.sdk.protocol.relationship.SeqOpResPacket;
import com.yy.sdk.protocol.relationship.SeqResultRatePacket;
import com.yy.sdk.protocol.relationship.SeqTypeCountPacket;
import com.yy.sdk.protocol.relationship.StringMapPacket;
import com.yy.sdk.protocol.relationship.UidInfoListResponse;
import com.yy.sdk.protocol.relationship.UidInfoTotalResponse;
import com.yy.sdk.protocol.relationship.UidListPacket;
import com.yy.sdk.protocol.relationship.UidListRequest;
import com.yy.sdk.protocol.relationship.UidSeqVersion;
import com.yy.sdk.protocol.relationship.UidVersionPacket;
import com.yy.sdk.protocol.relationship.UserInfoMapResponse;
import com.yy.sdk.protocol.relationship.UserStringInfoRequest;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelationManagerImpl extends RelationManager.Stub implements PacketListener {
   /**
    * Prefix added to most log lines so this class's entries can be told apart under the shared
    * "lorlator-relation" tag.
    */
   static final String TAG = "[" + RelationManagerImpl.class.getSimpleName() + "]";
   /**
    * Receives SvcRequest events from the failure branches of the today, history and feed
    * recommendation handlers; no other path here pushes to it.
    */
   PushRouter statReporter;
   private AppConfig appConfig;
   private Connection pcsClient;
   private Context context;
   /**
    * Local writer for education, career and contact data; handlers only call it after a response
    * reports success.
    */
   private RelationDataWriter infoStore;
   /**
    * Requests awaiting a reply, keyed by sequence id; every read or write of this map synchronizes
    * on the map itself, since requests are added by binder calls and removed by the packet
    * listener.
    */
   final HashMap<Integer, RelationManagerImpl.PendingRequest> pendingRequests = new HashMap<>();
   /**
    * Main-thread handler on which registerRequest schedules one TimeoutTask per request.
    */
   private Handler handler = ThreadUtil.getMainHandler();
   /**
    * Zero means not yet seeded; nextSeqId seeds it on first use and whenever it has wrapped back
    * to zero.
    */
   private int seqCounter = 0;

   /**
    * Every response URI this class handles has to be registered here. A response whose URI is
    * missing from this list never reaches onData, and its request only ends through the timeout.
    */
   public RelationManagerImpl(Context context, AppConfig appConfig, Connection pcsClient, PushRouter statReporter) {
      this.context = context;
      this.appConfig = appConfig;
      this.pcsClient = pcsClient;
      this.statReporter = statReporter;
      // Built from the same context, so its writes go to the same app storage that
      // RelationContactDao and the preference helpers use here.
      this.infoStore = new RelationDataWriter(context);
      // All nineteen registrations pass this same object, so onData receives every one of these
      // URIs and must tell them apart by the uri argument.
      this.pcsClient.registerListener(564253, this);
      this.pcsClient.registerListener(564765, this);
      this.pcsClient.registerListener(565277, this);
      this.pcsClient.registerListener(565789, this);
      this.pcsClient.registerListener(566301, this);
      this.pcsClient.registerListener(566813, this);
      this.pcsClient.registerListener(567325, this);
      this.pcsClient.registerListener(567581, this);
      this.pcsClient.registerListener(569373, this);
      this.pcsClient.registerListener(569885, this);
      this.pcsClient.registerListener(570397, this);
      this.pcsClient.registerListener(540189, this);
      this.pcsClient.registerListener(540701, this);
      this.pcsClient.registerListener(572445, this);
      this.pcsClient.registerListener(572957, this);
      this.pcsClient.registerListener(573469, this);
      this.pcsClient.registerListener(573981, this);
      this.pcsClient.registerListener(574493, this);
      this.pcsClient.registerListener(583965, this);
   }

   @Override
   public void onData(int uri, ByteBuffer buffer, boolean hasHeader) {
      // Decoding assumes little-endian fields, so the order is set on the buffer before the header
      // or body is read.
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      // When a header is present it is consumed first so that unmarshall starts at the packet
      // body.
      if(hasHeader) {
         ProtoCodec.decodeHeader(buffer);
      }

      // A URI with no case falls to default and is dropped; a decode failure is printed and its
      // pending request is left in the map for the timeout task.
      switch(uri) {
      // Reply to addListener; the handler accepts result codes 0 and 1 as completion.
      case 540189: {
         GetSnsCompleteInfoFeeRes res = new GetSnsCompleteInfoFeeRes();
         try {
            res.unmarshall(buffer);
            this.handleGetSnsCompleteInfoFeeRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to getSnsCompleteRate, which has no caller callback of its own.
      case 540701: {
         SeqResultRatePacket res = new SeqResultRatePacket();
         try {
            res.unmarshall(buffer);
            this.handleGetSnsCompleteRateRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to attachCallbackEdu.
      case 564253: {
         EducationInfoRes res = new EducationInfoRes();
         try {
            res.unmarshall(buffer);
            this.handleGetEduInfoRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to pushStatus.
      case 564765: {
         RecordResultAck res = new RecordResultAck();
         try {
            res.unmarshall(buffer);
            this.handleUpdateEduInfoRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to attachListener.
      case 565277: {
         CareerInfoListResponse res = new CareerInfoListResponse();
         try {
            res.unmarshall(buffer);
            this.handleGetCareerInfoRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to pushMap.
      case 565789: {
         RecordResult res = new RecordResult();
         try {
            res.unmarshall(buffer);
            this.handleUpdateCareerInfoRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to registerListener.
      case 566301: {
         GetIndustryListRes res = new GetIndustryListRes();
         try {
            res.unmarshall(buffer);
            this.handleGetIndustryListRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to getIndustryDomains.
      case 566813: {
         IndustryDictResponse res = new IndustryDictResponse();
         try {
            res.unmarshall(buffer);
            this.handleGetIndustryDomainsRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to getUserExtraInfo.
      case 567325: {
         UserInfoMapResponse res = new UserInfoMapResponse();
         try {
            res.unmarshall(buffer);
            this.handleGetUserExtraInfoRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Not an answer to any request here; the server sends it on its own and the handler
      // acknowledges it with the same sequence id.
      case 567581: {
         SeqTypeCountPacket notify = new SeqTypeCountPacket();
         try {
            notify.unmarshall(buffer);
            this.handleSnsDiscoverNotify(notify);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to notifyPeer.
      case 569373: {
         UidInfoTotalResponse res = new UidInfoTotalResponse();
         try {
            res.unmarshall(buffer);
            this.handleSnsDiscoverRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to reportEvent.
      case 569885: {
         SearchAdvicePacket res = new SearchAdvicePacket();
         try {
            res.unmarshall(buffer);
            this.handleGetInputAdviceRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to applyChanges; the decoded AppVersionResult carries the version the listener
      // receives on success.
      case 570397: {
         AppVersionResult res = new AppVersionResult();
         res.unmarshall(buffer);
         this.handleUpdateUserExtraInfoRes(res);
         break;
      }
      // Reply to attachCallbackToday.
      case 572445: {
         PagedUidResponse res = new PagedUidResponse();
         try {
            res.unmarshall(buffer);
            this.handleTodayRecommendRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to attachCallbackHistory.
      case 572957: {
         FlaggedPagedUidResponse res = new FlaggedPagedUidResponse();
         try {
            res.unmarshall(buffer);
            this.handleHistoryRecommendRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to snsFeedRecommend.
      case 573469: {
         UidInfoListResponse res = new UidInfoListResponse();
         try {
            res.unmarshall(buffer);
            this.handleSnsFeedRecommendRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to publish.
      case 573981: {
         SeqOpResPacket res = new SeqOpResPacket();
         try {
            res.unmarshall(buffer);
            this.handleExcludeFeedRecommendRes(res);
         } catch (InvalidProtocolData e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to attachCallback; this case and the next catch any Exception rather than only
      // InvalidProtocolData.
      case 574493: {
         SeqOpFlagPacket res = new SeqOpFlagPacket();
         try {
            res.unmarshall(buffer);
            this.handleSnsHaveNewRecommentRes(res);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      }
      // Reply to batchPullUserECInfo.
      case 583965: {
         EduCareerInfoPacks res = new EduCareerInfoPacks();
         try {
            res.unmarshall(buffer);
            this.handleBatchPullUserECInfoRes(res);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      }
      default:
         break;
      }
   }

   /**
    * The first call returns the login timestamp, or the low 32 bits of the current time in
    * milliseconds when that timestamp is zero, and later calls add one: with loginTS 5000 the ids
    * are 5000, 5001, 5002. If incrementing ever yields 0, that 0 is returned and the next call
    * seeds again.
    */
   public int nextSeqId() {
      if(this.seqCounter == 0) {
         this.seqCounter = this.appConfig.getLoginInfo().loginTS;
         if(this.seqCounter == 0) {
            this.seqCounter = (int)System.currentTimeMillis();
         }
      } else {
         ++this.seqCounter;
      }

      return this.seqCounter;
   }

   /**
    * Returns null when the id was never registered or was already removed, which makes each
    * handler ignore a duplicate or late reply.
    */
   private PendingRequest removePendingRequest(int seqId) {
      synchronized(this.pendingRequests) {
         return this.pendingRequests.remove(Integer.valueOf(seqId));
      }
   }

   /**
    * Asks for a user's career records newer than the given version; the reply is handled by
    * handleGetCareerInfoRes, which needs the stored UidVersionPacket to compare versions.
    */
   @Override
   public void attachListener(int uid, int version, ServiceCallback3 callback) throws RemoteException {
      UidVersionPacket req = new UidVersionPacket();
      req.uid = uid;
      req.seqId = this.nextSeqId();
      req.version = version;
      BaseLogger.i("lorlator-relation", TAG + "getCareerInfo, PCS_AppGetCareerInfoReq = " + req.toString());
      // The request is registered before it is sent, so a reply that arrives right after send
      // already finds its entry.
      this.registerRequest(req.seqId, req, callback, null, "getCareerInfo");
      // The first URI is what the request is encoded with; the second is the reply URI that onData
      // routes to handleGetCareerInfoRes.
      this.pcsClient.send(ProtoCodec.encode(565021, req), 565277);
   }

   /**
    * Matches a career reply to its request, refreshes the stored work experiences for the reply's
    * uid, and reports success or failure to the ServiceCallback3.
    */
   private void handleGetCareerInfoRes(CareerInfoListResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetCareerInfoRes PCS_AppGetCarrerInfoRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      // The type check also guards against a sequence id that was reused by a request of another
      // kind.
      if(pending != null && pending.request instanceof UidVersionPacket) {
         UidVersionPacket originalReq = FileUtil2.copy(pending.request, UidVersionPacket.class);
         if(res.result == 0) {
            BaseLogger.i("lorlator-relation", "handleGetCareerInfoRes originalReq.version = " + originalReq.version + ", res.version = " + res.version);
            // A newer server version replaces the local set: asked with version 3 and answered
            // with 5, the old rows for the uid are deleted before saving; with equal versions,
            // rows are saved without deleting.
            if(originalReq.version < res.version) {
               RelationContactDao.deleteWorkExperiencesByUid(this.context, res.uid);
            }

            this.infoStore.saveWorkExperiences(res);
            // The new version is recorded after saving, so the next call can send it as the known
            // version.
            RelationContactDao.updateRelationData2(this.context, res.uid, res.version);
         }

         // Reached for both success and failure; any nonzero result becomes failure code 1.
         this.notifyCallbackResult(res.result, pending);
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetCareerInfoRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Education counterpart of attachListener, using a UidSeqVersion request that
    * handleGetEduInfoRes checks for.
    */
   @Override
   public void attachCallbackEdu(int uid, int version, ServiceCallback3 callback) throws RemoteException {
      UidSeqVersion req = new UidSeqVersion();
      req.uid = uid;
      req.seqId = this.nextSeqId();
      req.version = version;
      BaseLogger.i("lorlator-relation", TAG + "getEduInfo, PCS_AppGetEduInfoReq = " + req.toString());
      this.registerRequest(req.seqId, req, callback, null, "getEduInfo");
      this.pcsClient.send(ProtoCodec.encode(563997, req), 564253);
   }

   /**
    * Same steps as handleGetCareerInfoRes, but for education rows and their separate version slot.
    */
   private void handleGetEduInfoRes(EducationInfoRes res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetEduInfoRes PCS_AppGetEduInfoRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof UidSeqVersion) {
         UidSeqVersion originalReq = FileUtil2.copy(pending.request, UidSeqVersion.class);
         if(res.result == 0) {
            BaseLogger.i("lorlator-relation", "handleGetEduInfoRes originalReq.version = " + originalReq.version + ", res.version = " + res.version);
            // Example: a request at version 2 answered with version 4 clears the uid's education
            // rows before the new ones are saved.
            if(originalReq.version < res.version) {
               RelationContactDao.deleteEducationsByUid(this.context, res.uid);
            }

            this.infoStore.saveEducations(res);
            RelationContactDao.updateRelationData1(this.context, res.uid, res.version);
         }

         this.notifyCallbackResult(res.result, pending);
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetEduInfoRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Sends a career change for the current user; op selects what happens locally once the server
    * accepts it (0 saves one record, 1 saves the whole map, 2 deletes by data id).
    */
   @Override
   public void pushMap(byte op, int recId, Map careerInfos, ServiceCallback listener) throws RemoteException {
      CareerInfoPush req = new CareerInfoPush();
      req.seqId = this.nextSeqId();
      req.op = op;
      req.recId = recId;
      req.careerInfos = careerInfos;
      BaseLogger.i("lorlator-relation", TAG + "updateCareerInfo, PCS_AppUpdateCareerInfoReq = " + req.toString());
      // No ServiceCallback3 is registered; the outcome goes to the ServiceCallback through
      // dispatchResultCode.
      this.registerRequest(req.seqId, req, null, listener, "updateCareerInfo");
      this.pcsClient.send(ProtoCodec.encode(565533, req), 565789);
   }

   /**
    * On success, applies the change kept in the original request to local storage, then reports
    * the result and data id to the listener.
    */
   private void handleUpdateCareerInfoRes(RecordResult res) {
      BaseLogger.i("lorlator-relation", TAG + " handleUpdateCareerInfoRes PCS_AppUpdateCareerInfoRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof CareerInfoPush) {
         if(res.result == 0) {
            CareerInfoPush req = (CareerInfoPush)pending.request;
            // The server's data id is stamped on each record in the request's map before any of
            // them is saved, so the saved rows carry the id the server assigned.
            if(req.careerInfos != null) {
               Iterator<CareerInfo> iterator = req.careerInfos.values().iterator();
               while(iterator.hasNext()) {
                  iterator.next().dataId = res.dataId;
               }
            }

            // The career version is updated for the logged-in uid, because updates only ever
            // concern the current user's own records.
            RelationContactDao.updateRelationData2(this.context, this.appConfig.getUid(), res.version);
            switch(req.op) {
            case 0: {
               Iterator<CareerInfo> iterator;
               CareerInfo info;
               // Op 0 stores just the first value of the map; an empty or null map stores nothing.
               if(req.careerInfos != null && req.careerInfos.values() != null && (iterator = req.careerInfos.values().iterator()).hasNext()) {
                  info = iterator.next();
               } else {
                  info = null;
               }

               if(info != null) {
                  this.infoStore.saveWorkExperience(this.appConfig.getUid(), info);
               }
               break;
            }
            case 1:
               this.infoStore.saveWorkExperienceMap(this.appConfig.getUid(), req.careerInfos);
               break;
            case 2:
               // Deletion uses the id from the reply, not a value from the request map.
               this.infoStore.deleteWorkExperiences(res.dataId);
               break;
            default:
               break;
            }
         }

         // Called whether or not storage was touched; on failure the listener gets the server's
         // code unchanged.
         this.dispatchResultCode(res.result, res.dataId, pending);
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleUpdateCareerInfoRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Education counterpart of pushMap, with the same op meanings handled in
    * handleUpdateEduInfoRes.
    */
   @Override
   public void pushStatus(byte op, int recId, Map educationInfos, ServiceCallback listener) throws RemoteException {
      EducationInfoPush req = new EducationInfoPush();
      req.seqId = this.nextSeqId();
      req.op = op;
      req.recId = recId;
      req.educationInfos = educationInfos;
      BaseLogger.i("lorlator-relation", TAG + "updateEduInfo, PCS_AppUpdateEduInfoReq = " + req.toString());
      this.registerRequest(req.seqId, req, null, listener, "updateEduInfo");
      this.pcsClient.send(ProtoCodec.encode(564509, req), 564765);
   }

   /**
    * Mirrors handleUpdateCareerInfoRes for education records, writing the education version slot
    * and education rows.
    */
   private void handleUpdateEduInfoRes(RecordResultAck res) {
      BaseLogger.i("lorlator-relation", TAG + " handleUpdateEduInfoRes PCS_AppUpdateEduInfoRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof EducationInfoPush) {
         if(res.result == 0) {
            EducationInfoPush req = (EducationInfoPush)pending.request;
            if(req.educationInfos != null) {
               Iterator<EducationInfo> iterator = req.educationInfos.values().iterator();
               while(iterator.hasNext()) {
                  iterator.next().dataId = res.dataId;
               }
            }

            RelationContactDao.updateRelationData1(this.context, this.appConfig.getUid(), res.version);
            switch(req.op) {
            case 0: {
               Iterator<EducationInfo> iterator;
               EducationInfo info;
               // Like the career case, only the first map value is stored for op 0.
               if(req.educationInfos != null && req.educationInfos.values() != null && (iterator = req.educationInfos.values().iterator()).hasNext()) {
                  info = iterator.next();
               } else {
                  info = null;
               }

               if(info != null) {
                  this.infoStore.saveEducation(this.appConfig.getUid(), info);
               }
               break;
            }
            case 1:
               this.infoStore.saveEducationMap(this.appConfig.getUid(), req.educationInfos);
               break;
            case 2:
               this.infoStore.deleteEducations(res.dataId);
               break;
            default:
               break;
            }
         }

         this.dispatchResultCode(res.result, res.dataId, pending);
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleUpdateEduInfoRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Requests the domains of one industry in a language; the reply goes to the
    * GetIndustryDomainsListener stored as the pending listener.
    */
   @Override
   public void getIndustryDomains(int industryId, int lang, int version, GetIndustryDomainsListener listener) throws RemoteException {
      IndustryLangInfo req = new IndustryLangInfo();
      req.seqId = this.nextSeqId();
      req.industryId = industryId;
      // The language is truncated to 16 bits, so 70000 would be sent as 4464.
      req.lang = (short)lang;
      req.version = version;
      BaseLogger.i("lorlator-relation", TAG + "getIndustryDomains, PCS_GetIndustryDomainsReq = " + req.toString());
      // The listener is stored twice: wrapped as the ServiceCallback3 and raw as the listener,
      // which the reply handler uses.
      ExtraInfoCallbackK callback = new ExtraInfoCallbackK(this, listener);
      this.registerRequest(req.seqId, req, callback, listener, "getIndustryDomains");
      this.pcsClient.send(ProtoCodec.encode(566557, req), 566813);
   }

   /**
    * Turns the reply's id-to-packet map into IndustryDomainStruct entries and hands them to the
    * listener together with the industry, language and version echoed by the server.
    */
   private void handleGetIndustryDomainsRes(IndustryDictResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetIndustryDomainsRes PCS_GetIndustryDomainsRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof IndustryLangInfo) {
         if(pending.listener != null && pending.listener instanceof GetIndustryDomainsListener) {
            GetIndustryDomainsListener listener = (GetIndustryDomainsListener)pending.listener;
            if(res.result == 0) {
               // A success reply with a null map reaches neither onDomainList nor onFailed.
               if(res.dicts != null) {
                  List<IndustryDomainStruct> list = new ArrayList<>();
                  for(Map.Entry<Integer, NameShortPacket> entry : res.dicts.entrySet()) {
                     IndustryDomainStruct struct = new IndustryDomainStruct();
                     NameShortPacket value = entry.getValue();
                     // The map key becomes the domain id; the packet's name and short value become
                     // name and sortKey.
                     struct.id = entry.getKey().intValue();
                     struct.name = value.name;
                     struct.sortKey = value.value;
                     list.add(struct);
                  }

                  try {
                     listener.onDomainList(res.industryId, list, res.lang, res.version);
                  } catch (RemoteException e) {
                     e.printStackTrace();
                  }
               }
            } else {
               // Any nonzero server result is reported as 1; the actual code is not passed on.
               try {
                  listener.onFailed(1);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetIndustryDomainsRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Requests the whole industry list for a language and known version; handled by
    * handleGetIndustryListRes.
    */
   @Override
   public void registerListener(int version, int lang, GetIndustryListListener listener) throws RemoteException {
      LangVersionInfo req = new LangVersionInfo();
      req.seqId = this.nextSeqId();
      req.version = version;
      req.lang = (short)lang;
      BaseLogger.i("lorlator-relation", TAG + "getIndustryList PCS_GetIndustryListReq: " + req.toString());
      SnsCallbackQ callback = new SnsCallbackQ(this, listener);
      this.registerRequest(req.seqId, req, callback, listener, "getIndustryList");
      this.pcsClient.send(ProtoCodec.encode(566045, req), 566301);
   }

   /**
    * Fetches a page of today's recommendations; handleTodayRecommendRes later reads fetchCount
    * back from this request.
    */
   @Override
   public void attachCallbackToday(byte discoverType, int startNum, int fetchCount, byte requireUinfo, GetTodayRecommendListener listener) throws RemoteException {
      DiscoverFetchRequest req = new DiscoverFetchRequest();
      req.discoverType = discoverType;
      req.startNum = startNum;
      req.fetchCount = fetchCount;
      req.requireUinfo = requireUinfo;
      req.seqId = this.nextSeqId();
      BaseLogger.i("lorlator-relation", TAG + "snsTodayRecommend, req = " + req.toString());
      // Connection state is sampled before sending and handed to the callback along with the
      // listener.
      boolean connected = this.pcsClient.isConnected();
      NotifyingCallbackR callback = new NotifyingCallbackR(this, listener, connected);
      this.registerRequest(req.seqId, req, callback, listener, "snsTodayRecommend");
      this.pcsClient.send(ProtoCodec.encode(572189, req), 572445);
   }

   /**
    * Fetches a page of past recommendations; the flag is also checked by the reply handler to
    * decide on local storage.
    */
   @Override
   public void attachCallbackHistory(byte discoverType, int startNum, int fetchCount, byte requireUinfo, byte flag, GetHistoryRecommendListener listener) throws RemoteException {
      DiscoverFetchPacket req = new DiscoverFetchPacket();
      req.discoverType = discoverType;
      req.startNum = startNum;
      req.fetchCount = fetchCount;
      req.requireUinfo = requireUinfo;
      req.flag = flag;
      req.seqId = this.nextSeqId();
      BaseLogger.i("lorlator-relation", TAG + "snsHistoryRecommend, req = " + req.toString());
      boolean connected = this.pcsClient.isConnected();
      NotifyingCallbackS callback = new NotifyingCallbackS(this, listener, connected);
      this.registerRequest(req.seqId, req, callback, listener, "snsHistoryRecommend");
      this.pcsClient.send(ProtoCodec.encode(572701, req), 572957);
   }

   /**
    * Requests discover results; enabled is kept on the request so the reply handler can decide
    * whether to apply deletions locally.
    */
   @Override
   public void notifyPeer(byte discoverType, int startNum, int fetchCount, byte requireUinfo, SnsDiscoverListener listener, boolean enabled) throws RemoteException {
      DiscoverRequestPacket req = new DiscoverRequestPacket();
      req.discoverType = discoverType;
      req.startNum = startNum;
      req.fetchCount = fetchCount;
      req.requireUinfo = requireUinfo;
      req.seqId = this.nextSeqId();
      req.enabled = enabled;
      BaseLogger.i("lorlator-relation", TAG + "snsDiscover, req = " + req.toString());
      SnsCallbackT callback = new SnsCallbackT(this, listener);
      this.registerRequest(req.seqId, req, callback, listener, "snsDiscover");
      this.pcsClient.send(ProtoCodec.encode(569117, req), 569373);
   }

   /**
    * Requests feed recommendations; the reply is counted by the number of parsed entries, not by a
    * server total.
    */
   @Override
   public void snsFeedRecommend(byte discoverType, byte requireUinfo, SnsDiscoverListener listener) throws RemoteException {
      DiscoverRequirePacket req = new DiscoverRequirePacket();
      req.discoverType = discoverType;
      req.requireUinfo = requireUinfo;
      req.seqId = this.nextSeqId();
      BaseLogger.i("lorlator-relation", TAG + "snsFeedRecommend, req = " + req.toString());
      boolean connected = this.pcsClient.isConnected();
      FeedRecommendCallback callback = new FeedRecommendCallback(this, listener, connected);
      this.registerRequest(req.seqId, req, callback, listener, "snsFeedRecommend");
      this.pcsClient.send(ProtoCodec.encode(573213, req), 573469);
   }

   /**
    * Sends a one-uid exclusion list, with discoverType carried in the packet's opRes field; only a
    * ServiceCallback3 is told the result.
    */
   @Override
   public void publish(byte discoverType, int uid, ServiceCallback3 callback) throws RemoteException {
      UidListPacket req = new UidListPacket();
      req.opRes = discoverType;
      req.uids.add(Integer.valueOf(uid));
      req.seqId = this.nextSeqId();
      BaseLogger.i("lorlator-relation", TAG + "excludeFeedRecommend, req = discoverType:" + discoverType);
      this.registerRequest(req.seqId, req, callback, null, "excludeFeedRecommend");
      this.pcsClient.send(ProtoCodec.encode(573725, req), 573981);
   }

   /**
    * Both arrays must be non-null, as they are walked with for-each; their items are copied into
    * the request in order.
    */
   @Override
   public void getUserExtraInfo(int[] uids, String[] infoKeys, GetUserExtraInfoListener listener) throws RemoteException {
      UidListRequest req = new UidListRequest();
      req.uid = this.appConfig.getUid();
      req.appId = this.appConfig.getAppId();
      req.seqId = this.nextSeqId();
      for(int uid : uids) {
         req.uids.add(Integer.valueOf(uid));
      }

      for(String key : infoKeys) {
         req.infoKeys.add(key);
      }

      BaseLogger.i("lorlator-relation", TAG + "getUserExtraInfo, req = " + req.toString());
      RelationForwardingCallback callback = new RelationForwardingCallback(this, listener);
      this.registerRequest(req.seqId, req, callback, listener, "getUserExtraInfo");
      this.pcsClient.send(ProtoCodec.encode(567069, req), 567325);
   }

   /**
    * Sends the current user's string info map; handleUpdateUserExtraInfoRes reports to both the
    * listener and the callback.
    */
   @Override
   public void applyChanges(Map uinfos, UpdateUserExtraInfoListener listener) throws RemoteException {
      UserStringInfoRequest req = new UserStringInfoRequest();
      req.uid = this.appConfig.getUid();
      req.appId = this.appConfig.getAppId();
      req.seqId = this.nextSeqId();
      req.uinfos = uinfos;
      BaseLogger.i("lorlator-relation", TAG + "updateUserExtraInfo, req = " + req.toString());
      RelationSecondaryCallback callback = new RelationSecondaryCallback(this, listener);
      this.registerRequest(req.seqId, req, callback, listener, "updateUserExtraInfo");
      this.pcsClient.send(ProtoCodec.encode(570141, req), 570397);
   }

   /**
    * Asks for input suggestions; type and input are also given to the callback so it can tell the
    * caller which query it answers.
    */
   @Override
   public void reportEvent(int type, String input, byte eduLevel, String extra, SearchAdviceListener listener) throws RemoteException {
      SearchInputPacket req = new SearchInputPacket();
      req.type = type;
      req.input = input;
      req.seqId = this.nextSeqId();
      req.eduLevel = eduLevel;
      req.extra = extra;
      BaseLogger.i("lorlator-relation", TAG + "getInputAdvice, req = " + req.toString());
      RelationResultCallback callback = new RelationResultCallback(this, listener, type, input);
      this.registerRequest(req.seqId, req, callback, listener, "getInputAdvice");
      this.pcsClient.send(ProtoCodec.encode(569629, req), 569885);
   }

   /**
    * Asks for the fee of completing profile info; the fee type is echoed back to the listener from
    * this request.
    */
   @Override
   public void addListener(int feeType, GetSnsCompleteInfoFeeListener listener) throws RemoteException {
      GetSnsCompleteInfoFeeReq req = new GetSnsCompleteInfoFeeReq();
      req.appId = this.appConfig.getAppId();
      req.uid = this.appConfig.getUid();
      req.seqId = this.nextSeqId();
      req.feeType = feeType;
      BaseLogger.i("lorlator-relation", TAG + "getSnsCompleteInfoFee, req = " + req.toString());
      ExtraInfoCallbackL callback = new ExtraInfoCallbackL(this, listener);
      this.registerRequest(req.seqId, req, callback, listener, "getSnsCompleteInfoFee");
      this.pcsClient.send(ProtoCodec.encode(539933, req), 540189);
   }

   /**
    * No caller is notified directly; the reply updates saved user data and announces the rate by
    * broadcast.
    */
   @Override
   public void getSnsCompleteRate() throws RemoteException {
      AppUidSeqPacket req = new AppUidSeqPacket();
      req.appId = this.appConfig.getAppId();
      req.uid = this.appConfig.getUid();
      req.seqId = this.nextSeqId();
      BaseLogger.i("lorlator-relation", TAG + "getSnsCompleteRate PCS_GetSnsCompleteRateReq, req = " + req.toString());
      EmptyCallback callback = new EmptyCallback(this);
      this.registerRequest(req.seqId, req, callback, null, "getSnsCompleteRate");
      this.pcsClient.send(ProtoCodec.encode(540445, req), 540701);
   }

   /**
    * Keys are the fixed prefix plus the id, so id 3 reads "key_relation_friend_refresh_v23"; 1 is
    * passed as the read default.
    */
   @Override
   public int queryCount(int id) throws RemoteException {
      return RelationCountPrefs.readIntPref(this.context, "key_relation_friend_refresh_v2" + id, 1);
   }

   /**
    * Writes under the same per-id key that queryCount reads.
    */
   @Override
   public void updateCount(int id, int value) throws RemoteException {
      RelationCountPrefs.writeIntPrefIfChanged(this.context, "key_relation_friend_refresh_v2" + id, value, 1);
   }

   /**
    * Stores 0 under the per-id key.
    */
   @Override
   public void resetCount(int id) throws RemoteException {
      RelationCountPrefs.writeIntPrefIfChanged(this.context, "key_relation_friend_refresh_v2" + id, 0, 1);
   }

   /**
    * Turns the reply's id-to-entry map into IndustryInfoStruct items; the logged sequence id is
    * shown unsigned, so -1 prints as 4294967295.
    */
   private void handleGetIndustryListRes(GetIndustryListRes res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetIndustryListRes PCS_GetIndustryListRes seq:" + (res.seqId & 0xffffffffL) + " uri:566301" + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof LangVersionInfo) {
         if(pending.listener != null && pending.listener instanceof GetIndustryListListener) {
            GetIndustryListListener listener = (GetIndustryListListener)pending.listener;
            if(res.result == 0) {
               if(res.dicts != null) {
                  List<IndustryInfoStruct> list = new ArrayList<>();
                  for(Map.Entry<Integer, NameIntShortPacket> entry : res.dicts.entrySet()) {
                     NameIntShortPacket value = entry.getValue();
                     IndustryInfoStruct struct = new IndustryInfoStruct();
                     struct.id = entry.getKey().intValue();
                     struct.name = value.name;
                     // Each entry carries its own version in the int field and its sort key in the
                     // short field.
                     struct.version = value.intValue;
                     struct.sortKey = value.shortValue;
                     list.add(struct);
                  }

                  try {
                     listener.onIndustryList(res.version, list, res.lang);
                  } catch (RemoteException e) {
                     e.printStackTrace();
                  }
               }
            } else {
               // As with domains, any failure is passed to the listener as 1, and the real code
               // only appears in the log.
               try {
                  listener.onFailed(1);
                  BaseLogger.i("lorlator-relation", "GetIndustryList failed, code:" + res.result);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetIndustryListRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Reports to the UpdateUserExtraInfoListener and then to the ServiceCallback3, so both hear of
    * the same outcome.
    */
   private void handleUpdateUserExtraInfoRes(AppVersionResult res) {
      BaseLogger.i("lorlator-relation", TAG + " handleUpdateUserExtraInfoResURI PCS_AppUpdateUserExtraInfoRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof UserStringInfoRequest) {
         if(pending.listener instanceof UpdateUserExtraInfoListener) {
            UpdateUserExtraInfoListener listener = (UpdateUserExtraInfoListener)pending.listener;
            if(res.result == 0) {
               try {
                  listener.onExtraInfoUpdated(res.version);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            } else {
               try {
                  listener.onExtraInfoFailed(res.result);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            }
         }

         // Runs even if the listener was of another type, since notifyCallbackResult only looks at
         // the callback.
         this.notifyCallbackResult(res.result, pending);
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleUpdateUserExtraInfoResURI return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Passes the suggestion list to the listener with true and 0, together with the type and input
    * echoed in the reply; no result field is read here.
    */
   private void handleGetInputAdviceRes(SearchAdvicePacket res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetInputAdviceRes PCS_InputAdviceRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof SearchInputPacket) {
         if(pending.listener != null && pending.listener instanceof SearchAdviceListener) {
            SearchAdviceListener listener = (SearchAdviceListener)pending.listener;
            List<SearchAdviceStruct> list = res.getAdviceList();
            try {
               listener.onSearchAdvice(true, 0, res.type, res.input, list);
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetInputAdviceRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * On success, builds contact structs for the returned uids, gives them to the listener and then
    * applies them locally as daily-new contacts.
    */
   private void handleTodayRecommendRes(PagedUidResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleTodayRecommendRes PCS_SnsTodayRecommendRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof DiscoverFetchRequest) {
         if(pending.listener != null && pending.listener instanceof GetTodayRecommendListener) {
            GetTodayRecommendListener listener = (GetTodayRecommendListener)pending.listener;
            if(res.opRes == 0) {
               try {
                  DiscoverFetchRequest req = (DiscoverFetchRequest)pending.request;
                  ArrayList<RelationSnsContactStruct> list = new ArrayList<>();
                  // A uid without an info entry is skipped, so the list can be shorter than
                  // res.uids: 5 uids with 3 info entries give 3 structs while all 5 uids go to the
                  // listener.
                  for(Integer uid : res.uids) {
                     StringMapPacket info = res.uinfos.get(uid);
                     if(info != null) {
                        RelationSnsContactStruct struct = ContactInfoParser.parseContactInfo(uid.intValue(), info);
                        // Marks these entries as today's recommendations; the history handler sets
                        // 0 instead.
                        struct.isDailyNew = 1;
                        list.add(struct);
                     }
                  }

                  // The listener is told before local storage changes; if that call throws
                  // RemoteException, applyDailyNewContacts is skipped.
                  listener.onRecommendResult(res.totalCount, res.nextStartNum, res.uids, list, req.fetchCount);
                  this.infoStore.applyDailyNewContacts(this.context, list, req);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            } else {
               try {
                  // The stat event carries the request URI and the server's code.
                  listener.onError(res.opRes);
                  SvcRequest event = new SvcRequest(14, 2, 572189, res.opRes);
                  this.statReporter.push(event);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }

               BaseLogger.i("lorlator-relation", "handleTodayRecommendRes failed, code:" + res.opRes);
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleTodayRecommendRes return for seqId(" + res.seqId + ") not find. [" + this + "]");
      }
   }

   /**
    * Same shape as the today handler, with the extra flag passed to the listener.
    */
   private void handleHistoryRecommendRes(FlaggedPagedUidResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleHistoryRecommendRes PCS_SnsHistoryRecommendRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof DiscoverFetchPacket) {
         if(pending.listener != null && pending.listener instanceof GetHistoryRecommendListener) {
            GetHistoryRecommendListener listener = (GetHistoryRecommendListener)pending.listener;
            if(res.opRes == 0) {
               try {
                  DiscoverFetchPacket req = (DiscoverFetchPacket)pending.request;
                  ArrayList<RelationSnsContactStruct> list = new ArrayList<>();
                  for(Integer uid : res.uids) {
                     StringMapPacket info = res.uinfos.get(uid);
                     if(info != null) {
                        RelationSnsContactStruct struct = ContactInfoParser.parseContactInfo(uid.intValue(), info);
                        struct.isDailyNew = 0;
                        list.add(struct);
                     }
                  }

                  listener.onRecommendList(res.totalCount, res.nextStartNum, res.flag, res.uids, list, req.fetchCount);
                  // Local storage is only updated for requests sent with flag 0.
                  if(req.flag == 0) {
                     this.infoStore.applyDailyOldContacts(this.context, list, req);
                  }
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            } else {
               try {
                  listener.onFailed(res.opRes);
                  SvcRequest event = new SvcRequest(14, 2, 572701, res.opRes);
                  this.statReporter.push(event);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }

               BaseLogger.i("lorlator-relation", "handleHistoryRecommendRes failed, code:" + res.opRes);
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleHistoryRecommendRes return for seqId(" + res.seqId + ") not find. [" + this + "]");
      }
   }

   /**
    * Counts only the entries that parsed, so the total passed is list.size() and matches the list
    * handed over.
    */
   private void handleSnsFeedRecommendRes(UidInfoListResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleSnsFeedRecommendRes PCS_SnsFeedRecommendRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof DiscoverRequirePacket) {
         if(pending.listener != null && pending.listener instanceof SnsDiscoverListener) {
            SnsDiscoverListener listener = (SnsDiscoverListener)pending.listener;
            if(res.opRes == 0) {
               try {
                  ArrayList<RelationSnsContactStruct> list = new ArrayList<>();
                  for(Integer uid : res.uids) {
                     StringMapPacket info = res.uinfos.get(uid);
                     if(info != null) {
                        list.add(ContactInfoParser.parseContactInfo(uid.intValue(), info));
                     }
                  }

                  listener.onSnsDiscoverResult(0, res.uids, list, list.size());
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            } else {
               try {
                  listener.onSnsDiscoverFailed(res.opRes);
                  // Failure is reported to the listener and then recorded with the request URI and
                  // code.
                  SvcRequest event = new SvcRequest(14, 2, 573213, res.opRes);
                  this.statReporter.push(event);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }

               BaseLogger.i("lorlator-relation", "handleSnsFeedRecommendRes failed, code:" + res.opRes);
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " PCS_SnsFeedRecommendReq return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * On success, passes the server total and the parsed contacts, then applies contact deletions
    * locally if the request asked for it.
    */
   private void handleSnsDiscoverRes(UidInfoTotalResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleSnsDiscoverRes PCS_SnsDiscoverRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof DiscoverRequestPacket) {
         if(pending.listener != null && pending.listener instanceof SnsDiscoverListener) {
            SnsDiscoverListener listener = (SnsDiscoverListener)pending.listener;
            if(res.opRes == 0) {
               try {
                  DiscoverRequestPacket req = (DiscoverRequestPacket)pending.request;
                  ArrayList<RelationSnsContactStruct> list = new ArrayList<>();
                  for(Integer uid : res.uids) {
                     StringMapPacket info = res.uinfos.get(uid);
                     if(info != null) {
                        list.add(ContactInfoParser.parseContactInfo(uid.intValue(), info));
                     }
                  }

                  listener.onSnsDiscoverResult(res.totalCount, res.uids, list, req.fetchCount);
                  // Same ordering as the other handlers: a listener call that throws skips this
                  // step.
                  if(req.enabled) {
                     this.infoStore.applyContactDelete(this.context, list, req);
                  }
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            } else {
               // Unlike the today, history and feed paths, this failure sends no stat event.
               try {
                  listener.onSnsDiscoverFailed(res.opRes);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }

               BaseLogger.i("lorlator-relation", "handleSnsDiscoverRes failed, code:" + res.opRes);
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleSnsDiscoverRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Handles a server-initiated change in unread discover count; there is no pending entry for it.
    */
   private void handleSnsDiscoverNotify(SeqTypeCountPacket notify) {
      BaseLogger.i("lorlator-relation", TAG + " handleSnsDiscoverNofity PCS_SnsDiscoverNotify " + notify.toString());
      SeqIdPacket ack = new SeqIdPacket();
      ack.seqId = notify.seqId;
      // The ack reuses the notify's sequence id and is sent without a reply URI, before anything
      // local is changed.
      this.pcsClient.send(ProtoCodec.encode(567837, ack));
      BaseLogger.i("lorlator-relation", TAG + " send PCS_SnsDiscoverNotifyAck " + ack.toString());
      Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_DISCOVER_UNREAD_CHANGE");
      // The count is saved and the intent filled in the same call, then the intent is broadcast.
      RelationCountPrefs.saveRelationCount(this.context, notify.type, notify.newCount, intent);
      this.context.sendBroadcast(intent);
      BaseLogger.i("lorlator-relation", TAG + " handleSnsDiscoverNofity PCS_SnsDiscoverNotify finish");
   }

   /**
    * Parses every entry of the reply's uid-to-info map without checking a result code and gives
    * the list to the listener.
    */
   private void handleGetUserExtraInfoRes(UserInfoMapResponse res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetUserExtraInfoRes PCS_AppGetUserExtraInfoRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof UidListRequest) {
         if(pending.listener != null && pending.listener instanceof GetUserExtraInfoListener) {
            GetUserExtraInfoListener listener = (GetUserExtraInfoListener)pending.listener;
            try {
               ArrayList<RelationSnsContactStruct> list = new ArrayList<>();
               for(Map.Entry<Integer, StringMapPacket> entry : res.userInfos.entrySet()) {
                  list.add(ContactInfoParser.parseContactInfo(entry.getKey().intValue(), entry.getValue()));
               }

               listener.onExtraInfo(list);
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetUserExtraInfoRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Result codes 0 and 1 both count as completion: the fee is stored and the listener gets the
    * request's fee type, the code and the fee; any other code goes to onFailed.
    */
   private void handleGetSnsCompleteInfoFeeRes(GetSnsCompleteInfoFeeRes res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetSnsCompleteInfoFeeRes PCS_GetSnsCompleteInfoFeeRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof GetSnsCompleteInfoFeeReq) {
         if(pending.listener != null && pending.listener instanceof GetSnsCompleteInfoFeeListener) {
            GetSnsCompleteInfoFeeListener listener = (GetSnsCompleteInfoFeeListener)pending.listener;
            GetSnsCompleteInfoFeeReq req = (GetSnsCompleteInfoFeeReq)pending.request;
            if(res.result != 0 && res.result != 1) {
               try {
                  listener.onFailed(res.result);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            } else {
               // The stored fee key is shared with other readers of the same preference, so it
               // follows the latest reply.
               RelationCountPrefs.writeIntPrefIfChanged(this.context, "key_all_info_complete_charge_fee", res.fee, 0);
               try {
                  listener.onComplete(req.feeType, res.result, res.fee);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            }
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetSnsCompleteInfoFeeRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Saves the completion rate into user data and broadcasts it; no listener or callback is
    * called.
    */
   private void handleGetSnsCompleteRateRes(SeqResultRatePacket res) {
      BaseLogger.i("lorlator-relation", TAG + " handleGetSnsCompleteRateRes PCS_GetSnsCompleteRateRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof AppUidSeqPacket) {
         // The time is written for any matched reply, failed or not, so getTime reflects the last
         // answer rather than the last success.
         RelationCountPrefs.writeLongPref(this.context, "key_complete_rate_time_span", System.currentTimeMillis());
         if(res.result == 0) {
            AppUserData userData = this.appConfig.getUserData();
            userData.completeRate = res.rate;
            userData.save();
            Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_COMPLETE_RATE_CHANGE");
            intent.putExtra("key_personal_info_complete_rate", res.rate);
            this.context.sendBroadcast(intent);
         }
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleGetSnsCompleteRateRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * Forwards the outcome to the ServiceCallback3 only; nothing is stored locally.
    */
   private void handleExcludeFeedRecommendRes(SeqOpResPacket res) {
      BaseLogger.i("lorlator-relation", TAG + " handleExcludeFeedRecommendRes PCS_SnsExcludeFeedRecommendRes " + res.toString());
      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof UidListPacket) {
         this.notifyCallbackResult(res.opRes, pending);
      } else {
         BaseLogger.i("lorlator-relation", TAG + " handleExcludeFeedRecommendRes return for seqId(" + res.seqId + ") not find.");
      }
   }

   /**
    * The single place where pending entries are created; callback and listener may each be null
    * depending on the caller.
    */
   private void registerRequest(int seqId, Object request, ServiceCallback3 callback, Object listener, String name) {
      RelationManagerImpl.PendingRequest pending = new RelationManagerImpl.PendingRequest();
      pending.seqId = seqId;
      pending.request = request;
      pending.callback = callback;
      pending.listener = listener;
      synchronized(this.pendingRequests) {
         this.pendingRequests.put(pending.seqId, pending);
      }

      // The timeout task gets the sequence id and a name for logs; it is posted for every request,
      // including ones answered before it runs.
      this.handler.postDelayed(new TimeoutTask(this, seqId, name), NetworkTimeouts.REQUEST_TIMEOUT);
   }

   /**
    * Only a ServiceCallback listener is told: success passes the data id, any other result goes
    * through onFailed unchanged; the result is returned as given in every path.
    */
   private int dispatchResultCode(int result, int data, RelationManagerImpl.PendingRequest pending) {
      if(pending.listener instanceof ServiceCallback) {
         ServiceCallback listener = (ServiceCallback)pending.listener;
         if(result == 0) {
            try {
               listener.onSuccess(data);
               return result;
            } catch (RemoteException e) {
               e.printStackTrace();
               return result;
            }
         }

         try {
            listener.onFailed(result);
            return result;
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return result;
   }

   /**
    * Collapses any server code to 0 or 1, so result 7 is reported as onFailed(1); a null callback
    * is skipped but the code is still returned.
    */
   private int notifyCallbackResult(int result, RelationManagerImpl.PendingRequest pending) {
      int code = 0;
      if(result != 0) {
         code = 1;
      }

      ServiceCallback3 callback = pending.callback;
      try {
         if(callback != null) {
            if(code == 0) {
               pending.callback.onSuccess();
            } else {
               pending.callback.onFailed(code);
            }
         }
      } catch (RemoteException e) {
         e.printStackTrace();
      }

      return code;
   }

   /**
    * Returns the time saved by handleGetSnsCompleteRateRes under the same key.
    */
   @Override
   public long getTime() throws RemoteException {
      return RelationCountPrefs.readLongPref(this.context, "key_complete_rate_time_span");
   }

   /**
    * Asks whether new recommendations exist, always with opRes 0; handleSnsHaveNewRecommentRes
    * uses the reply's opRes as the count type.
    */
   @Override
   public void attachCallback(int id, ServiceCallback listener) throws RemoteException {
      ApplyPacket req = new ApplyPacket();
      req.seqId = this.nextSeqId();
      req.opRes = 0;
      if(BaseLogger.debugEnabled) {
         BaseLogger.i("lorlator-relation", TAG + " checkNewRecommment seq:" + req.seqId + ", type: " + req.opRes);
      }

      int seqId = req.seqId;
      CheckRecommendTimeoutCallback callback = new CheckRecommendTimeoutCallback(this, seqId, listener);
      this.registerRequest(req.seqId, req, callback, listener, "checkNewRecommment");
      this.pcsClient.send(ProtoCodec.encode(574237, req), 574493);
   }

   /**
    * Updates the stored new-recommendation count from the reply flag, broadcasts when it changes,
    * and passes the raw flag to the listener.
    */
   private void handleSnsHaveNewRecommentRes(SeqOpFlagPacket res) {
      if(BaseLogger.debugEnabled) {
         BaseLogger.i("lorlator-relation", TAG + " handleSnsHaveNewRecommentRess seq:" + res.seqId + ", type:" + res.opRes + ", count:" + res.flag);
      }

      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof ApplyPacket) {
         if(this.context != null && this.appConfig != null) {
            int oldCount = RelationCountPrefs.getNewCount(this.context, this.appConfig.getUid(), res.opRes);
            int newCount;
            // Any nonzero flag counts as one new item, so flags 1 and 9 both give 1.
            if(res.flag != 0) {
               newCount = 1;
            } else {
               newCount = 0;
            }

            // Only a rise to 1 is stored and broadcast; a zero flag never lowers a stored count
            // here, that is left to setState.
            if(newCount > 0 && oldCount != newCount) {
               RelationCountPrefs.setNewCount(this.context, this.appConfig.getUid(), res.opRes, newCount);
               if(BaseLogger.debugEnabled) {
                  BaseLogger.i("lorlator-relation", TAG + " change newRecommentCount: " + oldCount + ">" + newCount);
               }

               Intent intent = new Intent("com.yy.yymeet.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED");
               intent.putExtra("key_new_recomment_count", newCount);
               this.context.sendBroadcast(intent);
            }
         } else {
            BaseLogger.w("lorlator-relation", TAG + "handleSnsHaveNewRecommentRes required interface is null!");
         }

         // The listener is called even when context or config is missing and nothing was stored.
         if(pending.listener instanceof ServiceCallback) {
            try {
               ((ServiceCallback)pending.listener).onSuccess(res.flag);
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         } else {
            BaseLogger.w("lorlator-relation", TAG + "handleSnsHaveNewRecommentRes empty dataListener");
         }
      } else {
         BaseLogger.w("lorlator-relation", TAG + " handleSnsHaveNewRecommentRes return for seqId(" + res.seqId + ") not found.");
      }
   }

   /**
    * Returns the stored count for the type and current uid, or 0 when context or config is
    * missing.
    */
   @Override
   public int getState(int type) throws RemoteException {
      int count;
      if(this.context != null && this.appConfig != null) {
         count = RelationCountPrefs.getNewCount(this.context, this.appConfig.getUid(), type);
      } else {
         BaseLogger.w("lorlator-relation", TAG + "getNewRecomment required interface is null");
         count = 0;
      }

      return count;
   }

   /**
    * Writes and broadcasts only on change: with a stored 2, setState(type, 2) does nothing while
    * setState(type, 0) stores 0 and broadcasts it.
    */
   @Override
   public void setState(int type, int count) throws RemoteException {
      if(this.context != null && this.appConfig != null) {
         if(this.getState(type) != count) {
            RelationCountPrefs.setNewCount(this.context, this.appConfig.getUid(), type, count);
            Intent intent = new Intent("com.yy.yymeet.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED");
            intent.putExtra("key_new_recomment_count", count);
            this.context.sendBroadcast(intent);
         }
      } else {
         BaseLogger.w("lorlator-relation", TAG + "setNewRecomment required interface is null");
      }
   }

   /**
    * Copies only entries whose key is an Integer and value an ECInfoVer; others are dropped, and
    * an empty result is still sent.
    */
   @Override
   public void batchPullUserECInfo(Map ecInfos, BatchPullUserECInfoListener listener) throws RemoteException {
      ECInfoVerPacket req = new ECInfoVerPacket();
      req.seqId = this.nextSeqId();
      for(Object key : ecInfos.keySet()) {
         if(key instanceof Integer) {
            int uid = (Integer)key;
            // The unboxed key is boxed again for the lookup, so it finds the same Integer entry.
            Object value = ecInfos.get(uid);
            if(value instanceof ECInfoVer) {
               req.ecInfos.put(uid, (ECInfoVer)value);
            }
         }
      }

      if(BaseLogger.debugEnabled) {
         BaseLogger.i("lorlator-relation", "batchPullUserECInfo seqId:" + req.seqId + ", uids:" + req.ecInfos.size());
      }

      int seqId = req.seqId;
      BatchPullTimeoutCallback callback = new BatchPullTimeoutCallback(this, seqId, listener);
      this.registerRequest(req.seqId, req, callback, listener, "batchPullUserECInfo");
      this.pcsClient.send(ProtoCodec.encode(583709, req), 583965);
   }

   /**
    * Gives both decoded lists to the listener as received; nothing is stored locally.
    */
   private void handleBatchPullUserECInfoRes(EduCareerInfoPacks res) {
      if(BaseLogger.debugEnabled) {
         // The debug line reads the size of both lists, so both must be present once decoding
         // succeeds.
         BaseLogger.i("lorlator-relation", "handleBatchPullUserECInfoRes seqId:" + res.seqId + ", res:" + res.result + ", career:" + res.careerInfoPacks.size() + ", edu:" + res.eduInfoPacks.size());
      }

      RelationManagerImpl.PendingRequest pending = this.removePendingRequest(res.seqId);
      if(pending != null && pending.request instanceof ECInfoVerPacket) {
         if(pending.listener instanceof BatchPullUserECInfoListener) {
            try {
               ((BatchPullUserECInfoListener)pending.listener).onBatchResult(res.careerInfoPacks, res.eduInfoPacks);
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         } else {
            BaseLogger.w("lorlator-relation", TAG + "handleBatchPullUserECInfoRes empty dataListener");
         }
      } else {
         BaseLogger.w("lorlator-relation", TAG + " handleBatchPullUserECInfoRes return for seqId(" + res.seqId + ") not found.");
      }
   }

   /**
    * Base for ServiceCallback3 implementations that need no binder: asBinder returns null and
    * onSuccess does nothing.
    */
   abstract class BinderCallback implements ServiceCallback3 {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onSuccess() throws RemoteException {
      }
   }

   /**
    * One outstanding request: the packet sent, plus the callback and listener its reply handler
    * may use.
    */
   static class PendingRequest {
      /**
       * Kept as Object because listener types differ per request; each handler checks it with
       * instanceof before use.
       */
      Object listener;
      ServiceCallback3 callback;
      /**
       * Handlers check this with instanceof and read fields such as fetchCount, op or version back
       * from it.
       */
      Object request;
      int seqId;
   }
}
