/*
 * Lets the user pick one call log entry and returns it to the caller as a contact. The list is
 * filled from the shared CallLogManager once the service is bound. The manager's listener
 * callbacks keep it current until the activity is destroyed. A tap turns the chosen record's
 * message into a SimpleContactStruct and finishes with RESULT_OK.
 */
package com.yy.iheima.calllog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.settings.ShieldListActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 用于选择一个CallLog记录
 */
public class CallLogChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener, CallLogManager.CallLogListener {
    public static final String TAG = CallLogChooseActivity.class.getSimpleName();

    private ListView listView;
    private CallLogAdapter adapter;
    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_call_log_select);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new CallLogAdapter(this);
        // Rows here only respond to taps; swipe actions on the shared adapter are turned off.
        adapter.setSwipeEnabled(false);
        listView.setAdapter(adapter);
        adapter.setListView(listView);// 把列表视图交给adapter
        adapter.setOnItemClickListener(this);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.shield_call_log_select);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        loadContacts();
    }

    private void loadContacts() {
        // The listener is registered before the reload starts, so a result that the reload reports
        // through onCallLogLoaded is not missed.
        CallLogManager.getInstance().registerListener((CallLogManager.CallLogListener) this);
        // A dirty cache triggers a reload that reports through onCallLogLoaded; otherwise the
        // cached records are shown at once.
        if (CallLogManager.getInstance().needsLoad()) {
            CallLogManager.getInstance().reload();
        } else {
            adapter.setRecords(CallLogManager.getInstance().getCallLogs());
        }
        CallLogManager.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadContacts; the manager is a singleton that outlives
        // this activity.
        CallLogManager.getInstance().unregisterListener((CallLogManager.CallLogListener) this);
    }

    @Override
    public void onCallLogLoaded(List<CallLogRecord> records) {
        adapter.setRecords(records);
    }

    @Override
    public void onCallLogChanged(int position, boolean removed) {
        // Any change reloads the whole list from the manager; position and removed are not used.
        adapter.setRecords(CallLogManager.getInstance().getCallLogs());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleContactStruct contact = new SimpleContactStruct();
        // position indexes the adapter's records directly, and each record's tag must be a
        // ChatMessageInfo. Its index becomes the uid, nickname the phone, extra the head icon URL
        // and subject the display name.
        ChatMessageInfo msgInfo = (ChatMessageInfo) adapter.getRecords().get(position).tag;
        contact.uid = msgInfo.index;
        contact.phone = msgInfo.nickname;
        contact.headiconUrl = msgInfo.extra;
        contact.displayname = msgInfo.subject;

        ArrayList<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
        list.add(contact);

        // The intent is never started; it only carries the one-element list under "select_from"
        // back through setResult.
        Intent intent = new Intent(this, ShieldListActivity.class);
        intent.putParcelableArrayListExtra("select_from", list);
        setResult(RESULT_OK, intent);
        finish();
    }
}
