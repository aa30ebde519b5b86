/*
 * Singleton entry point for follow relations, backed by a 100-entry LRU memory cache, FollowDao
 * and a network request. getRelation chains the steps. LocalLoadTask runs on the database handler.
 * LocalFallbackListener reports the local result and then calls fetchNetworkRelation. FetchTask
 * runs on the request handler, and NetworkRelationListener drops a network answer equal to the
 * local one. Callbacks get source 0 for cache, 1 for database and 2 for network.
 */
package sg.bigo.drarimex.iheima.follows;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.drarimex.iheima.content.FollowDao;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.LruCache;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * 管理follow关系，从内存缓存、本地数据库或者通过网络请求从服务器取到数据
 */
public class RelationManager {
    public static final String TAG = "lorlator-follows-xhalo";

    //在内存中，保存一份时时缓存
    LruCache<Integer, FollowRelation> cache = new LruCache<Integer, FollowRelation>(100);
    /**
     * LocalLoadTask posts successful local results here, so those callbacks run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    private static RelationManager instance;

    private RelationManager() {
    }

    /**
     * 返回RelationManager的单例
     */
    public static RelationManager getInstance() {
        if (instance == null) {
            instance = new RelationManager();
        }
        return instance;
    }

    /**
     * 获取与UID号相关的信息如follows 或者 fans
     */
    public void getRelation(Context context, int uid, RelationCallback callback) {
        // The callback may get onRelation twice, local then network, or once from the network when
        // nothing is stored locally.
        loadLocalRelation(context, uid, new LocalFallbackListener(this, callback, context, uid));
    }

    //获取网络的数据，传入的参数是本地的数据，回调
    final void fetchNetworkRelation(Context context, int uid, FollowRelation local,
            RelationCallback callback) {
        fetchRelation(context, uid, new NetworkRelationListener(this, local, callback));
    }

    //从本地（内存缓存或数据库）获取follow信息
    public void loadLocalRelation(Context context, int uid,
            RelationCallback callback) {
        ThreadHandlers.getDbHandler().post(new LocalLoadTask(this, uid, context, callback));
    }

    //使用网络请求，来获取follow数据，强制不使用缓存，直接向服务器请求
    public void fetchRelation(Context context, int id,
            RelationCallback callback) {
        // One-element array because the outlet takes a list of ids; id is also passed alone for
        // the reply lookup.
        int[] ids = new int[1];
        ids[0] = id;
        //在请求线程中执行
        ThreadHandlers.getReqHandler().post(new FetchTask(this, ids, id, callback));
    }

    //把相关的uid信息放到缓存中
    public void cacheRelation(int uid, int srcType) {
        try {
            // srcType is used as a relation type code (1, 2 or 3). A uid equal to
            // ConfigServiceProxy.getRegionCode() is skipped, and nothing is cached while the
            // service is unbound.
            if (uid != ConfigServiceProxy.getRegionCode()) {
                FollowRelation relation = new FollowRelation(uid, srcType);
                cache.put(Integer.valueOf(uid), relation);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    //如果内存有，从内存中取，如果内存中没有，从数据库中取
    public FollowRelation getCachedRelation(Context context, int uid) {
        // Synchronous, so the database read runs on the calling thread, and unlike LocalLoadTask a
        // database hit is not cached here.
        FollowRelation relation = cache.get(Integer.valueOf(uid));
        if (relation == null) {
            relation = FollowDao.getFollow(context, uid);
        }
        return relation;
    }

    public static interface RelationCallback {
        public void onRelation(FollowRelation relation, int type);

        public void onFailure();
    }
}
