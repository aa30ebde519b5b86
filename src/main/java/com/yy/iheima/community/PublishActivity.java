/*
 * Composes a community post, which can be original text with up to six images, a forward of an
 * existing feed item, or a web share described by an extend field. onCreate builds the views,
 * restores the camera path, text and images from saved state, then handleIntent picks the forward
 * or original mode. In forward mode bindPostItem fills the forward card and starts LoadDraftTask,
 * which puts a stored draft or generated forward text into the editor. Edits pass through
 * afterTextChanged, images arrive through activity results into PhotoGridAdapter, and
 * publish/doPublish hand everything to PublishManager; back presses go through saveDraftOrExit.
 */
package com.yy.iheima.community;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.chat.message.picture.PicturePreviewActivity;
import com.yy.iheima.chat.message.view.EmojiPanel;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.model.DraftPost;
import com.yy.iheima.community.model.PostTextUtils;
import com.yy.iheima.community.model.PublishHelper;
import com.yy.iheima.community.publish.PublishManager;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.image.ImageLoader;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.FeedManager;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.util.FileUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.sns.data.SnsExtendField;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PublishActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, EmojiPanel.EmojiListener {

    /**
     * Static, so it applies to every instance; when false, setAnonymous neither fetches nor shows
     * the remaining anonymous count.
     */
    public static boolean showRemainCount = true;

    private MutilWidgetRightTopbar topBar;

    /**
     * Banner shown only while anonymous is true, toggled in setAnonymous.
     */
    private View anonymousTopView;
    TextView anonymousRemainText;
    private View rightSingleLayout;
    private TextView publishText;

    private View contentView;
    private View forwardItemView;
    YYAvatar forwardAvatar;
    private ImageView forwardVideoIcon;
    private TextView forwardName;
    private VariableFontTextView forwardDescription;

    PasteEmojiEditText editText;
    private OptimizeGridView imageGrid;
    private CheckBox forbidForwardCheck;
    private TextView forbidForwardLabel;

    private TextView lengthCounter;

    private Button cameraButton;
    private Button galleryButton;
    private Button emojiButton;
    private Button switchButton;

    private EmojiPanel emojiPanel;

    InputMethodManager inputMethodManager;

    /**
     * Holds the chosen image paths; its list is what gets saved to state, stored in drafts and
     * sent on publish.
     */
    PhotoGridAdapter photoAdapter;
    private ActionSheetDialog optionDialog;

    /**
     * The post shown in the forward card; non-null means a forward, which makes doPublish send
     * post type 1 and its id as source id.
     */
    private SnsPostItem sourcePost;
    /**
     * The post the forward is attached to: the feed item's main post when that item is itself a
     * forward, otherwise the same object as sourcePost. Its id keys the draft and it is fetched
     * again in publish().
     */
    SnsPostItem targetPost;
    private SnsFeedItem forwardItem;

    private PublishHelper publishHelper;

    private AbsListView.LayoutParams gridItemParams;

    /**
     * Time of the last accepted publish; doPublish ignores calls made less than 7000 ms after it.
     */
    long lastPublishTime = 0l;
    boolean emojiPanelShown = false;

    /**
     * Editor text from saved instance state; LoadDraftTask applies it last, so it overrides draft
     * or forward text.
     */
    private String savedText;
    /**
     * Draft found by LoadDraftTask, or null; doPublish deletes its stored copy and reuses the
     * object, and saveDraftOrExit clears it when leaving with empty content.
     */
    DraftPost draftPost;
    /**
     * Absolute path the camera app writes to; kept in saved state so the 1002 result can still
     * find it if the activity was recreated meanwhile.
     */
    private String cameraPath;
    /**
     * Hard cap enforced in afterTextChanged, separate from the 300-character publish limit;
     * initEditor can lower it below an XML LengthFilter.
     */
    int maxLength = 1024;
    boolean anonymous = false;

    /**
     * Set only for web shares; getExtendField drops any other extend item, so non-null here means
     * post type 6.
     */
    private SnsExtendField extendField;

    /**
     * Side length in pixels of each square grid cell, also the size images are loaded at.
     */
    private int imageSize = 0;

    /**
     * Anonymous posts left today as reported by the service; -1 means not known yet and triggers a
     * fetch in setAnonymous, 0 blocks switching to anonymous.
     */
    int todayAnonymousRemain = -1;

    /**
     * Handed to the span builders when the editor text is built; doPublish and saveDraftOrExit
     * replace every key in the text with its value before use, then clear it.
     */
    HashMap<String, String> replaceMap = new HashMap<String, String>();

    /**
     * Caches the EXIF rotation per image path so getView reads each file's EXIF data only once,
     * even as cells are rebound while scrolling.
     */
    Map<String, Integer> imageRotations = new HashMap<String, Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publish);

        // Restored before anything else so a camera result arriving after recreation still has the
        // path to preview.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("path");
        }

        publishHelper = new PublishHelper(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        anonymousTopView = findViewById(R.id.rl_anonymous_top);

        contentView = findViewById(R.id.ll_content_view);
        forwardItemView = findViewById(R.id.ll_forward_item);

        editText = (PasteEmojiEditText) findViewById(R.id.et_content);
        imageGrid = (OptimizeGridView) findViewById(R.id.image_selected);

        forbidForwardCheck = (CheckBox) findViewById(R.id.cb_forbid_forward);
        forbidForwardLabel = (TextView) findViewById(R.id.tv_forbid_forward);

        lengthCounter = (TextView) findViewById(R.id.tv_text_length);
        anonymousRemainText = (TextView) findViewById(R.id.tv_anonymous_remain);

        // The publish label is a custom right-hand view in the top bar; afterTextChanged and
        // updatePublishText recolor publishText to show whether there is anything to send.
        View v = View.inflate(this, R.layout.topbar_right_textview, null);
        topBar.addRightView(v, true);
        topBar.setLeftClickListener(new TopbarLeftClickListener(this));
        rightSingleLayout = v.findViewById(R.id.right_single_layout);
        rightSingleLayout.setOnClickListener(new RightSingleClickListener(this));
        publishText = (TextView) v.findViewById(R.id.right_single_txt);
        publishText.setText(R.string.community_publish);

        forwardAvatar = (YYAvatar) findViewById(R.id.iv_forward_icon);
        forwardVideoIcon = (ImageView) findViewById(R.id.iv_forward_icon_video);
        forwardName = (TextView) findViewById(R.id.tv_forward_name);
        forwardDescription = (VariableFontTextView) findViewById(R.id.tv_forward_description);
        forwardDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        forwardAvatar.setDefaultImageResId(R.drawable.msgapp_icon_default);
        forwardAvatar.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        forwardVideoIcon.setVisibility(View.GONE);

        cameraButton = (Button) findViewById(R.id.ib_camera);
        galleryButton = (Button) findViewById(R.id.ib_gallery);
        emojiButton = (Button) findViewById(R.id.ib_emoji);
        switchButton = (Button) findViewById(R.id.ib_switch);

        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        forbidForwardLabel.setOnClickListener(this);

        emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);

        // Screen width minus 47 dp of margins split into four columns. For example, 1080 px wide
        // with 47 dp equal to 141 px gives (1080 - 141) / 4 = 234 px per cell.
        imageSize = (getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(47)) / 4;
        gridItemParams = new AbsListView.LayoutParams(imageSize, imageSize);
        photoAdapter = new PhotoGridAdapter(this);
        imageGrid.setAdapter(photoAdapter);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageGrid.setOnItemClickListener(this);

        // Images are restored straight into the adapter, while the text waits in savedText until
        // LoadDraftTask sets the editor.
        if (savedInstanceState != null) {
            savedText = savedInstanceState.getString("mEditString");

            if (savedInstanceState.getStringArrayList("mImagePath") != null) {
                photoAdapter.addImages(savedInstanceState.getStringArrayList("mImagePath"));
            }
        }

        // Listeners are attached before handleIntent, so text set later by the draft load already
        // goes through afterTextChanged and the length checks.
        initEditor();

        handleIntent(getIntent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {//半退时，保存状态。
        super.onSaveInstanceState(outState);
        if (cameraPath != null) {
            outState.putString("path", cameraPath);
        }

        // Only a non-empty list is saved; the adapter's own list object is put into the bundle.
        if (photoAdapter.imagePaths != null && photoAdapter.imagePaths.size() > 0) {
            outState.putStringArrayList("mImagePath", photoAdapter.imagePaths);
        }

        String s = editText.getText().toString();
        if (s != null) {
            outState.putString("mEditString", s);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            forwardItem = intent.getParcelableExtra("forward_item");
            // Forward mode: anonymity is forced off and the switch disabled, since forwards are
            // never sent anonymously.
            if (forwardItem != null) {
                if (forwardItem.mainPost != null) {
                    anonymous = false;
                    switchButton.setEnabled(false);
                    switchButton.setBackgroundResource(R.drawable.ic_community_switch_realname_disable);

                    // When the item is itself a forward, the inner forwarded post fills the card
                    // and the main post becomes the target.
                    if (forwardItem.forwardPost != null) {
                        bindPostItem(forwardItem.forwardPost, forwardItem.mainPost);
                    } else if (forwardItem.mainPost != null) {
                        bindPostItem(forwardItem.mainPost, null);
                    }
                }
                // Forward title is set whenever a forward item is present, even if it has no main
                // post.
                topBar.setTitle(R.string.community_publish_title_fwd);
            } else {
                topBar.setTitle(R.string.community_publish_title);
                // Original mode: a web-share extend item turns the screen into a share card;
                // anything else restores the normal image controls.
                extendField = getExtendField(intent);
                bindExtendField(extendField);
            }
            // Applies the anonymous UI for the current flag, which is false at this point unless
            // restored elsewhere.
            setAnonymous(anonymous);
        }
    }

    /**
     * Returns the intent's extend item only when it is a web share; null otherwise, including when
     * the extra is missing.
     */
    private SnsExtendField getExtendField(Intent intent) {
        SnsExtendField f = (SnsExtendField) intent.getParcelableExtra("extend_item");
        if (f != null && f.isWebShare()) {
            return f;
        }
        return null;
    }
    /**
     * For a web share, shows the link card and hides camera, gallery, images and the
     * forbid-forward option, since a share carries no images; otherwise shows the controls used
     * for an original post.
     */
    private void bindExtendField(SnsExtendField f) {
        this.extendField = f;
        if (f != null && f.isWebShare()) {
            forwardItemView.setVisibility(View.VISIBLE);
            forwardName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(f.iconUrl)) {
                forwardAvatar.setImageUrl(f.iconUrl);
            }
            if (!TextUtils.isEmpty(f.title)) {
                SpannableString text = MentionHelper.buildSpannable(this, f.title, null,null);
                forwardDescription.setText(text);
            }
            if (f.type == 0) {//video
                forwardVideoIcon.setVisibility(View.VISIBLE);
            } else {
                forwardVideoIcon.setVisibility(View.GONE);
            }

            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            switchButton.setEnabled(false);

            imageGrid.setVisibility(View.GONE);
            forbidForwardCheck.setVisibility(View.GONE);
            forbidForwardLabel.setVisibility(View.GONE);
        } else {
            forwardVideoIcon.setVisibility(View.GONE);
            forwardItemView.setVisibility(View.GONE);

            cameraButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            switchButton.setEnabled(true);

            imageGrid.setVisibility(View.VISIBLE);
            forbidForwardCheck.setVisibility(View.VISIBLE);
            forbidForwardLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the forward card for sourcePost and disables image and anonymity controls; with a null
     * source it restores the original-post controls instead. Both branches end by starting
     * LoadDraftTask.
     */
    private void bindPostItem(SnsPostItem sourcePost, SnsPostItem targetPost) {
        this.sourcePost = sourcePost;
        this.targetPost = (targetPost == null) ? sourcePost : targetPost;

        forwardVideoIcon.setVisibility(View.GONE);

        if (sourcePost == null) {
            forwardItemView.setVisibility(View.GONE);

            cameraButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            switchButton.setEnabled(true);

            imageGrid.setVisibility(View.VISIBLE);
            forbidForwardCheck.setVisibility(View.VISIBLE);
            forbidForwardLabel.setVisibility(View.VISIBLE);
        } else {
            forwardItemView.setVisibility(View.VISIBLE);

            // Anonymous source posts show an avatar chosen from the uid and no name.
            if (sourcePost.isAnonymous == 1) {
                forwardAvatar.setImageResource(FeedTextUtils.getAnonymousAvatar(sourcePost.uid));
                forwardName.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(sourcePost.avatarUrl)) {
                    if (sourcePost.uid != 0) {
                        // getContactInfo may return cached info at once; when it returns null
                        // nothing is set here and the avatar keeps the state onCreate gave it,
                        // with the callback given the post.
                        CommunityUserManager.ContactInfo ci = CommunityUserManager.getInstance().getContactInfo(
                                sourcePost.uid, new ContactLoadCallback(this, sourcePost));
                        if (ci != null) {
                            // Stores the looked-up URL on the post object so later binds take the
                            // direct branch.
                            sourcePost.avatarUrl = ci.avatarUrl;
                            if (TextUtils.isEmpty(sourcePost.avatarUrl)) {
                                forwardAvatar.setImageResource(R.drawable.default_contact_avatar_unknow_0);
                            } else {
                                forwardAvatar.setImageUrl(sourcePost.avatarUrl);
                            }
                        }
                    } else {
                        forwardAvatar.setImageResource(R.drawable.default_contact_avatar_unknow_0);
                    }

                } else {
                    forwardAvatar.setImageUrl(sourcePost.avatarUrl);
                }
                forwardName.setText(CommunityUserManager.getInstance().getDisplayName(sourcePost.uid,
                        sourcePost.name));
                forwardName.setVisibility(View.VISIBLE);
            }

            // Emptied before LoadDraftTask rebuilds the editor text into it, so stale pairs from
            // an earlier bind are not applied at publish.
            replaceMap.clear();

            // Unsupported posts show a fixed message; type 5 posts with a profile use
            // getDescription; everything else goes through the feed formatter.
            if (!sourcePost.isSupported()) {
                forwardDescription.setText(R.string.community_post_not_supported);
            } else if (sourcePost.postType == 5
                       && !TextUtils.isEmpty(sourcePost.profile)) {
                forwardDescription.setText(PostTextUtils.getDescription(sourcePost));
            } else {
                forwardDescription.setText(FeedTextUtils.formatContent(this, sourcePost.descroption,
                        publishHelper));
            }
            forwardDescription.setHighlightColor(Color.TRANSPARENT);
            forwardDescription.setOnTouchListener(new FeedTextUtils.TouchListener());

            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);

            switchButton.setEnabled(false);
            switchButton.setBackgroundResource(R.drawable.ic_community_switch_realname_disable);

            imageGrid.setVisibility(View.GONE);
            forbidForwardCheck.setVisibility(View.GONE);
            forbidForwardLabel.setVisibility(View.GONE);
        }

        // Runs for forwards and for a null source alike; the draft is keyed by targetPost's id, or
        // 0.
        new LoadDraftTask().execute(new Void[0]);
    }

    /**
     * Loads the stored draft off the UI thread, then sets the editor text and cursor and restores
     * draft images on the UI thread.
     */
    class LoadDraftTask extends AsyncTask<Void, Integer, DraftPost> {

        @Override
        protected String getTaskName() {
            return "PublishActivity#LoadDraftTask";
        }

        @Override
        protected DraftPost doInBackground(Void... params) {
            long orgId = 0;
            if (targetPost != null) {
                orgId = targetPost.id;
            }

            // orgId 0 stands for "no target post"; 11 is the same draft kind passed to deleteDraft
            // in doPublish.
            return PostTextUtils.loadDraft(PublishActivity.this, orgId, 0, 11);
        }

        @Override
        protected void onPostExecute(DraftPost result) {
            draftPost = result;

            String draftEditString = "";

            // A stored draft wins over generated text; its images replace the adapter's list with
            // a copy.
            if (result != null) {
                draftEditString = result.text;

                if (result.imagePaths != null && result.imagePaths.size() > 0) {
                    photoAdapter.imagePaths = new ArrayList<String>(result.imagePaths);
                    photoAdapter.notifyDataSetChanged();
                }
            } else if (targetPost != null && targetPost != sourcePost) {
                draftEditString = PostTextUtils.buildForwardText(PublishActivity.this, targetPost);
            }

            // Builds mention spans, filling replaceMap, then converts emoji codes to image spans
            // before setting the editor.
            SpannableString spa = PostTextUtils.buildSpannable(PublishActivity.this, draftEditString, replaceMap,
                    null);
            SpannableString emojiSpa = EmojiManager.getInstance(PublishActivity.this).getExpressionString(spa, true);
            editText.setText(emojiSpa);

            // With a draft, the cursor goes before the first "//" so new text is typed ahead of
            // the quoted chain; for "hi//@a: x" the cursor lands at 2, and with no "//" it goes to
            // the end.
            if (result != null) {
                int start = editText.getText().toString().indexOf("//");
                editText.setSelection((start < 0) ? editText.getText().length() : start);
            }

            // Restored instance text replaces whatever was set above, with the cursor at the end
            // of the saved string.
            if (savedText != null) {
                SpannableString spaTemp = PostTextUtils.buildSpannable(PublishActivity.this, savedText, replaceMap,
                        null);
                SpannableString emojiSpa1 = EmojiManager.getInstance(PublishActivity.this).getExpressionString(
                        spaTemp, true);
                editText.setText(emojiSpa1);

                editText.setSelection(savedText.length());
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Registers the editor listeners and the emoji panel callback, and fits maxLength under any
     * LengthFilter on the editor.
     */
    private void initEditor() {
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(new EditFocusListener(this));
        editText.setOnClickListener(new EditClickListener(this));

        editText.setOnKeyListener(new EditKeyListener(this));

        editText.setOnSelectionChangeListener(new SelectionChangeListener(this));
        // If the editor has a LengthFilter smaller than maxLength, maxLength becomes one below it;
        // for a filter of 500 it becomes 499, while a filter of 2000 leaves 1024.
        int textMaxLengthBefore = getLengthLimit(editText);

        if (textMaxLengthBefore > 0) {
            if (maxLength > textMaxLengthBefore) {
                maxLength = textMaxLengthBefore - 1;
            }
        }

        emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
        emojiPanel.setEmojiListener(this);
    }

    void showKeyboard() {
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // Reads the max length set by a LengthFilter through reflection; 0 when there is none.
    private int getLengthLimit(EditText text) {
        int mLimit = 0;
        try {
            InputFilter[] filters = text.getFilters();
            for (InputFilter filter : filters) {
                Class<?> c = filter.getClass();
                // Matched by class name and read through the private mMax field because
                // LengthFilter has no getter for it here.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = c.getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getName().equals("mMax")) {
                            f.setAccessible(true);
                            mLimit = (Integer) f.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLimit;
    }

    /**
     * The argument only decides whether the soft keyboard is brought back after hiding the panel.
     */
    void hideEmojiPanel(boolean showImeDelayed) {
        emojiPanel.setVisibility(View.GONE);
        if (showImeDelayed) {
            showKeyboard();
        }
    }

    /**
     * Shows the panel and hides the keyboard so the two do not overlap.
     */
    private void showEmojiPanel() {
        emojiPanelShown = true;
        emojiPanel.setVisibility(View.VISIBLE);
        emojiPanel.loadEmojis(false);
        hideKeyboard();
    }

    @Override
    public void onBackspaceClick() {
        // Sends a real DEL key event so the editor's own deletion runs, removing a whole emoji
        // span as one unit.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && emojiPanel.getVisibility() == View.VISIBLE) {
            // Hide emoji expression panel when user press back key
            hideEmojiPanel(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEmojiSelected(SpannableString spa) {
        int pos = editText.getSelectionStart();
        Editable edit = editText.getEditableText();
        // Inserts at the cursor; with no selection (-1) or the cursor at the end, it appends.
        if (pos >= 0 && pos < edit.length()) {
            edit.insert(pos, spa);
        } else {
            edit.append(spa);
        }

    }

    @Override
    public void afterTextChanged(Editable e) {
        // Removes the excess just before the cursor. For maxLength 1024, a paste reaching 1030
        // with the cursor at 1030 deletes 1024 to 1030. The deletion fires this watcher again, so
        // the inner call clears the error before the outer call sets it.
        if (e.length() > maxLength) {
            int selectEnd = editText.getSelectionEnd();
            e.delete(selectEnd - (e.length() - maxLength), selectEnd);
            editText.setError(getString(R.string.input_limit));
        } else {
            editText.setError(null);
        }

        String checkStr = StringUtils.normalize(editText.getText().toString());
        int length = (checkStr == null) ? 0 : checkStr.length();
        // The counter appears from 291 characters and shows 300 minus the length, turning red
        // above 300; 305 characters show "-5" in red.
        if (length > 290) {
            lengthCounter.setText(String.valueOf(300 - length));
            lengthCounter.setTextColor((length > 300 ? 0xffe03131 : 0xff000000));
        } else {
            lengthCounter.setText("");
        }

        // Gray means nothing to send: no text and no images. Same rule as updatePublishText.
        if (TextUtils.isEmpty(checkStr) && (photoAdapter.imagePaths == null || photoAdapter.imagePaths.size() == 0)) {
            publishText.setTextColor(getResources().getColor(R.color.gray));
        } else {
            publishText.setTextColor(getResources().getColor(R.color.main_blue));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_emoji:
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                hideEmojiPanel(false);
            } else {
                showEmojiPanel();
            }

            if (!editText.hasFocus()) {
                editText.requestFocus();
            }
            break;
        case R.id.tv_forbid_forward:
            forbidForwardCheck.setChecked(!forbidForwardCheck.isChecked());
            break;

        // Checks camera access first; takePhoto still runs after a failed check, which shows a
        // toast.
        case R.id.ib_camera:
            openCamera();
            takePhoto();
            break;

        case R.id.ib_gallery:
            openGallery();
            break;

        case R.id.ib_switch:
            switchAnonymous(!anonymous);
            break;
        default:
            break;
        }
    }

    /**
     * Opens and releases the camera only to test access; an exception shows the toast and finally
     * releases any camera that was opened.
     */
    private void openCamera() {
        Camera camera = null;
        try
        {
            camera = Camera.open();
            if(camera == null) return;
        } catch (Exception e1) {
            Toast.makeText(this, "摄像头权限被禁用，请检查！", Toast.LENGTH_SHORT).show();
        }
        finally {
            if (camera != null)
            {
                camera.release();
            }
        }
    }

    private void switchAnonymous(boolean anoynmous) {
        if (anoynmous) {
            // Anonymous posting needs at least 8 friends; with fewer, the dialog offers adding
            // friends instead.
            if (CommunityUtils.getFriendCount() < 8) {
                showConfirmDialog(R.string.community_dialog_title,
                        R.string.community_anonymous_friend_limit_dialog, 
                        R.string.relation_friend_add, 
                        R.string.cancel,  
                        new FriendLimitDialogAction(this));
            } else {
                int count = countTodayAnonymous();
                // Blocked when the local record shows 2 or more anonymous posts today, or the
                // service said 0 remain; -1 (unknown) does not block.
                if (count >= 2 || todayAnonymousRemain == 0) {
                    AppLog.warn("snsPublish",
                            "check anonymous count:" + count + ", remain:" + todayAnonymousRemain);

                    showAnonymousLimitDialog();
                } else {
                    setAnonymous(anoynmous);
                }
            }
        } else {
            setAnonymous(anoynmous);
        }
    }
    
    final void showAnonymousLimitDialog() {
        showCommonAlert(R.string.community_dialog_title, getString(R.string.community_anonymous_time_limit_dialog),
                R.string.community_got_it, 0, new TimeLimitDialogAction(this));
    }

    /**
     * Applies the flag to the banner, switch icon and hint; it does not check the friend or daily
     * limits, which switchAnonymous does.
     */
    final void setAnonymous(boolean a) {
        anonymous = a;
        if (anonymous) {
            anonymousTopView.setVisibility(View.VISIBLE);
            switchButton.setBackgroundResource(R.drawable.ic_community_switch_anonymous);
            editText.setHint(R.string.community_publish_hint_anonymous);
            if (showRemainCount) {
                // When the count is unknown the label is blanked and, if online, a fetch is
                // started with a callback; with no network it stays blank.
                if (todayAnonymousRemain == -1) {
                    anonymousRemainText.setText("");
                    if (NetworkState.isConnected()) {
                        try {
                            FeedManager.getAnonymousRemain(new ServiceBindCallback(this));
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    anonymousRemainText.setText(getString(R.string.community_publish_today_anonymous_remain, todayAnonymousRemain));
                }
            }
        } else {
            anonymousTopView.setVisibility(View.GONE);
            // The switch is disabled for forwards and web shares, so its real-name icon shows the
            // disabled state there.
            if (switchButton.isEnabled()) {
                switchButton.setBackgroundResource(R.drawable.ic_community_switch_realname);
            } else {
                switchButton.setBackgroundResource(R.drawable.ic_community_switch_realname_disable);
            }
            editText.setHint(R.string.community_publish_hint_normal);
        }
    }

    private void openGallery() {
        // At most 6 images in total; with 4 chosen the browser is allowed 2 more.
        int leftCount = 6 - photoAdapter.getImagePaths().size();
        if (leftCount <= 0) {
            Toast.makeText(this, getString(R.string.chat_send_pic_beyong_limit, 6), Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent i = new Intent(this, AllPicBrowserActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.putExtra("key_max_num", leftCount);
        startActivityForResult(i, 1001);
    }


    private void takePhoto() {
        int leftCount = 6 - photoAdapter.getImagePaths().size();
        if (leftCount <= 0) {
            Toast.makeText(this, getString(R.string.chat_send_pic_beyong_limit, 6), Toast.LENGTH_SHORT).show();
            return;
        }
        final File dir = FileUtils.getAppDir(this, "image");
        final File file = new File(dir, FileUtils.createFileName(".jpg"));
        // The path is stored before the camera starts so the 1002 result can pass it to the
        // preview screen.
        cameraPath = file.getAbsolutePath();

        final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Writes to the file when external storage is mounted, otherwise to the app's internal
            // content provider.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) ? Uri.fromFile(file)
                    : InternalStorageContentProvider.CONTENT_URI);
            i.putExtra("return-data", true);
            startActivityForResult(i, 1002);
        } catch (ActivityNotFoundException enf) {
            AppLog.error("TextChatFragmetn", "cannot take picture", enf);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // On cancel or failure the emoji panel is hidden and the keyboard is brought back 100 ms
        // later by a timer task.
        if (resultCode != RESULT_OK) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }
            new Timer().schedule(new DelayedKeyboardTask(this), 100);
            return;
        }

        // 1001 is the gallery result, 1002 the camera result that opens the preview, and 1003 the
        // accepted preview whose path is added.
        if (requestCode == 1001) {
            ArrayList<String> selectedPath = data.getStringArrayListExtra("key_selected_path");

            photoAdapter.addImages(selectedPath);

            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }

            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
        } else if (requestCode == 1002) {
            final Intent i = new Intent(PublishActivity.this,
                    PicturePreviewActivity.class);
            i.putExtra("from", 1);
            i.putExtra("path", cameraPath);
            startActivityForResult(i, 1003);
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
        } else if (requestCode == 1003) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(data.getStringExtra("path"));
            photoAdapter.addImages(list);

            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the image count are the add cell and open the gallery; others offer
        // deletion.
        if (position >= photoAdapter.getImagePaths().size()) {
            openGallery();
        } else { // delete
            showDeleteDialog(position);
        }
    }

    private void showDeleteDialog(final int position) {
        // Dismisses any dialog still showing so only one delete sheet is open at a time.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }

        optionDialog = new ActionSheetDialog(this);
        optionDialog.addItem(getString(R.string.delete), Color.RED);

        optionDialog.setCancelText(getResources().getString(R.string.cancel));

        optionDialog.setOnItemClickListener(new DeleteImageDialogListener(this, position));
        optionDialog.show();
    }

    /**
     * Backs the image grid: one cell per path plus a trailing add cell, up to 6 cells. Adding or
     * removing also recolors the publish label.
     */
    class PhotoGridAdapter extends BaseAdapter {

        private Context context;
        ArrayList<String> imagePaths;

        public PhotoGridAdapter(Context context) {
            this.context = context;
            imagePaths = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            // An empty list shows no cells at all, not even the add cell; images are then added
            // through the gallery or camera buttons. Otherwise 3 images give 4 cells, and 5 or 6
            // images give 6.
            if (imagePaths.size() == 0) {
                return 0;
            } else {
                int size = imagePaths.size() + 1;
                return size < 6 ? size : 6;
            }
        }

        public void addImages(ArrayList<String> list) {
            imagePaths.addAll(list);
            notifyDataSetChanged();
            updatePublishText();
        }

        public ArrayList<String> getImagePaths() {
            return imagePaths;
        }

        public void removeImage(int position) {
            if (position >= 0 && position < imagePaths.size()) {
                imagePaths.remove(position);
                notifyDataSetChanged();
                updatePublishText();
            }
        }

        public String getImagePath(int position) {
            if (position >= 0 && position < imagePaths.size()) {
                return imagePaths.get(position);
            } else {
                return null;
            }
        }

        @Override
        public Object getItem(int position) {
            return getImagePath(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = null;
            if (convertView == null) {
                iv = new ImageView(context);
                iv.setLayoutParams(gridItemParams);
            } else {
                iv = (ImageView) convertView;
            }

            // The add cell appears only below 6 images, at the first position after the last
            // image.
            if (imagePaths.size() < 6 && position == imagePaths.size()) {
                iv.setImageResource(R.drawable.btn_community_add_pic);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                String path = imagePaths.get(position);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(path)) {
                    // Gray placeholder shown until the loader fills the cell, so a recycled view
                    // never shows an old image.
                    iv.setImageDrawable(new ColorDrawable(Color.GRAY));
                    Integer rotation = imageRotations.get(path);
                    if (rotation == null) {
                        try {
                            ExifInterface exif = new ExifInterface(path);
                            // Maps the EXIF orientation to degrees; a missing tag (-1), any other
                            // value or a read error gives 0.
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                rotation = 90;
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                rotation = 180;
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                rotation = 270;
                            } else {
                                rotation = 0;
                            }
                            imageRotations.put(path, rotation);
                        } catch (Exception e) {
                            e.printStackTrace();
                            rotation = 0;
                        }
                    }

                    ImageLoader.getInstance(PublishActivity.this).loadImage(iv, path, imageSize, imageSize, true,
                            rotation);
                } else {
                    iv.setImageDrawable(new ColorDrawable(Color.GRAY));
                    // An empty path also clears the view tag.
                    iv.setTag(null);
                }
            }
            return iv;
        }

    }

    private void updatePublishText() {
        String checkStr = StringUtils.normalize(editText.getText().toString());
        if (TextUtils.isEmpty(checkStr) && (photoAdapter.imagePaths == null || photoAdapter.imagePaths.size() == 0)) {
            publishText.setTextColor(getResources().getColor(R.color.gray));
        } else {
            publishText.setTextColor(getResources().getColor(R.color.main_blue));
        }
    }

    /**
     * Checks the network, then for a forward fetches the target post again with the reply going to
     * PublishCallback; other posts go straight to doPublish.
     */
    final void publish() {
        if (!NetworkState.isConnected()) {
            Toast.makeText(this, R.string.community_no_network, Toast.LENGTH_SHORT).show();
        } else if (targetPost != null) {
            showProgress(R.string.loading);
            try {
                FeedManager.getPosts(new long[] {targetPost.id}, new PublishCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // If the service is not bound, the progress shown above is hidden and nothing is
                // sent.
                hideProgress();
            }
        } else {
            doPublish();
        }
    }

    final void doPublish() {
        // Rechecks the 8-friend rule because the anonymous flag may have been set earlier.
        if (!anonymous || CommunityUtils.getFriendCount() >= 8) {
            String s = StringUtils.normalize(editText.getText().toString());
            // Needs non-blank text after trimming, or at least one image. The 300 limit applies to
            // normalized text before replaceMap substitution.
            if (!TextUtils.isEmpty(s.trim()) || (photoAdapter.imagePaths != null && photoAdapter.imagePaths.size() != 0)) {
                if (s.length() > 300) {
                    Toast.makeText(this, R.string.community_text_length_limit_publish, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (replaceMap.size() > 0) {
                    for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
                        s = s.replace(entry.getKey(), entry.getValue());
                    }
                    replaceMap.clear();
                }

                ArrayList<String> imagePaths = photoAdapter.imagePaths;
                // Post type 0 is an original post, 1 a forward and 6 a web share.
                byte postType = 0;
                if (sourcePost != null) {
                    postType = 1;
                } else if (extendField != null) {
                    postType = 6;
                }
                byte anonymousFlag = (sourcePost == null && extendField == null && anonymous) ? (byte) 1
                        : (byte) 0; // 只有直接发帖才支持匿名

                // The wire value is inverted: a checked box sends 0, unchecked sends 1.
                byte forbidForward = forbidForwardCheck.isChecked() ? (byte) 0 : (byte) 1;
                long sourceId = 0;
                if (sourcePost != null) {
                    sourceId = sourcePost.id;
                }

                long targetId = 0;
                if (targetPost != null) {
                    targetId = targetPost.id;
                }

                if (sourcePost != null) {//转发，统计匿名和实名的转发
                    if (sourcePost.isAnonymous == 1) {
                        HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY,
                                "CommForwardAnonymous",
                                null);
                    } else {
                        HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY,
                                "CommForwardRealname",
                                null);
                    }
                } else {//原创，统计匿名和实名的原创
                    if (anonymousFlag == 1) {
                        HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY,
                                "CommPublishAnonymous",
                                null);
                    } else {
                        HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY,
                                "CommPublishRealname",
                                null);
                    }
                }

                // Within 7 s of the last accepted publish nothing is sent and the screen stays
                // open, though the analytics event above was already reported.
                if (System.currentTimeMillis() - lastPublishTime >= 7000L) {
                    lastPublishTime = System.currentTimeMillis();

                    DraftPost draft;
                    // An existing draft's stored copy is deleted and the same object is refilled
                    // and passed along with the publish.
                    if (draftPost == null) {
                        draft = new DraftPost();
                    } else {
                        draft = draftPost;
                        PostTextUtils.deleteDraft(this, draft.id, 11);
                    }

                    draft.orgId = (targetPost != null) ? targetPost.id : 0;
                    draft.text = s;
                    // The draft shares the adapter's list object rather than a copy.
                    draft.imagePaths = photoAdapter.imagePaths;
                    PublishManager.getInstance().publish(s, postType,
                            anonymousFlag, forbidForward, sourceId, targetId, imagePaths, draft, targetPost, sourcePost,
                            extendField);

                    finish();
                }
            } else {
                Toast.makeText(this, R.string.community_input_content, Toast.LENGTH_SHORT).show();
            }
        } else {
            showConfirmDialog(R.string.community_dialog_title, R.string.community_anonymous_friend_limit_dialog,
                    R.string.relation_friend_add, R.string.cancel,
                    new FriendLimitDialogAction(this));
        }
    }

    /**
     * With text or images, asks whether to save a draft, passing text already substituted from
     * replaceMap; with nothing, clears any existing draft on the work thread and closes.
     */
    public void saveDraftOrExit() {
        String editString = StringUtils.normalize(editText.getText().toString());
        if (!TextUtils.isEmpty(editString) || (photoAdapter.imagePaths != null && photoAdapter.imagePaths.size() > 0)) {
            if (replaceMap.size() > 0) {
                for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
                    editString = editString.replace(entry.getKey(), entry.getValue());
                }
                replaceMap.clear();
            }

            showConfirmDialog(R.string.community_dialog_title, R.string.community_save_draft_message,
                    R.string.community_save_draft_yes,
                    R.string.community_save_draft_no, new SaveDraftDialogListener(this, editString));
        } else {
            if (draftPost != null) {// clear draft
                HandlerUtil.getWorkHandler().post(new DraftClearTask(this));
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        saveDraftOrExit();
    }

    /**
     * Counts stored anonymous publish times whose day index equals today's.
     */
    private int countTodayAnonymous() {
        List<Long> list = AnonymousRecordStore.getPublishTimes(this);
        int count = 0;
        for (Long time : list) {
            if (FeedTextUtils.getDayIndex(System.currentTimeMillis()) == FeedTextUtils.getDayIndex(time)) {
                count++;
            }
        }
        return count;
    }

}
