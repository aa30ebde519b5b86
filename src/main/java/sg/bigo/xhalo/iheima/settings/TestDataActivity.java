package sg.bigo.xhalo.iheima.settings;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

/**
 * A developer screen (reached from the settings screen in debug builds) that fills the local
 * database with test data: a message in each friend's chat, many messages in one friend's chat, a
 * message in each group's chat, many in one group's, and the phone's last calls as call records.
 * Each task runs on its own thread and reports with a toast.
 */
public class TestDataActivity extends BaseActivity {
    /**
     * Tag for the warnings logged by this screen.
     */
    static final String TAG = "TestDataActivity";
    /**
     * Number of messages the two single-chat tasks write; it also appears in their button labels.
     */
    static final int BATCH = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_test_data);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The buttons go into the layout's first child when that child is a ViewGroup, and into
        // the content view otherwise.
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addButton(buttons, "添加所有1对1消息", new ContactTask(this));
        addButton(buttons, "添加1对1消息" + BATCH + "条", new FriendTask(this));
        addButton(buttons, "添加所有群消息", new GroupChatTask(this));
        addButton(buttons, "添加群消息" + BATCH + "条", new GroupTask(this));
        addButton(buttons, "添加通话记录", new CallRecordTask(this));
    }

    /**
     * Every click starts a new thread, so clicking twice runs the task twice in parallel and
     * writes its data twice.
     */
    private void addButton(LinearLayout parent, String label, final Runnable task) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(task, "test-data").start();
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Falls back to uid 0 when the config service throws, so "own" test messages then carry uid 0.
     */
    int myUid() {
        try {
            return ConfigServiceProxy.getUid();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Writes a text message into a chat; from the peer or from the user, at random. */
    boolean insertMessage(long chatId, int peerUid, String text) {
        // Any failure is logged and reported as false rather than thrown, so the tasks count only
        // the inserts that succeeded.
        try {
            YYMessage message = new YYMessage();
            message.content = text;
            message.chatId = chatId;
            // About half the messages are own ones (direction 0) and half are the peer's
            // (direction 1).
            boolean fromMe = Math.random() < 0.5;
            message.uid = fromMe ? myUid() : peerUid;
            message.direction = fromMe ? 0 : 1;
            message.status = 3;
            message.time = System.currentTimeMillis();
            MessageUtils.insertMessage(this, message);
            return true;
        } catch (Exception e) {
            LevelLogUtil.warn(TAG, "insert test message failed: " + e);
            return false;
        }
    }

    /** The local groups, by their ids. */
    Map<Integer, GroupInfo> groups() {
        Map<Integer, GroupInfo> result = new HashMap<Integer, GroupInfo>();
        HashMap<Integer, Integer> timestamps = GroupDBUtils.getTimestamps(this);
        if (timestamps == null) {
            return result;
        }
        for (Integer gid : timestamps.keySet()) {
            GroupInfo info = GroupDBUtils.loadGroup(this, gid);
            if (info != null) {
                result.put(gid, info);
            }
        }
        return result;
    }

    /**
     * A group's chat id is built from its sid and timeStamp.
     */
    static long groupChatId(GroupInfo group) {
        return ChatUtils.combineToLong(group.sid, group.timeStamp);
    }

    /** One message in each friend's chat. */
    static class ContactTask implements Runnable {
        final TestDataActivity activity;

        ContactTask(TestDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Set<Integer> friends = ContactDao.getFriendUids(activity);
            if (friends == null || friends.isEmpty()) {
                activity.runOnUiThread(new NoFriendToastTask(this));
                return;
            }
            // Counts only successful inserts, so the message texts are numbered without gaps.
            int index = 0;
            for (Integer uid : friends) {
                // For a one-to-one chat, the friend's uid read as unsigned is the chat id.
                if (activity.insertMessage(ChatUtils.toUnsignedLong(uid), uid, "test message " + index)) {
                    index++;
                    ContactStruct contact = ContactDao.getContact(activity, uid);
                    if (contact != null) {
                        activity.runOnUiThread(new ChatAddedToast(this, contact));
                    }
                }
            }
        }
    }

    /** Many messages in the first friend's chat. */
    static class FriendTask implements Runnable {
        final TestDataActivity activity;

        FriendTask(TestDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Set<Integer> friends = ContactDao.getFriendUids(activity);
            if (friends == null || friends.isEmpty()) {
                activity.runOnUiThread(new NoFriendToastAction(this));
                return;
            }
            // This is whichever friend the set's iterator yields first; the Set itself promises no
            // order.
            final int uid = friends.iterator().next();
            int count = 0;
            for (int i = 0; i < BATCH; i++) {
                if (activity.insertMessage(ChatUtils.toUnsignedLong(uid), uid, "test message " + i)) {
                    count++;
                }
            }
            // The count is copied into a final variable so that the anonymous Runnable can read
            // it.
            final int added = count;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "添加1对1消息" + added + "条", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Many messages in the first group's chat. */
    static class GroupTask implements Runnable {
        final TestDataActivity activity;

        GroupTask(TestDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Map<Integer, GroupInfo> groups = activity.groups();
            if (groups.isEmpty()) {
                activity.runOnUiThread(new NoGroupToast(this));
                return;
            }
            // The group taken is whichever comes first in the HashMap, which is not a fixed one.
            final GroupInfo group = groups.values().iterator().next();
            int count = 0;
            for (int i = 0; i < BATCH; i++) {
                // The user's own uid is passed as the peer, so every group message carries the own
                // uid; only the direction varies.
                if (activity.insertMessage(groupChatId(group), activity.myUid(), "test group message " + i)) {
                    count++;
                }
            }
            final int added = count;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "添加群消息" + added + "条", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** One message in each group's chat. */
    static class GroupChatTask implements Runnable {
        final TestDataActivity activity;

        GroupChatTask(TestDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Map<Integer, GroupInfo> groups = activity.groups();
            if (groups.isEmpty()) {
                activity.runOnUiThread(new NoGroupToastAction(this));
                return;
            }
            int index = 0;
            for (GroupInfo group : groups.values()) {
                // The index only advances on success, so the message numbers have no gaps.
                if (activity.insertMessage(groupChatId(group), activity.myUid(), "test group message " + index)) {
                    index++;
                    activity.runOnUiThread(new GroupChatAddedToast(this, group));
                }
            }
        }
    }

    /** The phone's last ten calls, as call records of the module. */
    static class CallRecordTask implements Runnable {
        final TestDataActivity activity;

        CallRecordTask(TestDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            List<String[]> calls = new ArrayList<String[]>();
            Cursor c = null;
            try {
                // The calls come newest first. A null cursor or a thrown query leaves the list
                // empty, and the task then shows the "none" toast.
                c = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                                CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                        null, null, CallLog.Calls.DATE + " DESC");
                // Stops after 10 rows. The size test runs after moveToNext, so the cursor may
                // advance one row further than needed; that row is not read.
                while (c != null && c.moveToNext() && calls.size() < 10) {
                    // All values are kept as strings; the numeric ones come from String.valueOf,
                    // so parsing them back below cannot fail.
                    calls.add(new String[]{c.getString(0), c.getString(1), String.valueOf(c.getLong(2)),
                            String.valueOf(c.getInt(3)), String.valueOf(c.getInt(4))});
                }
            } catch (Exception e) {
                LevelLogUtil.warn(TAG, "read system call log failed: " + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (calls.isEmpty()) {
                activity.runOnUiThread(new NoCallRecordToast(this));
                return;
            }
            for (String[] call : calls) {
                // Calls without a number are skipped.
                if (TextUtils.isEmpty(call[0])) {
                    continue;
                }
                MessageTypeResolver record = new MessageTypeResolver();
                record.title = call[0];
                record.createTime = Long.parseLong(call[2]);
                record.updateTime = record.createTime;
                record.duration = Integer.parseInt(call[3]);
                // The system's "missed" type is this module's status 6; the others count as
                // ended calls.
                record.status = Integer.parseInt(call[4]) == CallLog.Calls.MISSED_TYPE ? 6 : 0;
                // A failed insert is logged and does not stop the remaining records.
                try {
                    CallRecordUtils.insertWithChatId(activity, record, 0);
                    // The toast shows the cached contact name, or the number when there is none.
                    String name = TextUtils.isEmpty(call[1]) ? call[0] : call[1];
                    activity.runOnUiThread(new CallRecordAddedToast(this, name));
                } catch (Exception e) {
                    LevelLogUtil.warn(TAG, "insert call record failed: " + e);
                }
            }
        }
    }
}
