/*
 * Shows one community video post with its comments and lets the user write new comments or
 * replies. onCreate builds the list, reads the post id from the launching Intent and sets up the
 * top bar. onYYCreate then asks VideoCommunityLet for the post, and handleVideoItem checks its
 * status before putting the player view into the list header. Comments are fetched page by page
 * through loadComments as the list footer scrolls into view. The input bar collects text, emoji
 * and @mentions, and sendComment turns the "@name" tips into full tags before publishing a new
 * comment or a reply to replyComment.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.message.view.EmojiPanel;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.MSPlayerItemView;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.MentionUtils.MentionSpan;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Acts as the listener for its own text field, buttons, list scrolling, emoji panel and comment
 * adapter, so most UI callbacks meet in this class and share its fields.
 */
public class MediaShareDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
    AbsListView.OnScrollListener, TextView.OnEditorActionListener, EmojiPanel.EmojiClickListener,
    CommentAdapter.CommentClickListener, CommentAdapter.CommentDeleteListener {

    /**
     * Zero means no usable post id; onCreate finishes the activity in that case.
     */
    private long postId;
    int posterUid, myUid;

    MutilWidgetRightTopbar topbar;
    View rootView;

    private ViewGroup headerContainer;

    private MSPlayerItemView playerItemView;

    private ImageButton profileButton;
    ListView listView;
    /**
     * The same list object is handed to the adapter in initListView, and onCommentDeleted removes
     * entries from it by position.
     */
    LinkedList<Object> commentItems = new LinkedList<Object>();

    LinearLayout bottomInputArea;
    CommentAdapter adapter;
    PasteEmojiEditText contentEditText;
    private TextView sendButton;
    private Button emojiButton;
    private EmojiPanel emojiPanel;
    private InputMethodManager inputMethodManager;
    /**
     * Stored only when onCommentClick does not scroll; replyComment is what decides whether a send
     * is a reply.
     */
    CommentAdapter.ClickPosition replyTarget;
    VideoCommentItem replyComment;
    private boolean postLoaded = false;

    VideoPost videoPost;

    private View footerMsgView, footerLargeMsgView;
    private TextView footerMsgText, footerLargeMsgText;
    View loadingView;

    // true while a comment page is being loaded
    boolean commentLoading = false;
    // id of the last loaded comment, used for paging
    long lastCommentId = 0;
    /**
     * Reset by loadComments at the start of each page request.
     */
    boolean loadEnded = false;
    boolean keyboardShown = false;
    boolean loadFailed = false;

    private int shareType = 0;
    boolean emojiPanelShown = false;
    /**
     * Limit on input length, enforced by afterTextChanged, by onClick before sending and again in
     * sendComment.
     */
    private int maxInputLength = 300;

    /**
     * Nothing in this class sets this to true, so onCommentClick takes its else branch unless
     * another class changes it.
     */
    boolean scrollOnReply = false;

    /**
     * Zero means no stay-time measurement is running; onDestroy reports the time and resets this
     * to zero.
     */
    private long startTimeMillis = 0;

    // listener
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new PhotoSourceClickListener(this);
    DismissListener dismissListener = new DismissListener();
    HashMap<String, String> atMentions = new HashMap<String, String>();

    BroadcastReceiver notifyReceiver = new VideoDeletedReceiver(this);

    boolean paused = false;
    /**
     * Row index last seen as first visible; onScroll reacts only when this changes.
     */
    private int lastFirstVisible = 0;

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // myUid takes the value of ConfigServiceProxy.getRegionCode(); on
            // YYServiceUnboundException it keeps its previous value, 0 on first use.
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Set before the request is sent, so onScroll's checks depend only on videoPost becoming
        // non-null.
        postLoaded = true;
        ArrayList<Long> opList = new ArrayList<Long>();
        opList.add(postId);
        try {
            // State 1 shows the footer spinner while the post is being fetched.
            setLoadingState(1, 0);
            // Requests a batch holding only this post id; if the service is unbound the page
            // cannot load, so it finishes.
            VideoCommunityLet.getBatchKKVideoPost(opList, new PinCodeListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            LevelLogUtil.error("MediaShareDetailActivity", "call getVideoPostById fail: " + e);
            finish();
        }
        // The adapter is created in initListView; the null check covers a call made before that.
        if (adapter != null) {
            adapter.setMyUid(myUid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_community_mediashare_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // initListView must run before readIntent, because readIntent calls
        // adapter.setPostOwnerUid on the adapter created there.
        initListView();
        readIntent(getIntent());
        initTopbar();

        // postId stays 0 when the Intent has neither a video item nor a "key_post_id" extra.
        if (postId == 0) {
            finish();
            LevelLogUtil.error("MediaShareDetailActivity", "post id not valid");
        } else if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * A parcelable video item takes precedence over the plain post id extra and also supplies the
     * poster uid.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            VideoSimpleItem item = intent.getParcelableExtra("key_video_item");
            if (item != null) {
                postId = item.post_id;
                posterUid = item.poster_uid;
                adapter.setPostOwnerUid(posterUid);
            } else {
                postId = intent.getLongExtra("key_post_id", 0L);
            }
            shareType = intent.getIntExtra("key_share_type", 0);
            // Removing the extra means any later read of this Intent finds 0, so the share is
            // triggered only once.
            intent.removeExtra("key_share_type");
        }
    }

    @Override
    public void onCommentDeleted(long commentId, int position) {
        commentItems.remove(position);
    }

    /**
     * Used as both the button handler and the dismiss handler of the error dialog, so clicking it
     * or dismissing it closes the activity.
     */
    private class DismissListener implements DialogInterface.OnDismissListener, View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideCommonAlert();
            finish();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The click path calls finish before the dialog goes away, and this check keeps finish
            // from running a second time.
            if (!isFinishedOrFinishing()) {
                finish();
            }
        }
    }

    private void showErrorDialog(int errorResId) {
        // Hides the footer spinner so it does not keep spinning behind the error dialog.
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        showDialog(0, errorResId, R.string.xhalo_ok, 0, true, true, dismissListener, dismissListener);
    }

    /**
     * Returns false and shows an error dialog when the post is not viewable: status 5, 3, 4 or 2
     * always fail, and status 0 fails only for someone other than the poster. For example, status
     * 0 with poster_uid equal to myUid passes and builds the header.
     */
    boolean handleVideoItem(VideoPost post) {
        if (post.check_status == 5) {
            showErrorDialog(R.string.xhalo_community_mediashare_video_deleted);
            return false;
        } else if (post.check_status == 3) {
            showErrorDialog(R.string.xhalo_community_mediashare_video_rejected);
            return false;
        } else if (post.check_status == 4) {
            showErrorDialog(R.string.xhalo_community_mediashare_video_let_down);
            return false;
        } else if (post.check_status == 2) {
            showErrorDialog(R.string.xhalo_community_mediashare_video_not_passed);
            return false;
        } else if (post.check_status == 0 && post.poster_uid != myUid) {
            showErrorDialog(R.string.xhalo_community_mediashare_video_to_be_checked);
            return false;
        }
        LevelLogUtil.debug("MediaShareDetailActivity", "handleVideoItem" + post.toString());
        // Stored before the header is built; sendComment, loadComments and onScroll all treat a
        // null videoPost as "not ready".
        this.videoPost = post;

        if (post != null) {
            posterUid = post.poster_uid;
            adapter.setPostOwnerUid(posterUid);
            // update user info
            UserInfoLoader.getInstance().getUserInfoByUid(posterUid, new UserInfoCallback(this));

            // Clears any earlier header so calling this again replaces the player view instead of
            // stacking a second one.
            headerContainer.removeAllViews();

            RelativeLayout headerLayout = (RelativeLayout) View.inflate(this,
                R.layout.xhalo_layout_feed_detail_header_wrapper, null);

            playerItemView = new MSPlayerItemView(this);
            playerItemView.bindPost(post, 1, null);
            // Playback starts here only if VideoPlayingView already reports playing.
            if (VideoPlayingView.isPlaying()) {
                playerItemView.startPlayback();
            }
            headerLayout.addView(playerItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerContainer.addView(headerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A share requested through the Intent runs once the player exists, and then shareType
            // is reset to 0 so it does not repeat.
            if (shareType != 0) {
                playerItemView.shareToPlatform(shareType);
                shareType = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the list with the player header at position 0 and a footer holding three status views
     * that setLoadingState switches between.
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_content_list);
        headerContainer = new FrameLayout(this);
        // The header sits at list position 0, which is why onCommentClick adds 1 to a comment
        // position and onScroll treats row 0 as the player.
        listView.addHeaderView(headerContainer);

        adapter = new CommentAdapter(this);
        adapter.clickListener = this;
        adapter.deleteListener = this;
        adapter.setComments(commentItems);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));

        View footerView = View.inflate(this, R.layout.xhalo_layout_community_list_footer_detail, null);
        footerView.setBackgroundColor(getResources().getColor(R.color.xhalo_community_list_bg));
        loadingView = footerView.findViewById(R.id.ll_footer_loading);
        footerMsgView = footerView.findViewById(R.id.ll_footer_msg);
        footerLargeMsgView = footerView.findViewById(R.id.ll_footer_large_msg);
        footerLargeMsgView.setBackgroundColor(getResources().getColor(R.color.xhalo_community_list_bg));
        // Gives the large message area a height of at least 100dp.
        footerView.findViewById(R.id.ll_footer_large_view).setMinimumHeight(DisplayUtils.dp2px(100));
        footerView.findViewById(R.id.view_divider).setVisibility(View.GONE);
        footerMsgText = (TextView) footerView.findViewById(R.id.tv_footer_msg_text);
        footerLargeMsgText = (TextView) footerView.findViewById(R.id.tv_footer_large_msg_text);
        // Only the small message view is clickable, and onClick has no branch for its id.
        footerMsgView.setOnClickListener(this);
        listView.addFooterView(footerView);

        initInputBar();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootView = findViewById(R.id.activity_feed_detail_root);
        if (rootView != null)
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        bottomInputArea = (LinearLayout) findViewById(R.id.bottom_input_eara);

    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        profileButton = new ImageButton(this);
        profileButton.setImageResource(R.drawable.xhalo_icon_kankan_personal_profile);
        profileButton.setBackgroundResource(R.drawable.xhalo_topbar_btn);
        profileButton.setOnClickListener(new PhoneCheckCallback(this));
        topbar.addRightWidget(profileButton, true);
    }

    /**
     * Wires the text field, emoji and send buttons, and registers the receiver for the
     * video-deleted broadcast that onDestroy unregisters.
     */
    private void initInputBar() {
        // When finishing, none of the input views are looked up and the receiver is not
        // registered.
        if (isFinishing())
            return;
        contentEditText = (PasteEmojiEditText) findViewById(R.id.et_content);
        contentEditText.setOnEditorActionListener(this);
        contentEditText.addTextChangedListener(this);
        contentEditText.setOnFocusChangeListener(new ContactListManager(this));
        contentEditText.setOnClickListener(new RebindConfirmListener(this));
        // Lets MentionUtil apply its key handling to this field using the shared atMentions map.
        MentionUtil.bindMentionKeyHandling(this, contentEditText, atMentions);

        emojiButton = (Button) findViewById(R.id.ib_emoji);
        emojiButton.setOnClickListener(this);

        sendButton = (TextView) findViewById(R.id.ib_send);
        // Send starts disabled; onTextChanged enables it once the field has any text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
        emojiPanel.setEmojiListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
        try {
            // Registration failures are only printed; onDestroy likewise ignores a failed
            // unregister.
            registerReceiver(notifyReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
        // Removes the excess characters just before the cursor. For example, with a limit of 300,
        // a paste that makes 310 characters with the cursor at 250 deletes 240 to 250.
        if (s.length() > maxInputLength) {
            int selectionEnd = contentEditText.getSelectionEnd();
            int delSize = s.length() - maxInputLength;
            s.delete(selectionEnd - delSize, selectionEnd);
            contentEditText.setError(getString(R.string.xhalo_input_limit));
        } else {
            contentEditText.setError(null);
            // A field holding only a newline is emptied, so a bare Enter does not count as input.
            if (TextUtils.equals(s.toString(), "\n"))
                contentEditText.setText("");
        }
    }

    void insertAtMention(int uid, String name) {
        String tip = "@" + name;
        atMentions.put(tip, MentionUtil.buildAtTag(name, uid));

        int selectionStart = contentEditText.getSelectionStart();
        SpannableString ss = new SpannableString(tip);
        ss.setSpan(new MentionSpan(uid, this, null, true, getResources().getColor(
            R.color.xhalo_sharemedia_text_highlight)), 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable inputEditable = contentEditText.getEditableText();
        // A cursor at the end, or no cursor, appends; otherwise the tip goes in at the cursor.
        if (selectionStart < 0 || selectionStart >= inputEditable.length())
            inputEditable.append(ss);
        else
            inputEditable.insert(selectionStart, ss);
        // The space always goes at the end of the text, even when the tip was inserted in the
        // middle.
        inputEditable.append(" ");
        if (!contentEditText.hasFocus())
            contentEditText.requestFocus();
    }

    /**
     * State 0 hides all footer views, 1 shows the spinner, 2 the small message and 3 the large
     * message. hintRes is read only for 2 and 3, and any other state changes nothing.
     */
    void setLoadingState(int state, int hintRes) {
        if (state == 0) {
            loadingView.setVisibility(View.GONE);
            footerMsgView.setVisibility(View.GONE);
            footerLargeMsgView.setVisibility(View.GONE);
        } else if (state == 1) {
            loadingView.setVisibility(View.VISIBLE);
            footerMsgView.setVisibility(View.GONE);
            footerLargeMsgView.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            footerMsgView.setVisibility(View.VISIBLE);
            footerLargeMsgView.setVisibility(View.GONE);
            footerMsgText.setText(hintRes);
        } else if (state == 3) {
            loadingView.setVisibility(View.GONE);
            footerMsgView.setVisibility(View.GONE);
            footerLargeMsgView.setVisibility(View.VISIBLE);
            footerLargeMsgText.setText(hintRes);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_emoji) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                setEmojiPanelVisible(false);
            } else {
                showEmojiPanel();
            }
            // Focus returns to the text field whether the panel was just opened or closed.
            if (!contentEditText.hasFocus())
                contentEditText.requestFocus();
        } else if (id == R.id.ib_at_person) {
            // Request code 100 is the one onActivityResult reads the chosen users from.
            startActivityForResult(new Intent(this, ChooseFollowUserActivity.class), 100);
        } else if (id == R.id.ib_send) {
            // The same length limits are checked again in sendComment.
            if (contentEditText.length() > 0 && contentEditText.length() <= maxInputLength)
                sendComment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LevelLogUtil.debug("MediaShareDetailActivity", "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (playerItemView != null) {
            // Forwarded whatever the request code or result, so the player can handle its own
            // requests.
            playerItemView.handleActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The picker returns the display name in the avatar field, which is why
                    // getNickName supplies the name.
                    ArrayList<MSRecomItemInfo> items = data.getParcelableArrayListExtra("key_choosed_at_users_items");
                    if (items == null || items.size() == 0) {
                        return;
                    }
                    // Each chosen user becomes a mention; a user with an empty name also starts a
                    // lookup through UserInfoCache, and the mention is still inserted at once.
                    for (MSRecomItemInfo info : items) {
                        LevelLogUtil.debug("MediaShareDetailActivity", "info uid: " + info.getUid() + "name:" + info.getNickName());
                        int uid = info.getUid();
                        String name = info.getNickName();
                        if (TextUtils.isEmpty(name)) {
                            UserInfoCache.getInstance().getUserInfo(uid, new UserInfoFetchListener(this));
                        }
                        insertAtMention(uid, name);
                    }
                    break;
                case 101:
                    // Reloads the first page: 20 comments starting after comment id 0.
                    loadComments(0, 20, true);
                    break;
            }
        }
    }

    /**
     * Checks run in this order: empty or whitespace-only text, raw length over the limit, no
     * connection, post not loaded. Each failure except the last shows a toast and sends nothing.
     */
    private void sendComment() {
        String text = NetworkUtil.sanitize(contentEditText.getText().toString());
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            Toast.makeText(this, R.string.xhalo_community_no_input, Toast.LENGTH_SHORT).show();
            return;
        }
        if (contentEditText.getText().length() > maxInputLength) {
            Toast.makeText(this, R.string.xhalo_community_text_length_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(this, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        if (videoPost == null) {
            LevelLogUtil.warn("MediaShareDetailActivity", "sendTextMsg: mVideoItem not ready, skip...");
            return;
        }
        // Drops one leading newline, but only when it is not the whole text.
        if (text.length() > 1 && text.startsWith("\n")) {
            text = text.substring(1);
        }
        // replace tip with full atMention
        if (!TextUtils.isEmpty(text)) {
            // Each "@name" tip becomes its full tag. For example, "@Ann hi" becomes the tag for
            // Ann followed by " hi", and every occurrence of the tip is replaced.
            for (Map.Entry<String, String> entry : atMentions.entrySet()) {
                text = text.replace(entry.getKey(), entry.getValue());
            }
        }

        HashSet<Integer> targets = new HashSet<Integer>();
        // The HashSet keeps each uid once, so mentioning the same user twice counts as one in the
        // report.
        MentionUtil.parseAtUids(text, targets);
        // 加入@点名的 Uid
        ArrayList<Integer> atUids = new ArrayList<Integer>(targets);
        // Type 1 with the parent comment id marks a reply; type 0 with id 0 is a new top-level
        // comment.
        byte type = replyComment == null ? (byte) 0 : (byte) 1;
        long cCommentId = replyComment == null ? 0 : replyComment.comment_id;
        text = MentionUtil.buildReplyComment(text, replyComment);
        final long postId = videoPost.post_id;
        LevelLogUtil.debug("MediaShareDetailActivity", "Send comment : type:" + type + ",commentId:" + cCommentId + "data:" + text + "atUids:" + atUids
            + "postId:" + postId);
        // The loading indicator stays up until resetSendState dismisses it, which this method
        // calls only when publishing throws.
        showLoading(R.string.xhalo_loading);
        try {
            HiidoSDK.getInstance().report(HiidoConstants.uid, "KankanCommentVideo",
                null, null);
            if (atUids != null && atUids.size() > 0) {
                Property extraInfo = new Property();
                extraInfo.putString("count", String.valueOf(atUids.size()));
                HiidoSDK.getInstance().report(HiidoConstants.uid, "KankanAtFriendsInComment",
                    null, extraInfo);
            }
            // The callback gets the post id, parent id and final text.
            VideoCommunityLet.publishComment(type, text, postId, cCommentId, atUids, new CommentPostCallback(this, postId, cCommentId,
                text));
        } catch (YYServiceUnboundException e) {
            Toast.makeText(this, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
            resetSendState();
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(notifyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the time on the page in milliseconds, then zeroes the start time so it is
        // reported only once.
        if (startTimeMillis != 0) {
            long delt = System.currentTimeMillis() - startTimeMillis;
            startTimeMillis = 0;
            Property extraInfo = new Property();
            extraInfo.putString("cost", String.valueOf(delt));
            HiidoSDK.getInstance().report(HiidoConstants.uid, "KankanVideoDetailPageStayTime",
                null, extraInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerItemView != null)
            playerItemView.setPaused(true);
        // Marks that a pause happened, so onResume acts only on a return to the page and not on
        // the first resume.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            if (playerItemView != null && listView != null) {
                int firstVisible = listView.getFirstVisiblePosition();
                // Playback resumes only if the player header is still the first visible row and
                // VideoPlayingView reports playing.
                if (firstVisible == 0 && VideoPlayingView.isPlaying()) {
                    playerItemView.startPlayback();
                }
            }
            paused = false;
        }
    }

    @Override
    public void onCommentClick(VideoCommentItem comment, CommentAdapter.ClickPosition position) {
        LevelLogUtil.debug("MediaShareDetailActivity", "onReply" + position.position);
        // When scrolling is on, the clicked row is placed so its bottom meets the list bottom. For
        // example, a 1000px list and a 120px row put the row's top at 880, and the index is
        // shifted by 1 for the header.
        if (scrollOnReply && position != null) {
            int clickPos = position.position;
            int bottom = listView.getHeight() - position.height;
            listView.setSelectionFromTop(clickPos + 1, bottom); // 1 is for headerview
        } else {
            replyTarget = position;
        }
        setReplyTarget(comment, true);
    }

    /**
     * A null comment only clears replyComment, which turns the next send back into a new comment.
     * A non-null one clears the input and shows the reply hint.
     */
    public void setReplyTarget(VideoCommentItem comment, boolean focusable) {
        replyComment = comment;
        if (comment != null) {
            String name = comment.nick_name;
            // A missing nick name comes from UserInfoCache when cached and is written back into
            // the comment; otherwise the hint is built with a null name.
            if (name == null) {
                UserInfoCache.CachedUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(comment.uid,
                    new ReplyUserInfoCallback(this, comment));
                if (userInfo != null) {
                    name = userInfo.nickName;
                    comment.nick_name = name;
                }
            }
            contentEditText.setText("");
            contentEditText.setHint(getString(R.string.xhalo_community_reply_comment, name));
            contentEditText.requestFocus();
            if (focusable) {
                showSoftInput();
            }
        }
    }

    /**
     * Always hides the emoji panel; when visible is true it also brings up the keyboard in its
     * place.
     */
    void setEmojiPanelVisible(boolean visible) {
        emojiPanel.setVisibility(View.GONE);

        if (visible) {
            showSoftInput();
        }
    }

    private void showEmojiPanel() {
        emojiPanelShown = true;
        emojiPanel.setVisibility(View.VISIBLE);
        // The pager is set up each time the panel opens, and then the keyboard is hidden so only
        // the panel shows.
        emojiPanel.setupPager();
        hideSoftInput();
    }

    private void showSoftInput() {
        inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
    }

    final void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    /**
     * Marks a load in progress, shows the footer spinner and remembers the starting comment id.
     * The callback gets the reload flag and page size.
     */
    void loadComments(long lastCommentId, int count, boolean reload) {
        commentLoading = true;
        loadEnded = false;
        loadFailed = false;
        setLoadingState(1, 0);
        this.lastCommentId = lastCommentId;
        LevelLogUtil.debug("MediaShareDetailActivity", "loadComment last:" + lastCommentId + ", count: " + count + ", reload: " + reload + "post_id:"
            + videoPost.post_id);
        try {
            VideoCommunityLet.getCommentsByVideoPostId(count, videoPost.post_id, lastCommentId, new ContactSyncConfirmListener(this,
                reload, count));
        } catch (YYServiceUnboundException e) {
            loadFailed = true;
            commentLoading = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisible = listView.getLastVisiblePosition();
        // Reacts only when the first visible row changes. Position 0 is the player header:
        // scrolling back to it restarts or resumes playback, and scrolling away pauses the player.
        if (videoPost != null && postLoaded && lastFirstVisible != firstVisibleItem) {
            lastFirstVisible = firstVisibleItem;
            if (firstVisibleItem == 0) {
                if (VideoPlayingView.isPlaying()) {
                    playerItemView.startPlayback();
                } else {
                    playerItemView.setPaused(false);
                }
            } else {
                if (VideoPlayingView.isPlaying()) {
                    playerItemView.setPaused(true);
                }
            }
        }

        // Paging starts when the last visible row is the final one (the footer), the spinner is
        // showing and no load is running. For example, 23 rows (header, 21 comments, footer) with
        // last visible index 22 gives 23, which triggers a load.
        if (videoPost != null && postLoaded && ++lastVisible == totalItemCount && loadingView.getVisibility() == View.VISIBLE
            && !commentLoading) {
            // Continues from the stored lastCommentId with a page of 20.
            loadComments(lastCommentId, 20, false);
        }
    }

    /** Shows the emoji panel, or hides it (the keyboard stays as it is). */
    void showInput(boolean show) {
        if (show) {
            showEmojiPanel();
        } else {
            setEmojiPanelVisible(false);
        }
    }

    /** After a comment was sent (or could not be): the wait ends and "send" follows the text. */
    void resetSendState() {
        // Send follows the field: enabled if any text remains.
        dismissLoading();
        sendButton.setEnabled(contentEditText.length() > 0);
    }

    /**
     * The name of a user mentioned before it was known: the "@" placeholder and its tag now carry
     * the name.
     */
    void onUserInfoFetch(int uid, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Acts only when the bare "@" key holds this uid's empty-name tag, which insertAtMention
        // stores for an empty name; a name for any other uid is ignored.
        String emptyTag = MentionUtil.buildAtTag("", uid);
        if (!emptyTag.equals(atMentions.get("@"))) {
            return;
        }
        atMentions.remove("@");
        atMentions.put("@" + name, MentionUtil.buildAtTag(name, uid));
        Editable text = contentEditText.getEditableText();
        // The name goes right after the last '@' in the text. For example, "hi @ " becomes "hi
        // @Ann " once the name "Ann" arrives.
        int at = text.toString().lastIndexOf('@');
        if (at >= 0) {
            text.insert(at + 1, name);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // The keyboard's send action goes through the same checks in sendComment as the send
            // button, and returning true consumes the event.
            case EditorInfo.IME_ACTION_SEND:
                sendComment();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDeleteClick() {
        // The emoji panel's delete key acts as a backspace key press on the field, so it deletes
        // the same way as typing a backspace.
        contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onExpressionPicked(SpannableString emjStr) {
        int selectionStart = contentEditText.getSelectionStart();
        Editable inputEditable = contentEditText.getEditableText();
        // Same placement rule as insertAtMention: append at the end or with no cursor, otherwise
        // insert at the cursor.
        if (selectionStart < 0 || selectionStart >= inputEditable.length())
            inputEditable.append(emjStr);
        else
            inputEditable.insert(selectionStart, emjStr);
    }
}
