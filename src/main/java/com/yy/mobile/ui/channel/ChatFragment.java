/*
 * Runs the chat panel of a live channel screen. It shows channel messages, sends plain chat and
 * noble sendHanhua messages, toggles the free-mode microphone, and hosts the gift, combo, flower,
 * noble, true-love, subscribe and revenue-activity views around the chat. Core services come from
 * CoreManager and ClientRegistry, and server results arrive as @ClientEvent callbacks. These
 * callbacks update shared fields such as remainChatCount, noblePropagandaMode, revenueActs,
 * currentGiftType and topMicQueried, which later sends and layout changes read. Opening an input
 * control moves chatRoot into the activity's channel layout as a full-screen overlay, and
 * exitFullScreen moves it back. Delayed tips and checks are posted on the fragment handler and
 * removed in onDestroyView.
 */
package com.yy.mobile.ui.channel;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.YYManager;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.richtext.GroupTicketMatcher;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.UrlMatcher;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.adapter.ChatMessageAdapter;
import com.yy.mobile.ui.channel.noble.NobleCardManager;
import com.yy.mobile.ui.channel.noble.NobleChatEmotionTipWindow;
import com.yy.mobile.ui.channel.noble.NobleEmotionFragment;
import com.yy.mobile.ui.channel.noble.NobleHonourGuide;
import com.yy.mobile.ui.channel.noble.NobleNoticeInfo;
import com.yy.mobile.ui.gift.ComboGiftView;
import com.yy.mobile.ui.gift.GiftAnimController;
import com.yy.mobile.ui.gift.GiftTipsManager;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PermissionUtils;
import com.yy.mobile.ui.widget.TipPopup;
import com.yy.mobile.ui.widget.emoticons.EmoticonsView;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalHelper;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.BaseChannelMessage;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelCoreImpl;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelTicketMatcher;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.IChannelVoiceClient;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicQueueInfo;
import com.garvato.core.channel.revenue.ChannelRevenueCore;
import com.garvato.core.channel.revenue.ChannelRevenueProtocol.ActCacheInfo;
import com.garvato.core.channel.revenue.ChannelRevenueProtocol.MobileActTagInfo;
import com.garvato.core.channel.revenue.IChannelRevenueClient;
import com.garvato.core.channel.vote.IVoteClient;
import com.garvato.core.channel.vote.Vote;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.flower.FlowerCoreImpl;
import com.garvato.core.flower.FlowerInfo;
import com.garvato.core.flower.IFlowerClient;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftComboClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleConstants;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleEnterMessage;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.noble.emotion.EmotionManager;
import com.garvato.core.sensitivewords.SensitiveWordsCore;
import com.garvato.core.sharpgirl.protocol.IGift1931Client;
import com.garvato.core.sharpgirl.protocol.Suite1931Protocol;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.core.truelove.TrueLoveProtocol;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ChannelComboListener so the combo bar can call back to hide its notify view, hide the
 * combo layout or mark the combo hidden. The host activity must be a ChannelActivity, because key
 * handling, the gift list and the combo bar all cast getActivity() to it.
 */
@SuppressLint("NewApi")
public class ChatFragment extends BaseFragment implements ChannelComboListener {

    /**
     * Inflated fragment_chat layout returned by onCreateView. It is also the portrait parent of
     * giftAnimationContainer, which moveGiftToChat and moveGiftToLandscape test against before
     * moving it.
     */
    private View rootView;
    /**
     * Has exactly one parent at a time: chatRootParent in the normal layout, or channelLayout
     * while fullScreen is true. enterFullScreen and exitFullScreen always remove it from one
     * before adding it to the other.
     */
    View chatRoot;
    private ViewGroup chatRootParent;
    private RelativeLayout channelLayout;
    private RelativeLayout giftLayout;

    private ListView chatList;

    private ChatMessageAdapter chatAdapter;

    private View headImgLayout;
    private CircleImageView userIcon;
    /**
     * 聊天输入框
     */
    EditText inputBox;

    private View giftEntryView;

    /**
     * Shows the remaining hanhua count and the length limit; it is visible only while
     * noblePropagandaMode is on and is hidden again by updateChatLayout and nobleChatSendResult.
     */
    TextView remainTips;

    private ChannelCore channelCore;

    private FlowerCore flowerCore;

    private NobleHonourGuide nobleHonourGuide;

    private View inputLayout;
    private View imcLayout;
    /**
     * 礼物按钮布局
     */
    private View giftInputLayout;
    /**
     * 麦按钮
     */
    private ImageView imcButton;

    View chatTransitionView;

    private RelativeLayout comboParent;

    private ViewGroup contentContainer;

    ViewGroup animationContainer;

    private ViewGroup giftAnimationContainer;
    private GiftTipsManager giftTipsManager;

    private ChannelActivity.KeyEventHandler keyEventHandler;

    private ImageView freeGiftTipsView;

    View zhiboTips;

    private TextView tipsNameText;

    ImageView headRedDot;

    /**
     * Set by onConfigurationChanged and passed to giftTipsManager.showTip and the combo
     * statistics, so tips and labels match the current orientation.
     */
    private boolean landscape = false;

    /**
     * Reads and writes go through package-visible access.
     */
    NobleNoticeInfo nobleNoticeInfo = null;

    /**
     * nobleHonourGuide is created near the end of onCreateView, so this must not be called before
     * the view exists.
     */
    public boolean isNobleHonourGuidStart() {
        return nobleHonourGuide.isShowing();
    }

    /**
     * comboController is created in onCreateView after the channelCore null check. If the activity
     * finished early it stays null.
     */
    public boolean isComboVisibility() {
        return comboController.isComboShowing();
    }

    ViewGroup trueloveNoticeContainer;

    TextView trueloveDueNotice;

    TextView nobleDueNotice;
    ViewGroup nobleNoticeContainer;
    private View nobleNoticeView;
    private TextView nobleNoticeText;
    private View nobleNoticeClose;

    private ViewGroup chatMessageContainer;
    private View chatMessageView;
    private TextView chatMessageText;
    private View chatMessageClose;
    View giftTips;
    View guiZuTips;
    ComboController comboController;
    View emotionFrame;
    View emotionLayout;
    View emoticonLayout;

    /**
     * Remaining hanhua sends as last reported by onNobleChatRemainRsp or nobleChatSendResult. At 0
     * both hanhua buttons get the hanhuaguan background, above 0 they get hanhuakai.
     */
    int remainChatCount = 0;
    /**
     * Daily hanhua total from the remain response. It is stored here, and the out-of-sends toast
     * reads the response's total directly.
     */
    private int dailyChatLimit = 0;
    /**
     * Maximum nickname length sent with a hanhua. sendNobleChat cuts longer nicknames, and 0
     * disables the cut.
     */
    private int nicknameMaxLength = 0;
    /**
     * Maximum hanhua length from the remain response. While it is still 0, sendHanhua rejects any
     * non-empty text as too long, while sendNobleChat treats 0 as no limit.
     */
    int messageMaxLength = 0;
    View chatHanhuaButton;
    View hanhuaButton;
    private RelativeLayout.LayoutParams rootLayoutParams;
    private RelativeLayout.LayoutParams giftLayoutParams;
    private GiftAnimController giftAnimController;
    /**
     * Passed to playFlowerAnimation. While it stays null, each call loads a fresh
     * AnimationDrawable from the resource id, so overlapping animations do not share frames.
     */
    AnimationDrawable splashDrawable = null;
    AnimationDrawable secondarySplashDrawable = null;
    View viewDismiss;

    private View inputOne;
    private View inputTwo;
    View inputContainer;
    View toolBarContainer;
    View inputOneTwo;
    View chatLayout;
    /**
     * 贵族喊话模式
     */
    boolean noblePropagandaMode = false;

    private final String hanhuaSplashKey = "channel_hanhua_splash";
    private final String heartSplashKey = "channel_have_heart_splash";

    View switchWebButton;
    TextView switchWebTip;
    RelativeLayout webFragmentLayout = null;

    ImageView normalEmoticon;
    ImageView nobleEmoticon;
    private RelativeLayout normalParentLayout;
    private RelativeLayout nobleParentLayout;
    NobleChatEmotionTipWindow emotionTipWindow;
    NobleCardManager nobleCardManager;

    /**
     * Shows the auto-flower feedback only to the logged-in user and only when corp is positive.
     * For example, corp 3 shows the formatted string with 3 for 5000 ms.
     */
    @ClientEvent(value = ITrueLoveClient.class)
    public void onAutoFlower(long uid, long corp, Map<String, String> param) {
        if (uid == CoreManager.getAuthCore().getUserId() && corp > 0) {
            showTaskOverTips(getString(R.string.true_love_auto_flower_feedback, corp), 5000);
        }
    }

    /**
     * Positions the tip near the bottom-left of the screen. It returns early if the activity is
     * gone, the context is null or the text is empty, so the tip view is never inflated for
     * nothing.
     */
    private void showTaskOverTips(String showString, long showInterval) {
        if (!isActivityAlive() || getContext() == null || TextUtils.isEmpty(showString)) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.showtaskovertips_layout, null);
        ((TextView) view.findViewById(R.id.show_taskover_tips_tv)).setText(showString);

        // Top margin is screen height minus the bottom bar height minus the tip height. For
        // example, 1920 − 144 − 60 = 1716 px places the tip just above the bar.
        int topKeyLinMar =
                getActivity().getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelOffset(R.dimen.chat_channel_bottom_height) -
                        getResources().getDimensionPixelOffset(R.dimen.show_taskover_tips_tv_hight);
        // Left margin is half of the bottom bar dimension, taken as a float and then truncated to
        // int.
        int leftKeyLinMar = (int) (getResources().getDimension(R.dimen.chat_channel_bottom_height) / 2);
        LiveChannelLog.info(this, "showTaskOverTips x= " + leftKeyLinMar + " y= " + topKeyLinMar);
        showTaskOverView(view, leftKeyLinMar, topKeyLinMar, showInterval, true);
    }

    /**
     * Shows the view inside the shared taskOverLayout overlay, creating that overlay on first use.
     * With replace true, earlier tips are removed first, so only one tip is shown at a time.
     */
    private void showTaskOverView(View showView, int leftKeyLinMar, int topKeyLinMar, long showInterval, boolean replace) {
        if (taskOverLayout == null) {
            taskOverLayout = createTaskOverLayout();
        }
        if (replace) {
            taskOverLayout.removeAllViews();
        }
        taskOverLayout.addView(showView);

        RelativeLayout.LayoutParams v = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        v.leftMargin = leftKeyLinMar;
        v.topMargin = topKeyLinMar;

        showView.setLayoutParams(v);

        // Removal is scheduled per view, so each tip disappears after its own interval even if
        // later tips were added.
        getHandler().postDelayed(new RemoveTaskOverViewTask(this, showView), showInterval);
    }

    /**
     * Adds a transparent, full-size RelativeLayout on top of the window's decor view and returns
     * it. showTaskOverView calls this only once and then reuses the result through taskOverLayout.
     */
    public ViewGroup createTaskOverLayout() {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        RelativeLayout channelTouchLinearLayout = new RelativeLayout(getActivity());
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        channelTouchLinearLayout.setLayoutParams(layoutParams);
        // Integer.MAX_VALUE gives the overlay a fixed id that layout ids from R are unlikely to
        // use.
        channelTouchLinearLayout.setId(Integer.MAX_VALUE);
        channelTouchLinearLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(channelTouchLinearLayout);

        return channelTouchLinearLayout;
    }

    /**
     * Lazily created overlay for task tips. It stays attached to the decor view once created.
     */
    ViewGroup taskOverLayout = null;

    /**
     * Acts only for the logged-in user (uid > 0) and only when anchorUid is the current anchor, so
     * replies for another channel are ignored.
     */
    @ClientEvent(value = ITrueLoveClient.class)
    public void onQueryIsTLOverDue(long uid, long anchorUid, TrueLoveProtocol.UserTLOverdueInfo userData) {
        LiveChannelLog.debug(this, "onQueryIsTLOverDue,uid=" + uid + ",anchorId=" + anchorUid + ",userData=" + userData);
        if (uid == CoreManager.getAuthCore().getUserId() && uid > 0 && anchorUid == CoreManager.getChannelCore().getCurrentAnchorUid()) {
            if (userData != null) {
                LiveChannelLog.debug(this, "showDueTime anchorId=" + anchorUid + ",xufei_click=" + userData.renewClickable.intValue()
                        + ",leftDay=" + userData.leftDays.intValue());
                // Reminders appear only when renewal is clickable (renewClickable == 1).
                if (userData.renewClickable.intValue() == 1) {
                    // Two or three days left shows the small due notice and hides the container.
                    // One day or less swaps them. Four or more days leaves both views as they are.
                    if (userData.leftDays.intValue() < 4 && userData.leftDays.intValue() > 1) {
                        if (trueloveDueNotice != null) {
                            trueloveDueNotice.setVisibility(View.VISIBLE);
                        }
                        if (trueloveNoticeContainer != null) {
                            trueloveNoticeContainer.setVisibility(View.GONE);
                        }
                    } else if (userData.leftDays.intValue() <= 1) {
                        if (trueloveDueNotice != null) {
                            trueloveDueNotice.setVisibility(View.GONE);
                        }
                        if (trueloveNoticeContainer != null) {
                            trueloveNoticeContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries true-love info only when the current top-mic user is a true-love anchor. The reply
     * arrives through TrueLoveCore's client events.
     */
    private void queryTrueLoveStatus() {
        if (TrueLoveProtocol.TrueloveHelper.isTrueLoveAnchor(new Uint32(channelCore.getCurrentTopMicUid()))) {
            CoreManager.getCore(TrueLoveCore.class).queryTrueLoveInfo(CoreManager.getAuthCore().getUserId());
        }
    }

    /**
     * 直接进入真爱充值网页
     */
    final void openTrueLoveRecharge() {
        // Needs a live activity and a true-love anchor on top mic. The URL is built from the
        // anchor uid, the top and sub channel ids and the user id, then opened as a web page.
        if (isActivityAlive() && TrueLoveProtocol.TrueloveHelper.isTrueLoveAnchor(Uint32.toUInt(channelCore.getCurrentTopMicUid()))) {
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelTrueLoveRecharge, CoreManager.getChannelCore().getCurrentAnchorUid(),
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                    CoreManager.getAuthCore().getUserId());
            NavigationUtils.toWebPage(getActivity(), url);
        }
    }

    /**
     * 进入贵族开通或续费网页
     */
    final void openNobleWeb() {
        // Logged-in users (even if now disconnected) open the noble web page. lastLevel > 0 picks
        // the recharge entry, otherwise the open entry. Everyone else is sent to login.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            String url;
            if (EntIdentity.NobleState.lastLevel > 0) {
                url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleRecharge, CoreManager.getChannelCore().getCurrentAnchorUid(),
                        CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
            } else {
                url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen, CoreManager.getChannelCore().getCurrentAnchorUid(),
                        CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
            }
            LiveChannelLog.info("hsj", "kaitong_noble url=" + url);
            NavigationUtils.toWebPage(getActivity(), url);
            // The notice is hidden at once because the user has acted on it.
            nobleNoticeContainer.setVisibility(View.GONE);
            // Once click_type_head is set, onNobleOverDue skips all of its notice logic.
            CoreManager.getCore(NobleCore.class).setClickFlag("click_type_head", true);
        } else {
            NavigationUtils.toLogin(getActivity(), true, false);
        }
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
    }

    /** The one-to-one message shown last in the tip; tapping the tip opens its private chat. */
    ChannelOneChat0neMessage lastOneChatMessage;

    /**
     * Stores the message in the channel core, then shows the sender's nickname in the tip for 3000
     * ms.
     */
    private void showRecentUserChatMsg(ChannelOneChat0neMessage chatOneMessage) {
        CoreManager.getChannelCore().saveOneChatMessage(chatOneMessage);
        lastOneChatMessage = chatOneMessage;
        // The pending hide task is cancelled first, so an earlier timer cannot hide this newer tip
        // before its full 3 seconds.
        getHandler().removeCallbacks(hideChatMessageTask);
        hideChatMessage();
        chatMessageText.setText(String.format("%s", chatOneMessage.formNickname));

        chatMessageContainer.setVisibility(View.VISIBLE);
        getHandler().postDelayed(hideChatMessageTask, 3000);
    }

    /**
     * Hides the one-to-one tip. Any pending hideChatMessageTask is left as it is.
     */
    final void hideChatMessage() {
        chatMessageContainer.setVisibility(View.GONE);
    }

    /**
     * A noble (nobelLevel > 0) with a non-empty growth headUrl gets that image. Otherwise the
     * cached login user's face is loaded, and nothing happens when no cached user or no valid
     * userId exists.
     */
    private void loadUserHeadImage() {
        if (EntIdentity.growthInfo != null && EntIdentity.growthInfo.nobelLevel > 0 && !CollectionUtils.isEmpty(EntIdentity.growthInfo.headUrl)) {
            ImageLoader.getInstance().loadImage(EntIdentity.growthInfo.headUrl, userIcon, ImageOptions.defaultOptions(),
                    R.drawable.icon_default_portrait_online);
        } else {
            UserInfo uInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
            LiveChannelLog.debug(this, "shobal loadUserHeadImg uInfo=" + (uInfo == null ? " is null" : uInfo.userId));
            if (uInfo != null && uInfo.userId > 0) {
                if (userIcon != null) {
                    FaceHelper.loadFace(uInfo.iconUrl_100_100, uInfo.iconIndex, FaceHelper.FaceType.FriendFace, userIcon,
                            ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
                }
            }
        }
    }

    /**
     * Ignores updates unless the core reports In_Channel. Otherwise it refreshes the input mode,
     * then the mic icon in free mode.
     */
    @ClientEvent(value = IChannelClient.class)
    public void updateChannelInfo(ChannelInfo channelInfo) {
        if (channelCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }

        LiveChannelLog.info("xiaoming", "updateChannelInfo  info = " + (channelInfo == null ? "" : channelInfo.toString()));
        updateInputMode();

        if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            refreshMicIcon();
        }
        //自由模式下，频道禁止游客语音时关麦
        if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode && channelInfo != null) {
            if (channelInfo.isGuestLimited && channelInfo.forbidGuestVoice && isChannelGuest()) {
                closeMic();
            }
        }
    }

    /**
     * Runs for every new channel message. The own-message check comes before the visibility
     * checks, so the input box is cleared even when the list is not refreshed.
     */
    @ClientEvent(value = IChannelClient.class)
    public void updateChannelMessage(BaseChannelMessage channelMessage, List<BaseChannelMessage> messages) {
        if (!isActivityAlive()) {
            return;
        }
        if (channelMessage != null && CoreManager.getAuthCore().isLogined()) {
            if (channelMessage.uid == CoreManager.getAuthCore().getUserId()) {
                // When the message echoed back is the user's own and equals the trimmed input, the
                // box is cleared. A sent message therefore stays in the box until the server
                // confirms it.
                String inputText = inputBox.getText().toString().trim();
                if (inputText.equals(channelMessage.text)) {
                    inputBox.setText(null);
                }
            }
        }
        // The list is refreshed only in portrait, while visible to the user and resumed. onResume
        // and setUserVisibleHint reload the full list later.
        if (messages == null || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                || !getUserVisibleHint() || !isResumed()) {
            return;
        }
        updateMessageList(messages);
    }

    /**
     * Replaces the adapter's whole list and scrolls to the end unless userScrolling is set by the
     * scroll listener, so reading older messages is not interrupted.
     */
    void updateMessageList(List<BaseChannelMessage> messages) {
        if (this.chatAdapter != null) {
            chatAdapter.setMessages(messages);

            if (!userScrolling) {
                scrollToBottom();
            }
        }
    }

    /**
     * A channel change allows onQueryTopMicInfo to reload activities again. With no top-mic user,
     * both true-love views are hidden. Otherwise the overdue info and status are queried again.
     */
    @ClientEvent(value = IChannelClient.class)
    public void onChannelChanged(ChannelInfo info) {
        LiveChannelLog.debug(this, "shobal onChannelChanged");
        topMicQueried = false;
        if (channelCore.getCurrentTopMicUid() == 0) {
            trueloveNoticeContainer.setVisibility(View.GONE);
            trueloveDueNotice.setVisibility(View.GONE);
        } else {
            CoreManager.getCore(TrueLoveCore.class).queryTLOverDue(CoreManager.getAuthCore().getUserId(), channelCore.getCurrentTopMicUid());
            queryTrueLoveStatus();
        }
    }

    @ClientEvent(value = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        LiveChannelLog.info("hjinw", "error code = " + (error == null ? null : error.code));
        if (error == null && getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            refreshMicIcon();
        }
    }

    @ClientEvent(value = IChannelClient.class)
    public void onChatSendMessageFeedbackTips(int resultCode) {
        if (isActivityAlive()) {
            String resultFeedback = getSendFeedback(resultCode);
            if (!TextUtils.isEmpty(resultFeedback)) {
                Toast.makeText(getActivity(), resultFeedback, Toast.LENGTH_SHORT).show();
            }
            LiveChannelLog.debug("xiaoming", "reason code = " + resultCode + " resultString = " + resultFeedback);
        }
    }

    /**
     * ChatBindPhoneListener receives the result of phone binding.
     */
    public void bindPhone() {
        YYManager.instance().bindPhone(new ChatBindPhoneListener(this));
    }

    /**
     * 发送聊天结果码对应的提示文字
     */
    private String getSendFeedback(int resultCode) {
        // Each known result code from 0 to 20 maps to one string resource. Any other code gets the
        // unknown tip.
        String result;
        switch (resultCode) {
            case 0:
                result = getString(R.string.str_chat_pass_tip);
                break;
            case 1:
                result = getString(R.string.str_chat_global_black_list_tip);
                break;
            case 2:
                result = getString(R.string.str_chat_tid_not_found_tip);
                break;
            case 3:
                result = getString(R.string.str_chat_sid_not_found_tip);
                break;
            case 4:
                result = getString(R.string.str_chat_user_not_exist_tip);
                break;
            case 5:
                result = getString(R.string.str_chat_chan_disable_text_tip);
                break;
            case 6:
                result = getString(R.string.str_chat_usr_disable_text_tip);
                break;
            case 7:
                result = getString(R.string.str_chat_visitor_disalbe_text_tip);
                break;
            case 8:
                // Code 8 is the guest waiting-time limit. An unknown entry time (0) shows the
                // no-time variant.
                if (enterChannelSeconds(channelCore.getCurrentChannelInfo().enterChannelTime) == 0) {
                    result = getString(R.string.str_chat_access_time_limit_notime_tip);
                } else {
                    long enterDuration = (TimeUtils.Converter.millisToSeconds(System.currentTimeMillis())
                            - enterChannelSeconds(channelCore.getCurrentChannelInfo().enterChannelTime));
                    // Remaining wait = guestWaitingTime minutes × 60 − seconds since entry. For
                    // example, 5 × 60 − 130 = 170 s.
                    long waitDuration = channelCore.getCurrentChannelInfo().guestWaitingTime * 60 - enterDuration;
                    if (waitDuration <= 0) {
                        result = getString(R.string.str_chat_access_time_limit_notime_tip);
                    } else {
                        if (waitDuration < 60) {
                            result = getString(R.string.str_chat_access_time_limit_second_tip, waitDuration);
                        } else {
                            // Whole minutes are rounded up. For example, 170 s gives 2 with
                            // remainder 50, so the tip says 3 minutes. A wait under 60 s is shown
                            // in seconds instead.
                            long waitMinite = waitDuration / 60;
                            waitMinite = ((waitDuration % 60 > 0) ? (waitMinite + 1) : waitMinite);
                            result = getString(R.string.str_chat_access_time_limit_tip, waitMinite);
                        }
                    }
                }
                break;
            case 9:
                result = getString(R.string.str_chat_interval_time_limit_tip);
                break;
            case 10:
                result = getString(R.string.str_chat_bind_phone_limit_tip);
                // Phone binding starts here, while the text is being built.
                bindPhone();
                break;
            case 11:
                result = getString(R.string.str_chat_text_counter_limited_tip);
                break;
            case 12:
                result = getString(R.string.str_chat_filter_limited_tip);
                break;
            case 13:
                result = getString(R.string.str_chat_chan_timeout_tip);
                break;
            case 14:
                result = getString(R.string.str_chat_role_timeout_tip);
                break;
            case 15:
                result = getString(R.string.str_chat_online_timeout_tip);
                break;
            case 16:
                result = getString(R.string.str_chat_disable_timeout_tip);
                break;
            case 17:
                result = getString(R.string.str_chat_anonymous_uid_tip);
                break;
            case 18:
                result = getString(R.string.str_chat_req_limited_tip);
                break;
            case 19:
                result = getString(R.string.str_chat_text_max_long_limited_tip);
                break;
            case 20:
                result = getString(R.string.str_chat_text_length_limited_tip, channelCore.getCurrentChannelInfo().guestMaxLength);
                break;
            default:
                result = getString(R.string.str_chat_unknown_tip);
                break;
        }
        return result;
    }

    /** The channel entry time ("yyyy-MM-dd HH:mm:ss", local) in seconds; 0 when unknown. */
    private static long enterChannelSeconds(String enterChannelTime) {
        // Empty input returns 0, which case 8 of getSendFeedback treats as an unknown entry time.
        if (TextUtils.isEmpty(enterChannelTime)) {
            return 0;
        }
        // A new SimpleDateFormat is built per call. It parses in the device's default time zone
        // with US locale digits, and a ParseException gives 0.
        try {
            return TimeUtils.Converter.millisToSeconds(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    java.util.Locale.US).parse(enterChannelTime).getTime());
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * Holds the running mic animation. It stays null until openMic sets it, and refreshMicIcon
     * only restarts the animation when it is already non-null.
     */
    private AnimationDrawable micAnimation = null;

    /**
     * 根据频道模式更新输入模式
     */
    private void updateInputMode() {
        // Free mode shows the mic layout and hides the gift input. Every other mode shows the gift
        // input and hides the mic. The text input is visible in both.
        if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            inputLayout.setVisibility(View.VISIBLE);
            imcLayout.setVisibility(View.VISIBLE);
            giftInputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            giftInputLayout.setVisibility(View.VISIBLE);
            imcLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A missing channel info or missing mode falls back to MicQueue_Mode, so callers never get
     * null.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        ChannelInfo.ChannelMode channelMode;

        if (channelCore.getCurrentChannelInfo() == null || channelCore.getCurrentChannelInfo().channelMode == null) {
            LiveChannelLog.info("xiaoming", "getChannelMode :defulat = " + ChannelInfo.ChannelMode.MicQueue_Mode);
            channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        } else {
            LiveChannelLog.info("xiaoming", "getChannelMode = " + channelCore.getCurrentChannelInfo().channelMode);
            channelMode = channelCore.getCurrentChannelInfo().channelMode;
        }
        return channelMode;
    }

    /**
     * The current mic state is read from the channel core, not from the icon, so the icon cannot
     * get out of step with the toggle.
     */
    final void toggleMic() {
        if (!CoreManager.getChannelCore().isMicOpened()) {
            openMic();
        } else {
            closeMic();
        }
    }

    /**
     * Checks in order: a guest-voice ban, an admin voice ban, then the record-audio permission.
     * Only when all pass is the mic enabled, the animated icon started and a toast shown.
     */
    private void openMic() {
        if (!isActivityAlive()) {
            return;
        }
        if (channelCore.isMicOpened()) {
            return;
        }

        if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestVoice
                && isChannelGuest()) {
            Toast.makeText(getActivity(), getString(R.string.str_channel_cannot_speak),
                    Toast.LENGTH_SHORT).show();
        } else if (channelCore.getCurrentUserPower().disableVoice) {
            Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak),
                    Toast.LENGTH_SHORT).show();
        } else {
            // 添加判断录音权限
            if (!PermissionUtils.hasAudioPermission(getActivity())) {

                // Without audio permission a tip is shown 50 dp above the bottom and the method
                // returns before the mic is enabled.
                TipPopup.show(getActivity(), getResources().getString(R.string.str_perssion_tip),
                        Gravity.BOTTOM, 0, DensityUtils.dipToPx(getActivity(), 50.0F),
                        true);

                return;
            }
            channelCore.enableMic();
            imcButton.setImageResource(R.drawable.yuying_diffuse_animated_drawable);
            // The yuying drawable is an AnimationDrawable, so the cast relies on that resource
            // type.
            micAnimation = (AnimationDrawable) imcButton.getDrawable();
            if (!micAnimation.isRunning()) {
                micAnimation.start();
            }

            Toast.makeText(getActivity(), getString(R.string.str_channel_open_mic),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless the activity is alive and the mic is open. The mic is always disabled
     * first, then the toast explains the reason.
     */
    private void closeMic() {
        if (!isActivityAlive()) {
            return;
        }
        if (!channelCore.isMicOpened()) {
            return;
        }

        channelCore.disableMic();

        // The animation is stopped and the static icon restored only if an animation was started
        // earlier.
        if (micAnimation != null && imcButton != null) {
            micAnimation = (AnimationDrawable) imcButton.getDrawable();
            if (micAnimation.isRunning()) {
                micAnimation.stop();
            }

            imcButton.setImageResource(R.drawable.icon_yuyin);
        }

        if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestVoice
                && isChannelGuest()) {
            Toast.makeText(getActivity(), getString(R.string.str_channel_cannot_speak),
                    Toast.LENGTH_SHORT).show();
        } else if (channelCore.getCurrentUserPower().disableVoice) {
            Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_channel_close_mic),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open mic: reuses the animated icon only if micAnimation was set before. Closed mic: always
     * shows the static icon.
     */
    private void refreshMicIcon() {
        if (channelCore.isMicOpened()) {
            if (micAnimation != null && imcButton != null) {
                imcButton.setImageResource(R.drawable.yuying_diffuse_animated_drawable);
                micAnimation = (AnimationDrawable) imcButton.getDrawable();
                if (!micAnimation.isRunning()) {
                    micAnimation.start();
                }
            }
        } else {
            if (imcButton != null) {
                imcButton.setImageResource(R.drawable.icon_yuyin);
            }
        }
    }

    /**
     * Guest status is looked up by the current top and sub channel ids.
     */
    private boolean isChannelGuest() {
        boolean isGuest = ChannelLoginUserPowerInfo.isChannelGuest(channelCore.getCurrentChannelInfo().topSid,
                channelCore.getCurrentChannelInfo().subSid);
        return isGuest;
    }

    private boolean isChannelMember() {
        boolean isMember = ChannelLoginUserPowerInfo.isChannelMember(channelCore.getCurrentChannelInfo().topSid,
                channelCore.getCurrentChannelInfo().subSid);
        return isMember;
    }

    /**
     * 表情面板
     */
    EmoticonsView emoticonsView;

    private View inputButton;

    Button sendButton;

    Button keyboardButton;

    Button emoticonButton;

    /**
     * Builds the emoticon panel bound to inputBox, so picked emoticons go into the text field.
     * showNormalEmotion calls this lazily.
     */
    private void initEmoticons() {
        if (isActivityAlive()) {
            emoticonsView = new EmoticonsView(getActivity(), chatRoot.findViewById(R.id.emoticon_layout),
                    new ChatEmoticonsCallback(this), inputBox);
        }
    }

    /**
     * Creates a fragment without arguments.
     */
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    /**
     * The bundle is kept through setArguments and survives re-creation.
     */
    public static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers default core implementations when none exist, so channelCore and flowerCore
        // can be fetched below.
        if (CoreManager.getChannelCore() == null && !ClientRegistry.hasRegistered(ChannelCore.class)) {
            ClientRegistry.registerCoreClass(ChannelCore.class, ChannelCoreImpl.class);
        }
        if (ClientRegistry.getCore(FlowerCore.class) == null && !ClientRegistry.hasRegistered(FlowerCore.class)) {
            ClientRegistry.registerCoreClass(FlowerCore.class, FlowerCoreImpl.class);
        }
        channelCore = CoreManager.getChannelCore();
        flowerCore = ClientRegistry.getCore(FlowerCore.class);
        // Marks the static tip window flag as initialised on the first fragment creation.
        if (!NobleChatEmotionTipWindow.hasInit) {
            NobleChatEmotionTipWindow.hasInit = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in the order their listeners need them. Listener fields such as
        // inputClickListener are already built by field initialisers at this point.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        chatRoot = rootView.findViewById(R.id.chat_root);
        chatRootParent = (ViewGroup) rootView.findViewById(R.id.chat_root_parent);
        headImgLayout = rootView.findViewById(R.id.layout_head_img);
        remainTips = (TextView) rootView.findViewById(R.id.remain_tips);
        chatList = (ListView) rootView.findViewById(R.id.lv_chat);
        chatLayout = rootView.findViewById(R.id.chat_layout);
        chatTransitionView = rootView.findViewById(R.id.lv_chat_guodu_view);
        chatAdapter = new ChatMessageAdapter(getActivity());
        giftTips = rootView.findViewById(R.id.gift_tips);
        guiZuTips = rootView.findViewById(R.id.guizu_tips);
        zhiboTips = rootView.findViewById(R.id.zhibo_tips);
        tipsNameText = (TextView) rootView.findViewById(R.id.tipsNameTxt);
        emotionLayout = rootView.findViewById(R.id.emotion_layout);
        emotionFrame = chatRoot.findViewById(R.id.emotion_frame);
        normalEmoticon = (ImageView) chatRoot.findViewById(R.id.normal_emoticon);
        normalEmoticon.setOnClickListener(normalEmoticonClickListener);
        nobleEmoticon = (ImageView) chatRoot.findViewById(R.id.noble_emoticon);
        nobleEmoticon.setOnClickListener(nobleEmoticonClickListener);
        emoticonLayout = chatRoot.findViewById(R.id.emoticon_layout);
        headRedDot = (ImageView) rootView.findViewById(R.id.head_redDot);
        normalParentLayout = (RelativeLayout) chatRoot.findViewById(R.id.normal_parent_iv_layout);
        nobleParentLayout = (RelativeLayout) chatRoot.findViewById(R.id.noble_parent_iv_layout);
        chatList.setAdapter(chatAdapter);
        chatList.setOnScrollListener(chatScrollListener);
        // On the empty adapter this is a no-op, because scrollToBottom checks the count first.
        scrollToBottom();
        // Over-scroll glow is turned off on API 9 and above, where setOverScrollMode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            chatList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        webFragmentLayout = (RelativeLayout) rootView.findViewById(R.id.wv_fragment);
        switchWebTip = (TextView) rootView.findViewById(R.id.switch_web_tip);
        switchWebButton = rootView.findViewById(R.id.btn_switch_web);
        switchWebButton.setOnClickListener(new SwitchWebClickListener(this));
        inputBox = (EditText) rootView.findViewById(R.id.input_box);
        inputBox.addTextChangedListener(new InputTextWatcher(this));
        inputBox.setOnTouchListener(new InputTouchListener(this));
        inputOneTwo = rootView.findViewById(R.id.input_one_two);
        chatHanhuaButton = rootView.findViewById(R.id.btn_chat_hanhua);
        chatHanhuaButton.setOnClickListener(inputClickListener);
        hanhuaButton = rootView.findViewById(R.id.btn_hanhua);
        hanhuaButton.setOnClickListener(inputClickListener);
        inputButton = rootView.findViewById(R.id.btn_input);
        inputButton.setOnClickListener(inputClickListener);
        sendButton = (Button) rootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(inputClickListener);
        emoticonButton = (Button) rootView.findViewById(R.id.btn_emoticon);
        emoticonButton.setOnClickListener(emoticonClickListener);
        keyboardButton = (Button) rootView.findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(keyboardClickListener);
        freeGiftTipsView = (ImageView) rootView.findViewById(R.id.tv_free_gift_tips_view);
        inputOne = rootView.findViewById(R.id.input_one);
        inputOne.setOnClickListener(new InputOneClickListener(this));
        inputTwo = rootView.findViewById(R.id.input_two);
        inputTwo.setOnClickListener(new InputTwoClickListener(this));
        viewDismiss = rootView.findViewById(R.id.view_dismiss);
        viewDismiss.setOnClickListener(new DismissClickListener(this));
        inputContainer = rootView.findViewById(R.id.input_container);
        toolBarContainer = rootView.findViewById(R.id.tool_bar_container);
        // Gift views are created before the channelCore check below, so the gift animation
        // controller exists even if the activity is then finished.
        initGiftViews(rootView.findViewById(R.id.rl_chat_root));
        inputLayout = rootView.findViewById(R.id.relativelayout_input);
        imcLayout = rootView.findViewById(R.id.relativelayout_imc);
        giftInputLayout = rootView.findViewById(R.id.relativelayout_gift);
        imcButton = (ImageView) rootView.findViewById(R.id.btn_imc);
        imcButton.setOnClickListener(imcClickListener);
        if (CoreManager.getChannelCore() == null && !ClientRegistry.hasRegistered(ChannelCore.class)) {
            ClientRegistry.registerCoreClass(ChannelCore.class, ChannelCoreImpl.class);
        }
        // Without a channel core the activity is finished and all remaining setup, including the
        // combo controller, is skipped.
        if (channelCore == null) {
            getActivity().finish();
            return rootView;
        }
        updateInputMode();
        refreshMicIcon();
        // comboController must exist before the gift and combo callbacks arrive.
        comboController = new ComboController();
        comboController.init(getActivity(), rootView);
        giftTipsManager = new GiftTipsManager(getActivity());
        userIcon = (CircleImageView) rootView.findViewById(R.id.user_icon);
        loadUserHeadImage();
        headImgLayout.setOnClickListener(inputClickListener);
        animationContainer = (ViewGroup) rootView.findViewById(R.id.layout_animation);
        chatMessageContainer = (ViewGroup) rootView.findViewById(R.id.layout_chat_message_container);
        chatMessageContainer.setOnClickListener(new ChatMessageClickListener(this));
        chatMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_message, null);
        chatMessageText = (TextView) chatMessageView.findViewById(R.id.tv_chat_message);
        chatMessageClose = chatMessageView.findViewById(R.id.iv_chat_message_close);
        chatMessageClose.setOnClickListener(new ChatMessageCloseListener(this));
        ViewGroup.LayoutParams messageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chatMessageContainer.addView(chatMessageView, messageParams);
        nobleNoticeContainer = (ViewGroup) rootView.findViewById(R.id.layout_noble_notice_container);
        nobleNoticeContainer.setOnClickListener(new NobleNoticeClickListener(this));
        nobleNoticeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_noble_notice, null);
        nobleNoticeText = (TextView) nobleNoticeView.findViewById(R.id.noble_notice_txt);
        nobleNoticeClose = nobleNoticeView.findViewById(R.id.iv_chat_message_close);
        nobleNoticeClose.setOnClickListener(new NobleNoticeCloseListener(this));
        ViewGroup.LayoutParams noticeParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nobleNoticeContainer.addView(nobleNoticeView, noticeParams);
        nobleDueNotice = (TextView) rootView.findViewById(R.id.nobledue_notice);
        trueloveDueNotice = (TextView) rootView.findViewById(R.id.truelove_due_notice);
        trueloveNoticeContainer = (ViewGroup) rootView.findViewById(R.id.layout_truelove_notice_container);
        trueloveNoticeContainer.setOnClickListener(trueloveNoticeClickListener);
        // Low-density screens (density below 2.0) use 14 sp notice text, others 15 sp.
        if (getResources().getDisplayMetrics().density < 2.0F) {
            nobleNoticeText.setTextSize(14.0F);
        } else {
            nobleNoticeText.setTextSize(15.0F);
        }
        // Query type 0 only refreshes the hanhua buttons when the reply arrives.
        queryNobleChatRemain(0);
        ClientRegistry.getCore(NobleCore.class).queryNobleOverDue(CoreManager.getAuthCore().getUserId());
        CoreManager.getCore(TrueLoveCore.class).queryTLOverDue(CoreManager.getAuthCore().getUserId(), channelCore.getCurrentTopMicUid());
        queryTrueLoveStatus();
        nobleHonourGuide = new NobleHonourGuide(getActivity());
        nobleCardManager = new NobleCardManager(this, getHandler(), chatRootParent);
        nobleCardManager.init();

        // 礼物提示按首次记录的时间分阶段延迟显示
        long currentTimeMillis = System.currentTimeMillis();
        // The first-ever open stores the current time. Later stages measure elapsed time from it.
        if (PreferenceHelper.getInstance().getLong("gift_tips_show_time", 0L) <= 0L) {
            PreferenceHelper.getInstance().putLong("gift_tips_show_time", currentTimeMillis);
        }
        // Three stages, each shown once: the first after the 10-minute giftTipDelay, the second
        // once 259200000 ms (72 hours) have passed since the first record, the third after
        // 432000000 ms (120 hours). The show_* flags are set elsewhere.
        if (!PreferenceHelper.getInstance().getBoolean("gift_tips_show_first", false)) {
            if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("gift_tips_show_time", currentTimeMillis) >= 0L) {
                getHandler().postDelayed(giftTipTask, giftTipDelay);
            }
        } else if (!PreferenceHelper.getInstance().getBoolean("gift_tips_show_second", false)) {
            if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("gift_tips_show_time", currentTimeMillis) > 259200000L) {
                getHandler().postDelayed(giftTipTask, giftTipDelay);
            }
        } else if (!PreferenceHelper.getInstance().getBoolean("gift_tips_show_third", false)
                && System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("gift_tips_show_time", currentTimeMillis) > 432000000L) {
            getHandler().postDelayed(giftTipTask, giftTipDelay);
        }
        giftTips.setOnClickListener(new GiftTipsClickListener(this));
        // A separate start time drives the guiZu tip stages: after 172800000 ms (48 hours),
        // 345600000 ms (96 hours) and 518400000 ms (144 hours), each also delayed by giftTipDelay.
        if (PreferenceHelper.getInstance().getLong("gift_tips_time", 0L) <= 0L) {
            PreferenceHelper.getInstance().putLong("gift_tips_time", currentTimeMillis);
        }
        if (!PreferenceHelper.getInstance().getBoolean("guizu_tips_show_tow", false)) {
            if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("gift_tips_time", currentTimeMillis) > 172800000L) {
                getHandler().postDelayed(guiZuTipTask, giftTipDelay);
            }
        } else if (!PreferenceHelper.getInstance().getBoolean("gift_tips_show_four", false)) {
            if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("gift_tips_time", currentTimeMillis) > 345600000L) {
                getHandler().postDelayed(guiZuTipTask, giftTipDelay);
            }
        } else if (!PreferenceHelper.getInstance().getBoolean("gift_tips_show_six", false)
                && System.currentTimeMillis() - PreferenceHelper.getInstance().getLong("gift_tips_time", currentTimeMillis) > 518400000L) {
            getHandler().postDelayed(guiZuTipTask, giftTipDelay);
        }
        guiZuTips.setOnClickListener(new NobleTipsClickListener(this));
        // onGetSubscribeList handles the reply and may show the zhibo tip.
        CoreManager.getCore(SubscribeCore.class).querySubscribeList(CoreManager.getAuthCore().getUserId(), 1, 20);
        zhiboTips.setOnClickListener(new LiveTipsClickListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views belong to the activity layout, so they are looked up here rather than in
        // onCreateView.
        contentContainer = (ViewGroup) getActivity().findViewById(R.id.content_container);
        channelLayout = (RelativeLayout) getActivity().findViewById(R.id.channel_layout);
        giftLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_gift);
        // parentFrame relies on the fragment's container being a FrameLayout.
        parentFrame = (FrameLayout) rootView.getParent();
        comboParent = (RelativeLayout) getActivity().findViewById(R.id.layout_combo_parent);
        registerKeyListener();
        // Activities cached in the revenue core are shown again after the fragment is re-created.
        restoreRevenueActs();
    }

    /**
     * 恢复缓存的活动界面
     */
    private void restoreRevenueActs() {
        ChannelRevenueCore actSaver = ClientRegistry.getCore(ChannelRevenueCore.class);
        Map<String, ActCacheInfo> actMap = actSaver.getActCache();
        if (actMap != null && actMap.size() != 0) {
            // The loop runs over a copy of the cache, so changes to the live map while showing
            // activities do not affect it.
            Map<String, ActCacheInfo> saveMap = new HashMap<String, ActCacheInfo>(actMap);
            Iterator<Map.Entry<String, ActCacheInfo>> it = saveMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ActCacheInfo> entry = it.next();
                ActCacheInfo actInfo = entry.getValue();
                if (actInfo != null) {
                    LiveChannelLog.debug("shobal", "[channel].[actionUi].[getActCache] actInfo=" + actInfo.tagInfo + ",url=" + actInfo.url);
                    showRevenueAct(actInfo.url, actInfo.actName, actInfo.tagInfo);
                }
            }
        }
    }

    /**
     * Creates the key handler once and installs it on the ChannelActivity. unregisterKeyListener
     * clears it in onDestroyView.
     */
    private void registerKeyListener() {
        if (!isActivityAlive()) {
            return;
        }
        if (keyEventHandler == null) {
            keyEventHandler = new ChatKeyEventHandler(this);
        }
        LiveChannelLog.info("hjinw", "ChatFragmentKey setNormalMode");
        ((ChannelActivity) getActivity()).setIKeyEvent(keyEventHandler);
    }

    private void unregisterKeyListener() {
        // The handler field is cleared, so a later registerKeyListener builds a new one.
        if (keyEventHandler != null && isActivityAlive()) {
            ((ChannelActivity) getActivity()).removeIKeyEvent(keyEventHandler);
            LiveChannelLog.info("hjinw", "ChatFragmentKey removeScreenPortraitKey");
            keyEventHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nobleCardManager is created in onCreateView and released here.
        nobleCardManager.destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Layout listeners and every posted task are removed before super.onDestroyView, so no
        // callback touches views after they are gone.
        removeLayoutListener();
        getHandler().removeCallbacks(layoutCheckTask);
        unregisterKeyListener();

        comboController.stop();
        comboController.destroy();
        giftAnimController.release();

        // A logged-in user who owns flowers has the first-splash flag turned off, so the
        // first-time flower splash is not shown again.
        if (CoreManager.getAuthCore().isLogined() && flowerCore.getFlowerInfo().getFlowerOwnedNums() > 0) {
            PreferenceHelper.getInstance().putBoolean("channel_flower_splash", false);
        }
        getHandler().removeCallbacks(giftTipTask);
        getHandler().removeCallbacks(extraTipTask);
        getHandler().removeCallbacks(guiZuTipTask);
        getHandler().removeCallbacks(fallbackTipTask);
        getHandler().removeCallbacks(subscribeTipHideTask);
        super.onDestroyView();
    }

    /**
     * Guards onQueryTopMicInfo so activities are reset and requested only once. onChannelChanged
     * and onConnectivityChange clear it.
     */
    private boolean topMicQueried = false;

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(previousState, currentState);
        LiveChannelLog.info(this, "onConnectivityChange previousState = " + previousState.name()
                + ", currentState = " + currentState.name());

        // After a connectivity change, the next top-mic info reloads activities.
        topMicQueried = false;
    }

    public ChatFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * True while chatRoot sits in channelLayout as the full-screen input overlay.
     */
    boolean fullScreen = false;

    private FrameLayout parentFrame;

    /**
     * Pauses gift animations, moves chatRoot into channelLayout with a semi-transparent
     * background, then updates the input views. Calls while already full screen do nothing.
     */
    final void enterFullScreen() {
        if (!fullScreen) {
            fullScreen = true;
            LiveChannelLog.info("hjinw", "setFullScreen");

            giftAnimController.pause();

            // chatRoot is removed before being added to channelLayout, because a view can have
            // only one parent.
            chatRootParent.removeView(chatRoot);
            RelativeLayout.LayoutParams chatRootParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (isActivityAlive()) {
                chatRoot.setBackgroundColor(getResources().getColor(R.color.common_color_2_transparent_80));
            }
            channelLayout.addView(chatRoot, chatRootParams);
            updateChatLayout();

            // In propaganda mode the chat list is hidden and the background made transparent, so
            // only the input bar shows.
            if (noblePropagandaMode) {
                chatLayout.setVisibility(View.INVISIBLE);
                if (isActivityAlive()) {
                    chatRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        }
    }

    /**
     * DelayLayoutRefreshTask runs after the given delay. nobleChatSendResult uses 150 ms after
     * hiding the keyboard.
     */
    private void delayLayoutRefresh(long delayMills) {
        getHandler().postDelayed(new DelayLayoutRefreshTask(this), delayMills);
    }

    /**
     * Reverses enterFullScreen: it removes the layout listener, puts chatRoot back under
     * chatRootParent, reloads the head image, reattaches the gift animation to the chat, and shows
     * the chat list again.
     */
    final void exitFullScreen() {
        if (fullScreen) {
            removeLayoutListener();
            fullScreen = false;
            RelativeLayout.LayoutParams chatRootParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            channelLayout.removeView(chatRoot);
            if (isActivityAlive()) {
                chatRoot.setBackgroundColor(getResources().getColor(R.color.common_color_2));
            }
            chatRootParent.addView(chatRoot, chatRootParams);
            loadUserHeadImage();

            giftAnimController.attachToChat();
            giftAnimController.start();
            updateChatLayout();
            chatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops any current listener and pending check, then runs layoutCheckTask 600 ms later, after
     * the soft keyboard has had time to change the layout.
     */
    final void scheduleLayoutCheck() {
        removeLayoutListener();
        getHandler().postDelayed(layoutCheckTask, 600);
    }

    final void removeLayoutListener() {
        if (chatRoot != null && isActivityAlive()) {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                chatRoot.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                chatRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            getHandler().removeCallbacks(layoutCheckTask);
        }
    }

    /**
     * Full screen shows the input bar and dismiss area. Otherwise it also resets propaganda mode:
     * send label, hint, remain tip, limit flag and emoticon panel. The hanhua button images always
     * follow remainChatCount.
     */
    private void updateChatLayout() {
        if (fullScreen) {
            toolBarContainer.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            viewDismiss.setVisibility(View.VISIBLE);
            chatTransitionView.setVisibility(View.GONE);
        } else {
            sendButton.setText("发送");
            noblePropagandaMode = false;
            remainTips.setVisibility(View.GONE);
            inputBox.setHint("");
            PreferenceHelper.getInstance().putBoolean("HANHUA_VALUES_LIMIT", false);
            emoticonButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
            if (emoticonsView != null) {
                emoticonsView.setPanelVisibility(View.GONE);
            }
            inputOneTwo.setVisibility(View.VISIBLE);

            inputContainer.setVisibility(View.GONE);
            toolBarContainer.setVisibility(View.VISIBLE);
            viewDismiss.setVisibility(View.GONE);
            chatTransitionView.setVisibility(View.VISIBLE);
        }
        if (remainChatCount > 0) {
            hanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
            chatHanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
        } else {
            hanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
            chatHanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
        }
    }

    @Override
    public void onResume() {
        LiveChannelLog.info("xxf_kaede", "chatfragment onResume");
        // Failures during resume are logged and ignored, so a single failing step does not crash
        // the screen.
        try {
            super.onResume();

            resumeGiftAnimation();

            checkNetworkOnResume();
            initListering();
            // Reloads the full message list, because updateChannelMessage skips updates while
            // paused.
            updateMessageList(channelCore.getChatMessages());

            // Re-checks noble overdue only while lastStatus is 1 and lastCount is positive.
            if (EntIdentity.NobleState.lastStatus == 1 && EntIdentity.NobleState.lastCount > 0) {
                ClientRegistry.getCore(NobleCore.class).queryNobleOverDue(CoreManager.getAuthCore().getUserId());
            }
        } catch (Throwable e) {
            LiveChannelLog.logException(this, e);
        }
    }

    /**
     * Sets the rich-text ticket handlers while the fragment is resumed. onPause clears the same
     * two features.
     */
    public void initListering() {
        RichTextManager.getInstance().setFeatureListener(RichTextManager.Feature.CHANNELAIRTICKET, new AirTicketFeatureListener(this));
        RichTextManager.getInstance().setFeatureListener(RichTextManager.Feature.GROUPTICKET, new GroupTicketFeatureListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseGiftAnimation();
        RichTextManager.getInstance().clearFeatureListener(RichTextManager.Feature.CHANNELAIRTICKET);
        RichTextManager.getInstance().clearFeatureListener(RichTextManager.Feature.GROUPTICKET);
    }

    private void checkNetworkOnResume() {
        checkNetToast();
    }

    private void initGiftViews(View rootView) {
        // Creates the gift entry listener, combo view, layout params and gift animation
        // controller. The controller starts at once, attached to giftAnimationContainer.
        if (!isActivityAlive()) {
            return;
        }
        giftEntryView = rootView.findViewById(R.id.relativelayout_gift);
        giftEntryView.setOnClickListener(new GiftEntryClickListener(this));

        comboGiftView = new ComboGiftView(getActivity(), R.id.view_combo);

        giftAnimationContainer = (ViewGroup) rootView.findViewById(R.id.rrl_gift_animation);
        // One set of params is kept for each parent (root view and landscape gift layout) and
        // reused when the container moves.
        rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        giftLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        giftAnimController = new GiftAnimController(getActivity(), giftAnimationContainer);
        giftAnimController.start();
    }

    @Override
    public void hideComboNotify() {
        comboGiftView.hideNotify();
    }

    public void sendGift() {
        // Only Ent and Ent_1931 channels open the gift list. Other types give an error toast. The
        // statistic event is reported on every path, including offline and logged out.
        if (isNetworkAvailable()) {
            if (!isLogined()) {
                showLoginDialog();
            } else {
                // The one-to-one tip timer is cancelled, so the tip does not vanish while the gift
                // list is open.
                cancelMessageTipTimer();

                if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type ||
                        channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                    if (isActivityAlive()) {
                        ((ChannelActivity) getActivity()).showGiftList(false, ChatFragment.class.getName());
                    }
                } else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                    LiveChannelLog.debug(this, "sendGift .channelType is  NULL_TYPE");
                    toast(R.string.str_cant_channel_null_type_error);
                } else {
                    LiveChannelLog.debug(this, "sendGift .channelType is not Ent_Type ");
                    toast(R.string.str_cant_send_gift_channel_type_error);
                }
            }
        } else {
            checkNetToast();
        }
        ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "LiveGiftClick");
    }

    private ComboGiftView comboGiftView;

    /**
     * Restarts combo and gift animations and gives the container its portrait layout params again.
     */
    private void resumeGiftAnimation() {
        if (comboGiftView != null) {
            comboGiftView.resumeAnim();
        }
        if (giftAnimController != null) {
            giftAnimController.start();
        }
        if (giftAnimationContainer != null && rootLayoutParams != null) {
            giftAnimationContainer.setLayoutParams(rootLayoutParams);
            giftAnimationContainer.requestLayout();
        }
    }

    private void pauseGiftAnimation() {
        if (comboGiftView != null) {
            comboGiftView.pauseAnim();
        }
        if (giftAnimController != null) {
            giftAnimController.pause();
        }
    }

    /**
     * Moves the gift container back under rootView only if it is still in the landscape gift
     * layout, so repeated calls do nothing.
     */
    private void moveGiftToChat() {
        if (giftAnimationContainer.getParent() == giftLayout) {
            giftLayout.removeView(giftAnimationContainer);
            ((ViewGroup) rootView).addView(giftAnimationContainer, rootLayoutParams);
            giftAnimController.attachToChat();
        }
    }

    /**
     * The mirror of moveGiftToChat: it moves the container to giftLayout only when rootView
     * currently holds it.
     */
    private void moveGiftToLandscape() {
        if (giftAnimationContainer.getParent() == rootView) {
            ((ViewGroup) rootView).removeView(giftAnimationContainer);
            giftLayout.addView(giftAnimationContainer, giftLayoutParams);
            giftAnimController.attachToLandscape();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // The current resource orientation decides the branch. The gift container, combo view
            // and combo controller follow it, and an orientation that is neither landscape nor
            // portrait changes nothing but the tip managers.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LiveChannelLog.info("hjinw", "landscape");
                moveGiftToLandscape();
                comboGiftView.switchToLandscape();
                landscape = true;
                comboController.toLandscape(comboParent, (RelativeLayout) rootView);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LiveChannelLog.info("hjinw", "portrait");
                comboGiftView.switchToPortrait();
                moveGiftToChat();
                landscape = false;
                comboController.toPortrait(comboParent, (RelativeLayout) rootView);
            }
            // Both tip managers get the landscape value after either branch.
            giftTipsManager.setLandscape(landscape);
            nobleHonourGuide.setLandscape(landscape);
        } catch (Throwable e) {
        }
    }

    /**
     * voteActive is set by the vote callbacks. subscribeShown stops onGetSubscribeList from
     * showing its tip once it is true.
     */
    boolean voteActive = false;
    boolean subscribeShown = false;

    /**
     * Calls a JavaScript function in the activity's web view with one string argument. Without a
     * matching fragment or web view, nothing is sent.
     */
    private void execRevenueJs(String eventName, String jsonArgs, MobileActTagInfo mobileActTagInfo) {
        if (mobileActTagInfo == null) {
            LiveChannelLog.error(this, "exejs actinfo is NULL");
        }
        WebViewFragment fragment = findRevenueFragment(mobileActTagInfo);
        if (fragment != null) {
            WebView mWebView = fragment.getWebView();
            if (mWebView != null) {
                // Empty arguments become "" so the call still runs with an empty string.
                if (CollectionUtils.isEmpty(jsonArgs)) {
                    jsonArgs = "";
                    LiveChannelLog.warn(this, "[exeJs].jsonArgs=null");
                }
                // 参数放进单引号字符串中，需转义反斜杠和单引号
                String escapedArgs = jsonArgs.trim().replace("\\", "\\\\").replace("'", "\\'");
                // API 18 and below run the script through loadUrl. Newer APIs use
                // evaluateJavascript, which became available on API 19.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWebView.loadUrl("javascript:" + eventName + "('" + escapedArgs + "')");
                } else {
                    mWebView.evaluateJavascript("javascript:" + eventName + "('" + escapedArgs + "')", null);
                }
            }
        }
    }

    /**
     * Name of the last activity shown. closeRevenueAct and onQueryTopMicInfo reset it to "".
     */
    String revenueActName = "";

    /**
     * 显示活动
     */
    @ClientEvent(value = IChannelRevenueClient.class)
    public void showRevenueAct(String url, String actName, MobileActTagInfo mobileActTagInfo) {
        LiveChannelLog.debug("shobal", "[channel].[actionUi].[showRevenueAct]  showRevenueAct url=" + url + ",actInfo=" + mobileActTagInfo);
        // The name is stored before the checks below, so it updates even when the request is then
        // ignored.
        revenueActName = actName;
        if (CollectionUtils.isEmpty(url) || mobileActTagInfo == null || CollectionUtils.isEmpty(mobileActTagInfo.actId)) {
            return;
        }
        // A known activity whose fragment still exists is reloaded with the new URL instead of
        // being created again.
        if (revenueActs != null && revenueActs.size() > 0 && revenueActs.contains(mobileActTagInfo)) {// 相同活动
            final String actId = mobileActTagInfo == null ? "TAG_WVFRAGMENT" : mobileActTagInfo.actId;
            WebViewFragment fragment = (WebViewFragment) this.getChildFragmentManager().findFragmentByTag(actId);
            if (fragment != null) {
                LiveChannelLog.debug("shobal", "[channel].[actionUi].[showRevenueAct] reopen " + url);
                fragment.setUrl(url, true);
                return;
            }
        }
        createRevenueAct(url, actName, mobileActTagInfo);
    }

    /**
     * Activities currently shown, in arrival order, with at most two entries. Index 0 and 1 drive
     * the priority choice in createRevenueAct.
     */
    List<MobileActTagInfo> revenueActs = new ArrayList<MobileActTagInfo>();

    /**
     * Registers the activity (two at most), adds its WebViewFragment under the wv_fragment
     * container tagged by actId, hides the lower-priority one of two, and then pushes the name to
     * the page.
     */
    private void createRevenueAct(String url, String actName, MobileActTagInfo mobileActTagInfo) {
        try {
            if (mobileActTagInfo != null && !revenueActs.contains(mobileActTagInfo)) {
                // A third new activity is refused and logged, and nothing is shown for it.
                if (revenueActs.size() < 2) {
                    revenueActs.add(mobileActTagInfo);
                } else {
                    LiveChannelLog.warn("shobal", "[channel].[actionUi].[createRevenueAct]  actions  more than 2!");
                    return;
                }
            }
            WebViewFragment fragment = createRevenueFragment(url, mobileActTagInfo);
            // The fragment is added only while attached and while the activity layout holds the
            // wv_fragment container.
            if (!isDetached() && getActivity() != null && getActivity().findViewById(R.id.wv_fragment) != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // A freshly created fragment is normally not detached, so the add branch is the
                // usual path.
                if (fragment.isDetached()) {
                    transaction.attach(fragment);
                    transaction.commitAllowingStateLoss();
                } else if (!fragment.isAdded()) {
                    String actId = mobileActTagInfo == null ? "TAG_WVFRAGMENT" : mobileActTagInfo.actId;
                    transaction.add(R.id.wv_fragment, fragment, actId);
                    // With two activities, only one is shown and the switch button lets the user
                    // swap.
                    if (revenueActs != null && revenueActs.size() > 1) {// 有两个活动运行，可以切换
                        try {
                            WebViewFragment revenueAct1 = (WebViewFragment) this.getChildFragmentManager()
                                    .findFragmentByTag(revenueActs.get(0).actId);
                            if (revenueAct1 == null) {// 第一个还没有加上去
                                // If the first activity's fragment is not found yet,
                                // RevenueActSwitchTask retries the pending transaction after 3 s,
                                // and this call returns without committing.
                                getHandler().postDelayed(new RevenueActSwitchTask(this, transaction, fragment), 3 * 1000);
                                return;
                            }
                            // If the first entry's priority is at least the second's, the new
                            // fragment is hidden. Otherwise the first is hidden, so the
                            // higher-priority activity stays visible.
                            if (revenueActs.get(0).priority >= revenueActs.get(1).priority) {
                                transaction.hide(fragment);
                            } else {
                                transaction.hide(revenueAct1);
                            }
                        } catch (Exception e) {
                            LiveChannelLog.error("shobal", "[channel].[actionUi].[createRevenueAct] error=" + e.getMessage());
                        }
                    }
                    transaction.commitAllowingStateLoss();
                }
            } else {
                LiveChannelLog.warn("shobal", "[channel].[actionUi].[createRevenueAct]  Can't not show mWVFragment");
            }
            // Runs even when the fragment could not be shown. execRevenueJs then finds no fragment
            // and sends nothing.
            execRevenueJs("refreshAct", actName, mobileActTagInfo);
        } catch (Exception e) {
            LiveChannelLog.errorWithException("shobal", "[channel].[actionUi].[createRevenueAct] error =" + e.getMessage(), e);
        }
    }

    private WebViewFragment findRevenueFragment(MobileActTagInfo mobileActTagInfo) {
        // Fragments are tagged by actId. A null tag info falls back to TAG_WVFRAGMENT.
        final String actId = mobileActTagInfo == null ? "TAG_WVFRAGMENT" : mobileActTagInfo.actId;
        WebViewFragment mWVFragment = (WebViewFragment) this.getChildFragmentManager().findFragmentByTag(actId);
        return mWVFragment;
    }

    private WebViewFragment createRevenueFragment(String url, MobileActTagInfo mMobileActTagInfo) {
        // Every activity page disables pull-to-refresh and reports its show and hide changes to
        // RevenueAppearanceCallback.
        WebViewFragment mWVFragment = WebViewFragment.newInstance(url, true);
        mWVFragment.setMobileActTagInfo(mMobileActTagInfo);
        mWVFragment.setEnablePullRefresh(false);
        mWVFragment.setAppearanceCallback(new RevenueAppearanceCallback(this, getActivity()));
        return mWVFragment;
    }

    @ClientEvent(value = IChannelRevenueClient.class)
    public void updateRevenueAct(String jsonData, MobileActTagInfo mobileActTagInfo) {
        // Pushes new data to the page's refreshAct function.
        execRevenueJs("refreshAct", jsonData, mobileActTagInfo);
    }

    @ClientEvent(value = IChannelRevenueClient.class)
    public void resWebToServer(String json, MobileActTagInfo mobileActTagInfo) {
        LiveChannelLog.debug("shobal", "[channel].[actionUi].[resWebToServer] json=" + json + ",actInfo=" + mobileActTagInfo);
        // Returns the server reply to the page through its resultToWeb function.
        execRevenueJs("resultToWeb", json, mobileActTagInfo);
    }

    /**
     * 收起活动
     */
    @ClientEvent(value = IChannelRevenueClient.class)
    public void closeRevenueAct(MobileActTagInfo mobileActTagInfo) {
        // Removes the activity's fragment, shows any other activity that was hidden, hides the
        // switch controls when at most one remains, and collapses the web area when none remain.
        if (mobileActTagInfo == null) {
            return;
        }
        revenueActName = "";
        if (isActivityAlive()) {
            WebViewFragment mWVFragment = findRevenueFragment(mobileActTagInfo);
            LiveChannelLog.debug("shobal", "[channel].[actionUi].[closeRevenueAct] actInfo=" + mobileActTagInfo + ",mWVFragment=" + mWVFragment);
            if (mWVFragment != null) {
                // The list entry is removed only when its fragment exists. onQueryTopMicInfo
                // removes it separately for that reason.
                revenueActs.remove(mobileActTagInfo);
                if (revenueActs != null && revenueActs.size() <= 1) {
                    switchWebButton.setVisibility(View.GONE);
                    switchWebTip.setVisibility(View.GONE);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(mWVFragment);
                if (revenueActs != null && revenueActs.size() >= 1) {
                    for (int i = 0; i < revenueActs.size(); i++) {
                        WebViewFragment tempFragment = findRevenueFragment(revenueActs.get(i));
                        if (tempFragment != null) {
                            if (tempFragment.isHidden()) {
                                transaction.show(tempFragment);
                            }
                        }
                    }
                }
                transaction.commitAllowingStateLoss();
            }
            // Height 0 collapses the web area once no activity is left.
            if (webFragmentLayout != null && revenueActs != null && revenueActs.size() == 0) {
                webFragmentLayout.getLayoutParams().height = 0;
                webFragmentLayout.requestLayout();
            }
        }
    }

    @ClientEvent(value = IGiftClient.class)
    public void onSendFreeGift(int result, int freeGiftId, int num) {
        LiveChannelLog.info(this, "ly--onSendFreeGift:" + result + ",number=" + num);

        if (result == 0 && currentGiftType == freeGiftId) {
            GiftConfigParser.FreeGiftConfigItem freeGiftConfigItem = GiftConfigParser.getInstance().getFreeGift(freeGiftId);
            giftTipsManager.showTip(freeGiftConfigItem, landscape, num);
        }
    }

    @ClientEvent(value = IGiftClient.class)
    public void onSendPaidGift(int result, int giftId, int amount) {
        LiveChannelLog.info(this, "ly--onSendPaidGift:" + result + ",number=" + amount);
        if (result == 0 && currentGiftType == giftId) {
            GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftItem(giftId);
            giftTipsManager.showTip(item, landscape, amount);
        }

        if (result == GiftProtocol.PaidGiftResult.COMBO_BREAK.intValue()) {
            comboController.hideCombo();
        }
    }

    @ClientEvent(value = IGiftComboClient.class)
    public void onSend(GiftConfigItemBase giftConfigItemBase, int giftCount) {
        currentGiftType = giftConfigItemBase.type;
    }

    @Override
    public void hideComboLayout() {
        comboController.hideCombo();
    }

    @Override
    public void isHide(boolean isHide) {
        // While hidden, onSendComboGift ignores combo updates.
        comboController.hidden = isHide;
    }

    @ClientEvent(value = IGiftClient.class)
    public void onSendComboGift(int nextCombo, int giftId, int giftCount, int curCombo, int totalCombo) {

        LiveChannelLog.info("ly", "ly--onSendComboGift:group=" + curCombo + ",nowCombo=" + nextCombo
                + ",groupTotal=" + totalCombo);
        if (comboController.hidden) {
            return;
        }

        GiftConfigItemBase paidGiftItem = GiftConfigParser.getInstance().getGiftItem(giftId);
        comboController.showCombo(paidGiftItem, giftCount, totalCombo, nextCombo);
        // Group events also report the group total (GiftGroup), which single combos omit.
        if (totalCombo > 1) {
            showComboMilestone(nextCombo, curCombo, totalCombo);
            if (landscape) {
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandGiftName"
                        + ":" + paidGiftItem.name);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandGiftNum"
                        + ":" + giftCount);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandGiftGroup"
                        + ":" + totalCombo);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandComboNum" + ":" + nextCombo);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo",
                        "LandComboSucceed");
            } else {
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "GiftName" + ":" + paidGiftItem.name);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "GiftNum" + ":" + giftCount);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "GiftGroup" + ":" + totalCombo);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "ComboNum" + ":" + nextCombo);
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "ComboSucceed");
            }
        } else {
            if (nextCombo > 1) {
                if (landscape) {
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandGiftName"
                            + ":" + paidGiftItem.name);
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandGiftNum"
                            + ":" + giftCount);
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "LandComboNum" + ":" + nextCombo);
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo",
                            "LandComboSucceed");
                } else {
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "GiftName" + ":" + paidGiftItem.name);
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "GiftNum" + ":" + giftCount);
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "ComboNum" + ":" + nextCombo);
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelCombo", "ComboSucceed");
                }
                // For single gifts every combo count above 1 triggers the milestone animation.
                comboController.playMilestone(nextCombo);
            }
        }
    }

    //combo里程碑值

    private void showComboMilestone(int combo, int group, int groupTotal) {
        LiveChannelLog.info("ly", "showCombo-->");
        // Only group totals 8, 18, 38 and 88 have step lists. Any other total plays no milestone.
        if (groupTotal == 8) {
            checkComboMilestone(combo, group, groupTotal, comboSteps8);
        } else if (groupTotal == 18) {
            checkComboMilestone(combo, group, groupTotal, comboSteps18);
        } else if (groupTotal == 38) {
            checkComboMilestone(combo, group, groupTotal, comboSteps38);
        } else if (groupTotal == 88) {
            checkComboMilestone(combo, group, groupTotal, comboSteps88);
        }
    }

    /**
     * preTotal is combo rounded down to a multiple of groupTotal. A multiple of the last step
     * plays at once. Otherwise the steps are walked and the combo plays only when it equals step +
     * preTotal. For example, total 8 and combo 12: preTotal 8, 1+8=9<12, 4+8=12 matches and plays.
     * Combo 13 stops at 14>13. Combo 16 plays because 16 % 8 == 0.
     */
    private void checkComboMilestone(int combo, int group, int groupTotal, List<Integer> steps) {
        int preTotal = combo / groupTotal * groupTotal;
        LiveChannelLog.info("ly", "delta=" + preTotal);
        for (int i = 0; i < steps.size(); i++) {
            if (combo % steps.get(steps.size() - 1) == 0) {
                LiveChannelLog.info("ly", "ly--combo1:" + combo);
                comboController.playMilestone(combo);
                break;
            } else if (steps.get(i) + preTotal > combo) {
                LiveChannelLog.info("ly", "ly--return:" + combo);
                return;
            } else if (steps.get(i) + preTotal == combo) {
                LiveChannelLog.info("ly", "ly--combo2:" + combo);
                comboController.playMilestone(combo);
                return;
            }
        }
    }

    /**
     * Each list ends with its own group total, so the modulo check in checkComboMilestone fires on
     * full groups.
     */
    List<Integer> comboSteps8 = Arrays.asList(1, 4, 6, 8);

    List<Integer> comboSteps18 = Arrays.asList(1, 4, 6, 8, 12, 14, 16, 18);

    List<Integer> comboSteps38 = Arrays.asList(1, 4, 6, 8, 12, 14, 16, 18, 20, 24, 26, 30, 34, 38);

    List<Integer> comboSteps88 = Arrays.asList(1, 4, 6, 8, 12, 14, 16, 18, 20, 22, 26, 30, 32, 34, 40, 44, 48, 52, 56, 60, 66, 72, 76, 80, 84,
            88);

    /**
     * Type of the gift last sent through the combo client. It stays 0 until the first onSend.
     */
    private int currentGiftType;

    @ClientEvent(value = IEntIdentityClient.class)
    public void nobleChatSendResult(int result, int code, Map<Uint32, String> json) {
        if (result == 0) {
            // A parse failure keeps the old count but still updates the text with it.
            if (json.get(NobleConstants.NobleChatSendKeys.REMAIN_COUNT) != null) {
                try {
                    remainChatCount = Integer.parseInt(json.get(NobleConstants.NobleChatSendKeys.REMAIN_COUNT));
                } catch (Throwable e) {
                    LiveChannelLog.logException(this, e);
                }
                remainTips.setText("剩余喊话次数：" + remainChatCount + "，最多输入" + messageMaxLength + "个字符");
                updateRemainHint();
            }
            // After a successful send the input is always cleared, even without a remaining count
            // in the reply.
            inputBox.setText(null);
            if (remainChatCount == 0) {
                hanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
                chatHanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
            } else {
                hanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
                chatHanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
            }
            sendButton.setText("发送");
            noblePropagandaMode = false;
            remainTips.setVisibility(View.GONE);
            inputBox.setHint("");
            PreferenceHelper.getInstance().putBoolean("HANHUA_VALUES_LIMIT", false);
            emoticonButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
            if (emoticonsView != null) {
                emoticonsView.setPanelVisibility(View.GONE);
            }
            inputOneTwo.setVisibility(View.VISIBLE);

            chatLayout.setVisibility(View.VISIBLE);
            chatRoot.setBackgroundColor(getResources().getColor(R.color.common_color_2_transparent_80));
            hideSofKeyboard();
            // After the keyboard hides, the layout is refreshed 150 ms later so the restored views
            // are measured again.
            delayLayoutRefresh(150);
            ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "SendNoblePropaganda", "Succeed");
        } else if (result == 1) {
            switch (code) {
                case 0:
                    Toast.makeText(getActivity(), "禁止喊话", Toast.LENGTH_SHORT).show();
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "SendNoblePropaganda",
                            "ForbidPropaganda");
                    break;
                case 1:
                    Toast.makeText(getActivity(), "发言带5个数字，涉嫌为广告", Toast.LENGTH_SHORT).show();
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "SendNoblePropaganda", "OverNum.AD");
                    break;
                case 2:
                    Toast.makeText(getActivity(), "非贵族，不能喊话", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), "喊话次数已经用完", Toast.LENGTH_SHORT).show();
                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "SendNoblePropaganda", "FinishNumber");
                    break;
                default:
                    Toast.makeText(getActivity(), "服务器出错", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onNobleChatRemainRsp(int result, long uid, int total, int remain, int perUserCharNum, int chatContentDefaultMaxNum, Map<String, String> json) {
        if (result == 0) {
            if (CoreManager.getAuthCore().getUserId() == uid) {
                remainChatCount = remain;
                dailyChatLimit = total;
                nicknameMaxLength = perUserCharNum;
                messageMaxLength = chatContentDefaultMaxNum;
                // Type 0 only updates the two button images, and a negative count leaves them as
                // they are.
                if (remainQueryType == 0) {
                    if (remainChatCount == 0) {
                        hanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
                        chatHanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
                    } else if (remainChatCount > 0) {
                        hanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
                        chatHanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
                    }
                } else {
                    // A reply tagged source_gift shows its toast once per install. After that the
                    // add_hanhua_from_gift preference is false.
                    if (json.get("source_gift") != null) {
                        boolean showTips = PreferenceHelper.getInstance().getBoolean("add_hanhua_from_gift", true);
                        if (showTips) {
                            Toast.makeText(getActivity(), "单笔消费超过6.6，获得1次喊话，最多累积到10条，当天有效", Toast.LENGTH_SHORT).show();
                            PreferenceHelper.getInstance().putBoolean("add_hanhua_from_gift", false);
                        }
                    } else if (json.get("source_buy_noble") != null) {
                        Toast.makeText(getActivity(), "开通贵族或升级爵位，获得" + remainChatCount + "次喊话", Toast.LENGTH_SHORT).show();
                    } else {
                        // With no source tag this is the reply to a hanhua request. The input is
                        // cleared before deciding whether propaganda mode may start.
                        inputBox.setText(null);
                        // An expired noble (lastStatus 1 with lastCount > 0) is refused first,
                        // whatever the remaining count.
                        if (EntIdentity.NobleState.lastStatus == 1 && EntIdentity.NobleState.lastCount > 0) {
                            sendButton.setText("发送");
                            hanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
                            noblePropagandaMode = false;
                            remainTips.setVisibility(View.GONE);
                            inputBox.setHint("");
                            PreferenceHelper.getInstance().putBoolean("HANHUA_VALUES_LIMIT", false);
                            emoticonButton.setVisibility(View.VISIBLE);
                            keyboardButton.setVisibility(View.GONE);
                            if (emoticonsView != null) {
                                emoticonsView.setPanelVisibility(View.GONE);
                            }
                            inputOneTwo.setVisibility(View.VISIBLE);

                            chatLayout.setVisibility(View.VISIBLE);
                            chatRoot.setBackgroundColor(getResources().getColor(R.color.common_color_2_transparent_80));
                            Toast.makeText(getActivity(), "您的贵族特权已过期无法使用喊话", Toast.LENGTH_SHORT).show();
                        } else {
                            // With no sends left, the input is reset and the toast depends on
                            // lastLevel: level 0 is told it is not noble, a positive level is told
                            // the day's sends are used up and how many the next day allows.
                            if (remainChatCount == 0) {
                                sendButton.setText("发送");
                                hanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
                                chatHanhuaButton.setBackgroundResource(R.drawable.hanhuaguan);
                                noblePropagandaMode = false;
                                remainTips.setVisibility(View.GONE);
                                inputBox.setHint("");
                                PreferenceHelper.getInstance().putBoolean("HANHUA_VALUES_LIMIT", false);
                                emoticonButton.setVisibility(View.VISIBLE);
                                keyboardButton.setVisibility(View.GONE);
                                if (emoticonsView != null) {
                                    emoticonsView.setPanelVisibility(View.GONE);
                                }
                                inputOneTwo.setVisibility(View.VISIBLE);
                                chatLayout.setVisibility(View.VISIBLE);
                                chatRoot.setBackgroundColor(getResources().getColor(R.color.common_color_2_transparent_80));
                                if (EntIdentity.NobleState.lastLevel == 0) {//非贵族
                                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "OpenNoblePropaganda",
                                            "LowKnighthood");
                                    Toast.makeText(getActivity(), "非贵族无法使用喊话", Toast.LENGTH_SHORT).show();
                                } else if (EntIdentity.NobleState.lastLevel > 0) {
                                    ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "OpenNoblePropaganda",
                                            "FinishNumber");
                                    Toast.makeText(getActivity(), "今天喊话次数用完,明天可用" + total + "次", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Enters propaganda mode: pauses the combo, shows the input bar
                                // with the hanhua label and count, hides emoticons and the chat
                                // list, and opens the keyboard through chooseEditInput.
                                noblePropagandaMode = true;
                                comboController.pauseCombo();
                                toolBarContainer.setVisibility(View.GONE);
                                chatTransitionView.setVisibility(View.GONE);
                                viewDismiss.setVisibility(View.VISIBLE);
                                inputContainer.setVisibility(View.VISIBLE);
                                chooseEditInput();
                                keyboardButton.setVisibility(View.GONE);
                                sendButton.setText("喊话");
                                hanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
                                chatHanhuaButton.setBackgroundResource(R.drawable.hanhuakai);
                                remainTips.setText("剩余喊话次数：" + remainChatCount + "，最多输入" + messageMaxLength + "个字符");
                                remainTips.setVisibility(View.VISIBLE);
                                updateRemainHint();
                                emoticonButton.setVisibility(View.GONE);
                                keyboardButton.setVisibility(View.GONE);
                                if (emoticonsView != null) {
                                    emoticonsView.setPanelVisibility(View.GONE);
                                }
                                inputOneTwo.setVisibility(View.GONE);
                                chatLayout.setVisibility(View.INVISIBLE);
                                chatRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "OpenNoblePropaganda",
                                        "ResidueDegree" + remainChatCount);
                            }
                        }
                    }
                }
            }
        } else if (result == 1) {
            Toast.makeText(getActivity(), "服务器出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The hint appears only while the box is focused and empty and the user has a noble level. For
     * example, remainChatCount 3 gives a hint with 3 and the fixed 8.
     */
    final void updateRemainHint() {
        if (inputBox.isFocused() && TextUtils.isEmpty(inputBox.getText()) && EntIdentity.NobleState.lastLevel > 0) {
            inputBox.setHint("今日可用" + remainChatCount + "次喊话,限" + 8 + "字");
        } else {
            inputBox.setHint("");
        }
    }

    /**
     * 0 表示只刷新喊话按钮状态
     */
    private int remainQueryType = 0;

    /**
     * Stores the query type before sending, so onNobleChatRemainRsp knows how to react. Logged-out
     * users send nothing, and the stored type still changes.
     */
    void queryNobleChatRemain(int queryType) {
        remainQueryType = queryType;
        if (CoreManager.getAuthCore().isLogined()) {
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("uid", "" + CoreManager.getAuthCore().getUserId());
            jsonMap.put("noblelevel", "" + EntIdentity.NobleState.lastLevel);
            ClientRegistry.getCore(NobleCore.class).queryNobleChatRemain(jsonMap);
        }
    }

    private void sendEmotionMessage(String emotion) {
        // Emotion text is trimmed and then checked like typed chat.
        String message = emotion.trim();
        if (!TextUtils.isEmpty(message)) {
            // Text with no channel ticket, URL or group ticket is sent at once. With a link, a
            // guest-limited channel may block guests and members, or only guests, depending on
            // forbidMemberSendUrl. Any other case is sent. For example, a member in a channel that
            // forbids only guests can send a URL.
            if (!ChannelTicketMatcher.containsChannelTicket(message) && !UrlMatcher.containsUrl((CharSequence) message)
                    && !GroupTicketMatcher.containsGroupTicket((CharSequence) message)) {
                sendChannelMessage(message);
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && channelCore.getCurrentChannelInfo().forbidMemberSendUrl && (isChannelGuest() || isChannelMember())) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_member_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage 本频道禁止游客及会员发送url和飞机票");
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl && isChannelGuest()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_guest_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage 本频道禁止游客发送url和飞机票");
            } else {
                sendChannelMessage(message);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
        }
    }

    final void sendChatMessage() {
        // Uses the trimmed input box text. An empty box shows the input tip instead of sending.
        String message = inputBox.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            if (!ChannelTicketMatcher.containsChannelTicket(message) && !UrlMatcher.containsUrl((CharSequence) message)
                    && !GroupTicketMatcher.containsGroupTicket((CharSequence) message)) {
                sendChannelMessage(message);
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && channelCore.getCurrentChannelInfo().forbidMemberSendUrl && (isChannelGuest() || isChannelMember())) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_member_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage 本频道禁止游客及会员发送url和飞机票");
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl && isChannelGuest()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_guest_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage 本频道禁止游客发送url和飞机票");
            } else {
                sendChannelMessage(message);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRawMessage(String message) {
        // Sends the message as given, without trimming, under the same link rules as
        // sendChatMessage.
        if (!TextUtils.isEmpty(message)) {
            if (!ChannelTicketMatcher.containsChannelTicket(message) && !UrlMatcher.containsUrl((CharSequence) message)
                    && !GroupTicketMatcher.containsGroupTicket((CharSequence) message)) {
                sendChannelMessage(message);
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && channelCore.getCurrentChannelInfo().forbidMemberSendUrl && (isChannelGuest() || isChannelMember())) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_member_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage 本频道禁止游客及会员发送url和飞机票");
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl && isChannelGuest()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_guest_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage 本频道禁止游客发送url和飞机票");
            } else {
                sendChannelMessage(message);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
        }
    }

    final void sendHanhua() {
        // Applies the length limit before the link rules. For example, with messageMaxLength 20, a
        // 25-character text is refused with a toast and never reaches sendNobleChat.
        String message = inputBox.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            if (message.length() > messageMaxLength) {
                Toast.makeText(getActivity(), "超出" + messageMaxLength + "字限制", Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage sendHanhua 超出" + messageMaxLength + "字限制");
                ClientRegistry.getCore(StatisticCore.class)
                        .reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "SendNoblePropaganda", "OverNum.AD");
            } else if (!ChannelTicketMatcher.containsChannelTicket(message) && !UrlMatcher.containsUrl((CharSequence) message)
                    && !GroupTicketMatcher.containsGroupTicket((CharSequence) message)) {
                sendNobleChat(message);
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && channelCore.getCurrentChannelInfo().forbidMemberSendUrl && (isChannelGuest() || isChannelMember())) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_member_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage sendHanhua 本频道禁止游客及会员发送url和飞机票");
            } else if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                    && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl && isChannelGuest()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_guest_send_url), Toast.LENGTH_SHORT).show();
                LiveChannelLog.debug(this, "sendMessage  sendHanhua 本频道禁止游客发送url和飞机票");
            } else {
                sendNobleChat(message);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendNobleChat(String message) {
        // Texts with high-sensitivity words are refused with a toast and never sent.
        if (CoreManager.getCore(SensitiveWordsCore.class).containHighSensitiveWord(message)) {
            LiveChannelLog.debug("containHighSensitiveWord", message);
            toast(R.string.str_forbid_send_with_sensitive_word);
        } else {
            // The extend map carries the sender's noble level under key noble.
            // onNobleChatMsgBcForCommonChat reads the same key from broadcasts.
            Map<String, String> extendMap = new HashMap<String, String>();
            extendMap.put("noble", "" + EntIdentity.NobleState.lastLevel);
            String nickName;
            // Nickname source order: cached login user, then the noble state nickname, then "".
            if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                if (CoreManager.getUserCore().getCacheLoginUserInfo().nickName != null) {
                    nickName = CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                } else {
                    nickName = "";
                }
            } else if (EntIdentity.NobleState.nickName != null) {
                nickName = EntIdentity.NobleState.nickName;
            } else {
                nickName = "";
            }
            // For example, with nicknameMaxLength 6 a ten-character nickname is sent as its first
            // six characters. The content is cut the same way by messageMaxLength.
            String sendNick = nicknameMaxLength > 0 && nickName != null && nickName.length() > nicknameMaxLength
                    ? nickName.substring(0, nicknameMaxLength) : nickName;
            String sendContent = messageMaxLength > 0 && !TextUtils.isEmpty(message) && message.length() > messageMaxLength
                    ? message.substring(0, messageMaxLength) : message;
            ClientRegistry.getCore(NobleCore.class).sendNobleChat(sendContent, sendNick, CoreManager.getAuthCore().getUserId(),
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                    extendMap);
        }
    }

    final void sendChannelMessage(String message) {
        // The same sensitive-word check as sendNobleChat, followed by a normal chat send through
        // the channel core.
        if (CoreManager.getCore(SensitiveWordsCore.class).containHighSensitiveWord(message)) {
            LiveChannelLog.debug("containHighSensitiveWord", message);
            toast(R.string.str_forbid_send_with_sensitive_word);
        } else {
            CoreManager.getChannelCore().sendChatText(message);
        }
    }

    /**
     * Closes the emoticon panel, both emotion areas and the tip window, then hides the keyboard
     * for inputBox.
     */
    public void hideSofKeyboard() {
        if (emoticonsView != null && emoticonsView.getPanelVisibility() == View.VISIBLE) {
            emoticonsView.setPanelVisibility(View.GONE);
        }
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
        }
        if (emotionFrame != null && emotionFrame.getVisibility() == View.VISIBLE) {
            emotionFrame.setVisibility(View.GONE);
        }
        if (emotionTipWindow != null) {
            emotionTipWindow.hideTip();
        }
        LiveChannelLog.info(this, "[hideSofKeyboard()]&&&&&&");
        KeyboardUtils.hideSoftInput(getActivity(), inputBox);
    }

    public void scrollToBottom() {
        // An empty adapter leaves the selection unchanged.
        if (chatAdapter.getCount() > 0) {
            chatList.setSelection(chatAdapter.getCount() - 1);
        }
    }

    @ClientEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        // Reloads the head image only for the logged-in user's own details.
        if (CoreManager.getAuthCore().getUserId() > 0 && info != null && CoreManager.getAuthCore().getUserId() == info.userId) {
            LiveChannelLog.debug(this, "shobal onRequestDetailUserInfo info=" + (info == null ? " is null" : info.userId));
            if (userIcon != null) {
                FaceHelper.loadFace(info.iconUrl_100_100, info.iconIndex, FaceHelper.FaceType.FriendFace, userIcon,
                        ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
            }
        }
    }

    @ClientEvent(value = IFlowerClient.class)
    public void onGetFlowerInfo(FlowerInfo info) {
        // Flower splashes play only in mic-queue mode and only when the user owns flowers. The
        // first-time splash flag defaults to true.
        if (info != null && info.getFlowerOwnedNums() > 0 && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            if (PreferenceHelper.getInstance().getBoolean("channel_flower_splash", true)) {
                playFlowerAnimation(giftEntryView, splashDrawable, R.drawable.flower_chat_diffuse_animated_drawable);
            } else if (PreferenceHelper.getInstance().getBoolean("channel_open_flower_splash", false)) {
                playFlowerAnimation(giftEntryView, splashDrawable, R.drawable.flower_chat_diffuse_animated_drawable);
            }
        }
    }

    @ClientEvent(value = IFlowerClient.class)
    public void onFlowerSendResult(int result, FlowerInfo info) {
        // The first successful send moves from the first-time splash to the open splash. The
        // flower tip uses a rose icon when the true-love level is not 0.
        if (result == 0) {
            if (PreferenceHelper.getInstance().getBoolean("channel_flower_splash", true)) {
                PreferenceHelper.getInstance().putBoolean("channel_open_flower_splash", true);
                PreferenceHelper.getInstance().putBoolean("channel_flower_splash", false);
            }
            GiftConfigParser.FolwerFreeGiftConfigItem item = new GiftConfigParser.FolwerFreeGiftConfigItem();
            item.num = info.getFlowerOwnedNums();
            // iconPath holds a drawable resource id written as a string.
            item.iconPath = String.valueOf(R.drawable.icon_hua);
            if (info.getTrueLoveLv() != 0) {
                item.iconPath = String.valueOf(R.drawable.icon_hua_rose);
            }
            giftTipsManager.showTip(item, landscape, 1);
        }
    }

    @ClientEvent(value = IFlowerClient.class)
    public void onFlowerNumChange(int oldNum, int newNum) {
        // A change in flower count replays the splash once the open-splash flag is set, in
        // mic-queue mode only.
        if (oldNum != newNum && PreferenceHelper.getInstance().getBoolean("channel_open_flower_splash", false)
                && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            playFlowerAnimation(giftEntryView, splashDrawable, R.drawable.flower_chat_diffuse_animated_drawable);
        }
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onNobleChatMsgBcForCommonChat(List<Map<Uint32, String>> jsonList) {
        // Each broadcast entry becomes a NobleEnterMessage appended to the channel core. The catch
        // wraps the whole loop, so an exception in one entry stops the remaining entries.
        if (jsonList != null) {
            try {
                List<NobleEnterMessage> dataList = new ArrayList<NobleEnterMessage>();
                String typeStr = "";
                String senderNickname = "";
                String json = "";
                String extJson = "";
                for (int i = 0; i < jsonList.size(); ++i) {
                    json = jsonList.get(i).get(NobleConstants.NobleChatBcKeys.CONTENT);
                    senderNickname = jsonList.get(i).get(NobleConstants.NobleChatBcKeys.NICK_NAME);
                    typeStr = jsonList.get(i).get(NobleConstants.NobleChatBcKeys.UID);
                    extJson = jsonList.get(i).get(NobleConstants.NobleChatBcKeys.EXTEND);
                    // The extend field's bytes are unpacked as a marshalled string map. The noble
                    // key gives the sender's level, defaulting to 0.
                    Unpack in = new Unpack(extJson.getBytes());
                    Map<String, String> extJsMap = new HashMap<String, String>();
                    UnmarshalHelper.unmarshalStringMap(in, extJsMap);

                    int nobleLevel = 0;
                    if (extJsMap != null && extJsMap.get("noble") != null) {
                        nobleLevel = Integer.parseInt(extJsMap.get("noble"));
                    }

                    // Content longer than 100 characters is cut to its first 99.
                    if (json != null && json.length() > 100) {
                        json = json.substring(0, 99);
                    }

                    NobleEnterMessage data = new NobleEnterMessage();
                    data.senderNick = senderNickname;
                    data.nobleLevel = nobleLevel;
                    data.content = json;
                    // The UID field is parsed as an int sender uid.
                    data.senderUid = Integer.parseInt(typeStr);
                    dataList.add(data);
                    LiveChannelLog.debug(this, "[noble hanhua] [onNobleChatMsgBcForCommonChat] msg=" + json);
                    channelCore.appendNobleMessage(data);
                }
            } catch (Throwable e) {
                LiveChannelLog.logException(this, e);
            }
        }
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onNobleChatMsgBcForVideo(List<Map<Uint32, String>> jsonList) {
        // Reports a statistic for each broadcast entry that comes from the logged-in user.
        for (Map<Uint32, String> map : jsonList) {
            String userId = map.get(NobleConstants.NobleChatBcKeys.UID);
            if (userId.equals(String.valueOf(ClientRegistry.getCore(IAuthCore.class).getUserId()))) {
                ClientRegistry.getCore(StatisticCore.class).reportEventLabel(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0504", "02");
            }
        }
    }

    /**
     * 贵族过期提示，时间单位为秒
     */
    @ClientEvent(value = IEntIdentityClient.class)
    public void onNobleOverDue(int result, long uid, int dueType, String endTime, String nowTime, int renewNum) {
        LiveChannelLog.info("hsj", "onNobleOverDue result=" + result + ",uid=" + uid + ",isOverdue=" + dueType + ",overtime="
                + endTime + ",nowtime=" + nowTime + ",renewNum=" + renewNum);

        // Only a successful reply for the logged-in user is used. endTime and nowTime are seconds
        // parsed as long.
        if (result == 0 && CoreManager.getAuthCore().getUserId() == uid) {
            long overDueTime = Long.parseLong(endTime);
            long nowTime1 = Long.parseLong(nowTime);
            // The distance is taken as an absolute value, so past and future end times are
            // measured alike. For example, end 1000 and now 87400 give 86400.
            long overDueTime1 = (overDueTime - nowTime1);
            // The now and end strings are joined with the uid to key the shown-notice preference,
            // so each reply window remembers its own notice stage.
            String nowtimeAndEndtime = nowTime + endTime;

            if (overDueTime1 < 0) {
                overDueTime1 = -overDueTime1;
            }
            LiveChannelLog.info("hsj", "overDueTime" + overDueTime1 + "endTime" + nowtimeAndEndtime);
            // Skipped entirely after openNobleWeb has set the click_type_head flag.
            if (!ClientRegistry.getCore(NobleCore.class).getClickFlag("click_type_head")) {
                if (dueType == 0) {
                    LiveChannelLog.info("hsj", "overTime=" + TimeUtils.formatDateTime(overDueTime * 1000L) + ",nowTime="
                            + TimeUtils.formatDateTime(1000L * nowTime1));
                    // dueType 0: more than 86400 s and at most 259200 s (one to three days) shows
                    // the will-expire notice, up to 86400 s shows the expires-today notice, and
                    // anything else hides both.
                    if (overDueTime1 > 86400L && overDueTime1 <= 259200L) {
                        if (nobleDueNotice != null) {
                            nobleDueNotice.setVisibility(View.GONE);
                        }
                        if (nobleNoticeContainer != null) {
                            nobleNoticeText.setText("您的贵族将过期，续费享超值优惠>>");
                            nobleNoticeContainer.setVisibility(View.VISIBLE);
                        }
                    } else if (overDueTime1 > 0 && overDueTime1 <= 86400L) {
                        if (nobleDueNotice != null) {
                            nobleDueNotice.setVisibility(View.GONE);
                        }
                        if (nobleNoticeContainer != null) {
                            nobleNoticeText.setText("您的贵族今天将过期，续费享超值优惠>>");
                            nobleNoticeContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (nobleDueNotice != null) {
                            nobleDueNotice.setVisibility(View.GONE);
                        }
                        if (nobleNoticeContainer != null) {
                            nobleNoticeContainer.setVisibility(View.GONE);
                        }
                    }
                } else if (dueType == 1) {
                    if (nobleDueNotice != null) {
                        nobleDueNotice.setVisibility(View.GONE);
                    }
                    // dueType 1: 2505600–2592000 s (29–30 days) shows the rebate-ends-today notice
                    // once per key and stores 2.
                    if (overDueTime1 >= 2505600L && overDueTime1 <= 2592000L && renewNum >= 0
                            && (PreferenceHelper.getInstance().getString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime) == null
                            || !PreferenceHelper.getInstance().getString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime).equals("2"))
                            && nobleNoticeContainer != null) {
                        nobleNoticeText.setText("您的贵族费续返利特权今天将失效，去续费>>");
                        nobleNoticeContainer.setVisibility(View.VISIBLE);
                        PreferenceHelper.getInstance().putString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime, "2");
                    }
                    // Under 2505600 s shows the expired notice once and stores 3. Over 2592000 s
                    // with renewNum > 0 shows it and stores 4. A stored value equal to the stage
                    // blocks repeats.
                    if (overDueTime1 >= 0 && overDueTime1 < 2505600L
                            && (PreferenceHelper.getInstance().getString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime) == null
                            || !PreferenceHelper.getInstance().getString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime).equals("3"))
                            && nobleNoticeContainer != null) {
                        nobleNoticeText.setText("您的贵族已过期，去行使续费返利特权>>");
                        nobleNoticeContainer.setVisibility(View.VISIBLE);
                        PreferenceHelper.getInstance().putString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime, "3");
                    }
                    if (overDueTime1 > 2592000L && renewNum > 0
                            && (PreferenceHelper.getInstance().getString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime) == null
                            || !PreferenceHelper.getInstance().getString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime).equals("4"))
                            && nobleNoticeContainer != null) {
                        nobleNoticeText.setText("您的贵族已过期，去行使续费返利特权>>");
                        nobleNoticeContainer.setVisibility(View.VISIBLE);
                        PreferenceHelper.getInstance().putString(Long.toString(CoreManager.getAuthCore().getUserId()) + nowtimeAndEndtime, "4");
                    }
                } else {
                    if (nobleDueNotice != null) {
                        nobleDueNotice.setVisibility(View.GONE);
                    }
                    if (nobleNoticeContainer != null) {
                        nobleNoticeContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onEmotionNotUse(boolean isUse) {
        LiveChannelLog.info(this, "[onEmotionNotUse] isUse=" + isUse);
        // Stores whether emotions may be sent. onEmotionItemClick checks it before sending.
        emotionUsable = isUse;
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onEmotionItemClick(String emotion) {
        LiveChannelLog.info(this, "[onEmotionItemClick],come on::");
        // The tip window switches to the send-frequency type on every click, even when sending is
        // blocked.
        emotionTipWindow.updateShowType(NobleChatEmotionTipWindow.ShowType.SEND_FREQUENCY);
        if (emotionUsable) {
            sendEmotionMessage(emotion);
        }
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onNobelGrowupCardRsp(NobleProtocol.NobleGrowthRsp cardRsp) {
        // The head image reloads only while the view exists. The growth card is shown for a
        // non-zero status when the reply matches the stored growth uid and honourLevel is at least
        // 4.
        if (getView() != null) {
            loadUserHeadImage();
        }
        LiveChannelLog.info("lgw", "[onNobelGrowupCardRsp][uid]" + (long) cardRsp.uid.intValue());
        if (cardRsp.status.intValue() != 0) {
            LiveChannelLog.info("lgw", "[onNobelGrowupCardRsp][uid]" + (long) cardRsp.uid.intValue());
            if (EntIdentity.growthInfo != null && cardRsp.uid.intValue() == EntIdentity.growthInfo.uid
                    && EntIdentity.growthInfo.honourLevel >= 4L) {
                LiveChannelLog.info("lgw", "[onNobelGrowupCardRsp][uid]" + (long) cardRsp.uid.intValue() + "test");
                nobleCardManager.showGrowupCard();
            }
        }
    }

    /**
     * Clears every emoticon surface, goes full screen, focuses the input and opens the keyboard.
     * The emoticon button stays hidden in propaganda mode.
     */
    public void chooseEditInput() {
        LiveChannelLog.info(this, "[chooseEditInput],come on!");
        if (emoticonsView != null && emoticonsView.getPanelVisibility() == View.VISIBLE) {
            emoticonsView.setPanelVisibility(View.GONE);
        }
        if (emotionFrame != null && emotionFrame.getVisibility() == View.VISIBLE) {
            emotionFrame.setVisibility(View.GONE);
        }
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
        }
        if (emotionTipWindow != null) {
            emotionTipWindow.hideTip();
        }
        if (!noblePropagandaMode) {
            emoticonButton.setVisibility(View.VISIBLE);
        }
        keyboardButton.setVisibility(View.GONE);
        enterFullScreen();//全屏显示
        inputBox.setFocusableInTouchMode(true);
        inputBox.requestFocus();

        if (isActivityAlive()) {
            KeyboardUtils.showSoftInput(getActivity(), inputBox);
            // The layout check runs after the keyboard has had time to resize the window.
            scheduleLayoutCheck();
        }
    }

    @ClientEvent(value = IGiftComboClient.class)
    public void onComboFinish() {
        LiveChannelLog.info(this, "onComboFinish");
        // Merges honour data once the combo ends, then may start the honour guide.
        EntIdentity.mergeHonourList();
        checkNobleHonourTip();
    }

    /**
     * The guide starts only when neither it nor the combo bar is showing, so the two never
     * overlap.
     */
    final void checkNobleHonourTip() {
        if (!nobleHonourGuide.isShowing() && !comboController.isComboShowing()) {
            nobleHonourGuide.start();
        }
    }

    /**
     * Posted 500 ms after each honour change for the logged-in user.
     */
    private Runnable noticeRefreshTask = new NoticeRefreshTask(this);

    @ClientEvent(value = IEntIdentityClient.class)
    public void onNobleHonourChanged(NobleProtocol.NobleHonourInfo honour) {
        if (honour.uid.longValue() == CoreManager.getAuthCore().getUserId()) {
            getHandler().postDelayed(noticeRefreshTask, 500);
        } else {
            return;
        }
        if (honour.type.intValue() == 8) {
            String app = honour.extendInfo.get("presentid") != null ? honour.extendInfo.get("presentid") : "";
            StringBuffer sb = new StringBuffer();
            if (honour.extendInfo.get("strLine0") != null) {
                sb.append(honour.extendInfo.get("strLine0"));
            }
            if (honour.extendInfo.get("strLine1") != null) {
                sb.append(honour.extendInfo.get("strLine1"));
            }
            if (honour.extendInfo.get("strLine2") != null) {
                sb.append(honour.extendInfo.get("strLine2"));
            }
            getDialogManager().showOkCancelDialog("领取荣耀值", sb.toString(), "领取", "放弃", false,
                    new HonourReceiveListener(this, honour, app));
        } else if (honour.type.intValue() == 7) {
            String returnHonour = honour.extendInfo.get("returnHonour");
            String remainHonour = honour.extendInfo.get("remainHonour");
            String date = honour.extendInfo.get("date");
            if (!CollectionUtils.isEmpty(returnHonour)) {
                returnHonour = EntIdentity.formatHonourValue(StringUtils.parseNumber(returnHonour));
            }
            if (!CollectionUtils.isEmpty(remainHonour)) {
                remainHonour = EntIdentity.formatHonourValue(StringUtils.parseNumber(remainHonour));
            }
            String strLine;
            // honourCapType 2 uses the one-value text, 1 the two-value text, and any other value
            // an empty message.
            if ("2".equals(honour.extendInfo.get("honourCapType"))) {
                strLine = getResources().getString(R.string.noble_honour_over1, returnHonour, date);
            } else if ("1".equals(honour.extendInfo.get("honourCapType"))) {
                strLine = getResources().getString(R.string.noble_honour_over2, returnHonour, remainHonour, date);
            } else {
                strLine = "";
            }

            getDialogManager().showOkCancelDialog("", strLine, null, "知道了", false, new HonourNoticeListener(this));
        }
    }

    @ClientEvent(value = IChannelVoiceClient.class)
    public void disableVoice(long topSid, long subSid, long uid, boolean disable) {
        if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode && channelCore.isMicOpened()) {
            closeMic();
        }
    }

    @ClientEvent(value = IChannelRevenueClient.class)
    public void showCombo() {
        if (isActivityAlive() && getActivity() instanceof ChannelActivity) {
            ((ChannelActivity) getActivity()).setShowComboBar(true);
        }
    }

    @ClientEvent(value = IChannelRevenueClient.class)
    public void closeCombo() {
        if (isActivityAlive() && getActivity() instanceof ChannelActivity) {
            ((ChannelActivity) getActivity()).setShowComboBar(false);
        }
    }

    /**
     * Created with the fragment on the thread that builds it, normally the main thread. It is
     * passed to NobleChatEmotionTipWindow.
     */
    Handler handler = new Handler();

    /**
     * 600000 ms (10 minutes) delay before a gift or guiZu tip stage shows.
     */
    private int giftTipDelay = 600000;

    /**
     * These tip tasks are all removed in onDestroyView.
     */
    Runnable giftTipTask = new GiftTipShowTask(this);

    Runnable extraTipTask = new GiftTipExtraTask(this);

    Runnable guiZuTipTask = new NobleTipShowTask(this);

    Runnable fallbackTipTask = new NobleTipExtraTask(this);

    private View.OnClickListener trueloveNoticeClickListener = new TrueLoveNoticeClickListener(this);

    private Runnable hideChatMessageTask = new HideChatMessageTask(this);

    /**
     * Rich-text features used for chat messages.
     */
    List<RichTextManager.Feature> chatFeatures = new ChatFeatureList(this);

    private View.OnClickListener imcClickListener = new MicClickListener(this);

    private View.OnClickListener keyboardClickListener = new KeyboardClickListener(this);

    private View.OnClickListener emoticonClickListener = new EmoticonClickListener(this);

    /**
     * Added during full-screen input. removeLayoutListener detaches it for both API name variants.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ChatLayoutListener(this);

    private Runnable layoutCheckTask = new LayoutCheckTask(this);

    private View.OnClickListener inputClickListener = new InputClickListener(this);

    /**
     * Set by chatScrollListener. While true, updateMessageList does not jump to the newest
     * message.
     */
    boolean userScrolling = false;

    AbsListView.OnScrollListener chatScrollListener = new ChatScrollListener(this);

    Runnable refreshTask = new ChatRefreshTask(this);

    private View.OnClickListener normalEmoticonClickListener = new NormalEmoticonClickListener(this);

    private View.OnClickListener nobleEmoticonClickListener = new NobleEmoticonClickListener(this);

    Runnable subscribeTipHideTask = new SubscribeTipHideTask(this);

    /**
     * Defaults to true until onEmotionNotUse reports otherwise.
     */
    boolean emotionUsable = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible reloads the full message list, which updateChannelMessage may have
        // skipped while hidden.
        super.setUserVisibleHint(isVisibleToUser);
        LiveChannelLog.info(this, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            List<BaseChannelMessage> messages = CoreManager.getChannelCore().getChatMessages();
            if (messages != null) {
                updateMessageList(messages);
            }
        }
    }

    @ClientEvent(value = IGift1931Client.class)
    public void on1931SendGiftRspReceive(int result, int count, long uid, long giftId) {
        // Result 0 shows a tip for the gift. resultCodeFive hides the combo bar.
        if (result == 0) {
            GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftItem((int) giftId);
            giftTipsManager.showTip(item, landscape, count);
        }

        if (result == Suite1931Protocol.SendGiftResponse.resultCodeFive.intValue()) {
            comboController.hideCombo();
        }
    }

    @ClientEvent(value = IChannelClient.class)
    public void updateChannelOneChat0neMessage(ChannelOneChat0neMessage chatOneMessage, List<ChannelOneChat0neMessage> messages) {
        // Only messages with both uids set that come from someone else show the tip.
        if (chatOneMessage.formUid != 0 && chatOneMessage.toUid != 0 && chatOneMessage.formUid != CoreManager.getAuthCore().getUserId()) {
            showRecentUserChatMsg(chatOneMessage);
        }
    }

    /**
     * false while the hide timer is cancelled, true once it is restarted.
     */
    Boolean messageTipShowing = true;

    /**
     * 取消隐藏聊天提示信息的定时器
     */
    final void cancelMessageTipTimer() {
        // Prevents the one-to-one tip from hiding while another panel, such as the gift list, is
        // in use.
        messageTipShowing = false;
        getHandler().removeCallbacks(hideChatMessageTask);
    }

    /**
     * 启动隐藏聊天提示信息的定时器
     */
    @ClientEvent(value = IChannelClient.class)
    public void startHideMessageTipTimer() {
        // Restarts the 3000 ms hide timer and marks the tip as showing.
        messageTipShowing = true;
        getHandler().postDelayed(hideChatMessageTask, 3000);
    }

    /**
     * 检查是否已登录，未登录弹出登录框
     */
    public Boolean checkLogin() {
        // Returns false and shows the login dialog when the user is not logged in.
        Boolean isLogined = true;
        if (!isLogined()) {
            showLoginDialog();
            isLogined = false;
        }
        return isLogined;
    }

    /**
     * 显示普通表情
     */
    final void showNormalEmotion() {
        if (normalEmoticon != null) {
            normalEmoticon.setBackgroundResource(R.drawable.normal_emotion_select);
            normalParentLayout.setBackgroundColor(Color.parseColor("#E5E5E5"));
        }
        if (nobleEmoticon != null) {
            nobleEmoticon.setBackgroundResource(R.drawable.noble_emotion);
            nobleParentLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // The emoticon panel is built on first use.
        if (emoticonsView == null) {
            initEmoticons();
        }
        // The layout listener is removed because the emoticon panel replaces the keyboard, so no
        // keyboard layout check is needed.
        removeLayoutListener();
        keyboardButton.setVisibility(View.VISIBLE);
        emoticonButton.setVisibility(View.GONE);
        enterFullScreen();//全屏
        // Opening the panel hides the keyboard, so both never cover the screen together.
        if (emoticonsView != null && emoticonsView.getPanelVisibility() != View.VISIBLE) {
            emoticonsView.setPanelVisibility(View.VISIBLE);
            if (isActivityAlive()) {
                KeyboardUtils.hideSoftInput(getActivity(), inputBox);
            }
        }
        if (emotionLayout != null && emotionLayout.getVisibility() != View.VISIBLE) {
            emotionLayout.setVisibility(View.VISIBLE);
        }
        if (emotionFrame != null && emotionFrame.getVisibility() == View.VISIBLE) {
            emotionFrame.setVisibility(View.GONE);
        }
        if (emotionTipWindow != null) {
            emotionTipWindow.hideTip();
        }
    }

    /**
     * 显示贵族表情
     */
    final void showNobleEmotion() {
        if (nobleEmoticon != null) {
            nobleEmoticon.setBackgroundResource(R.drawable.noble_emotion_select);
            nobleParentLayout.setBackgroundColor(Color.parseColor("#E5E5E5"));
        }
        if (normalEmoticon != null) {
            normalEmoticon.setBackgroundResource(R.drawable.normal_emotion);
            normalParentLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // A new NobleEmotionFragment replaces any earlier one in emotion_frame on each call.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        NobleEmotionFragment fragment = new NobleEmotionFragment();
        emotionFrame.setVisibility(View.VISIBLE);
        transaction.replace(R.id.emotion_frame, fragment);
        transaction.commitAllowingStateLoss();

        if (emoticonLayout != null && emoticonLayout.getVisibility() == View.VISIBLE) {
            emoticonLayout.setVisibility(View.GONE);
        }

        // The tip window is created once and reused.
        if (emotionTipWindow == null) {
            emotionTipWindow = new NobleChatEmotionTipWindow(getActivity(), chatRoot, handler);
        }
        // When unused emotions exist, the tip switches to the not-noble type.
        if (EmotionManager.getInstance().getNotUsedEmotions() != null) {
            emotionTipWindow.updateShowType(NobleChatEmotionTipWindow.ShowType.NOBLE_NOT);
        }
    }

    /**
     * 动画播放结束后移除动画视图
     */
    class HideAnimationTask implements Runnable {

        View view;
        AnimationDrawable drawable;

        public HideAnimationTask(View view, AnimationDrawable drawable) {
            this.view = view;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            // Stops the drawable if it is still running, then removes the view and hides the
            // container, which may still hold other animations.
            if (drawable.isRunning()) {
                drawable.stop();
            }
            if (ChatFragment.this.animationContainer != null) {
                ChatFragment.this.animationContainer.removeView(view);
                ChatFragment.this.animationContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 在指定视图附近播放送花动画，横屏时不播放
     */
    private void playFlowerAnimation(View locationView, AnimationDrawable drawable, int drawableId) {
        // Does nothing in landscape, when the activity is gone or when the anchor view is null.
        if (!isActivityAlive()
                || getContext() == null || locationView == null
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        int[] pos = new int[2];
        locationView.getLocationInWindow(pos);
        LiveChannelLog.info(this, "locationView x= " + pos[0] + " y= " + pos[1]);
        ImageView flowerImage = new ImageView(getContext());
        AnimationDrawable mDrawable;
        if (drawable == null) {
            mDrawable = (AnimationDrawable) this.getResources().getDrawable(
                    drawableId);
        } else {
            mDrawable = drawable;
        }
        flowerImage.setImageDrawable(mDrawable);

        // For example, a view at y 1800 with height 100 on a 1080×1920 screen with a 144 px nav
        // bar: bottomKeyLin = 1920 − 810 − 144 = 966 and top = 1800 − 50 − 966 = 784. The left
        // margin is the x position plus a quarter of the width.
        int leftKeyLinMar = pos[0] + locationView.getWidth() / 4;
        int bottomKeyLin =
                getActivity().getResources().getDisplayMetrics().heightPixels
                        - (int) (0.75f * getActivity().getResources().getDisplayMetrics().widthPixels)
                        - (int) getResources().getDimension(R.dimen.nav_height);

        int topKeyLinMar = pos[1] - locationView.getHeight()
                / 2 - bottomKeyLin;
        addAnimationView(flowerImage, leftKeyLinMar, topKeyLinMar, false);

        mDrawable.start();
        Handler handler = getHandler();
        HideAnimationTask hideTask = new HideAnimationTask(flowerImage,
                mDrawable);
        int frames = mDrawable.getNumberOfFrames();
        // The duration is frame 0's length × frame count + 1000 ms. For example, 10 frames of 100
        // ms hide after 2000 ms.
        handler.postDelayed(hideTask, mDrawable.getDuration(0) * frames + 1000);
    }

    private void addAnimationView(View showView, int leftKeyLinMar, int topKeyLinMar, boolean replace) {
        // Shows the container and adds the view with wrap-content size at the given margins. With
        // replace true, older animations are removed first.
        if (animationContainer != null) {
            animationContainer.setVisibility(View.VISIBLE);
            if (replace) {
                animationContainer.removeAllViews();
            }
            animationContainer.addView(showView);

            RelativeLayout.LayoutParams v = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            v.leftMargin = leftKeyLinMar;
            v.topMargin = topKeyLinMar;

            showView.setLayoutParams(v);
        }
    }

    @ClientEvent(value = IChannelMicClient.class)
    public void onQueryTopMicInfo(long topSid, long subSid, MicQueueInfo.MicInfos micInfo) {
        // Runs once per channel or connectivity change. It closes every activity left from before,
        // then requests the activities for the current top-mic user.
        if (!topMicQueried) {
            topMicQueried = true;
            LiveChannelLog.debug(this, "[channel].[actionUi].[onQueryTopMicInfo] request action");
            if (revenueActs != null) {// 切换频道时关闭之前未关闭的活动
                while (revenueActs.size() > 0) {
                    // A null entry or a dead activity ends the loop, so it cannot spin on entries
                    // it cannot close.
                    if (revenueActs.get(0) == null) {
                        revenueActName = "";
                        break;
                    }
                    if (!isActivityAlive()) {
                        break;
                    }
                    MobileActTagInfo firstAct = revenueActs.get(0);
                    closeRevenueAct(firstAct);
                    // 找不到活动界面时 closeRevenueAct 不会移除，这里确保移出列表
                    revenueActs.remove(firstAct);
                }
            }
            ClientRegistry.getCore(ChannelRevenueCore.class).requestActions(topSid, subSid, micInfo.getUid());
        }

        // Mic mode 1 triggers a new true-love overdue query and status check.
        if (micInfo.mode == 1) {
            CoreManager.getCore(TrueLoveCore.class).queryTLOverDue(CoreManager.getAuthCore().getUserId(), channelCore.getCurrentTopMicUid());
            queryTrueLoveStatus();
        }
    }

    @ClientEvent(value = IChannelMicClient.class)
    public void onMicQueueChanged(long topSid, long subSid, MicQueueInfo.MicInfos micInfo) {
        // Queue changes in mode 1 refresh the true-love state, the same way onQueryTopMicInfo
        // does.
        if (micInfo.mode == 1) {
            CoreManager.getCore(TrueLoveCore.class)
                    .queryTLOverDue(CoreManager.getAuthCore().getUserId(), channelCore.getCurrentTopMicUid());
            queryTrueLoveStatus();
        }
    }

    @ClientEvent(value = IVoteClient.class)
    public void updateVoteInfo(Vote.VoteInfo vote) {
        // voteActive records whether a vote is open.
        voteActive = true;
    }

    @ClientEvent(value = IVoteClient.class)
    public void closeVote() {
        voteActive = false;
    }

    @ClientEvent(value = ISubscribeClient.class)
    public void onGetSubscribeList(long loginUid, List<SubscribeInfo> list, boolean isCache) {
        // Shows the first live subscribed anchor other than the current top-mic user, marks the
        // head dot, and hides the tip after subscribeTipDelay. Replies for other users are only
        // logged.
        if (loginUid == CoreManager.getAuthCore().getUserId() && !subscribeShown) {
            LiveChannelLog.debug(this, "[hsj][subscribe][onGetSubscribeList][ui] uid = " + loginUid + ", SubscribeInfo list = " + list.size());
            for (SubscribeInfo info : list) {
                if (info.living && info.anchorUid != channelCore.getCurrentTopMicUid()) {
                    headRedDot.setVisibility(View.VISIBLE);
                    tipsNameText.setText(info.name);//订阅提示文字
                    zhiboTips.setVisibility(View.VISIBLE);
                    getHandler().postDelayed(subscribeTipHideTask, subscribeTipDelay);
                    break;
                }
            }
        } else {
            LiveChannelLog.debug(this, "[hsj][subscribe][onGetSubscribeList] uid = " + loginUid + ", loginUid = " + loginUid);
        }
    }

    /**
     * 5000 ms before the subscribe tip is hidden.
     */
    int subscribeTipDelay = 5000;
}
