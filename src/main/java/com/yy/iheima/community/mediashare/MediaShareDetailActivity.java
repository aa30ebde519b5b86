/*
 * Shows one shared video post with its comment thread and lets the user post comments or replies,
 * with emoji and @mentions. The post id comes from the launch intent, and the post is fetched by
 * id once the service is ready; its review status decides whether an error dialog closes the page
 * or a video header is built. Comments are loaded in pages of twenty as the list's loading footer
 * scrolls into view, using lastCommentId as the cursor. The loadingComments, hasMoreComments and
 * loadFailed flags and the footer state together decide when the next page may be requested. A
 * global layout listener keeps the soft keyboard and the emoji panel from showing together, and it
 * applies any reply scroll position that was waiting for the list to become ready.
 */
package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.view.EmojiPanel;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.community.mediashare.player.VideoPlayingView;
import com.yy.iheima.community.mediashare.ui.MSPlayerItemView;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.msg.MentionUtils.MentionSpan;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.sdk.module.videocommunity.data.VideoSimpleItem;
import com.yy.sdk.protocol.videocommunity.VideoPost;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MediaShare detail UI
 * Item detail can be browsed here with comments, and user can send comment feeds.
 */
public class MediaShareDetailActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AbsListView.OnScrollListener, TextView.OnEditorActionListener,
        EmojiPanel.EmojiListener, CommentAdapter.ReplyListener,
        CommentAdapter.CommentRemovalListener {
    /**
     * Request code for the follow-user chooser; onActivityResult handles the returned users only
     * when the code and RESULT_OK both match.
     */
    private static final int REQUEST_FOR_CHOICE_AT = 100;
    /**
     * Page size for each comment request; a page that returns at least this many items is taken to
     * mean more pages exist.
     */
    private static final int MAX_LOAD_COMMENT_COUNT = 20;

    private ViewGroup headerContainer;
    LinearLayout bottomInputArea;
    View rootView;
    private MutilWidgetRightTopbar topbar;

    /** the profile button on top-right corner */
    private ImageButton profileButton;
    private Button emojiButton;
    private Button sendButton;
    private EmojiPanel emojiPanel;
    PasteEmojiEditText contentEditText;

    ListView contentList;
    View loadingView;

    /* Footer to display loadingView or loading error*/
    private View msgView;
    /**
     * Footer variant for a large message; state 3 of setFooterState shows it after a failed load,
     * and its minimum height is set to 100dp.
     */
    private View largeMsgView;
    private TextView msgText;
    private TextView largeMsgText;

    /**
     * Created only in the display branch of handleVideoPost, which is the same branch that sets
     * videoPost, so a non-null videoPost means this view exists.
     */
    private MSPlayerItemView playerItemView;
    CommentAdapter adapter;
    private InputMethodManager inputMethodManager;

    /**
     * Set from the intent item or the fetched post and passed to the adapter each time.
     */
    int posterUid;
    /**
     * Stays 0 if the service is unbound when onYYCreate runs.
     */
    int myUid;

    VideoPost videoPost;
    /**
     * Holds Object rather than VideoCommentItem because the list callback delivers List<Object>;
     * only entries that are VideoCommentItem move the paging cursor.
     */
    LinkedList<Object> commentItems = new LinkedList<Object>();

    /** current replied comment, null if reply to poster post, otherwise reply comment */
    VideoCommentItem replyComment;
    private long postId;
    /**
     * Gates the play/pause and paging work in onScroll until the post fetch has been started in
     * onYYCreate.
     */
    private boolean dataLoaded = false;

    /** a flag to indicate we are now loading comments, to avoid load more comments repeatedly */
    boolean loadingComments = false;
    /**
     * Paging cursor: set to the requested id before each load, then moved to the id of the last
     * VideoCommentItem in the page returned.
     */
    long lastCommentId = 0;
    /**
     * Cleared when a load starts and set from the page size when it succeeds.
     */
    boolean hasMoreComments = false;
    boolean reloadPending = false;

    /** a flag indicates that last comment loading task failed */
    boolean loadFailed = false;

    /** the share type passed in the intent, 0 for none */
    private int shareType = 0;

    /** the target of last reply, kept until the list can be positioned */
    CommentAdapter.ReplyTarget replyTarget;

    /**
     * True from the moment the emoji panel opens until the layout listener next sees the keyboard
     * closed.
     */
    boolean emojiShown = false;

    /**
     * Comment length limit; enforced while typing, on the send button and again in sendComment.
     */
    private int maxTextLength = 300;

    /** flag to identify if listView data ready,
     * that can be used to arrange list item position or not */
    boolean listReady = false;
    /**
     * Runs on every layout pass of the root view, so the work below has to stay cheap and must
     * undo itself once it has acted.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Treats the gap between the window's root view and this activity's root as the
            // keyboard height.
            int heightDiff = rootView.getRootView().getHeight()
                    - rootView.getHeight();

            // A gap above 100dp is taken as the keyboard being open; showEmojiPanel sets
            // emojiShown before it hides the keyboard, so the panel survives the layout passes
            // made while the keyboard is still closing.
            if (heightDiff > DisplayUtils.dpToPx(100)) {
                // software keyboard shown, keep the emoji panel only while it is being opened
                if (!emojiShown) {
                    hideEmojiPanel(false);
                }
            } else {
                // Once the keyboard is gone the flag resets, so the next time the keyboard opens
                // the panel is hidden.
                emojiShown = false;
            }

            // Applies a reply position that onReply stored because the list was not ready, then
            // clears it so it runs only once.
            if (listReady && replyTarget != null) {
                // Places the row's top so its bottom edge lines up with the stored bottom; with a
                // list height of 800 and target.bottom of 300 the row top lands 500px down. The +1
                // skips the header view added in initListView.
                int offset = contentList.getHeight() - replyTarget.bottom;
                contentList.setSelectionFromTop(replyTarget.position + 1, offset);
                replyTarget = null;
            }
        }
    };

    /**
     * Closes the activity when the error alert goes away, whether it is dismissed or its button is
     * clicked.
     */
    private class DismissFinishListener
            implements DialogInterface.OnDismissListener, View.OnClickListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Avoids calling finish a second time when the click path has already started
            // finishing.
            if (!isFinishedOrFinishing()) {
                MediaShareDetailActivity.this.finish();
            }
        }

        @Override
        public void onClick(View v) {
            // Hides the alert before finishing, which avoids leaving a dialog attached to a
            // finishing window.
            hideCommonAlert();
            MediaShareDetailActivity.this.finish();
        }
    }

    /**
     * A single shared instance is passed to every error alert.
     */
    DismissFinishListener dismissListener = new DismissFinishListener();

    /**
     * To store at info on this activity,
     * key: '@' + nick name, value: the mention text sent to the server.
     */
    HashMap<String, String> atUserMap = new HashMap<String, String>();

    /** handles the result of fetching the video post by id */
    private class MyGetVideoCallback implements VideoCommunityApi.GetVideoPostCallback {
        @Override
        public void onGetVideoPost(final int resultCode, final List<VideoPost> posts) {
            // The callback may arrive off the main thread, so the handling is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed request and an empty result are both treated as the post being
                    // deleted, and only the first post in the list is used.
                    if (resultCode == 0 && posts != null && !posts.isEmpty()) {
                        handleVideoPost(posts.get(0));
                    } else {
                        showErrorDialog(R.string.community_mediashare_video_deleted);
                    }
                }
            });
        }
    }

    /**
     * Starts the post fetch once the service layer is available; showing the loading footer here
     * lets onScroll start comment paging once videoPost has been set.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();

        try {
            myUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Set before the request, so onScroll may act as soon as handleVideoPost has stored the
        // post.
        this.dataLoaded = true;
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(postId);
        try {
            // State 1 shows the loading footer, which is also the condition onScroll checks before
            // it loads a comment page.
            setFooterState(1, 0);
            VideoCommunityApi.getVideoPostById(ids, new MyGetVideoCallback());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            AppLog.error("MediaShareDetailActivity", "call getVideoPostById fail: " + e);
            finish();
        }

        // The adapter is created in onCreate, so this call passes it the current user id, which
        // stays 0 if the service was unbound.
        if (adapter != null) {
            adapter.setMyUid(myUid);
        }
    }

    /**
     * Builds the list and input views, reads the intent, then closes the page if no post id could
     * be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_mediashare_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Construct listView
        initListView();
        // Must run after initListView, because readIntent calls adapter.setPosterUid.
        readIntent(getIntent());
        initTopbar();

        // An id of 0 means neither a video item nor a post id was supplied.
        if (postId == 0) {
            finish();
            AppLog.error("MediaShareDetailActivity", "post id not valid");
        }
    }

    /**
     * Prefers the parcelable video item, which also gives the poster uid, and otherwise falls back
     * to a bare post id; a missing id leaves postId at 0.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            VideoSimpleItem videoItem = (VideoSimpleItem) intent.getParcelableExtra(
                    "key_video_item");
            if (videoItem != null) {
                postId = videoItem.post_id;
                posterUid = videoItem.poster_uid;
                adapter.setPosterUid(posterUid);
            } else {
                postId = intent.getLongExtra("key_post_id", 0);
            }
            shareType = intent.getIntExtra("key_share_type", 0);
            // Removing the extra means the share request is not read again from this intent.
            intent.removeExtra("key_share_type");
        }
    }

    /**
     * Called by the adapter when a comment is removed; only the list entry at that position is
     * dropped.
     */
    @Override
    public void removeCommentAt(long commentId, int position) {
        commentItems.remove(position);
    }

    /**
     * Hides the loading footer so the error alert is the only status left on screen.
     */
    private void showErrorDialog(int messageId) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // Not cancelable: the only way out is OK, which closes the page.
        showCommonAlert(0, getText(messageId), com.yy.yymeet.R.string.ok, 0, false, dismissListener);
    }

    /** return true if post data set valid, or return false if failed */
    private boolean handleVideoPost(VideoPost post) {
        // check_status 5 means deleted, 3 rejected, 4 let down and 2 not passed; 0 is shown as
        // pending review unless the viewer is the poster. Any other value, and 0 for the poster's
        // own post, displays the video. Returns true only in that case.
        boolean result = false;

        // video on verifying check
        if (post.check_status == 5) {
            showErrorDialog(R.string.community_mediashare_video_deleted);
        } else if (post.check_status == 3) {
            showErrorDialog(R.string.community_mediashare_video_rejected);
        } else if (post.check_status == 4) {
            showErrorDialog(R.string.community_mediashare_video_let_down);
        } else if (post.check_status == 2) {
            showErrorDialog(R.string.community_mediashare_video_not_passed);
        } else if (0 == post.check_status
                && post.poster_uid != myUid) {
            // The poster can see their own video while it is still pending; every other viewer
            // gets an alert that closes the page.
            showErrorDialog(R.string.community_mediashare_video_to_be_checked);
        } else {
            AppLog.info("MediaShareDetailActivity", "handleVideoItem" + post.toString());

            result = true;
            videoPost = post;
            // The header is rebuilt from scratch each time, so a repeated call replaces the old
            // player instead of stacking a second one.
            if (videoPost != null) {
                posterUid = videoPost.poster_uid;
                adapter.setPosterUid(posterUid);

                // update topbar title to poster nickname
                if (videoPost != null && !TextUtils.isEmpty(videoPost.nick_name)) {
                    // The title changes only when a nickname is present, so an empty name keeps
                    // the existing title.
                    topbar.setTitle(videoPost.nick_name);
                }

                // Clears any earlier header before the player view is inflated and added.
                headerContainer.removeAllViews();
                RelativeLayout headerWrapper = (RelativeLayout) View.inflate(this,
                        R.layout.layout_feed_detail_header_wrapper, null);
                playerItemView = new MSPlayerItemView(this);

                playerItemView.bindPost(post, 1, null);
                // Autoplay depends on VideoPlayingView.canAutoPlay; otherwise the player stays
                // bound but is not started.
                if (VideoPlayingView.canAutoPlay()) {
                    playerItemView.playVideo();
                }

                // Using -1 for width and height means MATCH_PARENT, so the player fills the
                // wrapper and the wrapper fills the header.
                headerWrapper.addView(playerItemView, -1, -1);
                headerContainer.addView(headerWrapper, -1, -1);

                // A share request from the intent runs once the player exists, then shareType is
                // reset to 0 so it fires only once.
                if (shareType != 0) {
                    playerItemView.shareTo(shareType);
                    // handle the share request only once
                    shareType = 0;
                }
            }
        }

        return result;
    }

    /**
     * Sets up the list with a header that holds the player, the shared comment list, and a footer
     * whose four states come from setFooterState; it also wires the input views and the keyboard
     * listener.
     */
    private void initListView() {
        contentList = (ListView) findViewById(R.id.lv_content_list);

        // The header takes list position 0, which is why reply positions are shifted by one and
        // why onScroll treats position 0 as the player.
        headerContainer = new FrameLayout(this);
        contentList.addHeaderView(headerContainer);

        // The adapter reports replies and removals back to this activity, and it is given
        // commentItems, the list that the loads and posts below change.
        adapter = new CommentAdapter(this);
        adapter.replyListener = this;
        adapter.removalListener = this;
        adapter.setItems(commentItems);
        contentList.setAdapter(adapter);
        contentList.setOnScrollListener(this);
        // Divider, cache colour hint and selector are set to nothing or transparent, so rows draw
        // without a gap or a press highlight.
        contentList.setDividerHeight(0);
        contentList.setCacheColorHint(0);
        contentList.setSelector(new ColorDrawable(0));

        View footerView = View.inflate(this, R.layout.layout_community_list_footer_detail, null);
        footerView.setBackgroundColor(getResources().getColor(R.color.community_list_bg));

        // The footer's loading, message and large-message views are switched by setFooterState.
        loadingView = footerView.findViewById(R.id.ll_footer_loading);
        msgView = footerView.findViewById(R.id.ll_footer_msg);
        largeMsgView = footerView.findViewById(R.id.ll_footer_large_msg);
        largeMsgView.setBackgroundColor(getResources().getColor(R.color.community_list_bg));
        footerView.findViewById(R.id.ll_footer_large_view)
                .setMinimumHeight(DisplayUtils.dpToPx(100));
        footerView.findViewById(R.id.view_divider).setVisibility(View.GONE);
        msgText = (TextView) footerView.findViewById(R.id.tv_footer_msg_text);
        largeMsgText = (TextView) footerView.findViewById(R.id.tv_footer_large_msg_text);
        msgView.setOnClickListener(this);
        contentList.addFooterView(footerView);

        initInputViews();

        // Used by showKeyboard and hideKeyboard, so it must be set before either can run.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // listener to detect software state change, to avoid IME and emoji panel shown up together
        rootView = findViewById(R.id.activity_feed_detail_root);
        // The keyboard listener is attached only if the root view exists; without it the panel and
        // keyboard are not coordinated.
        if (null != rootView) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        bottomInputArea = (LinearLayout) findViewById(R.id.bottom_input_eara);
    }

    /**
     * Adds an image button to the right of the top bar; the bar's title is set later from the
     * poster's nickname.
     */
    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        profileButton = new ImageButton(this);
        profileButton.setImageResource(R.drawable.btn_profile_icon);
        profileButton.setBackgroundResource(R.drawable.topbar_btn);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        topbar.addRightView(profileButton, true);
    }

    /**
     * Wires the comment box, the emoji, send and @ buttons, and the video-deleted receiver; all of
     * it is skipped when the activity is already finishing.
     */
    private void initInputViews() {
        if (!isFinishing()) {
            contentEditText = (PasteEmojiEditText) findViewById(R.id.et_content);
            contentEditText.setOnEditorActionListener(this);
            contentEditText.addTextChangedListener(this);
            contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hideEmojiPanel(false);
                    }
                }
            });
            contentEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideEmojiPanel(false);
                }
            });

            // Links the edit text to atUserMap, the same map that insertAtMention fills and
            // sendComment reads.
            MentionHelper.bindEditText(this, contentEditText, atUserMap);
            emojiButton = (Button) findViewById(R.id.ib_emoji);
            emojiButton.setOnClickListener(this);

            sendButton = (Button) findViewById(R.id.ib_send);
            sendButton.setBackgroundResource(R.drawable.btn_send_msg);
            // Send starts disabled; onTextChanged enables it once any text is present.
            sendButton.setEnabled(false);
            sendButton.setOnClickListener(this);

            emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
            emojiPanel.setEmojiListener(this);

            mAtBtn = (Button) findViewById(R.id.ib_at_person);
            mAtBtn.setOnClickListener(this);
            IntentFilter it = new IntentFilter();
            it.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_DELETED");
            // Registration is wrapped in a try/catch, and onDestroy guards its unregister the same
            // way, because unregistering a receiver that was never registered throws.
            try {
                registerReceiver(mReceiver, it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //unused
    }

    /**
     * Keeps the send button enabled exactly when the field holds text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trims back to the limit by deleting just before the cursor. With a limit of 300, 305
        // characters and the cursor at 200, characters 195 to 199 are removed.
        if (s.length() > maxTextLength) {
            int cursor = contentEditText.getSelectionEnd();
            s.delete(cursor - (s.length() - maxTextLength), cursor);
            // The delete re-enters this watcher, where the length is now 300 and the error is
            // cleared; setting the error after the delete keeps it visible.
            contentEditText.setError(getString(R.string.input_limit));
        } else {
            contentEditText.setError(null);
            // Text made of a single newline is cleared, so a lone Enter does not leave a blank
            // comment.
            if (TextUtils.equals(s.toString(), "\n")) {
                contentEditText.setText("");
            }
        }
    }

    private void insertAtMention(int uid, String name) {
        String title = "@" + name;

        // The key is the exact visible text, so sendComment can find and replace it in the
        // outgoing content.
        atUserMap.put(title, MentionHelper.encodeAt(name, uid));
        int start = contentEditText.getSelectionStart();

        // A MentionSpan covers the whole "@name" text, with exclusive bounds so text typed next to
        // it is not absorbed into the mention.
        SpannableString span = new SpannableString(title);
        MentionSpan atSpan = new MentionSpan(uid, this, null, true,
                getResources().getColor(R.color.sharemedia_text_highlight));
        span.setSpan(atSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = contentEditText.getEditableText();
        // A cursor outside 0..length-1 (no selection, or at the end) falls back to appending.
        if (start >= 0 && start < editable.length()) {
            editable.insert(start, span);
        } else {
            editable.append(span);
        }

        // The space is always appended at the end of the text, wherever the mention itself was
        // inserted.
        editable.append(" ");

        if (!contentEditText.hasFocus()) {
            contentEditText.requestFocus();
        }
    }

    /**
     * State 0 hides all footer views, 1 shows loading, 2 shows the small message and 3 the large
     * one, with stringId used only by 2 and 3; any other value changes nothing.
     */
    final void setFooterState(int state, int stringId) {
        if (state == 0) {
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.GONE);
        } else if (state == 1) {
            loadingView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
            largeMsgView.setVisibility(View.GONE);
            msgText.setText(stringId);
        } else if (state == 3) {
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.VISIBLE);
            largeMsgText.setText(stringId);
        }
    }

    private Button mAtBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_emoji:
                // The emoji button toggles the panel; either way the edit text keeps focus so
                // typing and emoji insertion go to it.
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel(false);
                } else {
                    showEmojiPanel();
                }

                if (!contentEditText.hasFocus()) {
                    contentEditText.requestFocus();
                }
                break;
            case R.id.ib_send:
                // Sends only text within 1..maxTextLength; sendComment checks the length again.
                if (contentEditText.length() > 0 && contentEditText.length() <= maxTextLength) {
                    sendComment();
                }
                break;
            // Opens the chooser for a result; the picked users come back through onActivityResult
            // as mention spans.
            case R.id.ib_at_person:
                Intent choiceIntent = new Intent(this, ChooseFollowUserActivity.class);
                startActivityForResult(choiceIntent, REQUEST_FOR_CHOICE_AT);
                break;
            default:
                break;

        }
    }

    /**
     * Forwards every result to the player first, then turns users picked with the @ button into
     * mentions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.info("MediaShareDetailActivity", "onActivityResult requestCode:" +
                requestCode + ",resultCode:" + resultCode);
        if (playerItemView != null) {
            playerItemView.handleActivityResult(requestCode, resultCode, data);
        }
        // pick from "@person".
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_CHOICE_AT) {
            // Each chosen user becomes one mention, inserted in list order; an empty or missing
            // list does nothing.
            ArrayList<MSRecomItemInfo> itemlist = data
                    .getParcelableArrayListExtra("key_choosed_at_users_items");
            if (null != itemlist && itemlist.size() != 0) {
                for (MSRecomItemInfo info : itemlist) {
                    AppLog.info("MediaShareDetailActivity", "info uid: " + info.getUid() +
                            "name:" + info.getmName());
                    int uid = info.getUid();
                    String nickName = info.getmName();
                    // If the chooser gave no name, the nickname cache is asked; a cached name is
                    // inserted at once, and the callback inserts names that arrive later.
                    if (TextUtils.isEmpty(nickName)) {
                        NickNameCache.ChatInfo cached = NickNameCache.getInstance().fetchName(uid,
                                new NickNameCache.Callback() {
                            @Override
                            public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
                                // update UI after load the nickname from server
                                if (result != null) {
                                    for (Map.Entry<Integer, NickNameCache.ChatInfo> entry
                                            : result.entrySet()) {
                                        NickNameCache.ChatInfo chatInfo = entry.getValue();
                                        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.name)) {
                                            insertAtMention(entry.getKey(), chatInfo.name);
                                        }
                                    }
                                }
                            }
                        });
                        if (cached != null && !TextUtils.isEmpty(cached.name)) {
                            insertAtMention(uid, cached.name);
                        }
                    } else {
                        insertAtMention(uid, nickName);
                    }
                }
            }
        }
    }

    /** send comment text to server and handle the result callback */
    private void sendComment() {
        // The filtered text is checked in this order: empty or whitespace-only, over-length, no
        // network, post not loaded. Only the last of these fails silently, with a log entry but no
        // toast.
        String content = StringUtils.filterText(contentEditText.getText().toString());

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            Toast.makeText(MediaShareDetailActivity.this, R.string.community_no_input,
                    Toast.LENGTH_SHORT).show();
        } else if (contentEditText.getText().length() > maxTextLength) {
            Toast.makeText(MediaShareDetailActivity.this,
                    R.string.community_text_length_limit, Toast.LENGTH_SHORT)
                    .show();
        } else if (!NetworkState.isAvailable()) {
            Toast.makeText(MediaShareDetailActivity.this, R.string.community_no_network,
                    Toast.LENGTH_SHORT).show();
        } else if (videoPost == null) {
            AppLog.warn("MediaShareDetailActivity", "sendTextMsg: mVideoItem not ready, skip...");
        } else {
            // Drops a single leading newline, but only when something follows it.
            if (content.length() > 1 && content.startsWith("\n")) {
                content = content.substring(1);
            }
            if (!TextUtils.isEmpty(content)) {
                // Swaps each visible "@name" for its encoded form; for example, with {"@Amy" to
                // the encoding of Amy's uid}, "hi @Amy" becomes "hi " followed by that encoding.
                // Mentions are replaced by plain text match, not by span.
                Iterator<Map.Entry<String, String>> iter = atUserMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    content = content.replace(entry.getKey(), entry.getValue());
                }
            }
            // Mentioned uids are parsed from the encoded text, so only mentions that survived the
            // replacement are reported to the server.
            Set<Integer> tempSet = new HashSet<Integer>();
            ArrayList<Integer> atMentionList =
                    new ArrayList<Integer>(MentionHelper.parseAtUids(content, tempSet));
            // Type 1 with the comment's id is a reply; type 0 with id 0 is a comment on the post
            // itself.
            int type = replyComment != null ? 1 : 0;
            final long commentId = replyComment != null ? replyComment.comment_id : 0;
            final String data = MentionHelper.buildReplyText(content, replyComment);
            final long postId = videoPost.post_id;

            AppLog.info("MediaShareDetailActivity", "Send comment : type:" + type + ",commentId:" +
                    commentId + "data:" + data + "atUids:" + atMentionList + "postId:" + postId);

            // The progress indicator is hidden on every outcome: success, server failure and an
            // unbound service.
            showProgress(R.string.loading);
            try {
                // Records one comment event, and a separate event with the mention count when the
                // comment has any mentions.
                HiidoSDK.getInstance().reportEvent(HiidoConfig.uid,
                        "KankanCommentVideo",
                        (String) null, (Property) null);

                if (atMentionList != null && atMentionList.size() > 0) {
                    Property prop = new Property();
                    prop.putString("count",
                            String.valueOf(atMentionList.size()));
                    HiidoSDK.getInstance().reportEvent(HiidoConfig.uid,
                            "KankanAtFriendsInComment", null, prop);
                }

                VideoCommunityApi.postComment((byte) type, data, postId, commentId, atMentionList,
                        new VideoCommunityApi.CommentGetCallback() {
                            @Override
                            public void onCommentResult(final int resultCode, final int errorCode,
                                                        final VideoCommentItem item) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.info("MediaShareDetailActivity", "send comment result: " +
                                                "r: " + resultCode + ", e: " + errorCode + ", d: " + item +
                                                ", postId: " + postId + ", commentId: " + commentId +
                                                ", data: " + data);

                                        // On success the server's item is appended to the end of
                                        // the shared list, and the reply target, text and mention
                                        // map are reset for the next comment.
                                        if (resultCode == 0 && item != null) {
                                            commentItems.add(item);
                                            adapter.notifyDataSetChanged();

                                            // Passing null here only clears replyComment; no other
                                            // setReplyComment work runs.
                                            setReplyComment(null, false);
                                            contentEditText.setText("");
                                            atUserMap.clear();

                                            Toast.makeText(MediaShareDetailActivity.this,
                                                    R.string.post_succeed, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MediaShareDetailActivity.this,
                                                    R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                                        }

                                        hideProgress();
                                    }
                                });
                            }
                        });
            } catch (YYServiceUnboundException e) {
                // An unbound service is reported as a failed operation, and the typed text is
                // kept.
                Toast.makeText(MediaShareDetailActivity.this, R.string.community_op_failed,
                        Toast.LENGTH_SHORT).show();
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the page when the video-deleted action is broadcast; initInputViews registers it.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(intent.getAction())) {
                MediaShareDetailActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch covers the case where registration was skipped or failed in initInputViews.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks that onPause ran, so onResume only restarts playback after a real pause.
     */
    boolean paused = false;
    @Override
    protected void onPause() {
        super.onPause();

        // Makes the same player call that onScroll makes when the header scrolls off screen.
        if (playerItemView != null) {
            // only pause the playing video.
            playerItemView.setPlaying(true);
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only continue to play video when the view header is on screen
        if (paused) {
            // Playback resumes only if the header is the first visible row and autoplay is
            // allowed.
            if (playerItemView != null && contentList != null &&
                    contentList.getFirstVisiblePosition() == 0 &&
                    VideoPlayingView.canAutoPlay()) {
                playerItemView.playVideo();
            }
            paused = false;
        }
    }

    /**
     * Scrolls so the replied row sits above the input area, or defers that until the list is
     * ready, then points the input at the comment.
     */
    @Override
    public void onReply(VideoCommentItem item, CommentAdapter.ReplyTarget target) {
        AppLog.info("MediaShareDetailActivity", "onReply" + target.position);
        // Until the first comment load finishes, the target is stored and applied by the layout
        // listener.
        if (listReady && target != null) {
            int bottom = contentList.getHeight() - target.bottom;
            contentList.setSelectionFromTop(target.position + 1, bottom);
        } else {
            // backup this until onGlobalLayout of contentList coming
            replyTarget = target;
        }
        setReplyComment(item, true);
    }

    /**
     * Sets the comment being replied to and puts its author's name in the hint; null clears the
     * target and leaves the text and hint as they are.
     */
    public void setReplyComment(final VideoCommentItem item, boolean popKeyboard) {
        replyComment = item;
        if (replyComment != null) {
            // A missing nickname is looked up in the cache; a cached value is used now, and a
            // later callback writes the name into the item and refreshes the list.
            if (replyComment.nick_name == null) {
                NickNameCache.ChatInfo info = NickNameCache.getInstance().fetchName(replyComment.uid,
                        new NickNameCache.Callback() {
                            @Override
                            public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
                                if (result != null) {
                                    NickNameCache.ChatInfo chatInfo = result.get(item.uid);
                                    if (chatInfo != null) {
                                        item.nick_name = chatInfo.name;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                if (info != null) {
                    replyComment.nick_name = info.name;
                }
            }

            String replyName = replyComment.nick_name;
            // Any draft is cleared when a new reply target is chosen.
            contentEditText.setText("");
            contentEditText.setHint(getString(R.string.community_reply_comment, replyName));
            contentEditText.requestFocus();
            if (popKeyboard) {
                showKeyboard();
            }
        }
    }

    /**
     * Hides the panel and, if asked, raises the keyboard; emojiShown is not touched here.
     */
    private void hideEmojiPanel(boolean popKeyboard) {
        emojiPanel.setVisibility(View.GONE);

        if (popKeyboard) {
            showKeyboard();
        }
    }

    private void showEmojiPanel() {
        // Set before the keyboard is hidden so that layout passes during the transition do not
        // close the panel.
        emojiShown = true;
        emojiPanel.setVisibility(View.VISIBLE);
        emojiPanel.loadEmojis(false);
        hideKeyboard();
    }

    /**
     * Uses SHOW_FORCED on the comment field.
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard using the comment field's window token.
     */
    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    /**
     * Load comment list from network from last comment id specified
     *
     * @param lastId the last comment id, 0 to request from beginning
     * @param count  the comment number to request
     * @param reload whether to replace the loaded comments
     */
    private void loadComments(long lastId, final int count, final boolean reload) {
        // Marks a load in flight, clears the more and failed flags and shows the loading footer
        // before the request goes out.
        loadingComments = true;
        hasMoreComments = false;
        loadFailed = false;
        setFooterState(1, 0);
        lastCommentId = lastId;

        AppLog.info("MediaShareDetailActivity", "loadComment last:" + lastId + ", count: " + count +
                ", reload: " + reload + "post_id:" + videoPost.post_id);
        try {
            // Uses videoPost, so callers must only run this after a post has been handled;
            // onScroll checks that first.
            VideoCommunityApi.getComments(count, videoPost.post_id, lastId,
                    new VideoCommunityApi.CommentGetListCallback() {
                        @Override
                        public void onUpdateData(final int result, final int errorCode,
                          final List<Object> data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.info("MediaShareDetailActivity", "load comment list result:" +
                                            " reload:" + reload + ",result:" + result + ",data:" +
                                            data);
                                    // The flag is cleared before the result is checked, so both
                                    // success and failure allow another request.
                                    loadingComments = false;
                                    if (result == 0 && data != null) {
                                        // A reload replaces the list; otherwise the page is
                                        // appended after the loaded comments.
                                        if (reload) {
                                            commentItems.clear();
                                        }
                                        commentItems.addAll(data);

                                        // With a count of 20, a full page of 20 keeps the loading
                                        // footer so scrolling fetches more; a page of 12 hides it.
                                        hasMoreComments = data.size() >= count;
                                        // The cursor moves only when the page is non-empty and
                                        // ends with a VideoCommentItem; otherwise it stays at the
                                        // requested id.
                                        if (!data.isEmpty()
                                                && data.get(data.size() - 1) instanceof VideoCommentItem) {
                                            lastCommentId = ((VideoCommentItem) data.get(data.size() - 1))
                                                    .comment_id;
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Set on success and on failure, so stored reply positions
                                        // are applied either way.
                                        listReady = true;
                                        if (!hasMoreComments) {
                                            setFooterState(0, 0);
                                        }
                                    } else {
                                        loadFailed = true;
                                        listReady = true;
                                        // show no more and the reason like network unavailable
                                        setFooterState(3, R.string.community_comment_rruning_exit);
                                    }
                                }
                            });
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // The footer is left showing loading, so a later scroll to the end can try again.
            loadFailed = true;
            loadingComments = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // not use
    }

    /**
     * Starts at 0, the header's position, so the first callback with the header on top does not
     * restart playback.
     */
    private int lastScrollPosition = 0;

    /**
     * Plays or pauses the header video when the first visible row changes, and requests the next
     * comment page when the loading footer reaches the bottom.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int lastVisibleItem = contentList.getLastVisiblePosition();

        // Video playing pause / resume protect:
        // resume when the header is the first visible item, pause when it scrolls away
        if (videoPost != null && dataLoaded && lastScrollPosition != firstVisibleItem) {
            // The player is touched only when the first visible row differs from the last one
            // seen, not on every pixel of scroll.
            lastScrollPosition = firstVisibleItem;
            if (firstVisibleItem == 0) {
                if (VideoPlayingView.canAutoPlay()) {
                    playerItemView.playVideo();
                }
            } else {
                if (VideoPlayingView.canAutoPlay()) {
                    playerItemView.setPlaying(true);
                }
            }
        }

        // has more and reach the end and not loading comments, trigger next loading
        if (videoPost != null && dataLoaded &&
                ++lastVisibleItem == totalItemCount &&
                loadingView.getVisibility() == View.VISIBLE &&
                !loadingComments) {
            // Runs when the row after the last visible one equals the total. With a header, 20
            // comments and the footer the total is 22, so a last visible position of 21 fires the
            // load; a shown message footer or a load in flight blocks it.
            loadComments(lastCommentId, MAX_LOAD_COMMENT_COUNT, false);
        }
    }

    /**
     * Only the IME send action posts the comment; returning false for others lets the editor
     * handle them itself.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendComment();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onBackspaceClick() {
        // Sends a synthetic delete key-down, so the field removes text just as a hardware
        // backspace would.
        contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Inserts the chosen emoji span at the cursor, or appends it when the cursor is at the end or
     * not set.
     */
    @Override
    public void onEmojiSelected(SpannableString span) {
        int start = contentEditText.getSelectionStart();
        Editable editable = contentEditText.getEditableText();

        if (start >= 0 && start < editable.length()) {
            editable.insert(start, span);
        } else {
            editable.append(span);
        }
    }

}
