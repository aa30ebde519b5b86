package sg.bigo.xhalo.iheima.calllog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * The calls with one peer: "extra_chat_id" (the records' chat id), "extra_phone" and "extra_uid"
 * name it. The header shows the peer (avatar, name, number); the list its calls, newest first,
 * with time, direction and duration. From here the peer can be called, messaged, opened as a
 * contact, and its records deleted. The list follows the calls table (loader 18975).
 */
public class CallLogActivity extends BaseActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    static final String TAG = CallLogActivity.class.getSimpleName();
    /**
     * The activity's only loader. restartLoader with this id drops the running query and starts a
     * new one.
     */
    static final int LOADER_ID = 18975;

    long chatId;
    String phone;
    int uid;

    /** The phone-book entry of the number, once looked up (lookupKey set by ContactSelectListener). */
    ContactRecord currentRecord = new ContactRecord();

    private MutilWidgetRightTopbar topbar;
    YYAvatar avatar;
    private TextView nameView;
    private TextView phoneView;
    private ListView listView;
    private View emptyView;
    private View loadingView;
    private final RecordAdapter adapter = new RecordAdapter();
    private CallLogActivityObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_calllog);
        Intent intent = getIntent();
        // 0 for chat id or uid means "not given"; the query and the clicks then fall back to the
        // next key.
        chatId = intent.getLongExtra("extra_chat_id", 0);
        phone = intent.getStringExtra("extra_phone");
        uid = intent.getIntExtra("extra_uid", 0);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar_calllog);
        topbar.setTitle(R.string.xhalo_call_log_item_title);
        avatar = (YYAvatar) findViewById(R.id.image_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        listView = (ListView) findViewById(R.id.listView_calllog);
        emptyView = findViewById(R.id.layout_empty);
        loadingView = findViewById(R.id.pg_loading);
        listView.setAdapter(adapter);
        bindClick(R.id.rl_call_person_info);
        bindClick(R.id.iv_phone);
        bindClick(R.id.iv_msg);
        bindClick(R.id.btn_delete_logs);

        observer = new CallLogActivityObserver(this, uiHandler);
        // Registered with descendants; unregistered in onDestroy, so the resolver stops holding
        // the activity.
        getContentResolver().registerContentObserver(CallLogProvider.callsUri, true, observer);
        if (!TextUtils.isEmpty(phone)) {
            // The cache may answer now or later through ContactSelectListener. A null return keeps
            // the empty record, so contactId and lookupKey keep their defaults until then.
            ContactRecord cached = PhoneBookCache.getInstance().loadByPhone(phone, new ContactSelectListener(this));
            if (cached != null) {
                currentRecord = cached;
            }
        }
        // The first pass draws both; onServiceBound later redraws only the header.
        refresh(true, true);
    }

    private void bindClick(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        refresh(true, false);
    }

    @Override
    protected void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    /** Shows the peer again (header) and/or reads its calls again (list). */
    final void refresh(boolean header, boolean list) {
        // Once the activity is finishing, there are no view writes or loader restarts, even if
        // observer callbacks still arrive.
        if (isFinishedOrFinishing()) {
            return;
        }
        if (header) {
            showPeer();
        }
        if (list) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    private void showPeer() {
        MessageTypeResolver peer = new MessageTypeResolver();
        peer.count = uid;
        peer.title = phone;
        // Laid out as readHeadCall does it: count is the uid, title the phone, updateTime the chat
        // id.
        peer.updateTime = chatId;
        String name = NameAndAvatarUtils.getDisplayName(this, peer);
        // Shows the name, else the raw number, else empty text.
        nameView.setText(TextUtils.isEmpty(name) ? (phone == null ? "" : phone) : name);
        if (phoneView != null) {
            phoneView.setText(TextUtils.isEmpty(phone) ? "" : PhoneNumUtil.formatPhone(this, phone));
        }
        NameAndAvatarUtils.getInstance().loadAvatar(this, peer, avatar.getColorIndex(), new ImageLoadCallback(this), phone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_call_person_info) {
            // A known uid wins: a user opens as a user, and only without a uid is the phone-book
            // entry opened by number.
            if (uid != 0) {
                ContactLauncher.openContactByUid(this, uid);
            } else if (!TextUtils.isEmpty(phone)) {
                ContactLauncher.openContactByPhone(this, currentRecord.contactId, phone, currentRecord.lookupKey);
            }
        } else if (id == R.id.iv_phone) {
            if (uid != 0) {
                PhoneCallUtil.startP2pCall(this, uid, phone, nameView.getText().toString(), null);
            } else if (!TextUtils.isEmpty(phone)) {
                PhoneCallUtil.dialPhone(this, phone, true);
            }
        } else if (id == R.id.iv_msg) {
            if (uid != 0) {
                PhoneCallUtil.openChatTimeline(this, uid);
            } else if (!TextUtils.isEmpty(phone)) {
                PhoneCallUtil.sendSms(this, phone, "");
            }
        } else if (id == R.id.btn_delete_logs) {
            CallRecordUtils.deleteCallLogs(this, chatId, phone);
            finish();
        }
    }

    // ---- the calls of the peer ----

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection;
        String[] selectionArgs;
        // Keys are tried in this order: chat id, then uid, then phone. The phone is matched
        // against both the raw and the formatted column; a null phone is matched as "".
        if (chatId != 0) {
            selection = "chat_id = ?";
            selectionArgs = new String[]{String.valueOf(chatId)};
        } else if (uid != 0) {
            selection = "uid = ?";
            selectionArgs = new String[]{String.valueOf(uid)};
        } else {
            selection = "phone = ? OR cb_format_phone = ?";
            String p = phone == null ? "" : phone;
            selectionArgs = new String[]{p, p};
        }
        return new CursorLoader(this, CallLogProvider.callsUri,
                new String[]{"_id", "date", "direction", "duration", "type", "end_reason"},
                selection, selectionArgs, "date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<CallItem> items = new ArrayList<CallItem>();
        // An empty cursor fails moveToFirst, leaves items empty and shows the empty view.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CallItem item = new CallItem();
                item.date = cursor.getLong(cursor.getColumnIndex("date"));
                item.direction = cursor.getInt(cursor.getColumnIndex("direction"));
                item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                items.add(item);
            } while (cursor.moveToNext());
        }
        adapter.setItems(items);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Only a non-empty list is marked read. A uid together with a phone goes by phone or uid,
        // otherwise the chat id is used; a uid without a phone, or a phone alone, marks nothing.
        if (!items.isEmpty()) {
            if (uid != 0 && !TextUtils.isEmpty(phone)) {
                CallRecordUtils.markReadByPhoneOrUid(this, uid, phone);
            } else if (chatId != 0) {
                CallRecordUtils.markReadByChatId(this, chatId);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The items are copied values, not cursor rows, so the list never touches the released
        // cursor; it is only emptied.
        adapter.setItems(new ArrayList<CallItem>());
    }

    /** One call: when, which way (0 out, 1 in) and how long in seconds (-1 unknown). */
    static final class CallItem {
        long date;
        int direction;
        int duration;
    }

    /** The direction's text, and the duration as m:ss (empty when unknown or not connected). */
    static String durationText(int seconds) {
        // 0 and negative values, including -1 for unknown, give empty text. Example: 125 gives
        // "2:05", 60 gives "1:00"; minutes are not capped, so 3600 gives "60:00".
        if (seconds <= 0) {
            return "";
        }
        return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
    }

    private final class RecordAdapter extends BaseAdapter {
        private List<CallItem> items = new ArrayList<CallItem>();

        void setItems(List<CallItem> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CallItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change whenever setItems replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. Every text is set on each call, so no value from an earlier row
            // stays.
            if (convertView == null) {
                convertView = View.inflate(CallLogActivity.this, R.layout.xhalo_item_calllog_detail, null);
            }
            CallItem item = getItem(position);
            Context context = CallLogActivity.this;
            setText(convertView, R.id.tv_event_time, TimeFormatUtils.formatTime(item.date));
            setText(convertView, R.id.tv_call_direction,
                    context.getString(item.direction == 1 ? R.string.xhalo_incoming : R.string.xhalo_calling));
            setText(convertView, R.id.tv_content, durationText(item.duration));
            return convertView;
        }

        private void setText(View row, int id, CharSequence text) {
            TextView view = (TextView) row.findViewById(id);
            if (view != null) {
                view.setText(text);
            }
        }
    }
}
