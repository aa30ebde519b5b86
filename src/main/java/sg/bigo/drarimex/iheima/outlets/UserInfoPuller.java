/*
 * Singleton front end that fetches user profiles through UserServiceOutlets. Every fetch wraps the
 * caller's callback in a binder callback, which converts the reply and posts the outcome to a
 * Handler on the main looper. queryUnknownUsers drives a batched query: it resets the QueryRequest
 * and requests the first 20 uids, and PartUsersCallback then requests each later slice through
 * pullUnknownUsers. Other entry points fetch default fields and store them in UserCacheManager,
 * fetch chosen fields without that step, or fetch versions or the family gid.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.FetchFlags;
import sg.bigo.drarimex.sdk.service.LongResultCallback;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class UserInfoPuller {

    Context context;
    /**
     * Bound to the main looper, so every posted result task runs on the main thread.
     */
    Handler mainHandler;

    private static UserInfoPuller instance;

    /**
     * Only the context from the first call is kept; later arguments are ignored.
     */
    public static UserInfoPuller getInstance(Context con) {
        if (instance == null) {
            synchronized (UserInfoPuller.class) {
                if (instance == null) {
                    instance = new UserInfoPuller(con);
                }
            }
        }
        return instance;
    }

    private UserInfoPuller(Context con) {
        context = con;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    void pullUnknownUsers(Collection<Integer> requestUids, QueryRequest request) {
        // An empty slice sends nothing, and an unbound service is only printed; in both cases no
        // callback fires.
        if (!requestUids.isEmpty()) {
            try {
                pullUsers(requestUids, new PartUsersCallback(this, request));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 取用户资料的主流程。
     */
    public void queryUnknownUsers(QueryRequest request) {
        // Resets every progress field, so progress from an earlier run of the same object is
        // discarded. uids and callback must be set before this call.
        request.resultMap = new HashMap<Integer, ContactInfoStruct>();
        request.startIdx = 0;
        request.totalCount = request.uids.size();
        request.status = 0;
        if (!request.uids.isEmpty()) {
            LevelLogUtil.debug("xhalo-app", "query unknown users:" + request.uids);
            // Example: 7 uids give endIdx 7 and a single slice, while 50 uids request 0-20 first.
            int endIdx = request.startIdx + 20 > request.totalCount ? request.totalCount
                    : request.startIdx + 20;
            pullUnknownUsers(request.uids.subList(request.startIdx, endIdx),
                    request);
        }
    }

    /*
     * callback会在main thread里回调。
     */
    public void pullUsers(Collection<Integer> uids, UserInfoCallback callback)
            throws YYServiceUnboundException {
        // Copies into an int array in the collection's iteration order. A null element would throw
        // NullPointerException on unboxing.
        int[] uidArr = new int[uids.size()];
        int idx = 0;
        for (int uid : uids) {
            uidArr[idx++] = uid;
        }
        pullUsersByUids(uidArr, callback);
    }

    public void pullUsersByUids(int[] uids, UserInfoCallback callback)
            throws YYServiceUnboundException {
        if (DebugFlags.debug) {
            LevelLogUtil.info("xhalo-app", "pull user for uids:" + Arrays.toString(uids));
        }
        // The reply goes through UserInfoPullCallback, which also writes the results to
        // UserCacheManager.
        UserServiceOutlets.fetchUserInfos(uids, FetchFlags.defaultFields,
                new UserInfoPullCallback(this, callback));
    }

    public void pullUsersWithFields(int[] uids, List<String> fields,
            UserInfoCallback callback) throws YYServiceUnboundException {
        if (DebugFlags.debug) {
            LevelLogUtil.info("xhalo-app", "pull user for uids:" + Arrays.toString(uids));
        }
        // The reply goes through PlainUserInfoCallback, which builds the same map but skips the
        // timestamp and the cache update.
        UserServiceOutlets.fetchUserInfosNoDB(uids, fields,
                new PlainUserInfoCallback(this, callback));
    }

    public interface UserInfoCallback {
        void onLoaded(HashMap<Integer, ContactInfoStruct> resultMap);

        void onFailed();
    }


    public void pullUserVersions(Collection<Integer> uids, VersionCallback callback) throws YYServiceUnboundException {
        int[] uidArr = new int[uids.size()];
        int idx = 0;
        for (int uid : uids) {
            uidArr[idx++] = uid;
        }
        pullUserVersions(uidArr, callback);
    }

    public void pullUserVersions(int[] uids, VersionCallback callback) throws YYServiceUnboundException {
        if (DebugFlags.debug) {
            LevelLogUtil.info("xhalo-app", "pull user versions for uids:" + Arrays.toString(uids));
        }
        // Fully qualified because the nested UserInfoCallback interface hides the package-level
        // class of that name.
        UserServiceOutlets.fetchUserInfosByUids(uids, new sg.bigo.drarimex.iheima.outlets.UserInfoCallback(this, callback));
    }

    
    public interface VersionCallback {
        void onLoaded(HashMap<Integer, Integer> resultMap);
        void onFailed();
    }
    
    
    public void pullFamilyGid(int regionCode, LongResultCallback callback)
            throws YYServiceUnboundException {
        // Sends an empty uid array and asks only for the field "data4". FamilyGidCallback reads
        // the first returned entry and compares regionCode with the configured region code.
        int[] uidArr = {};
        List<String> fields = new ArrayList<String>(1);
        fields.add("data4");
        UserServiceOutlets.fetchUserInfosNoDB(uidArr, fields, new FamilyGidCallback(this, regionCode, callback));
    }


    /**
     * Mutable state of one batched query. Callers set uids and callback, queryUnknownUsers resets
     * the rest, and PartUsersCallback advances startIdx and fills resultMap.
     */
    public static class QueryRequest {
        public List<Integer> uids;
        public UserInfoCallback callback;
        public HashMap<Integer, ContactInfoStruct> resultMap;
        public int startIdx;
        public int totalCount;
        public int status;
    }


}
