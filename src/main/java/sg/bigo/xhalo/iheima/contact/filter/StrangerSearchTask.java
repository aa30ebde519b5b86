package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.xhalo.iheima.toast.ToastCallback;

/**
 * The search behind the stranger list, for typed digits that match no friend or phone book
 * entry: the accounts stored on the device whose phone holds the digits, and, for a full phone
 * number, the account the server has for it. pause and cancel drop what has not arrived.
 */
class StrangerSearchTask implements FilterContactHelper.FilterSearchTask {
    /**
     * Cap on local matches, used as the LIMIT of the query.
     */
    static final int MAX_LOCAL = 20;

    final FilterContactHelper helper;
    final String keyword;
    final Activity activity;
    final boolean supportedPhone;
    final ToastCallback callback;
    private LocalTask localTask;
    boolean stopped;

    StrangerSearchTask(FilterContactHelper helper, String keyword, Activity activity,
            boolean supportedPhone, ToastCallback callback) {
        this.helper = helper;
        this.keyword = keyword;
        this.activity = activity;
        this.supportedPhone = supportedPhone;
        this.callback = callback;
    }

    /** Whether the device's stored strangers are searched too. */
    boolean searchLocal() {
        return true;
    }

    @Override
    public void start() {
        // Reset here so that a task started again after pause delivers its local rows.
        stopped = false;
        if (searchLocal()) {
            localTask = new LocalTask();
            localTask.execute(keyword);
        }
        if (supportedPhone && helper.strangerHelper != null) {
            // Falls back to the raw digits when they do not format as a phone number.
            String phone = PhoneNumUtil.formatPhone(activity, keyword);
            helper.strangerHelper.search(phone == null ? keyword : phone);
        }
    }

    @Override
    public void pause() {
        stopped = true;
        if (localTask != null) {
            localTask.cancel(true);
        }
        // This stops whichever server lookup is running, even one this task did not start.
        if (helper.strangerHelper != null) {
            helper.strangerHelper.stop();
        }
    }

    @Override
    public void cancel() {
        pause();
        // Unlike pause, cancel also empties the list already shown.
        if (helper.strangerAdapter != null) {
            helper.strangerAdapter.clearData();
        }
    }

    /** The accounts stored on the device, not friends, whose phone holds the digits. */
    static List<ContactInfoStruct> queryLocalStrangers(SQLiteDatabase db, String digits) {
        List<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();
        // The digits go in as a bound argument, and a '%' or '_' in them still acts as a LIKE
        // wildcard. Rows whose phone is exactly '0' are left out.
        Cursor c = db.rawQuery("SELECT uid, name, phone, head_icon_url, gender FROM contacts_info"
                + " WHERE friend = 0 AND phone LIKE ? AND phone <> '0' LIMIT " + MAX_LOCAL,
                new String[] {"%" + digits + "%"});
        if (c == null) {
            return result;
        }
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
            // The cursor is closed even when reading a row throws.
            c.close();
        }
        return result;
    }

    private final class LocalTask extends AsyncTask<String, Void, List<ContactInfoStruct>> {
        @Override
        protected String getTag() {
            return "FilterContactHelper##StrangerSearch";
        }

        @Override
        protected List<ContactInfoStruct> doInBackground(String... params) {
            DatabaseHelper.init(activity);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (db == null) {
                // With no database the result is an empty list, not null, so onPostExecute can
                // loop over it.
                return new ArrayList<ContactInfoStruct>();
            }
            return queryLocalStrangers(db, params[0]);
        }

        @Override
        protected void onPostExecute(List<ContactInfoStruct> strangers) {
            // stopped covers a pause that came after the query had already finished, which
            // cancel(true) alone would not catch.
            if (stopped || isCancelled() || helper.strangerAdapter == null) {
                return;
            }
            for (ContactInfoStruct s : strangers) {
                helper.strangerAdapter.add(s);
            }
        }
    }
}
