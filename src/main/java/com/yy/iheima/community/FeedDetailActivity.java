/*
 * Shows one feed post with its comment, like and forward lists, and lets the user like, forward or
 * comment on it. The post either comes in the intent or is fetched by id once onYYCreate runs.
 * showFeed builds the header view, refreshPostState updates the like icon, forward button and
 * counts, and the show*Tab methods choose which row list the adapter displays. Each list keeps its
 * own cursor and its loading, ended and failed flags, and loads start from an empty tab, the
 * footer spinner or the footer message. Comment text is kept as a draft keyed by post id and
 * reply-comment id, saved whenever the reply target changes, the input resets or the activity is
 * destroyed.
 */
package com.yy.iheima.community;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.message.view.EmojiPanel;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.model.DraftPost;
import com.yy.iheima.community.model.FeedItemData;
import com.yy.iheima.community.model.FeedItemModel;
import com.yy.iheima.community.model.PostTextUtils;
import com.yy.iheima.community.ui.FeedActionListener;
import com.yy.iheima.community.ui.FeedInfoPanel;
import com.yy.iheima.community.ui.FeedItemAnonymousView;
import com.yy.iheima.community.ui.FeedItemNormalView;
import com.yy.iheima.community.ui.FeedItemProfileView;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.outlets.FeedManager;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.UnreadManager;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FeedDetailActivity extends BaseActivity implements View.OnTouchListener, AbsListView.OnScrollListener,
		TextView.OnEditorActionListener, TextWatcher, View.OnClickListener, EmojiPanel.EmojiListener,
		CommunityUtils.CommentListener {
	private MutilWidgetRightTopbar topbar;

	ListView listView;

	View rootView;
	
	/**
	 * Selects the visible list: 0 is comments, 1 is likes and 2 is forwards. infoPanel numbers its
	 * tabs differently (2, 1 and 3), as refreshInfoPanel shows.
	 */
	int tabType = 0;
	
	private InputMethodManager inputMethodManager;

	SnsFeedItem feedItem;

	/* For Comment list */
	boolean commentsLoading = false;
	/**
	 * Paging position passed as the "last" argument of the next comment fetch. loadComments stores
	 * it before each request, so a retry from the footer or from scrolling asks for the same page
	 * again.
	 */
	long commentCursor = 0;
	/**
	 * Set false at the start of every comment load. The show tab code reads it to choose between
	 * the spinner, an empty-list message or a hidden footer.
	 */
	boolean commentsEnded = false;
	/**
	 * Set when the service is unbound during a comment fetch, so showCommentTab shows the
	 * tap-to-load message instead of a spinner.
	 */
	boolean commentsLoadFailed = false;
	
	/* For Like list */
	boolean likesLoading = false;
	/**
	 * Paging position for likes, kept like commentCursor. Like pages are requested 50 at a time,
	 * not 20.
	 */
	long likeCursor = 0;
	boolean likesEnded = false;
	boolean likesLoadFailed = false;
	
	/* For Forward list */
	boolean forwardsLoading = false;
	/**
	 * Paging position for forwards, kept like commentCursor.
	 */
	long forwardCursor = 0;
	boolean forwardsEnded = false;
	boolean forwardsLoadFailed = false;
	
	boolean emojiShown = false;
	
	/**
	 * Character limit for a comment. initInput lowers it to one below the EditText's own length
	 * filter when that filter is smaller; for example, a filter of 200 gives 199.
	 */
	int maxLength = 300;
	
	/**
	 * Becomes true at the end of onYYCreate. Until then onScroll starts no page loads.
	 */
	private boolean listReady = false;

	private EmojiPanel emojiPanel;
	private View operationPanel;
	private View editPanel;
	
	private TextView likeText;
	
	PasteEmojiEditText commentInput;
	private ViewGroup headerContainer;

	/**
	 * Shared by all three tabs. setItems swaps in commentRows, likeRows or forwardRows, so each
	 * tab keeps its rows while the others are shown.
	 */
	FeedDetailAdapter adapter;
	
	List<SnsLikeItem> likeItems = new ArrayList<SnsLikeItem>();
	List<Object> likeRows = new ArrayList<Object>();
	List<Object> commentRows = new ArrayList<Object>();
	List<Object> forwardRows = new ArrayList<Object>();
	
	private Button sendButton;
	private Button emojiButton;

	private ImageButton moreButton;
	private View footerLoading;
	private View footerMsg;
	private View footerLargeMsg;
	private TextView footerMsgText;
	private TextView footerLargeMsgText;
	/**
	 * Id used by loadFeedById when the intent carried no feed item.
	 */
	long postId;
	private BroadcastReceiver receiver;

	boolean fromMaskList = false; // 是从蒙纱消息列表跳转过来的。
	/**
	 * Read from the intent. When set, handleIntent forces the comment tab whatever key_tab says.
	 */
	boolean openCommentOnStart = false;
	boolean commentModeActive = false;
	boolean pendingScroll = false;
	/**
	 * The comment being replied to, or null for a top-level comment. It is part of the draft key,
	 * and sendComment uses it to pick the comment type and the reply target.
	 */
	SnsCommentItem replyComment;
	DraftPost draft;
	/**
	 * Position and y offset of the comment row last tapped, kept by onCommentReply when it does
	 * not scroll right away.
	 */
	CommunityUtils.CommentCallback commentClickInfo;

	FeedInfoPanel infoPanel;

	public int myUid;
	public String accountName;
	public String accountAvatar;

	ActionSheetDialog loadingDialog;

	private View forwardView;
	private View feedView;

	boolean startedFromFeedList = false;
	
	/**
	 * Registered on rootView in onCreate and removed in onDestroy.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FeedDetailLayoutListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_feed_detail);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		rootView = findViewById(R.id.activity_feed_detail_root);
		// Removing the layout listener in onDestroy is guarded by the same null check, so
		// registration and removal stay paired.
		if (rootView != null)
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					layoutListener);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle("\u8be6\u60c5");
		topbar.setOnClickListener(this);

		operationPanel = findViewById(R.id.ll_operation_pannel);
		editPanel = findViewById(R.id.ll_edit_panel);
		listView = (ListView) findViewById(R.id.lv_content_list);
		likeText = (TextView) findViewById(R.id.tv_like_action);

		// The footer holds three mutually exclusive parts: a loading spinner, a small tappable
		// message and a large message. setFooterState switches between them.
		View footer = View.inflate(this,
				R.layout.layout_community_list_footer_detail, null);
		footerLoading = footer.findViewById(R.id.ll_footer_loading);
		footerMsg = footer.findViewById(R.id.ll_footer_msg);
		footerLargeMsg = footer.findViewById(R.id.ll_footer_large_msg);
		footerMsgText = (TextView) footer.findViewById(R.id.tv_footer_msg_text);
		footerLargeMsgText = (TextView) footer.findViewById(R.id.tv_footer_large_msg_text);
		// Tapping the small message retries the current tab's load from its saved cursor; see
		// onClick.
		footerMsg.setOnClickListener(this);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addFooterView(footer);

		findViewById(R.id.ll_btn_forward).setOnClickListener(this);
		findViewById(R.id.ll_btn_like).setOnClickListener(this);
		findViewById(R.id.ll_btn_comment).setOnClickListener(this);
		
		forwardView = findViewById(R.id.ll_btn_forward);

		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		// An empty FrameLayout serves as the fixed list header. showFeed swaps its child views so
		// the header never has to be added to the list again.
		headerContainer = new FrameLayout(this);
		listView.addHeaderView(headerContainer);
		listView.setOnScrollListener(this);
		listView.setOnTouchListener(this);
		adapter = new FeedDetailAdapter(this);
		adapter.commentListener = this;
		listView.setAdapter(adapter);

		moreButton = new ImageButton(this);
		moreButton.setImageResource(R.drawable.btn_more_normal);
		moreButton.setBackgroundResource(R.color.transparent);
		moreButton.setOnClickListener(new MoreButtonClickListener(this));
		topbar.addRightView(moreButton, true);

		initInput();

		// No feed is known yet, so this hides both bottom panels. refreshPostState calls it again
		// once a post is shown.
		switchBottomPanel(true);
		handleIntent(getIntent());
		
		// Receives post-changed and post-deleted broadcasts for as long as the activity lives.
		// onDestroy unregisters it.
		receiver = new PostChangedReceiver(this);
		
		IntentFilter filter = new IntentFilter(
				"com.yy.yymeet.action.NOTIFY_SNS_POST_INFO_CHANGED");
		filter.addAction("com.yy.yymeet.action.NOTIFY_SNS_POST_DELETED");
		registerReceiver(receiver, filter);
	}

	/**
	 * Reads the launch options. A feed item in the extras is shown at once; otherwise only postId
	 * is stored, and onYYCreate fetches the post with loadFeedById.
	 */
	private void handleIntent(final Intent intent) {
		if (intent == null) {
			return;
		}

		openCommentOnStart = intent.getBooleanExtra("key_post_to_comment", false);
		
		if (openCommentOnStart) {
			tabType = 0;
		} else {
			tabType = intent.getIntExtra("key_tab", 0);
		}

		fromMaskList = intent.getBooleanExtra("key_from_mask_list", false);
		startedFromFeedList = intent.getBooleanExtra("start_from_feedlist",
				false);
		// Only a launch from the feed list carries a timestamp, which is passed to
		// UnreadManager.getFeedAtTime.
		if (startedFromFeedList) {
			long timeStamp = intent.getLongExtra("time_stamp", 0L);
			loadFeedAtTime(timeStamp);
		}
		SnsFeedItem snsFeedItem = (SnsFeedItem) intent.getParcelableExtra("feed_item");
		if (snsFeedItem != null) {
			showFeed(snsFeedItem);
		} else {
			postId = intent.getLongExtra("post_id", 0L);
		}

	}

	private void loadFeedAtTime(long timeStamp) {

		// If the service is unbound the exception is only logged and no feed is requested.
		try {
			UnreadManager.getFeedAtTime(timeStamp, new FeedAtTimeCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the draft for the current post and reply target on a background task. LoadDraftTask
	 * then replaces the input text, so any typed but unsaved text is lost.
	 */
	public void loadDraft() {
		LoadDraftTask loadDraftTask = new LoadDraftTask();
		loadDraftTask.execute(new Void[0]);
	}
	
	/**
	 * A nonzero likeIdByGetter means the viewer has liked the post, so the enabled like icon is
	 * shown; zero gives the plain icon.
	 */
	void refreshPostState(SnsPostItem mainPost) {
		if (mainPost.likeIdByGetter == 0L) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_community_like);
			likeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_community_like_enabled_s);
			likeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		
		
		boolean showForward = true;
		// The forward button is hidden when the forwarded original is deleted or the post forbids
		// forwarding; otherwise it stays visible.
		if (feedItem != null && feedItem.isFowardDeleted == 1 ) {
			showForward = false;
		} else if (mainPost.isAllowForward == 0) {
			showForward = false;
		} else {
			showForward = true;
		}
		
		// Counts and post time are pushed into the header's info panel, which exists only after
		// showFeed has built a header.
		if (infoPanel != null) {
			infoPanel.bindInfo(mainPost.postTime, mainPost.likeCount,
					mainPost.forwardCount, mainPost.commentCount, false, true);
		}
		
		if (showForward) {
			forwardView.setVisibility(View.VISIBLE);
		} else {
			forwardView.setVisibility(View.GONE);
		}
		
		switchBottomPanel(true);
	}

	/**
	 * Rebinds the existing header view with fresh data. Each header class takes its own model
	 * type, so the branch must match the class showFeed created.
	 */
	void bindFeedItem(SnsFeedItem item) {

		if (feedView instanceof FeedItemAnonymousView) {
			FeedItemModel draft = new FeedItemModel();
			draft.fromFeedItem(item);
			((FeedItemAnonymousView) feedView).bindFeed(draft, 0);
		} else if (feedView instanceof FeedItemProfileView) {
			FeedItemData data = new FeedItemData();
			data.fillFrom(item);
			((FeedItemProfileView) feedView).bindFeed(data, 0);
		} else if (feedView instanceof FeedItemNormalView) {
			FeedItemData data = new FeedItemData();
			data.fillFrom(item);
			((FeedItemNormalView) feedView).bindFeed(data, 0);
		}
	}

	/**
	 * The header kind follows the post. Anonymous posts use FeedItemAnonymousView with a
	 * FeedItemModel. Real-name posts of type 3 or 4, or type 5 with a non-empty profile, use
	 * FeedItemProfileView. Every other post uses FeedItemNormalView. Each header is bound through
	 * FeedItemData.
	 */
	void showFeed(SnsFeedItem item) {
		feedItem = item;
		// feedItem is stored before this check, so a later null test on feedItem.mainPost still
		// sees the rejected item.
		if (feedItem == null || feedItem.mainPost == null) {
			return;
		}

		// Clears the previous header so that calling showFeed again, for example after a fetch by
		// id, replaces it rather than stacking a second one.
		headerContainer.removeAllViews();
		RelativeLayout container = (RelativeLayout) View.inflate(this,
				R.layout.layout_feed_detail_header_wrapper, null);

		if (feedItem.mainPost.isAnonymous == 1) {
			// Tells the adapter to render rows in anonymous form.
			adapter.isAnonymous = true;

			FeedItemModel draft = new FeedItemModel();
			draft.fromFeedItem(feedItem);
			FeedItemAnonymousView anonFeedView = new FeedItemAnonymousView(this);
			anonFeedView.setIsDetail(true);
			anonFeedView.actionListener = detailCallback;
			// infoPanel is looked up inside each header so that tab selection and counts go to the
			// panel actually on screen.
			infoPanel = (FeedInfoPanel) anonFeedView
					.findViewById(R.id.fip_feed_info_panel);
			anonFeedView.bindFeed(draft, 0);
			container.addView(anonFeedView);
			commentInput.setHint("\u533f\u540d\u8bc4\u8bba");
			
			anonFeedView.setOnClickListener(new AnonymousFeedClickListener(this));

			feedView = anonFeedView;
			
			HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "CommEnterAnonymousDetail", null);
		} else {
			FeedItemData data = new FeedItemData();
			data.fillFrom(feedItem);
			if ((data.post != null && (data.post.postType == 3 || data.post.postType == 4)) || 
					(data.post.postType == 5 && !TextUtils.isEmpty(data.post.profile))) {
				FeedItemProfileView profileFeedView = new FeedItemProfileView(
						this);
				profileFeedView.setIsDetail(true);
				profileFeedView.listener = detailCallback;
				profileFeedView.setOnClickListener(new ProfileFeedClickListener(this));
				infoPanel = (FeedInfoPanel) profileFeedView
						.findViewById(R.id.fip_feed_info_panel);
				profileFeedView.bindFeed(data, 0);
				container.addView(profileFeedView);

				feedView = profileFeedView;
			} else {
				FeedItemNormalView normalFeedView = new FeedItemNormalView(this);
				normalFeedView.setIsDetail(true);
				normalFeedView.listener = detailCallback;
				normalFeedView.setOnClickListener(new NormalFeedClickListener(this));
				infoPanel = (FeedInfoPanel) normalFeedView
						.findViewById(R.id.fip_feed_info_panel);
				normalFeedView.bindFeed(data, 0);
				container.addView(normalFeedView);
				feedView = normalFeedView;
			}
			HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "CommEnterRealnameDetail", null);
		}

		headerContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Runs after infoPanel is set so the counts and the forward button reflect this post.
		refreshPostState(feedItem.mainPost);

		adapter.mainPost = feedItem.mainPost;
		adapter.notifyDataSetChanged();
		
		// Passes the post to CommunityUtils.notifyPostChanged with no comment, like or forward
		// attached.
		CommunityUtils.notifyPostChanged(feedItem.mainPost, null, null, null, null, null);
	}
	
	/**
	 * saveDraft must run before the text is cleared, because it reads the current input and
	 * replyComment. Clearing first would make it see empty text and delete the stored draft.
	 */
	final void resetCommentInput() {
		saveDraft();

		commentInput.setText("");
		if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isAnonymous == 1) {
			commentInput.setHint(R.string.community_anonymous_comment);
		} else {
			commentInput.setHint("");
		}
		replyComment = null;
		switchBottomPanel(true);
		hideSoftInput();
		hideEmojiPanel(false);
	}

	/**
	 * Starts one page fetch of comments from cursor "last". The flags are reset before the request
	 * and the footer spinner appears only if the comment tab is showing. LoadCommentsCallback
	 * receives noOrderBy and count for handling the result.
	 */
	private void loadComments(long last, int count, boolean noOrderBy) {
		if (feedItem == null || feedItem.mainPost == null) {
			return;
		}

		commentsLoading = true;
		commentsEnded = false;
		commentsLoadFailed = false;
		// Footer updates are limited to the visible tab so a background load for another list
		// cannot change the footer.
		if (tabType == 0) {
			setFooterState(1, 0);
		}
		
		commentCursor = last;

		AppLog.info("FeedDetailActivity", "loadComment last:" + last + ", count: " + count
				+ ", reload: " + noOrderBy);
		try {
			FeedManager.fetchComments(
					feedItem.mainPost.id,
					last, count, false, new LoadCommentsCallback(this, noOrderBy, count));
		} catch (YYServiceUnboundException e) {
			// An unbound service ends the load at once: the flags record the failure and the
			// footer offers a manual retry.
			if (tabType == 0) {
				showTapToLoad();
			}
			commentsLoadFailed = true;
			commentsLoading = false;
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loadComments for likes. The callback is given the start cursor rather than
	 * noOrderBy.
	 */
	private void loadLikes(long last, int count, boolean noOrderBy) {
		if (feedItem == null || feedItem.mainPost == null) {
			return;
		}

		likesLoading = true;
		likesEnded = false;
		likesLoadFailed = false;
		if (tabType == 1) {
			setFooterState(1, 0);
		}
		
		likeCursor = last;

		try {
			FeedManager.fetchLikes(feedItem.mainPost.id, last,
					count, false,
					new LoadLikesCallback(this, last, count));
		} catch (YYServiceUnboundException e) {
			if (tabType == 1) {
				showTapToLoad();
			}
			likesLoadFailed = true;
			likesLoading = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as loadComments for forwards, shown on tab 2.
	 */
	private void loadForwards(long last, int count, boolean noOrderBy) {
		if (feedItem == null || feedItem.mainPost == null) {
			return;
		}

		forwardsLoading = true;
		forwardsEnded = false;
		forwardsLoadFailed = false;
		if (tabType == 2) {
			setFooterState(1, 0);
		}
		forwardCursor = last;

		try {
			FeedManager.fetchForwards(feedItem.mainPost.id, last,
					count, false,
					new LoadForwardsCallback(this, noOrderBy, count));
		} catch (YYServiceUnboundException e) {
			if (tabType == 2) {
				showTapToLoad();
			}
			forwardsLoadFailed = true;
			forwardsLoading = false;
			e.printStackTrace();
		}
	}

	final void showTapToLoad() {
		footerLoading.setVisibility(View.GONE);
		footerLargeMsg.setVisibility(View.GONE);
		footerMsg.setVisibility(View.VISIBLE);
		footerMsgText.setText(R.string.community_tap_to_load);
	}

	/**
	 * state 0 hides the whole footer, 1 shows the spinner, 2 shows the small message msgRes and 3
	 * shows the large message msgRes. Any other state leaves the footer unchanged.
	 */
	final void setFooterState(int state, int msgRes) {
		if (state == 0) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (state == 1) {
			footerLoading.setVisibility(View.VISIBLE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (state == 2) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.VISIBLE);
			footerLargeMsg.setVisibility(View.GONE);
			footerMsgText.setText(msgRes);
		} else if (state == 3) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerLargeMsgText.setText(msgRes);
		}
	}

	/**
	 * Maps tabType to the info panel's own tab index: comments 0 to 2, likes 1 to 1, forwards 2 to
	 * 3.
	 */
	private void refreshInfoPanel() {
		if (infoPanel == null) {
			return;
		} 
		
		if (tabType == 0) {
			infoPanel.selectTab(2, false);
		} else if (tabType == 2) {
			infoPanel.selectTab(3, false);
		} else if (tabType == 1) {
			infoPanel.selectTab(1, false);
		}
	}
	
	/**
	 * Switches the list to comments and picks the footer. An empty list that has not ended starts
	 * the first page from cursor 0 with 20 items, or shows the spinner if a load is already
	 * running. After that, failure gives tap-to-load, an ended empty list gives the no-comment
	 * message and an ended non-empty list hides the footer.
	 */
	final void showCommentTab() {
		if (infoPanel == null) {
			return;
		}
		tabType = 0;
		adapter.setItems(commentRows);
		adapter.notifyDataSetChanged();
		infoPanel.selectTab(2, false);

		if (commentRows.size() == 0 && !commentsEnded) {
			if (!commentsLoading) {
				loadComments(0L, 20, false);
			} else {
				setFooterState(1, 0);
			}
		} else if (commentsLoadFailed) {
			setFooterState(2, R.string.community_tap_to_load);
		} else if (commentsEnded) {
			if (commentRows.size() == 0) {
				setFooterState(3, R.string.community_no_comment_record);
			} else {
				setFooterState(0, 0);
			}
		} else {
			setFooterState(1, 0);
		}
	}

	/**
	 * Same decision as showCommentTab for likes, with 50 rows per page. Anonymous posts never load
	 * likes and show a fixed large message instead. infoPanel must already be set by showFeed.
	 */
	final void showLikeTab() {
		tabType = 1;
		infoPanel.selectTab(1, false);
		if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isAnonymous == 1) {
			setFooterState(3, R.string.community_like_anonymous);
		} else if (likeRows.size() == 0 && !likesEnded) {
			if (!likesLoading) {
				loadLikes(0L, 50, false);
			} else {
				setFooterState(1, 0);
			}
		} else if (likesLoadFailed) {
			setFooterState(2, R.string.community_tap_to_load);
		} else if (likesEnded) {
			if (likeRows.size() == 0) {
				setFooterState(3, R.string.community_no_like_record);
			} else {
				setFooterState(0, 0);
			}
		} else {
			setFooterState(1, 0);
		}
		adapter.setItems(likeRows);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Same decision as showCommentTab for forwards. When the post forbids forwarding, only the
	 * large not-allowed message is shown and nothing is loaded.
	 */
	final void showForwardTab() {
		tabType = 2;
		infoPanel.selectTab(3, false);
		if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isAllowForward == 0) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerLargeMsgText.setText(R.string.community_not_allow_forward);
		}  else if (forwardRows.size() == 0 && !forwardsEnded) {
			if (!forwardsLoading) {
				loadForwards(0L, 20, false);
			} else {
				setFooterState(1, 0);
			}
		} else if (forwardsLoadFailed) {
			setFooterState(2, R.string.community_tap_to_load);
		} else if (forwardsEnded) {
			if (forwardRows.size() == 0) {
				setFooterState(3, R.string.community_no_forward_record);
			} else {
				setFooterState(0, 0);
			}
		} else {
			setFooterState(1, 0);
		}
		adapter.setItems(forwardRows);
		adapter.notifyDataSetChanged();
	}

	/**
	 * true shows the like, comment and forward bar, and false shows the comment editor and loads
	 * its draft. Posts that are missing or not supported hide both.
	 */
	void switchBottomPanel(boolean showOperation) {
		boolean isSupported = false;
		if (feedItem != null && feedItem.mainPost != null
				&& feedItem.mainPost.isSupported()) {
			isSupported = true;
		}
		if (isSupported) {
			if (showOperation) {
				operationPanel.setVisibility(View.VISIBLE);
				editPanel.setVisibility(View.GONE);
			} else {
				operationPanel.setVisibility(View.GONE);
				editPanel.setVisibility(View.VISIBLE);
				loadDraft();
			}
		} else {
			operationPanel.setVisibility(View.GONE);
			editPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The flag says whether to raise the soft keyboard after the emoji panel closes, so the user
	 * can keep typing.
	 */
	final void hideEmojiPanel(boolean show) {
		emojiPanel.setVisibility(View.GONE);
		if (show) {
			showSoftInput();
		}
	}

	/**
	 * The keyboard is hidden so it does not cover the emoji panel that replaces it.
	 */
	private void showEmojiPanel() {
		emojiShown = true;
		emojiPanel.setVisibility(View.VISIBLE);
		emojiPanel.loadEmojis(false);

		hideSoftInput();
	}

	void showSoftInput() {
		inputMethodManager.showSoftInput(commentInput,
				InputMethodManager.SHOW_FORCED);
	}

	final void hideSoftInput() {
		inputMethodManager.hideSoftInputFromWindow(
				commentInput.getWindowToken(), 0);
	}

	/**
	 * Reads the private mMax field of the platform LengthFilter through reflection. It returns 0
	 * when there is no such filter or when reflection fails. If several length filters are set,
	 * the last one read wins.
	 */
	private int getInputMaxLength(EditText editText) {
		int maxLength = 0;
		try {
			InputFilter[] inputFilters = editText.getFilters();
			for (InputFilter inputFilter : inputFilters) {
				Class<?> FilterClass = inputFilter.getClass();
				if (FilterClass.getName().equals("android.text.InputFilter$LengthFilter")) {
					Field[] ff = FilterClass.getDeclaredFields();
					for (Field field : ff) {
						if (field.getName().equals("mMax")) {
							field.setAccessible(true);
							maxLength = (Integer) field.get(inputFilter);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maxLength;
	}

	private void initInput() {
		if (isFinishing()) {
			return;
		}
		commentInput = (PasteEmojiEditText) findViewById(R.id.et_content);
		commentInput.setOnEditorActionListener(this);
		commentInput.addTextChangedListener(this);
		commentInput
				.setOnFocusChangeListener(new CommentFocusChangeListener(this));
		commentInput.setOnClickListener(new CommentInputClickListener(this));
		commentInput.setOnKeyListener(new CommentKeyListener(this));

		// A result of 0 means no filter was found, and maxLength stays at 300.
		final int max = getInputMaxLength(commentInput);
		if (max > 0 && maxLength > max) {
			maxLength = max - 1;
		}

		emojiButton = (Button) findViewById(R.id.ib_emoji);
		emojiButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.ib_send);
		sendButton.setBackgroundResource(R.drawable.btn_send_msg);
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);

		emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
		emojiPanel.setEmojiListener(this);
	}

	/**
	 * Reads the account details, then either opens the tab chosen by the intent for an already
	 * known feed or fetches the post by id. Lists are only loaded from here on, because listReady
	 * becomes true at the end.
	 */
	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		try {
			myUid = YYServiceHelper.getMyUid();
			accountName = YYServiceHelper.getAccountName();
			accountAvatar = YYServiceHelper.getAccountAvatar();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		if (feedItem != null) {
			if (tabType == 2) {
				showForwardTab();
			} else if (tabType == 1) {
				showLikeTab();
			} else {
				showCommentTab();
			}
		} else {
			loadFeedById();
		}
		
		listReady = true;
	}

	/**
	 * Fetches only this post's id; LoadFeedByIdCallback handles the result.
	 */
	private void loadFeedById() {
		long[] postIds = { postId };
		try {
			FeedManager.getPosts(postIds,
					new LoadFeedByIdCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends a delete key press to the input so the emoji backspace removes one character or span
	 * at the cursor, like the real key.
	 */
	@Override
	public void onBackspaceClick() {
		commentInput.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the emoji panel first, then the comment editor, where it clears the reply
		// target and restores the operation bar. Only when neither is open does the default
		// behaviour run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				hideEmojiPanel(false);
				return true;
			} else if (editPanel.getVisibility() == View.VISIBLE) {
				startReply(null, false);
				switchBottomPanel(true);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEmojiSelected(SpannableString str) {

		// Inserts at the caret. If the caret is unset (negative) or at the end, the text is
		// appended, which gives the same result at the end.
		int start = commentInput.getSelectionStart();
		Editable text = commentInput.getEditableText();

		if (start < 0 || start >= text.length()) {
			text.append(str);
		} else {
			text.insert(start, str);
		}

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Text over the limit is only marked with an error. sendComment and the send button still
		// check the length before sending.
		if (editable.length() > maxLength) {
			commentInput.setError(getString(R.string.input_limit));
		} else {
			commentInput.setError(null);
			// Input that is a single newline is cleared so a lone line break never counts as
			// content.
			if (TextUtils.equals(editable.toString(), "\n")) {
				commentInput.setText("");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The send button is enabled only when the input is not empty, whitespace included.
		if (TextUtils.isEmpty(s)) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
			
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			sendComment();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Checks run in order: non-blank normalized text, raw length within maxLength, network, a
	 * loaded post, and a supported post. Each failure shows a toast or returns quietly. A progress
	 * indicator is shown before the request and hidden only when the service call throws.
	 */
	private void sendComment() {
		String commentText = commentInput.getText().toString();
		commentText = StringUtils.normalize(commentText);
		if (TextUtils.isEmpty(commentText)
				|| TextUtils.isEmpty(commentText.trim())) {
			Toast.makeText(this, R.string.community_no_input,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (commentInput.getText().length() > maxLength) {
			Toast.makeText(this, R.string.community_text_length_limit,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!NetworkState.isAvailable()) {
			Toast.makeText(this, R.string.community_no_network,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (feedItem == null || feedItem.mainPost == null) {
			AppLog.warn("FeedDetailActivity",
					"sendTextMsg: mFeedItem not ready, skip...");
			return;
		}

		if (!feedItem.mainPost.isSupported()) {
			return;
		}
		// Drops a single leading newline, but only when more text follows; a lone "\n" stays as it
		// is.
		if (commentText.length() > 1 && commentText.startsWith("\n")) {
			commentText = commentText.substring(1);
		}

		// Type 1 marks a reply to replyComment and type 0 a top-level comment.
		byte type = 0;
		if (replyComment != null) {
			type = 1;
		}

		byte isAnonymous = feedItem.mainPost.isAnonymous;

        // Holds the reply target's comment id, or 0 for a top-level comment.
        long replyCommentUid = ((replyComment != null) ? replyComment.id : 0L);

		// Formatting depends on the reply target and on whether the post is anonymous.
		String text = PostTextUtils.formatComment(commentText, replyComment, isAnonymous == 1);
		showProgress(R.string.loading);
		
		try {
			FeedManager.sendComment(type, isAnonymous, text,
					feedItem.mainPost.id, replyCommentUid,
					new SendCommentCallback(this, text));
			if (isAnonymous == 1) {
				HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "CommCommentAnonymous", null);
			} else {
				HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "CommCommentRealname", null);
			}
		} catch (YYServiceUnboundException e) {
			Toast.makeText(this, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
			hideProgress();
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the local count, the header, listeners and the list in step after a deletion. If the
	 * comment tab becomes empty, the no-comment message replaces the footer.
	 */
	public void onCommentDeleted(SnsCommentItem item) {
		feedItem.mainPost.commentCount--;
		refreshPostState(feedItem.mainPost);
		CommunityUtils.notifyPostChanged(feedItem.mainPost, null, item, null, null, null);

		commentRows.remove(item);
		if (tabType == 0 && commentRows.size() == 0) {
			setFooterState(3, R.string.community_no_comment_record);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_topbar:
			resetCommentInput();
			break;
        // Forwarding opens PublishActivity with the whole feed item, unless the post forbids
        // forwarding (alert) or has failed verification (FeedForbidDialog).
        case R.id.ll_btn_forward:
            if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isSupported()) {
            	if (feedItem.mainPost.isAllowForward == 0) {
            		showAlert(R.string.community_fwd_disable,
            				R.string.community_fwd_not_allow, (android.view.View.OnClickListener)null);
            	} else if(feedItem.mainPost.isVerifyFail()){
            		 FeedForbidDialog dialogFragment=new FeedForbidDialog();
            		 dialogFragment.show(getSupportFragmentManager(), "FeedForbidDialog");
            		 break;
            		
            	} else {
	                Intent intent = new Intent(this, PublishActivity.class);
	                intent.putExtra("forward_item", feedItem);
	                startActivity(intent);
            	}
            }
            break; 
		// Opens the editor and the comment tab. While comments have not ended, the next page is
		// requested from commentCursor before the tab is shown.
		case R.id.ll_btn_comment:
			if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isSupported()) {
				switchBottomPanel(false);
				
				if (commentsEnded) {
					commentModeActive = true;
					showCommentTab();
				} else {
					commentModeActive = true;
					loadComments(commentCursor, 20, false);
					showCommentTab();
				}
				
				commentInput.requestFocus();
				showSoftInput();
			}
			break;
		case R.id.ll_btn_like:
			toggleLike();
			break;
		case R.id.ib_emoji:
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				hideEmojiPanel(false);
			} else {
				showEmojiPanel();
			}
			// Focus is moved to the input so emoji inserts and the keyboard go there.
			if (!commentInput.hasFocus()) {
				commentInput.requestFocus();
			}
			break;
		case R.id.ib_send:
			// Sends only when the length is between 1 and maxLength; otherwise the tap is ignored.
			if (commentInput.length() > 0
					&& commentInput.length() <= maxLength) {
				sendComment();
			}
			break;
		// Retries only the visible tab's list, and only if that list is not already loading.
		case R.id.ll_footer_msg:
			if (tabType == 0 && !commentsLoading) {
				loadComments(commentCursor, 20, false);
			}
			if (tabType == 1 && !likesLoading) {
				loadLikes(likeCursor, 50, false);
			}
			if (tabType == 2 && !forwardsLoading) {
				loadForwards(forwardCursor, 20, false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Time in milliseconds of the last accepted like or unlike request, used to throttle
	 * toggleLike.
	 */
	long lastLikeTime = 0;

	/**
	 * 点赞 / 取消点赞
	 */
	private void toggleLike() {
		if (feedItem == null || feedItem.mainPost == null) {
			return;
		}

		if (!feedItem.mainPost.isSupported()) {
			return;
		}
		
		// On an anonymous post the author cannot undo a like. If the uid lookup fails, uid stays 0
		// and the toggle goes on.
		if (feedItem.mainPost.likeIdByGetter != 0L && feedItem.mainPost.isAnonymous == 1) {
			int uid = 0;
			try {
				uid = YYServiceHelper.getMyUid();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			if (uid == feedItem.mainPost.uid) {
				Toast.makeText(this, R.string.community_cannot_my_anonymous_like_message, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (!NetworkState.isAvailable()) {
			Toast.makeText(this, R.string.community_no_network,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		long now = System.currentTimeMillis();
		// 3 * 50 * 100 is 15000 ms, so a second toggle within 15 seconds of the last accepted one
		// is dropped.
		if (Math.abs(now - lastLikeTime) < 3 * 50 * 100) {
			return;
		}
		lastLikeTime = now;

		// A stored like id means the post is liked, so it is removed by that id; otherwise a like
		// is added to the post.
		if (feedItem.mainPost.likeIdByGetter != 0L) {
			try {
				FeedManager.removeLike(
						(byte) 2, feedItem.mainPost.likeIdByGetter, new UnlikeCallback(this));
			} catch (YYServiceUnboundException e) {
				// After a failure the timestamp is moved back so the next try waits only 1 second:
				// the next call at now' passes when now' minus (t minus 14000) reaches 15000, that
				// is, once now' minus t is at least 1000.
				lastLikeTime = System.currentTimeMillis() - 3 * 50 * 100 + 1000;
				Toast.makeText(this, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			byte isAnonymous = feedItem.mainPost.isAnonymous;
			
			try {
				FeedManager.addLike((byte) 0, isAnonymous,
						(byte) 1, feedItem.mainPost.id, 0L,
						new LikeCallback(this));
				
				if (isAnonymous == 1) {
					HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "CommLikeAnonymousPost", null);
				} else {
					HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "CommLikeRealnamePost", null);
				}
			} catch (YYServiceUnboundException e) {
				lastLikeTime = System.currentTimeMillis() - 3 * 50 * 100 + 1000;
				Toast.makeText(this, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the list while the editor is open saves the draft and closes the editor.
		// Returning false lets the list still handle the touch and scroll.
		if (editPanel.getVisibility() == View.VISIBLE) {
			resetCommentInput();
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// The list has reached its end when the position after the last visible one equals the
		// total row count, which includes the header and footer rows.
		int last = listView.getLastVisiblePosition();
		// A page is loaded only while the spinner footer is visible, so an ended or failed list
		// does not load again by scrolling.
		if (listReady && ++last == total
				&& footerLoading.getVisibility() == View.VISIBLE) {
			if (tabType == 0 && !commentsLoading) {
				loadComments(commentCursor, 20, false);
			}
			if (tabType == 1 && !likesLoading) {
				loadLikes(likeCursor, 50, false);
			}
			if (tabType == 2 && !forwardsLoading) {
				loadForwards(forwardCursor, 20, false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onCommentReply(SnsCommentItem comment, CommunityUtils.CommentCallback info) {
		// When pendingScroll is set and row info exists, the list scrolls so the tapped row sits
		// at height minus info.y from the top. The +1 accounts for the header view. Otherwise the
		// info is kept in commentClickInfo.
		if (pendingScroll && info != null) {
			final int offset = listView.getHeight() - info.y;
			listView.setSelectionFromTop(info.position + 1, offset);
		} else {
			commentClickInfo = info;
		}
		
		// Tapping the comment that is already the target just closes the emoji panel and raises
		// the keyboard. A different comment, or null, starts a new reply.
		if (comment == replyComment) {
			if (comment != null) {
				hideEmojiPanel(true);
			}
		} else {
			startReply(comment, true);
		}
	}

	/**
	 * The draft is saved under the old target before replyComment changes, since drafts are keyed
	 * by post id and comment id.
	 */
	public void startReply(SnsCommentItem comment, boolean showSoftInput) {
		saveDraft();

		replyComment = comment;
		if (comment != null) {
			String commentUserName = (comment.name == null ? ""
					: comment.name);
			// A display name from CommunityUserManager takes priority over the name carried in the
			// comment, which is itself replaced by an empty string when null.
			String displayName = CommunityUserManager.getInstance().getDisplayName(
					comment.uid, null);
			if (!TextUtils.isEmpty(displayName)) {
				commentUserName = displayName;
			}
			commentInput.setText("");
			
			// On anonymous posts the hint names the target's floor number instead of the user. A
			// floor of 0 or less gets an empty hint.
			if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isAnonymous == 1) {
				if (comment.floor > 0) {
					commentInput.setHint(getString(R.string.community_reply_comment_anonymous,
							String.valueOf(comment.floor)));
				} else {
					commentInput.setHint("");
				}
			} else {
				commentInput.setHint(getString(R.string.community_reply_comment,
						commentUserName));
			}
			commentInput.requestFocus();
			if (showSoftInput)
				showSoftInput();

			// Opening the editor here also loads the draft for the new reply target.
			switchBottomPanel(false);
		} else {
			if (feedItem != null && feedItem.mainPost != null && feedItem.mainPost.isAnonymous == 1) {
				commentInput.setHint(R.string.community_anonymous_comment);
			} else {
				commentInput.setHint("");
			}
			
			if (showSoftInput) {
				showSoftInput();
			}
			
			// With no reply target, the top-level comment draft is loaded into the input.
			loadDraft();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		// The draft is saved before teardown, while commentInput and replyComment still hold the
		// last values.
		saveDraft();

		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		
		// The JELLY_BEAN branch uses removeOnGlobalLayoutListener. Older versions only offer
		// removeGlobalOnLayoutListener.
		if (rootView != null)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(
						layoutListener);
			} else {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(
						layoutListener);
			}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// Rebinds the header and tab highlight on resume so changes made on other screens appear.
		if(feedItem != null && feedView != null) {
			bindFeedItem(feedItem);
			refreshInfoPanel();
		}

		super.onResume();
	}

	class LoadDraftTask extends AsyncTask<Void, Integer, DraftPost> {

		@Override
		protected DraftPost doInBackground(Void... params) {
			// The draft is looked up by post id, or 0 without a feed, and by reply-comment id, or
			// 0 for a top-level comment.
			DraftPost draftPost = PostTextUtils.loadDraft(
					FeedDetailActivity.this, feedItem != null ? feedItem.mainPost.id : 0L,
							replyComment != null ? replyComment.id : 0L, 10);
			return draftPost;
		}

		@Override
		protected void onPostExecute(DraftPost df) {
			FeedDetailActivity context = FeedDetailActivity.this;
			if (df != null && context != null) {
				// Stored text is formatted back into a span so emoji show again, and the caret is
				// placed at the end.
				SpannableString content = FeedTextUtils.formatContent(context, df.content, null);
				commentInput.setText(content);
				commentInput.setSelection(commentInput.getText()
						.length());
			} else {
				commentInput.setText("");
			}
			
			draft = df;
			
			super.onPostExecute(df);
		}

		@Override
		protected String getTaskName() {
			return "CommentEditView#LoadDraftTask";
		}
	}

	public void clearDraft() {
		HandlerUtil.getBackgroundHandler().post(new ClearDraftRunnable(this));
	}

	/**
	 * Normalized empty text deletes the stored draft for the current target. Otherwise the text is
	 * saved with the post id and reply-comment id when present. Both the save and the clear run on
	 * the background handler.
	 */
	public void saveDraft() {
		String commentText = commentInput.getText().toString();
		commentText = StringUtils.normalize(commentText);
		if (TextUtils.isEmpty(commentText)) {
			clearDraft();
		} else {
			final DraftPost draf = new DraftPost();
			if (feedItem != null && feedItem.mainPost != null) {
				draf.postId = feedItem.mainPost.id;
			}
			if (replyComment != null) {
				draf.commentId = replyComment.id;
			}
			draf.content = commentText;
			
			HandlerUtil.getBackgroundHandler().post(new SaveDraftRunnable(this, draf));
		}
	}

	/**
	 * Header action listener passed to each feed view in showFeed. As a field initializer it is
	 * set before onCreate runs.
	 */
	private FeedActionListener detailCallback = new FeedDetailActionCallback(this);

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		hideSoftInput();
	}
	

}
