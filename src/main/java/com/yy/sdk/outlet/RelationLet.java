/*
 * Static entry point for relation requests: each method gets the service's RelationManager, or
 * AppUserManager, through ServiceStatus and forwards the call. Asynchronous requests wrap the
 * caller's listener in a CallbackHolder inside a binder callback, and those callbacks post tasks
 * to mainHandler so results reach the listener on the main looper. When no manager is returned,
 * the request is skipped and, except in fetchEcInfos, the listener hears nothing. RemoteException
 * is printed and swallowed. Of the tasks shown here, only the career-info ones read the shared
 * relationListener, and they report to it after the per-call callback.
 */
package com.yy.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;
import com.yy.sdk.module.relationship.GetHistoryRecommendListener;
import com.yy.sdk.module.relationship.GetIndustryDomainsListener;
import com.yy.sdk.module.relationship.GetIndustryListListener;
import com.yy.sdk.module.relationship.GetSnsCompleteInfoFeeListener;
import com.yy.sdk.module.relationship.GetTodayRecommendListener;
import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.module.relationship.RelationEventListener;
import com.yy.sdk.module.relationship.RelationManager;
import com.yy.sdk.module.relationship.SearchAdviceListener;
import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.ECInfoVer;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

import java.util.Map;

public class RelationLet {
    /**
     * Set through setRelationListener and read on the main thread by CareerSuccessTask and
     * CareerFailureTask. It may stay null, which both tasks check.
     */
    static RelationEventListener relationListener;

    // Results from the service are delivered to listeners on the main thread.
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaces any earlier listener, and passing null stops the career notifications.
     */
    public static void setRelationListener(RelationEventListener listener) {
        relationListener = listener;
    }

    /**
     * YYServiceUnboundException from ServiceStatus propagates to the caller. With a null manager
     * or a RemoteException, callback is never invoked. Replies come through CareerInfoCallback and
     * also reach relationListener.
     */
    public static void fetchCareerInfo(int seqid, int targetUid, ServiceCallback3 callback) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchCareerInfo(seqid, targetUid, new CareerInfoCallback(new CallbackHolder(callback)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same send pattern as fetchCareerInfo, with the reply routed through EduInfoCallbackProxy.
     */
    public static void fetchEducationPair(int seqid, int targetUid, ServiceCallback3 callback) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchEducationPair(seqid, targetUid, new EduInfoCallbackProxy(new CallbackHolder(callback)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The career map is handed to the manager as given, and the ServiceCallback listener is
     * wrapped for CareerInfoCallbackProxy.
     */
    public static void fetchCareerInfos(byte company, int industry, Map<Integer, CareerInfo> careerMap, ServiceCallback listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchCareerInfos(company, industry, careerMap, new CareerInfoCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Education counterpart of fetchCareerInfos: a null manager or a RemoteException leaves
     * listener uncalled.
     */
    public static void fetchEducationInfos(byte schoolmate, int school, Map<Integer, EducationInfo> eduInfoMap, ServiceCallback listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchEducationInfos(schoolmate, school, eduInfoMap, new EduUpdateCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * offset and limit are passed through untouched, so any paging rules belong to the manager.
     */
    public static void fetchRelationPage(int offset, int limit, int seqId, GetIndustryDomainsListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchRelationPage(offset, limit, seqId, new IndustryDomainCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reply reaches listener through IndustryListCallbackProxy. If no manager is available,
     * nothing is sent.
     */
    public static void fetchRelationList(int industry, int seqId, GetIndustryListListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchRelationList(industry, seqId, new IndustryListCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other requests, this one goes through ServiceStatus.getAppUserManager, and the
     * CallbackHolder wraps the caller's PullParams object. The local name relationMgr refers to
     * that AppUserManager.
     */
    public static void fetchFeedStatus(int limit, int offset, int industry, int bNearby, PullParams listener) throws YYServiceUnboundException {
        AppUserManager relationMgr = ServiceStatus.getAppUserManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchFeedStatus(limit, offset, industry, bNearby, new RelatedBuddyCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * scenario and industry are bytes, forwarded without range checks, and the reply comes through
     * TodayRecommendCallbackProxy.
     */
    public static void fetchRelationInfo(byte scenario, int offset, int limit, byte industry, GetTodayRecommendListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchRelationInfo(scenario, offset, limit, industry, new TodayRecommendCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All five selectors are forwarded unchanged, and the reply comes through
     * HistoryRecommendCallbackProxy.
     */
    public static void fetchRelationDetail(byte scenario, int flags, int offset, byte industry, byte filter, GetHistoryRecommendListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchRelationDetail(scenario, flags, offset, industry, filter, new HistoryRecommendCallbackProxy(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The trailing flag is forwarded after the callback to match the manager's parameter order,
     * and the reply arrives through SnsDiscoverCallback.
     */
    public static void fetchSnsDiscover(byte sns, int flags, int offset, byte industry, SnsDiscoverListener listener, boolean flag) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchSnsDiscover(sns, flags, offset, industry, new SnsDiscoverCallback(new CallbackHolder(listener)), flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares SnsDiscoverListener with fetchSnsDiscover but uses SnsFeedCallback, so the delivery
     * logs name fetchSnsFeedRecommend instead.
     */
    public static void fetchSnsFeedRecommend(byte sns, byte industry, SnsDiscoverListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchSnsFeedRecommend(sns, industry, new SnsFeedCallback(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * seqId comes back unchanged as the second argument of onSearchAdvice, by way of
     * AdviceCallback and AdviceTask.
     */
    public static void fetchInputAdvice(int seqId, String query, byte contact, String job, SearchAdviceListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchInputAdvice(seqId, query, contact, job, new AdviceCallback(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * infos and keys are forwarded as given, and ExtraInfoCallback later delivers either the
     * contact list or an error code.
     */
    public static void fetchUserExtraInfo(int[] infos, String[] keys, GetUserExtraInfoListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.fetchUserExtraInfo(infos, keys, new ExtraInfoCallback(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The extras map is forwarded as given, and the reply returns the request's seqid through
     * ExtraUpdateCallback.
     */
    public static void updateUserExtraInfo(Map<String, String> extras, UpdateUserExtraInfoListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                relationMgr.updateUserExtraInfo(extras, new ExtraUpdateCallback(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void fetchRelationSummary(int source, GetSnsCompleteInfoFeeListener listener) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        // A source of 1 is treated like an unavailable manager: nothing is sent and listener is
        // never called.
        if (relationMgr != null && source != 1) {
            try {
                relationMgr.fetchRelationSummary(source, new RelationSummaryCallback(new CallbackHolder(listener)));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no listener and returns nothing, and only the begin log marks the call.
     */
    public static void getSnsCompleteRate() throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                BaseLogger.info("lorlator-relation", "[RelationLet] getSnsCompleteRate begin");
                relationMgr.getSnsCompleteRate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 both when the manager is null and when the call fails, so callers cannot tell
     * those cases from a stored 0. An unbound service still throws.
     */
    public static int getRelationNeedRefresh(int uid) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr == null) {
            return 0;
        }
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getRelationNeedRefresh begin");
            return relationMgr.getRelationNeedRefresh(uid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * value is stored as given, and a null manager or remote failure leaves the flag unchanged
     * without telling the caller.
     */
    public static void setRelationNeedRefresh(int uid, int value) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                BaseLogger.info("lorlator-relation", "[RelationLet] setRelationNeedRefresh begin");
                relationMgr.setRelationNeedRefresh(uid, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like setRelationNeedRefresh, but with no value: the manager decides what reset means.
     */
    public static void resetRelationNeedRefresh(int uid) throws YYServiceUnboundException {
        RelationManager relationMgr = ServiceStatus.getRelationManager();
        if (relationMgr != null) {
            try {
                BaseLogger.info("lorlator-relation", "[RelationLet] resetRelationNeedRefresh begin");
                relationMgr.resetRelationNeedRefresh(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the methods above, this one catches YYServiceUnboundException itself and never
     * throws. A result of 0 stands equally for an unbound service, a null manager or a remote
     * failure.
     */
    public static long getRelationSyncTime() {
        long time = 0;
        try {
            RelationManager mgr = ServiceStatus.getRelationManager();
            if (mgr != null) {
                time = mgr.getRelationSyncTime();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
        return time;
    }

    /**
     * Same fallback as getRelationSyncTime: returns 0 for an unbound service, a null manager or a
     * RemoteException.
     */
    public static int getRelationStatus(int uid) {
        try {
            RelationManager mgr = ServiceStatus.getRelationManager();
            if (mgr != null) {
                return mgr.getRelationStatus(uid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        return 0;
    }

    /**
     * Failures are only printed, so the caller gets no signal that the state was not set.
     */
    public static void setRelationState(int uid, int status) {
        try {
            RelationManager mgr = ServiceStatus.getRelationManager();
            if (mgr != null) {
                mgr.setRelationState(uid, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Catches the unbound exception here so the disconnect path below still runs, with mgr left
     * null.
     */
    public static void fetchEcInfos(Map<Integer, ECInfoVer> reqMap, BatchPullUserECInfoListener listener) {
        RelationManager mgr = null;
        try {
            mgr = ServiceStatus.getRelationManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr != null) {
            try {
                mgr.fetchEcInfos(reqMap, new RelationMapCallbackProxy(new CallbackHolder(listener)));
                // Returning here skips the disconnect notice, so only a request that was actually
                // sent avoids it.
                return;
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        // The request could not be sent; tell the listener on the main thread.
        if (listener != null) {
            // Posted so the listener hears of the failure on the main thread, like a normal reply.
            // A null listener gets no notice.
            mainHandler.post(new RelationDisconnectNotifyTask(listener));
        }
    }
}
