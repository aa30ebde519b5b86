/*
 * Debug screen whose buttons each start a background task that bulk-creates or wipes test data:
 * device contacts, 1v1 and group chat messages, call records and chat room history. Each task
 * disables its own button in onPreExecute, reports progress through onProgressUpdate on that
 * button's text and writes a final status in onPostExecute. Two counters in a private preference
 * file carry over between runs, so numbered contacts and call records continue where the previous
 * batch stopped. The message tasks read friend uids and groups from the local store, write through
 * MessageUtils, and pass single inserts on to ChatMsgManager as well.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.content.db.schema.ChatsTable;
import com.yy.iheima.content.db.schema.MessagesTable;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.ChatMsgService;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every button bound in onCreate uses this activity as its click listener, and onClick starts a
 * fresh instance of the matching inner task. Each task keeps a reference to its own button field.
 * The only setEnabled calls in this file disable, so each button can start its job once per
 * activity instance.
 */
public class TestDataActivity extends Activity implements View.OnClickListener {
    /**
     * The preference file is opened before any button can be clicked, because the contact and
     * call-record tasks read their start counters from prefs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_data);

        prefs = getSharedPreferences("performance_test_data", Context.MODE_PRIVATE);

        addSysContactButton = (Button) findViewById(R.id.add_sys_contact);
        addSysContactButton.setOnClickListener(this);

        deleteContactButton = (Button) findViewById(R.id.delete_contact);
        deleteContactButton.setOnClickListener(this);

        addAll1v1MessagesButton = (Button) findViewById(R.id.add_all_1v1_message);
        addAll1v1MessagesButton.setOnClickListener(this);

        addAllGroupMessagesButton = (Button) findViewById(R.id.add_all_group_message);
        addAllGroupMessagesButton.setOnClickListener(this);

        add1v1ChatButton = (Button) findViewById(R.id.add_1v1_chat_message);
        add1v1ChatButton.setOnClickListener(this);

        addGroupChatButton = (Button) findViewById(R.id.add_group_chat_message);
        addGroupChatButton.setOnClickListener(this);

        addCallHistoryButton = (Button) findViewById(R.id.add_call_history);
        addCallHistoryButton.setOnClickListener(this);

        addOneCallHistoryButton = (Button) findViewById(R.id.add_one_call_history);
        addOneCallHistoryButton.setOnClickListener(this);

        addChatRoomHistoryButton = (Button) findViewById(R.id.add_chat_room_history);
        addChatRoomHistoryButton.setOnClickListener(this);

        deleteAllChatButton = (Button) findViewById(R.id.delete_all_chat_message);
        deleteAllChatButton.setOnClickListener(this);

        addSomeMessagesButton = (Button) findViewById(R.id.add_some_1v1_and_group_messages);
        addSomeMessagesButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Every case builds a new task object rather than reusing
     * one, and unknown ids fall through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_sys_contact:
            new AddSysContactTask().execute();
            break;
        case R.id.delete_contact:
            new DeleteContactTask().execute();
            break;
        case R.id.add_all_1v1_message:
            new AddAll1v1MessagesTask().execute();
            break;
        case R.id.add_all_group_message:
            new AddAllGroupMessagesTask().execute();
            break;
        case R.id.add_1v1_chat_message:
            new Add1v1MessagesTask().execute();
            break;
        case R.id.add_group_chat_message:
            new AddGroupMessagesTask().execute();
            break;
        case R.id.add_some_1v1_and_group_messages:
            new AddSomeMessagesTask().execute();
            break;
        case R.id.delete_all_chat_message:
            new DeleteAllMessagesTask().execute();
            break;
        case R.id.add_call_history:
            new AddCallHistoryTask().execute();
            break;
        case R.id.add_one_call_history:
            new AddOneCallHistoryTask().execute();
            break;
        case R.id.add_chat_room_history:
            new AddChatRoomHistoryTask().execute();
            break;
        default:
            break;
        }
    }

    /*---------------- AsyncTask ----------------------*/
    class AddSysContactTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Overrides the base AsyncTask hook with a fixed task label. Every task below does the
         * same with its own label.
         */
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddSysContactAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addSysContactButton.setEnabled(false);
            addSysContactButton.setText("添加: 0/5000");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // result is false only when one of the contact batches threw during applyBatch.
            if (result) {
                addSysContactButton.setText("添加联系人完成");
            } else {
                addSysContactButton.setText("添加联系人失败");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        /**
         * onProgressUpdate forwards here. values[0] is the number of contacts written so far in
         * this run, shown against the fixed total of 5000.
         */
        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addSysContactButton.setText(String.format("添加 %d/%d", values[0], 5000));
        }

        /**
         * Creates 5000 device contacts as three operations each: a raw contact with null account
         * type and name, a display-name row and a home phone row. They are applied in batches of
         * ten contacts. Numbering starts at the stored sys_contact_id, so contact n gets a name
         * ending in n and the phone +86186 followed by n padded to eight digits; for example, 42
         * gives +8618600000042.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // The start value read here is a multiple of ten, since it begins at 0 and is only
            // ever advanced by 5000. The back-reference positions below depend on that alignment.
            int temp = prefs.getInt("sys_contact_id", 0);
            int index = temp;
            int nameIndex;
            int phoneIndex;
            while (index < temp + 5000) {
                nameIndex = index;
                phoneIndex = index;
                String name = "测试联系人" + nameIndex;
                String phone = String.format("+86186%08d", phoneIndex);
                ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
                // The back reference points at this contact's raw-contact insert inside the
                // current ops list. Each contact adds three operations, so the contact in slot
                // index%10 has its raw contact at position (index%10)*3. For example, index 37 is
                // slot 7, so its raw contact sits at position 21 and its two data rows at 22 and
                // 23.
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, (index % 10) * 3).withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
                // Allowing a yield only on the last operation of each contact lets the provider
                // yield between contacts in a batch, never between one contact's three rows.
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, (index % 10) * 3).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone).withValue(Phone.TYPE, Phone.TYPE_HOME).withYieldAllowed(true).build());
                // Flushes when index ends in 9, i.e. after every tenth contact, so the list holds
                // exactly 30 operations when it is applied.
                if ((index + 1) % 10 == 0) {
                    try {
                        getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        // Progress is the count written in this run: with temp 5000 and index 5009
                        // this reports 10.
                        publishProgress(index - temp + 1);
                    } catch (Exception ex) {
                        // A failing batch ends the whole run and skips the counter update below,
                        // so the next run restarts numbering from the same stored value. Batches
                        // already applied in this run stay in the contacts provider.
                        return false;
                    }
                    // A fresh list is required because back-reference positions are counted from
                    // the start of each applied batch.
                    ops = new ArrayList<ContentProviderOperation>();
                }
                index++;
            }
            SharedPreferences.Editor editor = prefs.edit();
            // The stored start advances by the full 5000 only when every batch succeeded, so the
            // next run continues with new names and numbers.
            nameIndex = temp + 5000;
            editor.putInt("sys_contact_id", nameIndex).apply();

            return true;
        }
    }

    /**
     * Removes raw contacts through the contacts provider with a null selection, so it is not
     * limited to the ones AddSysContactTask created. The button then shows the row count the
     * delete call returned.
     */
    class DeleteContactTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$DeleteContactAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            deleteContactButton.setEnabled(false);
            deleteContactButton.setText("删除中");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            deleteContactButton.setText(String.format("已删除%d个联系人", result));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result = getContentResolver().delete(RawContacts.CONTENT_URI, null, null);
            return result;
        }
    }

    /**
     * Writes exactly one test message into the 1v1 chat of every friend uid from ContactDao, then
     * reports how many inserts succeeded.
     */
    class AddAll1v1MessagesTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddAll1v1ChatMessageAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addAll1v1MessagesButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addAll1v1MessagesButton.setText(String.format("添加1对1消息%d", values[0]));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            addAll1v1MessagesButton.setText("添加所有1对1消息完成" + result +"条");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int index = 0;
            int messageCount = 0;
            Set<Integer> friendUids = ContactDao.getFriendUids(TestDataActivity.this);
            // With no friends there is nothing to write. A toast is posted through runOnUiThread
            // because this code runs in doInBackground, then the task is cancelled and 0 is
            // returned.
            if (friendUids.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestDataActivity.this, "本地没有1对1联系人", Toast.LENGTH_SHORT).show();
                    }
                });
                cancel(true);
                return 0;
            } else {
                for (Integer uid : friendUids) {
                    try {
                        String msg = String.format("test message %d", index);
                        YYMessage message = YYMessage.getInstance(msg);
                        message.content = msg;
                        // The 1v1 chat id is the friend uid converted with
                        // ChatUtils.toUnsignedLong. The other 1v1 tasks use the same conversion,
                        // so test messages for one friend share a chat.
                        message.chatId = ChatUtils.toUnsignedLong(uid);
                        // With equal odds, the sender is either the uid from
                        // ConfigOutlet.getChannel() or the friend. Direction is 1 only when the
                        // sender is the friend, otherwise 0.
                        boolean isFromEmpl = Math.random() >= 0.5;
                        message.uid = isFromEmpl ? ConfigOutlet.getChannel() : uid;
                        message.direction = message.uid == uid ? 1 : 0;
                        message.status = 3;
                        message.time = System.currentTimeMillis();
                        // insertMessageToChatOrCreate writes the row and creates the chat if
                        // needed. addMsg then passes the same message object to ChatMsgManager, so
                        // both the database and the manager receive it.
                        MessageUtils.insertMessageToChatOrCreate(TestDataActivity.this,
                                message, message.chatId);
                        ChatMsgManager.getInstance().addMsg(message);
                        // index advances only after a successful insert, so a failing friend is
                        // logged and skipped and the result counts written messages only. Progress
                        // is published every tenth success.
                        index++;
                        if (index % 10 == 0) {
                            publishProgress(index);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                    }
                }
                messageCount = index;
                return messageCount;
            }
        }
    }

    /**
     * Writes one test message into each group returned by GroupDbUtils.loadAllGroups and reports
     * the number of successful inserts.
     */
    class AddAllGroupMessagesTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddAllGroupChatMessageAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addAllGroupMessagesButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            addAllGroupMessagesButton.setText("添加所有群组消息完成" + result + "条");
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addAllGroupMessagesButton.setText(String.format("添加群组消息%d", values[0]));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int index = 0;
            int messageCount = 0;
            Map<Integer, GroupInfo> groups = GroupDbUtils.loadAllGroups(TestDataActivity.this, true);
            if (groups.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestDataActivity.this, "本地没有群组", Toast.LENGTH_SHORT).show();
                    }
                });
                cancel(true);
                return 0;
            } else {
                for (Map.Entry<Integer, GroupInfo> groupEntry : groups.entrySet()) {
                    try {
                        String msg = String.format("test message %d", index);
                        YYMessage message = YYMessage.getInstance(msg);
                        message.content = msg;
                        // Group chat ids are packed from the group's sid and timeStamp with
                        // ChatUtils.packIds. Every group task in this file uses the same pair.
                        message.chatId = ChatUtils.packIds(groupEntry.getValue().sid,
                                groupEntry.getValue().timeStamp);
                        Integer[] groupUids = groupEntry.getValue().userInfoMap.keySet().toArray(new Integer[0]);
                        // Math.random() lies in [0,1), so the truncated product is already a valid
                        // index; for example, 4 members and 0.8 give 3. A group with no members
                        // makes the integer modulo divide by zero, and the catch below logs it,
                        // skipping that group.
                        int randomIndex = (int) (Math.random() * groupUids.length) % groupUids.length;
                        message.uid = groupUids[randomIndex];
                        // Unlike the 1v1 tasks, the sender is a real group member. Direction is 0
                        // only when that member equals the ConfigOutlet.getChannel() uid,
                        // otherwise 1.
                        boolean isFromEmpl = message.uid == ConfigOutlet.getChannel();
                        message.direction = (!isFromEmpl) ? 1 : 0;
                        message.status = 3;
                        message.time = System.currentTimeMillis();
                        MessageUtils.insertMessageToChatOrCreate(TestDataActivity.this,
                                message, message.chatId);
                        ChatMsgManager.getInstance().addMsg(message);
                        index++;
                        if (index % 10 == 0) {
                            publishProgress(index);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                    }
                }
            }
            messageCount = index;
            return messageCount;
        }
    }

    /**
     * Fills one chosen 1v1 chat with 1000 test messages. Senders are picked at random, as in
     * AddAll1v1MessagesTask.
     */
    class Add1v1MessagesTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$Add1v1ChatMessageAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            add1v1ChatButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            add1v1ChatButton.setText(String.format("添加1对1消息%d/%d", values[0], 1000));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            add1v1ChatButton.setText("添加1对1消息完成");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int index = 0;
            int messageCount = 0;
            Set<Integer> friendUids = ContactDao.getFriendUids(TestDataActivity.this);
            if (friendUids.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestDataActivity.this, "本地没有1对1联系人", Toast.LENGTH_SHORT).show();
                    }
                });
                cancel(true);
                return 0;
            } else {
                // Picks the friend: the loop stops at the first negative uid in iteration order.
                // If no uid is negative, uid ends as the last element visited.
                int uid = 0;
                for (Integer element : friendUids) {
                    uid = element;
                    if (uid < 0) {
                        break;
                    }
                }
                // The contact lookup only feeds the toast. Messages are written for uid whether or
                // not a contact was found.
                final ContactStruct contact = ContactDao.getContact(TestDataActivity.this, uid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (contact != null) {
                            Toast.makeText(TestDataActivity.this, "chat with " + contact.name, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TestDataActivity.this, "no such contact", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                int i = 0;
                // i counts attempts and always reaches 1000, while index counts successes.
                // Failures therefore lower the returned count but not the number of tries.
                while (i < 1000) {
                    try {
                        String msg = String.format("test message %d", i);
                        YYMessage message = YYMessage.getInstance(msg);
                        message.content = msg;
                        message.chatId = ChatUtils.toUnsignedLong(uid);
                        boolean isFromEmpl = Math.random() >= 0.5;
                        message.uid = isFromEmpl ? ConfigOutlet.getChannel() : uid;
                        message.direction = message.uid == uid ? 1 : 0;
                        message.status = 3;
                        message.time = System.currentTimeMillis();
                        MessageUtils.insertMessageToChatOrCreate(TestDataActivity.this,
                                message, message.chatId);
                        ChatMsgManager.getInstance().addMsg(message);
                        index++;
                        if (index % 10 == 0) {
                            publishProgress(index);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                    }
                    i++;
                }
            }
            messageCount = index;
            return messageCount;
        }
    }

    /**
     * Fills one group from the loaded map with 2000 test messages whose senders cycle through the
     * group's members.
     */
    class AddGroupMessagesTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddGroupChatMessageAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addGroupChatButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addGroupChatButton.setText(String.format("添加群组消息%d/%d", values[0], 2000));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            addGroupChatButton.setText("添加群组消息完成");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int index = 0;
            int messageCount = 0;
            Map<Integer, GroupInfo> groups = GroupDbUtils.loadAllGroups(TestDataActivity.this, true);
            if (groups.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestDataActivity.this, "本地没有群组", Toast.LENGTH_SHORT).show();
                    }
                });
                cancel(true);
                return 0;
            } else {
                // Takes whichever group the map's iterator yields first, so the choice follows the
                // map's iteration order.
                GroupInfo testGroup = groups.values().iterator().next();
                final GroupInfo groupInfo = testGroup;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (groupInfo != null) {
                            Toast.makeText(TestDataActivity.this, "chat with group " + groupInfo.groupName,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TestDataActivity.this, "no such group", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Member uids are copied into a list once, so a position counter can index them
                // across all 2000 messages.
                ArrayList<Integer> groupUids = new ArrayList<Integer>(groupInfo.userInfoMap.keySet());
                int randomIndex = 0;
                for (int i = 0; i < 2000; i++) {
                    try {
                        String msg = String.format("test message %d", i);
                        YYMessage message = YYMessage.getInstance(msg);
                        message.content = msg;
                        message.chatId = ChatUtils.packIds(groupInfo.sid, groupInfo.timeStamp);
                        // With no members, get(0) throws on every attempt and the catch logs each
                        // one, so nothing is written.
                        message.uid = groupUids.get(randomIndex);
                        // Despite its name, randomIndex walks the members in order and wraps. With
                        // 3 members the senders go m0, m1, m2, m0 and so on.
                        randomIndex = (randomIndex + 1) % groupUids.size();
                        boolean isFromEmpl = message.uid == ConfigOutlet.getChannel();
                        message.direction = (!isFromEmpl) ? 1 : 0;
                        message.status = 3;
                        message.time = System.currentTimeMillis();
                        MessageUtils.insertMessageToChatOrCreate(TestDataActivity.this,
                                message, message.chatId);
                        ChatMsgManager.getInstance().addMsg(message);
                        index++;
                        if (index % 10 == 0) {
                            publishProgress(index);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                    }
                }
            }
            messageCount = index;
            return messageCount;
        }
    }

    /**
     * Builds a large history in bulk: up to 500 friend chats, then up to 500 group chats, with 500
     * messages each. Each chat gets one single insert plus one batch insert.
     */
    class AddSomeMessagesTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddSome1v1AndGroupMessagesTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addSomeMessagesButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addSomeMessagesButton.setText(String.format("增加1对1和群组消息%d", values[0]));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            addSomeMessagesButton.setText("增加1对1和群组消息完成 " + result);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // chat row count
            int k = 0;
            // msgs every chat
            final int CHAT_ROWS = 500;
            // total chat
            int j = 0;
            // Publishes 0 right away so the button shows a label before the first chat finishes.
            // After this, k counts finished chats, not rows.
            publishProgress(k);
            List<YYMessage> msgs = new ArrayList<YYMessage>();
            List<Integer> friendUids = new ArrayList<Integer>(
                    ContactDao.getFriendUids(TestDataActivity.this));
            // total add some 1v1 chat
            final int TOTAL_1V1 = 500;
            // Uses the first min(500, friend count) uids, in the order of the list copied from
            // ContactDao.
            for (int i = 0; i < Math.min(TOTAL_1V1, friendUids.size()); i++) {
                int uid = friendUids.get(i);
                for (int rowIndex = 0; rowIndex < CHAT_ROWS; rowIndex++) {
                    try {
                        // The numbering k*CHAT_ROWS+rowIndex keeps message texts unique across
                        // chats: the chat with k=2 gets texts 1000 to 1499.
                        String msg = String.format("test message %d", k * CHAT_ROWS + rowIndex);
                        YYMessage message = YYMessage.getInstance(msg);
                        message.content = msg;
                        message.chatId = ChatUtils.toUnsignedLong(uid);
                        boolean isFromEmpl = Math.random() >= 0.5;
                        message.uid = isFromEmpl ? ConfigOutlet.getChannel() : uid;
                        message.direction = message.uid == uid ? 1 : 0;
                        message.status = 3;
                        message.time = System.currentTimeMillis();
                        // Only the first message of each chat goes through
                        // insertMessageToChatOrCreate and ChatMsgManager, which can create the
                        // chat row. The other 499 are collected for one batch write to the same
                        // chat id.
                        if(rowIndex == 0) {
                            MessageUtils.insertMessageToChatOrCreate(TestDataActivity.this,
                                    message, message.chatId);
                            ChatMsgManager.getInstance().addMsg(message);
                        }else {
                            msgs.add(message);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                    }
                }
                try {
                    // A failure here is only logged, and the collected messages are then dropped
                    // by the clear below. The first message of the chat stays written.
                    MessageUtils.batchApplyInserts(TestDataActivity.this, msgs, ChatUtils.toUnsignedLong(uid));
                } catch (Exception ex) {
                    BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                }
                // The shared list must be emptied before the next chat, or its messages would be
                // inserted again under another chat id.
                msgs.clear();
                k++;
                // Progress fires every ten finished chats, counted across both loops because k is
                // never reset.
                if (k % 10 == 0) {
                    publishProgress(k);
                }
            }
            
            // total add some group chat
            final int TOTAL_GROUP = 500;
            int i = 0;
            // Groups are loaded afresh here. i counts visited entries and the break fires on the
            // 501st, so at most 500 groups are filled.
            for(Map.Entry<Integer, GroupInfo> group_entry : GroupDbUtils.loadAllGroups(TestDataActivity.this, true).entrySet()) {
                i++;
                if (i > TOTAL_GROUP) {
                    break;
                }
                for (int rowIndex = 0; rowIndex < CHAT_ROWS; rowIndex++) {
                    try {
                        String msg = String.format("test message %d", k * CHAT_ROWS + rowIndex);
                        YYMessage message = YYMessage.getInstance(msg);
                        message.content = msg;
                        message.chatId = ChatUtils.packIds(group_entry.getValue().sid, group_entry.getValue().timeStamp);
                        Integer[] groupUids = group_entry.getValue().userInfoMap.keySet().toArray(new Integer[0]);
                        // Each message picks a random group member as sender, as in
                        // AddAllGroupMessagesTask. An empty member map makes every message of that
                        // group throw and be logged.
                        int randomIndex = (int) (Math.random() * groupUids.length) % groupUids.length;
                        message.uid = groupUids[randomIndex];
                        boolean isFromEmpl = message.uid == ConfigOutlet.getChannel();
                        message.direction = (!isFromEmpl) ? 1 : 0;
                        message.status = 3;
                        message.time = System.currentTimeMillis();
                        if (rowIndex == 0) {
                            MessageUtils.insertMessageToChatOrCreate(TestDataActivity.this,
                                    message, message.chatId);
                            ChatMsgManager.getInstance().addMsg(message);
                        } else {
                            msgs.add(message);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                    }
                }
                try {
                    MessageUtils.batchApplyInserts(TestDataActivity.this, msgs,
                            ChatUtils.packIds(group_entry.getValue().sid, group_entry.getValue().timeStamp));
                } catch (Exception ex) {
                    BaseLogger.warnWithThrowable("TestDataActivity", "create message failed", ex);
                }
                msgs.clear();
                k++;
                if (k % 10 == 0) {
                    publishProgress(k);
                }
            }
            // Returns the number of chats processed in both loops, including any whose batch write
            // failed.
            j = k;
            return j;
        }
    }

    /**
     * Clears all chat history by dropping and recreating the messages and chats tables, then
     * clearing the chats held by ChatMsgManager.
     */
    class DeleteAllMessagesTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$DeleteAllChatMessageAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            deleteAllChatButton.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            deleteAllChatButton.setText("删除聊天记录完成 " + (result ? "成功" : "失败"));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            DatabaseHelper.init(TestDataActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            // The drops and creates share one transaction. setTransactionSuccessful is reached
            // only after both tables are rebuilt, so any exception makes endTransaction roll back
            // and leaves the old tables in place.
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS messages");
                db.execSQL("DROP TABLE IF EXISTS chats");
                MessagesTable.createTable(db);
                ChatsTable.createTable(db);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // The finally block still ends the transaction before false is returned. In that
                // case the ChatMsgManager chats below are left untouched.
                return false;
            } finally {
                try {
                    db.endTransaction();
                } catch (SQLiteException ex2) {
                    ex2.printStackTrace();
                }
            }
            // The manager's chats are cleared only after the tables were rebuilt, which keeps the
            // manager and the database in step.
            ChatMsgService manager = ChatMsgManager.getInstance();
            manager.deleteAllChat();
            return true;
        }
    }

    /**
     * Inserts 1000 call records numbered from the stored call_history_id. The kind value cycles
     * through 6, 5 and 1.
     */
    class AddCallHistoryTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddCallHistoryAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addCallHistoryButton.setEnabled(false);
            addCallHistoryButton.setText("添加: 0/1000");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                addCallHistoryButton.setText("添加呼叫记录完成");
            } else {
                addCallHistoryButton.setText("添加呼叫记录失败");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addCallHistoryButton.setText(String.format("添加 %d/%d", values[0], 1000));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int i;
            // Uses the same counter scheme as the contact task: start from the stored value and
            // save start + 1000 at the end. For example, the second run covers 1000 to 1999.
            int temp = prefs.getInt("call_history_id", 0);
            int max = temp + 1000;
            for (i = temp; i < max; i++) {
                ChatMessageInfo item = new ChatMessageInfo();
                item.srvMsgId = 0;
                item.height = (int) System.currentTimeMillis();
                item.nickImg = "";
                item.nickColor = Math.random() >= 0.5 ? 0 : 1;
                item.isReaded = true;
                item.sendStatusCode = 3;
                item.serverTime = CallRecordUtils.INVALID_DURATION;
                // i % 3 yields 0, 1, 2 in turn, so kinds repeat 6, 5, 1; for example, i=1000 gets
                // 5 because 1000 % 3 is 1.
                if (i % 3 == 0) {
                    item.kind = 6;
                } else if (i % 3 == 1) {
                    item.kind = 5;
                } else {
                    item.kind = 1;
                }
                item.kindData = ChatUtils.toUnsignedLong(item.srvMsgId);
                item.timestamp = System.currentTimeMillis();
                // nickName holds the number with the +86 prefix, and isSend holds the same number
                // without it; both are padded to eight digits from i. For example, i=7 gives
                // +8618600000007 and 18600000007.
                item.nickName = String.format("+86186%08d", i);
                item.isSend = String.format("186%08d", i);
                try {
                    CallRecordUtils.insertItem(TestDataActivity.this, item);
                    // Progress is reported when i is a multiple of ten, as an offset from the
                    // start. Because the start is a multiple of 1000, temp 1000 and i 1010 show
                    // 10.
                    if (i % 10 == 0) {
                        publishProgress(i - temp);
                    }
                } catch (Exception ex) {
                    BaseLogger.warn("TestDataActivity", "insert call record fail");
                }
            }
            // Failed inserts are only logged, so the counter still advances by 1000 and the task
            // always returns true.
            prefs.edit().putInt("call_history_id", max).apply();
            return true;
        }
    }

    /**
     * Adds 200 call records that all use the phone string from CallRecordUtils.getLastMissedPhone,
     * with the same kind cycle as AddCallHistoryTask. It stores no counter.
     */
    class AddOneCallHistoryTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddOneCallHistoryAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addOneCallHistoryButton.setEnabled(false);
            addOneCallHistoryButton.setText("添加: 0/200");
        }
    
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                addOneCallHistoryButton.setText("添加单条通话记录完成");
            } else {
                addOneCallHistoryButton.setText("添加单条通话记录失败");
            }
        }
    
        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }
    
        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addOneCallHistoryButton.setText(String.format("添加 %d/%d", values[0], 200));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final String uid = CallRecordUtils.getLastMissedPhone(TestDataActivity.this);
            // An empty or null phone string leaves nothing to attach to: the task shows a toast,
            // cancels and returns false.
            if (TextUtils.isEmpty(uid)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestDataActivity.this, "没有未接来电", Toast.LENGTH_SHORT).show();
                    }
                });
                cancel(true);
                return false;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestDataActivity.this, "add missed call to " + uid, Toast.LENGTH_SHORT).show();
                    }
                });
                final int TOTAL = 200;
                for (int i = 0; i < TOTAL; i++) {
                    int itemKind;
                    ChatMessageInfo item = new ChatMessageInfo();
                    item.srvMsgId = 0;
                    item.height = (int) System.currentTimeMillis();
                    item.nickImg = "";
                    item.nickColor = Math.random() >= 0.5 ? 0 : 1;
                    item.isReaded = true;
                    item.sendStatusCode = 3;
                    item.serverTime = CallRecordUtils.INVALID_DURATION;
                    if (i % 3 == 0) {
                        itemKind = 6;
                    } else if (i % 3 == 1) {
                        itemKind = 5;
                    } else {
                        itemKind = 1;
                    }
                    item.kind = itemKind;
                    item.kindData = ChatUtils.toUnsignedLong(item.srvMsgId);
                    item.timestamp = System.currentTimeMillis();
                    // The same phone string goes into both nickName and isSend for every record.
                    item.nickName = uid;
                    item.isSend = uid;
                    try {
                        CallRecordUtils.insertItem(TestDataActivity.this, item);
                        // Progress uses i directly, so the label runs 0, 10 and so on up to 190 of
                        // 200. The final label comes from onPostExecute.
                        if (i % 10 == 0) {
                            publishProgress(i);
                        }
                    } catch (Exception ex) {
                        BaseLogger.warn("TestDataActivity", "insert call record fail");
                    }
                }
                return true;
            }
        }
    }

    /**
     * Creates up to 100 chat room entries. Each is marked read and saved as a RoomInfo whose owner
     * is a distinct, randomly chosen friend.
     */
    class AddChatRoomHistoryTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected String getTaskName() {
            return "TestDataActivity$AddChatRoomHistoryAsyncTask";
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addChatRoomHistoryButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            addChatRoomHistoryButton.setText(String.format("添加最近访问房间%d", values[0]));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            addChatRoomHistoryButton.setText("添加最近访问房间完成" + result);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            List<Integer> users = new ArrayList<Integer>(ContactDao.getFriendUids(TestDataActivity.this));
            int i;
            // Capping the room count at the friend count guarantees the removal below always has a
            // friend left to take.
            int end = Math.min(users.size(), 100);
            for (i = 0; i < end; i++) {
                // Marks room id i as read before its RoomInfo is saved. Room ids run from 0 to
                // end-1, and sid and userCount take the same value.
                ChatRoomUtils.addRoomRead((Context) TestDataActivity.this, (long) i);
                RoomInfo room = new RoomInfo();
                room.roomId = i;
                room.sid = i;
                room.roomName = "测试名字";
                // The int cast selects List.remove(int index), which returns the removed uid, so
                // no friend owns two rooms. The index is (random*size)%size truncated; for
                // example, size 7 and random 0.5 give 3.
                room.ownerUid = users.remove((int) ((Math.random() * (users.size()) % (users.size()))));
                room.userCount = i;
                // The timestamp is stored in seconds, narrowed to int.
                room.timeStamp = (int) (System.currentTimeMillis() / 1000);
                List<RoomInfo> list = new ArrayList<RoomInfo>();
                list.add(room);
                // saveRoomInfos receives a one-element list, so each room is saved by its own
                // call.
                ChatRoomUtils.saveRoomInfos(TestDataActivity.this, list);
                if (i % 10 == 0) {
                    publishProgress(i);
                }
            }
            // Returns the number of rooms created, which equals end.
            return end;
        }
    }
    
    /**
     * Private preference file performance_test_data. It holds the sys_contact_id and
     * call_history_id counters that let repeated runs continue their numbering.
     */
    SharedPreferences prefs;

    /**
     * Assigned in onCreate. Each task uses its button as both trigger and status display.
     */
    Button addSysContactButton;
    Button deleteContactButton;
    Button addAll1v1MessagesButton;
    Button addAllGroupMessagesButton;
    Button add1v1ChatButton;
    Button addGroupChatButton;
    Button deleteAllChatButton;
    Button addCallHistoryButton;
    Button addOneCallHistoryButton;
    Button addChatRoomHistoryButton;
    Button addSomeMessagesButton;
}
