/*
 * Lets the user write a caption for a recorded video, pick one share target and publish it.
 * onCreate reads the video and thumbnail paths from the intent and closes at once if there is no
 * video path; otherwise it builds four share entries for the grid and sizes the editor. Topics and
 * mentions picked in other screens come back through handleActivityResult and are inserted as
 * highlighted spans, while mentionMap and topicMap remember how each visible span maps to its tag.
 * On publish, checkAndPublish either posts a CoverGenerateTask when no thumbnail exists or calls
 * publishContent directly. publishContent swaps each visible span for its tag, gathers topic ids
 * and mentioned uids, and hands everything to VideoPublishManager.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoPublishManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class MediaSharePublishActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    MutilWidgetRightTopbar topbar;
    PasteEmojiEditText contentEdit;
    GridView shareGrid;
    TextView charCountView;
    ViewGroup editContainer;

    ShareEntryAdapter adapter;

    String videoPath;
    String thumbPath;

    HashMap<String, String> mentionMap = new HashMap<String, String>();
    /**
     * Keyed by the visible "#name#" text; publishContent swaps each key for its tag.
     */
    HashMap<String, String> topicMap = new HashMap<String, String>();

    int maxLength = 500;// 500 max char input

    /**
     * Filled once in onCreate with four entries whose share types are 1 to 4; ShareEntryAdapter
     * reads this list directly.
     */
    List<ShareEntry> shareEntries = new ArrayList<ShareEntry>();

    /**
     * Holds 0 when no share entry is selected, or else the shareType of the one selected entry; it
     * is sent as the publish quality option.
     */
    private int selectedShareType = 0;
    public boolean focusRecommend;
    public int startedBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_video_publish);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        contentEdit = (PasteEmojiEditText) findViewById(R.id.et_content);
        shareGrid = (GridView) findViewById(R.id.gv_share_entry);
        charCountView = (TextView) findViewById(R.id.tv_char_num);
        editContainer = (ViewGroup) findViewById(R.id.rl_text_edit);
        findViewById(R.id.v_sel_label).setOnClickListener(this);

        View rightButtonView = View.inflate(this, R.layout.xhalo_layout_share_video_right_button, null);
        Button publishButton = (Button) rightButtonView.findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(new PublishClickListener(this)); 
        topbar.addRightView(rightButtonView, true);

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("key_video_path");
            thumbPath = intent.getStringExtra("key_thumb_path");
            focusRecommend = intent.getBooleanExtra("key_focus_recommend", false);
            startedBy = intent.getIntExtra("key_started_by", 0);
        }
        LevelLogUtil.error("MediaSharePublishActivity", "video info: " + videoPath + " | " + thumbPath);

        // Without a video path nothing is set up, and the activity closes before any listener is
        // bound.
        if (videoPath == null) {
            finish();
        } else {
            shareEntries
                    .add(new ShareEntry(R.drawable.xhalo_share_icon_circle_2x,
                            R.drawable.xhalo_share_icon_circle_2x_disable, R.string.xhalo_commnunity_mediashare_share_circle, 1));
            shareEntries
                    .add(new ShareEntry(R.drawable.xhalo_share_icon_weixin_2x,
                            R.drawable.xhalo_share_icon_weixin_2x_disable, R.string.xhalo_commnunity_mediashare_share_weixin, 2));
            shareEntries
                    .add(new ShareEntry(R.drawable.xhalo_share_icon_qzone_2x,
                            R.drawable.xhalo_share_icon_qzone_2x_disable, R.string.xhalo_commnunity_mediashare_share_qzone, 3));
            shareEntries
                    .add(new ShareEntry(R.drawable.xhalo_share_icon_qq_2x,
                            R.drawable.xhalo_share_icon_qq_2x_disable, R.string.xhalo_commnunity_mediashare_share_qqfriend, 4));
            adapter = new ShareEntryAdapter();
            shareGrid.setAdapter(adapter);
            
            final int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // The editor takes three sevenths of the screen height left after 100dp; for example,
            // a 1920px screen with 100dp equal to 300px gives (1920 - 300) * 3 / 7 = 694px.
            final int contentEditHeight = (screenHeight - DisplayUtils.dpToPx(100)) * 3 / 7;
            ViewGroup.LayoutParams params = editContainer.getLayoutParams();
            if (null != params) {
                params.height = contentEditHeight;
                editContainer.setLayoutParams(params);
            }
            
            // Listeners are bound last, so setup above does not trigger text or key callbacks.
            bindListeners();
        }

    }

    private void bindListeners() {
        contentEdit.addTextChangedListener(this);
        contentEdit.setOnKeyListener(new PublishKeyListener(this));
        contentEdit.setOnSelectionChangeListener(new PasteSelectionListener(this));
    }

    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.v_sel_label:
            // select label
            Intent i = new Intent(this, MediaShareLabelActivity.class);
            // The result comes back to handleActivityResult under request code 10001.
            startActivityForResult(i, 10001);
            break;
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Cuts the overflow just before the cursor, so a paste that brings the text to 510
        // characters with the cursor at 300 deletes positions 290 to 300.
        if (s.length() > maxLength) {
            int curStart = contentEdit.getSelectionEnd();
            s.delete(curStart - (s.length() - maxLength), curStart);
            Toast.makeText(this, R.string.xhalo_input_limit, Toast.LENGTH_SHORT).show();
        } else {
            contentEdit.setError(null);
        }

        // The counter shows the filtered text's length against a fixed 500, so it can differ from
        // the raw length that the limit above checks.
        final String content = NetworkUtil.filter(contentEdit.getText().toString());
        int textCounter = content != null ? content.length() : 0;
        final StringBuilder sb = new StringBuilder();
        sb.append(textCounter).append('/').append(500);
        charCountView.setText(sb.toString());
    }

    private void insertMention(final int uid, final String name) {
        String prettyText = "@" + name;
        String tag = MentionUtil.buildAtTag(name, uid);
        mentionMap.put(prettyText, tag);

        int start = contentEdit.getSelectionStart();

        final SpannableString spannable = new SpannableString(prettyText);
        MentionUtils.MentionSpan ms = new MentionUtils.MentionSpan(uid, this, null, true, getResources().getColor(
                R.color.xhalo_sharemedia_text_highlight));
        spannable.setSpan(ms, 0, prettyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Editable editText = contentEdit.getEditableText();
        // A cursor that is missing (negative) or at the end of the text makes the span go on the
        // end; otherwise it goes in at the cursor.
        if (start < 0 || start >= editText.length()) {
            editText.append(spannable);
        } else {
            editText.insert(start, spannable);
        }
        // The space is added to the end of the text whether the span was inserted or appended.
        editText.append(" ");

        if (!contentEdit.hasFocus()) {
            contentEdit.requestFocus();
        }
    }

    /**
     * Same steps as insertMention, but the visible text is wrapped as "#name#", the tag is a topic
     * tag, and it goes into topicMap.
     */
    private void insertTopic(final int topicId, final String topicName) {
        String prettyText = "#" + topicName + "#";
        String tag = MentionUtil.buildTopicTag(topicName, topicId);
        topicMap.put(prettyText, tag);

        int start = contentEdit.getSelectionStart();

        final SpannableString spannable = new SpannableString(prettyText);
        MentionUtils.MentionSpan ms = new MentionUtils.MentionSpan(topicId, this, null, true, getResources().getColor(
                R.color.xhalo_sharemedia_text_highlight));
        spannable.setSpan(ms, 0, prettyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Editable editText = contentEdit.getEditableText();
        if (start < 0 || start >= editText.length()) {
            editText.append(spannable);
        } else {
            editText.insert(start, spannable);
        }
        editText.append(" ");
        if (!contentEdit.hasFocus()) {
            contentEdit.requestFocus();
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            // select topic
            if (resultCode == RESULT_OK) {
                final int labelId = data.getIntExtra("key_label_id", 0);
                final String labelName = data.getStringExtra("key_label_name");
                // An empty or null label name is only logged; nothing is inserted.
                if (TextUtils.isEmpty(labelName)) {
                    LevelLogUtil.warn("MediaSharePublishActivity", "handleActivityResult bad label " + labelName + " [" + labelId
                            + "]");
                } else {
                    insertTopic(labelId, labelName);
                }
            }
        } 
        else if (requestCode == 10002) {
            //select the friends for at
            if (resultCode == RESULT_OK) {
                final ArrayList<MSRecomItemInfo> list = data.getParcelableArrayListExtra("key_choosed_at_users_items");
                
                // A null or empty list inserts nothing; each item otherwise becomes its own
                // mention, in list order.
                if (null != list && 0 != list.size()) {
                    for (final MSRecomItemInfo info : list) {
                        LevelLogUtil.debug("MediaSharePublishActivity", "info uid: " + info.getUid() + "name:" + info.getNickName());
                        // The display name is read from getNickName() of the picked item; the uid
                        // and this value form the mention.
                        insertMention(info.getUid(), info.getNickName());
                    }
                }
            }
        }

    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    /**
     * Publishing needs the link connection; without it a toast is shown and nothing else happens.
     * When the thumbnail path is empty, the progress dialog is shown and CoverGenerateTask is
     * posted to the database handler instead of publishing directly.
     */
    final void checkAndPublish() {
        if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(this, R.string.xhalo_nonetwork, Toast.LENGTH_SHORT).show();
        } else {
            LevelLogUtil.debug("MediaSharePublishActivity", "checkAndPublish");
            hideKeyboard();
            showProgressDialog(R.string.xhalo_community_dialog_please_wait);
            if (TextUtils.isEmpty(thumbPath)) {
                LevelLogUtil.debug("MediaSharePublishActivity", "missing thumb, generate one");
                ThreadHandlers.getDbHandler().post(new CoverGenerateTask(this));
            } else {
                publishContent();
            }
        }
    }

    final void publishContent() {
        String newContent = NetworkUtil.filter(contentEdit.getText().toString());
        
        // Replacements run only on non-empty filtered text; an empty caption still publishes with
        // empty label and uid lists.
        if (!TextUtils.isEmpty(newContent)) {
            for (final Map.Entry<String, String> entry : mentionMap.entrySet()) {
                newContent = newContent.replace(entry.getKey(), entry.getValue());
            }
            for (final Map.Entry<String, String> entry : topicMap.entrySet()) {
                newContent = newContent.replace(entry.getKey(), entry.getValue());
            }
        }
        
        // The parse results go through a HashSet, so duplicate ids are removed and their order
        // follows the set, not the text.
        final ArrayList<Integer> labels = new ArrayList<Integer>(MentionUtil.parseTopicIds(newContent, new HashSet<Integer>()));

        //update atuid here
        final ArrayList<Integer> atUids = new ArrayList<Integer>(MentionUtil.parseAtUids(newContent, new HashSet<Integer>()));

        
        LevelLogUtil.debug("MediaSharePublishActivity", "publish " + newContent + "  labels:" + labels
                + " atUids:" + atUids);

        final VideoPublishManager.PublishOptions option = new VideoPublishManager.PublishOptions();
        option.quality = selectedShareType;
        option.noWatermark = focusRecommend;

        // The share statistics event is reported only when a share entry is selected.
        if (selectedShareType > 0) {
            Property property = new Property();
            property.putString("type", String.valueOf(selectedShareType));
            HiidoSDK.getInstance().report(HiidoConstants.uid, "KankanPublishShare",
                    null, property);
        }

        VideoPublishManager.getInstance().publish(videoPath, thumbPath, newContent, labels, atUids, option, null);

        final String toast = "正在发布视频";
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        // The activity closes right after handing the job to the manager; the toast only says that
        // publishing has started.
        finish();
        if (startedBy == 1) {
            startActivity(new Intent(this, CommunityMediaShareActivity.class));
        }
    }

    /**
     * Holds one grid cell: the icons for the selected and unselected states, the label text and
     * the share type code it sets.
     */
    private class ShareEntry {
        int iconRes;
        int disabledIconRes;
        int labelRes;
        int shareType;

        public ShareEntry(final int iconRes, final int disabledIconRes, final int labelRes, final int shareType) {
            this.iconRes = iconRes;
            this.disabledIconRes = disabledIconRes;
            this.labelRes = labelRes;
            this.shareType = shareType;
        }
    }

    private class ShareEntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return shareEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the holder kept in a recycled view's tag and rebinds its entry on every call, so
         * a tap always acts on the item now shown in that cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EntryHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(MediaSharePublishActivity.this,
                        R.layout.xhalo_item_gridview_share_entry, null);
                holder = new EntryHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.label = (TextView) convertView.findViewById(R.id.tv_text);

                convertView.setTag(holder);
                convertView.setOnClickListener(holder);
            } else {
                holder = (EntryHolder) convertView.getTag();
            }

            Object obj = getItem(position);
            if (obj instanceof ShareEntry) {
                ShareEntry item = (ShareEntry) obj;
                // Only the selected entry shows its normal icon; all the others show their
                // disabled icon.
                if (selectedShareType == item.shareType) {
                    holder.icon.setImageResource(item.iconRes);
                } else {
                    holder.icon.setImageResource(item.disabledIconRes);
                }
                holder.label.setText(item.labelRes);
                holder.entry = item;
            }

            return convertView;
        }

        private class EntryHolder implements View.OnClickListener {
            ImageView icon;
            TextView label;

            ShareEntry entry;

            @Override
            public void onClick(View v) {
                // Tapping the selected entry clears the selection back to 0; tapping another entry
                // selects it alone. notifyDataSetChanged then redraws every icon.
                if (selectedShareType != entry.shareType) {
                    selectedShareType = entry.shareType;
                } else {
                    selectedShareType = 0;
                }
                ShareEntryAdapter.this.notifyDataSetChanged();
            }

        }
    }
}
