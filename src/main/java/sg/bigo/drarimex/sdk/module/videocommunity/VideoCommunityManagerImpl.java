package sg.bigo.drarimex.sdk.module.videocommunity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.content.KKUserInfoDao;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.GetPostAbstractInfoCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.SetNotifyStatusCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.KKUserInfoConverter;
import sg.bigo.drarimex.sdk.protocol.videocommunity.AckRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.AddFollowReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.BatchGetVideoPostReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.BatchGetVideoPostRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.BucketTokenRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.DelFollowReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.DeleteObjReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.DeletePostRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetFollowUserReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetFollowUserRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetKKUserInfoReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetKKUserInfoRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetLabelReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetObjByPostIdReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetObjByPostIdRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetPostsByIdReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.GetPostsByIdRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PlayNotify;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PlayNotifyRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PostActionRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PostObjectReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PostQueryRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PublishCommentReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PublishCommentRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.PublishVideoPostReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.SimpleVideoPost;
import sg.bigo.drarimex.sdk.protocol.videocommunity.SimpleVideoPostList;
import sg.bigo.drarimex.sdk.protocol.videocommunity.UidListReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.UidMapRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.UpdateUserInfoReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.UpdateUserInfoRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.UserNameMapRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.UserNamesReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoActionRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoFeedReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoIdReq;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoTextRes;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.ContentChangeWrapper;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.IdListRequest;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.NotifyCountResponse;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.NotifyListResponse;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PostInfoMap;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.TimedExtraHeader;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.TimedFlagHeader;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.TimedHeader;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.UnreadCountRequest;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class VideoCommunityManagerImpl extends VideoCommunityManager.Stub implements PacketListener {
    HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();
    private ServiceClient requestSender;
    PushRouter connection;
    AppConfig config;
    Context context;
	
    public VideoCommunityManagerImpl(Context context, AppConfig config, ServiceClient requestSender, PushRouter connection) {
    	this.context = context;
    	this.config = config;
    	this.requestSender = requestSender;
    	this.connection = connection;
    	requestSender.registerListener(829981, this);
    	requestSender.registerListener(830493, this);
    	requestSender.registerListener(819485, this);
    	requestSender.registerListener(819997, this);
    	requestSender.registerListener(823837, this);
    	requestSender.registerListener(824349, this);
    	requestSender.registerListener(824861, this);
    	requestSender.registerListener(834589, this);
    	requestSender.registerListener(829469, this);
    	requestSender.registerListener(831773, this);
    	requestSender.registerListener(823325, this);
    	requestSender.registerListener(837405, this);
    	requestSender.registerListener(832285, this);
    	requestSender.registerListener(838173, this);
    	requestSender.registerListener(828445, this);
    	requestSender.registerListener(827933, this);
    	requestSender.registerListener(838941, this);
    	requestSender.registerListener(822813, this);
    	requestSender.registerListener(822301, this);
    	requestSender.registerListener(821789, this);
    	requestSender.registerListener(821277, this);
    	requestSender.registerListener(826397, this);
    	requestSender.registerListener(839709, this);
    }
    
    @Override
    public void onData(int uri, ByteBuffer data, boolean isNew) {
    	if (isNew) {
    		ProtoUtil.skipHeader(data);
    	}
    	LevelLogUtil.debug("VideoCommunityManager", "onData " + uri);
    	if (uri == 829981) {
    		try {
		    	AckRes ack = new AckRes();
		    	ack.unmarshall(data);
		    	handleAddFollowAck(ack);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 830493) {
    		try {
		    	VideoActionRes ack = new VideoActionRes();
		    	ack.unmarshall(data);
		    	handleDelFollowAck(ack);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 819485) {
    		try {
		    	GetKKUserInfoRes ack = new GetKKUserInfoRes();
		    	ack.unmarshall(data);
		    	handleGetKKUserInfo2(ack);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 819997) {
    		try {
		    	UpdateUserInfoRes ack = new UpdateUserInfoRes();
		    	ack.unmarshall(data);
		    	handleUpdateKKUserInfo(ack);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 823837) {
    		try {
		    	PublishCommentRes res = new PublishCommentRes();
		    	res.unmarshall(data);
		    	handlePublishCommentRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 824349) {
    		try {
    			PostQueryRes res = new PostQueryRes();
    			res.unmarshall(data);
    			handleSimpleResult(res.seqId, res.flag, res.firstId);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 824861) {
    		try {
    			DeletePostRes res  = new DeletePostRes();
    			res.unmarshall(data);
    			handleSimpleResult(res.seqId, res.resCode, res.postId);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 834589) {
    		try {
    			final SimpleVideoPostList res = new SimpleVideoPostList();
    			res.unmarshall(data);
    			handleGetVideoPostRecomRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 829469) {
    		try {
    			final GetObjByPostIdRes res = new GetObjByPostIdRes();
    			res.unmarshall(data);
    			handleGetObjByVideoPostIdRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 831773) {
    		try {
    			final GetFollowUserRes res = new GetFollowUserRes();
    			res.unmarshall(data);
    			handleGetFollowUserRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 823325) {
    		try {
    			final PostActionRes res = new PostActionRes();
    			res.unmarshall(data);
    			handlePublishPostRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 837405) {
    		try {
    			final UserNameMapRes res = new UserNameMapRes();
    			res.unmarshall(data);
    			handleGetLabel(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 832285) {
    		try {
    			final UidMapRes res = new UidMapRes();
    			res.unmarshall(data);
    			handleGetFollowRelation(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 838173) {
    		try {
    			final BucketTokenRes res = new BucketTokenRes();
    			res.unmarshall(data);
    			handleGetUploadTokenAck(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 822813) {
    		try {
    			final NotifyListResponse res = new NotifyListResponse();
    			res.unmarshall(data);
    			handleGetNotifyListRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 822301) {
    		try {
    			final NotifyCountResponse res = new NotifyCountResponse();
    			res.unmarshall(data);
    			handleGetUnreadNotifyCountRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 821789) {
    		try {
    			final TimedFlagHeader res = new TimedFlagHeader();
    			res.unmarshall(data);
    			handleSetNotifyStatusRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 821277) {
    		try {
    			final ContentChangeWrapper res = new ContentChangeWrapper();
    			res.unmarshall(data);
    			handlePushContentChangeNotify(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 826397) {
    		try {
    			final PostInfoMap res = new PostInfoMap();
    			res.unmarshall(data);
    			handleGetPostAbstractInfoRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 828445) {
    		try {
    			final BatchGetVideoPostRes res = new BatchGetVideoPostRes();
    			res.unmarshall(data);
    			handleGetBatchKKVideoPost(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 827933) {
    		try {
    			final GetPostsByIdRes res = new GetPostsByIdRes();
    			res.unmarshall(data);
    			handleGetVideoPostByIdRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 838941) {
    		try {
    			final PlayNotifyRes res = new PlayNotifyRes();
    			res.unmarshall(data);
    			handleSimpleResult(res.seqId, res.ret, res.playVideoId);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	} else if (uri == 839709) {
    		try {
    			final VideoTextRes res = new VideoTextRes();
    			res.unmarshall(data);
    			handleKKGetShareUrlRes(res);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    	}
    }

	public static boolean isRetryable(int uri) {
		boolean writeUri = false;
		switch (uri) {
		case 827677: // KKGetVideoPostByIdReq
			writeUri = true;
			break;
		case 823069: // KKPublishPostReq
			writeUri = true;
			break;
		case 834333: // KKGetVideoPostRecommReq
			writeUri = true;
			break;
		default:
			break;
		}
		return writeUri;
	}
	
    private void postDelayedResult(int seq, int uri, String debugInfo) {
    	boolean report = requestSender.shouldReport();
    	Handler reqHandler = ThreadHandlers.getReqHandler();
    	reqHandler.postDelayed(new RequestTimeoutTask(this, seq, debugInfo, report, uri), Timeouts.REQUEST_TIMEOUT);
	}

    private int nextSeqId() {
    	return requestSender.newSeqId();
    }
    
	private void handleSimpleResult(int seq, int resCode, long resLong) {
		PendingRequest pr = removeHandler(seq);
    	AppLog.debug("VideoCommunityManager", "handleSimpleRes seqId:" + seq + " resCode:" + resCode + " result:" + resLong);
    	if (resCode == 0) {
			dispatchResult(pr, true, 0, resLong);
    	} else {
			dispatchResult(pr, false, resCode, resLong);
    	}		
	}
	
	private void dispatchResult(PendingRequest pr, boolean success, int resCode, long result) {
        if (pr == null) {
            LevelLogUtil.warn("VideoCommunityManager", "missing handler");
        } else {
            final Object callback = pr.callback;
            if (callback instanceof DataCallback) {
            	try {
                    DataCallback tmp = (DataCallback) callback;
                    if (success)
                    	tmp.onSuccess(result);
                    else
                    	tmp.onFailure(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	private PendingRequest registerHandler(int seqId, Object callback) {
        PendingRequest ret = new PendingRequest();
		ret.callback = callback;
		synchronized (pendingRequests) {
			pendingRequests.put(seqId, ret);
		}
		return ret;
	}
	
	private void putHandler(int seqId, PendingRequest h) {
		synchronized (pendingRequests) {
			pendingRequests.put(seqId, h);
		}
	}
	
	private PendingRequest removeHandler(int seqId) {
		synchronized (pendingRequests) {
			return pendingRequests.remove(seqId);
		}
	}

	// callback: ServiceCallback
	@Override
	public void fetchMedia(int[] uids, ServiceCallback callback) throws RemoteException {
		ArrayList<Integer> uids2 = new ArrayList<Integer>();
		for (int i : uids)
			uids2.add(i);
    	int seqId = requestSender.newSeqId();
    	final AddFollowReq req = new AddFollowReq();
    	req.seqId = seqId;
    	req.myUid = config.getUid();
    	req.peerUids = uids2;
    	
    	LevelLogUtil.debug("VideoCommunityManager", "addFollow " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 829725, "addFollow");
    	requestSender.send(ProtoUtil.marshall(829725, req), 829981);
	}
	
	private void handleAddFollowAck(AckRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof ServiceCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleAddFollowAck " + pb);
			ServiceCallback tmp = (ServiceCallback) h.callback;
			try {
				if (pb.res == 0) {
					tmp.onSuccess();
				} else {
					tmp.onFailure(pb.res);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleAddFollowAck seq:" + pb.seqId);			
		}		
	}

	@Override
	public void queryStatus(int[] uids, ServiceCallback callback) throws RemoteException {
		ArrayList<Integer> uids2 = new ArrayList<Integer>();
		for (int i : uids)
			uids2.add(i);
    	int seqId = requestSender.newSeqId();
    	final DelFollowReq req = new DelFollowReq();
    	req.seqId = seqId;
    	req.myUid = config.getUid();
    	req.peerUids = uids2;
    	req.option = 0;
    	
    	LevelLogUtil.debug("VideoCommunityManager", "delFollow " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 830237, "delFollow");
    	requestSender.send(ProtoUtil.marshall(830237, req), 830493);
	}
	
	private void handleDelFollowAck(VideoActionRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof ServiceCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleDelFollowAck " + pb);
			ServiceCallback tmp = (ServiceCallback) h.callback;
			try {
				if (pb.res == 0) {
					tmp.onSuccess();
				} else {
					tmp.onFailure(pb.res);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleDelFollowAck seq:" + pb.seqId);			
		}		
	}

	// callback: IGetRelatedUserInfoListener
	@Override
	public void syncFollows(int myuid, int begin,
							int timestamp, int count, byte option,
							List<String> otherAttrs,
							IGetRelatedUserInfoListener callback)
			throws RemoteException {
    	int seqId = requestSender.newSeqId();
    	final GetFollowUserReq req = new GetFollowUserReq();
    	req.seqId = seqId;
    	req.myUid = myuid;
    	req.begin = begin;
    	req.timestamp = timestamp;
    	req.count = count;
    	req.option = option;
    	req.otherAttrs = otherAttrs;
    	
    	LevelLogUtil.debug("VideoCommunityManager", "getFollowUserInfo " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 831517, "getFollowUserInfo");
    	requestSender.send(ProtoUtil.marshall(831517, req), 831773);
	}
	
	private void handleGetFollowUserRes(final GetFollowUserRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof IGetRelatedUserInfoListener) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetFollowUserRes " + pb);
			final IGetRelatedUserInfoListener tmp = (IGetRelatedUserInfoListener) h.callback;
			try {
				if (pb.res == 0) {
					tmp.onRelatedUserInfoReceived(pb.myUid, pb.res, pb.total, pb.followUsers, pb.option);					
				} else {
					tmp.onError(pb.res);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleGetFollowUserRes seq:" + pb.seqId);			
		}		
	}	

	// callback: IGetRelationListener
	@Override
	public void fetchFollowList(int[] uids, IGetRelationListener callback)
			throws RemoteException {
		ArrayList<Integer> uids2 = new ArrayList<Integer>();
		for (int i : uids)
			uids2.add(i);
    	int seqId = requestSender.newSeqId();
    	final UidListReq req = new UidListReq();
    	req.seqId = seqId;
    	req.myUid = config.getUid();
    	req.uids = uids2;
    	
    	LevelLogUtil.debug("VideoCommunityManager", "getFollowRelation " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 832029, "getFollowRelation");
    	requestSender.send(ProtoUtil.marshall(832029, req), 832285);
	}
	
	private void handleGetFollowRelation(final UidMapRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof IGetRelationListener) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetFollowRelation " + pb);
			final IGetRelationListener tmp = (IGetRelationListener) h.callback;
			try {
				if (pb.res == 0) {
					tmp.onRelationsReceived(pb.uidMap);					
				} else {
					tmp.onError(pb.res);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleGetFollowRelation seq:" + pb.seqId);			
		}		
	}	

	// callback: KKUserInfoListener or KKUserBasicInfoListener
	public void getKKUserInfo2(ArrayList<Integer> uids, ArrayList<String> otherAttrs, Object callback, boolean basic)
			throws RemoteException {
    	int seqId = requestSender.newSeqId();
    	final GetKKUserInfoReq req = new GetKKUserInfoReq();
    	req.seqId = seqId;
    	req.appId = config.getAppId();
    	req.myUid = config.getUid();
    	req.uids = uids;
    	req.otherAttrs = otherAttrs;
    	
    	LevelLogUtil.debug("VideoCommunityManager", "getKKUserInfo " + req);
    	putHandler(seqId, new BasicRequest(basic, callback));
    	postDelayedResult(seqId, 819229, "getKKUserInfo");
    	requestSender.send(ProtoUtil.marshall(819229, req), 819485);
	}
	
	// callback: KKUserBasicInfoListener
	@Override
	public void fetchUserBasicInfo(int[] uids,
						   KKUserBasicInfoListener callback)
			throws RemoteException {
		ArrayList<Integer> uids2 = new ArrayList<Integer>();
		ArrayList<String> otherAttrs = new ArrayList<String>();
		for (int i : uids)
			uids2.add(i);
		otherAttrs.add("nick_name");
		otherAttrs.add("data1");
		otherAttrs.add("data2");
		otherAttrs.add("data6");
		otherAttrs.add("version");
		LevelLogUtil.debug("VideoCommunityManager", "getKKUserInfo(getBasic)");
		getKKUserInfo2(uids2, otherAttrs, callback, true);
	}
	
	// callback: KKUserInfoListener
	@Override
	public void fetchTags(int[] uids, String[] otherAttrs,
						  KKUserInfoListener callback)
			throws RemoteException {
		ArrayList<Integer> uids2 = new ArrayList<Integer>();
		ArrayList<String> otherAttrs2 = new ArrayList<String>();
		for (int i : uids)
			uids2.add(i);
    	Collections.addAll(otherAttrs2, otherAttrs);
    	getKKUserInfo2(uids2, otherAttrs2, callback, false);
	}	
	
	private void handleGetKKUserInfo2(final GetKKUserInfoRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof KKUserInfoListener) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetKKUserInfo " + pb);
			final KKUserInfoListener tmp = (KKUserInfoListener) h.callback;
			try {
				if (pb.ret == 0) {
					int count = pb.userInfoMap.size();
					Set<Integer> s = pb.userInfoMap.keySet();
					Collection<KKUserInfo> co = pb.userInfoMap.values();
					int[] uidList = new int[count];
					int i = 0;
					for (Iterator<Integer> it = s.iterator(); it.hasNext();) {
						uidList[i++] = it.next();
					}
					tmp.onUserInfoReceived(uidList, co.toArray(new KKUserInfo[count]));
				} else {
					tmp.onUserInfoError(pb.ret);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (h!=null&&h instanceof BasicRequest&&(h.callback instanceof KKUserBasicInfoListener)){
			LevelLogUtil.debug("VideoCommunityManager", "handleGetKKUserInfo(basic) " + pb);
			final KKUserBasicInfoListener tmp = (KKUserBasicInfoListener) h.callback;
			try {
				int count =  pb.userInfoMap.size();
				Set<Map.Entry<Integer, KKUserInfo>> s = pb.userInfoMap.entrySet();
				KKUserBasicInfoStruct[] basicList = new KKUserBasicInfoStruct[count];
				int[] uidList = new int[count];
				int i = 0;
				for (Iterator<Map.Entry<Integer, KKUserInfo>> it = s.iterator(); it.hasNext();) {
					Map.Entry<Integer, KKUserInfo> e = it.next();
					uidList[i] = e.getKey();
					basicList[i] = KKUserInfoConverter.buildBasicInfoStruct(context, uidList[i], e.getValue());
					i ++;
				}
				KKUserInfoDao.saveUserInfoArray(context, basicList);
				tmp.onBasicInfoReceived(uidList, basicList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleGetKKUserInfo seq:" + pb.seqId);			
		}		
	}

	// callback: ServiceCallback
	@Override
	public void subscribe(String[] key, String[] value,
			ServiceCallback callback) {
		HashMap<String, String> uinfo = new HashMap<String, String>();
		int count = key.length;
		for (int i = 0; i < count; i++) {
			uinfo.put(key[i], value[i]);
		}
		updateKKUserInfo(uinfo, callback);
	}

	public void updateKKUserInfo(HashMap<String, String> uinfo, ServiceCallback callback) {
    	int seqId = requestSender.newSeqId();
    	final UpdateUserInfoReq req = new UpdateUserInfoReq();
    	req.seqId = seqId;
    	req.appId = config.getAppId();
    	req.uid = config.getUid();
    	req.uinfo = uinfo;
    	
    	LevelLogUtil.debug("VideoCommunityManager", "updateKKUserInfo " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 819741, "updateKKUserInfo");
    	requestSender.send(ProtoUtil.marshall(819741, req), 819997);
	}
	
	private void handleUpdateKKUserInfo(final UpdateUserInfoRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof ServiceCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleUpdateKKUserInfo " + pb);
			final ServiceCallback tmp = (ServiceCallback) h.callback;
			try {
				if (pb.result == 0) {
					tmp.onSuccess();
				} else {
					tmp.onFailure(pb.result);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleUpdateKKUserInfo seq:" + pb.seqId);		
		}		
	}

	// callback: ItemCallback
	@Override
	public void submitEntry(byte kind, String text, long postId,
			long responseId, List atUids, ItemCallback callback) {
    	final PublishCommentReq req = new PublishCommentReq();
    	req.uid = config.getUid();
    	req.seqId = nextSeqId();
    	req.type = kind;
    	req.commentText = text;
    	req.postId = postId;
    	req.commentId = responseId;
    	if (atUids!=null){
    		for (Object item : atUids) {
    			if (item instanceof Integer) {
    				req.atUids.add(((Integer)item).intValue());
    			}
    		}
    	}
    	LevelLogUtil.debug("VideoCommunityManager", "KKPublishComment " + req);
    	registerHandler(req.seqId, callback);
    	postDelayedResult(req.seqId, 823581, "KKPublishComment");
    	requestSender.send(ProtoUtil.marshall(823581, req), 823837);
	}

	private void handlePublishCommentRes(final PublishCommentRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof ItemCallback) {
			if (AppLog.DEBUG) {
				AppLog.debug("VideoCommunityManager", "handleKKPublishCommentRes" + pb);
			}
			final ItemCallback tmp = (ItemCallback) h.callback;
			try {
				if (pb.resCode == 0) {
					tmp.onCommentPosted(pb.commentId, 0);
				} else {
					tmp.onCommentFailed(pb.resCode);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleKKPublishCommentRes seq:" + pb.seqId);			
		}		
	}

	@Override
	public void setFlags(byte flagType, byte value, long postId, DataCallback callback) throws RemoteException {
    	final PostObjectReq req = new PostObjectReq();
    	req.uid = config.getUid();
    	req.seqId = nextSeqId();
		req.objType = flagType;
    	req.objId = postId;
    	if (AppLog.DEBUG) {
    		AppLog.debug("VideoCommunityManager", "KKPublishLike " + req);
    	}
    	registerHandler(req.seqId, callback);
    	postDelayedResult(req.seqId, 824093, "KKPublishLike");
    	requestSender.send(ProtoUtil.marshall(824093, req), 824349);
	}

	// callback: DataCallback
	@Override
	public void updateRange(byte objType, long postId, long objId, DataCallback callback) throws RemoteException {
    	final DeleteObjReq req = new DeleteObjReq();
    	req.uid = config.getUid();
    	req.seqId = nextSeqId();
		req.objType = objType;
    	req.postId = postId;
    	req.objId = objId;    	
    	if (AppLog.DEBUG) {
    		AppLog.debug("VideoCommunityManager", "del obj: " + req);
    	}
    	registerHandler(req.seqId, callback);
    	requestSender.send(ProtoUtil.marshall(824605, req), 824861);
    	postDelayedResult(req.seqId, 824605, "KKdelObj");
	}	

	@Override
	public void setOptions(byte reqType, int first,
			int last, byte mode, int pid,
			FeedCallback callback) throws RemoteException {
    	final VideoFeedReq req = new VideoFeedReq();
    	req.type = reqType;
    	req.startNum = first;
    	req.fetchCount = last;
    	req.seqId = nextSeqId();
    	req.timestamp = pid;
    	LevelLogUtil.debug("VideoCommunityManager", "getVideoPostRecom " + req);
    	registerHandler(req.seqId, callback);
    	postDelayedResult(req.seqId, 834333, "getVideoPostRecom");
    	requestSender.send(ProtoUtil.marshall(834333, req), 834589);
	}

	private void handleGetVideoPostRecomRes(final SimpleVideoPostList pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof FeedCallback) {
			if (AppLog.DEBUG) {
				AppLog.debug("VideoCommunityManager", "handleGetVideoPostRecomRes" + pb);
			}
			final FeedCallback tmp = (FeedCallback) h.callback;
			try {
				if (pb.opRes == 0) {
					List<VideoSimpleItem> videoList = new ArrayList<VideoSimpleItem>();
					if (pb.videoList!=null) {
						for (SimpleVideoPost post: pb.videoList) {
            				final VideoSimpleItem item = new VideoSimpleItem();
            				LevelLogUtil.debug("VideoCommunityManager", "handleGetVideoPostRecomRes videoList:" +  post.toString());
            				item.readFromProto(post);
            				videoList.add(item);
                        }
					}
					tmp.onGetVideoPosts(pb.opRes, pb.totalCount, videoList);
				} else {
					tmp.onFeedError(pb.opRes);
					connection.report(new SvcRequest(18,SvcRequest.ACTION_ERROR,834333,pb.opRes));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleGetVideoPostRecomRes seq:" + pb.seqId);		
		}		
	}

	// callback: KKGetLikesListener
	@Override
	public void sendPostEvent(int count, long postId, long resCode,
			KKGetLikesListener callback) throws RemoteException {
		Map map = new HashMap();
		map.put(postId, resCode);
		getObjByVideoPostId((byte) 1, count, map, new LikesCallbackAdapter(this, callback));
	}

	// callback: CommentCallback
	@Override
	public void sendCommentEvent(int count, long postId, long resCode,
			CommentCallback callback) throws RemoteException {
		Map map = new HashMap();
		map.put(postId, resCode);
		getObjByVideoPostId((byte) 0, count, map, new CommentsCallback(this, callback));
	}

	// callback: KKGetCommentsListener
	public void getObjByVideoPostId(byte type, int count, Map map,
			KKGetCommentsListener callback) throws RemoteException {
    	final GetObjByPostIdReq req = new GetObjByPostIdReq();
    	req.uid = config.getUid();
    	req.seqId = nextSeqId();
    	req.objType = type;
    	req.count = count;
    	Set keys = map.keySet();
    	for (Object k : keys) {
    		if (k instanceof Long) {
    			Object v = map.get(k);
    			if (v instanceof Long)
    				req.postIds.put((Long)k, (Long)v);
    		}
    	}
    	if (AppLog.DEBUG) {
    		AppLog.debug("VideoCommunityManager", "KKGetObjByVideoPostId objType:" + req.objType+",count:"+count+",post_ids:"+req.postIds);
    	}
    	registerHandler(req.seqId, callback);
    	postDelayedResult(req.seqId, 829213, "KKGetObjByVideoPostId");
    	requestSender.send(ProtoUtil.marshall(829213, req), 829469);
	}

	private void handleGetObjByVideoPostIdRes(final GetObjByPostIdRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof KKGetCommentsListener) {
			LevelLogUtil.debug("VideoCommunityManager", "handleKKGetObjByVideoPostIdRes " + pb);
			final KKGetCommentsListener tmp = (KKGetCommentsListener) h.callback;
			try {
				tmp.onCommentsReceived(pb.objType, pb.comments, pb.likes, pb.focusRelation);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("VideoCommunityManager", "missing handler for handleKKGetObjByVideoPostIdRes seq:" + pb.seqId);		
		}		
	}

	// callback: DataCallback
	@Override
	public void publishPost(byte pubType, String videoText, String text,
			int width, int height, String[] imgs, String videoId, List topics,
			List atUids, DataCallback callback)
			throws RemoteException {
    	int seqId = nextSeqId();
    	final PublishVideoPostReq req = new PublishVideoPostReq();
    	req.uid = config.getUid();
    	req.seqId = seqId;
    	req.type = pubType;
    	req.description = videoText;
    	req.videoUrl = text;
    	req.width = width;
    	req.height = height;
    	req.option = videoId;
    	if (imgs != null) {
    		for (String url : imgs)
    			req.urls.add(url);    		
    	}
    	if (topics!=null){
    		for (Object item : topics) {
    			if (item instanceof Integer) {
    				req.labels.add(((Integer)item).intValue());
    			}
    		}
    	}
    	if (atUids!=null){
    		for (Object item : atUids) {
    			if (item instanceof Integer) {
    				req.atUids.add(((Integer)item).intValue());
    			}
    		}
    	}
    	LevelLogUtil.debug("VideoCommunityManager", "publishPost seqId " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 823069, "publishPost");
    	this.requestSender.send(ProtoUtil.marshall(823069, req), 823325);    	
	}
	
	private void handlePublishPostRes(final PostActionRes pb) {
		final PendingRequest h =removeHandler(pb.seqId);
		if (h != null && h.callback instanceof DataCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handlePublishPostRes " + pb);
			try {
				if (pb.resCode == 0) {
					((DataCallback) h.callback).onSuccess(pb.postId);
				} else {
					((DataCallback) h.callback).onFailure(pb.resCode);
					if ((pb.resCode != 7)
							&& (pb.resCode != 10)) {
						connection.report(new SvcRequest(18,SvcRequest.ACTION_ERROR,823069,pb.resCode));
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// callback: UserCallback
	@Override
	public void requestUser(UserCallback callback) throws RemoteException {
    	int seqId = nextSeqId();
    	final GetLabelReq req = new GetLabelReq();
    	req.seqId = seqId;
    	req.uid = config.getUid();
    	LevelLogUtil.debug("VideoCommunityManager", "getLabel seqId " + (req.seqId & 0xffffffffL));
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 837149, "getLabel");
    	requestSender.send(ProtoUtil.marshall(837149, req), 837405);
	}
	
	private void handleGetLabel(final UserNameMapRes pb) {
		final PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof UserCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetLabel " + pb.nameMap.size());
			try {
				((UserCallback)h.callback).onUserMapReceived(pb.nameMap);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	// callback: TopicCallback
	@Override
	public void fetchTopics(String[] label, TopicCallback callback)
			throws RemoteException {
    	int seqId = nextSeqId();
    	final UserNamesReq req = new UserNamesReq();
    	req.seqId = seqId;
    	req.uid = config.getUid();
    	for (String url : label) {
    		req.names.add(url);
    	}
    	LevelLogUtil.debug("VideoCommunityManager", "getUploadToken " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 837917, "getUploadToken");
    	requestSender.send(ProtoUtil.marshall(837917, req), 838173);
	}
    
	private void handleGetUploadTokenAck(final BucketTokenRes pb) {
		final PendingRequest h =removeHandler(pb.seqId);
		if (h != null && h.callback instanceof TopicCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetUploadTokenAck " + pb);
			try {
				((TopicCallback)h.callback).onGetUploadToken(pb.bucket, pb.tokens);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// callback: SetNotifyStatusCallback
	@Override
	public void fetchCommunityList(long timestamp,
			SetNotifyStatusCallback callback) throws RemoteException {
    	int seqId = nextSeqId();
    	final TimedHeader req = new TimedHeader();
    	req.timestamp = timestamp;
    	req.seqId = seqId;
    	req.uid = config.getUid();
    	LevelLogUtil.debug("VideoCommunityManager", "setNotifyStatus timestamp: "
				+ req.timestamp + ", seqId:" + (req.seqId & 0xffffffffL));
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 821533, "setNotifyStatus");
    	requestSender.send(ProtoUtil.marshall(821533, req), 821789);
	}
	
	private void handleSetNotifyStatusRes(final TimedFlagHeader pb) {
		final PendingRequest h =removeHandler(pb.seqId);
		if (h != null && h.callback instanceof SetNotifyStatusCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleSetNotifyStatusRes " + pb);
			try {
				((SetNotifyStatusCallback)h.callback).onStatusChanged(pb.uid, pb.timestamp, pb.flag);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// callback: UnreadNotifyCountCallback
	@Override
	public void getUnreadNotifyCount(UnreadNotifyCountCallback callback)
			throws RemoteException {
    	int seqId = nextSeqId();
    	final UnreadCountRequest req = new UnreadCountRequest();
    	req.seqId = seqId;
    	req.uid = config.getUid();
    	
    	LevelLogUtil.debug("VideoCommunityManager", "getUnreadNotifyCount seqId:" + (req.seqId & 0xffffffffL));
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 822045, "getUnreadNotifyCount");
    	requestSender.send(ProtoUtil.marshall(822045, req), 822301);
	}
	
	private void handleGetUnreadNotifyCountRes(final NotifyCountResponse pb) {
		final PendingRequest h =removeHandler(pb.seqId);
		if (h != null && h.callback instanceof UnreadNotifyCountCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleSetNotifyStatusRes " + pb);
			try {
			 	int count = 0;
			 	int type;
				for (int i = 0; i < SNS_UNREAD_TYPES.length; i++) {
					type = SNS_UNREAD_TYPES[i];
					if (pb.typeCountMap.containsKey(type)) {
						count += pb.typeCountMap.get(type);
					}
				}
				 
				if (count != getUnreadForChat()) {
					saveUnreadState(count, count, System.currentTimeMillis());
				}
				
				((UnreadNotifyCountCallback)h.callback).onGetUnreadNotifyCount(pb.uid, pb.typeCountMap, pb.opResult);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// callback: UnreadNotifyCallback
	@Override
	public void fetchCommunity(int count, UnreadNotifyCallback callback)
			throws RemoteException {
    	fetchCommunityPage(0, count, callback);
	}

	@Override
	public void fetchMembers(long[] postIds, GetPostAbstractInfoCallback callback) throws RemoteException {
		int seqId = nextSeqId();
    	final IdListRequest req = new IdListRequest();
    	req.seqId = seqId;
    	if (postIds != null) {
    		for (long i : postIds)
    			req.ids.add(i);
    	}
    	LevelLogUtil.debug("VideoCommunityManager", "getPostAbstractInfo seqId:" + (req.seqId & 0xffffffffL));
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 826141, "getPostAbstractInfo");
    	requestSender.send(ProtoUtil.marshall(826141, req), 826397);		
	}

	private void handleGetPostAbstractInfoRes(final PostInfoMap pb) {
		final PendingRequest h = removeHandler(pb.seqId);
		if (h != null && h.callback instanceof GetPostAbstractInfoCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetPostAbstractInfoRes " + pb.postInfos.size());
			try {
				long[] postIds = new long[pb.postInfos.size()];
				KKPostAbstractInfo[] data = new KKPostAbstractInfo[pb.postInfos.size()];
				int i = 0;
				for (Iterator<Long> iter = pb.postInfos.keySet().iterator(); iter.hasNext();) {
					Long key = iter.next();
					postIds[i] = key;
					data[i] = pb.postInfos.get(key);
					i ++;
				}
				((GetPostAbstractInfoCallback)h.callback).onAbstractInfoReceived(postIds, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void fetchCommunityPage(long scookie, int count,
			UnreadNotifyCallback callback) throws RemoteException {
    	final TimedExtraHeader req = new TimedExtraHeader();
    	int seqId = nextSeqId();
    	req.seqId = seqId;
    	req.uid = config.getUid();
    	req.extra = count;
    	req.timestamp = scookie;
    	AppLog.debug("VideoCommunityManager", "getNotifyListReq count = " + count
				+ "  timestamp = " + req.timestamp + ", seqId:"
				+ (req.seqId & 0xffffffffL));
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 822557, "getNotifyListReq");
    	requestSender.send(ProtoUtil.marshall(822557, req), 822813);
	}

	private void handleGetNotifyListRes(NotifyListResponse pb) {
		final PendingRequest h =removeHandler(pb.seqId);
		if (h != null && h.callback instanceof UnreadNotifyCallback) {
			LevelLogUtil.debug("VideoCommunityManager", "handleGetNotifyListRes " + pb);
			try {
				PCS_KKContentChangeEvent[] data = new PCS_KKContentChangeEvent[pb.notifyList.size()];
				int i = 0;
				for (Iterator<PCS_KKContentChangeEvent> iter = pb.notifyList.iterator(); iter.hasNext();) {
					PCS_KKContentChangeEvent item = iter.next();
					data[i++] = item;
				}
				((UnreadNotifyCallback)h.callback).onContentChanged(pb.uid, pb.timestamp, pb.count, pb.totalNewCount, pb.hasMore, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void release() throws RemoteException {
		setUnreadForChat(0);
		setUnreadCountAndNotify(0);
		// 清理上层消息服务通知
		NotifyUtil.cancelAppNotices(context);
	}

	@Override
	public int getCount() throws RemoteException {
		return readUnreadCount();
	}

    final int readUnreadCount() {
        return context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).getInt("kk_sns_unread_msg", 0);
    }
    
    private void setUnreadCountAndNotify(int unreadCount) {
    	SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).edit();
    	editor.putInt("kk_sns_unread_msg", unreadCount);
    	editor.apply();
    	
    	Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        context.sendBroadcast(intent);
    }

	final void saveUnreadState(int unreadCount, int unreadForChat, long ts) {
        SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).edit();
        editor.putInt("kk_sns_unread_msg", unreadCount);
        editor.putInt("kk_sns_unread_msg_for_chat", unreadForChat);
        editor.putLong("kk_sns_unread_msg_timestamp", ts);
        editor.apply();
        
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        context.sendBroadcast(intent);
	}
	
	final int getUnreadForChat() {
		return context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).getInt("kk_sns_unread_msg_for_chat", 0);
	}
	
	private void setUnreadForChat(int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).edit();
        editor.putInt("kk_sns_unread_msg_for_chat", count);
        editor.apply();
	}
	
	@Override
	public long getTimestamp() {
		return context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).getLong("kk_sns_unread_msg_timestamp", 0);
	}

	// 清除未读消息计数
	@Override
	public void clearAll() {
		SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).edit();
    	editor.putInt("kk_sns_unread_msg", 0);
    	editor.putInt("kk_sns_unread_msg_for_chat", 0);
    	editor.putLong("kk_sns_unread_msg_timestamp", 0);
    	editor.apply();
	}

	private void handlePushContentChangeNotify(final ContentChangeWrapper scookiePacket) {
		LevelLogUtil.debug("VideoCommunityManager", "handlePushContentChangeNotify " + scookiePacket.toString());
		ThreadHandlers.getDbHandler().post(new ContentChangeNotifyTask(this, scookiePacket));
	}
	
	// callback: LikeCallback
	@Override
	public void sendLike(int uid, byte tabType, int count, long lastPostId, LikeCallback callback) throws RemoteException {
		int seqId = nextSeqId();
		final BatchGetVideoPostReq req = new BatchGetVideoPostReq();
		req.seqId = seqId;
		req.uid = uid;
		req.tabType = tabType;
		req.count = count;
		req.lastPostId = lastPostId;
		LevelLogUtil.debug("VideoCommunityManager", "getBatchKKVideoPost " + req);
		registerHandler(seqId, callback);
		postDelayedResult(seqId, 828189, "getBatchKKVideoPost");
		requestSender.send(ProtoUtil.marshall(828189, req), 828445);
	}

	private void handleGetBatchKKVideoPost(BatchGetVideoPostRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
	    if (h != null && h.callback instanceof LikeCallback) {
	    	LevelLogUtil.debug("VideoCommunityManager", "handleGetBatchKKVideoPost " + pb);
			try {
				((LikeCallback) h.callback).onVideoPostsReceived(pb.tabType, pb.posts);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
	}

	// callback: LikeCallback
	@Override
	public void sendLikes(List postIds, LikeCallback callback) throws RemoteException {
		int seqId = nextSeqId();
		final GetPostsByIdReq req = new GetPostsByIdReq();
    	req.seqId = seqId;
    	req.uid = config.getUid();
    	for (Object papa : postIds) {
    		if (papa instanceof Long) {
    			req.postIds.add(((Long)papa).longValue());
    		}
    	}
    	LevelLogUtil.debug("VideoCommunityManager", "getVidoePostById " + req);
    	registerHandler(seqId, callback);
    	postDelayedResult(seqId, 827677, "getVidoePostById");
    	requestSender.send(ProtoUtil.marshall(827677, req), 827933);
	}

	@Override
	public void fetchData(long postId, DataCallback callback)
			throws RemoteException {
    	final PlayNotify req = new PlayNotify();
    	req.uid = config.getUid();
    	req.seqId = nextSeqId();
    	req.playVideoId = postId;
    	req.playTime=0;
    	if (AppLog.DEBUG) {
    		AppLog.debug("VideoCommunityManager", "KKPlayNotify obj: " + req);
    	}
    	registerHandler(req.seqId, callback);
    	requestSender.send(ProtoUtil.marshall(820253, req), 838941);
    	postDelayedResult(req.seqId, 820253, "KKPlayNotify");
	}

	private void handleGetVideoPostByIdRes(GetPostsByIdRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
	    if (h != null && h.callback instanceof LikeCallback) {
	    	LevelLogUtil.debug("VideoCommunityManager", "getVidoePostById " + pb);
			try {
				((LikeCallback) h.callback).onVideoPostsReceived((byte)0, pb.posts);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
	}

	@Override
	public void fetchReports(long postId, KKGetShareUrlListener callback)
			throws RemoteException {
    	final VideoIdReq req = new VideoIdReq();
    	req.uid = config.getUid();
    	req.seqId = nextSeqId();
    	req.videoId = postId;
    	if (AppLog.DEBUG) {
    		AppLog.debug("VideoCommunityManager", "KKGetShareUrl obj: " + req);
    	}
    	registerHandler(req.seqId, callback);
    	requestSender.send(ProtoUtil.marshall(839453, req), 839709);
    	postDelayedResult(req.seqId, 839453, "KKGetShareUrl");
	}

	private void handleKKGetShareUrlRes(VideoTextRes pb) {
		PendingRequest h = removeHandler(pb.seqId);
	    if (h != null && h.callback instanceof KKGetShareUrlListener) {
	    	LevelLogUtil.debug("VideoCommunityManager", "handleKKGetShareUrlRes " + pb);
			try {
				((KKGetShareUrlListener) h.callback).onShareUrlReceived(pb.text,pb.videoId,pb.option);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
	}

	static class PendingRequest {
        public Object callback;

        private PendingRequest() {}
    }
	
	private static class BasicRequest extends PendingRequest {
	    public boolean basic;
	    public BasicRequest(boolean basic, Object callback) {
	    	super();
	        this.basic = basic;
	        this.callback = callback;
	    }
	}

	// notify types summed into the unread count
    private static final int[] SNS_UNREAD_TYPES = new int[] {3, 1, 2, 6, 5};

	
}
