/*
 * Collects a caption for a recorded video, lets the user insert @mentions and #topics chosen in
 * picker screens, lets them pick at most one share target, and hands it all to VideoPublisher.
 * onCreate reads the video and thumbnail paths from the intent and finishes at once without a
 * video path. Each mention or topic goes into the editor as a highlighted span, and its display
 * text is recorded in atTexts or topicTexts against an encoded form. doPublish swaps the display
 * text for those encoded forms before extracting labels and uids. selectedEntry is shared by the
 * share grid, which toggles and draws it, and doPublish, which sends and reports it.
 */
package com.yy.iheima.community.mediashare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.mediashare.logic.VideoPublisher;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.msg.MentionUtils.MentionSpan;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MediaSharePublishActivity extends BaseActivity
        implements TextWatcher, OnClickListener {
    MutilWidgetRightTopbar topbar;
    PasteEmojiEditText contentEdit;
    GridView shareGrid;
    TextView charCountView;
    ViewGroup editContainer;

    HashMap<String, String> atTexts = new HashMap<String, String>();
    HashMap<String, String> topicTexts = new HashMap<String, String>();

    /**
     * Enforced twice, by the LengthFilter in initEditor and by afterTextChanged, and shown in the
     * counter as "n/500".
     */
    int maxLength = 500;
    String videoPath;
    String thumbPath;

    public boolean focusRecommend;
    /**
     * Only the value 1 has an effect: doPublish then opens the community screen after finishing.
     */
    public int startedBy;

    /**
     * Filled in onCreate with four targets whose entryIds are 1 to 4; those ids are what
     * selectedEntry holds and what gets sent and reported.
     */
    List<ShareEntry> shareEntries = new ArrayList<ShareEntry>();

    private class ShareEntry {
        int iconRes;
        int disabledIconRes;
        int labelRes;
        int entryId;

        public ShareEntry(int _icon, int _disabledIconRes, int _label, int _id) {
            iconRes = _icon;
            disabledIconRes = _disabledIconRes;
            labelRes = _label;
            entryId = _id;
        }
    }

    /**
     * Written only by EntryViewHolder clicks and read by the adapter to pick icons and by
     * doPublish.
     */
    private int selectedEntry = 0; // 0: not selected

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_publish);
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        contentEdit = (PasteEmojiEditText)findViewById(R.id.et_content);
        shareGrid = (GridView)findViewById(R.id.gv_share_entry);
        charCountView = (TextView)findViewById(R.id.tv_char_num);
        editContainer = (ViewGroup)findViewById(R.id.rl_text_edit);
        findViewById(R.id.v_sel_label).setOnClickListener(this);
        findViewById(R.id.v_at).setOnClickListener(this);

        View rightView = View.inflate(MediaSharePublishActivity.this, R.layout.layout_share_video_right_button, null);
        Button _rightButton = (Button)rightView.findViewById(R.id.btn_publish);
        _rightButton.setText("发布");
        _rightButton.setOnClickListener(new PublishClickListener(this));
        topbar.addRightView(rightView, true);

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("key_video_path");
            thumbPath = intent.getStringExtra("key_thumb_path");
            focusRecommend = intent.getBooleanExtra("key_focus_recommend", false);
            startedBy = intent.getIntExtra("key_started_by", 0);
        }
        AppLog.v("MediaSharePublishActivity", "video info: "+videoPath+" | "+thumbPath);
        // Returning here skips the grid and editor setup, so none of the listeners are attached on
        // this path.
        if (videoPath == null) {
            finish();
            return;
        }

        shareEntries.add(new ShareEntry(R.drawable.share_icon_circle_2x, R.drawable.share_icon_circle_2x_disable, R.string.commnunity_mediashare_share_circle, 1));
        shareEntries.add(new ShareEntry(R.drawable.share_icon_weixin_2x, R.drawable.share_icon_weixin_2x_disable, R.string.commnunity_mediashare_share_weixin, 2));
        shareEntries.add(new ShareEntry(R.drawable.share_icon_qzone_2x, R.drawable.share_icon_qzone_2x_disable, R.string.commnunity_mediashare_share_qzone, 3));
        shareEntries.add(new ShareEntry(R.drawable.share_icon_qq_2x, R.drawable.share_icon_qq_2x_disable, R.string.commnunity_mediashare_share_qqfriend, 4));

        entryAdapter = new ShareEntryAdapter();
        shareGrid.setAdapter(entryAdapter);

        int height = getResources().getDisplayMetrics().heightPixels;
        // The multiplication comes before the division to keep integer precision; for example a
        // 1920 px screen with 100 dp = 300 px gives (1920 - 300) * 3 / 7 = 694 px.
        int maxContainerHeight = (height - DisplayUtils.dpToPx(100)) * 3 / 7;

        ViewGroup.LayoutParams lp = editContainer.getLayoutParams();
        if (lp != null) {
            lp.height = maxContainerHeight;
            editContainer.setLayoutParams(lp);
        }

        initEditor();
    }

    private void initEditor() {
        contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        contentEdit.addTextChangedListener(this);
        contentEdit.setOnKeyListener(new EditorKeyListener(this));
        contentEdit.setOnSelectionChangeListener(new SelectionChangeListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes the excess characters that end at the cursor, so the newest typing is dropped;
        // for example length 505 with the cursor at 200 deletes 195 to 200. The delete fires this
        // callback again, and that pass sees a length within the limit.
        if(s.length() > maxLength) {
            int cursorPosition = contentEdit.getSelectionEnd();
            s.delete(cursorPosition - (s.length() - maxLength), cursorPosition);
            Toast.makeText(this, R.string.input_limit, Toast.LENGTH_SHORT).show();
        }else {
            contentEdit.setError(null);
        }

        // The counter shows the length after StringUtils.cleanText, which can differ from the raw
        // editor length.
        String str = StringUtils.cleanText(contentEdit.getText().toString());
        int length = str != null ? str.length() : 0;
        charCountView.setText(length + "/" + String.valueOf(maxLength));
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
            // Every item reports id 0; items are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            EntryViewHolder holder;
            // Views are recycled, so the holder doubles as the click listener and its entry is
            // rebound on every getView call instead of being fixed at creation.
            if (view == null) {
                view = View.inflate(MediaSharePublishActivity.this, R.layout.item_gridview_share_entry, null);
                holder = new EntryViewHolder();
                holder.icon = (ImageView)view.findViewById(R.id.iv_icon);
                holder.label = (TextView)view.findViewById(R.id.tv_text);
                view.setTag(holder);
                view.setOnClickListener(holder);
            } else {
                holder = (EntryViewHolder)view.getTag();
            }

            Object item = getItem(position);
            if (item instanceof ShareEntry) {
                ShareEntry shareEntry = (ShareEntry)item;
                // Only the selected target shows its normal icon; all the others, including every
                // one when nothing is selected, show the disabled icon.
                if (selectedEntry == shareEntry.entryId) {
                    holder.icon.setImageResource(shareEntry.iconRes);
                } else {
                    holder.icon.setImageResource(shareEntry.disabledIconRes);
                }
                holder.label.setText(shareEntry.labelRes);
                holder.entry = shareEntry;
            }

            return view;
        }

        private class EntryViewHolder implements OnClickListener {
            ImageView icon;
            TextView label;

            ShareEntry entry;

            @Override
            public void onClick(View v) {
                // Single selection with toggle: tapping the selected target clears it to 0,
                // tapping another one moves the selection.
                if (selectedEntry != entry.entryId) {
                    selectedEntry = entry.entryId;
                } else {
                    selectedEntry = 0;
                }

                // Redraws the whole grid so the previous and the new selection both update their
                // icons.
                ShareEntryAdapter.this.notifyDataSetChanged();
            }
        }
    }

    ShareEntryAdapter entryAdapter;

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.v_sel_label) {
            // The request codes 10001 and 10002 must match the branches in handleActivityResult.
            startActivityForResult(new Intent(this, MediaShareLabelActivity.class), 10001);
        } else if (id == R.id.v_at) {
            startActivityForResult(new Intent(this, ChooseFollowUserActivity.class), 10002);
        }
    }

    private void insertMention(int uid, String name) {
        String content = "@" + name;
        atTexts.put(content, MentionHelper.encodeAt(name, uid));
        int start = contentEdit.getSelectionStart();
        SpannableString spannableStr = new SpannableString(content);
        MentionSpan span = new MentionSpan(uid, this, null, true, getResources().getColor(R.color.sharemedia_text_highlight));
        spannableStr.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = contentEdit.getEditableText();
        // A negative start (no selection) or a cursor at the very end both append; otherwise the
        // span is inserted at the cursor. The space below is always appended at the end of the
        // whole text.
        if (start < 0 || start >= text.length()) {
            text.append(spannableStr);
        } else {
            text.insert(start, spannableStr);
        }
        // insert a space
        text.append(" ");

        // Focus is requested so the user can keep typing after returning from the picker.
        if (!contentEdit.hasFocus()) {
            contentEdit.requestFocus();
        }
    }

    private void insertTopic(int labelId, String labelName) {
        String content = "#" + labelName + "#";
        // The display form "#name#" becomes the key, so the same label name picked twice keeps one
        // encoding.
        topicTexts.put(content, MentionHelper.encodeLabel(labelName, labelId));
        int start = contentEdit.getSelectionStart();
        SpannableString spannableStr = new SpannableString(content);
        MentionSpan span = new MentionSpan(labelId, this, null, true, getResources().getColor(R.color.sharemedia_text_highlight));
        spannableStr.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = contentEdit.getEditableText();
        if (start < 0 || start >= text.length()) {
            text.append(spannableStr);
        } else {
            text.insert(start, spannableStr);
        }
        // insert a space
        text.append(" ");

        if (!contentEdit.hasFocus()) {
            contentEdit.requestFocus();
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) { //MediaShareLabelActivity
            if (resultCode == Activity.RESULT_OK) {
                int labelId = data.getIntExtra("key_label_id", 0);
                String labelName = data.getStringExtra("key_label_name");
                // A missing or empty name is logged and dropped; labelId falls back to 0 when the
                // extra is absent.
                if (TextUtils.isEmpty(labelName)) {
                    AppLog.w("MediaSharePublishActivity", "handleActivityResult bad label "+labelName+" ["+labelId+"]");
                    return;
                }

                insertTopic(labelId, labelName);
            }
        } else if (requestCode == 10002) { //ChooseFollowUserActivity
            if (resultCode == Activity.RESULT_OK) {
                final ArrayList<MSRecomItemInfo> dataList = data.getParcelableArrayListExtra("key_choosed_at_users_items");

                if(dataList == null || dataList.size() == 0)
                    return;

                // Users are inserted in list order, each at the current cursor position.
                for(MSRecomItemInfo info : dataList) {
                    AppLog.i("MediaSharePublishActivity", "info uid: "+info.getUid()+"name:"+info.getmName());
                    insertMention(info.getUid(), info.getmName());
                }
            }
        }
    }


    /**
     * Needs the network first; without it only a toast is shown and no progress dialog is opened.
     */
    final void publish() {
        if (!NetworkState.isAvailable()) {
            Toast.makeText(MediaSharePublishActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        } else {
            AppLog.i("MediaSharePublishActivity", "checkAndPublish");
            showProgress(R.string.community_dialog_please_wait);
            // With no thumbnail path, a ThumbGenerateTask is posted to the background handler and
            // doPublish is not called from here.
            if (TextUtils.isEmpty(thumbPath)) {
                AppLog.i("MediaSharePublishActivity", "missing thumb, generate one");

                HandlerUtil.backgroundHandler().post(new ThumbGenerateTask(this));
            } else {
                doPublish();
            }
        }
    }

    final void doPublish() {
        String content = StringUtils.cleanText(contentEdit.getText().toString());

        // String.replace swaps every occurrence, so hand-typed text equal to a recorded "@name" or
        // "#name#" is encoded too. The HashMap gives no fixed order between keys.
        if (!TextUtils.isEmpty(content)) {
            for (Map.Entry<String, String> item : atTexts.entrySet()) {
                content = content.replace(item.getKey(), item.getValue());
            }

            for (Map.Entry<String, String> item : topicTexts.entrySet()) {
                content = content.replace(item.getKey(), item.getValue());
            }
        }
        // Labels and uids are parsed from the already encoded content, so they come only from
        // inserted mentions and topics, or from text that matches their encoding.
        ArrayList labels = new ArrayList(MentionHelper.parseLabels(content, new HashSet()));
        ArrayList refUids = new ArrayList(MentionHelper.parseAtUids(content, new HashSet()));

        AppLog.i("MediaSharePublishActivity", "publish "+content + "  labels:" + labels +" atUids:"+refUids);
        VideoPublisher.PublishOptions options = new VideoPublisher.PublishOptions();
        options.shareEntry = selectedEntry;
        options.focusRecommend = focusRecommend;

        // The share event is reported only when a target is chosen, with its entryId (1 to 4) as
        // the type.
        if (selectedEntry > 0) {
            Property page = new Property();
            page.putString("type", String.valueOf(selectedEntry));
            HiidoSDK.getInstance().reportEvent(HiidoConfig.REPORT_ID, "KankanPublishShare", null, page);
        }

        // The activity finishes right after this call without waiting for the outcome; the toast
        // only says publishing has begun.
        VideoPublisher.getInstance().publish(videoPath, thumbPath, content, labels, refUids, options, null);
        Toast.makeText(this, "正在发布视频", Toast.LENGTH_SHORT).show();
        finish();

        if (startedBy == 1) {
            Intent commIntent = new Intent(this, CommunityMediaShareActivity.class);
            commIntent.putExtra("commmunity_focus", true);
            startActivity(commIntent);
        }
    }
}
