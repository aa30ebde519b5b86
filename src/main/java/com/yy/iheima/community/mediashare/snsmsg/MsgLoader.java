package com.yy.iheima.community.mediashare.snsmsg;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.message.SnsMessage;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.content.KKProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the user's video notices (likes, comments, new followers) from the notice table, newest
 * first: the first read brings all unread notices, each further read a page of older ones. Reads
 * run off the main thread; the listener hears them on it.
 */
public class MsgLoader {
    /**
     * One row more than this is asked for, so a full page also tells whether older notices remain.
     */
    static final int PAGE_SIZE = 20;
    /** Status of a notice the user has not seen. */
    static final int STATUS_UNREAD = 0;
    /**
     * query reads these columns by index in this order, so a change here must be matched there.
     */
    static final String[] PROJECTION = {"msg_id", "type", "uid", "timestamp", "payload", "status", "nick_name",
            "avarter", "postid"};

    /** Hears each read. */
    public interface MsgLoaderListener {
        /**
         * msgList: the read notices of the page; unReadMsgList: the unread ones (first read only);
         * reachUnreadEnd: every unread notice has been given; hasOldMsg: older notices remain.
         */
        void onPageMsgLoaded(List<SnsMessage> msgList, boolean reachUnreadEnd, boolean hasOldMsg,
                List<SnsMessage> unReadMsgList);
    }

    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by readNextPage and cleared on the main thread once a result is delivered, so only one
     * read runs at a time.
     */
    final AtomicBoolean reading = new AtomicBoolean(false);
    MsgLoaderListener listener;
    int myUid;
    /**
     * Unread notices are queried only until the first result has been delivered.
     */
    boolean unreadGiven;
    /** Read notices already given. */
    int readOffset;
    /**
     * Turns false once a page comes back with PAGE_SIZE rows or fewer; after that readNextPage
     * starts nothing.
     */
    boolean hasMore = true;

    public MsgLoader(Context context) {
        // The application context is kept so the loader holds no Activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(MsgLoaderListener listener) {
        this.listener = listener;
    }

    /** Takes the signed-in user (the service must be bound). */
    public void prepare() {
        try {
            myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            // With the service unbound the uid stays 0, and the queries then match rows whose
            // current_uid is 0.
            myUid = 0;
        }
    }

    /** Starts the next read; false while one runs or when nothing is left. */
    public boolean readNextPage() {
        // A second call while a read runs returns false and posts nothing.
        if (!hasMore || !reading.compareAndSet(false, true)) {
            return false;
        }
        HandlerUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                read();
            }
        });
        return true;
    }

    /**
     * Runs on the background handler. The state fields change only in the main-thread runnable,
     * together with the listener call.
     */
    final void read() {
        final List<SnsMessage> unread = new ArrayList<SnsMessage>();
        if (!unreadGiven) {
            // No limit here, so every unread notice comes in the first read.
            query("current_uid = ? AND status = ?",
                    new String[] {String.valueOf(myUid), String.valueOf(STATUS_UNREAD)}, null, unread);
        }
        final List<SnsMessage> page = new ArrayList<SnsMessage>();
        // With readOffset 40 this asks for " LIMIT 21 OFFSET 40"; 21 rows mean older notices
        // remain.
        query("current_uid = ? AND status <> ?", new String[] {String.valueOf(myUid), String.valueOf(STATUS_UNREAD)},
                " LIMIT " + (PAGE_SIZE + 1) + " OFFSET " + readOffset, page);
        final boolean more = page.size() > PAGE_SIZE;
        if (more) {
            // Drops the extra row, which served only to tell whether more rows exist.
            page.remove(page.size() - 1);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                unreadGiven = true;
                readOffset += page.size();
                hasMore = more;
                reading.set(false);
                if (listener != null) {
                    // reachUnreadEnd is always true, since the first read brings all unread
                    // notices.
                    listener.onPageMsgLoaded(page, true, more, unread);
                }
            }
        });
    }

    private void query(String selection, String[] args, String limit, List<SnsMessage> out) {
        // The limit clause rides on the sort order, for example "timestamp DESC LIMIT 21 OFFSET
        // 0"; it must start with a space.
        String order = "timestamp DESC" + (limit == null ? "" : limit);
        Cursor c = context.getContentResolver().query(KKProvider.SNS_MSG_URI, PROJECTION, selection, args, order);
        if (c == null) {
            // A null cursor adds nothing to out.
            return;
        }
        try {
            while (c.moveToNext()) {
                SnsMessage msg = new SnsMessage();
                msg.msgId = c.getLong(0);
                msg.msgType = c.getInt(1);
                msg.uid = c.getInt(2);
                msg.timestamp = c.getLong(3);
                msg.payload = c.getString(4);
                msg.status = c.getInt(5);
                msg.nickName = c.getString(6);
                msg.avatar = c.getString(7);
                msg.postId = c.getLong(8);
                out.add(msg);
            }
        } finally {
            // Closed even when reading a row throws.
            c.close();
        }
    }
}
