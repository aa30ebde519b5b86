package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.GroupRequestManager;
import sg.bigo.drarimex.iheima.group.GroupRequestData;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * The requests to join the user's groups of the last 30 days (chat 20003 of the chat list): open
 * ones first with their accept button, handled ones after. A tap opens the request; the list
 * counts as read once shown.
 */
public class GroupRequestNotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    static final String TAG = "GroupRequestNotifyActivity";

    GroupRequestAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_group_request_notify);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_group_request_title);
        ListView listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // The empty view shows whenever the adapter has no rows, including before the first load
        // finishes.
        listView.setEmptyView(emptyView);
        adapter = new GroupRequestAdapter(this);
        // Accept buttons inside rows report to onClick; taps on the row itself go to onItemClick.
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Opening the list dismisses the system notification for join requests.
        NotifyUtil.cancelGroupRequestNotice(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a request handled in the detail screen shows its new state
        // on return.
        new RequestLoadTask().execute();
    }

    /** Leaving: every request counts as read, and chat 20003 has no unread any more. */
    @Override
    protected void onStop() {
        super.onStop();
        // Marked on stop, not on create, so requests that arrive while the list is open also count
        // as read.
        GroupRequestManager.markAllRead(this);
        UnreadOutlet.removeChatUnread(this, 20003L, true);
    }

    /** The accept button of a row (tagged with its position): the request is approved (op 1). */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views tagged with an Integer position are accept buttons; any other click is
        // ignored.
        if (!(tag instanceof Integer)) {
            return;
        }
        GroupRequestData data = (GroupRequestData) adapter.getItem((Integer) tag);
        // A request that is already handled is never approved again, and without network nothing
        // is sent.
        if (data != null && !data.hasHandled() && checkNetwork()) {
            // The final argument 1 is the approve op.
            GroupController.getInstance(this).sendChatRoomOp(data.mUid, data.reqSeqid, data.gid, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupRequestData data = (GroupRequestData) adapter.getItem(position);
        if (data != null) {
            Intent intent = new Intent(this, GroupRequestDetailActivity.class);
            intent.putExtra("group_request_data", data);
            startActivity(intent);
        }
    }

    /** Reads the requests from the store. */
    class RequestLoadTask extends AsyncTask<Void, Void, List<GroupRequestData>> {
        @Override
        protected List<GroupRequestData> doInBackground(Void... params) {
            return GroupRequestManager.loadRecentGroupRequests(GroupRequestNotifyActivity.this);
        }

        @Override
        protected void onPostExecute(List<GroupRequestData> requests) {
            // The screen may close while loading; the result is then dropped.
            if (isFinishedOrFinishing()) {
                return;
            }
            adapter.setRequests(requests);
        }
    }
}
