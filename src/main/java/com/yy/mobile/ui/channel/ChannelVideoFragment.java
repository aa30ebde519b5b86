/*
 * Runs the video area of a live channel screen. It lays out up to two stream views, shows a mic
 * card image whenever no video plays, and switches between a portrait layout and a landscape
 * full-screen layout. The media, channel and operator cores are fetched in onCreate. Most later
 * work arrives through the annotated client event handlers, which update views, preferences and a
 * static favorite cache. Video state changes run through onVideoChanged into updateVideoViews, and
 * rotations run through onConfigurationChanged into landscape or portrait and then toggleButtons.
 * Delayed jobs, such as hiding the controls after 5 s, are posted to the fragment handler and
 * removed again in the lifecycle callbacks.
 */
package com.yy.mobile.ui.channel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.Constant;
import com.duowan.mobile.R;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.http.DefaultIoLoader;
import com.yy.mobile.http.DefaultRequestOptions;
import com.yy.mobile.http.RequestOptions;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.adapter.FreeMicAdapter;
import com.yy.mobile.ui.channel.noble.NobleLevelUpCardController;
import com.yy.mobile.ui.home.RedPointInfo;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.shenqu.tanmu.BarrageView;
import com.yy.mobile.ui.shenqu.tanmu.ShellBuilder;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.NobleIconUtil;
import com.yy.mobile.ui.utils.VideoCodeRateUtils;
import com.yy.mobile.ui.widget.ChannelMorePopupWindow;
import com.yy.mobile.ui.widget.FreeMicGridView;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelCoreImpl;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.channel.miccard.IMicCardClient;
import com.garvato.core.channel.miccard.MicCardCore;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.channel.micinfo.MicInfoProtocol;
import com.garvato.core.flower.FlowerInfo;
import com.garvato.core.flower.IFlowerClient;
import com.garvato.core.gift.GiftConfigObserver;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftComboClient;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.MediaCore;
import com.garvato.core.media.MediaCoreImpl;
import com.garvato.core.media.MediaState;
import com.garvato.core.media.SpeakerInfo;
import com.garvato.core.media.YYVideoCodeRateInfo;
import com.garvato.core.media.YYVideoView;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleConstants;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.operatorcus.IOperatorCustomizationClient;
import com.garvato.core.operatorcus.OperatorCore;
import com.garvato.core.operatorcus.OperatorCoreImpl;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Fragment for the channel video screen. Besides view clicks it takes live-notice pushes through
 * onNotify and mic card results through onQueryMicCard, and it receives the annotated client
 * events below.
 */
public class ChannelVideoFragment extends BaseFragment implements View.OnClickListener, INotifyClient, IMicCardClient {
    /**
     * Static, so it outlives any one fragment. Keys are the top channel id written as decimal
     * text, for example 12345 becomes "12345". onIsChannelFavor clears the map before its put, so
     * after that event it holds one entry; the add and delete handlers put without clearing.
     */
    private static Map<String, Boolean> favorStatusCache = new HashMap<String, Boolean>();
    /**
     * Static flag shared by all instances. onResume, onPause and exitChannel set it to false, and
     * the back and exit buttons call exitChannel only while it is true.
     */
    public static boolean canExitChannel = false;

    /**
     * 视频控件.
     */
    RelativeLayout videoLayout1;
    /**
     * Wrapper for the second stream. The fields ending in 2 serve that stream the same way their
     * unsuffixed twins serve videoView1, and updateVideoViews shows or hides them together.
     */
    RelativeLayout videoLayout2;
    /**
     * 全屏的父layout.
     */
    private RelativeLayout fullscreenLayout;
    /**
     * 全屏显示后的视频容器.
     */
    private FrameLayout videoContainer;
    /**
     * 视频码率切换提示.
     */
    private TextView codeRateChangingText;
    /**
     * Second-stream twin of codeRateChangingText, filled from videoView2's code rate info while
     * that stream is loading.
     */
    private TextView codeRateChangingText2;
    /**
     * Spinners that are visible only while their stream is in Video_Loading and hidden in every
     * other branch of updateVideoViews.
     */
    ProgressBar videoLoading;
    ProgressBar videoLoading2;
    /**
     * Loading backgrounds that get the horizontal or vertical loading drawable to match the
     * current or the target orientation.
     */
    RecycleImageView videoBackground;
    RecycleImageView videoBackground2;

    /**
     * Set only when the first-run splash stub is inflated in onCreateView; on later openings these
     * stay null.
     */
    View splashLayout;
    View splashVideoImage;
    private View splashAirTicketImage;

    /**
     * 频道管理类.
     */
    MediaCore mediaManager;
    /**
     * Filled in onCreate from CoreManager; if either core is missing the activity is finished.
     */
    ChannelCore channelManager;
    /**
     * Dialog管理.
     */
    private DialogManager dialog;

    /**
     * Read in onCreate. showMorePopup reads the live music volume again to tell the popup whether
     * sound is muted.
     */
    AudioManager audioManager;
    int maxVolume;
    int currentVolume;
    /**
     * Preference key under which onCreate stores the music stream volume found on entry.
     */
    private final String volumePrefKey = "channel_video_current_volume";
    /**
     * Display width taken once in onCreate. calculateVideoHeight and the fixed layout methods use
     * their own local of the same name and do not read this field.
     */
    int screenWidth;
    /**
     * 延迟隐藏控制条.
     */
    Runnable hideInfoRunnable;
    /**
     * 是否收藏过.
     */
    boolean isFavored;
    /**
     * True between landscape() and portrait(). It is saved in onSaveInstanceState and restored in
     * onCreateView, and it also gates the free-gift badge.
     */
    boolean isFullScreen;
    int retryCount = 0;

    /**
     * 填充父对象的根视图.
     */
    private View rootView;

    YYVideoView videoView1;
    YYVideoView videoView2;
    View micCardLayout;
    BarrageView barrageView;
    private View switchBarrageButton;
    /**
     * Flipped by the barrage switch button and checked before a noble barrage is shown;
     * toggleButtons sets it back to true on every rotation.
     */
    boolean isBarrageEnabled = true;
    private RecycleImageView micCardImage;
    TextView micCardTips;
    /**
     * Pixel defaults that onCreate replaces with values derived from 10 and 50 dp through
     * DensityUtil once the activity is alive.
     */
    float swipeMinDistance = 10;
    float swipeMaxDistanceF = 50;
    int maxFlingVelocity;

    /**
     * Obtained lazily in recordVelocity and released in recycleVelocityTracker; null between
     * gestures.
     */
    VelocityTracker velocityTracker;
    private GridView micGridView;
    private FreeMicAdapter micAdapter;

    /**
     * Created once and handed to the host ChannelActivity, which requires the host to be that
     * class; it is removed and nulled in onDestroyView.
     */
    private ChannelActivity.KeyEventHandler keyEventListener;

    RelativeLayout barrageContainer;
    /**
     * Last noble barrage shown with a local medal. toggleButtons uses it to rebuild the barrage
     * view after a rotation, and the setScreen methods drop it once the barrage view reports it
     * has finished.
     */
    NobleBarrageData pendingNobleBarrage;

    ImageView flowerGiftView;
    /**
     * Built on first use in playFlowerAnimation and reused afterwards.
     */
    AnimationDrawable flowerAnimation = null;

    /**
     * Last proxy state seen by onProxyEnableStateChange, so the reload message is considered only
     * on a real change.
     */
    private boolean isProxyEnabled = false;
    private OperatorCore operatorManager;

    private View monthlyTrafficImage;
    View monthlyTrafficText;

    /**
     * When set, a network change to wifi or a non-zero monthly status in onResume dismisses the
     * current dialog.
     */
    private boolean pendingWifiDialog = false;
    /**
     * One-shot per fragment instance: once the frame-loss tip has shown, later notifications are
     * ignored.
     */
    private boolean hasShownFrameLossTip;
    /**
     * YY贵族模块
     */
    private NobleLevelUpCardController nobleCard;

    private TextView topMicNameText;
    private TextView topMicNameText2;
    private TextView topMicIdText;
    /**
     * Progress dialog created lazily by startJoiningChannel and reused on later joins.
     */
    DialogManager loadingDialog;

    /**
     * Set in onAttach only when the host activity implements ChannelComboListener. The click
     * handlers use it to hide the combo layout and notice.
     */
    ChannelComboListener hostCallback;
    private View liveNoticeButton;
    private View unsubscribeButton;
    private View videoCodeRateButton;
    private View moreButton;
    View stopVideoButton;
    private View backChannelButton;
    private View exitChannelButton;
    private View bottomInfoLayout;
    private View bottomInfoLayout2;
    private View mFullVideoButton;
    private View landscapeGiftButton;
    private ImageView freeGiftCountView;
    private LinearLayout centerInfoLayout;

    /**
     * Plain factory with no arguments; all state comes from the cores and preferences.
     */
    public static ChannelVideoFragment newInstance() {
        return new ChannelVideoFragment();
    }

    /**
     * Stores the host as the combo callback when it implements the interface, so the host must
     * implement it for the click paths that call hostCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ChannelComboListener) {
            hostCallback = (ChannelComboListener) activity;
        }
    }

    /**
     * Makes sure the media, channel and operator cores exist. It then seeds the favorite flag from
     * the static cache, reads audio and touch settings from the system, and warns about data use
     * on mobile networks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each core is registered only when CoreManager has none and no class is registered yet,
        // so an existing registration is not replaced.
        if (CoreManager.getMediaCore() == null && !ClientRegistry.isRegistered(MediaCore.class)) {
            ClientRegistry.register(MediaCore.class,
                    MediaCoreImpl.class);
        }
        if (CoreManager.getChannelCore() == null && !ClientRegistry.isRegistered(ChannelCore.class)) {
            ClientRegistry.register(ChannelCore.class,
                    ChannelCoreImpl.class);
        }
        if (CoreManager.getCore(OperatorCore.class) == null &&
                !ClientRegistry.isRegistered(OperatorCore.class)) {
            ClientRegistry.register(OperatorCore.class,
                    OperatorCoreImpl.class);
        }

        mediaManager = CoreManager.getMediaCore();
        channelManager = CoreManager.getChannelCore();
        operatorManager = CoreManager.getCore(OperatorCore.class);
        // Without all three cores the screen cannot work, so the host activity is finished and the
        // rest of setup is skipped.
        if (mediaManager == null || channelManager == null || operatorManager == null) {
            getActivity().finish();
            return;
        }

        // The favorite cache key is the top channel id as text. Without channel info the key stays
        // empty and matches only an entry stored under that key.
        String favorKey = "";
        if (channelManager != null && channelManager.getChannelInfo() != null) {
            favorKey = channelManager.getChannelInfo().topASid + "";
        }
        if (favorStatusCache != null && favorStatusCache.containsKey(favorKey)) {
            Boolean isFave = favorStatusCache.get(favorKey);
            isFavored = isFave;
        }

        dialog = getDialogManager();
        if (isActivityAlive()) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // The music volume found on entry is saved under volumePrefKey so the preference holds
            // the level the user had before this screen.
            PreferenceHelper.getInstance().putInt(volumePrefKey, currentVolume);

            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ViewConfiguration vc = ViewConfiguration.get(getActivity());
            swipeMinDistance = DensityUtil.dip2px(10f, getActivity());
            swipeMaxDistanceF = DensityUtil.dip2px(50f, getActivity());
            // ViewConfiguration gives the touch slop and fling limits already scaled for this
            // display; they are kept for the touch listener.
            touchSlop = vc.getScaledTouchSlop();
            minFlingVelocity = vc.getScaledMinimumFlingVelocity();
            maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        }

        // A short toast warns about data use on a mobile network, unless the operator core reports
        // free traffic for this user.
        if (!operatorManager.isFreeTrafficEnabled()) {
            if (isActivityAlive() && isMobileNetwork()) {
                // 非包流量用户在移动网络下弹出流量提醒的toast
                Toast.makeText(getActivity(), getString(R.string.str_channel_video_3G_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Inflates the layout, finds every control, sizes the video area and sets up the first-run
     * splash. It then wires click and touch listeners and hands both stream views to the media
     * core.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_video, container, false);
        // The full-screen flag from onSaveInstanceState is restored before anything reads it.
        if (savedInstanceState != null) {
            isFullScreen = savedInstanceState.getBoolean("video_fullscreen");
        }
        bottomInfoLayout = rootView.findViewById(R.id.layout_video_bottom_info);

        bottomInfoLayout2 = rootView.findViewById(R.id.layout_video_bottom_info_layout2);

        centerInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_video_center_info);
        micCardLayout = rootView.findViewById(R.id.layout_mic_pic);
        switchBarrageButton = rootView.findViewById(R.id.btn_switch_tanmu);
        barrageContainer = (RelativeLayout) rootView.findViewById(R.id.tanmu_container);
        micCardImage = (RecycleImageView) rootView.findViewById(R.id.iv_mic_card);
        micCardTips = (TextView) rootView.findViewById(R.id.iv_mic_card_tips);
        exitChannelButton = rootView.findViewById(R.id.btn_exit_channel);
        exitChannelButton.setVisibility(View.GONE);
        backChannelButton = rootView.findViewById(R.id.btn_back_channel);
        liveNoticeButton = rootView.findViewById(R.id.btn_live_notice);
        moreButton = rootView.findViewById(R.id.btn_more);
        stopVideoButton = rootView.findViewById(R.id.btn_stop_video);
        mFullVideoButton = rootView.findViewById(R.id.btn_full_video);
        mFullVideoButton.setVisibility(View.GONE);
        unsubscribeButton = rootView.findViewById(R.id.btn_unsubscribe);
        unsubscribeButton.setVisibility(View.GONE);
        videoCodeRateButton = rootView.findViewById(R.id.btn_video_code_rate);
        landscapeGiftButton = rootView.findViewById(R.id.iv_gift_icon_landscape);
        freeGiftCountView = (ImageView) rootView.findViewById(R.id.tv_free_gift_count_imageview);
        flowerGiftView = (ImageView) rootView.findViewById(R.id.tv_free_flower_gift_imageview);
        // The full-screen container is looked up on the host activity, not in this fragment's
        // root, so it must exist in the activity layout.
        fullscreenLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_fullscreen);
        videoLayout1 = (RelativeLayout) rootView.findViewById(R.id.channel_relativelayout1);
        videoLayout2 = (RelativeLayout) rootView.findViewById(R.id.channel_relativelayout2);

        videoView1 = (YYVideoView) rootView.findViewById(R.id.layout_video_view);
        videoView2 = (YYVideoView) rootView.findViewById(R.id.layout_video_view2);
        codeRateChangingText = (TextView) rootView.findViewById(R.id.tv_video_code_rate_changing);
        codeRateChangingText2 = (TextView) rootView.findViewById(R.id.tv_video_code_rate_changing2);
        videoLoading = (ProgressBar) rootView.findViewById(R.id.videoloading);
        videoLoading2 = (ProgressBar) rootView.findViewById(R.id.videoloading2);
        videoBackground = (RecycleImageView) rootView.findViewById(R.id.videobg);
        videoBackground2 = (RecycleImageView) rootView.findViewById(R.id.videobg2);

        topMicNameText = (TextView) rootView.findViewById(R.id.text_top_mic_name);
        topMicNameText2 = (TextView) rootView.findViewById(R.id.text_top_mic_name_layout2);
        topMicIdText = (TextView) rootView.findViewById(R.id.tv_top_mic_id);
        micGridView = (FreeMicGridView) rootView.findViewById(R.id.lv_free_mode_speaker_list);


        // The root gets a MATCH_PARENT width and the computed height here, which also ensures
        // rootView.getLayoutParams() is non-null for the fixed layout methods.
        applyVideoLayoutParams();
        // Starts the 5 s countdown that hides the controls after the screen opens.
        scheduleHideInfo();

        RedPointInfo info = new RedPointInfo();
        info.view = liveNoticeButton;
        info.normalBackground = R.drawable.live_notification_selector;
        info.notifyBackground = R.drawable.live_notification_tuisong_selector;
        setRedPointInfo(info);

        // The application context is handed to DebugConfig only when none is set yet.
        if (DebugConfig.getInstance().getAppContext() == null) {
            DebugConfig.getInstance().setAppContext(getActivity().getApplication());
        }

        // The splash appears once per install: the preference is cleared right after the stub is
        // inflated, whether or not the user dismisses it.
        boolean showSplash = PreferenceHelper.getInstance().getBoolean("channel_video_splash", true);
        if (showSplash) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.channel_video_splash_view);
            stub.inflate();
            splashLayout = rootView.findViewById(R.id.channel_video_splash_layout);
            splashVideoImage = rootView.findViewById(R.id.splash_video_image);
            splashAirTicketImage = rootView.findViewById(R.id.splash_air_ticket_image);
            // 204 of 255 gives the splash background about 80% opacity.
            splashLayout.getBackground().setAlpha(204);
            PreferenceHelper.getInstance().putBoolean("channel_video_splash", false);
            // Tapping the splash removes it and brings the controls back, which also restarts the
            // hide countdown.
            splashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    setVideoInfoVisible(true);
                }
            });

        }
        // Passing true skips the top mic name update, because channel info may not have arrived
        // yet.
        refreshModeViews(true);
        // Order matters: videoView1 comes first and videoView2 second, matching the field pairing
        // used in updateVideoViews.
        mediaManager.setVideoViews(new YYVideoView[]{videoView1, videoView2});
        bottomInfoLayout.setOnClickListener(this);
        bottomInfoLayout.setLongClickable(false);
        bottomInfoLayout2.setOnClickListener(this);
        bottomInfoLayout2.setLongClickable(false);
        exitChannelButton.setOnClickListener(this);
        backChannelButton.setOnClickListener(this);
        liveNoticeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        stopVideoButton.setOnClickListener(this);
        mFullVideoButton.setOnClickListener(this);
        unsubscribeButton.setOnClickListener(this);
        videoCodeRateButton.setOnClickListener(this);
        landscapeGiftButton.setOnClickListener(this);
        // The root handles both taps, which toggle the info layers, and raw touches through
        // touchListener.
        rootView.setOnClickListener(this);
        switchBarrageButton.setOnClickListener(this);
        rootView.setOnTouchListener(touchListener);

        // The growth card is then checked once with a null argument, so any growth entries
        // gathered before the view existed are shown right away.
        nobleCard = new NobleLevelUpCardController(getActivity(), getHandler(), rootView);
        onNobelGrowupCardRsp(null);
        return rootView;
    }

    /**
     * Saves the full-screen flag and then asks for portrait. Because of that request the screen
     * comes back in portrait after it is restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("video_fullscreen", isFullScreen);
        super.onSaveInstanceState(outState);
        setScreenPortrait();
    }

    /**
     * 切换频道模式时UI切换.
     */
    private void refreshModeViews(boolean justRefreshUI) {
        // The mic card image is refreshed first, so the card matches the mode even when only the
        // layout changes. Free mode shows the mic grid; the other modes hide it and show the
        // bottom info bars in portrait.
        refreshMicCardImage();
        ChannelInfo.ChannelMode mode = getChannelMode();
        if (mode == ChannelInfo.ChannelMode.Free_Mode) {
            if (micGridView != null) {
                micGridView.setVisibility(View.VISIBLE);
                // The adapter is reused if setFreeModeCurMicDate created it earlier, so a speaker
                // list that arrived before this point is kept before the fresh list from the media
                // core is set.
                if (micAdapter == null) {
                    micAdapter = new FreeMicAdapter(getActivity());
                }
                micGridView.setAdapter(micAdapter);
                micAdapter.setData(mediaManager.getFreeMicSpeakers());
            }
        } else {
            if (micGridView != null) {
                // 自由模式麦序
                micGridView.setVisibility(View.GONE);
            }
            // In landscape both bottom bars are hidden; in portrait they are faded in and the
            // stop-video button is shown.
            if (isLandScape()) {
                // 全屏
                if (bottomInfoLayout2 != null) {
                    bottomInfoLayout2.setVisibility(View.GONE);
                }
                if (bottomInfoLayout != null) {
                    bottomInfoLayout.setVisibility(View.GONE);
                }
            } else {
                if (bottomInfoLayout2 != null) {
                    showViewAnimated(bottomInfoLayout2);
                }

                if (bottomInfoLayout != null) {
                    showViewAnimated(bottomInfoLayout);
                }
                stopVideoButton.setVisibility(View.VISIBLE);
            }
        }
        // Name text is updated only on real mode changes, not on the first UI refresh from
        // onCreateView.
        if (!justRefreshUI) {
            updateTopMicName(mode);
        }
    }

    /**
     * Falls back to MicQueue_Mode when channel info or its mode is missing, so callers never get
     * null.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        return channelManager.getChannelInfo() != null && channelManager.getChannelInfo().channelMode != null
                ? channelManager.getChannelInfo().channelMode :
                ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    /**
     * Fills the top name text. Outside free mode it uses the top mic user, or a placeholder when
     * there is nobody on mic, and it also refreshes the second stream's name when two streams
     * exist. In free mode it shows a no-speak notice for restricted guests, else the channel name,
     * else the top channel name.
     */
    private void updateTopMicName(ChannelInfo.ChannelMode mode) {
        if (mode != ChannelInfo.ChannelMode.Free_Mode) {
            MicInfoProtocol.TopMicInfo topMicInfo =
                    ClientRegistry.getCore(MicInfoCore.class).
                            getTopMicInfo();
            // A top mic with uid 0 while the channel core still reports a non-zero top mic uid
            // leaves the text unchanged rather than showing the placeholder.
            if (topMicInfo != null && topMicInfo.getUid() > 0) {
                topMicNameText.setText(topMicInfo.getNickName());
            } else if (topMicInfo == null || (topMicInfo.getUid() == 0 && channelManager.getTopMicUid() == 0)) {
                topMicNameText.setText(getString(R.string.str_top_mic_no_micname));
            }

            // With two or more streams, the name under the second view is refreshed from the
            // second stream's uid.
            if (CoreManager.getMediaCore().getVideoStreamCount() >= 2) {
                updateSecStreamUser(CoreManager.getMediaCore().getSecondStreamUid());
            }

        } else {
            if (channelManager.getChannelInfo().isGuestLimited && channelManager.getChannelInfo().forbidGuestVoice) {
                //游客视频类限制，显示游客不能说话，只能文字聊天
                topMicNameText.setText(getString(R.string.str_channel_no_speak));
            } else if (!TextUtils.isEmpty(channelManager.getChannelInfo().channelName)) {
                topMicNameText.setText(channelManager.getChannelInfo().channelName);
            } else if (!TextUtils.isEmpty(channelManager.getChannelInfo().channelTopName)) {
                topMicNameText.setText(channelManager.getChannelInfo().channelTopName);
            }
        }
    }

    /**
     * 刷新麦上人员的麦卡图片
     */
    final void refreshMicCardImage() {
        // Does nothing while the card image is hidden or not yet inflated, so callers can call it
        // freely. Outside free mode it uses the mic card URL from MicCardCore, with the loading
        // drawable for the current orientation as the fallback.
        if (micCardImage == null || micCardImage.getVisibility() != View.VISIBLE) {
            return;
        }

        ChannelInfo.ChannelMode mode = getChannelMode();
        if (mode != ChannelInfo.ChannelMode.Free_Mode) {
            String micCardUrl =
                    ClientRegistry.getCore(MicCardCore.class).getMicCardUrl();
            // With no URL, the card and both video backgrounds get the local loading image;
            // horizontal in landscape, vertical in portrait.
            if (TextUtils.isEmpty(micCardUrl)) {
                if (isLandScape()) {
                    ImageLoader.getInstance().loadResource(R
                            .drawable.channel_loading_bg_horizontal, micCardImage, ImageOptions.micCardOptions());
                    ImageLoader.getInstance().loadBackground(R
                            .drawable.channel_loading_bg_horizontal, (View) videoBackground, ImageOptions.defaultOptions());
                    ImageLoader.getInstance().loadBackground(R
                            .drawable.channel_loading_bg_horizontal, (View) videoBackground2, ImageOptions.defaultOptions());

                } else {
                    ImageLoader.getInstance().loadResource(R
                            .drawable.channel_loading_bg_vertical, micCardImage, ImageOptions.micCardOptions());
                    ImageLoader.getInstance().loadBackground(R
                            .drawable.channel_loading_bg_vertical, (View) videoBackground, ImageOptions.defaultOptions());
                    ImageLoader.getInstance().loadBackground(R
                            .drawable.channel_loading_bg_vertical, (View) videoBackground2, ImageOptions.defaultOptions());
                }
            } else {
                // With a URL, the image is fetched remotely. The two drawable ids after the
                // options differ only in landscape, where the first one is horizontal.
                if (isLandScape()) {
                    ImageLoader.getInstance().loadUrl(micCardUrl, micCardImage,
                            ImageOptions.defaultOptions(), R.drawable.channel_loading_bg_horizontal,
                            R.drawable.channel_loading_bg_vertical);
                } else {
                    ImageLoader.getInstance().loadUrl(micCardUrl, micCardImage,
                            ImageOptions.defaultOptions(), R.drawable.channel_loading_bg_vertical,
                            R.drawable.channel_loading_bg_vertical);
                }
            }
        } else {
            // Free mode has no mic card and uses a fixed background image.
            ImageLoader.getInstance().loadResource(R.drawable.zhibojian_freemode_bg, micCardImage,
                    ImageOptions.defaultOptions());
        }
    }

    /**
     * Creates the adapter if needed, so data arriving before refreshModeViews is not lost; a null
     * list is ignored and keeps the old data.
     */
    public void setFreeModeCurMicDate(List<SpeakerInfo> micList) {
        if (micAdapter == null) {
            micAdapter = new FreeMicAdapter(getActivity());
        }
        if (micList != null) {
            micAdapter.setData(micList);
            LiveChannelLog.debug("chvideo", "setFreeModeCurMicDate " + "size = " + micList.size());
        }
    }

    /**
     * The speaker list from the media core is applied only while the activity is alive and the
     * channel is in free mode.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onQueneMicSpeakerList(final LinkedList<SpeakerInfo> micList) {
        if (!isActivityAlive() || getChannelMode() != ChannelInfo.ChannelMode.Free_Mode) {
            return;
        }
        setFreeModeCurMicDate(micList);
    }

    /**
     * The parent of rootView exists only after the fragment is attached to its container, which is
     * why it is read here rather than in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoContainer = (FrameLayout) rootView.getParent();

        registerKeyEvent();
    }

    /**
     * 注册点击回退键
     */
    private void registerKeyEvent() {
        // Builds the back key handler once and registers it with the host, so repeated calls do
        // not create a second handler.
        if (keyEventListener == null) {
            keyEventListener = new BackKeyEventHandler(this);
        }

        if (isActivityAlive()) {
            ((ChannelActivity) getActivity()).setIKeyEvent(keyEventListener);
        }
    }

    /**
     * The host must be alive to remove the handler; otherwise the reference is kept.
     */
    private void unregisterKeyEvent() {
        if (keyEventListener != null && isActivityAlive()) {
            ((ChannelActivity) getActivity()).removeIKeyEvent(keyEventListener);
            keyEventListener = null;
        }
    }

    /**
     * Restarts only video in the Auto_Stop_Video state, which onStop requests through
     * autoStopVideo, so video the user stopped stays off.
     */
    @Override
    public void onStart() {
        LiveChannelLog.info("chvideo",
                "onStart: state = " + mediaManager.getMediaState() + " HasVideo = " + mediaManager.hasVideo());
        super.onStart();
        if (mediaManager.getMediaState() == MediaState.Auto_Stop_Video) {
            mediaManager.startVideo();
        }

    }

    /**
     * On resume it settles login flags, refreshes the network view and restores video that onPause
     * stopped. It then syncs the free-gift badge, dismisses a pending wifi dialog and blocks exit
     * until resumeHideRunnable runs 5 s later.
     */
    @Override
    public void onResume() {
        LiveChannelLog.info("chvideo",
                "onResume: state = " + mediaManager.getMediaState() + " HasVideo = " + mediaManager.hasVideo());
        super.onResume();
        // Both login flags are cleared unless both are set; when both are set they are left for
        // onLoginSucceed to clear.
        if (!channelManager.isLoginRequested() || !channelManager.isLoginRetried()) {
            channelManager.setLoginRequested(false);
            channelManager.setLoginRetried(false);
        }

        refreshNetworkView();
        // Resume restarts only video that onPause stopped; a stop made by the user stays off.
        if (videoStoppedOnPause) {
            videoStoppedOnPause = false;
            if (mediaManager.getMediaState() == MediaState.Stop_Video)
                mediaManager.startVideo();
        }
        // The free-gift count is re-applied in case it changed while the screen was hidden.
        onFreeGiftCountChange(
                CoreManager.getCore(GiftConfigObserver.class).getFreeGiftInfo().getCount());

        if (CoreManager.getCore(OperatorCore.class).getMonthlyInfo().monthlyStatus != 0) {
            if (pendingWifiDialog) {
                getDialogManager().dismissDialog();
            }
        }
        // The old runnable is removed before the new post, so repeated resumes keep only one
        // pending 5 s timer.
        canExitChannel = false;
        getHandler().removeCallbacks(resumeHideRunnable);
        getHandler().postDelayed(resumeHideRunnable, 5000);


    }

    /**
     * In landscape, running video is stopped and marked with videoStoppedOnPause so onResume can
     * restart it. consumeTouchFlag is checked first and clears the touch flag as a side effect,
     * and a set flag skips the stop.
     */
    @Override
    public void onPause() {
        LiveChannelLog.info("chvideo",
                "onPause: state = " + mediaManager.getMediaState() + " HasVideo = " + mediaManager.hasVideo());
        // All three must hold: video started, no pending touch flag, and landscape orientation.
        // Portrait pauses keep playing until onStop.
        if (mediaManager.getMediaState() == MediaState.Start_Video && !consumeTouchFlag() && Configuration
                .ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            mediaManager.stopVideo();
            videoStoppedOnPause = true;
            LiveChannelLog.debug("chvideo", "onPause: : orientation = " + getResources().getConfiguration().orientation);
        }

        getHandler().removeCallbacks(resumeHideRunnable);
        canExitChannel = false;

        super.onPause();
    }

    /**
     * Started video is stopped through autoStopVideo, the state that onStart restarts from.
     */
    @Override
    public void onStop() {
        LiveChannelLog.info("chvideo",
                "onStop: state = " + mediaManager.getMediaState() + " HasVideo = " + mediaManager.hasVideo());
        if (mediaManager.getMediaState() == MediaState.Start_Video) {
            mediaManager.autoStopVideo();
        }

        super.onStop();
    }

    /**
     * Any throwable from the parent teardown or the GC request is logged rather than raised.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            System.gc();
        } catch (Throwable e) {
            LiveChannelLog.exception(this, e);
        }
    }

    /**
     * Releases what the view set up: the back key handler, the landscape request, the pending hide
     * and join timeout callbacks, and the barrage view.
     */
    @Override
    public void onDestroyView() {
        unregisterKeyEvent();
        setScreenPortrait();
        if (hideInfoRunnable != null) {
            getHandler().removeCallbacks(hideInfoRunnable);
        }
        if (joinTimeoutRunnable != null) {
            getHandler().removeCallbacks(joinTimeoutRunnable);
        }
        removeBarrageView();
        super.onDestroyView();
    }

    /**
     * When the network goes down it shows the mic card, switches back to portrait and shows a
     * toast; when it comes back the card is hidden. Mobile and wifi connections each schedule a 5
     * s delayed runnable.
     */
    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(previousState, currentState);
        LiveChannelLog.debug("chvideo",
                "onConnectivityChange previousState = " + previousState.name()
                        + ", currentState = " + currentState.name());

        // 网络状态改变到unavailable
        if (previousState != IConnectivityCore.ConnectivityState.NetworkUnavailable
                && currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            // The card tips are hidden unless video was stopped on purpose.
            micCardLayout.setVisibility(View.VISIBLE);
            if (isActivityAlive()) {
                checkNetToast();
            }
            if (mediaManager.getMediaState() != MediaState.Stop_Video) {
                micCardTips.setVisibility(View.GONE);
            }

            // Landscape is left when the network goes down, since no video can play.
            if (isActivityAlive() && Configuration.ORIENTATION_LANDSCAPE == getResources()
                    .getConfiguration()
                    .orientation) {
                setScreenPortrait();
            }

        } else if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable
                && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            micCardLayout.setVisibility(View.GONE);
        }

        // Every switch onto mobile shows the data-use toast, unlike onCreate, which skips it for
        // free-traffic users.
        if (currentState == IConnectivityCore.ConnectivityState.ConnectedViaMobile) {
            if (isActivityAlive()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_video_3G_tips), Toast.LENGTH_SHORT).show();
                getHandler().postDelayed(new MobileNetworkDelayRunnable(this), 5 * 1000);
            }
        }

        // A wifi connection also dismisses any dialog left open from a mobile session.
        if (currentState == IConnectivityCore.ConnectivityState.ConnectedViaWifi) {
            getHandler().postDelayed(new WifiNetworkDelayRunnable(this), 5 * 1000);
            if (pendingWifiDialog) {
                getDialogManager().dismissDialog();
                pendingWifiDialog = false;
            }
        }
    }

    /**
     * Runs on UI thread.
     */
    @Override
    public void onClick(View v) {
        // Sends each view id to its action. Several branches first hide the host's combo layout so
        // it does not cover the control being used.
        if (v.getId() == R.id.layout_channel_video_root) {
            toggleInfoView();
            hostCallback.hideComboNotify();
        } else if (v.getId() == R.id.btn_back_channel) {
            // The back and exit buttons both end the channel, but only after canExitChannel has
            // been set true again after the last resume.
            if (canExitChannel) {
                exitChannel();
            }
        } else if (v.getId() == R.id.btn_exit_channel) {
            if (canExitChannel) {
                exitChannel();
            }
        } else if (v.getId() == R.id.btn_stop_video) {
            // In portrait the barrage is removed before the video toggles, since it overlays the
            // video.
            if (!isLandScape()) {
                removeBarrageView();
                barrageContainer.setVisibility(View.GONE);
            }
            hostCallback.hideComboLayout();
            ClientRegistry.getCore(StatisticCore.class)
                    .sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelMenu", "AvSwitch");
            // Acts only when checkNetToast returns true. With no video state on either view it
            // explains the mode, with video pending it says loading, and otherwise it toggles
            // between Start_Video and Stop_Video.
            if (checkNetToast()) {
                if (videoView1.getVideoState() == YYVideoView.VideoState.Video_NULL && videoView2
                        .getVideoState()
                        == YYVideoView.VideoState.Video_NULL && !mediaManager.hasVideo()) {
                    //视频未开始任何操作
                    if (isActivityAlive()) {
                        Toast.makeText(getActivity(), getString(R.string
                                .str_channel_video_mode_tips), Toast
                                .LENGTH_SHORT).show();
                    }
                } else if (videoView1.getVideoState() == YYVideoView.VideoState.Video_NULL && videoView2
                        .getVideoState()
                        == YYVideoView.VideoState.Video_NULL && mediaManager.hasVideo()) {
                    //视频预连接阶段
                    if (isActivityAlive()) {
                        Toast.makeText(getActivity(), getString(R.string
                                .str_channel_video_mode_loading_tips), Toast
                                .LENGTH_SHORT).show();
                    }
                } else {
                    if (mediaManager.getMediaState() == MediaState.Start_Video) {
                        // On a mobile network the audio-only choice is remembered in a preference.
                        // updateVideoViews reads it and stops video the next time a stream starts
                        // loading on mobile.
                        if (isMobileNetwork()) {
                            PreferenceHelper.getInstance().putBoolean(
                                    "pref_channel_is_audio_mode_last_traffic_network", true);
                        }
                        mediaManager.stopVideo();
                        micCardLayout.setVisibility(View.VISIBLE);
                        micCardTips.setVisibility(View.VISIBLE);
                        stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
                    } else if (mediaManager.getMediaState() == MediaState.Stop_Video) {
                        if (isMobileNetwork()) {
                            PreferenceHelper.getInstance().putBoolean(
                                    "pref_channel_is_audio_mode_last_traffic_network", false);
                        }
                        mediaManager.startVideo();
                        micCardLayout.setVisibility(View.GONE);
                        micCardTips.setVisibility(View.GONE);
                        stopVideoButton.setBackgroundResource(R.drawable.stop_video_selector);
                    }
                }
            }
        } else if (v.getId() == R.id.btn_full_video) {
            hostCallback.hideComboLayout();
            ClientRegistry.getCore(StatisticCore.class)
                    .sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelMenu", "FullScreen");
            // Rotation is requested only when some video is present or pending. The backgrounds
            // are switched to the target orientation's drawable before the request, so they
            // already match the new shape.
            if (videoView1.getVideoState() == YYVideoView.VideoState.Video_NULL && videoView2
                    .getVideoState()
                    == YYVideoView.VideoState.Video_NULL && !mediaManager.hasVideo()) {
                if (isActivityAlive()) {
                    Toast.makeText(getActivity(), getString(R.string.str_channel_video_full_tips), Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                barrageContainer.setVisibility(View.GONE);
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    ImageLoader.getInstance().loadBackground(R
                            .drawable.channel_loading_bg_horizontal, (View) videoBackground, ImageOptions.defaultOptions());
                    ImageLoader.getInstance().loadBackground(R
                            .drawable.channel_loading_bg_horizontal, (View) videoBackground2, ImageOptions.defaultOptions());
                    setScreenLandscape();
                } else if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration()
                        .orientation) {
                    ImageLoader.getInstance().loadBackground(R.drawable.channel_loading_bg_vertical,
                            (View) videoBackground, ImageOptions.defaultOptions());
                    ImageLoader.getInstance().loadBackground(R.drawable.channel_loading_bg_vertical,
                            (View) videoBackground2, ImageOptions.defaultOptions());
                    setScreenPortrait();
                }
            }
        } else if (v.getId() == R.id.btn_unsubscribe) {
            // Unsubscribes from the current top mic user; onUnSubscribeResult hides the button on
            // success.
            ClientRegistry.getCore(SubscribeCore.class).unSubscribe
                    (channelManager
                            .getTopMicUid());
        } else if (v.getId() == R.id.btn_live_notice) {
            hostCallback.hideComboLayout();
            if (isActivityAlive()) {
                NavigationUtils.toLiveNoticeSetting(getContext());
            }

        } else if (v.getId() == R.id.btn_more) {
            hostCallback.hideComboLayout();
            // The hide countdown is cancelled while the popup is open; the popup's dismiss
            // listener restarts it.
            moreButton.setBackgroundResource(R.drawable.button_gengduo_pressed);
            if (hideInfoRunnable != null) {
                getHandler().removeCallbacks(hideInfoRunnable);
            }
            showMorePopup();
        } else if (v.getId() == R.id.layout_video_bottom_info || v.getId() == R.id
                .layout_video_bottom_info_layout2) {

        } else if (v.getId() == R.id.iv_gift_icon_landscape) {
            hostCallback.hideComboLayout();
            if (checkNetToast()) {
                // Login comes first. Gifts open only in the two entertainment channel types, and
                // NULL_TYPE and other types show different refusal toasts.
                if (!isLogined()) {
                    showLoginDialog();
                } else if (channelManager.getChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type ||
                        channelManager.getChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                    if (isActivityAlive()) {
                        ((ChannelActivity) getActivity()).showGiftList(true, ChannelVideoFragment.class
                                .getName());
                        ClientRegistry.getCore(StatisticCore.class)
                                .sendEvent(ClientRegistry
                                        .getCore(IAuthCore.class).getUserId(), "ChannelMenu", "LandscapeGiftIcon");
                    }
                } else if (channelManager.getChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                    LiveChannelLog.info(this, "sendGift landscape .channelType is  NULL_TYPE");
                    toast(R.string.str_cant_channel_null_type_error);
                } else {
                    LiveChannelLog.info(this, "sendGift landscape .channelType is not Ent_Type ");
                    toast(R.string.str_cant_send_gift_channel_type_error);
                }
            }
        } else if (v.getId() == R.id.btn_switch_tanmu) {
            // Turning barrage off removes its view, so a new one is built by the next noble
            // message or by toggleButtons. Turning it on only reshows the container.
            if (isBarrageEnabled) {
                removeBarrageView();
                barrageContainer.setVisibility(View.GONE);
                switchBarrageButton.setBackgroundResource(R.drawable.hanhuatanmuguan_selector);
                isBarrageEnabled = false;
                Toast.makeText(getActivity(), "弹幕已关", Toast.LENGTH_SHORT).show();
            } else {
                barrageContainer.setVisibility(View.VISIBLE);
                switchBarrageButton.setBackgroundResource(R.drawable.hanhuatanmukai_selector);
                isBarrageEnabled = true;
                Toast.makeText(getActivity(), "弹幕已开", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.btn_video_code_rate) {
            showCodeRateDialog();
        }
    }

    /**
     * Sends the exit statistic, clears the barrage and combo layout, then closes media before
     * leaving the channel. Finally it cancels the exit timer and finishes the activity, if one is
     * still attached.
     */
    final void exitChannel() {
        ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(),
                "0505", "0001");
        removeBarrageView();
        barrageContainer.setVisibility(View.GONE);
        hostCallback.hideComboLayout();
        mediaManager.closeMedia();
        channelManager.leaveChannel();
        if (isActivityAlive()) {
            getHandler().removeCallbacks(resumeHideRunnable);
            canExitChannel = false;
            getActivity().finish();
        }
    }

    /**
     * Obtains the tracker on first use, so each gesture after recycleVelocityTracker starts with a
     * fresh one.
     */
    private void recordVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Clears and recycles the tracker and sets the field to null, which makes recordVelocity
     * obtain a new one next time.
     */
    final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Opens the more-popup next to the more button with the favorite state and a flag that is true
     * when the music volume is zero.
     */
    private void showMorePopup() {
        if (isActivityAlive()) {
            ChannelMorePopupWindow popupWindow =
                    new ChannelMorePopupWindow(getActivity(), isFavored,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0);
            // Offsets move the popup left of the button and up. x = -(text width + 20); y =
            // -(button height / 2 + item height * 1.5), since 4 * 3 / 8 = 1.5. For a 100 px text
            // width, a 40 px button and a 30 px item this gives x = -120 and y = -65.
            int x = -((int) (getResources().getDimension(R.dimen.channel_morepopupwindow_text_width) + 20));
            int y =
                    -((int) (moreButton.getHeight() / 2.0f + getResources().getDimension(R
                            .dimen.channel_morepopupwindow_text_hight) * 4 * 3 / 8.0f));
            popupWindow.showAsDropDown(moreButton, x, y);
            popupWindow.setItemClickListener(new MorePopupItemClickListener(this));

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    // 隐藏消失延时取消再延时5s
                    scheduleHideInfo();
                }
            });

        }

    }

    /**
     * Logs the ticket event and channel ids. When the network check passes and the user is not
     * logged in, it marks a login as requested and shows the login dialog with the channel ids; a
     * logged-in user gets no further action here.
     */
    final void shareFlyTicket() {
        ClientRegistry.getCore(StatisticCore.class)
                .sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "AirTicket", "ChannelMenuTicket");
        LiveChannelLog.info(this, "shareFlyTicket  topASid=" + channelManager.getChannelInfo().topASid + ", subSid="
                + channelManager.getChannelInfo().subSid);

        if (checkNetToast()) {
            if (!CoreManager.getAuthCore().isLogined()) {
                LiveChannelLog.debug(this, "showLoginDialog");
                channelManager.setLoginRequested(true);
                showLoginDialog(channelManager.getChannelInfo()
                                .topASid,
                        channelManager.getChannelInfo().subSid);
            }
        }

    }

    /**
     * One-shot read: it returns true at most once per time suppressTouchFlag is set, because the
     * flag is cleared here.
     */
    private boolean consumeTouchFlag() {
        boolean result = false;
        if (suppressTouchFlag) {
            suppressTouchFlag = false;
            result = true;
        }
        return result;
    }

    /**
     * Clears isJoining, shows the loading dialog, schedules ReloadChannelRunnable in 700 ms and
     * restarts the 5 s join timeout. The timeout is removed before it is posted again, so
     * back-to-back calls leave one pending.
     */
    final void startJoiningChannel() {
        isJoining = false;
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(getActivity(), true, false);
        }
        loadingDialog.showProgressDialog(getActivity(), "正在加载中");
        ClientRegistry.getCore(ChannelCore.class)
                .getTopMicUid();
        getHandler().postDelayed(new ReloadChannelRunnable(this), 700);
        getHandler().removeCallbacks(joinTimeoutRunnable);
        getHandler().postDelayed(joinTimeoutRunnable, 5000);
    }

    /**
     * True on a mobile network while the mode-select preference is still at its default of true.
     * updateVideoViews uses it to stop video as soon as a stream starts loading.
     */
    private boolean shouldShowModeSelectDialog() {
        boolean result = false;
        if (isMobileNetwork() && PreferenceHelper.getInstance().getBoolean("pref_channel_show_mode_select_dialog",
                true)) {
            LiveChannelLog.info(this, "shouldShowModeSelectDialog true");
            result = true;
        }
        return result;
    }

    /**
     * Any available network that is not wifi counts as mobile here.
     */
    final boolean isMobileNetwork() {
        return NetworkUtils.isNetworkAvailable(getActivity()) && !NetworkUtils.isWifi(getActivity());
    }

    /**
     * The complement of isMobileNetwork on a connected device; both are false with no network.
     */
    final boolean isWifiNetwork() {
        return NetworkUtils.isNetworkAvailable(getActivity()) && NetworkUtils.isWifi(getActivity());
    }

    /**
     * Toggles the controls based on the center layer's visibility. In landscape only the center
     * layer toggles and the portrait controls stay hidden. In portrait, showing reveals everything
     * and restarts the 5 s hide, while hiding fades out the back button and center layer; the
     * bottom bars stay visible except in free mode.
     */
    final void toggleInfoView() {
        if (isActivityAlive()) {
            LiveChannelLog.debug("chvideo", "toggleVideoInfoView isLandScape() = " + isLandScape());
            // The code rate button is refreshed so the current rate's icon shows in full screen.
            if (isLandScape()) {
                backChannelButton.setVisibility(View.GONE);
                stopVideoButton.setVisibility(View.GONE);
                bottomInfoLayout.setVisibility(View.GONE);
                bottomInfoLayout2.setVisibility(View.GONE);
                updateCodeRateButton();

                if (centerInfoLayout.getVisibility() != View.VISIBLE) {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    showViewAnimated(centerInfoLayout);
                    scheduleHideInfo();
                } else {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    hideViewAnimated(centerInfoLayout);
                }
            } else {
                if (centerInfoLayout.getVisibility() != View.VISIBLE) {
                    // 如果中心信息处于隐藏状态，则显示
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    showViewAnimated(backChannelButton);
                    showViewAnimated(bottomInfoLayout);

                    showViewAnimated(bottomInfoLayout2);

                    showViewAnimated(centerInfoLayout);
                    if (mFullVideoButton.getVisibility() != View.VISIBLE) {
                    }

                    if (liveNoticeButton.getVisibility() != View.VISIBLE) {
                        liveNoticeButton.setVisibility(View.VISIBLE);
                    }

                    if (exitChannelButton.getVisibility() != View.VISIBLE) {
                    }

                    if (moreButton.getVisibility() != View.VISIBLE) {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                    if (stopVideoButton.getVisibility() != View.VISIBLE) {
                        stopVideoButton.setVisibility(View.VISIBLE);
                    }

                    scheduleHideInfo();

                } else {
                    // 如果中心信息处于显示状态，则隐藏上下信息
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    hideViewAnimated(backChannelButton);
                    // Free mode hides both bottom bars; other modes keep them shown because they
                    // carry the mic names.
                    if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
                        hideViewAnimated(bottomInfoLayout);
                        hideViewAnimated(bottomInfoLayout2);
                    } else {
                        if (bottomInfoLayout2 != null) {
                            showViewAnimated(bottomInfoLayout2);
                        }

                        if (bottomInfoLayout != null) {
                            showViewAnimated(bottomInfoLayout);
                        }
                    }
                    hideViewAnimated(centerInfoLayout);
                }

                // The code rate button is for landscape only, so portrait hides it on every
                // toggle.
                videoCodeRateButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据网络状况调整视频界面
     */
    private void refreshNetworkView() {
        // With no network the mic card is shown without tips. The card image is refreshed either
        // way.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 无网络
            micCardLayout.setVisibility(View.VISIBLE);
            micCardTips.setVisibility(View.GONE);
        }
        refreshMicCardImage();
    }

    /**
     * Explicit form of toggleInfoView: the same visibility rules, but hiding also cancels the
     * pending hide runnable and nulls it, so it cannot fire after a manual hide.
     */
    private void setVideoInfoVisible(boolean visible) {
        if (isActivityAlive()) {
            LiveChannelLog.debug("chvideo",
                    "toggleVideoInfoView show = " + visible + " isLandScape() = " +
                            isLandScape());
            if (isLandScape()) {
                backChannelButton.setVisibility(View.GONE);
                stopVideoButton.setVisibility(View.GONE);
                bottomInfoLayout.setVisibility(View.GONE);
                bottomInfoLayout2.setVisibility(View.GONE);

                if (visible) {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    showViewAnimated(centerInfoLayout);
                    scheduleHideInfo();
                } else {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    hideViewAnimated(centerInfoLayout);
                    if (hideInfoRunnable != null) {
                        if (getHandler() != null) {
                            getHandler().removeCallbacks(hideInfoRunnable);
                        }
                        hideInfoRunnable = null;
                    }
                }
            } else {
                if (visible) {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    showViewAnimated(backChannelButton);
                    showViewAnimated(bottomInfoLayout);

                    showViewAnimated(bottomInfoLayout2);

                    showViewAnimated(centerInfoLayout);
                    if (mFullVideoButton.getVisibility() != View.VISIBLE) {
                    }

                    if (liveNoticeButton.getVisibility() != View.VISIBLE) {
                        liveNoticeButton.setVisibility(View.VISIBLE);
                    }

                    if (exitChannelButton.getVisibility() != View.VISIBLE) {
                    }

                    if (moreButton.getVisibility() != View.VISIBLE) {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                    if (stopVideoButton.getVisibility() != View.VISIBLE) {
                        stopVideoButton.setVisibility(View.VISIBLE);
                    }

                    scheduleHideInfo();
                } else {
                    moreButton.setBackgroundResource(R.drawable.channel_more_selector);
                    hideViewAnimated(backChannelButton);
                    if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
                        hideViewAnimated(bottomInfoLayout);
                        hideViewAnimated(bottomInfoLayout2);
                    } else {
                        if (bottomInfoLayout2 != null) {
                            showViewAnimated(bottomInfoLayout2);
                        }

                        if (bottomInfoLayout != null) {
                            showViewAnimated(bottomInfoLayout);
                        }
                    }
                    hideViewAnimated(centerInfoLayout);
                    if (hideInfoRunnable != null) {
                        if (getHandler() != null) {
                            getHandler().removeCallbacks(hideInfoRunnable);
                        }
                        hideInfoRunnable = null;
                    }
                }
            }
        }
    }

    /**
     * Reads the current resource configuration, so during a rotation it reports the new
     * orientation once the resources have changed.
     */
    public boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /*
     * *************************************************************************
     * 视频处理
     * **********************************************************************
     */

    final void scheduleHideInfo() {
        // Each call cancels any pending hide and posts a new one, so repeated taps push the hide 5
        // s past the latest call. Without a handler nothing is posted, but the field still holds
        // the new runnable.
        if (hideInfoRunnable != null) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(hideInfoRunnable);
            }
            hideInfoRunnable = null;
        }
        hideInfoRunnable = new HideVideoInfoRunnable(this);
        if (getHandler() != null) {
            getHandler().postDelayed(hideInfoRunnable, 5 * 1000);
        }
    }

    /**
     * Fades from opaque to transparent over 300 ms, only when the view is currently visible. The
     * animator changes alpha only; this method does not set visibility itself.
     */
    private void hideViewAnimated(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            anim.setDuration(300);
            anim.addListener(new HideViewAnimatorListener(this, view));
            anim.start();
        }
    }

    /**
     * Fades in over 300 ms, only when the view is not yet visible; like the hide path, it sets no
     * visibility flag directly.
     */
    private void showViewAnimated(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            anim.setDuration(300);
            anim.addListener(new ShowViewAnimatorListener(this, view));
            anim.start();
        }
    }

    /**
     * 更新视频控件.
     */
    private synchronized void updateVideoViews() {
        // Synchronized so that overlapping video change events apply one full pass at a time.
        // Views are driven by the channel state and each stream view's state: Video_NULL hides a
        // stream, Video_Loading shows the spinner or stops video on mobile, and Video_Start shows
        // the picture.
        LiveChannelLog.info("chvideo", "onVideoChanged "
                + " channelState = " + channelManager.getChannelState().name()
                + ", videoState = " + videoView1.getVideoState().name()
                + ", video2State = " + videoView2.getVideoState().name());

        // Outside a channel, with both streams empty, everything is hidden, the mic card is
        // cleared and redrawn, and the start icon is shown.
        if (channelManager.getChannelState() == ChannelState.No_Channel) {
            if (!isActivityAlive()) {
                return;
            }

            if (videoView1.getVideoState() == YYVideoView.VideoState.Video_NULL
                    && videoView2.getVideoState() == YYVideoView.VideoState.Video_NULL) {
                videoView1.setKeepScreenOn(false);
                videoView1.setVisibility(View.INVISIBLE);
                videoBackground.setVisibility(View.GONE);
                codeRateChangingText.setVisibility(View.GONE);
                videoLoading.setVisibility(View.GONE);
                videoLayout1.setVisibility(View.GONE);

                videoView2.setKeepScreenOn(false);
                videoView2.setVisibility(View.INVISIBLE);
                videoBackground2.setVisibility(View.GONE);
                codeRateChangingText2.setVisibility(View.GONE);
                videoLoading2.setVisibility(View.GONE);
                videoLayout2.setVisibility(View.GONE);


                micCardLayout.setVisibility(View.VISIBLE);
                ClientRegistry.getCore(MicCardCore.class).clearMicCard();
                refreshMicCardImage();
                micCardTips.setVisibility(View.GONE);
                stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
            }
        }
        // In the channel, two empty streams show the mic card. Otherwise each stream is handled on
        // its own, and the landscape layout is refixed first because the stream count can change
        // its width.
        if (channelManager.getChannelState() == ChannelState.In_Channel) {
            if (videoView1.getVideoState() == YYVideoView.VideoState.Video_NULL
                    && videoView2.getVideoState() == YYVideoView.VideoState.Video_NULL) {
                videoView1.setKeepScreenOn(false);
                videoView1.setVisibility(View.INVISIBLE);
                videoBackground.setVisibility(View.GONE);
                codeRateChangingText.setVisibility(View.GONE);
                videoLoading.setVisibility(View.GONE);
                videoLayout1.setVisibility(View.GONE);

                videoView2.setKeepScreenOn(false);
                videoView2.setVisibility(View.INVISIBLE);
                videoBackground2.setVisibility(View.GONE);
                codeRateChangingText2.setVisibility(View.GONE);
                videoLoading2.setVisibility(View.GONE);
                videoLayout2.setVisibility(View.GONE);

                micCardLayout.setVisibility(View.VISIBLE);
                refreshMicCardImage();
                stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
            } else {
                if (isLandScape()) {
                    fixedVideoLayoutLandscape();
                }
                if (videoView1.getVideoState() == YYVideoView.VideoState.Video_NULL) {
                    videoView1.setKeepScreenOn(false);
                    videoView1.setVisibility(View.INVISIBLE);
                    videoBackground.setVisibility(View.GONE);
                    codeRateChangingText.setVisibility(View.GONE);
                    videoLoading.setVisibility(View.GONE);
                    videoLayout1.setVisibility(View.GONE);
                } else if (videoView1.getVideoState() == YYVideoView.VideoState.Video_Loading) {
                    if (!isLandScape()) {
                        barrageContainer.setVisibility(View.GONE);
                    }
                    // On mobile, a loading stream is stopped at once if the mode-select preference
                    // is still set, or if the user chose audio-only last time. For example,
                    // tapping stop on mobile writes that preference, so the next load on mobile
                    // stops at once and the mic card with tips appears.
                    if (isMobileNetwork() && mediaManager.getMediaState() != MediaState.Stop_Video
                            && shouldShowModeSelectDialog()) {
                        LiveChannelLog.info("chvideo", "onVideoChanged video stopVideo, show mode select dialog");
                        mediaManager.stopVideo();
                        videoView1.setKeepScreenOn(false);
                        videoView1.setVisibility(View.INVISIBLE);
                        videoBackground.setVisibility(View.GONE);
                        codeRateChangingText.setVisibility(View.GONE);
                        videoLoading.setVisibility(View.GONE);
                        videoLayout1.setVisibility(View.GONE);

                        micCardLayout.setVisibility(View.VISIBLE);
                        micCardTips.setVisibility(View.VISIBLE);
                        stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
                        refreshMicCardImage();
                    } else if (isMobileNetwork() && mediaManager.getMediaState() != MediaState.Stop_Video &&
                            PreferenceHelper.getInstance().getBoolean("pref_channel_is_audio_mode_last_traffic_network", false)) {
                        LiveChannelLog.info("chvideo", "onVideoChanged video stopVideo, last time is audio mode");
                        mediaManager.stopVideo();
                        videoView1.setKeepScreenOn(false);
                        videoView1.setVisibility(View.INVISIBLE);
                        videoBackground.setVisibility(View.GONE);
                        codeRateChangingText.setVisibility(View.GONE);
                        videoLoading.setVisibility(View.GONE);
                        videoLayout1.setVisibility(View.GONE);

                        micCardLayout.setVisibility(View.VISIBLE);
                        micCardTips.setVisibility(View.VISIBLE);
                        stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
                        refreshMicCardImage();
                    } else {
                        // Normal loading path: the screen is kept on and the background and
                        // spinner are shown. The code-rate text appears only for multi-rate
                        // streams with a changing rate of 0 or more.
                        videoView1.setKeepScreenOn(true);
                        videoView1.setVisibility(View.VISIBLE);

                        videoBackground.setVisibility(View.VISIBLE);
                        videoLoading.setVisibility(View.VISIBLE);
                        // 视频码率切换数据
                        YYVideoCodeRateInfo codeRateInfo = videoView1.getVideoCodeRateInfo();
                        if (codeRateInfo != null && codeRateInfo.isMultiRate() && codeRateInfo.getChangingRate() >= 0) {
                            codeRateChangingText.setVisibility(View.VISIBLE);
                            codeRateChangingText.setText(getString(R.string.str_video_code_rate_changing,
                                    VideoCodeRateUtils.getCodeRateName(codeRateInfo.getChangingRate())));
                        } else {
                            codeRateChangingText.setVisibility(View.GONE);
                        }
                        videoLayout1.setVisibility(View.VISIBLE);
                        micCardLayout.setVisibility(View.GONE);
                        stopVideoButton.setBackgroundResource(R.drawable.stop_video_selector);
                        if (isLandScape()) {
                            ImageLoader.getInstance().loadBackground(R.drawable.channel_loading_bg_horizontal,
                                    (View) videoBackground, ImageOptions.defaultOptions());
                        } else {
                            ImageLoader.getInstance().loadBackground(R.drawable.channel_loading_bg_vertical,
                                    (View) videoBackground, ImageOptions.defaultOptions());
                        }

                    }
                } else if (videoView1.getVideoState() == YYVideoView.VideoState.Video_Start) {
                    // Playing stream: the background and spinner are hidden and the mic card gives
                    // way to the video.
                    videoView1.setKeepScreenOn(true);
                    videoView1.setVisibility(View.VISIBLE);
                    videoBackground.setVisibility(View.GONE);
                    codeRateChangingText.setVisibility(View.GONE);
                    videoLoading.setVisibility(View.GONE);
                    videoLayout1.setVisibility(View.VISIBLE);
                    micCardLayout.setVisibility(View.GONE);
                    stopVideoButton.setBackgroundResource(R.drawable.stop_video_selector);
                    // In portrait the barrage container is reshown when it was hidden during
                    // loading, and an existing barrage view gets an empty text with 1000 passed.
                    if (!isLandScape()) {
                        if (barrageContainer.getVisibility() != View.VISIBLE) {
                            barrageContainer.setVisibility(View.VISIBLE);
                            if (barrageView != null) {
                                barrageView.addText("", 1000);
                            }
                        }
                    }
                }

                // The second stream follows the same states. Its loading branch fills only the
                // second-stream views and leaves the mic card as it was.
                if (videoView2.getVideoState() == YYVideoView.VideoState.Video_NULL) {
                    videoView2.setKeepScreenOn(false);
                    videoView2.setVisibility(View.INVISIBLE);
                    videoBackground2.setVisibility(View.GONE);
                    codeRateChangingText2.setVisibility(View.GONE);
                    videoLoading2.setVisibility(View.GONE);
                    videoLayout2.setVisibility(View.GONE);
                } else if (videoView2.getVideoState() == YYVideoView.VideoState.Video_Loading) {
                    if (!isLandScape()) {
                        barrageContainer.setVisibility(View.GONE);
                    }
                    if (isMobileNetwork() && mediaManager.getMediaState() != MediaState.Stop_Video
                            && shouldShowModeSelectDialog()) {
                        LiveChannelLog.info("chvideo", "onVideoChanged video2 stopVideo, show mode select dialog");
                        mediaManager.stopVideo();
                        videoView2.setKeepScreenOn(false);
                        videoView2.setVisibility(View.INVISIBLE);
                        videoBackground2.setVisibility(View.GONE);
                        codeRateChangingText2.setVisibility(View.GONE);
                        videoLoading2.setVisibility(View.GONE);
                        videoLayout2.setVisibility(View.GONE);

                        micCardLayout.setVisibility(View.VISIBLE);
                        micCardTips.setVisibility(View.VISIBLE);
                        stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
                        refreshMicCardImage();
                    } else if (isMobileNetwork() && mediaManager.getMediaState() != MediaState.Stop_Video &&
                            PreferenceHelper.getInstance().getBoolean("pref_channel_is_audio_mode_last_traffic_network", false)) {
                        LiveChannelLog.info("chvideo", "onVideoChanged video2 stopVideo, last time is audio mode");
                        mediaManager.stopVideo();
                        videoView2.setKeepScreenOn(false);
                        videoView2.setVisibility(View.INVISIBLE);
                        videoBackground2.setVisibility(View.GONE);
                        videoLoading2.setVisibility(View.GONE);
                        codeRateChangingText2.setVisibility(View.GONE);
                        videoLayout2.setVisibility(View.GONE);

                        micCardLayout.setVisibility(View.VISIBLE);
                        micCardTips.setVisibility(View.VISIBLE);
                        stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
                        refreshMicCardImage();
                    } else {
                        videoView2.setKeepScreenOn(true);
                        videoView2.setVisibility(View.VISIBLE);

                        videoBackground2.setVisibility(View.VISIBLE);
                        // 视频码率切换数据
                        YYVideoCodeRateInfo codeRateInfo = videoView2.getVideoCodeRateInfo();
                        if (codeRateInfo != null && codeRateInfo.isMultiRate() && codeRateInfo.getChangingRate() >= 0) {
                            codeRateChangingText2.setVisibility(View.VISIBLE);
                            codeRateChangingText2.setText(getString(R.string.str_video_code_rate_changing,
                                    VideoCodeRateUtils.getCodeRateName(codeRateInfo.getChangingRate())));
                        } else {
                            codeRateChangingText2.setVisibility(View.GONE);
                        }
                        videoLoading2.setVisibility(View.VISIBLE);

                        videoLayout2.setVisibility(View.VISIBLE);
                        if (isLandScape()) {
                            ImageLoader.getInstance().loadBackground(R.drawable.channel_loading_bg_horizontal,
                                    (View) videoBackground2, ImageOptions.defaultOptions());
                        } else {
                            ImageLoader.getInstance().loadBackground(R.drawable.channel_loading_bg_vertical,
                                    (View) videoBackground2, ImageOptions.defaultOptions());
                        }
                    }
                } else if (videoView2.getVideoState() == YYVideoView.VideoState.Video_Start) {
                    videoView2.setKeepScreenOn(true);
                    videoView2.setVisibility(View.VISIBLE);
                    videoBackground2.setVisibility(View.GONE);
                    codeRateChangingText2.setVisibility(View.GONE);
                    videoLoading2.setVisibility(View.GONE);
                    videoLayout2.setVisibility(View.VISIBLE);
                    micCardLayout.setVisibility(View.GONE);
                    stopVideoButton.setBackgroundResource(R.drawable.stop_video_selector);
                }
            }
        }
    }


    /**
     * The layout pass runs first, then the scale mode is set from the stream count, which can
     * change with the same event.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        updateVideoViews();
        updateScaleMode();
    }

    /**
     * When the media core stops video on its own, full screen is left by asking for portrait.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoAutomaticallyStop() {
        if (isFullScreen) {
            setScreenPortrait();
        }
    }

    /**
     * With no video at first, the mic card and start icon are shown; landscape is then dropped
     * through restoreOrientationIfNeeded.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoFirstHasVideo(int appid, int subsid, boolean isFirstHasVideo) {
        LiveChannelLog.info("chvideo", "onVideoFirstHasVideo appid = " + appid + ", subsid = " + subsid + ", hasVideo = "
                + isFirstHasVideo);
        if (!isFirstHasVideo) {
            micCardLayout.setVisibility(View.VISIBLE);
            refreshMicCardImage();
            stopVideoButton.setBackgroundResource(R.drawable.start_video_selector);
        }
        restoreOrientationIfNeeded(isFirstHasVideo);
    }

    /**
     * Returns to portrait only when there is no video and the screen is landscape.
     */
    private void restoreOrientationIfNeeded(boolean hasVideo) {
        if (!isActivityAlive()) {
            return;
        }

        if (!hasVideo && Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration()
                .orientation) {
            setScreenPortrait();
        }
    }

    /**
     * A result of 0 marks the channel as favored; any other value shows the failure toast and
     * keeps the old flag. Either way the flag is written to the static cache under the current top
     * channel id.
     */
    @ClientEvent(coreClientClass = IFavorChannelClient.class)
    public void onAddChannelFavor(int result, long topCid, long subCid) {
        LiveChannelLog.debug("chvideo", "result = 0; topCid = " + topCid + "; subCid = " + subCid);
        if (result == 0) {
            Toast.makeText(getActivity(), R.string.str_channel_collect_success, Toast.LENGTH_SHORT).show();
            isFavored = true;
        } else {
            Toast.makeText(getActivity(), R.string.str_channel_collect_failed, Toast.LENGTH_SHORT).show();
        }
        favorStatusCache.put("" + channelManager.getChannelInfo().topASid, isFavored);
    }

    /**
     * Mirror of onAddChannelFavor: a result of 0 clears the favored flag, and the cache is updated
     * in both outcomes.
     */
    @ClientEvent(coreClientClass = IFavorChannelClient.class)
    public void onDelChannelFavor(int result, long topCid, long subCid) {
        LiveChannelLog.debug("chfavor", "result = 0; topCid = " + topCid + "; subCid = " + subCid);
        if (result == 0) {
            Toast.makeText(getActivity(), R.string.str_channel_cancel_collect_success, Toast.LENGTH_SHORT).show();
            isFavored = false;
        } else {
            Toast.makeText(getActivity(), R.string.str_channel_cancel_collect_failed, Toast.LENGTH_SHORT).show();
        }
        favorStatusCache.put("" + channelManager.getChannelInfo().topASid, isFavored);
    }

    /**
     * The queried state replaces the flag, and the cache is reset to this one channel's entry.
     */
    @ClientEvent(coreClientClass = IFavorChannelClient.class)
    public void onIsChannelFavor(boolean isFavor) {
        LiveChannelLog.debug("chfavor", "isFavor = " + isFavor);
        isFavored = isFavor;
        if (favorStatusCache != null) {
            favorStatusCache.clear();
            favorStatusCache.put("" + channelManager.getChannelInfo().topASid, isFavored);
        }
    }

    /**
     * Shows noble chat messages as barrage lines. The extend info of each entry is unpacked into a
     * string map, and its "noble" value gives the level. Level 0 is skipped, levels 1 to 7 pick a
     * noble color, and other levels stay white. Nothing shows for empty content or while barrage
     * is turned off.
     */
    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleChatMsgBcForVideo(List<Map<Uint32, String>> nobleChatBeanList) {
        if (nobleChatBeanList != null) {
            for (int num = 0; num < nobleChatBeanList.size(); num++) {
                String content = nobleChatBeanList.get(num).get(NobleConstants.ChatMsgKey.CONTENT);
                String fromName = nobleChatBeanList.get(num).get(NobleConstants.ChatMsgKey.NICK_NAME);
                String extendInfo = nobleChatBeanList.get(num).get(NobleConstants.ChatMsgKey.EXTEND_INFO);
                // The extend info bytes are unmarshalled into a string map; its noble and medalUrl
                // values drive the level, color and medal below.
                Unpack pis = new Unpack(extendInfo
                        .getBytes());
                Map<String, String> extendInfoMap = new HashMap<String, String>();
                UnmarshalContainer.unmarshalMapStringString(pis, extendInfoMap);
                int level = 0;
                if (extendInfoMap.get("noble") != null) {
                    level = Integer.parseInt(extendInfoMap.get("noble"));
                }

                //text color
                if (level != 0) {
                    int textColor = Color.WHITE;
                    // Only levels 1 to 7 have colors; for example level 3 uses noble_marquis, and
                    // level 9 keeps Color.WHITE.
                    switch (level) {
                        case 1:
                            textColor = getActivity().getResources().getColor(R.color.noble_king);
                            break;
                        case 2:
                            textColor = getActivity().getResources().getColor(R.color.noble_duke);
                            break;

                        case 3:
                            textColor = getActivity().getResources().getColor(R.color.noble_marquis);
                            break;

                        case 4:
                            textColor = getActivity().getResources().getColor(R.color.noble_earl);
                            break;

                        case 5:
                            textColor = getActivity().getResources().getColor(R.color.noble_vicomte);
                            break;

                        case 6:
                            textColor = getActivity().getResources().getColor(R.color.noble_baron);
                            break;

                        case 7:
                            textColor = getActivity().getResources().getColor(R.color.noble_lord);
                            break;
                    }

                    if (!StringUtils.isEmpty(content) && isBarrageEnabled) {
                        // With no barrage view yet, one is built and added to the container, and
                        // the message goes to ShowNobleBarrageRunnable 500 ms later instead of
                        // being added at once. 0x00ffeeff has alpha 0, so the view background is
                        // fully transparent.
                        if (barrageView == null) {
                            barrageView = new BarrageView(getContext());
                            barrageView.setCurruntDanmuType(ShellBuilder.DanmuType.noble);
                            barrageView.setLines(2);
                            barrageView.setShowMedal(true);
                            barrageView.setPowerTextSize(14);
                            barrageView.setShellGap(12);
                            barrageView.setBackgroundColor(0x00ffeeff);
                            barrageContainer.addView(barrageView, new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                                    .LayoutParams
                                    .MATCH_PARENT));
                            if (!isLandScape()) {
                                barrageContainer.setVisibility(View.VISIBLE);
                            } else {
                                if (isBarrageEnabled) {
                                    barrageContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            getHandler().postDelayed(new ShowNobleBarrageRunnable(this,
                                    extendInfoMap, fromName, content, level, textColor), 500);

                        } else {
                            barrageView.setCurruntDanmuType(ShellBuilder.DanmuType.noble);
                            if (!isLandScape()) {
                                barrageContainer.setVisibility(View.VISIBLE);
                            } else {
                                if (isBarrageEnabled) {
                                    barrageContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            // A medal URL sends the message through the remote load in
                            // loadMedalImage; otherwise the local medal for the level is decoded
                            // and the line is added for 8000 ms.
                            if (!StringUtils.isEmpty(extendInfoMap.get("medalUrl"))) {
                                loadMedalImage(extendInfoMap.get
                                        ("medalUrl"), fromName, content, level, textColor);
                            } else {
                                Vector<Bitmap> data = new Vector<Bitmap>();
                                Bitmap bitMapMedal = BitmapFactory.decodeResource(getActivity()
                                        .getResources(), NobleIconUtil.getNobleMedal(level));
                                // A failed decode returns from the whole method, so later entries
                                // in the same list are not shown.
                                if (bitMapMedal == null) {
                                    return;
                                } else {
                                    data.add(bitMapMedal);
                                    barrageView.addNobleBarrage(fromName + "：" + content, 8000, textColor, data);
                                    // The locally built line is kept so toggleButtons can replay
                                    // it after a rotation rebuilds the barrage view.
                                    pendingNobleBarrage = new NobleBarrageData(fromName,
                                            content, textColor, data);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the medal bitmap through the default IO loader. The result, listener and error
     * callbacks get the level, name, content and color they need to finish the barrage line.
     */
    final void loadMedalImage(String imageUrl, String fromName, String content, int level, int textColor) {
        RequestOptions options = new DefaultRequestOptions();
        options.setLoader(new DefaultIoLoader());
        ImageLoader.getInstance().requestBitmap(imageUrl, options,
                new MedalImageCallback(this, level, fromName, content, textColor),
                new MedalImageListener(this, level, fromName, content, textColor),
                new MedalImageErrorListener(this));
    }

    /**
     * The channel id text is set only for a positive top id. Mode views, including the top mic
     * name, are refreshed only while in the channel.
     */
    @ClientEvent(coreClientClass = IChannelClient.class)
    public void updateChannelInfo(final ChannelInfo mChannelInfo) {
        if (mChannelInfo.topASid > 0) {
            topMicIdText.setText(getResources().getString(R.string.str_channel_id_fortmat, mChannelInfo
                    .topASid));
        }

        // update UI for changing mode
        if (channelManager.getChannelState() == ChannelState.In_Channel) {
            refreshModeViews(false);
        }
    }

    /**
     * A null error or code 3001 sets the channel id text. With 3001, the top mic info is queried
     * when none is cached, or when the cached one has no name and uid 0, and the name text is
     * refreshed right away.
     */
    @ClientEvent(coreClientClass = IChannelClient.class)
    public void onRequestJoinChannel(final ChannelInfo mChannelInfo, final CoreError error) {
        LiveChannelLog.debug("chfavor", "error code = " + (error == null ? null : error.code));
        if (error == null || error.code == 3001) {
            if (mChannelInfo != null && mChannelInfo.topASid > 0) {
                topMicIdText.setText(getResources()
                        .getString(R.string.str_channel_id_fortmat, mChannelInfo
                                .topASid));
            }
        }

        if (error != null && error.code == 3001 && mChannelInfo != null) {
            if (ClientRegistry.getCore(MicInfoCore.class).getTopMicInfo() == null
                    || (ClientRegistry.getCore(MicInfoCore.class).getTopMicInfo() != null
                    && TextUtils.isEmpty(ClientRegistry.getCore(MicInfoCore.class).getTopMicInfo().getNickName())
                    && ClientRegistry.getCore(MicInfoCore.class).getTopMicInfo().getUid()
                    == 0l)) {
                ClientRegistry.getCore(MicInfoCore.class).queryTopMicInfo(mChannelInfo
                        .topSid, mChannelInfo.subSid, Integer.MAX_VALUE);
            }
            updateTopMicName(getChannelMode());
            return;
        }
    }

    /**
     * Results for another channel are dropped. For the current one the name is refreshed, the card
     * tips follow whether video was stopped on purpose, and a result with no one on mic redraws
     * the card.
     */
    @ClientEvent(coreClientClass = IChannelMicClient.class)
    public void onQueryTopMicInfo(long topCid, long subCid,
                                  MicInfoProtocol.TopMicInfo topMicInfo) {
        LiveChannelLog.debug("chvideo", "onQueryTopMicInfo topCid = " + topCid + " subCid = " + subCid
                + " topMicInfo.getNickName() = " + topMicInfo.getNickName()
                + " uid = " + topMicInfo.uid);
        if (topCid != channelManager.getChannelInfo().topSid || subCid != channelManager.getChannelInfo().subSid) {
            return;
        }

        ChannelInfo.ChannelMode mode = getChannelMode();
        updateTopMicName(mode);
        // The tips matter only while the mic card is showing outside free mode; they hint that
        // video was stopped.
        if (mode != ChannelInfo.ChannelMode.Free_Mode && micCardLayout.getVisibility() == View.VISIBLE) {
            if (mediaManager.getMediaState() != MediaState.Stop_Video) {
                micCardTips.setVisibility(View.GONE);
            } else {
                micCardTips.setVisibility(View.VISIBLE);
            }
        }

        if (topMicInfo.getUid() == 0) {
            refreshMicCardImage();
        }
    }

    /**
     * Ignores results for another channel; otherwise redraws the card from the mic card core's
     * current URL.
     */
    @Override
    public void onQueryMicCard(long topCid, long subCid, long micUid, List<String> micCardUrlList) {
        if (topCid != channelManager.getChannelInfo().topSid || subCid != channelManager.getChannelInfo().subSid) {
            return;
        }
        refreshMicCardImage();
    }

    /**
     * The layout switch follows the current resource configuration; the button set then follows
     * newConfig. landscape and portrait each check isFullScreen, so a repeated event in the same
     * orientation changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LiveChannelLog.debug("chvideo", "landscape");
            landscape();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LiveChannelLog.debug("chvideo", "portrait");
            portrait();
        }
        toggleButtons(newConfig.orientation);
    }

    /**
     * Hides the portrait controls in landscape and shows the barrage switch and code rate button
     * there. Portrait restores the controls by the center layer's state. It also resets the
     * barrage switch to on and rebuilds a noble barrage that was removed by the rotation.
     */
    public void toggleButtons(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomInfoLayout.setVisibility(View.GONE);
            bottomInfoLayout2.setVisibility(View.GONE);
            backChannelButton.setVisibility(View.GONE);
            if (exitChannelButton.getVisibility() == View.VISIBLE) {
                exitChannelButton.setVisibility(View.GONE);
            }
            stopVideoButton.setVisibility(View.GONE);
            if (moreButton.getVisibility() == View.VISIBLE) {
                moreButton.setVisibility(View.GONE);
            }
            switchBarrageButton.setBackgroundResource(R.drawable.hanhuatanmukai_selector);
            switchBarrageButton.setVisibility(View.VISIBLE);
            updateCodeRateButton();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchBarrageButton.setBackgroundResource(R.drawable.hanhuatanmukai_selector);

            switchBarrageButton.setVisibility(View.GONE);
            videoCodeRateButton.setVisibility(View.GONE);

            // If the center layer was showing, every portrait control is shown at once; otherwise
            // the center and back controls stay hidden and the bottom bars follow the channel
            // mode.
            if (centerInfoLayout.getVisibility() == View.VISIBLE) {
                centerInfoLayout.setVisibility(View.VISIBLE);
                bottomInfoLayout.setVisibility(View.VISIBLE);

                bottomInfoLayout2.setVisibility(View.VISIBLE);

                backChannelButton.setVisibility(View.VISIBLE);
                stopVideoButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            } else {
                centerInfoLayout.setVisibility(View.GONE);

                if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
                    bottomInfoLayout.setVisibility(View.GONE);
                    bottomInfoLayout2.setVisibility(View.GONE);
                } else {
                    if (bottomInfoLayout2 != null) {
                        showViewAnimated(bottomInfoLayout2);
                    }

                    if (bottomInfoLayout != null) {
                        showViewAnimated(bottomInfoLayout);
                    }
                }
                backChannelButton.setVisibility(View.GONE);
            }
        }
        // Every rotation turns barrage back on, matching the on icon set above, even if the user
        // had turned it off.
        isBarrageEnabled = true;
        // After a real switch, landscape or portrait has already removed the barrage view, so a
        // pending noble line leads to a fresh view. RestoreBarrageRunnable then runs 500 ms later.
        if (barrageView == null && pendingNobleBarrage != null) {
            barrageView = new BarrageView(getContext());
            barrageView.setLines(2);
            barrageView.setPowerTextSize(14);
            barrageView.setShellGap(12);
            barrageView.setShowMedal(true);
            barrageContainer.addView(barrageView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams
                    .MATCH_PARENT));
            if (!isLandScape()) {
                barrageContainer.setVisibility(View.VISIBLE);
            } else {
                if (isBarrageEnabled) {
                    barrageContainer.setVisibility(View.VISIBLE);
                }
            }
            getHandler().postDelayed(new RestoreBarrageRunnable(this), 500);
        }

    }

    /**
     * Enters full screen once; the flag check makes repeated calls no-ops. The gift button and
     * free-gift badge appear only for entertainment channels, and the badge only when free gifts
     * remain.
     */
    public void landscape() {
        if (!isFullScreen) {
            removeBarrageView();
            mFullVideoButton.setBackgroundResource(R.drawable.portrait_video_selector);
            backChannelButton.setVisibility(View.GONE);
            if (isEntChannel()) {
                landscapeGiftButton.setVisibility(View.VISIBLE);
                if (CoreManager.getCore(GiftConfigObserver
                        .class).getFreeGiftInfo().getCount() > 0) {
                    freeGiftCountView.setVisibility(View.VISIBLE);
                } else {
                    freeGiftCountView.setVisibility(View.GONE);
                }
            } else {
                landscapeGiftButton.setVisibility(View.GONE);
                freeGiftCountView.setVisibility(View.GONE);
            }
            // Layout errors are logged and swallowed, so isFullScreen still becomes true and the
            // card image is redrawn for landscape.
            try {
                fullscreenLayout.setVisibility(View.VISIBLE);
                fixedVideoLayoutLandscape();
            } catch (Throwable t) {
                LiveChannelLog.exception(this, t);
            }
            refreshMicCardImage();
            isFullScreen = true;
        }
    }

    /**
     * Leaves full screen once; gift, badge and flower views are hidden and the video area returns
     * to its 4:3 portrait size.
     */
    public void portrait() {
        if (isFullScreen) {
            removeBarrageView();
            mFullVideoButton.setBackgroundResource(R.drawable.full_screen_selector);
            landscapeGiftButton.setVisibility(View.GONE);
            freeGiftCountView.setVisibility(View.GONE);
            flowerGiftView.setVisibility(View.GONE);
            try {
                fullscreenLayout.setVisibility(View.GONE);
                fixedVideoLayoutPortrait();
                removeBarrageView();
            } catch (Throwable t) {
                LiveChannelLog.exception(this, t);
            }
            refreshMicCardImage();
            isFullScreen = false;
        }
    }

    /**
     * Detaching and nulling the view makes the next noble message or rotation build a fresh one.
     */
    private void removeBarrageView() {
        if (barrageView != null) {
            barrageContainer.removeView(barrageView);
            barrageView = null;
        }
    }

    /**
     * Asks for portrait and swaps the window from full screen to forced non-full-screen. The
     * Looper check limits this to threads with a message loop, and any throwable is logged instead
     * of raised.
     */
    final void setScreenPortrait() {
        try {
            if (isActivityAlive() && Looper.myLooper() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // A finished barrage means nothing is left to replay, so the pending line is
                // dropped.
                if (barrageView != null && barrageView.isBarrageFinished()) {
                    pendingNobleBarrage = null;
                }
            }
        } catch (Throwable t) {
            LiveChannelLog.error(this, "setScreenPortrait throwable = " + t);
        }
    }

    /**
     * Reverse of setScreenPortrait: it asks for landscape and sets the full-screen window flags,
     * with the same pending-barrage cleanup.
     */
    private void setScreenLandscape() {
        if (isActivityAlive()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (barrageView != null && barrageView.isBarrageFinished()) {
                pendingNobleBarrage = null;
            }
        }
    }

    /**
     * 计算合适的像素高度 高度 和 宽度的合适比例为3:4 计算宽度时根据root view 横竖屏（screenWidth）进行计算
     */
    private int calculateVideoHeight() {
        // Returns 240 when the activity is gone. Otherwise it starts from the channel_video_height
        // dimension and uses three quarters of the portrait width when that width is over 100 px;
        // for example, a width of 1080 gives 810.
        int videoHeight = 240;
        if (isActivityAlive()) {
            int screenWidth;
            // In landscape, heightPixels is read, so the same portrait width is used in both
            // orientations.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            } else {
                screenWidth = getActivity().getResources().getDisplayMetrics().heightPixels;
            }
            videoHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.channel_video_height);

            if (screenWidth > 100) {
                videoHeight = (int) (screenWidth * 0.75f);
            }
            LiveChannelLog.debug("chvideo", "calculateVideoHeight screenWidth = " + screenWidth + " videoHeight = " + videoHeight);
        }
        return videoHeight;
    }

    /**
     * Sizes the video area for full screen. The height is the short screen side. With two streams
     * the width is height × 4/3, for example 1080 × 1.3333334 gives 1440; with one stream the
     * width is the long side.
     */
    private void fixedVideoLayoutLandscape() {
        if (!isActivityAlive()) {
            return;
        }

        int videoHeight;
        int screenWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        } else {
            videoHeight = getActivity().getResources().getDisplayMetrics().widthPixels;
        }
        if (mediaManager.getVideoStreamCount() >= 2) {
            screenWidth = (int) (videoHeight * 1.3333334f);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            } else {
                screenWidth = getActivity().getResources().getDisplayMetrics().heightPixels;
            }
        }

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.channel_video_linearlayout_view);
        if (rootLayout != null) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = videoHeight;
                layoutParams.width = screenWidth;
            }
        }
        // Only the height of the root is changed; its params exist because applyVideoLayoutParams
        // set them in onCreateView.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = videoHeight;

        LiveChannelLog.debug("chvideo", "fixedVideoLayoutLandscape screenWidth = " + screenWidth + " videoHeight = " + videoHeight);
    }

    /**
     * Sizes the video area for portrait: the width is the short screen side and the height is
     * three quarters of it, so 1080 gives 810.
     */
    private void fixedVideoLayoutPortrait() {
        if (!isActivityAlive()) {
            return;
        }

        int screenWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        } else {
            screenWidth = getActivity().getResources().getDisplayMetrics().heightPixels;
        }

        int videoHeight = (int) (screenWidth * 0.75f);

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.channel_video_linearlayout_view);
        if (rootLayout != null) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = videoHeight;
                layoutParams.width = screenWidth;
            }
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = videoHeight;
        LiveChannelLog.debug("chvideo", "fixedVideoLayoutPortrait screenWidth = " + screenWidth + " videoHeight = " + videoHeight);
    }

    /**
     * 根据横竖屏适配对应的的尺寸
     */
    private void applyVideoLayoutParams() {
        // Used once in onCreateView; later size changes go through the fixed layout methods, which
        // edit these params in place.
        int videoHeight = calculateVideoHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, videoHeight);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Two streams fill their halves with ClipToBounds; a single stream keeps its whole frame with
     * AspectFit. Views not created yet are skipped.
     */
    private void updateScaleMode() {
        if (!isActivityAlive() || mediaManager == null || videoView1 == null || videoView2 == null) {
            return;
        }

        if (mediaManager.getVideoStreamCount() >= 2) {
            if (videoView1.getExistingView() != null) {
                videoView1.getExistingView().setScaleMode(Constant.ScaleMode.ClipToBounds);
            }

            if (videoView2.getExistingView() != null) {
                videoView2.getExistingView().setScaleMode(Constant.ScaleMode.ClipToBounds);
            }
        } else {
            if (videoView1.getExistingView() != null) {
                videoView1.getExistingView().setScaleMode(Constant.ScaleMode.AspectFit);
            }

            if (videoView2.getExistingView() != null) {
                videoView2.getExistingView().setScaleMode(Constant.ScaleMode.AspectFit);
            }
        }
    }

    /**
     * 监听直播消息推送
     */
    @Override
    public void onNotify(NotifyInfo info) throws Exception {
        // Only type 0 notifications switch the live-notice button to its alert background.
        if (info.type == 0) {
            liveNoticeButton.setBackgroundResource(R.drawable.live_notification_tuisong_selector);
        }
    }


    /**
     * The badge shows only in full screen, with a positive count, in an entertainment channel;
     * every other case hides it.
     */
    @ClientEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftCountChange(int giftCount) {
        if (isFullScreen && giftCount > 0 && isEntChannel()) {
            freeGiftCountView.setVisibility(View.VISIBLE);
        } else {
            freeGiftCountView.setVisibility(View.GONE);
        }
    }

    /**
     * With at least one flower, the animation plays in MicQueue_Mode only: always while the
     * first-install preference holds, otherwise only when the open-flower preference is set.
     */
    @ClientEvent(coreClientClass = IFlowerClient.class)
    public void onGetFlowerInfo(FlowerInfo flower) {
        if (flower == null) {
            return;
        }
        if (flower.getFlowerOwnedNums() > 0) {
            boolean isFirstInstall = PreferenceHelper.getInstance().getBoolean
                    ("channel_flower_splash", true);
            if (getChannelMode() != ChannelInfo.ChannelMode.MicQueue_Mode) {
                return;
            }
            if (isFirstInstall) {

                playFlowerAnimation();

            } else {
                boolean isFirstPlayAnimationAfterSendFlower = PreferenceHelper.getInstance().getBoolean
                        ("channel_open_flower_splash", false);
                if (isFirstPlayAnimationAfterSendFlower) {
                    playFlowerAnimation();
                }
            }
        }

    }


    /**
     * 花的数量变化之后播放花动画
     *
     * @param oldNum
     * @param curNum
     */
    @ClientEvent(coreClientClass = IFlowerClient.class)
    public void onFlowerNumChange(int oldNum, int curNum) {
        // Plays the flower animation on a real count change, while the open-flower preference is
        // set and the channel is in MicQueue_Mode.
        if (oldNum != curNum) {
            boolean isFirstPlayAnimationAfterSendFlower = PreferenceHelper
                    .getInstance().getBoolean("channel_open_flower_splash",
                            false);
            if (isFirstPlayAnimationAfterSendFlower && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
                playFlowerAnimation();
            }
        }
    }

    /**
     * 播放飞花动画
     */
    private void playFlowerAnimation() {
        // Plays only in landscape and only in entertainment channels. The drawable is cached and
        // restarted each time.
        if (!isActivityAlive() || flowerGiftView == null || getResources()
                .getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            return;
        }

        if (isEntChannel()) {
            if (flowerAnimation == null) {
                flowerAnimation = (AnimationDrawable) getResources()
                        .getDrawable(R.drawable.flower_chat_diffuse_animated_drawable);
            }
            flowerGiftView.setVisibility(View.VISIBLE);
            flowerGiftView.setImageDrawable(flowerAnimation);
            flowerAnimation.start();

            // The hide runs one second after the full cycle, computed from the first frame's
            // duration times the frame count; for example 10 frames of 80 ms give 800 + 1000 =
            // 1800 ms.
            getHandler().postDelayed(new HideFlowerAnimationRunnable(this),
                    (flowerAnimation.getNumberOfFrames() * flowerAnimation.getDuration(0) + 1000));
        }
    }

    /**
     * When the hidden combo area covers the top-left screen point of the full-video button, the
     * tap is passed on as a click on that button, provided it is visible.
     */
    @ClientEvent(coreClientClass = IGiftComboClient.class)
    public void onComboGoneClick(Rect rect) {
        if (rect != null) {
            int[] location = new int[2];
            mFullVideoButton.getLocationOnScreen(location);
            if (rect.contains(location[0], location[1])) {
                //恰好这个rect位置就是右侧按钮的位置
                if (mFullVideoButton.getVisibility() == View
                        .VISIBLE) {
                    mFullVideoButton.performClick();
                }
            }
        }
    }

    /**
     * True for the two entertainment channel types that allow gifts and flower animations here.
     */
    private boolean isEntChannel() {
        return (channelManager.getChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type ||
                channelManager.getChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type);
    }

    /**
     * Refreshes the monthly traffic view, then reacts only to a real change in proxy state. The
     * reload message shows at most once per install because its preference is cleared after the
     * first display; nothing happens while the activity is gone.
     */
    @ClientEvent(coreClientClass = IOperatorCustomizationClient.class)
    public void onProxyEnableStateChange(boolean enable) {
        LiveChannelLog.info(this, "onProxyEnableStateChange enable = " + enable + ", isProxyEnabled = "
                + isProxyEnabled);
        if (!isActivityAlive()) {
            return;
        }

        updateMonthlyTrafficView();

        if (isProxyEnabled != enable) {
            isProxyEnabled = enable;
            if (PreferenceHelper.getInstance().getBoolean("pref_monthly_traffic_channel_show_reload_msg", true)) {
                getDialogManager().showOkDialog(getString(R.string.str_monthly_traffic_channel_reload_message)
                        , true, true, null);
                PreferenceHelper.getInstance().putBoolean("pref_monthly_traffic_channel_show_reload_msg", false);
            }

        }
    }

    /**
     * Looks the two views up on first use. With free traffic the icon shows, and the text shows
     * once per day index and hides after 3 s.
     */
    private void updateMonthlyTrafficView() {
        if (monthlyTrafficText == null) {
            monthlyTrafficText = rootView.findViewById(R.id.monthly_traffic_text);
        }

        if (monthlyTrafficImage == null) {
            monthlyTrafficImage = rootView.findViewById(R.id.monthly_traffic_img);
        }

        if (operatorManager.isFreeTrafficEnabled()) {
            monthlyTrafficImage.setVisibility(View.VISIBLE);
            // Today's day index is compared with the stored one, so the first call of a day writes
            // it and shows the text while later calls that day skip it.
            long today = TimeUtils.getDayIndex(System.currentTimeMillis());
            if (PreferenceHelper.getInstance().getLong("pref_monthly_traffic_channel_show_free_text_day", 0L) != today) {
                PreferenceHelper.getInstance().putLong("pref_monthly_traffic_channel_show_free_text_day", today);
                monthlyTrafficText.setVisibility(View.VISIBLE);
                monthlyTrafficText.postDelayed(new HideMonthlyTrafficTextRunnable(this), 3000);
            }
        }

    }


    /**
     * Clears both login flags once a requested login has also been retried. It rejoins the channel
     * when the fragment is outside one and visible to the user.
     */
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        if (channelManager.isLoginRequested() && channelManager.isLoginRetried()) {
            channelManager.setLoginRetried(false);
            channelManager.setLoginRequested(false);
        }
        if (ChannelState.No_Channel == channelManager.getChannelState() && this.getUserVisibleHint()) {

            long sid = channelManager.getChannelInfo().topSid;
            long subSid = channelManager.getChannelInfo().subSid;
            // A top channel id of 0 means no current channel, so the previous ids from the channel
            // core are used for the rejoin.
            if (sid == 0) {
                sid = channelManager.getPreSid();
                subSid = channelManager.getPreSubSid();
                LiveChannelLog.info(this, "onLoginSucceed ChannelState.No_Channel joinChannel getPreSid = " + sid
                        + ", getPreSubSid = " + subSid);
            }
            LiveChannelLog.info(this, "onLoginSucceed ChannelState.No_Channel joinChannel sid = " + sid + ", ssid = " + subSid);
            channelManager.joinChannel(sid, subSid, "");
        }

    }

    /**
     * 贵族成长通知
     *
     * @param growthCardRsp
     */
    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobelGrowupCardRsp(NobleProtocol.NobleGrowthRsp
                                             growthCardRsp) {
        // The argument is not read; the pending float growth is merged into the user's list, so
        // the null call from onCreateView behaves like a real event. The card shows when the
        // merged list has entries.
        LiveChannelLog.debug(this, "onNobelGrowupCardRsp NobleLevelUpCardController show ");
        EntIdentity.mergeGrowth(EntIdentity.userNobleFloatGrowth, EntIdentity.pendingNobleFloatGrowth);
        LiveChannelLog.debug(this, "onNobelGrowupCardRsp NobleLevelUpCardController show " +
                "userNoblefloatGrowth size=" + EntIdentity.userNobleFloatGrowth.size());
        if (EntIdentity.userNobleFloatGrowth.size() != 0) {
            nobleCard.show();
        }
    }

    /**
     * Updates the name shown for the second stream when the media core reports its uid.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoSecStreamUID(long uid) {
        updateSecStreamUser(uid);
    }

    /**
     * A uid of 0 or missing views does nothing. The name comes from channel user info, with the
     * mic info for that uid as the fallback, and the second bar is shown only in portrait.
     */
    private void updateSecStreamUser(long uid) {
        if (bottomInfoLayout2 != null && topMicNameText2 != null && uid != 0) {
            ChannelUserInfo info = CoreManager.getChannelCore().getChannelUserInfo(uid);
            if (info != null) {
                LiveChannelLog.info(this, "onVideoSecStreamUID  info  uid =  " + info.userId + " nickName" + info
                        .name);
                if (!isLandScape()) {
                    bottomInfoLayout2.setVisibility(View.VISIBLE);
                }
                topMicNameText2.setText(info.name);
            } else {
                MicInfo micTopInfo = CoreManager.getCore(MicInfoCore.class).getMicInfo(String.valueOf(uid));
                if (micTopInfo != null) {
                    LiveChannelLog.info(this, "onVideoSecStreamUID micTopInfo = " + micTopInfo);
                    if (!isLandScape()) {
                        bottomInfoLayout2.setVisibility(View.VISIBLE);
                    }
                    topMicNameText2.setText(micTopInfo.name);
                }
            }
        }
    }


    /**
     * On the first multi-rate stream ever seen, the controls are shown along with a one-time
     * splash whose tap opens the quality dialog; the preference keeps it from showing again.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoCodeRateNotify(YYVideoCodeRateInfo codeRateInfo) {
        if (codeRateInfo != null && codeRateInfo.codeRateList != null && codeRateInfo.codeRateList.size() > 0) {
            if (PreferenceHelper.getInstance().getBoolean("pref_channel_video_multi_code_rate_splash_should_show", true)
                    && rootView != null) {
                setVideoInfoVisible(true);
                View splashLayout = rootView.findViewById(R.id.ll_video_code_rate_splash_layout);
                splashLayout.setVisibility(View.VISIBLE);
                splashLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        showCodeRateDialog();
                    }
                });

                PreferenceHelper.getInstance().putBoolean("pref_channel_video_multi_code_rate_splash_should_show", false);
            }
        }
    }


    /**
     * Keeps the code rate button icon in step with the current rate.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoCodeRateChange(YYVideoCodeRateInfo codeRateInfo) {
        if (codeRateInfo != null) {
            updateCodeRateButton();
        }
    }

    /**
     * Warns once per fragment about frame loss, only for a multi-rate stream whose current rate is
     * not 0.
     */
    @ClientEvent(coreClientClass = IMediaClient.class)
    public void onVideoFrameLossNotify(com.medialib.video.MediaVideoMsg.FrameLossNotifyData simpleFrameLossNotify) {
        if (simpleFrameLossNotify != null && !hasShownFrameLossTip) {
            YYVideoCodeRateInfo codeRateInfo = mediaManager.getVideoCodeRateInfo();
            if (codeRateInfo != null && codeRateInfo.isMultiRate() && codeRateInfo.getCurrentRate() != 0) {
                toast(R.string.str_video_frame_loss_tips);
                hasShownFrameLossTip = true;
            }
        }
    }

    /**
     * Portrait always hides the button. In landscape it shows the icon for the current rate of a
     * multi-rate stream with a rate of 0 or more, and hides it otherwise.
     */
    private void updateCodeRateButton() {
        if (!isLandScape()) {
            videoCodeRateButton.setVisibility(View.GONE);
        } else {
            YYVideoCodeRateInfo codeRateInfo = mediaManager.getVideoCodeRateInfo();
            if (codeRateInfo != null && codeRateInfo.isMultiRate() && codeRateInfo.getCurrentRate() >= 0) {
                videoCodeRateButton.setBackgroundResource(
                        VideoCodeRateUtils.getCodeRateIcon(codeRateInfo.getCurrentRate()));
                videoCodeRateButton.setVisibility(View.VISIBLE);
            } else {
                videoCodeRateButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offers three quality labels in the order low, normal, high, with the current rate as the
     * checked index, so rates line up with those positions; the choice goes to
     * qualityChoiceListener.
     */
    final void showCodeRateDialog() {
        if (checkNetToast() && isActivityAlive()) {
            YYVideoCodeRateInfo codeRateInfo = mediaManager.getVideoCodeRateInfo();
            if (codeRateInfo != null && codeRateInfo.isMultiRate()) {
                getDialogManager()
                        .showSingleChoiceDialog(getString(R.string.str_choose_video_quality), true,
                                true, qualityChoiceListener, codeRateInfo.getCurrentRate(),
                                getString(R.string.str_video_code_rate_low),
                                getString(R.string.str_video_code_rate_normal),
                                Html.fromHtml(getString(R.string.str_video_code_rate_high_with_tips)));
            }
        }
    }

    /**
     * Created with the fragment and attached to the root in onCreateView; it receives raw touches
     * on the video area.
     */
    private View.OnTouchListener touchListener = new VideoTouchListener(this);

    /**
     * onResume后延迟5秒执行
     */
    private Runnable resumeHideRunnable = new EnableExitChannelRunnable(this);

    /**
     * Cleared by consumeTouchFlag; when set at pause time, the landscape stop in onPause is
     * skipped.
     */
    boolean suppressTouchFlag = false;
    /**
     * Set only when onPause stopped video, so onResume restarts that case and not a stop the user
     * made.
     */
    private boolean videoStoppedOnPause = false;
    /**
     * Filled in onCreate from ViewConfiguration, scaled for the display.
     */
    int touchSlop, minFlingVelocity;

    /**
     * Cleared at the start of each startJoiningChannel call.
     */
    boolean isJoining = false;
    /**
     * Join timeout posted 5 s after startJoiningChannel and removed in onDestroyView.
     */
    Runnable joinTimeoutRunnable = new JoinChannelTimeoutRunnable(this);


    /**
     * Receives the quality choice from showCodeRateDialog.
     */
    private DialogManager.SingleChoiceListener qualityChoiceListener = new CodeRateChoiceListener(this);

    /**
     * The second argument is treated as success. A successful unsubscribe hides the button when
     * the anchor is the second stream's user or the current top mic user.
     */
    @ClientEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean isSubscribe) {
        LiveChannelLog.debug(this, "onUnSubscribeResult anchorUid = " + anchorUid + "; success = " + isSubscribe +
                " topMicId = " + channelManager.getTopMicUid());
        if (isSubscribe) {
            if (anchorUid != 0 && anchorUid == CoreManager.getMediaCore().getSecondStreamUid()) {
                if (unsubscribeButton != null) {
                    unsubscribeButton.setVisibility(View.GONE);
                }
            }

            if (anchorUid == channelManager.getTopMicUid()) {
                if (unsubscribeButton != null) {
                    unsubscribeButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One-shot gate: the first subscribe result for the top mic user clears it, so later results
     * are ignored for this fragment.
     */
    private boolean needQuerySubscribe = true;

    /**
     * Shows the unsubscribe button if the top mic user is subscribed, on the first matching result
     * only.
     */
    @ClientEvent(coreClientClass = ISubscribeClient.class)
    public void onQuerySubscribeResult(long anchorUid, boolean isSubscribe) {
        if (anchorUid == channelManager.getTopMicUid() && needQuerySubscribe) {
            needQuerySubscribe = false;
            LiveChannelLog.info(this, "onQuerySubscribeResult anchorUid = " + anchorUid + "; " +
                    "isSubscribe = " + isSubscribe + "," + channelManager.getTopMicUid());
            if (isSubscribe) {
                if (unsubscribeButton != null) {
                    unsubscribeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holder for one noble barrage line: sender name, text, color and medal bitmaps, kept so the
     * line can be shown again after the barrage view is rebuilt.
     */
    class NobleBarrageData {
        String nickname;
        String content;
        int color;
        Vector<Bitmap> bitmaps;

        public NobleBarrageData(String nickname, String content, int color, Vector<Bitmap>
                bitmaps) {
            this.nickname = nickname;
            this.content = content;
            this.color = color;
            this.bitmaps = bitmaps;
        }
    }
}
