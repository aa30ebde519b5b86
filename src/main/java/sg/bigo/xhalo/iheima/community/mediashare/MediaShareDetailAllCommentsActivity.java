/*
 * Shows all comments on one post in a pull-to-refresh list and lets the user write new comments,
 * reply to a comment and @-mention people. onCreate reads the post id and poster uid from the
 * launching intent. The first page of 20 comments is requested in onServiceBound; later pages load
 * when the footer's loading view scrolls into sight, and a pull-down reloads from comment id 0.
 * showState switches the footer between its loading, message and large-message views. Mentions are
 * kept in atMentions and swapped into the text just before publishComment, and a non-null
 * replyComment turns a send into a reply.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.message.view.EmojiPanel;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.MentionUtils.MentionSpan;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class MediaShareDetailAllCommentsActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, TextView.OnEditorActionListener,
        PullToRefreshBase.OnRefreshListener<ListView>, EmojiPanel.EmojiClickListener, CommentAdapter.CommentClickListener, sg.bigo.xhalo.iheima.community.mediashare.CommentAdapter.CommentDeleteListener {


    private static final String TAG = "MediaShareDetailAllCommentsActivity";

    /**
     * Request code for ChooseFollowUserActivity; onActivityResult matches it before inserting the
     * chosen users as mentions.
     */
    private static final int REQUEST_CODE_AT_SOMEONE = 100;

    private InputMethodManager inputMethodManager;
    private LinearLayout inputBar;

    PullToRefreshListView refreshListView;
    ListView listView;

    CommentAdapter adapter;
    /**
     * The same list object is handed to the adapter through setComments, so removing an entry here
     * changes what the adapter reads.
     */
    LinkedList<Object> dataList = new LinkedList();

    private View loadingView;
    private View msgView;
    private View largeMsgView;
    private TextView footerMessageText;

    /**
     * Set only in onServiceBound; onScroll does no paging until then.
     */
    private boolean loaded = false;
    boolean firstPage = true;
    /**
     * Stays -1 until the first showState call, then holds the last state passed in.
     */
    private int loadState = -1;

    /**
     * Filled from ConfigServiceProxy.getRegionCode() in onServiceBound and passed to the adapter;
     * it keeps 0 if that call throws.
     */
    int myUid ;

    /**
     * True while a page request is running; onScroll starts no second load and onRefresh posts a
     * ScrollToBottomTask instead.
     */
    boolean loadingComment = false;
    /**
     * Paging cursor; loadComments stores the id it was called with here, and the next
     * scroll-triggered load passes it back.
     */
    long lastCommentId = 0;
    boolean hasMore = false;
    boolean loadError = false;

    boolean emojiShown;

    private TextView sendButton;
    private Button emojiButton;

    PasteEmojiEditText commentInput;
    private EmojiPanel emojiPanel;

    boolean inputEnabled = false;

    /**
     * When non-null, sendComment sends type 1 with this item's comment_id; set through
     * setReplyTarget.
     */
    VideoCommentItem replyComment;
    boolean refreshing;

    /**
     * Limit of 300 characters, enforced while typing in afterTextChanged and checked again in
     * onClick and sendComment.
     */
    private int maxLength = 300;

    private MutilWidgetRightTopbar topbar;

    CommentAdapter.ClickPosition replyTarget;

    boolean scrollToReply = false;

    /**
     * 0 means no post id came with the intent, and sendComment refuses to send.
     */
    private long postId = 0;

    View rootView;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    HashMap<String, String> atMentions = new HashMap<String, String>();

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // If the service call throws, the stack trace is printed and loading still goes ahead.
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Without a linkd connection no request is made and the footer shows the no-network state
        // 4.
        if (LinkdHelper.isLinkdConnected()) {
            loadComments(lastCommentId, 20, false);
        } else {
            showState(4);
        }
        // Set after the first request so that onScroll can start later pages from here on.
        loaded = true;
        if (adapter != null) {
            adapter.setMyUid(myUid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_video_pull_list);

        initViews();



        initTopbar();

        Intent data = getIntent();
        // Missing extras default to 0; a post id of 0 blocks sending.
        postId = data.getLongExtra("key_post_id", 0);

        int posterUid = data.getIntExtra("key_poster_id", 0);
        // initViews must run first, because it creates the adapter.
        adapter.setPostOwnerUid(posterUid);

        LevelLogUtil.debug(TAG, "mPostId :" + postId);

    }

    private void initViews() {
        inputBar = (LinearLayout) findViewById(R.id.bottom_input_eara);
        inputBar.setVisibility(View.VISIBLE);

        this.refreshListView = (PullToRefreshListView) findViewById(R.id.list_pull);

        refreshListView.setOnRefreshListener(this);

        listView = refreshListView.getRefreshableView();


        // The adapter reports comment clicks and deletions back to this activity through the two
        // listener fields.
        this.adapter = new CommentAdapter(this);
        adapter.clickListener = this;
        adapter.deleteListener = this;


        adapter.setComments(dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);

        // One footer view holds the loading, message and large-message views; only showState
        // changes which one is visible.
        View stateView = View.inflate(this, R.layout.xhalo_layout_community_list_footer_detail, null);
        this.loadingView = stateView.findViewById(R.id.ll_footer_loading);

        msgView = stateView.findViewById(R.id.ll_footer_msg);
        largeMsgView = stateView.findViewById(R.id.ll_footer_large_msg);
        footerMessageText = (TextView) stateView.findViewById(R.id.tv_footer_large_msg_text);

        msgView.setOnClickListener(this);

        listView.addFooterView(stateView);

        initInput();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        rootView = findViewById(R.id.activity_feed_detail_root);
        // The root view is looked up by id, and the keyboard layout listener is only attached when
        // it exists.
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("所有评论");

        topbar.setLeftClickListener(new BackClickListener(this));
    }

    private void initInput() {
        // When the activity is already finishing, no input view is bound, so those fields stay
        // null.
        if (isFinishing()) {
            return;
        }

        commentInput = (PasteEmojiEditText) findViewById(R.id.et_content);
        commentInput.setOnEditorActionListener(this);
        commentInput.addTextChangedListener(this);
        commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
        commentInput.setOnClickListener(new InputDismissClickListener(this));

        // The same atMentions map is given to MentionUtil, so key handling and sending work on the
        // same entries.
        MentionUtil.bindMentionKeyHandling(this, commentInput, atMentions);

        emojiButton = (Button) findViewById(R.id.ib_emoji);
        emojiButton.setOnClickListener(this);

        sendButton = (TextView) findViewById(R.id.ib_send);
        // Send starts disabled; onTextChanged enables it as soon as the text is non-empty.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
        emojiPanel.setEmojiListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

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
        // Trims the characters just before the cursor. For example, pasting text that makes 310
        // characters with the cursor at 305 gives removedLen 10 and deletes 295..305, which leaves
        // 300. The delete calls this method again.
        if (s.length() > maxLength) {
            int editEnd = commentInput.getSelectionEnd();
            int removedLen = s.length() - maxLength;
            int startIndex = editEnd - removedLen;
            s.delete(startIndex, editEnd);
            commentInput.setError(getString(R.string.xhalo_input_limit));
        } else {
            commentInput.setError(null);
            // Text that is only a single newline is cleared.
            if (TextUtils.equals(s.toString(), "\n")) {
                commentInput.setText("");
            }

        }
    }

    void insertMention(int uid, String nickname) {
        String tag = "@" + nickname;

        atMentions.put(tag, MentionUtil.buildAtTag(nickname, uid));

        int selStart = commentInput.getSelectionStart();
        SpannableString newSpan = new SpannableString(tag);
        newSpan.setSpan(new MentionSpan(uid, this, null, true, getResources().getColor(R.color.xhalo_sharemedia_text_highlight)), 0,
                tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = commentInput.getEditableText();
        // A cursor inside the text inserts there; a cursor at the end or a negative one appends.
        if (selStart >= 0 && selStart < editable.length()) {
            editable.insert(selStart, newSpan);
        } else {
            editable.append(newSpan);
        }
        // The space is appended at the end of the text, not directly after an inserted tag.
        editable.append(" ");
        if (!commentInput.hasFocus())
            commentInput.requestFocus();
    }

    // 0: hidden, 1: loading, 2: more, 3: no comments, 4: no network
    void showState(int state) {
        // States 3 and 4 share the large-message view with different text; any other value only
        // records loadState and leaves the views unchanged.
        if (this != null) {
            loadState = state;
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
            } else if (state == 3) {
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.VISIBLE);
                footerMessageText.setText(R.string.xhalo_community_mediashare_no_comment_record);
            } else if (state == 4) {
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.VISIBLE);
                footerMessageText.setText("加载失败，请检查网络");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_emoji) {
            // hideEmojiPanel(false) closes the panel without reopening the keyboard.
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                hideEmojiPanel(false);
            } else {
                showEmojiPanel();
            }

            if (!commentInput.hasFocus())
                commentInput.requestFocus();
        } else if (id == R.id.ib_at_person) {
            Intent intent = new Intent(this, ChooseFollowUserActivity.class);
            startActivityForResult(intent, REQUEST_CODE_AT_SOMEONE);
        } else if (id == R.id.ib_send) {
            // Sends only when the input has between 1 and maxLength characters; sendComment
            // repeats its own checks.
            if (commentInput.length() > 0 && commentInput.length() <= maxLength) {
                sendComment();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LevelLogUtil.debug(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
        case REQUEST_CODE_AT_SOMEONE:
            if (resultCode == RESULT_OK) {
                LevelLogUtil.debug(TAG, "test");
                // Users chosen in ChooseFollowUserActivity come back as MSRecomItemInfo items
                // under this key.
                List<MSRecomItemInfo> infoList = data.getParcelableArrayListExtra(
                        "key_choosed_at_users_items");
                if (infoList == null || infoList.size() == 0) {
                    return;
                }
                for (MSRecomItemInfo info : infoList) {
                    LevelLogUtil.debug(TAG, "info uid: " + info.getUid() + "name:" + info.getNickName());

                    int uid = info.getUid();
                    String name = info.getNickName();
                    // A null listener here just reads the cache; the result is used as a fallback
                    // when the returned nickname is empty.
                    UserInfoCache.CachedUserInfo cached = UserInfoCache.getInstance().getUserInfo(uid, null);
                    if (TextUtils.isEmpty(name) && cached != null) {
                        name = cached.nickName;
                    }
                    // When the name is still unknown, it is fetched and inserted from the callback
                    // only, so no bare "@" is inserted here.
                    if ((TextUtils.isEmpty(name))) {
                        UserInfoCache.getInstance().getUserInfo(uid, new UserInfoCache.Listener() {

                            @Override
                            public void onLoaded(int fetchedUid, UserInfoCache.CachedUserInfo fetched) {
                                if (fetched != null && !TextUtils.isEmpty(fetched.nickName)) {
                                    insertMention(fetchedUid, fetched.nickName);
                                }
                            }
                        });
                        continue;
                    }
                    // Each chosen user with a known name becomes its own mention, in list order.
                    insertMention(uid, name);
                }

            }
            break;

        default:

            break;
        }



    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before the activity finishes, so the caller also gets OK after a back
        // press.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void sendComment() {

        String data = commentInput.getText().toString();
        // The filtered text is what gets checked, substituted and sent.
        data = NetworkUtil.filterText(data);

        // Whitespace-only input is rejected as well as empty input.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(data.trim())) {
            Toast.makeText(this, R.string.xhalo_community_no_input, Toast.LENGTH_SHORT).show();
        } else if (commentInput.getText().length() > maxLength) {
            Toast.makeText(this, R.string.xhalo_community_text_length_limit, Toast.LENGTH_SHORT).show();
        } else if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(this, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
        } else {
            if (postId == 0) {
                LevelLogUtil.warn(TAG, "sendTextMsg: not ready, skip...");
                return;
            }

            // Only one leading newline is removed, and only when more text follows; for example
            // "\nhi" becomes "hi".
            if (data.length() > 1 && data.startsWith("\n")) {
                data = data.substring(1);
            }

            if (!TextUtils.isEmpty(data)) {
                // Every occurrence of each key is replaced, including "@name" typed by hand. For
                // example, "@Ann hi" becomes Ann's tag followed by " hi".
                for (Map.Entry<String, String> entry : atMentions.entrySet()) {
                    data = data.replace(entry.getKey(), entry.getValue());
                }
            }

            // Type 0 with comment id 0 is a new comment; type 1 carries the id of the comment
            // being replied to.
            byte type = 0;
            long commentId = 0;
            if (replyComment != null) {
                type = 1;

                commentId = replyComment.comment_id;
            }

            String content = MentionUtil.buildReplyComment(data, replyComment);

            long postId = this.postId;
            // Mentioned uids are parsed from the text after tag substitution.
            ArrayList<Integer> atUids = new ArrayList(MentionUtil.parseAtUids(data, new HashSet()));

            LevelLogUtil.debug(TAG, "Send comment : type:" + type + ",commentId:" + commentId + "data:" + content + "atUids:" + atUids + "postId:" + postId);
            // The progress dialog is hidden here only when the service is unbound; otherwise it
            // stays up while the request runs.
            showProgress(R.string.xhalo_loading);

            try {
                // One statistics event is sent per comment, plus a second one with the mention
                // count when at least one uid is mentioned.
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanCommentVideo", null, null);
                if (null != atUids && atUids.size() > 0) {
                    Property property = new Property();
                    property.putString("count", String.valueOf(atUids.size()));
                    HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanAtFriendsInComment", null, property);
                }

                // The callback gets the post id, reply id and content so it can handle the result.
                VideoCommunityLet.publishComment(type, content, postId, commentId, atUids, new CommentSendCallback(this, postId, commentId, content));
            } catch (YYServiceUnboundException e) {
                Toast.makeText(this, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                hideProgress();

                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCommentClick(VideoCommentItem comment, CommentAdapter.ClickPosition clickPosition) {
        LevelLogUtil.debug(TAG, "onReply" + clickPosition.position);

        // In scroll mode the clicked row is scrolled so that its bottom meets the list bottom, one
        // position further on. For example, a list height of 1000 and a row height of 150 give top
        // 850. Otherwise the position is only stored.
        if (scrollToReply && clickPosition != null) {
            int top = listView.getHeight() - clickPosition.height;
            listView.setSelectionFromTop(clickPosition.position + 1, top);
        } else {
            replyTarget = clickPosition;
        }

        setReplyTarget(comment, true);

    }

    /**
     * A null target clears reply mode without touching the input, hint or keyboard.
     */
    public void setReplyTarget(final VideoCommentItem replyTarget, boolean showKeyboard) {
        replyComment = replyTarget;
        if (replyTarget != null) {
            String name = replyTarget.nick_name;

            // With no nickname on the item, a cached name is used straight away if one is
            // returned. The listener only writes nick_name onto the item for later, so the hint
            // built below uses whatever name is known now.
            if (name == null) {
                UserInfoCache.CachedUserInfo info = UserInfoCache.getInstance().getUserInfo(replyTarget.uid, new UserInfoCache.Listener() {

                    @Override
                    public void onLoaded(int uid, UserInfoCache.CachedUserInfo fetched) {
                        if (fetched != null) {
                            replyTarget.nick_name = fetched.nickName;
                        }
                    }
                });
                if (info != null) {
                    replyTarget.nick_name = info.nickName;
                    name = info.nickName;
                }
            }

            // Any draft text is cleared when the reply target changes.
            commentInput.setText("");

            commentInput.setHint(getString(R.string.xhalo_community_reply_comment, name));
            commentInput.requestFocus();
            if (showKeyboard) {
                showKeyboard();
            }
        }
    }

    /** Shows the emoji panel, or hides it (the keyboard stays as it is). */
    void showInput(boolean show) {
        if (show) {
            showEmojiPanel();
        } else {
            hideEmojiPanel(false);
        }
    }

    void hideEmojiPanel(boolean togleKeyboard) {
        emojiPanel.setVisibility(View.GONE);
        // Passing true brings the keyboard back in place of the panel.
        if (togleKeyboard) {
            showKeyboard();
        }
    }

    private void showEmojiPanel() {
        emojiShown = true;
        emojiPanel.setVisibility(View.VISIBLE);
        emojiPanel.setupPager();
        // The keyboard is hidden so that the panel takes its place.
        hideKeyboard();
    }

    final void showKeyboard() {
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
    }

    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    private void loadComments(long lastCommentId, int size, final boolean isForth) {
        // Flags are reset and the footer switches to loading (state 1) before the request goes
        // out.
        loadingComment = true;
        hasMore = false;
        loadError = false;

        showState(1);

        this.lastCommentId = lastCommentId;
        LevelLogUtil.debug(TAG, "loadComment last:" + lastCommentId + ", count: " + size + ", reload: " + isForth + "post_id:" + postId);
        try {
            // isForth and size go to the callback; a refresh passes cursor 0 with isForth true,
            // and paging passes false.
            VideoCommunityLet.getCommentsByVideoPostId(size, postId, lastCommentId,
                    new CommentsLoadCallback(this, isForth, size));
        } catch (YYServiceUnboundException e) {
            // Clearing loadingComment lets a later scroll or pull-down try again.
            loadError = true;
            loadingComment = false;

            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // tail is the number of rows up to the last visible one, so it equals totalItemCount once
        // the footer is on screen. For example, 21 rows with last visible position 20 give 21.
        int tail = listView.getLastVisiblePosition() + 1;
        if (loaded) {
            // The next page is loaded only when the footer shows its loading view and no request
            // is running.
            if (tail == (totalItemCount)
                    && loadingView.getVisibility() == View.VISIBLE && !loadingComment) {
                if (LinkdHelper.isLinkdConnected()) {
                    loadComments(lastCommentId, 20, false);
                } else {
                    showState(4);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
        // The keyboard's send action goes through the same checks as the send button; returning
        // true consumes it.
        case EditorInfo.IME_ACTION_SEND:
            sendComment();
            handled = true;
            break;

        default:
            break;
        }
        return handled;
    }

    @Override
    public void onDeleteClick() {
        // The emoji panel's delete key is passed to the input as a backspace key press, so it
        // deletes the same way.
        commentInput.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(0, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onExpressionPicked(SpannableString s) {
        int selStart = commentInput.getSelectionStart();

        Editable editable = commentInput.getEditableText();
        // A cursor inside the text inserts the emoji there; otherwise it is appended.
        if (selStart >= 0 && selStart < editable.length()) {

            editable.insert(selStart, s);
        } else {
            editable.append(s);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LevelLogUtil.debug(TAG, "OnRefresh");
        refreshing = true;
        if (this != null) {
            if (!LinkdHelper.isLinkdConnected()) {
                Toast.makeText(this, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
                // Without a network, a toast is shown and a CommentListRefreshTask is posted
                // instead of loading.
                uiHandler.post(new CommentListRefreshTask(this));
            } else if (loadingComment) {
                uiHandler.post(new ScrollToBottomTask(this));
            } else {
                if (LinkdHelper.isLinkdConnected()) { 
                    // A pull-down restarts from the first page, with cursor 0.
                    loadComments(0, 20, true);
                } else {
                    showState(4);
                }
                // Update the LastUpdatedLabel
                long now = System.currentTimeMillis();
                // The label shows an abbreviated date and time for the current moment.
                String time = DateUtils.formatDateTime(AppContext.getContext(), now,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                this.refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(time);

            }
        }
    }

    @Override
    public void onCommentDeleted(long commentId, int position) {
        // position must index dataList directly; the entry is removed from the list the adapter
        // shares.
        this.dataList.remove(position);
    }

}
