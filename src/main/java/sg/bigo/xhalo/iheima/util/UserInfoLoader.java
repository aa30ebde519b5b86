/*
 * Resolves a uid to a ContactInfoStruct by checking three sources in order. First is the contact
 * cache, used only while its entry is under 12 hours old, then the chat-room member cache, and
 * last a UserInfoPuller request over the service. getUserInfoFromCache never pulls,
 * getUserInfoByUid pulls a single uid at once, and getUserInfoByUidForRoomCrown skips the room
 * cache and always pulls. getUserInfoByUidMultiple queues listeners per uid for a 100 ms delayed
 * task, and notifyCallbacks and notifyListCallbacks hand fetched results to those listeners on the
 * main looper. lock guards the pending state shared between callers and those result paths.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStatus;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomMemberCache;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * 通过uid来获取用户信息。
 */
public class UserInfoLoader {
    static final String TAG = UserInfoLoader.class.getSimpleName();
    private static UserInfoLoader instance;
    /**
     * Receives the result, or null when uid is 0, no entry was found, or the pull failed or could
     * not be started.
     */
    public static interface UserInfoCallback {
        void onUserInfo(ContactInfoStruct userInfo);
    }
    Context context;
    /**
     * Listeners waiting per uid for a batched fetch. A key's presence means a fetch for that uid
     * is already scheduled, so new listeners join its list. notifyCallbacks removes an entry,
     * while notifyListCallbacks only reads entries.
     */
    HashMap<Integer,List<UserInfoCallback>> pendingCallbacks = new HashMap<Integer, List<UserInfoCallback>>(30);
    /**
     * Every access to pendingCallbacks and pendingUids in this class holds this lock.
     */
    Object lock = new Object();
    Set<Integer> pendingUids = new HashSet<Integer>();
    /**
     * Results for queued listeners are posted here so their tasks run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Consulted by getUserInfoByUidMultiple for an immediate answer before a listener is queued.
     */
    HashMap<Integer,ContactInfoStruct> contactCache = new HashMap<Integer, ContactInfoStruct>(100);
    /**
     * A single shared instance, which lets removeCallbacks cancel an earlier post of it before it
     * is posted again.
     */
    private Runnable fetchRunnable = new ContactLoadTask(this);
    
    private UserInfoLoader(){
        
    }
    
    public static UserInfoLoader getInstance(){
        if(instance == null)
            instance = new UserInfoLoader();
        return instance;
    }
    
    /**
     * Keeps the application context instead of the passed one, so a passed Activity is not
     * retained.
     */
    public void init(Context ctx){
        context = ctx.getApplicationContext();
    }
    
    /**
     * 从联系人缓存或房间成员缓存读取user info，都没有时返回null
     * @param uid
     * @return
     */
    public ContactInfoStruct getUserInfoFromCache(int uid){
        // Synchronous and never sends a request. A stale contact entry is not returned:
        // getContact(uid) is called with its result ignored and the room member cache is tried
        // next, so a stale contact with no room entry yields null. Room data is copied field by
        // field into a new ContactInfoStruct, with age stored as birthday and sign as
        // personalStatus.
        ContactInfoStruct ret = null;
        ContactInfoStruct cacheStruct = ContactInfoHelper.getInstance().getCachedContact(uid);
        if(cacheStruct != null){
            if(isPulledTimeValid(cacheStruct.pulledTimestamp))
            {
                LevelLogUtil.debug(TAG, "getUserInfoFromCache get cache from contact info cache success. uid:"+uid);
                return cacheStruct;
            }else{
                LevelLogUtil.debug(TAG, "getUserInfoFromCache get cache from contact info cache but pulled timestamp invalid. uid:"+uid+", pulledtime:"+cacheStruct.pulledTimestamp+", curTime:"+System.currentTimeMillis());
                ContactInfoHelper.getInstance().getContact(uid);
            }
        }
        SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfoCache.getInstance().getMemberInfo(uid, false);
        if(info != null){
            LevelLogUtil.debug(TAG, "getUserInfoFromCache get cache from room member cache success. uid:"+uid);
            ret = new ContactInfoStruct();
            ret.name = info.name;
            ret.headIconUrl = info.headiconUrl;
            ret.headIconUrlBig = info.headIconUrlBig;
            ret.gender = info.gender;
            ret.uid = info.uid;
            ret.birthday = info.age;
            ret.personalStatus = info.sign;
            ret.contactStatus = new ContactStatus();
            ret.contactStatus.familyGid = info.familyGid;
        }
        return ret;
    }
    
    /**
     * 通过uid 来获取用户信息，先查缓存，缓存没有时把请求合并起来，延迟100ms后统一拉取
     * @param uid
     * @param listener
     */
    public void getUserInfoByUidMultiple(int uid,UserInfoCallback listener){
        LevelLogUtil.debug(TAG, "getUserInfoByUidMultiple uid:"+uid);
        if(listener != null){
            // A uid of 0 is answered with null at once and never queued.
            if(uid == 0){
                listener.onUserInfo(null);
            }else{
                ContactInfoStruct cacheStruct = ContactInfoHelper.getInstance().getCachedContact(uid);
                if(cacheStruct != null){
                    if(isPulledTimeValid(cacheStruct.pulledTimestamp))
                    {
                        LevelLogUtil.debug(TAG, "getUserInfoByUidMultiple get cache from contact info cache success. uid:"+uid);
                        listener.onUserInfo(cacheStruct);
                        return;
                    }else{
                        LevelLogUtil.debug(TAG, "getUserInfoByUidMultiple get cache from contact info cache but pulled timestamp invalid. uid:"+uid+", pulledtime:"+cacheStruct.pulledTimestamp+", curTime:"+System.currentTimeMillis());
                        ContactInfoHelper.getInstance().getContact(uid);
                    }
                }
                SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfoCache.getInstance().getMemberInfo(uid, false);
                if(info != null){
                    LevelLogUtil.debug(TAG, "getUserInfoByUidMultiple get cache from room member cache success. uid:"+uid);
                    ContactInfoStruct struct = new ContactInfoStruct();
                    struct.name = info.name;
                    struct.headIconUrl = info.headiconUrl;
                    struct.headIconUrlBig = info.headIconUrlBig;
                    struct.gender = info.gender;
                    struct.uid = info.uid;
                    struct.birthday = info.age;
                    struct.personalStatus = info.sign;
                    struct.contactStatus = new ContactStatus();
                    struct.contactStatus.familyGid = info.familyGid;
                    listener.onUserInfo(struct);
                    return;
                }else{
                    // A hit here calls the listener right away, yet the code below still goes on
                    // to queue the same listener.
                    ContactInfoStruct notifyInstantly = contactCache.get(uid);
                    if(notifyInstantly != null){
                        listener.onUserInfo(notifyInstantly);
                    }
                    synchronized (lock) {
                        List<UserInfoCallback> list = pendingCallbacks.get(uid);
                        // An existing list means a fetch for this uid is already scheduled, so the
                        // listener joins it and the timer is left as it is.
                        if(list != null){
                            list.add(listener);
                            return;//已经发过协议了，等待回调
                        }else{
                            list = new ArrayList<UserInfoLoader.UserInfoCallback>(5);
                            list.add(listener);
                            pendingCallbacks.put(uid, list);
                        }
                    }
                    // Removing and reposting restarts the 100 ms delay for each newly queued uid,
                    // so uids requested in a burst are fetched together. Requests at 0, 40 and 80
                    // ms give a single run at about 180 ms.
                    ThreadHandlers.getReqHandler().removeCallbacks(fetchRunnable);
                    ThreadHandlers.getReqHandler().postDelayed(fetchRunnable, 100);
                }
            }
        }
        
    }
    
    public void getUserInfoByUid(int uid,UserInfoCallback listener){
        LevelLogUtil.debug(TAG, "getUserInfoByUid uid:"+uid);
        if(listener != null){
            if(uid == 0){
                listener.onUserInfo(null);
            }else{
                ContactInfoStruct cacheStruct = ContactInfoHelper.getInstance().getCachedContact(uid);
                if(cacheStruct != null){
                    if(isPulledTimeValid(cacheStruct.pulledTimestamp))
                    {
                        LevelLogUtil.debug(TAG, "getUserInfoByUid get cache from contact info cache success. uid:"+uid);
                        listener.onUserInfo(cacheStruct);
                        return;
                    }else{
                        LevelLogUtil.debug(TAG, "getUserInfoByUid get cache from contact info cache but pulled timestamp invalid. uid:"+uid+", pulledtime:"+cacheStruct.pulledTimestamp+", curTime:"+System.currentTimeMillis());
                        ContactInfoHelper.getInstance().getContact(uid);
                    }
                }
                SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfoCache.getInstance().getMemberInfo(uid, false);
                if(info != null){
                    LevelLogUtil.debug(TAG, "getUserInfoByUid get cache from room member cache success. uid:"+uid);
                    ContactInfoStruct struct = new ContactInfoStruct();
                    struct.name = info.name;
                    struct.headIconUrl = info.headiconUrl;
                    struct.headIconUrlBig = info.headIconUrlBig;
                    struct.gender = info.gender;
                    struct.uid = info.uid;
                    struct.birthday = info.age;
                    struct.personalStatus = info.sign;
                    struct.contactStatus = new ContactStatus();
                    struct.contactStatus.familyGid = info.familyGid;
                    listener.onUserInfo(struct);
                    return;
                }else{
                	// Cache miss: this one uid is pulled, and UidInfoCallback forwards the entry
                	// or null. If the service is unbound, the listener gets null at once on the
                	// calling thread.
                	try {
                		int[] uids = new int[1];
                		uids[0] = uid;
                		UserInfoPuller.getInstance(null).pullUsersByUids(uids, new UidInfoCallback(this, uid, listener));
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
						listener.onUserInfo(null);
					}
                }
            }
        }
    }
    
    /**
     * Unlike getUserInfoByUid, this skips the room member cache, so without a fresh contact entry
     * it always pulls from the service.
     */
    public void getUserInfoByUidForRoomCrown(int uid,UserInfoCallback listener){
        LevelLogUtil.debug(TAG, "getUserInfoByUidForRoomCrown uid:"+uid);
        if(listener != null){
            if(uid == 0){
                listener.onUserInfo(null);
            }else{
                ContactInfoStruct cacheStruct = ContactInfoHelper.getInstance().getCachedContact(uid);
                if(cacheStruct != null){
                    if(isPulledTimeValid(cacheStruct.pulledTimestamp))
                    {
                        LevelLogUtil.debug(TAG, "getUserInfoByUidForRoomCrown get cache from contact info cache success. uid:"+uid);
                        listener.onUserInfo(cacheStruct);
                        return;
                    }else{
                        LevelLogUtil.debug(TAG, "getUserInfoByUidForRoomCrown get cache from contact info cache but pulled timestamp invalid. uid:"+uid+", pulledtime:"+cacheStruct.pulledTimestamp+", curTime:"+System.currentTimeMillis());
                        ContactInfoHelper.getInstance().getContact(uid);
                    }
                }
                try {
                	int[] uids = new int[1];
            		uids[0] = uid;
            		UserInfoPuller.getInstance(null).pullUsersByUids(uids, new RoomCrownInfoCallback(this, uid, listener));
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					listener.onUserInfo(null);
				}

            }
        }
    }
    
    /**
     * seq is used as the uid key. Its listener list is removed under lock before anything is
     * posted, so a later request for that uid starts a new batch. The list goes to
     * ContactNotifyTask on the main looper, and nothing is posted when no listener is waiting.
     */
    void notifyCallbacks(int seq,ContactInfoStruct struct) {
        List<UserInfoCallback> list;
        synchronized (lock) {
            list = pendingCallbacks.remove(seq);
        }
        if(list != null)
            mainHandler.post(new ContactNotifyTask(this, list, struct));
    }
    
    /**
     * Collects under lock the waiting listener lists for each uid in values, skipping uids with no
     * list or an empty one. Unlike notifyCallbacks, it leaves the lists in pendingCallbacks. If no
     * uid has waiters nothing is posted; otherwise one ContactDispatchTask gets all values and the
     * collected map on the main looper.
     */
    void notifyListCallbacks(List<ContactInfoStruct> values) {
        //uid List.
        Map<Integer,List<UserInfoCallback>> itemsToNoitfy = new HashMap<Integer, List<UserInfoCallback>>();
        synchronized(lock){
            for(ContactInfoStruct item:values){
                List<UserInfoCallback> temp = pendingCallbacks.get(item.uid);
                if(temp != null && temp.size() > 0){
                    itemsToNoitfy.put(item.uid, temp);
                    //found callback for item
                }
            }
        }
        if(itemsToNoitfy.size() == 0)
            return;
        mainHandler.post(new ContactDispatchTask(this, values, itemsToNoitfy));
    }

    /**
     * Drops the given uids from pendingUids under lock; uids that are not present are ignored.
     */
    void removePendingUids(int[] uids){
        synchronized (lock) {
            for (int uid : uids) {
                pendingUids.remove(uid);
            }
        }
    }
    
    /**
     * Writes a pulled contact to both the room member cache and ContactInfoHelper. Fields map the
     * reverse way of the reads above, birthday to age and personalStatus to sign, and
     * pulledTimestamp is carried over as pulledTime. familyGid is copied only when contactStatus
     * is set, and null input does nothing.
     */
    static void cacheContactInfo(ContactInfoStruct newStruct) {
        if(newStruct != null){
            SimpleChatRoomMemberInfoStruct info = new SimpleChatRoomMemberInfoStruct();
            info.name = newStruct.name;
            info.headiconUrl = newStruct.headIconUrl;
            info.headIconUrlBig = newStruct.headIconUrlBig;
            info.gender = newStruct.gender;
            info.uid = newStruct.uid;
            info.age = newStruct.birthday;
            info.sign = newStruct.personalStatus;
            if(newStruct.contactStatus != null){
                info.familyGid = newStruct.contactStatus.familyGid;
            }
            info.pulledTime = newStruct.pulledTimestamp;
            
            Map<Integer, SimpleChatRoomMemberInfoStruct> infoMap = new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();
            infoMap.put(info.uid, info);
            ChatRoomMemberCache.getInstance().saveMembers(infoMap);
            
            ContactInfoHelper.getInstance().saveContact(newStruct);
        }
    }
    
    /**
     * Fresh means pulled less than 12 hours (43,200,000 ms) ago and not in the future. A timestamp
     * from 11 hours ago gives true and one from 13 hours ago gives false. A timestamp one minute
     * ahead of the clock fails the second test and gives false.
     */
    static boolean isPulledTimeValid(long pulledTimeStamp){
    	long currentTime = System.currentTimeMillis();
        return currentTime - pulledTimeStamp < 1000 * 60 * 60 * 12 
        	&& pulledTimeStamp <= currentTime;
    }
    
}
