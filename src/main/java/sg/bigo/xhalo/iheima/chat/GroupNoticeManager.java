package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

/**
 * The notices of the groups: the last page pulled of each group is kept, handed out at once on a
 * load (from cache) before the fresh page from the server. The time of the newest notice read is
 * kept per group.
 */
public class GroupNoticeManager {
    static final String TAG = "GroupNoticeManager";
    static final String PREFS = "xhalo_group_notice";
    /** Notices pulled per load. */
    static final int PAGE_SIZE = 10;

    /** Told the notices of a group, from the cache or the server, or that the pull failed. */
    public interface NoticeListener {
        void onNoticesReceived(List<GroupNoticeResInfo> notices, boolean isFromCache);

        void onNoticeError(int code);
    }

    private static GroupNoticeManager instance;

    final Context context;
    final Map<Long, List<GroupNoticeResInfo>> cache = new HashMap<Long, List<GroupNoticeResInfo>>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GroupNoticeManager(Context context) {
        this.context = context;
    }

    public static synchronized GroupNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupNoticeManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Hands the cached notices of the group (if any), then pulls the newest page. */
    public void loadNotices(long gid, NoticeListener listener) {
        List<GroupNoticeResInfo> cached;
        synchronized (cache) {
            cached = cache.get(gid);
        }
        if (cached != null) {
            listener.onNoticesReceived(new ArrayList<GroupNoticeResInfo>(cached), true);
        }
        try {
            GroupOutlet.listenGroupRoom(gid, 0L, PAGE_SIZE, new NoticeFetchCallback(this, gid, listener));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "load notices of " + gid + ": service unbound");
            listener.onNoticeError(-1);
        }
    }

    /** The notices shown: the newest one counts as read. */
    public void markRead(long gid) {
        long newest = 0;
        synchronized (cache) {
            List<GroupNoticeResInfo> notices = cache.get(gid);
            if (notices != null) {
                for (GroupNoticeResInfo notice : notices) {
                    newest = Math.max(newest, notice.time);
                }
            }
        }
        prefs().edit().putLong(String.valueOf(gid), newest).apply();
    }

    /** Whether the group has a notice newer than the last one read. */
    public boolean hasUnread(long gid) {
        long read = prefs().getLong(String.valueOf(gid), 0);
        synchronized (cache) {
            List<GroupNoticeResInfo> notices = cache.get(gid);
            if (notices != null) {
                for (GroupNoticeResInfo notice : notices) {
                    if (notice.time > read) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The server's page of notices: kept, then handed to the listener on the main thread. */
    static class NoticeFetchCallback extends GetGroupNoticeListener.Stub {
        final GroupNoticeManager manager;
        final long gid;
        final NoticeListener listener;

        NoticeFetchCallback(GroupNoticeManager manager, long gid, NoticeListener listener) {
            this.manager = manager;
            this.gid = gid;
            this.listener = listener;
        }

        @Override
        public void onGroupNoticeReceived(long groupId, byte type, List<GroupNoticeResInfo> list) throws RemoteException {
            final List<GroupNoticeResInfo> notices = list != null ? new ArrayList<GroupNoticeResInfo>(list)
                    : new ArrayList<GroupNoticeResInfo>();
            synchronized (manager.cache) {
                manager.cache.put(gid, notices);
            }
            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoticesReceived(new ArrayList<GroupNoticeResInfo>(notices), false);
                }
            });
        }

        @Override
        public void onError(final int code) throws RemoteException {
            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoticeError(code);
                }
            });
        }
    }
}
