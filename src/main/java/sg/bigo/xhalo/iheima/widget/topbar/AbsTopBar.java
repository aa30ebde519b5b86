/*
 * Abstract top bar that inflates a shared layout, lets a subclass add its own views through
 * setupViews, and shows two banners: a flipping call tip while the P2P call engine is ready, and a
 * connection banner. The banner follows one static ConnectionStateMonitor shared by every bar. The
 * monitor turns network availability and the link connection status into a state from 1 to 4,
 * delays moves into state 2, and posts refreshTask on a main-thread handler. Each banner change
 * goes through updateStateFlag, which tells registered OnTopBarListeners the old and new values.
 * The many refresh-style entry points all end in refresh().
 */
package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.CallUiListener;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.SearchBarView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;

public abstract class AbsTopBar extends RelativeLayout
		implements View.OnClickListener, BaseActivity.ApplicationVisibleListener, CallUiListener {
	static final String TAG = AbsTopBar.class.getSimpleName();
	/**
	 * Created by the first bar's initLayout and kept for the process; every bar with
	 * showConnection registers in it, so all screens see one connection state.
	 */
	static ConnectionStateMonitor monitor;
	
	/**
	 * Last application visibility passed to onApplicationVisibleChange, shared by all bars; while
	 * it is false the monitor ignores link events and network events. Starts true.
	 */
	private static boolean visible = true;
	
	/**
	 * Two-digit year, month and day, compared as a string in shouldShowDiagnostic to detect a new
	 * day.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMdd", Locale.getDefault());
	protected LinearLayout childLayout;
	private ViewFlipper flipper;
	protected TextView callStatesText;
	private SearchBarView searchBarView;
	private P2pCallManager callManager;
	protected View noConnectionLayout;
	protected TextView descriptionText;

	protected RelativeLayout mainLayout;

	protected AbsTopBarProgress progressBar;
	/**
	 * setupViews runs inside initLayout before registration, so a subclass can clear this there to
	 * keep the bar out of the monitor; later changes go through setShowConnectionEnabled.
	 */
	protected boolean showConnection = true;

	protected Context context;

	public AbsTopBar(Context context) {
		this(context, null);
		this.context = context;
	}
	
	public AbsTopBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/**
	 * The styled attributes are obtained and recycled without reading any. Because initLayout runs
	 * here, a subclass's setupViews runs before that subclass's own field initializers.
	 */
	public AbsTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if (attrs != null && !isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TopBar);
			typedArray.recycle();
		}
		initLayout();
	}

	public void setTopBarBackground(int id) {
		if (childLayout != null)
			childLayout.setBackgroundResource(id);
	}

	public void setTopBarBackgroundColor(int color) {
		if (childLayout != null)
			childLayout.setBackgroundColor(color);
	}

	public void setMainBarVisibility(int visibility) {
		mainLayout.setVisibility(visibility);
	}

	/**
	 * Returns 0 until the bar has been measured.
	 */
	public int getMainBarHeight() {
		return mainLayout.getMeasuredHeight();
	}
	
	/**
	 * VISIBLE or INVISIBLE inflates the search stub first; GONE only hides a box that is already
	 * inflated and never inflates it.
	 */
	public void setSearcBoxVisibility(int visibility) {
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE)
			inflateSearchBox();
		
		if (searchBarView != null) {
			searchBarView.setVisibility(visibility);
		}
	}
	
	public SearchBarView getSearchBarView() {
		return searchBarView;
	}

	private Toast mRemotePauseToast = null;
	/**
	 * Builds the toast once and reuses it on later timeouts, centred with a 100 px downward
	 * offset.
	 */
	public void onTimeout() { 
		if (mRemotePauseToast == null) {
			mRemotePauseToast = Toast.makeText(context, R.string.xhalo_remote_pause_notice, 
				Toast.LENGTH_LONG);
			mRemotePauseToast.setGravity(Gravity.CENTER, 0, 100);
		}
		mRemotePauseToast.show();
	}

	/**
	 * A set, so adding the same listener twice registers it once.
	 */
	private Set<OnTopBarListener> stateListeners = new HashSet<OnTopBarListener>();

	/**
	 * Told when the bar's call tip (state 1) or connection banner (state 2) shows or hides, with
	 * the old and the new value.
	 */
	public interface OnTopBarListener {
		void onCallFlagged(int state, boolean oldValue, boolean newValue);
	}

	/**
	 * add an state listener, such as callTips,disconnectTips or sth
	 */
	public void setTopBarListener(OnTopBarListener l) {
		if (l != null) {
			stateListeners.add(l);
		}
	}

	/**
	 * remove an state listener
	 */
	public boolean removeTopBarListener(OnTopBarListener l) {
		return l != null ? stateListeners.remove(l) : false;
	}

	private void notifyStateListeners(int state, boolean oldValue, boolean newValue) {
		// Iterates over a copy, so a listener can add or remove listeners from inside its
		// callback.
		List<OnTopBarListener> list = new ArrayList<OnTopBarListener>(stateListeners);
		for (OnTopBarListener l : list) {
			l.onCallFlagged(state, oldValue, newValue);
		}
	}

	/**
	 * Brings the bar up to date once the screen's service is bound: the call tip, and the shared
	 * connection state.
	 */
	public void refresh() {
		// The call tip updates now; the connection banner updates later, through the monitor's
		// posted refresh task.
		bindCallManager();
		if (monitor != null && showConnection) {
			monitor.scheduleRefresh();
		}
	}

	/**
	 * This and the following refresh and lifecycle hooks all delegate to refresh.
	 */
	public void refreshState() {
		refresh();
	}

	public void refreshStatus() {
		refresh();
	}

	public void refreshTopbar() {
		refresh();
	}

	public void refreshConnectionState() {
		refresh();
	}

	public void updateState() {
		refresh();
	}

	public void onYYCreate() {
		refresh();
	}

	public void onServiceBound() {
		refresh();
	}

	public void onServiceReady() {
		refresh();
	}

	private void inflateSearchBox() {
		if (searchBarView == null) {
			// Inflating replaces the stub, so a second lookup would return null; the searchBarView
			// null check limits inflation to one.
			final ViewStub stubSearchBox = (ViewStub) findViewById(R.id.stub_search_box);
			if (stubSearchBox != null) {
				stubSearchBox.inflate();
				searchBarView = (SearchBarView) findViewById(R.id.topbar_abs_searchbox);
			}
		}
	}

    public void initLayout() {
        // Clears the existing children so that a repeated call does not stack a second copy of the
        // layout.
        removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.xhalo_topbar_abs, this, true);

		if (rootView != null){
			childLayout = (LinearLayout) rootView.findViewById(R.id.layout_child);
			mainLayout = (RelativeLayout)rootView.findViewById(R.id.topbar_abs_main_layout);
		}

		// let subclasses set up their views
		setupViews();

		//set connection listener
		if (monitor == null) {
			// In edit mode the monitor skips computing the state and stays at 4.
			monitor = new ConnectionStateMonitor(getContext(), isInEditMode());
		}
		if (showConnection) {
			monitor.addView(this);
		} else {
			monitor.removeView(this);
		}

		//add a listener
		BaseActivity.addApplicationVisibleListener(this);
        // Unless the running status is 3 or 0, a freshly computed state other than 4 shows the
        // banner right away. refreshConnectionView displays the monitor's stored state, not this
        // computed one.
        if (AppPrefs.getRunningStatus(context) != 3 && AppPrefs.getRunningStatus(context) != 0) {
            if (monitor.computeConnectState() != 4 && showConnection) {
                refreshConnectionView();
            }
        }
    }
    
    /**
     * implement this method to init customviews
     */
    public abstract void setupViews();

	/**
	 * {@link View.OnClickListener}
	 */
	@Override
	public void onClick(View v) {
		// While the engine is ready, a tap reopens the call screen with extra_resume_call set;
		// otherwise the tip is out of date and is hidden.
		switch (v.getId()) {
			case R.id.flipper:
				if (P2pCallManager.getInstance(context.getApplicationContext()).isEngineReady()) {
					Intent reutrnIntent = new Intent(context, P2pCallActivity.class);
					// fill extra resume_call
					reutrnIntent.putExtra("extra_resume_call", true);
					reutrnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					context.startActivity(reutrnIntent);
				} else {
					if (flipper != null) {
						flipper.stopFlipping();
						flipper.clearAnimation();
						flipper.setVisibility(View.GONE);
						updateStateFlag(STATE_CALL, false);
					}
				}
				break;
		}
	}
	
	protected boolean callFlag;
	protected boolean connectionFlag;
	private static final int STATE_CALL = 1;
	private static final int STATE_CONNECTION = 2;
	
	/**
	 * Builds the call tip text, appending the elapsed call time when it is positive.
	 * @param time elapsed call time in seconds
	 * @return the tip text
	 */
	final String formatCallTip(int time) {
		// Example: time 3725 appends "  01:02:05" (3725/3600 = 1, 125/60 = 2, 3725%60 = 5); a time
		// of 0 or less appends nothing.
		String name = P2pCallManager.getInstance(context.getApplicationContext()).getCallerName();
		String callTips;
		if (null != name) {
            callTips = context.getString(R.string.xhalo_chat_p2p_call_topbar_tips, name);
		} else {
            callTips = context.getString(R.string.xhalo_chat_p2p_call_topbar_tips_withoutname);
		}
		if (time > 0) {
            callTips += "  " + String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60);
		}
		return callTips;
	}
	
	/**
	 * Looks up the flipper and the text view lazily from the inflated layout. The text is reset to
	 * the tip without time until onDurationChanged posts an update.
	 */
	private void showCallStates() {
		if (null == flipper)
			flipper = (ViewFlipper) findViewById(R.id.flipper);
		if (null == callStatesText)
			callStatesText = (TextView) findViewById(R.id.tv_call_states);
		
		flipper.setVisibility(View.VISIBLE);
		callStatesText.setText(formatCallTip(0));
		flipper.startFlipping();
		flipper.setOnClickListener(AbsTopBar.this);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.xhalo_push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.xhalo_push_up_out));
		
		setCallStatesAnimation(flipper);
		updateStateFlag(STATE_CALL, true);
	}
	
	/**
	 * Registers this bar with the call manager singleton, re-adding it only when hasListener is
	 * false, for example after onDetachedFromWindow removed it. It then shows or hides the tip
	 * according to isEngineReady.
	 */
	public void bindCallManager() {
		if (null == callManager) {
			callManager=P2pCallManager.getInstance(context.getApplicationContext());
			callManager.addListener(this);
		} else if (!callManager.hasListener(this)){
			callManager.addListener(this);
		}
		// show the call tip while a call is active
		if (callManager.isEngineReady()) {
			showCallStates();
		} else {
			if (flipper != null) {
				flipper.stopFlipping();
				flipper.clearAnimation();
				flipper.setVisibility(View.GONE);
				updateStateFlag(STATE_CALL, false);
			}
		}
	}

	private void setCallStatesAnimation(View v) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.xhalo_anim_topbar_call_states);
		v.setAnimation(animation);
		animation.start();
	}

	/**
	 * {@link CallUiListener}
	 */
	@Override
	public void onHangUp() {
		// A hung-up call leaves the bar as a call that ended does.
		onRecordChanged(false);
	}

	@Override
	public void onDurationChanged(final int time) {
		if (null != callStatesText) {
			// Posts the update through the text view so it runs on the UI thread; nothing happens
			// before showCallStates has found the view.
			callStatesText.post(new TopBarTextUpdater(this, time));
		}	
	}

	@Override
	public void onConnected() {}

	@Override
	public void onConnecting() {}

	@Override
	public void onBusy() {}

	@Override
	public void onRecordChanged(boolean enabled) {
		// Hides the tip whatever the value of enabled, and hands the volume keys back to the
		// default stream; onHangUp also ends here.
		if (flipper != null) {
			flipper.stopFlipping();
			flipper.clearAnimation();
			flipper.setVisibility(View.GONE);
		}
		updateStateFlag(STATE_CALL, false);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		}
	}
	
	@Override
	public void onQualityChanged(int quality) {}

	@Override
	public void onReject() {}

	@Override
	public void onCancel() {}

	@Override
	public void onNetworkChanged(boolean connected) {}

	@Override
	public void onRinging() {}

	/**
	 * Re-runs showCallStates, which resets the text to the tip without time and restarts flipping
	 * and the animation.
	 */
	@Override
	public void onHoldChanged(boolean holded) { showCallStates(); }

	@Override
	public void onCallEnd() {}

	@Override
	public void onCallReset() {}

	/** The call's status and its video layout do not show in the bar. */
	@Override
	public void onStatusChanged(int status) {}

	@Override
	public void onLayoutChanged(int localWidth, int localHeight, int remoteLeft, int remoteTop) {}

	@Override
	public void onMuteChanged(boolean muted) {}

	@Override
	public void onSpeakerChanged(boolean enabled) {}

	@Override
	public void onCameraChanged(boolean active) {}

	@Override
	public void onVideoChanged(boolean enabled) {}

	@Override
	public void onError() {
		// Shows the alert only when the bar's context is a BaseActivity; RemoteEndedListener
		// receives this bar.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showCommonAlert(
					0, 
					R.string.xhalo_remote_ended,
					R.string.xhalo_ok, 
					false,
					new RemoteEndedListener(this));
		}
	}
	
	/**
	 * called when the application's visibility changes
	 */
	@Override
	public void onApplicationVisibleChange(boolean visible) {
		// The field is static, so any one bar's callback sets visibility for all bars and for the
		// monitor.
		AbsTopBar.visible = visible;
		LevelLogUtil.verbose(TAG, "onApplicationVisbleChange visible("+visible+")");
		if (visible) {
			// refresh the connection state when coming back to the foreground
			monitor.scheduleRefresh();
			if (progressBar != null) {
				progressBar.resume();
			}
		} else {
			if (progressBar != null) {
				progressBar.pause();
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again after each reattach, since detaching removes the listener.
		BaseActivity.addApplicationVisibleListener(AbsTopBar.this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Undoes the registrations made by bindCallManager, initLayout and onAttachedToWindow; the
		// static monitor itself stays.
		if (this.callManager != null) {
			this.callManager.removeListener(this);
		}
		if (null != progressBar) {
			progressBar.setVisibility(View.GONE);
		}
		if (null != monitor) {
			monitor.removeView(this);
		}
		BaseActivity.removeApplicationVisibleListener(AbsTopBar.this);
	}

	/**
	 * Listeners see the old value before the field is updated, and are notified even when the old
	 * and new values are equal.
	 */
	private void updateStateFlag(int type, boolean newState) {
		if (type == STATE_CALL) {
			notifyStateListeners(type, callFlag, newState);
			callFlag = newState;
		} else if (type == STATE_CONNECTION) {
			boolean oldState = connectionFlag;
			notifyStateListeners(type, oldState, newState);
			connectionFlag = newState;
		}
	}

	private ImageView arrowView;
	protected boolean noConnectionInflated;
	
	/**
	 * Tracks the connection state shared by all top bars.
	 * States: 1 no network, 2 disconnected, 3 connecting, 4 connected.
	 */
	static class ConnectionStateMonitor implements ShieldSyncListener, KeypadVisibilityListener {

		/**
		 * Starts at 4, so the banner stays hidden until a computed state differs.
		 */
		private int state = 4;
		/**
		 * Milliseconds since boot, cut to int; differences stay correct across the wrap as long as
		 * the two times are within about 24 days of each other.
		 */
		private int stateChangeTime = (int) SystemClock.elapsedRealtime();
		/**
		 * Bound to the main looper, so refreshTask and resetReportTask run on the UI thread.
		 */
		private Handler handler = new Handler(Looper.getMainLooper());
		HashSet<AbsTopBar> views = new HashSet<AbsTopBar>();
		// set once the disconnected display has been reported
		public boolean diagnosticReported = true;
        /**
         * Every post of this task first removes any pending copy, so at most one refresh is
         * queued.
         */
        private Runnable refreshTask = new ConnectionRefreshTask(this);

		public ConnectionStateMonitor(Context context, boolean isInEditMode) {
			// Registers for link status and network changes for the life of the process.
			LinkdHelper.addConnListener(this);
			appContext = context.getApplicationContext();
			if (!isInEditMode) {
				state = computeConnectState();
			}
			stateChangeTime = (int) SystemClock.elapsedRealtime();
			NetworkReceiver.getInstance().addNetworkStateListener(this);
		}

		public void addView(AbsTopBar topbar) {
			if (!views.contains(topbar)) {
				views.add(topbar);
			}
		}

		public void removeView(AbsTopBar topbar) {
			views.remove(topbar);
		}

		@Override
		public void onLinkdConnStat(int stat) {
			if (!visible)
				return;
			LevelLogUtil.verbose(TAG, "TopBar.onLinkdConnStat: stat=" + stat);
			checkStateChange();
		}

		@Override
		public void onNetworkStateChanged(boolean networkAvailable) {
			LevelLogUtil.verbose(TAG,"TopBar.onNetworkStateChanged: available=" + networkAvailable);
			if (visible) {
				checkStateChange();
			}
		}

		public void scheduleRefresh() {
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
		}

		/**
		 * Cancels any pending refresh and reposts one only if the computed state differs from the
		 * stored one. computeConnectState may itself queue a 3 s retry after the removal.
		 */
		public void checkStateChange() {
			handler.removeCallbacks(refreshTask);
			int connectState = computeConnectState();
			if (state != connectState) {
				stateChangeTime = (int) SystemClock.elapsedRealtime();
				handler.post(refreshTask);
			}
		}

		public void setState(int newState) {
			this.state = newState;
			stateChangeTime = (int) SystemClock.elapsedRealtime();
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
		}

		public int getState() {
			return state;
		}

		/**
		 * No network gives 1. Otherwise link status 2 gives 4, and link status 1, or a ready
		 * service, gives 3; anything else gives 2. When the service is not bound, the link status
		 * counts as 2, so the result is 4 with network, and a refresh is posted for 3 s later.
		 * Example: network on, bound, status 0, not ready gives 2.
		 */
		public int computeConnectState() {
			boolean networkAvailable = NetworkUtil.isNetworkAvailable(appContext);
			boolean lbsing = false;
			int linkdConnectState;
			if (YYGlobals.isBound()) {
				linkdConnectState = LinkdHelper.getConnStat();
				try {
					lbsing = ServiceOutlets.isReady();
				} catch (YYServiceUnboundException e) {
					// On this exception lbsing stays false.
					e.printStackTrace();
				}
			} else {
				handler.removeCallbacks(refreshTask);
				handler.postDelayed(refreshTask, 3000);
				linkdConnectState = 2;
			}
			LevelLogUtil.verbose(TAG,"TopBar.getRealLinkdConnectState: available="+networkAvailable+" connectState="+linkdConnectState+" lbsConnecting="+lbsing);
			int realState = 2;
			if (!networkAvailable) {
				realState = 1;
			} else {
				if (linkdConnectState == 2) {
					realState = 4;
				} else {
					if (linkdConnectState == 1) {
						realState = 3;
					} else if (lbsing) {
						realState = 3;
					}
				}
			}
			return realState;
		}

		
		/**
		 * Recomputes the shared state and schedules a view refresh when it changed.
		 */
		public void refreshConnectionState() {
			// Example: stored state 4 and computed state 2, 5 s after the last change: 5000 is not
			// over 20000, so the state stays 4. stateChanged was taken before the update and is
			// true, so a refresh is posted for 3 s later.
			if (AppPrefs.getRunningStatus(appContext) != 3 && AppPrefs.getRunningStatus(appContext) != 0) {
				int newState = computeConnectState();
				int curTime = (int) SystemClock.elapsedRealtime();
				int passTime = curTime - stateChangeTime;
				boolean stateChanged = state != newState;
				// Leaving state 1 for 3 or 4 happens without any delay.
				if (state == 1 && (newState == 3 || newState == 4)) {
					// network is back: follow right away
					state = newState;
					stateChangeTime = curTime;
				} else if (newState == 2) {
					// only switch to disconnected once the last change is more than 20 seconds old
					if (passTime > 20 * 1000) {
						state = newState;
						stateChangeTime = curTime;
					}
				} else {
					// other states follow directly
					if (state != newState) {
						state = newState;
						stateChangeTime = curTime;
					}
				}
				
				// Any stored state other than 2 re-arms the one-time report in
				// refreshConnectionView.
				if (state != 2) {
					//对于断开链接的才需要上报，连接上了置为false
					diagnosticReported = false;
				} 
				
				if (stateChanged) {
					if (newState == 3 || newState == 4) {
						handler.removeCallbacks(refreshTask);
						handler.post(refreshTask);
					} else {
						handler.removeCallbacks(refreshTask);
						handler.postDelayed(refreshTask, 3000);
					}
				}
				LevelLogUtil.verbose(TAG, "TopBar.refreshConnectionState: mTopBarState=" + state + " nextState=" + newState);
			} else {
				// With running status 3 or 0 the monitor forces state 4, which hides the banners.
				state = 4;
				stateChangeTime = (int) SystemClock.elapsedRealtime();
				diagnosticReported = false;
			}
		}

		private Context appContext;
		long lastReportTime = 0;
		int visibleCount = 0;
		int hiddenCount = 0;
		String lastReportInfo = null;
		private Runnable resetReportTask = new ReportResetTask(this);
		/**
		 * On the first call, or more than 30 s after the last event, the counts reset to this
		 * event and a broadcast goes out at once. Inside the window the counts add up, only
		 * lastReportInfo changes, and resetReportTask moves to 30 s after the latest event.
		 * Example: true, then false 10 s later, gives "AbsTopBar:false:1:1".
		 */
		public void countNetworkEvent(boolean networkAvailable) {
			long passed = SystemClock.elapsedRealtime() - lastReportTime;
			if (lastReportTime == 0 || passed > 30 * 1000) {
				if (networkAvailable) {
					visibleCount = 1;
					hiddenCount = 0;
				} else {
					visibleCount = 0;
					hiddenCount = 1;
				}
				lastReportTime = SystemClock.elapsedRealtime();
				sendStatistic("AbsTopBar:" + networkAvailable);
			} else {
				if (networkAvailable) {
					visibleCount++;
				} else {
					hiddenCount++;
				}
				lastReportTime = SystemClock.elapsedRealtime();
				handler.removeCallbacks(resetReportTask);
				handler.postDelayed(resetReportTask, 30*1000);
				lastReportInfo = "AbsTopBar:" + networkAvailable + ":" + visibleCount + ":" + hiddenCount;
			}
		}

		void sendStatistic(String data) {
			// Sends the text as the "EXTRA" extra of an application-wide broadcast.
			Intent intent = new Intent("sg.bigo.xhalo.weihui.action.REPORT_NETWORK_STATISTIC");
			intent.putExtra("EXTRA", data);
			appContext.sendBroadcast(intent);
		}

	}

    /**
     * Reads the stored state. While the application is not visible nothing changes, so the banner
     * keeps its last look. State 1 shows no network, 3 shows progress, 4 or any other value hides
     * the banner, and 2 picks between the diagnostic view and the disconnected view.
     */
    synchronized void refreshConnectionView() {
        if (AppPrefs.getRunningStatus(getContext()) == 3 || AppPrefs.getRunningStatus(getContext()) == 0) {
		hideConnectionView();
        } else if (showConnection && monitor != null && BaseActivity.isApplicationVisible()) {
            int state = monitor.getState();
            LevelLogUtil.verbose(TAG, "TopBar.refreshConnectionView: connectState=" + state);
			if (state == 1) {
				showNoNetworkView();
			} else if (state == 2) {
				if (shouldShowDiagnostic()) {
					showDiagnosticView();
				} else {
					showDisconnectedView();
				}
				// report the disconnected display once while the network is available
				if (monitor != null && !monitor.diagnosticReported && NetworkUtil.isNetworkAvailable(context)) {
					monitor.diagnosticReported = true;
					HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "UIDisplayDisconnected", null);
				}
			} else if (state == 3) {
				showLinkdProgress();
			} else { // for connection hidden
				hideConnectionView();
			}
		}
    }

	/**
	 * Uses the monitor that initLayout created in the constructor.
	 */
	public void setShowConnectionEnabled(boolean enabled) {
		showConnection = enabled;
		if (enabled) {
			monitor.addView(this);
			refreshConnectionView();
		} else {
			monitor.removeView(this);
			hideConnectionView();
		}
	}

	private void hideConnectionView() {
		// Before the stub is inflated there is nothing to hide, but listeners are still told
		// false.
		if (noConnectionInflated) {
			noConnectionLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		updateStateFlag(STATE_CONNECTION, false);
	}

	private void showNoNetworkView() {
		ensureConnectionViewInflated();

		noConnectionLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		descriptionText.setText(R.string.xhalo_no_network_connection);
		noConnectionLayout.setOnClickListener(new LazyAdapter(this));
		updateStateFlag(STATE_CONNECTION, true);
	}

	private void showDisconnectedView() {
		ensureConnectionViewInflated();
		noConnectionLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
		descriptionText.setText(R.string.xhalo_linkd_disconnected);
		noConnectionLayout.setOnClickListener(new FreeTimeCallback(this));
		updateStateFlag(STATE_CONNECTION, true);
	}

	private void showDiagnosticView() {
		ensureConnectionViewInflated();
		noConnectionLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
		descriptionText.setText(R.string.xhalo_linkd_diagnostic);
		noConnectionLayout.setOnClickListener(new ActCodeCallback(this));
		updateStateFlag(STATE_CONNECTION, true);
	}
	
	private void showLinkdProgress() {
		ensureConnectionViewInflated();
		// The progress bar shows while the text banner is hidden, and it still counts as a shown
		// connection banner.
		progressBar.setVisibility(View.VISIBLE);
		noConnectionLayout.setVisibility(View.GONE);
		noConnectionLayout.setOnClickListener(null);
		updateStateFlag(STATE_CONNECTION, true);
	}

	/**
	 * Inflates the no-connection stub once. If a subclass has already set all four views, the stub
	 * is skipped and those views are used.
	 */
	private void ensureConnectionViewInflated() {
		if (noConnectionInflated) {
			return;
		}

		if (arrowView == null 
				|| noConnectionLayout == null
				|| descriptionText == null
				|| progressBar == null) {
			ViewStub stub=(ViewStub)findViewById(R.id.stub_no_connection);
			stub.inflate();

			// after inflate, get layout
			arrowView = (ImageView)findViewById(R.id.arrow);
			noConnectionLayout = findViewById(R.id.no_connection_layout);
			descriptionText=(TextView)findViewById(R.id.tv_description);
			progressBar=(AbsTopBarProgress)findViewById(R.id.pb_linkd);
		}
		noConnectionInflated = true;
	}

	/**
	 * Returns true on the first call of each day and clears the recorded types. After that it
	 * returns true only for a network type not yet recorded; recordDiagnosticNet adds types. The
	 * match is by substring, so a recorded entry that contains the current type counts as a match.
	 */
	private boolean shouldShowDiagnostic() {
		String dateStr = DATE_FORMAT.format(new Date());
		String netType = NetworkUtil.getNetTypeString(context);
		SharedPreferences topbarPref = context.getSharedPreferences("xhalo_TOPBAR_DIAGNOSTIC", Context.MODE_PRIVATE);
		String lastDateStr = topbarPref.getString("TOPBAR_DIAGNOSTIC_DATE", "");
		if (!TextUtils.equals(lastDateStr, dateStr)) {
			topbarPref.edit().putString("TOPBAR_DIAGNOSTIC_DATE", dateStr).apply();
			// a new day starts with no recorded network types
			topbarPref.edit().putString("TOPBAR_DIAGNOSTIC_NET", "").apply();
			return true;
		} 
		String lastNetType = topbarPref.getString("TOPBAR_DIAGNOSTIC_NET", "");
		if (lastNetType == null || netType == null) {
			return false;
		}
		return !lastNetType.contains(netType);
	}
	
	final void recordDiagnosticNet() {
		String netType = NetworkUtil.getNetTypeString(context);
		SharedPreferences topbarPref = context.getSharedPreferences("xhalo_TOPBAR_DIAGNOSTIC", Context.MODE_PRIVATE);
		String lastNetType = topbarPref.getString("TOPBAR_DIAGNOSTIC_NET", "");
		// append the network type unless it is already recorded
		if (lastNetType == null || netType != null && !lastNetType.contains(netType)) {
			// Each entry is prefixed with two backslash characters (written as four in the Java
			// literal).
			topbarPref.edit().putString("TOPBAR_DIAGNOSTIC_NET", lastNetType + "\\\\" + netType).apply();
		}
	}
}
