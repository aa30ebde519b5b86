/*
 * Shows every comment on one post in a pull-to-refresh list and lets the user write a comment, or
 * a reply to a comment, with emoji and @-mentions. onCreate builds the list, its footer and the
 * input bar, then reads the post id and poster id from the intent. onYYCreate requests the first
 * page of 20 through CommentOutlets.fetchComments. Scrolling onto the footer while its loading
 * view shows fetches the next page from lastCommentId, and a pull reloads from 0. loadingMore,
 * lastCommentId and commentList are shared with LoadCommentsCallback and the adapter. Sending
 * swaps each typed "@name" for its encoded form from atMentions and hands the result to
 * SendCommentCallback.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.view.EmojiPanel;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.CommentOutlets;
import com.yy.iheima.outlets.NetworkUtils;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.msg.MentionUtils.MentionSpan;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class MediaShareDetailAllCommentsActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AbsListView.OnScrollListener, TextView.OnEditorActionListener,
        PullToRefreshBase.OnRefreshListener<ListView>, EmojiPanel.EmojiListener,
        CommentAdapter.ReplyListener, CommentAdapter.CommentRemovalListener {
    private static final String TAG = "MediaShareDetailAllCommentsActivity";
    private Button atPersonButton;
    private Button emojiButton;
    private EmojiPanel emojiPanel;
    private MutilWidgetRightTopbar topbar;
    private LinearLayout bottomInputBar;
    private long postId = 0;
    private Button sendButton;
    private View msgView;
    private View loadingView;
    private View largeMsgView;
    private TextView largeMsgText;
   /**
    * Uid handed to the adapter as the poster; it comes from the intent or falls back to the
    * viewer's uid in onYYCreate.
    */
   int posterId;
   /**
    * Comment being replied to; when non-null, sendComment sends type 1 with this comment's id
    * instead of a plain comment.
    */
   VideoCommentItem replyItem;
   ListView listView;
   /**
    * Backing list given to the adapter through setItems, so changes here are what the list
    * displays.
    */
   LinkedList<Object> commentList = new LinkedList<Object>();
   boolean refreshing;
   boolean autoLoadEnabled = true;
   /**
    * Footer mode last passed to setLoadState: -1 before any call, then 0 to 4.
    */
   private int loadState = -1;
   /**
    * True while a page request is in flight; it blocks scroll-triggered loads and makes a
    * pull-to-refresh stop at once.
    */
   boolean loadingMore = false;
   boolean reachedEnd = false;
   boolean emojiShown = false;
   CommentAdapter commentAdapter;
   PullToRefreshListView pullListView;
   PasteEmojiEditText commentInput;
   View rootView;
   private InputMethodManager inputMethodManager;
    private boolean initialLoaded = false;
    /**
     * Cursor for paging: the value passed as "last" to the latest fetch, 0 meaning start from the
     * newest.
     */
    long lastCommentId = 0L;
    boolean pendingSend = false;
    boolean loadFailed = false;
    /**
     * Scroll target saved by onReply when it cannot scroll yet.
     */
    CommentAdapter.ReplyTarget pendingReplyInfo;
    /** max length of the input comment */
    private int maxLength = 300;
   boolean scrollToReply = false;
    /**
     * Registered on the root view's tree observer in initViews.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutChangeListener(this);
    /** maps "@name" to its encoded mention text */
    HashMap<String, String> atMentions = new HashMap<String, String>();

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // posterId comes from the intent; only when that is 0 is the viewer's uid used. If the
            // service is unbound, posterId keeps its earlier value, and that is what the adapter
            // then receives.
            if (posterId == 0) {
                posterId = YYServiceHelper.getUid();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Offline, footer state 4 shows the network error text in place of a request;
        // initialLoaded is set either way, which enables scroll-triggered loading in onScroll.
        if (NetworkUtils.isNetworkAvailable()) {
            loadComments(lastCommentId, 20, false);
        }else {
            setLoadState(4);
        }
        initialLoaded = true;
        if (commentAdapter != null) {
            commentAdapter.setPosterUid(posterId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter must exist before the intent is read, because the poster id is
        // pushed into the adapter right after.
        setContentView(R.layout.activity_video_pull_list);
        initViews();
        initTopbar();
        Intent intent = getIntent();
        postId = intent.getLongExtra("key_post_id", 0);
        posterId = intent.getIntExtra("key_poster_id", 0);
        commentAdapter.setPosterUid(posterId);

        AppLog.i(TAG, "mPostId :" + postId);
    }

    /**
     * Wires the list to commentList through the adapter and adds a footer whose three parts
     * (loading, small message, large message) are toggled by setLoadState.
     */
    private void initViews(){
        bottomInputBar = (LinearLayout)findViewById(R.id.bottom_input_eara);
        bottomInputBar.setVisibility(View.VISIBLE);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_pull);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        commentAdapter = new CommentAdapter(this);
        commentAdapter.replyListener = this;
        commentAdapter.removalListener = this;
        commentAdapter.setItems(commentList);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        View footerView = View.inflate(this, R.layout.layout_community_list_footer_detail, null);
        loadingView = footerView.findViewById(R.id.ll_footer_loading);
        msgView = footerView.findViewById(R.id.ll_footer_msg);
        largeMsgView = footerView.findViewById(R.id.ll_footer_large_msg);
        largeMsgText = (TextView) footerView.findViewById(R.id.tv_footer_large_msg_text);
        msgView.setOnClickListener(this);
        listView.addFooterView(footerView);
        initInputViews();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootView = findViewById(R.id.activity_feed_detail_root);
        if (rootView != null) {
            // Only attached when the root view is found in the layout.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        topbar.setTitle("\u6240\u6709\u8bc4\u8bba");
        topbar.setLeftClickListener(new TopbarBackListener(this));
    }

    private void initInputViews(){
        // Skips all input wiring when the activity is already finishing.
        if(isFinishing()){
            return;
        }
        commentInput = (PasteEmojiEditText)findViewById(R.id.et_content);
        commentInput.setOnEditorActionListener(this);
        commentInput.addTextChangedListener(this);
        commentInput.setOnFocusChangeListener(new InputFocusListener(this));
        commentInput.setOnClickListener(new InputClickListener(this));
        // Lets MentionHelper track mentions in the input using the same atMentions map that
        // sendComment reads when replacing names.
        MentionHelper.bindEditText(this, commentInput, atMentions);
        emojiButton = (Button) findViewById(R.id.ib_emoji);
        emojiButton.setOnClickListener(this);
        sendButton = (Button)findViewById(R.id.ib_send);
        sendButton.setBackgroundResource(R.drawable.btn_send_msg);
        // Send starts disabled; onTextChanged enables it once the input holds any text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        emojiPanel = (EmojiPanel)findViewById(R.id.chat_emoji_panel);
        emojiPanel.setEmojiListener(this);
        atPersonButton = (Button)findViewById(R.id.ib_at_person);
        atPersonButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            sendButton.setEnabled(false);
        }else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text over the limit is cut just before the cursor. Example: maxLength 300, 305
        // characters with the cursor at 305 removes 300..305, dropping the 5 newest characters;
        // after pasting so the cursor sits at 100, it removes 95..100.
        if(editable.length() > maxLength){
            int cursorLocation = commentInput.getSelectionEnd();
            editable.delete(cursorLocation - (editable.length() - maxLength), cursorLocation);
            commentInput.setError(getString(R.string.input_limit));
        }else{
            commentInput.setError(null);
            // Input that is only a newline is cleared so it does not count as content.
            if (TextUtils.equals(editable.toString(), "\n")){
                commentInput.setText("");
            }
        }
    }

    final void insertAtMention(int uid, String name){
        String key = "@" + name;
        atMentions.put(key, MentionHelper.encodeAt(name, uid));
        int cursor = commentInput.getSelectionStart();
        SpannableString ss = new SpannableString(key);
        MentionSpan span = new MentionSpan(uid, MediaShareDetailAllCommentsActivity.this, null, true,
                getResources().getColor(R.color.sharemedia_text_highlight));
        ss.setSpan(span, 0, key.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = commentInput.getEditableText();
        if (cursor < 0 || cursor >= editable.length()) {
            editable.append(ss);
        }else {
            editable.insert(cursor, ss);
        }
        editable.append(" ");
        if(!commentInput.hasFocus()){
            commentInput.requestFocus();
        }
    }

    /**
     * Maps a state to footer visibility: 0 hides everything, 1 shows the loading view, 2 shows the
     * small message view, 3 shows the large view with the no-comments text, and 4 shows the large
     * view with a fixed failure text.
     */
    final void setLoadState(int state){
        if (this == null) {
            return;
        }
        loadState = state;
        if(state == 0){
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.GONE);
        }else if(state == 1){
            loadingView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.GONE);
        }else if(state == 2){
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
            largeMsgView.setVisibility(View.GONE);
        }else if(state == 3){
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.VISIBLE);
            largeMsgText.setText(R.string.community_mediashare_no_comment_record);
        }else if(state == 4){
            loadingView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            largeMsgView.setVisibility(View.VISIBLE);
            largeMsgText.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ib_emoji:
            // The emoji button toggles the panel; either way focus goes back to the input.
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                hideEmojiPanel(false);
            } else {
                showEmojiPanel();
            }
            if (!commentInput.hasFocus()){
                commentInput.requestFocus();
            }
            break;
        case R.id.ib_send:
            // Sends only for 1 to maxLength characters, matching the limit afterTextChanged
            // enforces.
            if (commentInput.length() > 0 && commentInput.length() <= maxLength) {
                sendComment();
            }
            break;
        case R.id.ib_at_person:
            Intent intent = new Intent(this, ChooseFollowUserActivity.class);
            // Request code 100 is the one onActivityResult handles for chosen users.
            startActivityForResult(intent, 100);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.i(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch(requestCode){
        case 100:
            if (resultCode == RESULT_OK) {
                AppLog.i(TAG, "test");
                // Each chosen user is inserted as a mention, in list order; an empty or null list
                // inserts nothing.
                ArrayList<MSRecomItemInfo> infos = data.getParcelableArrayListExtra("key_choosed_at_users_items");
                if (infos != null && infos.size() != 0) {
                    for (MSRecomItemInfo info : infos) {
                        AppLog.i(TAG, "info uid: " + info.getUid() + "name:" + info.getmName());
                        int uid = info.getUid();
                        String name = info.getmName();
                        if (TextUtils.isEmpty(name)) {
                            // A known name comes back at once; otherwise the lookup's answer comes
                            // back through the callback, so this user is not inserted here with an
                            // empty name.
                            NickNameCache.ChatInfo cached = NickNameCache.getInstance().fetchName(uid, new NickNameCallback(this));
                            name = cached != null ? cached.name : null;
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                        }
                        insertAtMention(uid, name);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whenever the user leaves with back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void sendComment() {
        String text = StringUtils.clean(commentInput.getText().toString());
        // Order of checks: blank or whitespace-only text gives the no-input toast, then length,
        // network and a missing post id are checked before anything is sent.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            if (commentInput.getText().length() > maxLength) {
                Toast.makeText(MediaShareDetailAllCommentsActivity.this, R.string.community_text_length_limit,
                        Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(MediaShareDetailAllCommentsActivity.this,
                        R.string.community_no_network,
                        Toast.LENGTH_SHORT).show();
            } else if (postId == 0) {
                AppLog.w(TAG, "sendTextMsg: not ready, skip...");
            } else {
                // Drops one leading newline, but only when something follows it.
                if (text.length() > 1 && text.startsWith("\n")) {
                    text = text.substring(1);
                }
                if (!TextUtils.isEmpty(text)) {
                    // Swaps every "@name" key for its encoded mention, so both the content and the
                    // uids parsed from it carry the encoded form.
                    Iterator<Map.Entry<String, String>> it = atMentions.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        text = text.replace(entry.getKey(), entry.getValue());
                    }
                }

                // 1 for a reply to another comment, 0 for a plain comment
                final byte type = replyItem != null ? (byte) 1 : (byte) 0;
                final long commentId = replyItem != null ? replyItem.comment_id : 0;
                final String content = MentionHelper.buildReplyText(text, replyItem);
                final long postId = MediaShareDetailAllCommentsActivity.this.postId;
                final ArrayList atUids = new ArrayList(MentionHelper.parseAtUids(text, new HashSet()));
                AppLog.i(TAG,
                        "Send comment : type:" + type
                                + ",commentId:" + commentId
                                + "data:" + content + "atUids:" + atUids
                                + "postId:" + postId);
                // The progress dialog opens before the call; if the service is unbound it is
                // closed here together with a failure toast.
                showProgressDialog(R.string.loading);
                try {
                    HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_ID, "KankanCommentVideo", (String) null, (Property) null);
                    if (atUids != null && atUids.size() > 0) {
                        Property p = new Property();
                        p.putString("count", String.valueOf(atUids.size()));
                        // The @-friends event is reported only when at least one mentioned uid was
                        // parsed, with the count as a string.
                        HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_ID, "KankanAtFriendsInComment", null, p);
                    }
                    CommentOutlets.sendComment(
                            type,
                            content,
                            postId,
                            commentId,
                            atUids,
                            new SendCommentCallback(this, postId, commentId, content));
                } catch (YYServiceUnboundException e) {
                    Toast.makeText(MediaShareDetailAllCommentsActivity.this, R.string.community_op_failed,
                            Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }else{
            Toast.makeText(this, R.string.community_no_input, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReply(VideoCommentItem parent, CommentAdapter.ReplyTarget info) {
        AppLog.i(TAG, "onReply" + info.position);
        // Once scrollToReply is set, the row after the tapped comment is placed info.bottom pixels
        // above the list bottom. Until then the target is stored in pendingReplyInfo to be applied
        // later.
        if (scrollToReply && info != null) {
            int offset = listView.getHeight() - info.bottom;
            listView.setSelectionFromTop(info.position + 1, offset);
        } else {
            pendingReplyInfo = info;
        }
        setReplyTarget(parent, true);
    }

    /**
     * Sets or clears the reply target. A null parent only clears replyItem, so the next send is a
     * plain comment. A parent without a nickname gets one from the cache when it is known;
     * otherwise the callback receives the looked-up name. The input is then cleared and its hint
     * names the target.
     */
    public void setReplyTarget(VideoCommentItem parent, boolean requestFocus) {
        this.replyItem = parent;
        if (parent != null) {
            if (parent.nick_name == null){
                NickNameCache.ChatInfo chat = NickNameCache.getInstance().fetchName(parent.uid,
                        new ReplyNickNameCallback(this, parent));
                if (chat != null){
                    parent.nick_name = chat.name;
                }
            }
            String to = parent.nick_name;
            commentInput.setText("");
            commentInput.setHint(getString(R.string.community_reply_comment, to));
            commentInput.requestFocus();
            // Focus always moves to the input; the keyboard opens only when requested.
            if(requestFocus){
                showKeyboard();
            }
        }
    }

    final void hideEmojiPanel(boolean showKeyboard) {
        emojiPanel.setVisibility(View.GONE);
        if (showKeyboard) {
            showKeyboard();
        }
    }

    private void showEmojiPanel() {
        // The soft keyboard is hidden while the emoji panel is shown.
        emojiShown = true;
        emojiPanel.setVisibility(View.VISIBLE);
        emojiPanel.loadEmojis(false);
        hideKeyboard();
    }

    final void showKeyboard() {
        // SHOW_FORCED asks for the keyboard even though it was not opened by the user.
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
    }

    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /**
     * Flags and the footer switch to loading before the request so onScroll and onRefresh see a
     * load in flight. "reload" tells LoadCommentsCallback a page fetched from 0 is a fresh list,
     * not an appended page.
     */
    private void loadComments(final long last, final int count, final boolean reload) {
        loadingMore = true;
        reachedEnd = false;
        loadFailed = false;
        setLoadState(1);
        lastCommentId = last;
        AppLog.i(TAG, "loadComment last:" + last + ", count: " + count + ", reload: " + reload + "post_id:" + postId);
        try {
            CommentOutlets.fetchComments(count, postId, last, new LoadCommentsCallback(this, reload,count));
        } catch (YYServiceUnboundException e) {
            // With the service unbound, no callback will arrive, so loadingMore is cleared here to
            // allow a later attempt.
            loadFailed = true;
            loadingMore = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int mostBottomItemPos = listView.getLastVisiblePosition();
        int totalPos = totalItemCount;
        // Last visible position plus one equals the total item count only when the final row, the
        // footer, is on screen. Example: 21 rows (20 comments plus footer) with position 20 last
        // visible gives 21 == 21.
        mostBottomItemPos++;
        if (initialLoaded && mostBottomItemPos == totalPos && loadingView.getVisibility() == View.VISIBLE && !loadingMore) {
            if (NetworkUtils.isNetworkAvailable()) {
                loadComments(lastCommentId, 20, false);
            }else {
                setLoadState(4);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
        boolean rv = false;
        switch (action) {
        // Only the IME send action sends and is consumed; any other action returns false for
        // default handling.
        case EditorInfo.IME_ACTION_SEND:
            sendComment();
            rv = true;
            break;
        }
        return rv;
    }

    @Override
    public void onBackspaceClick() {
        // A simulated DEL key press makes the input delete as if the key were typed.
        commentInput.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onEmojiSelected(SpannableString group) {
        int cursor = commentInput.getSelectionStart();
        Editable editable = commentInput.getEditableText();
        // Same cursor rule as insertAtMention: append when the cursor is invalid or at the end,
        // otherwise insert.
        if (cursor < 0 || cursor >= editable.length()) {
            editable.append(group);
        }else {
            editable.insert(cursor, group);
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        AppLog.i(TAG, "OnRefresh");
        refreshing = true;
        if (this == null) {
            return;
        }
        // Without network the refresh indicator is stopped through a posted runnable so the pull
        // does not stay open.
        if(!NetworkUtils.isNetworkAvailable()){
            Toast.makeText(this, R.string.community_no_network, Toast.LENGTH_SHORT).show();
            handler.post(new StopRefreshNoNetRunnable(this));
            return;
        }
        // A load already in flight is not doubled; the refresh just stops.
        if (loadingMore) {
            handler.post(new StopRefreshRunnable(this));
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                // Refresh reloads from cursor 0 with reload set, so the callback can replace the
                // list rather than append.
                loadComments(0, 20, true);
            }else {
                setLoadState(4);
            }
            // 设置上次刷新时间
            long milis = System.currentTimeMillis();
            String currentDateDisplay = DateUtils.formatDateTime(MyApplication.getInstance(), milis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentDateDisplay);
        }
    }

    @Override
    public void removeCommentAt(long commentId, int position) {
        // Removes by position from the same list the adapter displays; the comment id is not used
        // here.
        commentList.remove(position);
    }
}
