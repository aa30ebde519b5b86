/*
 * Shows a room's stored PPT files and tracks each file's conversion status in a static map shared
 * by every instance. The list loads once the service is bound. A click reads the cached status to
 * decide whether to open, query again or warn. Every status update re-arms a single pollTask
 * delayed by 8 seconds. Picking, uploading, storing, saving and creating are handled by callback
 * objects built with this activity. On destroy, only map entries with status 200 survive.
 */
package com.yy.iheima.ppt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.sdk.outlet.PptRemoteHelper;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PptListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private MutilWidgetRightTopbar topbar;
    private ListView listView;
    View loadingView;
    TextView emptyView;
    String extraInfo;
    /** The picked file's name; it becomes the stored PPT's theme. */
    String pptTheme;
    private ProgressDialog uploadDialog;
    /**
     * Comes from the intent extra extra_room_id; a value of 0 means no room was given, and the
     * activity finishes.
     */
    long roomId;
    PptAdapter adapter = new PptAdapter();
    /**
     * Backing list for PptAdapter. ListView positions index directly into it in onItemClick and
     * onItemLongClick.
     */
    ArrayList<StorePptInfo> pptList = new ArrayList<StorePptInfo>();
    /**
     * Posted on uiHandler by scheduleConvertPoll. The removal before each post keeps at most one
     * run pending.
     */
    private Runnable pollTask = new QueryConvertedTask(this);

    static final String TAG = PptListActivity.class.getSimpleName();

    /**
     * Static, so statuses outlive a single activity instance. It is keyed by pptId, and a missing
     * key reads as status 0 in the adapter.
     */
    static HashMap<Long, Integer> convertStatusMap = new HashMap<Long, Integer>();

    private PptHelper.PickCallback uploadCallback = new PptPickCallback(this);
    PptHelper.UploadCallback pptCallback = new PptUploadCallback(this);
    PptHelper.StoreCallback pptCallback2 = new PptStoreCallback(this);
    PptHelper.SaveCallback pptCallback3 = new PptSaveCallback(this);
    ServiceCallback3 createCallback = new PptCreateCallback(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        roomId = getIntent().getLongExtra("extra_room_id", 0);
        // finish() only schedules the close, so the layout below is still set up for this
        // instance.
        if (roomId == 0) {
            finish();
        }

        setContentView(R.layout.fragment_ppt_list);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.ppt_gallery);
        initTopBar(getLayoutInflater());
        listView = (ListView) findViewById(R.id.lv_ppt_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        emptyView = (TextView) findViewById(R.id.ppt_empty);
        // The empty view stays hidden and the loading view is shown until the list arrives.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Keeps only entries whose status is 200; the others are dropped, so the next click on
        // those files starts a fresh query. The keys are copied first because removing entries
        // while iterating keySet would throw ConcurrentModificationException.
        if (convertStatusMap.size() > 0) {
            ArrayList<Long> l = new ArrayList<Long>();
            l.addAll(convertStatusMap.keySet());
            for (Long id : l) {
                if (convertStatusMap.get(id) != 200) {
                    convertStatusMap.remove(id);
                }
            }
        }
    }

    /**
     * Adds the right-hand topbar widget, makes its layout and expand icon visible, and sends taps
     * to TopbarRightClickListener.
     */
    private void initTopBar(LayoutInflater inflater) {
        View tip = inflater.inflate(R.layout.topbar_right_mutil_widget, null);
        topbar.addRightView(tip, true);

        RelativeLayout rightLayout = (RelativeLayout) tip.findViewById(R.id.right_mutil_layout);
        rightLayout.setOnClickListener(new TopbarRightClickListener(this));

        rightLayout.setVisibility(View.VISIBLE);
        ImageView rightImage = (ImageView) tip.findViewById(R.id.img_right2);
        rightImage.setBackgroundResource(R.drawable.btn_can_expand);
        rightImage.setVisibility(View.VISIBLE);
    }

    @Override public void onServiceBound() {
        super.onServiceBound();
        topbar.setShowConnectionEnabled(true);

        // init PPT list
        loadPptList();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final StorePptInfo ppt = pptList.get(position);

        // The cached status picks the action: 200 shows a failure alert, 0 or 1 offers to open the
        // file at once, and any other value or a missing entry starts a new query. For example, an
        // entry of 307 falls to the default branch and is queried again.
        if (convertStatusMap.containsKey(ppt.pptId)) {
            switch (convertStatusMap.get(ppt.pptId)) {
            case 200:
                showAlert(0, R.string.ppt_querying_fail2, null);
                break;
            case 0:
            case 1:
                showOpenPptDialog(position);
                break;
            default:
                startPptQuery(ppt.pptId, position);
                break;
            }
        } else {
            startPptQuery(ppt.pptId, position);
        }

    }


    final void showOpenPptDialog(final int position) {
        // Returns early on a finished activity so that no dialog targets a dead window. Otherwise
        // it drops the progress dialog and asks who may see the file, and PptItemClickListener
        // acts on the choice for this position.
        if (isActivityFinished()) {
            return;
        }

        hideProgress();
        showConfirmDialog(0,
                R.string.room_open_ppt_tips,
                R.string.everybody_can_see,
                R.string.only_myself_see,
                new PptItemClickListener(this, position));
    }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showConfirmDialog(R.string.info, R.string.ppt_delete_confirm, R.string.ok, R.string.cancel, new PptListHolder(this, position));
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Shows the loading view and the progress dialog, then requests the room's stored list, with
     * StorePptListCallback receiving the result. A YYServiceUnboundException is only printed.
     */
    final void loadPptList() {
        loadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        showProgress(R.string.loading);
        try {
            PptRemoteHelper.fetchStorePptList(roomId, new StorePptListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress is shown before the query starts. PptListCallback receives the position so the
     * result can act on that row.
     */
    private void startPptQuery(long pptId, int position) {
        showProgress(R.string.ppt_querying);
        PptHelper.queryPptConverted(pptId, new PptListCallback(this, position));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying data is handled. Request 1005 passes the returned
        // content URI to uploadPpt along with uploadCallback.
        if (resultCode != RESULT_OK || data == null) {
            // do nothing
        } else {
            switch (requestCode) {
            case 1005:
                if (resultCode == RESULT_OK) {
                    PptHelper.uploadPpt(this, data.getData(), uploadCallback);
                }
                break;
            }
        }
    }

    /**
     * Any parse failure, including null or text such as "12a", yields 0 instead of throwing; "42"
     * yields 42.
     */
    final long parseLongOrZero(String val) {
        long result = 0L;
        try {
            result = Long.parseLong(val);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Records the new status and redraws the rows so the row label reflects it, then re-arms the
     * poll.
     */
    final void updateConvertState(long pptId, int convertStatus) {
        convertStatusMap.put(pptId, convertStatus);
        adapter.notifyDataSetChanged();
        scheduleConvertPoll();
    }

  private void scheduleConvertPoll() {
        if (isActivityFinished()) {
            return;
        }
        // An empty map leaves nothing to poll, so no task is posted.
        if (convertStatusMap.size() < 1) {
            return ;
        }

        // Removing the pending task first means that several updates within 8 seconds only push
        // the next run back, and runs never stack.
        uiHandler.removeCallbacks(pollTask);
        uiHandler.postDelayed(pollTask, 8000L);
    }

    /**
     * Starts one conversion query per id, each with its own ConvertPptCallback bound to that id. A
     * finished activity or an empty list starts none.
     */
    final void queryConvertStatus(ArrayList<Long> l) {
        if (isActivityFinished()) {
            return;
        }
        if (l.size() < 1) {
            return ;
        }

        BaseLogger.debug(TAG, " jdoe queryPPTIsConverted");
        for (long id : l) {
            PptHelper.queryPptConverted(id, new ConvertPptCallback(this, id));
        }
    }

    /**
     * Redraws the rows and re-arms the poll without changing any status.
     */
    final void refreshList() {
        adapter.notifyDataSetChanged();
        scheduleConvertPoll();
    }

    /**
     * Presenting to the whole room needs the network and the link to the server; otherwise the
     * user is told so and only the local view can be opened.
     */
    final boolean checkPptReady() {
        // A failed network check returns false immediately. Only the failed link check shows the
        // toast here.
        if (!checkNetworkAvailable()) {
            return false;
        }
        if (!LinkdHelper.isConnected()) {
            Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** The upload's own dialog, with the message and the percent sent so far. */
    final void showUploadProgress(int msgResId, int progress) {
        // Skipped while the activity is finishing so that no dialog attaches to a closing window.
        // The dialog is built once, non-cancelable, on a 0 to 100 scale; later calls only update
        // the message and value, so a progress of 40 shows 40 of 100.
        if (isFinishedOrFinishing()) {
            return;
        }
        if (uploadDialog == null) {
            uploadDialog = new ProgressDialog(this);
            uploadDialog.setCancelable(false);
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadDialog.setMax(100);
        }
        uploadDialog.setMessage(getText(msgResId));
        uploadDialog.setProgress(progress);
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    /**
     * Clearing the field makes the next showUploadProgress build a fresh dialog.
     */
    private void hideUploadProgress() {
        if (uploadDialog != null) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            uploadDialog = null;
        }
    }

    /** The next step's wait dialog takes the place of the upload's. */
    @Override
    public void showLoading(int msgResId) {
        hideUploadProgress();
        super.showLoading(msgResId);
    }

    @Override
    public void dismissLoading() {
        // Closes the upload dialog as well as the base class's wait dialog.
        hideUploadProgress();
        super.dismissLoading();
    }

    /**
     * Adapter over pptList. getItemId returns the position, so item ids change whenever the list
     * changes.
     */
    class PptAdapter extends BaseAdapter {

        @Override public int getCount() {
            return pptList.size();
        }

        @Override public Object getItem(int position) {
            return pptList.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, but every status branch sets the label's visibility, so a
                // reused row never shows a stale label.
                convertView = LayoutInflater.from(PptListActivity.this).inflate(R.layout.item_simple_txt, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
            TextView convert = (TextView) convertView.findViewById(R.id.tv_item_convert);

            StorePptInfo item = (StorePptInfo) getItem(position);
            tv.setText(item.theme);

            // A PPT with no map entry reads as 0. Status 307 shows the saving text in a fixed
            // colour, 200 shows the failure text in red, and 0 or any other value hides the label.
            int status = convertStatusMap.get(item.pptId) == null ? 0 : convertStatusMap.get(item.pptId);

            switch (status) {
            case 307:
                convert.setVisibility(View.VISIBLE);
                convert.setTextColor(Color.parseColor("#929292"));
                convert.setText(R.string.ppt_saving);
                break;
            case 200:
                convert.setVisibility(View.VISIBLE);
                convert.setTextColor(Color.RED);
                convert.setText(R.string.pptres_pptid_failure);
                break;
            default:
                convert.setVisibility(View.GONE);
                break;
            }

            return convertView;
        }

    }


}
