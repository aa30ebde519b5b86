/*
 * Lists every stored call reminder, latest reminder time first, and is where reminders are added,
 * edited and deleted. LoadRemindsTask reads the provider in a background task and fills each row's
 * name, phone and avatar from app-user or phone-contact data. It then hands the result to
 * CallRemindListAdapter. The task starts on every onResume, so edits made in
 * CreateCallRemindActivity appear on return. Tapping a row opens that activity with the row's
 * struct. A long press asks for delete confirmation, and DeleteRemindTask removes the row, updates
 * its alarm and reloads. myUid, filled in onServiceBound, is used when resolving display names.
 */
package com.yy.iheima.callRemind;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactRecord;
import com.yy.iheima.contacts.PhoneRecord;
import com.yy.iheima.contacts.manager.ContactStore;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.SharePrefManager;
import com.yy.iheima.widget.dialog.CommonAlertDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.TimeUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallRemindProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallRemindListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private class LoadRemindsTask extends AsyncTask<Void, Void, List<CallRemindStruct>> {

        @Override
        protected List<CallRemindStruct> doInBackground(Void... params) {
            // Sorting by the remind_time column in descending order puts the latest reminder at
            // the top.
            Cursor reminds = getContentResolver().query(CallRemindProvider.CONTENT_URI, null, null, null, "remind_time DESC ");
            List<CallRemindStruct> data = new ArrayList<CallRemindStruct>();

            while (reminds.moveToNext()) {
                CallRemindStruct callAlarm = CallRemindDbHelper.fromCursor(reminds);
                if (callAlarm.uid != 0) {
                    ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(callAlarm.uid);
                    callAlarm.phone = info.phone;
                    callAlarm.headUrl = info.headIconUrl;
                    // myUid holds 0 until onServiceBound assigns it, and whatever it holds at this
                    // moment is what getDisplayName receives.
                    callAlarm.name = ContactInfoManager.getInstance().getDisplayName(callAlarm.uid, myUid);
                } else {
                    // For a phone contact only the first stored number is used. With no numbers,
                    // phone stays as read from the cursor.
                    ContactRecord contact = ContactStore.getInstance().getContact(callAlarm.contactId);
                    callAlarm.name = contact.name;
                    final List<PhoneRecord> phones = contact.getPhones();
                    if (phones.size() > 0) {
                        callAlarm.phone = phones.get(0).number;
                    }
                   

                }
                data.add(callAlarm);

            }
            reminds.close();

            return data;
        }

        @Override
        protected void onPostExecute(List<CallRemindStruct> result) {
            adapter.setData(result);
        }

        @Override
        protected String getTaskName() {
            return null;
        }

    }

    class DeleteRemindTask extends AsyncTask<CallRemindStruct, Void, Void> {

        @Override
        protected Void doInBackground(CallRemindStruct... params) {
            // The database row is removed first, then updateAlarm is called for the same struct
            // with time 0 and the code 3.
            CallRemindDbHelper.deleteRemind(CallRemindListActivity.this, params[0].id);
            CallRemindDbHelper.updateAlarm(CallRemindListActivity.this, 0L, params[0], 3);
            // A fresh load is started from inside this task so the list drops the deleted entry.
            new LoadRemindsTask().execute(new Void[0]);
            return null;
        }

        @Override
        protected String getTaskName() {
            return null;
        }

    }

    private CallRemindListAdapter adapter;
    ListView listView;
    TextView emptyView;
    private int myUid;

    /**
     * Set to 1 when opened by CallRemindDetailActivity's back action; finishPage then also returns
     * to the keypad tab.
     */
    private int fromSource;

    private MutilWidgetRightTopbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_remind_activity);

        initTopBar();

        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);

        initListHeader();

        adapter = new CallRemindListAdapter();
       adapter.setContext(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        fromSource = getIntent().getIntExtra("extra_from", 0);

    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        try {
            // If the service is unbound, the exception is only printed and myUid keeps its
            // previous value.
            myUid = ConfigOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up rows added or changed while another screen was in
        // front.
        new LoadRemindsTask().execute(new Void[0]);
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.menu_out_call_remind);

        View addView = View.inflate(this, R.layout.topbar_right_multi_call_widget, null);
        addView.setOnClickListener(new CreateRemindClickListener(this));

        topBar.addRightView(addView, true);
    }

    private void initListHeader() {

        // While the example preference is on, a fixed sample row is added as a list footer and no
        // empty view is set. Otherwise the empty view is shown whenever the adapter has no rows.
        if (SharePrefManager.shouldShowCallRemindExample(this)) {
            View tipsItem = View.inflate(this, R.layout.item_call_remind, null);
            TextView timeView = (TextView) tipsItem.findViewById(R.id.tv_call_time);
            ImageView ivHaveRemind = (ImageView) tipsItem.findViewById(R.id.iv_have_remind);
            TextView contactView = (TextView) tipsItem.findViewById(R.id.tv_call_contact);
            TextView aboutView = (TextView) tipsItem.findViewById(R.id.tv_call_about);

            // The sample row hides its call button and shows the current time as its reminder
            // time.
            tipsItem.findViewById(R.id.tv_call).setVisibility(View.GONE);

            timeView.setText(TimeUtil.formatDateTime(new Date(System.currentTimeMillis())));
            ivHaveRemind.setImageResource(R.drawable.ic_call_remind_example);
            contactView.setText("张三");
            aboutView.setText("生日");
            // Only the sample row gets a long-click listener of its own; real rows go through
            // onItemLongClick.
            tipsItem.setOnLongClickListener(new RemindItemLongClickListener(this, tipsItem));
            // add the item to the listView as a footer so that just a sample
            // would be displayed.
            RelativeLayout layout = new RelativeLayout(this);
            layout.addView(tipsItem);
            listView.addFooterView(layout);

        } else {
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CallRemindStruct data = (CallRemindStruct) adapter.getItem(position);

        if (data != null) {
            Intent it = new Intent(this, CreateCallRemindActivity.class);
            // The struct passed on carries the name, phone and avatar filled in by
            // LoadRemindsTask, so the editor can prefill them.
            it.putExtra("extra_remind_data", data);
            startActivity(it);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CallRemindStruct data = (CallRemindStruct) adapter.getItem(position);
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitle(R.string.community_dialog_title);
        dialog.setMessage(R.string.delete_remind_item);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(getString(R.string.ok), new DeleteRemindConfirmListener(this, dialog, data));

        dialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        finish();
        // Leaving this list returns to the main tabs only when it was opened from the detail
        // screen; otherwise finish alone goes back to the previous screen.
        if (fromSource == 1) {
            FragmentTabs.backToMain(this, "keypad");
        }

    }

}
