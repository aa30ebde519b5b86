/*
 * Shows one video post as a playable item with the poster's avatar, play count, post time,
 * caption, like summary and comment count, plus action bars for like, follow, share and a more
 * menu. bindPost copies the post's fields into this view, sizes the video area from the post's
 * aspect ratio and picks one of the two action bars. playVideo then starts the VideoPlayingView,
 * and its listener callbacks switch between the preview image, the progress bar and the video.
 * Clicks from either bar reach one onClick, which calls VideoCommunityApi with callback objects
 * built with this view. A broadcast receiver and a share service are held while attached and
 * released in onDetachedFromWindow.
 */
package com.yy.iheima.community.mediashare.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.MediaShareDetailActivity;
import com.yy.iheima.community.mediashare.MediaShareDetailAllCommentsActivity;
import com.yy.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import com.yy.iheima.community.mediashare.player.VideoPlayingView;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.community.mediashare.util.FollowHelper;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.community.mediashare.util.ShareUtils;
import com.yy.iheima.community.mediashare.util.VideoDownloader;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.VideoCommunityService;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.util.ShareServiceHelper;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.sdk.protocol.userinfo.UserInfoField;
import com.yy.sdk.protocol.videocommunity.VideoPost;
import com.yy.yymeet.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Both action bars are inflated with the same child ids, so onClick switches on the id and one
 * case serves the matching button in either bar; bindPost makes only one bar visible at a time.
 */
public class MSPlayerItemView extends LinearLayout implements
		View.OnClickListener, VideoPlayingView.VideoPlayListener {
	/**
	 * The constructor's context; it is cast to BaseActivity or MediaShareDetailActivity for
	 * sharing, downloads and launching for result, and those features are skipped when the cast
	 * does not apply.
	 */
	Context context;
	protected PlayerHandler handler;

	LinearLayout playerLayout;

	// 竖直模式的播放条
	LinearLayout actionBarVer;
	ImageButton addButtonVer;
	ImageButton loveButtonVer;
	ImageButton moreButtonVer;
	CircledAvatarImageView avatarVer;
	ImageButton shareButtonVer;

	TextView playTimeView;
	TextView playCountView;

	// 水平模式的播放条
	CircledAvatarImageView avatarHor;
	LinearLayout actionBarHor;
	ImageButton addButtonHor;
	ImageButton loveButtonHor;
	ImageButton moreButtonHor;
	ImageButton shareButtonHor;

	// 内容布局
	RelativeLayout contentLayout;

	// ProgressBar
	ProgressBar progressBar;

	// 视频播放器
	VideoPlayingView videoPlayer;

	// 底部喜欢用户信息
	SimpleVideoLikeView likeView;

	// 喜欢图标
	ImageView likeIcon;

	// 底部评论
	TextView commentHintView;
	TextView commentCountView;


	// 预览图
	PreviewImageView previewImage;
	
	ImageButton playButton;

	/**
	 * Poster follow state as read by checkHasAdd; 0 or 1 counts as followed, and the starting
	 * value -1 counts as not followed.
	 */
	byte followState = -1;

	/**
	 * Caption with mention spans built in bindPost; null when the post has no text, in which case
	 * updateStats shows the comment hint string instead.
	 */
	private SpannableString messageText;
	/**
	 * Set to true when bindPost sees playState 2, and no later bindPost sets it back to false.
	 */
	boolean simpleMode = false;
	private BroadcastReceiver updateReceiver;

	int commentCount;
	UMSocialService shareService;
	private SocializeListeners.SnsPostListener shareListener;
	ActionDialog actionDialog;
	/**
	 * Rebuilt from scratch each time the share dialog opens; ShareAdapter reads this list directly
	 * for its count and items.
	 */
	List<ShareEntry> shareEntries = new ArrayList<ShareEntry>();
	VideoPost videoPost;

	int posterUid;
	long postId;
	boolean liked;
	/**
	 * Id of the viewer's like, taken from the bound post; nonzero means liked, and cancelLike
	 * sends it to remove that like.
	 */
	long likeId;
	int likeCount;
	private long postTime;
	private String coverUrl;
	int playCount;
	String nickName;
	private String msgText;
	public MSPlayerItemView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public MSPlayerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	@SuppressLint("NewApi")
	public MSPlayerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	/**
	 * The handler is created before inflation, and bindListeners at the end also registers the
	 * broadcast receiver, so construction alone already holds a receiver registration.
	 */
	private void initViews(Context context) {
		handler = new PlayerHandler(this);
		inflate(context, R.layout.view_ms_detail, this);

		playerLayout = (LinearLayout) findViewById(R.id.ll_player_view);
		actionBarHor = (LinearLayout) findViewById(R.id.ll_actionbar_view_hor);
		likeView = (SimpleVideoLikeView) findViewById(R.id.vlv_like_count);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		commentHintView = (TextView) findViewById(R.id.tv_poster_comment);
		commentHintView.setOnTouchListener(new FeedTextUtils.TouchListener());

		// The horizontal bar's buttons are looked up inside actionBarHor and the vertical ones
		// inside actionBarVer, because both bars reuse ib_add, ib_love, ib_more and ib_share.
		addButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_add);
		loveButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_love);
		moreButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_more);
		shareButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_share);
		avatarHor = (CircledAvatarImageView) findViewById(R.id.avatar_hor);
		playCountView = (TextView) findViewById(R.id.tv_play_count);
		playTimeView = (TextView) findViewById(R.id.tv_play_time);

		actionBarVer = (LinearLayout) findViewById(R.id.ll_actionbar_view_ver);
		addButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_add);
		loveButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_love);
		moreButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_more);
		shareButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_share);
		avatarVer = (CircledAvatarImageView) actionBarVer.findViewById(R.id.avatar_ver);
		playButton = (ImageButton) findViewById(R.id.ib_video_play_button);

		likeIcon = (ImageView) findViewById(R.id.ib_video_like);
		
		contentLayout = (RelativeLayout) findViewById(R.id.rl_video_content);
		progressBar = (ProgressBar) findViewById(R.id.pb_video_progress);
		videoPlayer = (VideoPlayingView) findViewById(R.id.vedio_show);
		// This view receives the buffer, progress, start, completion and failure callbacks that
		// toggle the preview, play button and progress bar below.
		videoPlayer.setVideoPlayListener(this);
		previewImage = (PreviewImageView) findViewById(R.id.iv_vedio_show_preview);
		
		bindListeners();
	}

	private void bindListeners() {
		addButtonHor.setOnClickListener(this);
		loveButtonHor.setOnClickListener(this);
		moreButtonHor.setOnClickListener(this);
		shareButtonHor.setOnClickListener(this);
		avatarHor.setOnClickListener(this);

		addButtonVer.setOnClickListener(this);
		loveButtonVer.setOnClickListener(this);
		moreButtonVer.setOnClickListener(this);
		avatarVer.setOnClickListener(this);

		shareButtonVer.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
		// Sharing needs a BaseActivity host; with any other context shareService and shareListener
		// stay null.
		if(context instanceof BaseActivity) {
			shareService = ShareServiceHelper.createService((BaseActivity)context);
			shareListener = new ShareResultListener(this);
		}
		CameraPreviewBinder.bind(contentLayout, new LayoutCallback(this));

		registerUpdateReceiver();
	}

	/**
	 * Listens for post-info change and follow add or delete broadcasts; the receiver is built with
	 * this view.
	 */
	private void registerUpdateReceiver() {
		updateReceiver = new UpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_ADD_FOLLOW");
        // The receiver is registered at construction, and again on reattach, with the Activity
        // context. onDetachedFromWindow unregisters it.
        context.registerReceiver(updateReceiver, filter);
	}

	/**
	 * 开始播放
	 */
	public void playVideo() {
		// The player is shown before playback starts. Post info is fetched only when the player
		// was not already playing, so a repeated call during playback sends no extra request.
		playButton.setVisibility(View.GONE);
		videoPlayer.setVisibility(View.VISIBLE);
		if (!videoPlayer.isPlaying()) {
			videoPlayer.play(true);
			requestPostInfo();
		}
	}
	
	public void setPlaying(boolean playing) {
		if(playing) videoPlayer.pause();
		else
			videoPlayer.play(true);
	}
	
	/**
	 * Asks the service for fresh info on postId; when the service is unbound, the stack trace is
	 * printed and no request is sent.
	 */
	private void requestPostInfo() {
		try {
			VideoCommunityApi.fetchPostInfo(postId, new RequestPostCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before playVideo or any action, because it sets postId, posterUid, likeId and the
	 * other fields the click handlers read. Width >= height, square included, stacks the layout
	 * vertically with the horizontal bar and leaves 20dp; otherwise the layout runs horizontally
	 * with the vertical bar and leaves 80dp.
	 */
	public void bindPost(VideoPost post, int playState, Object tag) {
		this.videoPost = post;
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metric);
		videoUrl = post.video_url;
		// The boolean from setVideoUrl decides below whether the preview image and play button are
		// made visible.
		boolean exists = videoPlayer.setVideoUrl(videoUrl);
		videoPlayer.setTag(tag);
		new MentionHelper.OptionData(post.option_data);
		// A width or height that is not positive falls back to 480 wide by 640 high before the
		// layout is computed.
		post.video_height = post.video_height > 0 ? post.video_height : 640;
		post.video_width = post.video_width > 0 ? post.video_width : 480;
		int contentWidth = 0;
		if(post.video_width >= post.video_height) {
			playerLayout.setOrientation(LinearLayout.VERTICAL);
			actionBarHor.setVisibility(View.VISIBLE);
			actionBarVer.setVisibility(View.GONE);
			avatarHor.setVisibility(View.VISIBLE);
			contentWidth = metric.widthPixels - DisplayUtils.dpToPx(20);
		}else {
			contentWidth = metric.widthPixels - DisplayUtils.dpToPx(80);
			playerLayout.setOrientation(LinearLayout.HORIZONTAL);
			actionBarHor.setVisibility(View.GONE);
			actionBarVer.setVisibility(View.VISIBLE);
			avatarHor.setVisibility(View.INVISIBLE);
		}
		// Example: a 480x640 post with a contentWidth of 800 gets a height of 640*800/480 = 1066
		// in int arithmetic.
		int contentHeight = (int) Math.ceil((float) (post.video_height * contentWidth / post.video_width));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				contentWidth, contentHeight);
		contentLayout.setLayoutParams(lp);
		// The first url is the cover for both the preview and shareToPlatform; with an empty list
		// coverUrl keeps its previous value and the preview is not reloaded.
		if (post.urls.size() > 0) {
			coverUrl = post.urls.get(0);
			if (!TextUtils.isEmpty(coverUrl)) {
				previewImage.setDrawRound(false);
				previewImage.setImageUrl(coverUrl);
			}
		}
		if (exists) {
			previewImage.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
		}
		// playState 2 hides the comment count, and the check below keeps it hidden in that state
		// even when the post has comments.
		if(playState == 2){
			commentCountView.setVisibility(View.GONE);
			simpleMode = true;
		}
		
		this.postId = post.post_id;
		this.posterUid = post.poster_uid;
		// A nonzero likeIdByGetter means the viewer already liked the post. post_time is
		// multiplied by 1000 as a long before formatTime reads it.
		this.liked = post.likeIdByGetter != 0;
		this.likeId = post.likeIdByGetter;
		this.playCount = post.play_count;
		this.postTime = post.post_time * 1000L;
		commentCount = post.comment_count;
		likeCount = post.like_count;
		nickName = post.nick_name;
		if(commentCount == 0) {
			commentCountView.setVisibility(View.GONE);
		} else if(playState != 2) {
			commentCountView.setVisibility(View.VISIBLE);
		}
		if(likeCount == 0) {
			likeView.setVisibility(View.GONE);
		}else {
			likeView.setVisibility(View.VISIBLE);
			// When there are likes but the post carries no likers and the count is at most three,
			// the likers are fetched. Otherwise setLikes gets the count and whatever list the post
			// carries. Example: likeCount 2 with an empty list calls fetchLikes(2, postId, 0,
			// ...).
			if(post.likes.size() == 0 && likeCount <= 3) {
				// 直接请求喜欢的人
				loadLikeList(likeCount, postId);
			}else {
				likeView.setLikes(likeCount, post.likes, postId);
			}
		}
		msgText= post.msg_text;
		if (!TextUtils.isEmpty(post.msg_text)) {
			messageText = MentionHelper.buildSpannable(context, post.msg_text,
					null, CameraPreviewBinder.getMentionStyle(context));
		} else {
			messageText = null;
		}
		// Runs here for its side effects: on the viewer's own post it hides both add buttons, and
		// on any other post it starts the follow check.
		checkHasAdd(posterUid);
		// The love buttons in both bars show the like state the post had at bind time.
		if (this.videoPost.likeIdByGetter != 0) {
			loveButtonHor.setBackgroundResource(R.drawable.btn_ms_like_enable);
			loveButtonVer.setBackgroundResource(R.drawable.btn_ms_like_enable);
		} else {
			loveButtonHor.setBackgroundResource(R.drawable.btn_ms_like_disable);
			loveButtonVer.setBackgroundResource(R.drawable.btn_ms_like_disable);
		}
		playButton.setOnClickListener(new PlayClickListener(this));
		updateStats();
	}
	
	/**
	 * Requests count likers of postId starting at 0; LikeListCallback receives the same count and
	 * postId.
	 */
	final void loadLikeList(int count, long postId) {
		try {
			VideoCommunityApi.fetchLikes(count, postId, 0L, new LikeListCallback(this, count, postId));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads only the fields that bindPost sets, so it can be rerun after those fields change. The
	 * poster uid is logged through & 0xFFFFFFFFL to print it as unsigned.
	 */
	final void updateStats() {
		AppLog.debug("MSPlayerItemView", "mViedoPlayCount:" + playCount +
				",mVideoPlayTime" + postTime + "mPosterUid:" + (posterUid & 0xFFFFFFFFL));
		// 播放次数
		playCountView.setText(context.getString(R.string.community_mediashare_play_num, playCount));
		// 发布时间
		playTimeView.setText(FeedTextUtils.formatTime(context, postTime));
		
		// When fetchName returns a cached entry, the avatar is shown at once; a null result leaves
		// the avatar unchanged here.
		NickNameCache.ChatInfo info = NickNameCache.getInstance().fetchName(posterUid, new NickNameCallback(this));
		if(info != null) {
			showPosterAvatar(info.avatarUrl, info.gender);
		}
		if (!TextUtils.isEmpty(messageText)) {
			commentHintView.setText(messageText);
		} else {
			commentHintView.setText(context.getString(R.string.commnunity_mediashare_details__comment_hint));
		}
		commentCountView.setText(context.getString(R.string.community_mediashare_comment_num, commentCount));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		videoPlayer.pause();
		if(shareService != null) {
			if(shareListener != null) {
				shareService.unregisterListener(shareListener);
			}
			ShareServiceHelper.release(shareService);
			shareService = null;
		}
		
		if (updateReceiver != null) {
			context.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(shareService == null && context instanceof BaseActivity) {
			shareService = ShareServiceHelper.createService((BaseActivity)context);
		}
		if (updateReceiver == null) {
			registerUpdateReceiver();
		}
	}

	/**
	 * The hosting activity forwards its results here for the share service; shareService is passed
	 * as it is, which is null while the view is detached.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug("MSPlayerItemView", "onActivityResult");
		ShareServiceHelper.onActivityResult(shareService, requestCode, resultCode, data);
	}

	@Override
	public void onBufferChanged(int duration) {
		// Values strictly between 0 and 100 show the bar at that progress; 0, negative values, and
		// 100 or above hide it. Example: 45 shows 45, while 100 hides the bar.
		if(duration > 0 && duration < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(duration); 
		}else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProgressUpdate(int curPosition, int lengh) {
		// Positions of 100 or less leave the preview up; the first update past 100 hides it, and
		// the visibility check skips repeat calls.
		if(curPosition <= 100 ) return;
		if(previewImage.getVisibility() == View.VISIBLE) {
			previewImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPlayCompleted(int totalDuration) {
	}

	@Override
	public void onPlayStarted() {

	}

	@Override
	public void onPlayFailed() {
		// Returns the item to its pre-play look: the preview and play button come back, the
		// progress bar is hidden, and the player is stopped and hidden.
		previewImage.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		videoPlayer.stop();
		videoPlayer.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_more:
			showMoreMenu();
			break;
		case R.id.ib_love:
			// liked chooses between unliking and liking; cancelLike needs the likeId from the
			// bound post.
			if (liked) {
				cancelLike(postId);
			} else {
				setLike(postId);
			}
			break;
		case R.id.ib_add:
			// checkHasAdd also starts a new follow check. The toast shows only when the poster is
			// the viewer or followState already reads 0 or 1.
			boolean hasAdd = checkHasAdd(posterUid);
			if (hasAdd) {
				Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
			} else
				setAdd(posterUid);
			break;
		case R.id.ib_share:
			showShareDialog();
			break;
		case R.id.avatar_ver:
		case R.id.avatar_hor:
			//进去个人页主页
			Intent intent = new Intent(context, VideoCommunityPersonalPageActivity.class);
			intent.putExtra("video_community_uid_key", posterUid);
			context.startActivity(intent);
			// The statistics event is reported only when the host is MediaShareDetailActivity.
			if(context instanceof MediaShareDetailActivity) {
				HiidoSDK.getInstance().reportEvent(HiidoConfig.STAT_ID,
						"KankanEnterOwnerPersonalPage", (String) null, (Property) null);
			}
			break;
		case R.id.tv_comment_count:
			// Opening all comments needs a MediaShareDetailActivity host to start it for result
			// with code 101; in other hosts the tap does nothing.
			if(context instanceof MediaShareDetailActivity) {
				Intent commentIntent = new Intent(context, MediaShareDetailAllCommentsActivity.class);
				commentIntent.putExtra("key_post_id", videoPost.post_id);
				commentIntent.putExtra("key_poster_id", videoPost.poster_uid);
				((MediaShareDetailActivity)context).startActivityForResult(commentIntent, 101);
			}
			break;
		}
	}

	/**
	 * Returns 0 when the service is unbound; showMoreMenu and showShareDialog treat 0 as an
	 * unknown user and return early.
	 */
	final int getMyUid() {
		int myUid = 0;
		try {
			myUid = YYServiceHelper.getMyUid();
		} catch (YYServiceUnboundException e) {
			myUid = 0;
			e.printStackTrace();
		}
		return myUid;
	}

	/**
	 * A zero postId does nothing; the delete request carries type byte 2 and the stored likeId.
	 */
	private void cancelLike(long postId) {
		AppLog.debug("MSPlayerItemView", "delLike: postId" + (postId & 0xFFFFFFFFL) );
		if (postId == 0)
			return;
		try {
			VideoCommunityApi.delete((byte) 2, likeId, postId,
					new CancelLikeCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The statistics event is reported before the like request, so it is counted even when like
	 * throws because the service is unbound.
	 */
	final void setLike(long postId) {
		AppLog.debug("MSPlayerItemView", "setLike poisterUid" + (postId & 0xFFFFFFFFL) );

		if(postId == 0) return;
		
		try {
			HiidoSDK.getInstance().reportEvent(HiidoConfig.STAT_ID,
					"KankanLikeVideo", (String) null, (Property) null);
			VideoCommunityApi.like((byte) 0, (byte) 0, postId,
					new LikeCallback(this, postId));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The show animation runs first, and its listener is given the dismiss animation.
	 */
	final void showLikeAnimation() {
		final Animation likeAniShow = AnimationUtils.loadAnimation(context, R.anim.mediashare_scale_alpha_show);
		final Animation likeAniDismiss = AnimationUtils.loadAnimation(context, R.anim.mediashare_scale_alpha_dismiss);
		likeAniShow.setAnimationListener(new AnimationEndListener(this, likeAniDismiss));
		likeIcon.startAnimation(likeAniShow);
	}

	
	/**
	 * A uid of 0 fails at once with a toast. An unbound service shows the same toast and makes
	 * both add buttons visible again.
	 */
	private void setAdd(int uid) {
		AppLog.debug("MSPlayerItemView", "setAdd poisterUid" + (uid & 0xFFFFFFFFL));

		if (uid == 0) {
			Toast.makeText(getContext(), "关注失败,请稍候再试", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				HiidoSDK.getInstance().reportEvent(HiidoConfig.STAT_ID,
						"KankanFollowUser", (String) null, (Property) null);
				VideoCommunityApi.addFollow(new int[] { uid },
						new FollowCallback(this, uid));
			} catch (YYServiceUnboundException e) {
				Toast.makeText(context, "关注失败,请稍候再试", Toast.LENGTH_SHORT)
						.show();
				addButtonVer.setVisibility(View.VISIBLE);
				addButtonHor.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		}
	}

	/** 检查当前uid是否已经被添加follow */
	final boolean checkHasAdd(int uid) {
		// Returns true on the viewer's own post after hiding both add buttons, and false for uid 0
		// without a request. For any other poster it starts checkFollow and answers from
		// followState as it stands at call time, so with the starting value -1 it returns false.
		boolean has = false;
		AppLog.debug("MSPlayerItemView", "checkHasAdd  posterUid:" + uid);
		if (uid == 0) {
			has = false;
		} else {
			int myUid = getMyUid();
			if (uid == myUid) {
				addButtonVer.setVisibility(View.INVISIBLE);
				addButtonHor.setVisibility(View.INVISIBLE);
				has = true;
			} else {
				try {
					VideoCommunityApi.checkFollow(new int[] { uid },
							new FollowCheckCallback(this, uid));
				} catch (YYServiceUnboundException e) {
					// 忽略
					e.printStackTrace();
				}
				if (followState == 0 || followState == 1)
					has = true;
			}
		}
		return has;
	}

	/**
	 * Skips the request when either id is 0. The poster uid is sent as an unsigned decimal string,
	 * so the int -1 is sent as 4294967295.
	 */
	private void fetchUserInfo(int poster, long postId) {
		if (poster == 0 || postId == 0)
			return;
		List<UserInfoField> requestFieldList = new ArrayList<UserInfoField>();
		requestFieldList.add(new UserInfoField(1,
				String.valueOf(poster & 0xffffffffL)));
		requestFieldList.add(new UserInfoField(2,
				String.valueOf(postId)));

		try {
			VideoCommunityService.sendRequest(7, 0, "", requestFieldList, new UserInfoCallback(this, postId));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a known viewer uid. Other users' posts, and posterId 0, get a report header plus
	 * either a gray reported label or the report item; the viewer's own posts get only the delete
	 * item. MoreMenuCallback receives the ids captured here.
	 */
	private void showMoreMenu() {
		final int posterId = posterUid;
		final long postId = this.postId;

		final int myUid = getMyUid();
		if (myUid == 0)
			return;
		actionDialog = new ActionDialog(getContext());
		actionDialog.setCancelText("取消");
		if (posterId == 0 || posterId != myUid) {
			actionDialog.addStyledItem("色情暴力违法内容举报", Color.parseColor("#999999"), 12, false);
			if (FollowHelper.isReported(getContext(), myUid, postId)) {
				actionDialog.addStyledItem("已举报", getResources().getColor(R.color.gray), 18, false);
			} else {
				actionDialog.addItem("举报该视频", Color.parseColor("#FE2B2B"));
			}
		} else {
			actionDialog.addItem("删除该视频", Color.parseColor("#FE2B2B"));
		}

		actionDialog.setOnItemClickListener(new MoreMenuCallback(this, posterId, myUid, postId));
		actionDialog.show();
	}

	/**
	 * The request passes postId in both id slots with type byte 0, and the statistics event is
	 * reported before it.
	 */
	final void deletePost(long postId) {
		if(postId == 0 ) return;
		try {
			HiidoSDK.getInstance().reportEvent(HiidoConfig.STAT_ID,
					"KankanDeleteVideo", (String) null, (Property) null);
			VideoCommunityApi.delete((byte) 0, postId, postId, new DeleteCallback(this, postId));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns without a dialog when the viewer uid is unknown; shareEntries is cleared first, so
	 * reopening the dialog does not stack duplicate entries.
	 */
	private void showShareDialog() {
		final int posterId = posterUid;

		final int myUid = getMyUid();
		if (myUid == 0)
			return;
		actionDialog = new ActionDialog(getContext());
		actionDialog.setCancelText("取消");
		
		View shareView = LayoutInflater.from(context).inflate(R.layout.layout_ms_detail_share, null);
		GridView shareLayout = (GridView) shareView.findViewById(R.id.gv_share_entry);
		shareEntries.clear();
		// The third value of each entry is the share type that ShareHolder reads: 7 downloads the
		// video, 6 copies the link, and any other type goes to shareToPlatform.
		shareEntries.add(new ShareEntry(R.drawable.share_icon_circle_2x, R.string.commnunity_mediashare_share_circle, 1));
		shareEntries.add(new ShareEntry(R.drawable.share_icon_weixin_2x, R.string.commnunity_mediashare_share_weixin, 2));
		shareEntries.add(new ShareEntry(R.drawable.share_icon_qzone_2x, R.string.commnunity_mediashare_share_qzone, 3));
		shareEntries.add(new ShareEntry(R.drawable.share_icon_qq_2x, R.string.commnunity_mediashare_share_qqfriend, 4));
		shareEntries.add(new ShareEntry(R.drawable.share_icon_sina_weibo_2x, R.string.commnunity_mediashare_share_weibo, 5));
		shareEntries.add(new ShareEntry(R.drawable.share_icon_community_2x, R.string.commnunity_mediashare_share_community, 8));
		shareEntries.add(new ShareEntry(R.drawable.save_icon_2x, R.string.commnunity_mediashare_share_copylink, 6));
		shareEntries.add(new ShareEntry(R.drawable.copy_icon_2x, R.string.commnunity_mediashare_share_save, 7));
		shareLayout.setAdapter(new ShareAdapter());
		actionDialog.addCustomView(shareView);


		actionDialog.show();
	}
	/**
	 * Grid adapter over shareEntries; every item id is 0.
	 */
	class ShareAdapter extends BaseAdapter {

		private ShareAdapter() {
		}
		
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareHolder holder;
			if(convertView == null) {
				convertView = inflate(context, R.layout.item_gridview_share_entry, null);
				holder = new ShareHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
				convertView.setOnClickListener(holder);
			}else {
				holder = (ShareHolder) convertView.getTag();
			}
			Object obj = getItem(position);
			if(obj instanceof ShareEntry) {
				ShareEntry entry = (ShareEntry) obj;
				holder.iconView.setImageResource(entry.iconRes);
				holder.textView.setText(entry.textRes);
				holder.entry = entry;
			}
			return convertView;
		}
		
		class ShareHolder implements View.OnClickListener {
			ImageView iconView;
			TextView textView;
			ShareEntry entry;

			private ShareHolder() {
			}

			@Override
			public void onClick(View clicked) {
				
				// The download path returns early when the video url or cover url is missing,
				// which also skips the statistics report and the dialog dismissal below. The
				// progress dialog is shown only for a BaseActivity host, and PlayVideoCallback
				// receives that activity or null.
				if(entry.shareType == 7) {
					//下载视频
					if(videoPost == null || videoPost.urls.size() == 0 || videoPost.video_url == null) return;
					Context tmp = MSPlayerItemView.this.getContext();
					BaseActivity activity = null;
					if(tmp instanceof BaseActivity) {
						activity =  (BaseActivity) tmp;
					}
					if(activity != null)
						activity.showProgressDialog(R.string.community_dialog_please_wait);
					VideoDownloader.download(videoPost.video_url,
							videoPost.urls.get(0),
							new PlayVideoCallback(this, activity));
					
				}else if(entry.shareType == 6) {
					//复制链接
					if(MSPlayerItemView.this.context instanceof BaseActivity) {
						ShareUtils.copyLink((BaseActivity) MSPlayerItemView.this.context, postId);
					}
				}
				else {
					if(context instanceof BaseActivity) {
						// Shares the text as displayed, which is the comment hint when the post
						// has no caption.
						String text = commentHintView != null ?  commentHintView.getText().toString() : " " ;
						shareToPlatform((BaseActivity)context, entry.shareType, postId,
								coverUrl, nickName, text);
					}
				}
				
				// Reports the share type and closes the dialog on every path except the download
				// path's early return.
				Property p= new Property();
				p.putString("type", String.valueOf(entry.shareType));
				HiidoSDK.getInstance().reportEvent(
						HiidoConfig.STAT_ID,
						"KankanVideoShare",
						null, p);
				if (actionDialog != null && actionDialog.isShowing()) {
					actionDialog.dismiss();
				}
			}
		}
		
	}
	
	private class ShareEntry {
		int iconRes;
		int textRes;
		int shareType;
		public ShareEntry(int iconRes, int textRes, int shareType) {
			this.iconRes = iconRes;
			this.textRes = textRes;
			this.shareType = shareType;
		}
	}
	
	/**
	 * Shares to a given type without the dialog; does nothing when the context is not a
	 * BaseActivity.
	 */
	public void shareTo(int type) {
		if(context instanceof BaseActivity) {
			String text = commentHintView != null ?  commentHintView.getText().toString() : " " ;
			shareToPlatform((BaseActivity)context, type, postId, coverUrl, nickName, text);
		}
	}
	/**
	 * Registers shareListener again on each call before handing the work to ShareUtils.share with
	 * the service created at construction or on attach.
	 */
	public void shareToPlatform(BaseActivity activity, int type, long postId, String coverUrl, String nickName, String msg) {
		shareService.registerListener(shareListener);
		ShareUtils.share(activity, type,
				postId,
				coverUrl,
				nickName,
				msg,
				shareService, shareListener);
	}
	/**
	 * Runs on the main looper and holds the view only weakly, so queued messages do not keep a
	 * detached view alive.
	 */
	static class PlayerHandler extends Handler {
		WeakReference<MSPlayerItemView> activityRef;
		PlayerHandler(MSPlayerItemView activity) {
			super(Looper.getMainLooper());
			activityRef = new WeakReference<MSPlayerItemView>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MSPlayerItemView activity = activityRef.get();
			int type = msg.what;
		}
	}

	/**
	 * Video url of the bound post, set in bindPost and passed to the player there.
	 */
	String videoUrl;

	/** Shows the poster's avatar in both bars; the gender ("1" female) picks the default picture. */
	void showPosterAvatar(String url, String gender) {
		boolean female = "1".equals(gender);
		avatarVer.setGender(female);
		avatarHor.setGender(female);
		avatarVer.setImageUrl(url);
		avatarHor.setImageUrl(url);
	}
}
