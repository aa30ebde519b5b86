package sg.bigo.xhalo.iheima.settings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.HarassShieldUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.content.HarassShieldProvider;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The shield list: shielded callers, chat-room inviters and rooms (from the harass shield
 * provider, which keeps the list in step). A tap on a contact changes how and how long it is
 * shielded; a long press offers to lift the shield. The top bar's button fetches the blocked list
 * from the server again.
 */
public class ShieldListActivity extends BaseActivity implements HarassShieldUtils.ShieldResultListener {
    static final String TAG = "ShieldListActivity";

    ListView listView;
    TextView emptyView;
    ShieldListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_shield_list);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(R.string.xhalo_shield_contact);
            Button refresh = (Button) View.inflate(this, R.layout.xhalo_layout_common_right_button, null);
            refresh.setText(R.string.xhalo_shield_sync_ing);
            refresh.setOnClickListener(new ShieldListClickListener(this));
            topBar.addRightWidget(refresh, true);
        }
        listView = (ListView) findViewById(R.id.lv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // The adapter starts without a cursor, and reload fills it.
        adapter = new ShieldListAdapter(this, null, true);
        listView.setAdapter(adapter);
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShieldListAdapter.ShieldItem item = itemAt(position);
                // A tap on a row with shieldType 0 does nothing. Only a long press acts on it.
                if (item != null && item.shieldType != 0) {
                    showShieldOptions(item);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ShieldListAdapter.ShieldItem item = itemAt(position);
                // Without a row the long press is not consumed.
                if (item == null) {
                    return false;
                }
                showRemoveOption(item);
                return true;
            }
        });
        reload();
    }

    ShieldListAdapter.ShieldItem itemAt(int position) {
        // Each call builds a new item from the row at that position; nothing is cached.
        Cursor c = (Cursor) adapter.getItem(position);
        if (c == null) {
            return null;
        }
        ShieldListAdapter.ShieldItem item = new ShieldListAdapter.ShieldItem();
        item.readFromCursor(c);
        return item;
    }

    /** Reads the list again, off the UI thread. */
    void reload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on its own thread and may return null. The cursor is handed to
                // the UI thread.
                final Cursor cursor = getContentResolver().query(HarassShieldProvider.CONTENT_URI,
                        HarassShieldProvider.ALL_COLUMNS, null, null, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing screen gets no new cursor, so it is closed here, since no
                        // adapter takes it.
                        if (isFinishing()) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        }
                        // changeCursor closes the cursor it replaces.
                        adapter.changeCursor(cursor);
                    }
                });
            }
        }, "shield-list").start();
    }

    /** Shield for ever or for a day, calls only or calls and messages. */
    void showShieldOptions(ShieldListAdapter.ShieldItem item) {
        OptionDialog dialog = new OptionDialog(this);
        dialog.addOption(getString(R.string.xhalo_shield_permanent));
        dialog.addOption(getString(R.string.xhalo_shield_contact));
        dialog.addOption(getString(R.string.xhalo_shield_24_hour));
        // The ints follow the options in the order they were added: 0 first, 2 last.
        dialog.setOnOptionClickListener(new ShieldOptionConfirmListener(this, new int[]{0, 1, 2}, item));
        dialog.show();
    }

    void showRemoveOption(ShieldListAdapter.ShieldItem item) {
        OptionDialog dialog = new OptionDialog(this);
        dialog.addOption(getString(R.string.xhalo_un_shield_contact));
        dialog.setOnOptionClickListener(new ShieldRemoveConfirmListener(this, item));
        dialog.show();
    }

    /** The top bar's button: the blocked list is fetched from the server again. */
    void onActionButtonClicked() {
        // The progress is hidden again when the service is unbound, or once the list is in.
        showProgress(R.string.xhalo_shield_sync_ing);
        try {
            UserServiceOutlets.fetchBlockedUidList(new ShieldListServiceCallback(this));
        } catch (YYServiceUnboundException e) {
            hideProgress();
            Toast.makeText(this, R.string.xhalo_shield_sync_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The server's blocked list is in: the list is read again. */
    void onShieldOperationSuccess() {
        // The callback may come off the UI thread, so the work is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                reload();
            }
        });
    }

    /** A shield was lifted (or not). */
    @Override
    public void onResult(boolean success) {
        // The list is read again whatever the result, so it shows the provider's current state.
        LevelLogUtil.debug(TAG, "unshield result " + success);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Setting no cursor closes the last one before the screen is destroyed.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
