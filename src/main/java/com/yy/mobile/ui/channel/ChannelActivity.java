/*
 * Hosts the channel screen. onCreate makes sure the cores and the statistics core exist, picks a
 * sid/ssid pair from the saved state, the launching intent or the channel core's previous channel,
 * and puts a ChannelFragment in place. The launching intent also serves as shared state:
 * storeChannelInfo writes the current ids back into it, and onResume reads them from there to
 * update the channel core. Gift, private chat and send-heart panels are added once under fixed
 * tags and then shown or hidden, and the hidden state of the gift and heart panels survives state
 * saving. Back key presses go first to the sub fragment, then to the registered KeyEventHandlers,
 * and only then can the channel be left.
 */
package com.yy.mobile.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.duowan.mobile.YYApp;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.channel.sendheart.MainHeartFragment;
import com.yy.mobile.ui.gift.GiftListFragment;
import com.yy.mobile.ui.home.SubManager;
import com.yy.mobile.ui.weihui.PageStatConfig;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.vote.VoteCore;
import com.garvato.core.pcu.PcuCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.StatisticCoreImpl;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelActivity extends BaseActivity implements ChannelComboListener {
    /**
     * Implemented by panels that want first claim on the back key. onKeyDown asks them in list
     * order and stops at the first one that returns true.
     */
    public static interface KeyEventHandler {
    	/**
    	 * 处理返回键事件
    	 * @return true:拦截事件;
    	 */
        boolean handleBackKey();
    }
    /**
     * Ordered list that onKeyDown consults. Duplicates are possible because the add methods do not
     * check contains, and onDestroy empties the list.
     */
    private List<KeyEventHandler> keyEventHandlers = new ArrayList<KeyEventHandler>();
    boolean showComboBar = false;
    /**
     * Read from the mainflag extra in handleIntentExtras and reset to empty by resetChannelState.
     */
    public String mainFlag;
    // 从其他app直接进入的频道
    public String otherChannelFrom;
	private View heartTipView; // 点亮心TIP

    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	// Ids for the YShowCHN statistic event. They stay 0 when there is neither saved state nor
    	// an intent.
    	long stat_sid = 0;
    	long stat_ssid = 0;
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        // Re-initialises the cores when the process has come back without them, either with no
        // cores registered or with no channel core.
        if (ClientRegistry.getCoreCount() == 0 || CoreManager.getChannelCore() == null) {
            CoreManager.init(getApplication());
            YYApp.init(getApplication());
        }

        // Registers the default StatisticCore implementation only when it is neither available nor
        // registered, so an existing registration is kept.
        if(CoreManager.getCore(StatisticCore.class) == null && !ClientRegistry.isRegistered(StatisticCore.class)){
            ClientRegistry.register(StatisticCore.class, StatisticCoreImpl.class);
        }
        // Without a statistics core the activity finishes, and the else branch, which holds all
        // channel and view setup, is skipped.
        if (ClientRegistry.getCore(StatisticCore.class) == null){
            finish();
        }else {
            long sid;
            long ssid;
            // Saved state takes priority over the intent. A value of -1 for both ids means nothing
            // was stored, so the channel core's previous channel is used instead.
            if (savedInstanceState != null) {
                sid = savedInstanceState.getLong("channel_sid", -1);
                ssid = savedInstanceState.getLong("channel_ssid", -1);
                if (sid == -1 && ssid == -1){
                    sid = CoreManager.getChannelCore().getPreSid();
                    ssid = CoreManager.getChannelCore().getPreSubSid();
                    MLog.verbose(this, "onCreate savedInstanceState getPreSid = " + sid + "; getPreSubSid = " + ssid);
                }
                // Hidden flags are re-applied to fragments that the fragment manager has already
                // restored. The ids are written back into the intent so that onResume sees them.
                restoreHiddenFragments(savedInstanceState);
                storeChannelInfo(sid, ssid);
                stat_sid = sid;
                stat_ssid = ssid;
                MLog.verbose(this, "onCreate savedInstanceState sid = " + sid + "; ssid = " + ssid);
                showChannel(sid, ssid);
            } else if (getIntent() != null) {
                // Same fallback as the saved-state path. This path does not store the ids into the
                // intent, which already carries them.
                sid = getIntent().getLongExtra("channel_sid", -1);
                ssid = getIntent().getLongExtra("channel_ssid", -1);
                if (sid == -1 && ssid == -1){
                    sid = CoreManager.getChannelCore().getPreSid();
                    ssid = CoreManager.getChannelCore().getPreSubSid();
                    MLog.verbose(this, "onCreate savedInstanceState getPreSid = " + sid + "; getPreSubSid = " + ssid);
                }
                stat_sid = sid;
                stat_ssid = ssid;
                MLog.info(this, "onCreate getIntent sid = " + sid + "; ssid = " + ssid);
				showChannel(sid, ssid);
			}
            
            // Both heart tip views open the send-heart panel on its tag_heart page in portrait
            // mode.
            heartTipView = findViewById(R.id.layout_heart_tip);
            heartTipView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSendHeart(false, "tag_heart");
				}
			});
            
            heartTipView2 = findViewById(R.id.layout_heart_tip2);
            heartTipView2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSendHeart(false, "tag_heart");
				}
			});

        	Property property = new Property();
        	// Ids are masked to their low 32 bits, so a negative long is reported as unsigned. For
        	// example, -1 becomes 4294967295.
        	property.putString("sid", String.valueOf(stat_sid&0xFFFFFFFFL));
        	property.putString("ssid", String.valueOf(stat_ssid&0xFFFFFFFFL));
        	HiidoSDK.getInstance().reportEvent(PageStatConfig.statId, "YShowCHN", null, property);
        }
    }

    /**
     * Second heart tip view, found in onCreate and toggled by setSendHeartGuide2.
     */
    private View heartTipView2; // 点亮心TIP2
    
    /**
     * Takes a View visibility constant. Does nothing if onCreate has not set the view.
     */
    public void setSendHeartGuide(int visible) {
    	if (heartTipView != null) {
    		heartTipView.setVisibility(visible);
    	}
    }
    
    public void setSendHeartGuide2(int visible) {
    	if (heartTipView2 != null) {
    		heartTipView2.setVisibility(visible);
    	}
    }
    
    /**
     * Ids above 999999999 get a not-found OK dialog, with any current dialog dismissed first,
     * instead of a fragment. Otherwise the ChannelFragment replaces whatever sits under
     * channel_fragment_tag, a sub fragment is created, and the intent extras are processed for
     * statistics.
     */
    private void showChannel(long sid, long ssid) {
        if (sid > 999999999) {
            getDialogManager().dismissDialog();
            getDialogManager().showOkDialog("该频道不存在", false, false, new ChannelNotFoundDialogListener(this));
        } else {
            ChannelFragment fragment = ChannelFragment.newInstance(sid, ssid);
            // commitAllowingStateLoss lets this run even after state has been saved. The trade-off
            // is that the transaction may be lost on a later restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_channel, fragment, "channel_fragment_tag").commitAllowingStateLoss();

            SubManager.getInstance().creatSubFragment(this);
            handleIntentExtras();
        }
    }

    /**
     * Reads the launch-source extras. The external-app event is sent only when mainflag and
     * other_channel_from are both non-empty and mainflag is gamelive or lolgame. A non-empty
     * channel_from becomes the statistics core's channel source.
     */
    private void handleIntentExtras() {
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("channel_from");
            mainFlag = getIntent().getStringExtra("mainflag");
            otherChannelFrom = getIntent().getStringExtra("other_channel_from");
            String userName = getIntent().getStringExtra("username");
            MLog.info(this, "onCreateInit mainflag = " + mainFlag
                    + " other_channel_from = " + otherChannelFrom
                    + " username = " + userName);

            if (!TextUtils.isEmpty(mainFlag) && !TextUtils.isEmpty(otherChannelFrom) && mainFlag.equals("gamelive")) {
                ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "OhterAppToChannel", otherChannelFrom);
            }

            if (!TextUtils.isEmpty(mainFlag) && !TextUtils.isEmpty(otherChannelFrom) && mainFlag.equals("lolgame")) {
                ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "OhterAppToChannel", otherChannelFrom);
            }

            if (!TextUtils.isEmpty(from)) {
                ClientRegistry.getCore(StatisticCore.class).setChannelFrom(from);
            }
        }
    }



    @Override
    public void hideComboLayout() {
        // Each combo callback is forwarded to the ChannelFragment found by its tag. If that
        // fragment is missing or of another type, the call is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("channel_fragment_tag");
        if (fragment instanceof ChannelFragment) {
            MLog.info(this, "pd--ChannelActivity:hideComboLayout()");
            ((ChannelFragment) fragment).hideComboLayout();
        }
    }

    @Override
    public void hideComboNotify() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("channel_fragment_tag");
        if (fragment instanceof ChannelFragment) {
            MLog.info(this, "pd--ChannelActivity:hideComboLayout()");
            ((ChannelFragment) fragment).hideComboNotify();
        }
    }
    @Override
    public void isHide(boolean b) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("channel_fragment_tag");
        if (fragment instanceof ChannelFragment) {
            MLog.info(this, "pd--ChannelActivity:hideComboLayout()");
            ((ChannelFragment) fragment).isHide(b);
        }
    }

    public boolean isShowComboBar() {
        return showComboBar;
    }

    public void setShowComboBar(boolean showComboBar) {
        this.showComboBar = showComboBar;
    }

    /**
     * Restarts the channel and residence timers that onPause stops, and ends background timing. It
     * then pushes the intent's ids, or the previous channel when both are -1, to the channel core.
     * Any exception is logged and swallowed so that a failing core does not abort the resume.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            // 如果已经在频道中
            if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
                CoreManager.getCore(PcuCore.class).startChannelStatistic();
            }
            // Background timing ends on every resume. onPause starts it only while the user is in
            // a channel.
            CoreManager.getCore(PcuCore.class).endBackGroupStatistic();
            if (getIntent() != null) {
                long sid = getIntent().getLongExtra("channel_sid", -1);
                long ssid = getIntent().getLongExtra("channel_ssid", -1);
                if (sid == -1 && ssid == -1){
                    sid = CoreManager.getChannelCore().getPreSid();
                    ssid = CoreManager.getChannelCore().getPreSubSid();
                    MLog.verbose(this, "onResume savedInstanceState getPreSid = " + sid + "; getPreSubSid = " + ssid);
                }
                CoreManager.getChannelCore().updateChannelInfo(sid,ssid,"");
            }

            CoreManager.getMediaCore().resume();

            ClientRegistry.getCore(StatisticCore.class).startLiveTimeStatistic(true, "LiveResidenceTime");
            ClientRegistry.getCore(StatisticCore.class).startStatistic(0);
            ClientRegistry.getCore(StatisticCore.class).startStatistic(1);
            ClientRegistry.getCore(StatisticCore.class).startTotalTimeStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId()
                    , Boolean.TRUE
                    , "TotalResidenceTime");
            // Ends statistic 2, the one onPause starts while the user is in a channel.
            ClientRegistry.getCore(StatisticCore.class).endStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId(), 2);

            ClientRegistry.getCore(VoteCore.class).refresh();
            // Hiding the send-heart panel also resets the message tip delay to the short value.
            cancelChannelForegroundNotify();
			hideSendHeart();
        } catch (Throwable t) {
            MLog.error(this, t);
        }
    }

    /**
     * Mirrors onResume: channel timing stops, background timing starts only while in a channel,
     * media pauses, and the residence timers end. Any exception is logged and swallowed.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();

            // 如果已经在频道中
            CoreManager.getCore(PcuCore.class).endChannelStatistic();
            if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
                CoreManager.getCore(PcuCore.class).startBackGrouplStatistic();
            }
            CoreManager.getMediaCore().pause();
            ClientRegistry.getCore(StatisticCore.class).endLiveTimeStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId(), "LiveResidenceTime");
            ClientRegistry.getCore(StatisticCore.class).endStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId(), 1);
            ClientRegistry.getCore(StatisticCore.class).endTotalTimeStatistic("TotalResidenceTime");

            if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
                ClientRegistry.getCore(StatisticCore.class).startStatistic(2);
            }
        } catch (Throwable t) {
            MLog.error(this, t);
        }
    }

    @Override
    protected void onStop() {
        // Clears the channel core's pending private chat message whenever the activity leaves the
        // foreground.
        CoreManager.getChannelCore().setPrivateChatMessage((ChannelOneChat0neMessage) null);
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent replaces the old one, so onResume, storeChannelInfo and
        // handleIntentExtras see the new ids. No fragment is rebuilt here.
        MLog.info(this, "onNewIntent: sid = " + intent.getLongExtra("channel_sid", -1) + "; ssid = " + intent.getLongExtra("channel_ssid", -1));
        setIntent(intent);
        super.onNewIntent(intent);
    }    
    
    @Override
    public void onDestroy() {
    	
    	// 退出频道时，将所有的IKeyInterface删除
    	clearKeyEventHandlers();

        // Handlers were cleared before this point so no panel stays referenced. Background timing
        // also ends because the activity is going away.
        try {
            super.onDestroy();
            CoreManager.getCore(PcuCore.class).endBackGroupStatistic();
            System.gc();
        } catch (Throwable t) {
            MLog.error(this, t);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.verbose(this, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // On an OK result with data, stores the returned ids. Each id missing from the data falls
        // back to the current intent's value, and then to -1.
        if (requestCode == 10001
                && resultCode == RESULT_OK && data != null && getIntent() != null) {
            storeChannelInfo(data.getLongExtra("channel_sid", getIntent().getLongExtra("channel_sid", -1)),
                    data.getLongExtra("channel_ssid", getIntent().getLongExtra("channel_ssid", -1)));
        }


        // For request 5001 the result code selects the toast: 5002 shows the success toast, 5003
        // the failure toast, and any other code shows nothing.
        if(requestCode == 5001){
            if(resultCode == 5002) {
                Toast.makeText(ChannelActivity.this, getString(R.string.str_share_channel_ticket_succ), Toast.LENGTH_SHORT).show();
            }else if(resultCode == 5003) {
                Toast.makeText(ChannelActivity.this, getString(R.string.str_share_channel_ticket_failed), Toast.LENGTH_SHORT).show();
            }
        }

    }    
    
    /**
     * Only the first back press, with a repeat count of 0, is intercepted. Repeats and other keys
     * go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // If it's showing subfragment, we handle the back event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A showing sub fragment is hidden and the method returns without reaching the
			// handlers or super.
			if (SubManager.getInstance().getSubFragment(this).isShowing) {
		            SubManager.getInstance().getSubFragment(this).hideView();
		            return false;
			}
			
			// Handlers are asked in list order, and the first one returning true ends the
			// handling.
			for (KeyEventHandler keyneventHandler : keyEventHandlers) {
				if (keyneventHandler.handleBackKey()) {
					return false;
				}
			}
        	
            // Only when ChannelVideoFragment allows exit are media released and the channel left
            // before finishing. In either case the key still reaches super.
            if (ChannelVideoFragment.canExitChannel) {
                CoreManager.getMediaCore().release();
                // resetChannelState clears otherChannelFrom, so the call inside finish then does
                // nothing.
                resetChannelState();
                if (CoreManager.getChannelCore() != null) CoreManager.getChannelCore().leaveChannel();
                if (isActivityAlive()) finish();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Writes the ids into the current intent, which onResume and the onActivityResult fallbacks
     * read as the activity's current channel.
     */
    public void storeChannelInfo(long sid, long ssid) {
        if (getIntent() != null) {
            getIntent().putExtra("channel_sid", sid);
            getIntent().putExtra("channel_ssid", ssid);
        }
    }
    
    /**
     * Appends the handler, so it is asked after those already registered. A null handler is
     * ignored.
     */
    public void setIKeyEvent(KeyEventHandler keyInterface)
    {
        if (keyInterface == null) {
            return ;
        }

        MLog.info(this, "IKeyInterface = " + keyInterface.toString());
        keyEventHandlers.add(keyInterface);
    }
    
    /**
     * Inserts at the given index, so 0 puts the handler ahead of all others. An index outside
     * 0..size throws from ArrayList.
     */
    public void setIKeyEvent(KeyEventHandler keyEventHandler, int index) {
        if (keyEventHandler == null) {
            return ;
        }

        MLog.info(this, "IKeyInterface = " + keyEventHandler.toString());
        keyEventHandlers.add(index, keyEventHandler);
    }
    
    private void clearKeyEventHandlers() {
    	keyEventHandlers.clear();
    }
    
    /**
     * Removes the first matching occurrence. An unregistered handler is ignored.
     */
    public void removeIKeyEvent(KeyEventHandler keyEventHandler) {
        if (keyEventHandlers.contains(keyEventHandler)) {
            keyEventHandlers.remove(keyEventHandler);
        }
    }
    
    /**
     * Reuses the fragment under gift_fragment_tag or creates one, then shows or adds it. The
     * statistic event depends on the source: ContributionListFragment sends SecListGift, otherwise
     * portrait mode sends ListGift and full screen sends LandListGift.
     */
    public GiftListFragment showGiftList(boolean isFullScreenMode, String from) {
        GiftListFragment fragment = (GiftListFragment) getSupportFragmentManager().findFragmentByTag("gift_fragment_tag");
        if (fragment == null) {
            fragment = new GiftListFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()){
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.rl_gift_list, fragment, "gift_fragment_tag").commitAllowingStateLoss();
        }

        // Runs the add or show right away so the fragment is attached before its mode and source
        // are set.
        getSupportFragmentManager().executePendingTransactions();
        fragment.setFullScreenMode(isFullScreenMode);
        fragment.setFrom(from);
        setLongTipDelay();
        if (from != null && from.equals(ContributionListFragment.class.getName())){
            ClientRegistry.getCore(StatisticCore.class).sendEvent(CoreManager.getAuthCore().getUserId()
                    , "SecListGift"
                    , "GiftWindow");
        } else {
            if (!isFullScreenMode){
                ClientRegistry.getCore(StatisticCore.class).sendEvent(CoreManager.getAuthCore().getUserId()
                        , "ListGift"
                        , "GiftWindow");
            } else {
                ClientRegistry.getCore(StatisticCore.class).sendEvent(CoreManager.getAuthCore().getUserId()
                        , "LandListGift"
                        , "GiftWindow");
            }
        }

        return fragment;
    }
    
    /**
     * Tells the channel clients to start the message tip hide timer and hides the gift fragment if
     * it is visible. The short tip delay is restored even when nothing was hidden.
     */
    public void hideGiftList() {
    	
		CoreManager.notifyClients(IChannelClient.class, "startHideMessageTipTimer");

        GiftListFragment fragment = (GiftListFragment) getSupportFragmentManager().findFragmentByTag("gift_fragment_tag");
        if (fragment != null && !fragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        setShortTipDelay();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {

            // Ids and hidden-panel flags are saved only when the channel core reports a current
            // channel with a non-zero top sid. Otherwise onCreate later reads -1 and falls back to
            // the previous channel.
            if (CoreManager.getChannelCore().getCurrentChannelInfo()!= null && CoreManager.getChannelCore().getCurrentChannelInfo().topSid != 0) {
                MLog.info(this, "onSaveInstanceState: sid = " + CoreManager.getChannelCore().getCurrentChannelInfo().topSid + "; ssid = " + CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
                outState.putLong("channel_sid", CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
                outState.putLong("channel_ssid", CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
                saveHiddenFragments(outState);
            }
            super.onSaveInstanceState(outState);

        }catch (Throwable t){
            MLog.error(this, t);
        }
    }

    /**
     * Every path to finish, including the back key, first leaves the channel if it was entered
     * from another app.
     */
    @Override
    public void finish() {
        resetChannelState();
        super.finish();
    }


    /**
     * Only a channel entered from another app, marked by a non-empty otherChannelFrom, releases
     * media and leaves here. Clearing the field makes a second call do nothing.
     */
    private void resetChannelState(){
        if (!TextUtils.isEmpty(otherChannelFrom)){
            CoreManager.getMediaCore().release();
            CoreManager.getChannelCore().leaveChannel();
            otherChannelFrom = "";
            mainFlag = "";
        }
    }

    /**
     * The fragment under TAG_PRIVATE_CHAT is reused when present, so privateInFo is only used when
     * a new fragment is created.
     */
    public PrivateChatFragment showPrivateChat(ChannelOneChat0neMessage privateInFo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PrivateChatFragment privateChatFragment = (PrivateChatFragment) getSupportFragmentManager().findFragmentByTag("TAG_PRIVATE_CHAT");
        if (privateChatFragment == null) {
            privateChatFragment = PrivateChatFragment.newInstance(privateInFo);
        }

        if (privateChatFragment.isAdded()) {
            transaction.show(privateChatFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.rd_private_chat,privateChatFragment,"TAG_PRIVATE_CHAT").commitAllowingStateLoss();
        }
        return privateChatFragment;
    }

    public void hidePrivateChat() {
        PrivateChatFragment privateChatFragment = (PrivateChatFragment) getSupportFragmentManager().findFragmentByTag("TAG_PRIVATE_CHAT");
        if (privateChatFragment != null && !privateChatFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(privateChatFragment).commitAllowingStateLoss();
        }
    }

    public void showSendHeart(boolean isFullScreenMode) {
		showSendHeart(isFullScreenMode, "tag_heart");
	}
    
	/**
	 * The mode and page apply only to a new fragment, so a reused one keeps its earlier mode and
	 * start page. An empty page leaves the fragment's default start page.
	 */
	public void showSendHeart(boolean isFullScreenMode, String page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MainHeartFragment fragment = (MainHeartFragment) getSupportFragmentManager().findFragmentByTag("TAG_SEND_HEART");
        if (fragment == null) {
			fragment = MainHeartFragment.newInstance(isFullScreenMode);
			if (!StringUtils.isEmpty(page)) {
				fragment.startPage = page;
			}
        }

        if (fragment.isAdded()) {
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.rl_send_heart, fragment, "TAG_SEND_HEART").commitAllowingStateLoss();
        }
        // Keeps the longer message tip delay while the panel is open, and hideSendHeart restores
        // the short one.
        setLongTipDelay();
	}
    
    public void hideSendHeart() {
        MainHeartFragment fragment = (MainHeartFragment) getSupportFragmentManager().findFragmentByTag("TAG_SEND_HEART");
        if (fragment != null && !fragment.isHidden()) {
        	// Before hiding, the panel is moved to the tag_noble page, so the next show of the
        	// reused fragment starts there.
        	fragment.gotoPage("tag_noble");
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            CoreManager.notifyClients(IChannelClient.class, "startHideMessageTipTimer");
        }
        setShortTipDelay();
    }
	
	/**
	 * Writes only true flags, since a key that is absent reads as false in restoreHiddenFragments.
	 */
	private void saveHiddenFragments(Bundle outState) {
		Fragment giftFragment = getSupportFragmentManager().findFragmentByTag("gift_fragment_tag");
		if (giftFragment != null && giftFragment.isHidden()) {
			outState.putBoolean("is_gift_list_hidden", true);
		}

        Fragment heartFragment =  getSupportFragmentManager().findFragmentByTag("TAG_SEND_HEART");
        if (heartFragment != null && heartFragment.isHidden()) {
            outState.putBoolean("is_send_heart_hidden", true);
        }
	}
	
	/**
	 * Runs in onCreate after super has restored the fragments, so tagged fragments may already
	 * exist and need to be hidden again.
	 */
	private void restoreHiddenFragments(Bundle sis) {
		if (sis != null) {
			if (sis.getBoolean("is_gift_list_hidden", false)) {
				Fragment giftFragment = 
						getSupportFragmentManager().findFragmentByTag("gift_fragment_tag");
				if (giftFragment != null)
					getSupportFragmentManager().beginTransaction().hide(giftFragment).commitAllowingStateLoss();
			}

			if (sis.getBoolean("is_send_heart_hidden", false)) {
				Fragment sendHeart = 
						getSupportFragmentManager().findFragmentByTag("TAG_SEND_HEART");
				if (sendHeart != null)
					getSupportFragmentManager().beginTransaction().hide(sendHeart).commitAllowingStateLoss();
			}
		}
	}

    private void setLongTipDelay() {
	// 2000 is used while a gift or heart panel is open, and setShortTipDelay sets 150 when one
	// closes.
	CoreManager.getChannelCore().setMessageTipDelay(2000);
    }

    private void setShortTipDelay() {
	CoreManager.getChannelCore().setMessageTipDelay(150);
    }

    @Override
    protected void onResumeFragments() {
        // Exceptions while fragments resume are logged instead of ending the activity.
        try {
	    super.onResumeFragments();
        } catch (Throwable t) {
	    MLog.error(this, t);
        }
    }
    
    @Override
	protected void onPostResume() {
		try {
			// Exceptions after resume are logged instead of ending the activity.
			super.onPostResume();
		} catch (Throwable t) {
			MLog.error(this, t);
		}
	}
    
    @Override
    public void onBackPressed() {
	// do nothing;
    }
    
    @Override
	public void onLoginSucceed(long source) {
		// After the base login handling, a heartbeat is sent through the statistics core.
		super.onLoginSucceed(source);

		MLog.debug("kzw", "sendHeartBeatchannel:" + CoreManager.getAuthCore().getUserId());
		CoreManager.getCore(StatisticCore.class)
				.sendHeartBeat();
	}
}
