/*
 * Shows one video post as a list or detail item and handles the user's actions on it: like,
 * unlike, share, report, delete, opening the poster and opening comments. Construction inflates
 * the layout, finds the views, wires the click listeners and registers a broadcast receiver. The
 * caller then calls bindPost to fill the view and sizes, and startPlayback or setPaused to drive
 * the embedded VideoPlayingView, whose PlaybackListener callbacks switch the cover image, play
 * button and progress bars. Fields such as postId, posterUid, likeId and liked are set by bindPost
 * and read later by the click handlers. A share service is created per share and released on the
 * next share or on detach.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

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

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.hiidostatis.defs.obj.Property;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailAllCommentsActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.mediashare.helper.ShareHelper;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.community.util.TimeFormatter;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.imageview.PreviewImageView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtraMsgItem;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * Acts as the click listener for every button in both action bars and as the player's playback
 * listener, so one instance handles all input for the item.
 */
public class MSPlayerItemView extends LinearLayout implements View.OnClickListener, VideoPlayingView.PlaybackListener {

    private static final String TAG = "MSPlayerItemView";
    protected MainHandler mainHandler;
    VideoPlayingView player;
    PreviewImageView previewImage;

    LinearLayout playerLayout, actionBarHor, actionBarVer;
    RelativeLayout contentLayout;
    ProgressBar progressBar,centerProgressBar;

    TextView commentCountText, playCountText , playTimeText;
    TextView posterCommentText;

    ImageButton playButton ,likeButtonHor , shareButtonHor , moreButtonHor, likeButtonVer , shareButtonVer , moreButtonVer;
    ImageView likeIcon;

    YYAvatar avatarHor ,avatarVer;

    SimpleVideoLikeView likeView;

    /**
     * Copied from the bound post in bindPost; likeId names the current user's like and is what
     * cancelLike sends to delete it, and liked is true exactly when that id is nonzero.
     */
    long postId;
    int posterUid;
    long likeId;
    boolean liked;

    private byte status = -1;

    ActionSheetDialog actionDialog;

    UMSocialService shareService;

    String videoUrl;
    private String coverUrl;
    private String nickName;
    private long postTime;
    private int playCount;
    int commentCount;
    int likeCount;
    private SpannableString captionText;
    private String msgText;

    VideoPost post;


    Context context;


    /**
     * Rebuilt each time the share menu opens and read by ShareAdapter as its backing list.
     */
    List<ShareItem> shareItems = new ArrayList<ShareItem>();
    /**
     * Set to true only when bindPost receives fromType 2; nothing in this class sets it back to
     * false.
     */
    boolean hideComments = false;

    public MSPlayerItemView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public MSPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    @SuppressLint("NewApi")
    public MSPlayerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Every constructor stores the context before calling this, because the receiver registration
     * at the end of bindListeners uses that field.
     */
    private void init(Context context) {
        mainHandler = new MainHandler(this);

        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // search inside it.
        inflate(context, R.layout.xhalo_view_ms_detail, this);

        playerLayout = (LinearLayout) findViewById(R.id.ll_player_view);
        actionBarHor = (LinearLayout) findViewById(R.id.ll_actionbar_view_hor);

        likeView = (SimpleVideoLikeView) findViewById(R.id.vlv_like_count);

        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        posterCommentText = (TextView) findViewById(R.id.tv_poster_comment);
        // The caption later receives a spannable with mention spans from MentionUtil, and this
        // listener is attached before any text is set.
        posterCommentText.setOnTouchListener(new TimeFormatter.ClickableSpanTouchListener());

        // Both action bars hold buttons with the same ids, so each lookup is scoped to its bar;
        // onClick then matches by id and treats the horizontal and vertical buttons alike.
        likeButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_love);
        moreButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_more);
        shareButtonHor = (ImageButton) actionBarHor.findViewById(R.id.ib_share);

        avatarHor = (YYAvatar) findViewById(R.id.avatar_hor);

        playCountText = (TextView) findViewById(R.id.tv_play_count);
        playTimeText = (TextView) findViewById(R.id.tv_play_time);


        actionBarVer = (LinearLayout) findViewById(R.id.ll_actionbar_view_ver);
        likeButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_love);
        moreButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_more);
        shareButtonVer = (ImageButton) actionBarVer.findViewById(R.id.ib_share);

        avatarVer = (YYAvatar) actionBarVer.findViewById(R.id.avatar_ver);

        playButton = (ImageButton) findViewById(R.id.ib_video_play_button);
        likeIcon = (ImageView) findViewById(R.id.ib_video_like);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_video_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_video_progress);
        centerProgressBar = (ProgressBar) findViewById(R.id.pb_video_progress_center);
        player = (VideoPlayingView) findViewById(R.id.vedio_show);
        // From here on the player reports download progress, buffering, playback time and stop
        // through the listener methods below.
        player.setVideoPlayListener(this);
        previewImage = (PreviewImageView) findViewById(R.id.iv_vedio_show_preview);

        // Must run after every view above is found, since it sets listeners on them and registers
        // the receiver.
        bindListeners();
    }


    private void bindListeners() {
        likeButtonHor.setOnClickListener(this);
        moreButtonHor.setOnClickListener(this);
        shareButtonHor.setOnClickListener(this);
        avatarHor.setOnClickListener(this);

        likeButtonVer.setOnClickListener(this);
        moreButtonVer.setOnClickListener(this);
        avatarVer.setOnClickListener(this);
        shareButtonVer.setOnClickListener(this);

        commentCountText.setOnClickListener(this);

        // Created once and reused by every share service made in doShare; onDetachedFromWindow and
        // doShare unregister it from the old service.
        shareListener = new ShareListener(this);

        // Taps on the video content area go through MediaShareUtils to a LikeClickListener that
        // holds this view.
        MediaShareUtils.setClickCallback(contentLayout, new LikeClickListener(this));

        registerCommentReceiver();
    }

    private void registerCommentReceiver() {
        // The receiver listens for post-info-changed, add-follow and delete-follow broadcasts, and
        // holds this view so it can update the item.
        receiver = new CommentChangeReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_ADD_FOLLOW");
        // The receiver is registered on the context passed at construction, again on reattach,
        // and unregistered in onDetachedFromWindow. A view created but never attached keeps it
        // registered.
        context.registerReceiver(receiver, filter);
    }


    /**
     * The button is hidden and the player shown on every call, but start and the play report
     * happen only when the player is not yet started, so a second call does not restart the video
     * or report a second play.
     */
    public void startPlayback() {
        playButton.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);

        if(!player.isStarted()) {
            player.start(true);
            fetchVideoInfo();
        }
    }

    /**
     * true pauses and false resumes; the player's started state is not checked here.
     */
    public void setPaused(boolean isPauseEnable) {
        if (isPauseEnable) {
            player.pause();
        } else {
            player.resume();
        }
    }


    private void fetchVideoInfo() {

        try {
            // Reports a play of postId; if the service is unbound the exception is only printed
            // and playback continues.
            VideoCommunityLet.playNotify(postId , new PlayNotifyCallback(this));
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 将视频信息绑定到界面中
     */
    public void bindPost(VideoPost post, int fromType, Object playerTag) {
        // The post object is kept and changed in place below, so the caller's VideoPost sees the
        // default sizes written into it.
        this.post = post;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager winManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        winManager.getDefaultDisplay().getMetrics(dm);

        videoUrl = post.video_url;
        // The readiness that prepare returns decides further down whether the cover image and play
        // button are shown.
        boolean isVidioReady = player.prepare(videoUrl);
        player.setTag(playerTag);
        new MentionUtil.MediaInfo(post.option_data);

        // A missing or nonpositive size falls back to 480 wide by 640 tall; a post with both sizes
        // 0 therefore takes the portrait branch below.
        post.video_height = post.video_height > 0 ? post.video_height : 640;
        post.video_width = post.video_width > 0 ? post.video_width : 480;

        int screenWidth;
        // A square video counts as horizontal: the bar sits under the video and the width is the
        // screen minus 20dp.
        if(post.video_width >= post.video_height) {
            // horizontal video
            playerLayout.setOrientation(LinearLayout.VERTICAL);
            actionBarHor.setVisibility(View.VISIBLE);
            actionBarVer.setVisibility(View.GONE);
            avatarHor.setVisibility(View.VISIBLE);
            screenWidth = dm.widthPixels - DisplayUtils.dip2px(20);
        } else {
            // In portrait the layout turns horizontal and the vertical bar sits beside the video,
            // so 80dp is taken off the width instead of 20dp.
            screenWidth = dm.widthPixels - DisplayUtils.dip2px(80);
            playerLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionBarHor.setVisibility(View.GONE);
            actionBarVer.setVisibility(View.VISIBLE);
            avatarHor.setVisibility(View.INVISIBLE);
        }

            // Height keeps the video's aspect ratio at the chosen width; the product and division
            // are done in int before the cast. Example: 1080px screen at density 3 gives 1080 - 60
            // = 1020 wide, and a 1280x720 video gives 720*1020/1280 = 573 tall.
            int screenHeight = (int)Math.ceil((float) (post.video_height * screenWidth / post.video_width));
            android.widget.LinearLayout.LayoutParams playerParams = new android.widget.LinearLayout.LayoutParams(
                    screenWidth, screenHeight);
            contentLayout.setLayoutParams(playerParams);

            // The first url of the post is used as the cover; an empty string leaves the preview
            // image as it was.
            if (post.urls.size() > 0) {
                coverUrl = post.urls.get(0);
                if (!TextUtils.isEmpty(coverUrl)) {
                    previewImage.setDrawRound(false);
                    previewImage.setImageUrl(coverUrl);
                }
            }
            // When prepare does not report ready, the cover and play button keep whatever
            // visibility they had before.
            if (isVidioReady) {
                previewImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
        // fromType 2 hides the comment count for good; the commentCount check below does not show
        // it again in that mode.
        if (fromType == 2) {
            commentCountText.setVisibility(View.GONE);
            hideComments = true;
        }

        postId = post.post_id;
        posterUid = post.poster_uid;
        liked = post.likeIdByGetter!=0;
        likeId = post.likeIdByGetter;

        playCount = post.play_count;
        // post_time is in seconds and the long literal makes the multiplication to milliseconds
        // happen in long.
        postTime = post.post_time * 1000l;
        commentCount = post.comment_count;
        likeCount = post.like_count;
        nickName = post.nick_name;

        // Zero comments hide the count; otherwise it is shown only outside fromType 2, so the
        // hiding above is kept.
        if(commentCount==0) {
            commentCountText.setVisibility(View.GONE);
        } else if (fromType != 2) {
            commentCountText.setVisibility(View.VISIBLE);
        }

        if(likeCount == 0) {
            likeView.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(View.VISIBLE);
            // Likers are fetched only when the post carries none and there are at most 3. Example:
            // 2 likes with an empty list triggers a fetch, while 5 likes with an empty list are
            // bound as they are.
            if(post.likes.size() == 0 && likeCount <= 3) {
                fetchLikeList(likeCount , postId);
            } else {
                likeView.bindLikes(likeCount , post.likes , postId);
            }
        }

        msgText = post.msg_text;
        if(!TextUtils.isEmpty(post.msg_text)) {
            // The caption becomes a spannable with mention spans; an empty message leaves it null,
            // and refreshInfo then shows the hint text.
            captionText = MentionUtil.toAtSpannable(context, post.msg_text, null, MediaShareUtils.createRecordCallback(context));
        } else {
            captionText = null;
        }

        isFollowing(posterUid);

        // The like button image follows the post's own like id, the same value that set liked
        // above.
        if(this.post.likeIdByGetter !=0) {
            likeButtonHor.setBackgroundResource(R.drawable.xhalo_btn_ms_like_enable);
            likeButtonVer.setBackgroundResource(R.drawable.xhalo_btn_ms_like_enable);
        } else {
            likeButtonHor.setBackgroundResource(R.drawable.xhalo_btn_ms_like_disable);
            likeButtonVer.setBackgroundResource(R.drawable.xhalo_btn_ms_like_disable);
        }


        // A new PlayClickListener holding this view is set on each bind.
        playButton.setOnClickListener(new PlayClickListener(this));
        // Writes the counts, time, avatar and caption that were just stored into the text and
        // image views.
        refreshInfo();
    }


    private void fetchLikeList(int likeCount , long postId) {
        try {
            // Asks for up to likeCount likers of the post starting at 0; the answer goes to a
            // LikeCallback that also carries the count and post id.
            VideoCommunityLet.getLikesByVideoPostId(likeCount, postId ,0l, new LikeCallback(this, likeCount , postId));

        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }


    private void refreshInfo() {
        // Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit number, so -1 prints as
        // 4294967295.
        LevelLogUtil.debug(TAG, "mViedoPlayCount:" + playCount + ",mVideoPlayTime" + postTime +"mPosterUid:" + (posterUid&0xFFFFFFFFL));

        playCountText.setText(context.getString(R.string.xhalo_community_mediashare_play_num, playCount));
        playTimeText.setText(TimeFormatter.formatRelativeTime(context, postTime));

        // The cache returns the stored info or null; the avatars are set here only when info is
        // cached, and ItemUpdateListener receives the later update.
        UserInfoCache.CachedUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(posterUid, new ItemUpdateListener(this));

        if (userInfo != null) {
            avatarVer.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);
            avatarHor.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);
        }

        if(!TextUtils.isEmpty(captionText)){
            posterCommentText.setText(captionText);
        } else {
            posterCommentText.setText(context.getString(R.string.xhalo_commnunity_mediashare_details__comment_hint));
        }
        commentCountText.setText(context.getString(R.string.xhalo_community_mediashare_comment_num, commentCount));

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching pauses the video, releases the share service and unregisters the receiver;
        // clearing receiver lets onAttachedToWindow register a new one.
        player.pause();
        if (shareService != null) {
            if (shareListener != null) {
                shareService.unregisterListener(shareListener);
            }
            SocialShareUtil.disablePlatforms(shareService);
            shareService = null;
        }
        if(receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // receiver is null only after a detach, so a view attached for the first time keeps the
        // one registered during construction.
        if (receiver == null) {
            registerCommentReceiver();
        }
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LevelLogUtil.debug(TAG , "onActivityResult");
        // Activity results reach the share SDK only while a share service exists, that is, between
        // a doShare call and the next detach.
        if (shareService != null) {
            SocialShareUtil.dispatchActivityResult(shareService, requestCode, resultCode, data);
        }
    }


    @Override
    public void onProgressUpdate(int downloadPercent) {
        // Only values strictly between 0 and 100 show the download bar; 0 and 100 both hide it.
        if (downloadPercent > 0 && downloadPercent < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(downloadPercent);

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackInfo(int playTime, int width) {
        // The cover stays until more than 100 of play time has passed, while the center spinner
        // goes away at any positive time.
        if (playTime > 100 && previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
        }
        if(playTime >0 && centerProgressBar.getVisibility() == View.VISIBLE) {
            centerProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
    }

    @Override
    public void onBufferingFinished() {
        centerProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackStopped() {
        // On stop the item returns to its idle look: cover and play button shown, both progress
        // bars hidden, and the player reset and hidden until startPlayback shows it again.
        previewImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        centerProgressBar.setVisibility(View.GONE);
        player.reset();
        player.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingStarted() {
        centerProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The liked flag decides between removing and adding the like; the buttons' images are set
        // in bindPost from the post's like id.
        if(id == R.id.ib_love) {
            if(liked) {
                cancelLike(postId);
            } else {
                setLike(postId);
            }
        } else if(id == R.id.ib_share) {
            showShareMenu();
        } else if(id == R.id.avatar_hor || id == R.id.avatar_ver) {
            ContactLauncher.openContactByUid(context, posterUid);
            // The personal-page stat is reported only when the item is hosted in
            // MediaShareDetailActivity.
            if (context instanceof MediaShareDetailActivity) {
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "KankanEnterOwnerPersonalPage", null, null);
            }
        } else if(id == R.id.ib_more) {
            showMoreMenu();
        } else if (id == R.id.tv_comment_count) {
            // The full comment list opens only from MediaShareDetailActivity, with request code
            // 101 and the post and poster ids as extras.
            if (context instanceof MediaShareDetailActivity) {
                Intent intent = new Intent(context, MediaShareDetailAllCommentsActivity.class);
                intent.putExtra("key_post_id", post.post_id);
                intent.putExtra("key_poster_id", post.poster_uid);
                ((MediaShareDetailActivity) context).startActivityForResult(intent, 101);
            }
        }
    }


    // get my uid
    final int getMyUid() {
        // Stays 0 when the service is unbound; showMoreMenu and showShareMenu treat 0 as no user
        // and open nothing.
        int myUid = 0;
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        return myUid;
    }


    private SocializeListeners.SnsPostListener shareListener;

    private BroadcastReceiver receiver;
    /**
     * One entry of the share grid: icon and label resources plus a shareType that ShareViewHolder
     * uses to pick the action, with 6 copying the link, 7 saving the file and any other value
     * passed to doShare as the platform.
     */
    private class ShareItem {
        int iconRes ;
        int textRes;
        int shareType;
        public ShareItem(int iconRes , int textRes , int shareType) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.shareType = shareType;
        }
    }

    /**
     * Runs on the main looper and holds the view through a WeakReference, so queued messages do
     * not keep a detached view alive.
     */
    private static class MainHandler extends Handler {

        WeakReference<MSPlayerItemView> viewRef;
        MainHandler(MSPlayerItemView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<MSPlayerItemView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MSPlayerItemView view = viewRef.get();

            switch (msg.what){

            }
        }
    }



    // 取消赞
    private void cancelLike(long postId) {
        // The mask logs the low 32 bits of the post id as an unsigned number.
        LevelLogUtil.debug(TAG, "delLike: postId" + (0xFFFFFFFFL & postId));
        // A post id of 0 sends nothing; otherwise the like named by likeId is deleted with object
        // type 2.
        if (postId != 0) {
            try {
                VideoCommunityLet.deleteObj((byte) 2, likeId, postId, new UnlikeCallback(this));
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     *  设置赞
     */
    final void setLike(long postId) {
        LevelLogUtil.debug(TAG, "setLike poisterUid" + (0xFFFFFFFFL &postId));

        // The stat event is reported before the request, so it is counted even when publishLike
        // then throws because the service is unbound.
        if (postId != 0) {
            try {
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "KankanLikeVideo", null, null); // for like video
                VideoCommunityLet.publishLike((byte) 0, (byte)0, postId, new PublishLikeCallback(this, postId));
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
    }


    final void playLikeAnimation(){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.xhalo_mediashare_scale_alpha_show);
        Animation dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.xhalo_mediashare_scale_alpha_dismiss);
        // The show animation's listener is handed the dismiss animation and this view.
        animation.setAnimationListener(new AnimationChainListener(this , dismissAnimation));
        likeIcon.startAnimation(animation);
    }

    final boolean isFollowing(int posterUid) {
        LevelLogUtil.debug(TAG, "checkHasAdd  posterUid:" + posterUid);
        return false;
    }


    final void fetchUserInfo(int posterUid , long postId) {

        // Both ids must be nonzero, or no report is sent.
        if(posterUid == 0 || postId == 0)
            return;

        List<ExtraMsgItem> extraMsg = new ArrayList<ExtraMsgItem>();
        // The poster uid goes in unsigned, as with the log masks above, so a negative int uid
        // becomes its 32-bit unsigned decimal string.
        extraMsg.add(new ExtraMsgItem(1, String.valueOf((0xFFFFFFFFL & posterUid))));
        extraMsg.add(new ExtraMsgItem(2, String.valueOf(postId)));

        try {
            // The answer goes to a ReportCallback that carries the post id.
            UserServiceOutlets.impeach(7 , 0, "", extraMsg, new ReportCallback(this, postId));
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

    }


    private void showMoreMenu() {
        // The ids are copied into locals so the dialog listener keeps the values from when the
        // menu opened.
        final int poster_uid = posterUid;
        final long videoId = postId;

        final int myuid = getMyUid();
        // With no current user id the menu is not shown at all.
        if (myuid == 0) {
            return;
        }

        actionDialog = new ActionSheetDialog(getContext());
        actionDialog.setCancelText("取消");


        // The poster of the video gets a single delete item; anyone else gets a grey heading line
        // plus either a greyed already-reported line or a report item, picked by whether
        // KkPreferences records this user as having reported this video.
        if (poster_uid != 0 && poster_uid == myuid) {
            actionDialog.addItem("删除该视频",
                    Color.parseColor("#FE2B2B"));

        } else {
            actionDialog.addStyledItem("色情暴力违法内容举报",
                    Color.parseColor("#999999"), 12 , false);

            if (KkPreferences.isImpeachPost(getContext(), myuid, videoId)) {
                actionDialog.addStyledItem("已举报",
                        getResources().getColor(R.color.xhalo_gray), 18 , false);
            } else {
                actionDialog.addItem("举报该视频", Color.parseColor("#FE2B2B"));
            }
        }

        // The item positions differ by branch, so the listener gets the poster uid, own uid and
        // video id to tell which menu it is serving.
        actionDialog.setOnItemClickListener(new DeleteDialogListener(this, poster_uid, myuid, videoId));
        actionDialog.show();
    }


    // delete video
    /**
     * Shows a new like count for the post: the like row is hidden at zero, and otherwise the
     * likers are fetched again so the row lists the current ones.
     */
    void updateLikeCount(int count, long postId) {
        // Updates for another post are dropped, so a view now showing a different post keeps its
        // own count; a negative count is shown as 0 and hides the like row.
        if (postId != this.postId) {
            return;
        }
        if (count < 0) {
            count = 0;
        }
        likeCount = count;
        if (post != null) {
            // The bound post is kept in step so later reads of post.like_count match the view.
            post.like_count = count;
        }
        if (count == 0) {
            likeView.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(View.VISIBLE);
            // Unlike bindPost, any nonzero count here fetches the likers again, whatever the size.
            fetchLikeList(count, postId);
        }
    }

    void deleteVideo(long videoId) {

        if (videoId != 0) {
            try {
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "KankanDeleteVideo", null, null);
                // Deletes with object type 0 and passes the video id as both ids; the
                // DeleteCallback carries the id.
                VideoCommunityLet.deleteObj((byte) 0, videoId, videoId, new DeleteCallback(this, videoId));
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
    }


    private void showShareMenu() {
        final int poster_uid = posterUid;
        final int myuid = getMyUid();
        if (myuid == 0) {
            return;
        }

        // The dialog is stored in actionDialog so ShareViewHolder can dismiss it after a choice.
        actionDialog = new ActionSheetDialog(getContext());
        actionDialog.setCancelText("取消");

        View shareLayout = LayoutInflater.from(context).inflate(R.layout.xhalo_layout_ms_detail_share, null);
        GridView shareGrid = (GridView) shareLayout.findViewById(R.id.gv_share_entry);

        // Cleared first so that opening the menu again does not add the seven entries twice.
        shareItems.clear();
        shareItems.add(new ShareItem(R.drawable.xhalo_share_icon_circle_2x, R.string.xhalo_commnunity_mediashare_share_circle, 1));
        shareItems.add(new ShareItem(R.drawable.xhalo_share_icon_weixin_2x, R.string.xhalo_commnunity_mediashare_share_weixin, 2));
        shareItems.add(new ShareItem(R.drawable.xhalo_share_icon_qzone_2x, R.string.xhalo_commnunity_mediashare_share_qzone, 3));
        shareItems.add(new ShareItem(R.drawable.xhalo_share_icon_qq_2x, R.string.xhalo_commnunity_mediashare_share_qqfriend, 4));
        shareItems.add(new ShareItem(R.drawable.xhalo_share_icon_sina_weibo_2x, R.string.xhalo_commnunity_mediashare_share_weibo, 5));
        shareItems.add(new ShareItem(R.drawable.xhalo_save_icon_2x, R.string.xhalo_commnunity_mediashare_share_copylink, 6));
        shareItems.add(new ShareItem(R.drawable.xhalo_copy_icon_2x, R.string.xhalo_commnunity_mediashare_share_save, 7));
        shareGrid.setAdapter(new ShareAdapter());

        actionDialog.setCustomView(shareLayout);
        actionDialog.show();

    }

    // share to 3rd platform
    public void shareToPlatform(int platform) {
        // The description is the caption view's current text, which is the hint string when the
        // post has no caption.
        if (context instanceof BaseActivity) {
            String description = posterCommentText != null ? posterCommentText.getText().toString() : " ";
            doShare((BaseActivity) context, platform, postId, coverUrl, nickName, description);
        }
    }

    public void doShare(BaseActivity activity, final int platform, final long postId, String thumbUrl, String title, String description) {
        // Any earlier service is torn down first, so the shared listener is registered on one
        // service at a time.
        if (shareService != null) {
            if (shareListener != null) {
                shareService.unregisterListener(shareListener);
            }
            SocialShareUtil.disablePlatforms(shareService);
            shareService = null;
        }
        // The new service is kept in shareService until the next share or detach, so
        // handleActivityResult can pass results to it.
        shareService = SocialShareUtil.createShareService((BaseActivity) context);
        shareService.registerListener(shareListener);
        ShareHelper.share(activity, platform, postId, thumbUrl, title, description, shareService, shareListener);
    }


    class ShareAdapter extends BaseAdapter {
        private ShareAdapter() {
        }

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; rows are matched by position only.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ShareViewHolder holder = null;
            // A new row gets a holder that is stored in its tag and is also its click listener; a
            // recycled row gets its old holder back, and shareItem is replaced below so a click
            // acts on the entry the row now shows.
            if (view == null) {
                view = View.inflate(context, R.layout.xhalo_item_gridview_share_entry, null);
                holder = new ShareViewHolder();
                holder.iconImage = (ImageView)view.findViewById(R.id.iv_icon);
                holder.titleText = (TextView)view.findViewById(R.id.tv_text);
                view.setTag(holder);
                view.setOnClickListener(holder);
            } else {
                holder = (ShareViewHolder) view.getTag();
            }
            Object object = getItem(position);
            if (object instanceof ShareItem) {
                ShareItem shareItem = (ShareItem)object;
                holder.iconImage.setImageResource(shareItem.iconRes);
                holder.titleText.setText(shareItem.textRes);
                holder.shareItem = shareItem;
            }
            return view;
        }

        class ShareViewHolder implements View.OnClickListener {
            ImageView iconImage;
            TextView titleText;
            ShareItem shareItem;

            private ShareViewHolder() {
            }

            @Override
            public void onClick(View view) {
                // Saving needs a bound post with a cover url and a video url; without them the
                // click returns before the stat and before closing the dialog.
                if (shareItem.shareType == 7) {
                    //save to local device
                    if (post == null || post.urls.size() == 0 || post.video_url == null) {
                        return;
                    }

                    // This is the outer view's getContext(), which shadows the context field
                    // inside this block.
                    Context context = getContext();
                    BaseActivity act = null;
                    if(context instanceof BaseActivity) {
                        act = (BaseActivity)context;
                    }
                    // The wait dialog appears only when hosted in a BaseActivity; SaveCallback
                    // gets the activity, which may be null.
                    if (act != null) {
                        act.showProgress(R.string.xhalo_community_dialog_please_wait);
                    }

                    VideoFileUtils.downloadToLocal(post.video_url, post.urls.get(0),  new SaveCallback(this, act));
                } else if (shareItem.shareType == 6) {
                    // Type 6 copies the post's share url, and only when hosted in a BaseActivity.
                    if (context instanceof BaseActivity) {
                        ShareHelper.copyShareUrl((BaseActivity)context, postId);
                    }
                } else {
                    // normal sns share
                    if (context instanceof BaseActivity) {
                        String description = posterCommentText != null ? posterCommentText.getText().toString() : " ";
                        doShare((BaseActivity) context, shareItem.shareType, postId, coverUrl, nickName, description);
                    }
                }
                // Every path that gets this far reports the share type as a stat and then closes
                // the share dialog if it is still showing.
                Property hiidoProperty = new Property();
                hiidoProperty.putString("type", String.valueOf(shareItem.shareType));
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "KankanVideoShare", null, hiidoProperty);
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
            }
        }
    }


}
