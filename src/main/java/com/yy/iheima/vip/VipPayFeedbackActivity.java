package com.yy.iheima.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback on a VIP payment: a text and up to four pictures. The pictures are uploaded one after
 * another (PicUploadListener), then the text goes with their urls; FeedbackResultCallback hears
 * the answer. A picture is removed through its action sheet.
 */
public class VipPayFeedbackActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    static final String TAG = "VipPayFeedbackActivity";
    static final int REQUEST_PICK_PICTURE = 1;
    static final int MAX_PICTURES = 4;

    MutilWidgetRightTopbar topbar;
    EditText contentEdit;
    View addPictureButton;
    Button submitButton;
    PicAdapter picAdapter;
    /**
     * These are the pictures still to upload, taken from the front one at a time.
     */
    final List<String> pendingPaths = new ArrayList<String>();
    /**
     * These are the urls of the pictures already up, in upload order, and they are sent with the
     * text.
     */
    final List<String> uploadedUrls = new ArrayList<String>();

    /** The picked pictures, one thumbnail each. */
    static class PicAdapter extends BaseAdapter {
        final Context context;
        final List<String> paths = new ArrayList<String>();

        PicAdapter(Context context) {
            this.context = context;
        }

        void addItem(String path) {
            paths.add(path);
        }

        /**
         * An out-of-range position is ignored, so a position from a dialog that is no longer
         * current removes nothing.
         */
        void removeItem(int position) {
            if (position >= 0 && position < paths.size()) {
                paths.remove(position);
            }
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused, and any other view is replaced.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            view.setImageURI(Uri.fromFile(new File(paths.get(position))));
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_feedback);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_pay_feedback_title);
        contentEdit = (EditText) findViewById(R.id.et_vip_pay_feedback_content);
        addPictureButton = findViewById(R.id.btn_vip_pay_feedback_add_pic);
        addPictureButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_vip_pay_feedback_submit);
        submitButton.setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.gv_vip_pay_feedback_pics);
        picAdapter = new PicAdapter(this);
        grid.setAdapter(picAdapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.reload();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_vip_pay_feedback_add_pic) {
            // At four pictures the add button does nothing. The picker is asked for one picture,
            // so each pick adds at most one.
            if (picAdapter.getCount() >= MAX_PICTURES) {
                return;
            }
            Intent intent = new Intent(this, AllPicBrowserActivity.class);
            intent.putExtra("key_max_num", 1);
            intent.setAction(Intent.ACTION_VIEW);
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } else if (id == R.id.btn_vip_pay_feedback_submit) {
            submit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(R.string.delete);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnItemClickListener(new DialogChoiceListener(this, position));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or an empty path adds nothing.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("key_selected_path");
            if (!TextUtils.isEmpty(path)) {
                picAdapter.addItem(path);
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Uploads the pictures first when there are any, else sends the text at once. */
    final void submit() {
        // The text is required even when pictures were picked.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showCommonAlert(0, R.string.feedback_detail_empty, (View.OnClickListener) null);
            return;
        }
        // The button is disabled so a second tap can't start a second round while this one runs.
        // Every failure path below enables it again.
        submitButton.setEnabled(false);
        showProgressDialog(R.string.loading);
        // Both lists are reset so that a retry after a failure starts from all the current
        // pictures, not from what was left over.
        uploadedUrls.clear();
        pendingPaths.clear();
        // This is a copy, so taking paths off the queue during upload leaves the grid's list
        // untouched.
        pendingPaths.addAll(picAdapter.paths);
        if (pendingPaths.isEmpty()) {
            sendFeedback();
            return;
        }
        // The session key is asked for only when there are pictures. Text-only feedback goes out
        // without it.
        byte[] sessionKey = null;
        try {
            sessionKey = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "submit: service unbound");
        }
        // Only the first upload starts here. The rest follow through PicUploadListener, one at a
        // time.
        String path = pendingPaths.remove(0);
        com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(path);
        // Without a key or file params nothing is uploaded and nothing is sent. The UI is put back
        // so the user can try again.
        if (sessionKey == null || params == null) {
            hideProgressDialog();
            submitButton.setEnabled(true);
            Toast.makeText(this, R.string.vip_upload_pics_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpHelper.uploadBytesWithRetry(sessionKey, this, params, new PicUploadListener(this, path, sessionKey), 0);
    }

    /** Every picture is up: the text goes with their urls. */
    final void onUploadsFinished() {
        showProgressDialog(R.string.loading);
        sendFeedback();
    }

    private void sendFeedback() {
        // This starts non-zero so that an unbound service takes the failure path.
        int res = 9;
        try {
            res = OutletsApi.registerUser(getString(R.string.vip_pay_feedback_title), contentEdit.getText().toString(),
                    FloatWindowConfig.detectRom(), FloatWindowConfig.getRomVersion(), 0,
                    new ArrayList<String>(uploadedUrls), new FeedbackResultCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "sendFeedback: service unbound");
        }
        // On 0 the dialog and the disabled button are left as they are, and the answer comes
        // through FeedbackResultCallback.
        if (res != 0) {
            hideProgressDialog();
            submitButton.setEnabled(true);
            Toast.makeText(this, R.string.vip_feedback_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
