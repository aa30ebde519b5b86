/*
 * Dialog that lists phonebook contacts who have a uid but are not yet friends, and lets the user
 * tick several and send friend requests to all of them at once. A content change or
 * scheduleRefresh posts refreshRunnable on the main handler; that posts queryRunnable, which
 * starts a fresh QueryTask whose SQL result fills the adapter. The dialog shows itself on the
 * first non-empty result, but only if the stored one-time flag is unset. Observers are registered
 * in onStart and unregistered in onStop and cancel. Sending goes through a gender picker whose
 * callback calls sendFriendRequests, which then cancels the dialog.
 */
package com.yy.iheima.contact.add;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contact.add.PhotoSourceClickListener.ContactItem;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.List;

public class ContactNonfriendDialog extends Dialog implements
        View.OnClickListener, ListView.OnItemClickListener {

    static final String TAG = ContactNonfriendDialog.class.getSimpleName();
    /**
     * Main-looper handler given to the observer, so its onChange callbacks run on the main thread;
     * RefreshPoster also posts queryRunnable here.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * First link of the refresh chain; it posts queryRunnable onto handler.
     */
    Runnable refreshRunnable = new RefreshPoster(this);
    Runnable queryRunnable = new StartQueryRunnable(this);
    /**
     * Holds the most recently started task; StartQueryRunnable assigns it.
     */
    QueryTask queryTask;
    private Context context;
    /**
     * Limits the automatic show to once per dialog instance, on top of the stored preference.
     */
    private boolean popupShown = false;
    private ContentObserver contactObserver;
    private ListView listView;
    /**
     * The list's adapter; it keeps the selection toggled by onItemClick and returns the selected
     * uid-name pairs.
     */
    private PhotoSourceClickListener adapter;
    private TextView notAddNowView;
    private Button addFriendButton;

    public ContactNonfriendDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        contactObserver = new ContactChangeObserver(this, handler);
        setContentView(R.layout.dialog_contact_nonfriend_list);
        listView = (ListView) findViewById(R.id.lv_contacts_list);
        adapter = new PhotoSourceClickListener(this.context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        notAddNowView = (TextView) findViewById(R.id.tv_not_add_now);
        notAddNowView.setOnClickListener(this);
        addFriendButton = (Button) findViewById(R.id.btn_add_friend);
        addFriendButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void scheduleRefresh() {
        // Drops any pending debounced refresh first, then queues the chain for the main handler's
        // next turn, so only one refresh is pending.
        ThreadUtil.mainHandler().removeCallbacks(refreshRunnable);
        ThreadUtil.mainHandler().postDelayed(refreshRunnable, 0);
    }

    @Override
    public void cancel() {
        BaseLogger.debug(TAG, "cancel");
        // Unregistering here means later database changes no longer schedule refreshes for a
        // dismissed dialog.
        context.getContentResolver().unregisterContentObserver(contactObserver);
        super.cancel();
    }

    @Override
    public void onStart() {
        BaseLogger.debug(TAG, "onStart");
        // All three URIs feed the same observer. notifyForDescendants is false, so only changes to
        // these exact URIs count.
        context.getApplicationContext().getContentResolver().registerContentObserver
                (PhonebookSyncher.phonebookUri, false, contactObserver);
        context.getApplicationContext().getContentResolver().registerContentObserver
                (ContactProvider.ContactInfoUris.contactsInfo, false, contactObserver);
        context.getApplicationContext().getContentResolver().registerContentObserver(
                ContactProvider.ContactUris.contacts, false, contactObserver);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Mirror of onStart, so no changes are observed while the dialog is stopped.
        context.getContentResolver().unregisterContentObserver(contactObserver);
        BaseLogger.debug(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_friend:
                submitSelection();
                break;
            case R.id.tv_not_add_now:
                // "Not now" closes the dialog through cancel, which also unregisters the observer,
                // and then reports the event.
                cancel();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "CommAddFriendsPressCancel", null);
                break;
        }
    }

    private void submitSelection() {
        List<Pair<Integer, String>> selected = adapter.getSelectedItems();
        // A null or empty selection shows a toast and returns before any picker opens.
        if (selected == null || selected.size() <= 0) {
            Toast.makeText(context, "请先选择联系人", Toast.LENGTH_LONG).show();
            return;
        }

        // The callback carries the current selection; requests are sent only when the user
        // confirms in the picker.
        ContactSelectDialog.GenderPickerListener listener = new FriendRequestCallback(this, selected);
        ContactSelectDialog.show(context, "multi", AddBuddyFlags.flagsOf(1), listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles first and then relabels, so the button count follows the selection.
        adapter.toggleItem(position);
        updateButtonText();
    }

    private void updateButtonText() {
        int selected = adapter.getSelectedCount();
        // The format string takes the selected count; for example, 3 ticked rows put 3 into
        // add_friend_with_count.
        addFriendButton.setText(String.format(context.getString(R.string.add_friend_with_count),
                selected));
    }

    /**
     * 调整ListView高度以展示默认的行数
     */
    private void adjustListHeight() {
        // Caps the height only when there are more rows than the default visible count; a shorter
        // list keeps its layout height.
        int itemCount = adapter.getCount();
        int itemShow = 5;
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Small screens show 3 rows instead of 5.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)  //手机屏幕太小
        {
            itemShow = 3;
        }
        if (itemCount > itemShow) {
            // Measures the first row unconstrained (0 is MeasureSpec.UNSPECIFIED) and treats its
            // height as every row's height.
            View view = adapter.getView(0, null, listView);
            view.measure(0, 0);
            // Adds 0.3 of a row to show part of the next row: 5 rows of 100 px give (5 + 0.3) *
            // 100 = 530 px.
            int itemHeight = (int) ((itemShow + 0.3) * view.getMeasuredHeight());
            // Always adds five divider heights, whatever itemShow is; with a 2 px divider that is
            // 10 px, giving 540 px in the example.
            int dividerSize = 5 * listView.getDividerHeight();
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = itemHeight + dividerSize;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Unpacks the pairs into parallel arrays in list order: [(11,"A"),(22,"B")] gives uids {11,22}
     * and names {"A","B"}. The name argument is the first value the gender picker returns.
     */
    final void sendFriendRequests(String name, List<Pair<Integer, String>> selected, int gender) {
        int[] uids = new int[selected.size()];
        String[] names = new String[selected.size()];
        int index = 0;
        for (Pair<Integer, String> pair : selected) {
            uids[index] = pair.first;
            names[index] = pair.second;
            index++;
        }

        // If the service is unbound, the avatar stays an empty string and the requests are still
        // started.
        String avatar = "";
        try {
            avatar = ConfigOutlet.getAvatarUrl();
        } catch (YYServiceUnboundException e) {
        }

        FgWorkService.startFriendRequests(context, uids, names, avatar, name,
                (byte) 3, gender);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                "CommAddFriendsPressAdd", null);

        // Closing through cancel also unregisters the content observer.
        cancel();
    }

    /**
     * Runs queryNonfriends in doInBackground, and onPostExecute hands the list to onQueryFinished.
     */
    class QueryTask extends AsyncTask {

        @Override
        protected String getTaskName() {
            return "ContactNonfriendDialog##QueryTask";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ContactItem> doInBackground(Object[] params) {
            // queryNonfriends does not use its arguments.
            return queryNonfriends((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Routes progress values to onListReady, which is empty, so progress updates change
            // nothing.
            onListReady((List) values[0]);
        }

        @Override
        protected void onPostExecute(Object obj) {
            List<ContactItem> results = (List<ContactItem>) obj;
            onQueryFinished(results);
        }

        /**
         * Returns null when no database is available; otherwise it returns a list, possibly empty,
         * with one ContactItem per cursor row.
         */
        protected List<ContactItem> queryNonfriends(String... params) {
            DatabaseHelper.init(context);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (db == null) {
                return null;
            }

            String selfPhone = ContactPool.getInstance().getSelfPhone();
            // Joins phonebook rows to contact info by phone. It keeps rows with a non-zero uid
            // that are not marked friend (a missing info row counts as non-friend), excludes the
            // user's own phone, and keeps one row per formatted phone. section_name is the first
            // pinyin letter if it is A–Z and '[' otherwise; since '[' follows 'Z' in ASCII,
            // "Zhang" sorts under 'Z' and "123" sorts last.
            String QUERY_SQL_FMT = " SELECT t1.name, t1.uid, t1.format_phone, "
                    + "t2.gender, t2.head_icon_url, (CASE WHEN SUBSTR(t1.sort_pinyin_name, 1, 1) "
                    + ">= 'A' AND SUBSTR(t1.sort_pinyin_name, 1, 1) <= 'Z' THEN SUBSTR(t1.sort_pinyin_name, 1, 1)"
                    + " ELSE '[' END ) AS section_name "
                    + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                    + " WHERE t1.uid IS NOT NULL AND t1.uid <> 0  AND (t2.friend IS NULL or t2.friend <> 1) "
                    + "AND t1.format_phone <> '%1$s' "
                    + "GROUP BY t1.format_phone ORDER BY section_name, t1.sort_pinyin_name";
            // %1$s receives the user's own phone, or an empty string when it is unknown.
            QUERY_SQL_FMT = String.format(QUERY_SQL_FMT, selfPhone == null ? "" : selfPhone);
            BaseLogger.debug(TAG, "QUERY_SQL_FMT: " + QUERY_SQL_FMT);

            Cursor cursor = db.rawQuery(QUERY_SQL_FMT, null);
            List<ContactItem> resultList = new ArrayList<ContactItem>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    resultList.add(new ContactItem(cursor));
                }
                cursor.close();
            }
            BaseLogger.debug(TAG, "totally contact size:" + resultList.size());
            return resultList;
        }

        protected void onListReady(List<ContactItem> items) {
        }

        protected void onQueryFinished(List<ContactItem> items) {
            super.onPostExecute(items);
            // A cancelled task leaves the list, button and height untouched.
            if (!isCancelled()) {
                // items is null when queryNonfriends found no database; the popup check below
                // tests for that.
                adapter.setItems(items);
                updateButtonText();
                adjustListHeight();

                // The dialog auto-shows only when it has not been shown by this instance, the
                // stored flag is unset, and the list is non-empty.
                if (!popupShown && !AppPreferences.hasShownOneKeyAddFriend(context)
                        && items != null && items.size() > 0) {
                    try {
                        // Set before show(), so a failing show is not retried by later queries.
                        popupShown = true;
                        show();
                        AppPreferences.markShownOneKeyAddFriend(context);
                        AppPreferences.setOneKeySuspendByReardDialog(context, false);
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                                "CommAddFriendsPopup", null);
                    } catch (Exception e) {
                        BaseLogger.infoWithThrowable(TAG, "activity may no running:", e);
                    }
                }
            }
        }
    }
}
