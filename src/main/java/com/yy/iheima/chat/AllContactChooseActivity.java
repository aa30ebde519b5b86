/*
 * Lets the user pick one contact and return it to the caller. onCreate registers content
 * observers, a local VIP broadcast receiver and three manager listeners, then starts a
 * LoadCursorTask that queries the contact database in the background and builds an index that
 * onPostExecute gives to the adapter, swapping the progress bar for the list. Tapping a row wraps
 * it in a ContactItem, sets it as the RESULT_OK extra "key_contact" and finishes. Change and load
 * callbacks post reloadRunnable to the handler, while onContactsReload only sets the paused flag.
 * onDestroy removes the registrations and clears the adapter's index.
 */
package com.yy.iheima.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.settings.AllContactChooseAdapter;
import com.yy.iheima.contact.AllContactCursorAdapter;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.contacts.manager.ContactLoadManager;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.contacts.manager.SysContactManager;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.search.overall.OverallSearchHelper;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.stat.PerfStats;
import com.yy.sdk.util.AppConfig;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

public class AllContactChooseActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, SysContactManager.Listener, ContactLoadManager.Listener, ContactManager.Listener {

    static final String TAG = AllContactChooseActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private InputMethodManager inputMethodManager;
    YYContactListView contactListView;
    private ProgressBar progressBar;
    TextView floatTip;
    AllContactChooseAdapter contactAdapter;
    private OverallSearchHelper overallSearch;
    /**
     * The most recently started load; reloadContacts(true) cancels it and replaces it with a new
     * task.
     */
    private LoadCursorTask loadTask;
    /**
     * Set true by reloadContacts(false) and cleared again when a fresh load starts.
     */
    private boolean paused = false;
    Runnable reloadRunnable = new AllContactChooseReloadRunnable(this);
    /**
     * The same observer instance is registered for three URIs in onCreate and removed by a single
     * unregister call in onDestroy.
     */
    private ContentObserver contactObserver = new AllContactChooseContentObserver(this, this.handler);
    private BroadcastReceiver vipInfoReceiver = new AllContactChooseVipReceiver(this);
    boolean flag = false;
    private View.OnTouchListener touchListener = new AllContactChooseTouchListener(this);

    /**
     * Runs the contact query and index build in doInBackground, then publishes the index from
     * onPostExecute; startTime spans both so the logged duration covers the whole load.
     */
    private final class LoadCursorTask extends AsyncTask<Void, Void, com.yy.iheima.chat.settings.AllContactChooseAdapter.IndexResult> {
        long startTime;
        public boolean isSysContactEmpty;
        public boolean loaded;

        private LoadCursorTask() {
            this.isSysContactEmpty = false;
            this.loaded = false;
        }

        @Override
        protected String getTaskName() {
            return "ContactFragment##LoadCursorTask";
        }

        @Override
        protected com.yy.iheima.chat.settings.AllContactChooseAdapter.IndexResult doInBackground(Void... params) {
            this.startTime = SystemClock.uptimeMillis();
            DatabaseHelper.init(AllContactChooseActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            String selfPhone = ContactManager.getInstance().getSelfPhone();
            if (selfPhone == null) {
                selfPhone = "";
            }
            // The own phone is spliced into CONTACT_QUERY_SQL by String.format (the query leaves it
            // and the excluded contacts out); a null from the manager becomes an empty string so
            // the query never contains the text "null".
            // buildIndex returns the index plus a flag saying whether the system contact list was
            // empty.
            Pair<com.yy.iheima.chat.settings.AllContactChooseAdapter.IndexResult, Boolean> result = AllContactChooseAdapter.buildIndex(db.rawQuery(String.format(AllContactCursorAdapter.CONTACT_QUERY_SQL, selfPhone), null));
            // The flag comes from the Pair's second element and is logged just below.
            this.isSysContactEmpty = result.second.booleanValue();
            LogUtil.d(AllContactChooseActivity.TAG, "doInBackground isSysContactEmpty:" + this.isSysContactEmpty);
            // Set only after buildIndex has returned, so it marks a completed query.
            this.loaded = true;
            // The perf record happens only in non-release builds and stores the normal-contact
            // count together with the milliseconds elapsed since startTime.
            if (!AppConfig.isRelease) {
                PerfStats.getInstance().record("联系人tab列表", result.first.normalCount, SystemClock.uptimeMillis() - this.startTime);
            }
            return result.first;
        }

        /**
         * This class hands a cancelled task's result to no adapter, so its cursor, if any, is
         * closed here; a null result or a null cursor is skipped.
         */
        @Override
        protected void onCancelled(com.yy.iheima.chat.settings.AllContactChooseAdapter.IndexResult result) {
            if (result != null && result.cursor != null) {
                result.cursor.close();
            }
        }

        @Override
        protected void onPostExecute(com.yy.iheima.chat.settings.AllContactChooseAdapter.IndexResult cursor) {
            super.onPostExecute(cursor);
            LogUtil.i(AllContactChooseActivity.TAG, "##loading contacts time:" + (SystemClock.uptimeMillis() - this.startTime));
            AllContactChooseActivity.this.contactListView.setVisibility(View.VISIBLE);
            AllContactChooseActivity.this.progressBar.setVisibility(View.GONE);
            AllContactChooseActivity.this.contactAdapter.setIndexResult(cursor);
            AllContactChooseActivity.this.contactListView.getListView().setHeaderDividersEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_contact_choose_activity);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // 8 is the value of View.GONE, so the back button is hidden.
        this.topbar.setBackBtnVisibility(8);
        // The activity is the topbar's touch listener, so touching the bar hides the soft keyboard
        // (see onTouch).
        this.topbar.setOnTouchListener(this);
        this.topbar.setTitle(R.string.contact);
        initViews();
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        getContentResolver().registerContentObserver(ContactProvider.ContactUris.contacts, false, this.contactObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, false, this.contactObserver);
        getContentResolver().registerContentObserver(SysContactManager.CONTENT_URI, false, this.contactObserver);
        // The receiver is registered with LocalBroadcastManager, so it gets only in-app broadcasts
        // of this VIP-info action.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.vipInfoReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED"));
        ContactLoadManager.getInstance().addListener((ContactLoadManager.Listener) this);
        ContactManager.getInstance().addListener((ContactManager.Listener) this);
        // SysContactManager holds a single listener set by setListener, so this replaces any
        // earlier one; onDestroy sets it back to null.
        SysContactManager.getInstance().setListener((SysContactManager.Listener) this);
        // The first load starts right away; the progress bar made visible in initViews stays up
        // until onPostExecute.
        reloadContacts(true);
    }

    private void initViews() {
        this.progressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
        this.floatTip = (TextView) findViewById(R.id.tv_float);
        this.progressBar.setVisibility(View.VISIBLE);
        this.contactListView = (YYContactListView) findViewById(R.id.main_contact_fragment_yycontactview);
        this.contactListView.setSearchBarVisibility(8);
        this.contactListView.setSideBarVisible(true);
        // The adapter starts with no cursor; its data arrives later through setIndexResult.
        this.contactAdapter = new AllContactChooseAdapter(this, null, true);
        this.contactListView.setAdapter(this.contactAdapter);
        this.contactListView.getListView().setOnItemClickListener(this);
        this.contactListView.getSideBar().setOnSectionChangedListener(new AllContactChooseSectionListener(this));
        this.contactListView.getListView().setOnScrollListener(new AllContactChooseScrollListener(this));
    }

    // true starts a fresh load (cancelling any running one); false only marks a reload as pending
    void reloadContacts(boolean data) {
        if (data) {
            this.paused = false;
            LogUtil.i(TAG, "## trigger contact reloading");
            if (this.loadTask != null) {
                // Passing true lets the running task be interrupted while the new one takes its
                // place.
                this.loadTask.cancel(true);
            }
            this.loadTask = new LoadCursorTask();
            this.loadTask.execute(new Void[0]);
            return;
        }
        this.paused = true;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
        // Only clicks from the contact ListView are handled; a null parent or any other view is
        // ignored.
        if (p != null && p == this.contactListView.getListView()) {
            // The adapter's item is a Cursor, and ContactItem reads the clicked row from it.
            Cursor c = (Cursor) this.contactAdapter.getItem(pos);
            returnSelectedContact(new AllContactCursorAdapter.ContactItem(c));
        }
    }

    private void returnSelectedContact(AllContactCursorAdapter.ContactItem contactItem) {
        Intent i = new Intent();
        // The caller reads the chosen contact back from the "key_contact" extra of the result
        // intent.
        i.putExtra("key_contact", contactItem);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(this.contactObserver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.vipInfoReceiver);
        ContactLoadManager.getInstance().removeListener(this);
        SysContactManager.getInstance().setListener((SysContactManager.Listener) null);
        ContactManager.getInstance().removeListener((ContactManager.Listener) this);
        // Passing null makes the adapter drop the index it holds.
        if (this.contactAdapter != null) {
            this.contactAdapter.setIndexResult((com.yy.iheima.chat.settings.AllContactChooseAdapter.IndexResult) null);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // The search helper is refreshed only when one is present.
        if (this.overallSearch != null) {
            this.overallSearch.refresh(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this.topbar) {
            hideSoftInput();
        }
        // Returning false leaves the touch unconsumed, so the topbar still handles it normally.
        return false;
    }

    private void hideSoftInput() {
        // The manager is fetched again if it is still null, which lets this work even if onCreate
        // did not set it.
        if (this.inputMethodManager == null && this != null) {
            this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        }
        if (this.inputMethodManager != null && this.topbar != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.topbar.getWindowToken(), 0);
        }
    }

    @Override
    public void onConnectionChanged() {
        super.onConnectionChanged();
        // Connection display is enabled on the topbar before the change is forwarded to it.
        this.topbar.setShowConnectionEnabled(true);
        this.topbar.onConnectionChanged();
    }

    @Override
    public void onContactsStart() {
    }

    @Override
    public void onContactsProgress(int progress) {
    }

    @Override
    public void onContactsReload() {
        // Unlike the change and load callbacks, a reload request starts no task here; it only
        // marks a reload as pending.
        reloadContacts(false);
    }

    @Override
    public void onContactsChanged() {
        // Posting to the handler runs reloadRunnable later on the handler's thread rather than
        // inside this callback.
        this.handler.post(this.reloadRunnable);
    }

    @Override
    public void onContactsLoaded() {
        this.handler.post(this.reloadRunnable);
    }
}
