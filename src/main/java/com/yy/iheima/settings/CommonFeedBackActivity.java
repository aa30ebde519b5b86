/*
 * Collects a call-quality or payment problem report: the user picks one of eight problem options
 * and one of four network types, fills in the fault time, and, depending on the problem, types an
 * 11-character called number and attaches screenshots. Every input change runs updateCommitButton,
 * which checks the fields in a fixed order and returns the first failing state. Tapping commit
 * either shows that state's message or calls submitFeedback. Screenshots come from the camera or a
 * gallery screen and are uploaded through HttpHelper under a 10-second timeout task. Picked
 * pictures sit in static lists that the preview screen reaches through getSelectedPictures and
 * removePicture, so onCreate clears both lists.
 */
package com.yy.iheima.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.image.YYNormalImageView;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.StorageUtils;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Show a common feedback view, includes:
 * <p>
 * <ul>
 * <li>Select Items from a list.</li>
 * <li>Select network state(e.g. WIFI/4G/3G/2G) from a list.</li>
 * <li>Choose the time when exceptions happen.</li>
 * <li>Enter phone number if necessary.</li>
 * <li>Upload screen shots if necessary.</li>
 * <li>And check the validation.</li>
 * </ul>
 * </p>
 */
public class CommonFeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {

    static final String TAG = CommonFeedBackActivity.class.getSimpleName();
    /**
     * Index into getOptions(1), -1 until a problem row is tapped; it also drives row highlighting
     * in SingleSelectAdapter and which optional sections are shown.
     */
    private int selectedKeyword = -1;
    /**
     * Index into getOptions(2) (0 WIFI, 1 4G, 2 3G, 3 2G), -1 until a network label is tapped;
     * submitFeedback reads the network label at this index.
     */
    private int selectedNetwork = -1;

    private MutilWidgetRightTopbar topBar;
    private ListView keywordList;

    private SingleSelectAdapter keywordAdapter;

    private TextView wifiText;
    private TextView network4gText;
    private TextView network3gText;
    private TextView network2gText;

    /** The layout including timestampText */
    private RelativeLayout timestampLayout;
    TextView timestampText;
    /**
     * Set to the creation time in onCreate and used to seed the date-time picker; validation reads
     * timestampText, not this value.
     */
    long faultTimestamp = 0L;

    /** The layout containing phoneEdit, when keyword == pay_issue, the layout will be GONE.*/
    private LinearLayout phoneLayout;
    private EditText phoneEdit;

    /**
     * Set it's visibility to GONE, unless keyword==6 or keyword==7;
     * And this layout has pictureGrid and addPictureView.
     */
    private LinearLayout pictureLayout;

    /** Shows the failure hint above the screenshots.*/
    private TextView payText;

    /** When there are 4 pictures, set it's visibility to GONE*/
    private ImageView addPictureView;

    /**
     * The selected pictures; the second element is the picture's url.
     */
    private static List<Pair<String, String>> selectedPictures = new ArrayList<Pair<String, String>>();

    /**
     * The picture's description.
     */
    static List<String> pictureDescriptions = new ArrayList<String>();

    private GridView pictureGrid;
    /** Show the picture selected && the more button( + )*/
    private PictureGridAdapter pictureAdapter;

    /**
     * Free-text detail capped by a LengthFilter from the length_feedback_detail resource; it is
     * optional, because validation never checks it.
     */
    private PasteEmojiEditText detailEdit;
    private EditTextLengthIndicate detailLengthIndicator;

    private Button commitButton;

    //Validation result codes
    private final int STATE_NONE = 0;
    /**
     * Mapping in check order: ONE no problem chosen, TWO no network, THREE empty time text, FOUR
     * phone not 11 characters, FIVE no picture; STATE_NONE means every check passed.
     */
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    private final int STATE_THREE = 3;
    private final int STATE_FOUR = 4;
    private final int STATE_FIVE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_feedback);
        // Keeps the soft keyboard closed when the screen opens, even though it has several edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupTopBar();
        keywordList = (ListView) findViewById(R.id.lv_feedback_keyword);
        keywordAdapter = new SingleSelectAdapter(1);
        keywordList.setAdapter(keywordAdapter);
        // Must run after setAdapter, because it measures rows produced by the adapter.
        adjustKeywordListHeight();
        keywordList.setOnItemClickListener(this);

        wifiText = (TextView) findViewById(R.id.tv_network_wifi);
        network4gText = (TextView) findViewById(R.id.tv_network_4g);
        network3gText = (TextView) findViewById(R.id.tv_network_3g);
        network2gText = (TextView) findViewById(R.id.tv_network_2g);
        wifiText.setOnClickListener(this);
        network4gText.setOnClickListener(this);
        network3gText.setOnClickListener(this);
        network2gText.setOnClickListener(this);

        faultTimestamp = System.currentTimeMillis();
        timestampLayout = (RelativeLayout) findViewById(R.id.rl_feedback_timestamp);
        timestampLayout.setOnClickListener(this);
        timestampText = (TextView) findViewById(R.id.tv_feedback_timestamp);
        // Empty text keeps validation at STATE_THREE until a time is shown here.
        timestampText.setText("");

        phoneLayout = (LinearLayout) findViewById(R.id.ll_feedback_phone);
        phoneEdit = (EditText) findViewById(R.id.et_feedback_phone);
        phoneEdit.addTextChangedListener(this);

        pictureLayout = (LinearLayout) findViewById(R.id.ll_feedback_picture);
        // Stays hidden until problem option 6 or 7 is chosen in onItemClick.
        pictureLayout.setVisibility(View.GONE);
        payText = (TextView) findViewById(R.id.tv_feedback_pay);
        addPictureView = (ImageView) findViewById(R.id.iv_feedback_add_picture);
        addPictureView.setOnClickListener(this);
        pictureGrid = (GridView) findViewById(R.id.gv_feedback_picture);
        pictureAdapter = new PictureGridAdapter();
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(this);
        detailEdit = (PasteEmojiEditText) findViewById(R.id.et_feedback_detail);
        detailEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.length_feedback_detail)) });
        // phoneEdit and detailEdit share this activity as their TextWatcher, so every edit in
        // either field re-runs validation.
        detailEdit.addTextChangedListener(this);
        detailLengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        detailLengthIndicator.bindEditText(detailEdit, getResources().getInteger(R.integer.length_feedback_detail));

        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        // The static lists outlive any single activity, so clearing them here drops pictures left
        // over from an earlier feedback screen.
        selectedPictures.clear();
        pictureDescriptions.clear();
    }

    private void setupTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.feedback_common_title);

        Button rightBtn = (Button) getLayoutInflater().inflate(R.layout.layout_common_right_button, null);
        rightBtn.setText(getString(R.string.feedback_more));
        rightBtn.setOnClickListener(new OpenFeedbackClickListener(CommonFeedBackActivity.this));
        topBar.addRightView(rightBtn, false);
    }

    /**
     * Builds a new array on each call: type 1 gives the eight problem labels (indices 0 to 7,
     * matched against selectedKeyword), type 2 gives the four network labels in selectNetwork's
     * order, and any other type gives null.
     */
    private String[] getOptions(int optionType) {
        switch (optionType) {
            case 1: {
                return new String[]{
                        "打不通（主叫未能收到回拨电话）",
                        "打不通（被叫未能收到主叫电话）",
                        "通话前断线（收到回拨但未接通电话）",
                        "通话中断线",
                        "通话中串线",
                        "通话中音质差",
                        "金豆通话未显示本机号码",
                        "充值支付问题"
                };
            }
            case 2: {
                return new String[]{
                        "WIFI", "4G", "3G", "2G"
                };
            }
            default: {
                return null;
            }
        }

    }

    /**
     * Sizes the ListView so that every row shows at once: each row is inflated, measured and
     * summed, and one divider is added per gap; e.g. eight 48 px rows with 1 px dividers give 8 ×
     * 48 + 7 = 391 px.
     */
    public void adjustKeywordListHeight() {
        ListAdapter adapter = keywordList.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            int count = adapter.getCount();
            for (int i = 0; i < count; ++i) {
                View childView = adapter.getView(i, null, keywordList);
                // measure(0, 0) means UNSPECIFIED in both dimensions, so each row reports its
                // natural height.
                childView.measure(0, 0);
                totalHeight += childView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = keywordList.getLayoutParams();
            layoutParams.height = totalHeight + (keywordList.getDividerHeight() * (adapter.getCount() - 1));
            keywordList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the grid height to its tallest cell, which sizes the grid for a single row of at most
     * five cells.
     */
    public void adjustPictureGridHeight() {
        ListAdapter adapter = pictureGrid.getAdapter();
        if (adapter != null) {
            int maxHeight = 0;
            int count = adapter.getCount();
            for (int i = 0; i < count; ++i) {
                View childView = adapter.getView(i, null, pictureGrid);
                childView.measure(0, 0);
                if (maxHeight < childView.getMeasuredHeight()) {
                    maxHeight = childView.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams layoutParams = pictureGrid.getLayoutParams();
            layoutParams.height = maxHeight;
            pictureGrid.setLayoutParams(layoutParams);
        }
    }

    /**
     * Camera output path: takePhoto writes it and the CAMERA_WITH_DATA result reads it back,
     * because the camera result itself carries no path.
     */
    private String photoPath;
    private static final int CAMERA_WITH_DATA = 1001;
    private static final int PICK_FROM_PICTURE_GALLARY = 1002;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == PICK_FROM_PICTURE_GALLARY && data != null) {
            // The gallery screen returns the chosen file path under this extra; a missing path
            // means nothing is uploaded.
            String path = data.getStringExtra("key_selected_path");
            if (path != null) {
                uploadPicture(path);
            }
        }
        if (resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA) {
            uploadPicture(photoPath);
        }
        // resultCode is not checked here: the preview screen works on the shared static lists, so
        // the grid and validation are refreshed whenever it returns.
        if (requestCode == INCOME_CODE) {
            pictureAdapter.notifyDataSetChanged();
            adjustPictureGridHeight();
            updateCommitButton();
        }
    }

    /**
     * Single-choice list over one getOptions array; rows are highlighted by comparing their
     * position with selectedKeyword, so notifyDataSetChanged after a tap moves the highlight.
     */
    private class SingleSelectAdapter extends BaseAdapter {
        private String[] options = null;

        /** optionType == 1 uses the problem options; optionType == 2 uses the network options*/
        public SingleSelectAdapter(int optionType) {
            options = getOptions(optionType);
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is passed in; otherwise the holder
            // stored in the view's tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_single_select_text, parent, false);
                holder = new ViewHolder();
                holder.labelView = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindLabel(position);
            return convertView;
        }

        class ViewHolder {
            public TextView labelView;

            public void bindLabel(int position) {
                if (labelView != null) {
                    labelView.setText(options[position]);
                }

                if (position == selectedKeyword) {
                    labelView.setSelected(true);
                } else {
                    labelView.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == keywordList) {
            selectedKeyword = position;
            // Options 6 (number not shown) and 7 (payment issue) need screenshots; 7 needs no phone number
            if (selectedKeyword == 6 || selectedKeyword == 7) {
                pictureLayout.setVisibility(View.VISIBLE);
                payText.setText(selectedKeyword == 6 ?
                                getString(R.string.feedback_number_fail) : getString(R.string.feedback_pay_fail));
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            if (selectedKeyword == 7) {
                phoneLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(View.VISIBLE);
            }
            keywordAdapter.notifyDataSetChanged();
        } else if (parent == pictureGrid) {
            // The last grid cell is always the add cell (see PictureGridAdapter.getCount); e.g.
            // with two pictures, position 2 opens the source dialog and positions 0 and 1 open the
            // preview.
            if (position == pictureAdapter.getCount() - 1) {
                showPhotoSourceDialog();
            } else {
                previewPicture(position);
            }
        }
        // Runs after both branches, because the visibility changes above alter which checks
        // updateCommitButton applies.
        updateCommitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_wifi: selectNetwork(0); break;
            case R.id.tv_network_4g: selectNetwork(1); break;
            case R.id.tv_network_3g: selectNetwork(2); break;
            case R.id.tv_network_2g: selectNetwork(3); break;
            case R.id.rl_feedback_timestamp: showTimePicker(); break;
            case R.id.iv_feedback_add_picture: showPhotoSourceDialog(); break;
            case R.id.btn_commit: {
                // The button is disabled right after validating and is enabled again only when
                // updateCommitButton next runs, e.g. on the next edit or selection, or after a
                // failed service call in submitFeedback.
                int errCode = updateCommitButton();
                commitButton.setEnabled(false);
                showValidationError(errCode);
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for both phone and detail edits, so the button state tracks every keystroke.
        updateCommitButton();
    }

    /**
     * Marks exactly one network label as selected and stores its index. Tapping the label that is
     * already selected does nothing, not even revalidation. A value outside 0 to 3 leaves the
     * selection unchanged but still revalidates.
     */
    private void selectNetwork(int networkOption) {
        if (networkOption != selectedNetwork) {
            switch (networkOption) {
                case 0: {
                    selectedNetwork = 0;
                    wifiText.setSelected(true);
                    network4gText.setSelected(false);
                    network3gText.setSelected(false);
                    network2gText.setSelected(false);
                    break;
                }
                case 1: {
                    selectedNetwork = 1;
                    wifiText.setSelected(false);
                    network4gText.setSelected(true);
                    network3gText.setSelected(false);
                    network2gText.setSelected(false);
                    break;
                }
                case 2: {
                    selectedNetwork = 2;
                    wifiText.setSelected(false);
                    network4gText.setSelected(false);
                    network3gText.setSelected(true);
                    network2gText.setSelected(false);
                    break;
                }
                case 3: {
                    selectedNetwork = 3;
                    wifiText.setSelected(false);
                    network4gText.setSelected(false);
                    network3gText.setSelected(false);
                    network2gText.setSelected(true);
                    break;
                }
            }
            updateCommitButton();
        }
    }

    private com.yy.iheima.widget.dialog.DateTimePickerDialog timePickerDialog;

    private void showTimePicker() {
        // Any earlier picker is dismissed first, so only one is open; each new one starts at
        // faultTimestamp.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
        timePickerDialog = new com.yy.iheima.widget.dialog.DateTimePickerDialog(this, faultTimestamp);
        timePickerDialog.show();
        timePickerDialog.setOnTimeSelectedListener(new PickerResultListener(this));
    }

    /**
     * Uses the device locale and shows date, year and 24-hour time.
     */
    String formatTimestamp(long timestamp) {
        return DateUtils.formatDateTime(this, timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils
                        .FORMAT_SHOW_DATE | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Stops at the first failing check: problem, network, time text, an 11-character phone number
     * only while phoneLayout is visible, and at least one picture only while pictureLayout is
     * visible. The button is always re-enabled; only its background switches between the disabled
     * and normal drawables, so taps still reach onClick. E.g. with problem 7 the phone row is
     * hidden, so an empty number passes and the picture check decides.
     */
    final int updateCommitButton() {
        int state = STATE_THREE;
        commitButton.setEnabled(true);
        if (selectedKeyword == -1) {
            state = STATE_ONE;
            commitButton.setBackgroundResource(R.drawable.common_blue_button_disable);
        } else if (selectedNetwork == -1) {
            state = STATE_TWO;
            commitButton.setBackgroundResource(R.drawable.common_blue_button_disable);
        } else if (timestampText.getText().toString().isEmpty()) {
            state = STATE_THREE;
            commitButton.setBackgroundResource(R.drawable.common_blue_button_disable);
        } else if (phoneLayout.getVisibility() == View.VISIBLE && phoneEdit.getText().toString().length() != 11) {
            state = STATE_FOUR;
            commitButton.setBackgroundResource(R.drawable.common_blue_button_disable);
        } else if (pictureLayout.getVisibility() == View.VISIBLE && selectedPictures.size() < 1) {
            state = STATE_FIVE;
            commitButton.setBackgroundResource(R.drawable.common_blue_button_disable);
        } else {
            state = STATE_NONE;
            commitButton.setBackgroundResource(R.drawable.btn_common_blue);
        }
        return state;
    }

    private void showPhotoSourceDialog() {
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.show();
        final Window win = alert.getWindow();
        // The custom layout is set on the dialog's window after show(), and the two choice views
        // are looked up from that window.
        win.setContentView(R.layout.layout_select_photo_source);

        final TextView takePhotoView = (TextView) win.findViewById(R.id.tv_take_photo);//Take a picture.
        final TextView selectFromAlbumView = (TextView) win.findViewById(R.id.tv_select_from_album);
        alert.setCanceledOnTouchOutside(true);
        // The take-photo choice is hidden when the storage state string is empty.
        if (TextUtils.isEmpty(Environment.getExternalStorageState())) {
            takePhotoView.setVisibility(View.GONE);
        }
        alert.setOnCancelListener(new DialogCancelListener(this, alert));

        PhotoChoiceClickListener listener = new PhotoChoiceClickListener(this, takePhotoView, alert, selectFromAlbumView);
        takePhotoView.setOnClickListener(listener);
        selectFromAlbumView.setOnClickListener(listener);
    }

    /**
     * Points the camera at a timestamp-named .jpg in the "image" cache directory; the path is
     * stored before launching so that onActivityResult can upload it.
     */
    final void takePhoto() {
        final File dir = StorageUtils.getCacheFile(this, "image");
        final File file = new File(dir, StorageUtils.buildTimestampMsgName(".jpg"));
        photoPath = file.getAbsolutePath();
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // With external storage mounted the camera writes to the file URI; otherwise the
            // output goes to InternalStorageContentProvider.CONTENT_URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) ? Uri.fromFile(file)
                    : InternalStorageContentProvider.CONTENT_URI );
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            // With no camera app the failure is only logged and the user sees nothing.
            BaseLogger.debugWithThrowable("TextChatFragmetn", "cannot take picture", e);
        }
    }

    final void openGallery() {
        try {
            Intent intent = new Intent(this, AllPicBrowserActivity.class);
            // Limits the browser to one picture; the picked path returns under
            // PICK_FROM_PICTURE_GALLARY.
            intent.putExtra("key_max_num", 1);
            intent.putExtra("key_request_code", 2001);
            intent.setAction(Intent.ACTION_VIEW);
            startActivityForResult(intent, PICK_FROM_PICTURE_GALLARY);
        } catch (Exception e) {
            // Any launch failure, not only a missing activity, shows the cannot-open-gallery
            // alert.
            showAlert(R.string.error, R.string.cannot_open_gallery, null);
        }
    }

    /**
     * Returns quietly for a null path or when checkNetworkAvailable fails. Otherwise it shows
     * progress sized by the file length, fetches the session key, builds file params, posts a
     * 10-second UploadTimeoutRunnable and then starts the upload with 2 as the retry argument. The
     * same AtomicBoolean and path go to both the timeout task and HeadIconUploadCallback.
     */
    void uploadPicture(final String path) {
        if (path == null || !checkNetworkAvailable()) {
            return;
        }

        final File file = new File(path);
        showProgress(R.string.uploading_avatar, (int) file.length(), 0);
        final byte[] sessionKey;
        try {
            sessionKey = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
            return;
        }
        if (sessionKey == null) {
            // A missing session key and missing params are both reported as code 9 and offer a
            // retry.
            handleUploadFailure(9, path);
            hideProgress();
            return;
        }
        final com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(path);
        if (params == null) {
            handleUploadFailure(9, path);
            hideProgress();
            return;
        }
        final AtomicBoolean uploadFinished = new AtomicBoolean(false);
        final UploadTimeoutRunnable timeoutTask = new UploadTimeoutRunnable(CommonFeedBackActivity.this, uploadFinished, path);
        // Posted before the upload starts, so the 10 seconds run from the request.
        uiHandler.postDelayed(timeoutTask, 10000L);
        HttpHelper.uploadImageWithRetry(sessionKey, CommonFeedBackActivity.this, params, new HeadIconUploadCallback
                (CommonFeedBackActivity.this, timeoutTask, uploadFinished, path), 2);
    }

    /**
     * Hides progress, reports the code under a fixed stat key, and shows a retry/cancel dialog
     * whose listener keeps the path.
     */
    void handleUploadFailure(int code, final String path) {
        hideProgress();
        StatOutlet.reportErrorCode("uploadHeadIconWithThumb.ProfileSetting", code);
        showConfirmDialog(R.string.info, R.string.find_back_upload_fail, R.string.retry, R.string.cancel, new ConfirmClickListener
                (CommonFeedBackActivity.this, path));
    }

    /**
     * Returns the live static list, so callers read and change the same data this screen shows.
     */
    public static List<Pair<String, String>> getSelectedPictures() {
        return selectedPictures;
    }

    /**
     * Removes the entries at the same index from both static lists; a position at or past the end
     * of selectedPictures returns false and changes nothing.
     */
    public static boolean removePicture(int position) {
        boolean success = false;
        if (position < selectedPictures.size()) {
            selectedPictures.remove(position);
            pictureDescriptions.remove(position);
            success = true;
        }
        return success;
    }

    /**
     * Appends only to selectedPictures; null is ignored. At four or more pictures the separate add
     * button is hidden, then the grid and validation are refreshed.
     */
    void addPicture(Pair<String, String> picturePair) {
        if (picturePair != null) {
            selectedPictures.add(picturePair);
            if (selectedPictures.size() >= 4) {
                addPictureView.setVisibility(View.GONE);
            }
            pictureAdapter.notifyDataSetChanged();
            adjustPictureGridHeight();
            updateCommitButton();
        }
    }

    private final int INCOME_CODE = 1003;
    /**
     * Passes only the index; the preview screen reads the shared static lists.
     */
    private void previewPicture(int position) {
        Intent intent = new Intent(this, FeedBackPictureViewActivity.class);
        intent.putExtra("picture_index", position);
        startActivityForResult(intent, INCOME_CODE);
    }

    /**
     * Code 0 submits; each other known code shows its toast, and an unknown nonzero code shows
     * nothing.
     */
    private void showValidationError(int code) {
        if (code == 0) {
            submitFeedback();
        } else {
            String errorMessage = "";
            switch (code) {
                case STATE_ONE: errorMessage = "请您选择遇到的问题"; break;
                case STATE_TWO: errorMessage = "请您选择网络状态"; break;
                case STATE_THREE: errorMessage = "故障发生的时间不能为空"; break;
                case STATE_FOUR: errorMessage = "请您输入11位被叫电话号码"; break;
                case STATE_FIVE: errorMessage = "请您至少上传一张截图"; break;
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(CommonFeedBackActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the problem label, the detail text, an array of network label, time text and phone
     * text, the ROM name and version, 0, and a flat picture list. The phone text is sent even
     * while phoneLayout is hidden. The picture list alternates url and description; e.g. two
     * pictures give [url0, desc0, url1, desc1]. Its length follows pictureDescriptions, and
     * selectedPictures is read at the same index.
     */
    private void submitFeedback() {
        String lossOfTime = timestampText.getText().toString();
        // Validation has already required selectedNetwork and selectedKeyword, so both indexes are
        // at least 0 here.
        String selectedNetworkType = getOptions(2)[selectedNetwork];
        String problemDetails = detailEdit.getText().toString();
        String calledPhoneNumber = phoneEdit.getText().toString();

        String[] phoneInfos = new String[] { selectedNetworkType, lossOfTime, calledPhoneNumber };
        List<String> pictureInfos = new ArrayList<String>();
        for (int i = 0; i < pictureDescriptions.size(); ++i) {
            Pair<String, String> picturePair = selectedPictures.get(i);
            pictureInfos.add(picturePair.second);
            pictureInfos.add(pictureDescriptions.get(i));
        }
        try {
            showLoading(R.string.uploading_avatar);
            OutletsApi.registerUserWithAddresses(getOptions(1)[selectedKeyword], problemDetails, phoneInfos, FloatWindowConfig
                    .detectRom(), FloatWindowConfig.getRomVersion(), 0, pictureInfos, new FeedbackCallback
                    (CommonFeedBackActivity.this));
        } catch (YYServiceUnboundException e) {
            // On failure, progress is hidden and validation is re-run, which re-enables the commit
            // button that onClick disabled.
            e.printStackTrace();
            hideProgress();
            updateCommitButton();
            Toast.makeText(this, R.string.tips_service_unbound, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One cell per picture plus a trailing add cell, capped at five: 0 pictures give 1 cell, 3
     * give 4, and 4 or more give 5, where the fifth is an add cell with its image hidden.
     */
    private class PictureGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 5;
            if (selectedPictures.size() >= 4) {
                count = 5;
            } else {
                count = selectedPictures.size() + 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            // The trailing add cell has no data item, so it yields null.
            item = (position == getCount() - 1) ? null : selectedPictures.get(position);
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call; convertView is not reused.
            View picView = getLayoutInflater().inflate(R.layout.item_picture_grid_view, parent, false);
            YYNormalImageView imageView = (YYNormalImageView) picView.findViewById(R.id.iv_view);
            if (position == getCount() - 1) {
                if (getCount() >= 5) {
                    imageView.setVisibility(View.GONE);
                }
                imageView.setImageResource(R.drawable.btn_feedback_add_picture);
                imageView.setTag("add");
            } else {
                imageView.setImageUrl(selectedPictures.get(position).second);
                imageView.setTag("picture");
            }
            return picView;
        }
    }
}
