/*
 * Shows the call history with one chat or phone number, given as intent extras. onCreate starts
 * loader 18975, and onCreateLoader picks its query from the chat id, phone and uid. When the
 * cursor arrives, LoadTask turns its rows into ChatMessageInfo items off the main thread and hands
 * them to DetailAdapter, which renders direction, result text, traffic and time for each row. One
 * content observer watches the call log, phonebook and contact info URIs from onCreate until
 * onDestroy.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.content.ContactProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CallLogMoreDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    private static final String TAG = CallLogMoreDetailActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private ListView listView;
    private String phone;
    private int uid;
    private CursorLoader cursorLoader;
    private ProgressBar progressBar;
    private DetailAdapter detailAdapter;
    /**
     * Tied to the main looper, so the observer's change notifications are delivered on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentObserver observer = new DetailContentObserver(this, mainHandler);
    private long chatId;
    private List<ChatMessageInfo> records;

    /**
     * Set to true by LoadTask on its background thread when any loaded row has isHidden set.
     */
    private boolean hasSpecialRecord;

    /**
     * Uptime in milliseconds at which onCreateLoader last built a query.
     */
    long lastLoadTime = 0;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks use raw types, so the loader and data are cast here; data is the Cursor
        // from the CursorLoader.
        handleCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog_more_detail);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar_calllog);
        listView = (ListView) findViewById(R.id.lv_calllog_more_detail);
        progressBar = (ProgressBar) findViewById(R.id.pg_loading);
        // Missing extras default to 0 or null, and onCreateLoader chooses its query from these
        // values.
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        phone = getIntent().getStringExtra("extra_phone");
        uid = getIntent().getIntExtra("extra_uid", 0);

        detailAdapter = new DetailAdapter();
        listView.setAdapter(detailAdapter);
        topbar.setTitle(getString(R.string.call_log_history));
        topbar.applyDefaultStyle();
        topbar.setVisibility(View.VISIBLE);
        // initLoader reuses a loader that already exists with id 18975 rather than creating
        // another; the progress bar stays visible until LoadTask finishes.
        getSupportLoaderManager().initLoader(18975, null, this);
        progressBar.setVisibility(View.VISIBLE);

        // One observer is registered on three URIs; the single unregister in onDestroy removes it
        // from all of them.
        getContentResolver().registerContentObserver(CallLogProvider.CALL_LOG_URI, true, observer);
        getContentResolver().registerContentObserver(PhonebookSyncher.phonebookUri, true, observer);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, true, observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.setShowConnectionEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 18975 is handled; any other id returns null.
        if (id == 18975) {
            // With chatId and phone set, the chat call log is queried by chat id and formatted
            // phone. With chatId set and phone empty, it is queried by chat id and uid. With
            // chatId 0 and a phone, the phone call log is queried by formatted phone.
            if (chatId != 0) {
                if (!TextUtils.isEmpty(phone)) {
                    cursorLoader = new CursorLoader(this, CallLogProvider.CHAT_CALL_LOG_URI, null, "chat_id = ? AND cb_format_phone =? ", new String[]{
                            String.valueOf(chatId), String.valueOf(phone)}, null);
                } else {
                    cursorLoader = new CursorLoader(this, CallLogProvider.CHAT_CALL_LOG_URI, null, "chat_id = ? and uid = ? ", new String[]{
                            String.valueOf(chatId & 0x00000000ffffffffl), String.valueOf(uid), ""}, null);
                }
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    cursorLoader = new CursorLoader(this, CallLogProvider.PHONE_CALL_LOG_URI, null, "format_phone = ?", new String[]{
                            String.valueOf(phone)}, null);
                }
            }
            this.lastLoadTime = SystemClock.uptimeMillis();
            return cursorLoader;
        }
        return null;
    }

    public void handleCursorLoaded(Loader<Cursor> loader, Cursor data) {
        // Results from any loader other than the one onCreateLoader last returned are ignored.
        if (loader == cursorLoader) {
            // Each loaded cursor gets its own LoadTask, whose onPostExecute replaces the adapter's
            // items.
            new LoadTask(data).execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Converts the loaded cursor into ChatMessageInfo items on a background thread, then updates
     * the progress bar, list visibility and adapter on the UI thread.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<ChatMessageInfo>> {

        private Cursor cursor;

        public LoadTask(Cursor c) {
            cursor = c;
        }

        @Override
        protected String getTaskName() {
            return "CallLogMoreDetailActivity##LoadTask";
        }

        @Override
        protected List<ChatMessageInfo> doInBackground(Void... params) {
            List<ChatMessageInfo> result = null;
            try {
                // A null or already closed cursor yields null, which onPostExecute handles like an
                // empty result by hiding the list.
                if (cursor == null || cursor.isClosed()) {
                    return null;
                }
                result = new ArrayList<ChatMessageInfo>();
                // An empty cursor makes moveToFirst return false, giving an empty list rather than
                // null.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        ChatMessageInfo info = CallRecordUtils.readItemByIndex(cursor);
                        if (info.isHidden) {
                            hasSpecialRecord = true;
                        }
                        result.add(info);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the rows read before it are still returned.
                BaseLogger.warnWithThrowable("yymeet-chat", "CallLogMoreDetailActivity.LoadTask error", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<ChatMessageInfo> result) {
            // The progress bar is hidden whatever the result.
            progressBar.setVisibility(View.GONE);
            if (result == null || result.isEmpty()) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                records = result;
                detailAdapter.setItems(records);
            }
        }

    }

    /**
     * List adapter for the detail rows; it also receives photo-loaded callbacks and may redraw on
     * them.
     */
    public final class DetailAdapter extends BaseAdapter implements ContactPhotoCache.PhotoCallback {
        private List<ChatMessageInfo> items = new ArrayList<ChatMessageInfo>();
        /**
         * onPhotoLoaded redraws at once when loadingState is 0; otherwise it only records in
         * pendingRefresh that a redraw is owed.
         */
        private int loadingState = 0;
        private boolean pendingRefresh = false;

        public void setItems(List<ChatMessageInfo> items) {
            // The given list is copied into the adapter's own list, so a later change to the
            // caller's list shows only after another setItems; null just empties it.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled returning false for every position, rows cannot be tapped or
            // selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // A new row view is inflated only when none is recycled, and its ViewHolder travels in
            // the view's tag for reuse.
            if (convertView == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_calllog_more_detail, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.bindViews(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            ChatMessageInfo info = items.get(position);
            viewHolder.bind(this, getApplicationContext(), info);
            return view;
        }

        private class ViewHolder {
            public TextView contentView;
            public TextView timeView;
            public TextView directionView;

            public void bindViews(View v) {
                contentView = (TextView) v.findViewById(R.id.tv_content);
                timeView = (TextView) v.findViewById(R.id.tv_event_time);
                directionView = (TextView) v.findViewById(R.id.tv_call_direction);
            }

            /**
             * Builds the traffic suffix only when callCount is 2 or 3, and returns null otherwise.
             * Bytes are divided by 1024*1024 to two decimals, rounding up. Values over 1 print as
             * MB, anything else as KB.
             */
            private String buildTrafficText(Context context, int callCount, long trafficsFlow) {
                String trafficText = null;
                float trafficMb = 0;
                float trafficKb = 0;
                if (callCount == 2 || callCount == 3) {
                    trafficText = "  " + context.getResources().getString(R.string.network_traffic);
                    BigDecimal db = new BigDecimal(trafficsFlow);
                    // Example: 3145728 bytes gives 3.0MB; 512000 gives 0.49, so it becomes
                    // 500.0KB; exactly 1048576 gives 1.00, not over 1, so it prints 1024.0KB.
                    trafficMb = db.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
                    if (trafficMb > 1) {
                        trafficText = trafficText + trafficMb + "MB";
                    } else {
                        trafficKb = db.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
                        trafficText = trafficText + trafficKb + "KB";
                    }
                }
                return trafficText;
            }

            public void bind(DetailAdapter adapter, Context context, ChatMessageInfo info) {
                // A width of 0 marks an outbound call; that flag also feeds the icon and text
                // lookups below.
                boolean outbound = info.width == 0;
                int resId = CallTextUtil.getCallIconRes(info.sendState, info.type, outbound, info.count);
                Drawable icon = context.getResources().getDrawable(resId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size here; unset bounds would leave the icon invisible.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

                if (outbound) {
                    directionView.setText(context.getResources().getString(R.string.call_log_detail_direcion_out));
                } else {
                    directionView.setText(context.getResources().getString(R.string.call_log_detail_direcion_in));
                }

                directionView.setCompoundDrawables(icon, null, null, null);
                String callText = CallTextUtil.getCallEndText(context, info.type, info.count, info.sendState, outbound);
                // level is passed as the call count and timestamp as the byte count.
                String flowText = buildTrafficText(context, info.level, info.timestamp);
                // Traffic is appended only when info.count is positive and level produced a
                // suffix.
                if (info.count > 0 && flowText != null) {
                    callText += flowText;
                }
                contentView.setText(callText);
                timeView.setText(DateTimeUtils.formatRelativeDateTime(getBaseContext(), info.startTime));

            }
        }

        @Override
        public void onPhotoLoaded(long id, BitmapDrawable defaultBmp) {
            // When a contact photo finishes loading, the list redraws now or marks pendingRefresh,
            // depending on loadingState.
            if (loadingState == 0) {
                notifyDataSetChanged();
                pendingRefresh = false;
            } else {
                pendingRefresh = true;
            }

        }
    }

}
