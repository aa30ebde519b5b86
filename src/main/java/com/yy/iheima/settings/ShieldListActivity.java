package com.yy.iheima.settings;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.content.HarassShieldProvider;
import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * The harassment shield list: the contacts whose calls are shielded, and the chat-room invites
 * shielded by room or by inviter. "Add" shields a contact picked from the contacts or the call
 * log; a tap on an entry removes it or changes how long the invites stay shielded.
 */
public class ShieldListActivity extends BaseActivity implements HarassShieldUtils.ResultCallback {
    static final String TAG = ShieldListActivity.class.getSimpleName();

    /** Codes of the shield choices of an invite entry, see ShieldExpiryDialogListener. */
    static final int ROOM_AUTO = 0;
    static final int USER_AUTO = 1;
    static final int ROOM_24H = 2;
    static final int USER_24H = 3;

    private MutilWidgetRightTopbar topbar;
    private ListView listView;
    private TextView emptyView;
    ShieldListAdapter adapter;
    private final Handler handler = new Handler();
    /**
     * The handler is made with the activity, so onChange runs on the main thread; every change to
     * the shield data reloads the list.
     */
    private final ContentObserver shieldObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            loadShields();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shield_list);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.shield_contact);
        findViewById(R.id.btn_add_shield).setOnClickListener(new ShieldListClickListener(this));

        listView = (ListView) findViewById(R.id.lv_shield);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setText(R.string.setting_list_no_record);
        listView.setEmptyView(emptyView);
        // The adapter starts without a cursor; loadShields gives it one.
        adapter = new ShieldListAdapter(this, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose tag is a ViewHolder open a dialog.
                Object tag = view.getTag();
                if (tag instanceof ShieldListAdapter.ViewHolder) {
                    showEntryDialog(((ShieldListAdapter.ViewHolder) tag).entry);
                }
            }
        });
        // The observer also covers URIs under CONTENT_URI; it is unregistered in onDestroy.
        getContentResolver().registerContentObserver(HarassShieldProvider.CONTENT_URI, true, shieldObserver);
        loadShields();

        // opened to shield the contacts it was given
        if (getIntent().getBooleanExtra("open_and_shield", false)) {
            shieldContacts(getIntent());
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(shieldObserver);
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only an OK result of request 0 that carries data shields contacts.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            shieldContacts(data);
        }
    }

    /** Shields the contacts of the "select_from" list. */
    private void shieldContacts(Intent data) {
        // A missing list shields nothing; null entries in it are skipped.
        ArrayList<SimpleContactStruct> contacts = data.getParcelableArrayListExtra("select_from");
        if (contacts == null) {
            return;
        }
        for (SimpleContactStruct contact : contacts) {
            if (contact != null) {
                // This activity is the callback, so onComplete shows progress while a shield
                // syncs.
                HarassShieldUtils.shieldContact(this, contact.uid, contact.phone, this);
            }
        }
    }

    /** Reads the shields, newest first, off the main thread. */
    final void loadShields() {
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                return getContentResolver().query(HarassShieldProvider.CONTENT_URI,
                        HarassShieldProvider.fullColumns, null, null, "date DESC");
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                // A cursor that arrives after the screen finished goes to no adapter, so it is
                // closed here.
                if (isFinishedOrFinishing()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                adapter.changeCursor(cursor);
            }

            @Override
            protected String getTaskName() {
                return "ShieldListActivity#loadShields";
            }
        }.execute();
    }

    /** Where the contact to shield is picked from: the contacts or the call log. */
    final void showShieldTypeDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(R.string.shield_contact);
        dialog.addItem(R.string.shield_call_log_select);
        dialog.setActionSheetListener(new ShieldTypeDialogListener(this));
        dialog.show();
    }

    private void showEntryDialog(ShieldListAdapter.ShieldEntry entry) {
        if (entry == null) {
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // Type 1 entries can only be removed. Other types get three shield choices and then
        // "remove", with type 3 listing the room choices first. Item i is options[i], and the last
        // item is options.length.
        if (entry.shieldType == 1) {
            dialog.addItem(R.string.remove_shield_contact);
            dialog.setActionSheetListener(new ShieldDeleteDialogListener(this, entry));
        } else {
            int[] options;
            if (entry.shieldType == 3) {
                options = new int[]{ROOM_AUTO, ROOM_24H, USER_AUTO};
            } else {
                options = new int[]{USER_AUTO, USER_24H, ROOM_AUTO};
            }
            for (int option : options) {
                dialog.addItem(labelOf(option));
            }
            dialog.addItem(R.string.un_shield_contact);
            dialog.setActionSheetListener(new ShieldExpiryDialogListener(this, entry, options));
        }
        dialog.show();
    }

    private static int labelOf(int option) {
        switch (option) {
            case ROOM_AUTO:
                return R.string.shield_invite_room_auto;
            case ROOM_24H:
                return R.string.shield_invite_room_24h;
            case USER_24H:
                return R.string.shield_invite_user_24h;
            // USER_AUTO, and any code not listed above, shows the user-auto label.
            default:
                return R.string.shield_invite_user_auto;
        }
    }

    /** The shield is being synced with the server (true) or is done (false). */
    @Override
    public void onComplete(boolean syncing) {
        // Progress shows while a shield syncs with the server and goes when it is done.
        if (syncing) {
            showProgress(R.string.shield_sync_ing);
        } else {
            hideProgress();
        }
    }
}
