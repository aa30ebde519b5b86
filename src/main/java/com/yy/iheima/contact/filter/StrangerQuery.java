package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the strangers of the typed number for the stranger list: the accounts already known
 * on the device whose phone holds the digits (when asked to), and, for a full phone number, the
 * account the server has for it. stop and cancel drop whatever has not arrived yet.
 */
abstract class StrangerQuery implements FilterContactHelper.QueryController {
    /**
     * Cap on local rows. It is concatenated into the SQL text, so it must stay an int constant.
     */
    private static final int MAX_LOCAL = 20;

    final FilterContactHelper helper;
    final String input;
    final Activity activity;
    final boolean isFullNum;
    final ResultCallback callback;
    private final boolean includeLocal;
    private LocalTask localTask;
    /**
     * Set by stop and checked in the local task's onPostExecute. A result that arrives after stop
     * is dropped even if the task cancel did not take effect.
     */
    boolean stopped;

    StrangerQuery(FilterContactHelper helper, String input, Activity activity, boolean isFullNum,
            ResultCallback callback, boolean includeLocal) {
        this.helper = helper;
        this.input = input;
        this.activity = activity;
        this.isFullNum = isFullNum;
        this.callback = callback;
        this.includeLocal = includeLocal;
    }

    @Override
    public void start() {
        // Reset so the same query can be started again after stop.
        stopped = false;
        if (includeLocal) {
            localTask = new LocalTask();
            localTask.execute(input);
        }
        // The server search runs only for a full number. It uses the formatted number when
        // formatting succeeds.
        if (isFullNum && helper.strangerFilterHelper != null) {
            String phone = PhoneNumUtil.formatPhone(activity, input);
            helper.strangerFilterHelper.search(phone == null ? input : phone);
        }
    }

    @Override
    public void stop() {
        stopped = true;
        if (localTask != null) {
            localTask.cancel(true);
        }
        // Stops the helper's server search even if this query never started one.
        if (helper.strangerFilterHelper != null) {
            helper.strangerFilterHelper.stop();
        }
    }

    @Override
    public void cancel() {
        // cancel is stop plus emptying the stranger list. stop alone keeps the rows already shown.
        stop();
        if (helper.strangerAdapter != null) {
            helper.strangerAdapter.clear();
        }
    }

    /** The non-friend accounts stored on the device whose phone holds the typed digits. */
    static List<ContactInfoStruct> queryLocalStrangers(SQLiteDatabase db, String digits) {
        List<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();
        // Matches the digits anywhere in the phone, so "123" matches "8612345". Only non-friends
        // are returned, never the phone '0', and at most MAX_LOCAL rows.
        Cursor c = db.rawQuery("SELECT uid, name, phone, head_icon_url, gender FROM contacts_info"
                + " WHERE friend = 0 AND phone LIKE ? AND phone <> '0' LIMIT " + MAX_LOCAL,
                new String[] {"%" + digits + "%"});
        // The cursor is closed even if a column read throws.
        try {
            while (c.moveToNext()) {
                ContactInfoStruct s = new ContactInfoStruct();
                s.uid = c.getInt(0);
                s.name = c.getString(1);
                s.phone = c.getString(2);
                s.headIconUrl = c.getString(3);
                s.gender = c.getString(4);
                result.add(s);
            }
        } finally {
            c.close();
        }
        return result;
    }

    private final class LocalTask extends AsyncTask<String, Void, List<ContactInfoStruct>> {
        @Override
        protected String getTaskName() {
            return "FilterContactHelper##StrangerQuery";
        }

        @Override
        protected List<ContactInfoStruct> doInBackground(String... params) {
            // Runs off the main thread. A missing database gives an empty list, not an error.
            DatabaseHelper.init(activity);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (db == null) {
                return new ArrayList<ContactInfoStruct>();
            }
            return queryLocalStrangers(db, params[0]);
        }

        @Override
        protected void onPostExecute(List<ContactInfoStruct> strangers) {
            // Results are dropped after stop or cancel, or when there is no adapter to fill.
            if (stopped || isCancelled() || helper.strangerAdapter == null) {
                return;
            }
            for (ContactInfoStruct s : strangers) {
                helper.strangerAdapter.add(s);
            }
        }
    }
}
