/*
 * A banner that reports lost network or linkd connectivity, with all instances sharing one static
 * ConnectionStateMonitor. The monitor listens to linkd connection callbacks and network changes
 * through checkState, builds a state code from network availability, service status and LbsOutlet
 * pin validity, and posts checkStateRunnable on the main looper. Each registered view's
 * refreshConnectionView reads the cached getState value and picks a no-network banner, a
 * diagnostic or disconnected banner with its click listener, or hides itself. Views register on
 * attach or when enabled and unregister on detach or when disabled. App visibility arrives from
 * BaseActivity into a static flag that the monitor checks before reacting.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.listener.NetworkStateListener;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;

/*
 * Banner that shows the current network / linkd connection state.
 */
public class NoConnectionView extends RelativeLayout implements BaseActivity.AppVisibilityListener {
	public static final String TAG = NoConnectionView.class.getSimpleName();

	/**
	 * Formats the current day as two-digit year, month and day, so shouldShowDiagnostic can tell
	 * when a new day starts.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMdd", Locale.getDefault());

	/**
	 * Static, so the last visibility change seen by any instance wins; the monitor's callbacks
	 * read it and drop events while the app is hidden.
	 */
	private static boolean appVisible = true;

	protected TextView descriptionView;
	private ImageView arrowView;
	protected View connectionView;
	protected Context context;
	/**
	 * When false, the view is unregistered from the monitor and refreshConnectionView returns
	 * before touching the banner.
	 */
	protected boolean showConnection = true;

	public NoConnectionView(Context context) {
		super(context);
		init(context);
	}

	public NoConnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoConnectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared setup for all three constructors; it creates the shared monitor with this view's
	 * context only when none exists yet, and the monitor keeps the application context.
	 */
	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_no_connection_view, this);

		arrowView = (ImageView) findViewById(R.id.arrow);
		connectionView = findViewById(R.id.view_no_connection);
		descriptionView = (TextView) findViewById(R.id.tv_description);

		if (connectionMonitor == null) {
			connectionMonitor = new ConnectionStateMonitor(getContext());
		}

		// Field initializers have already run inside the constructor, so showConnection is still
		// true here and the view gets registered.
		if (showConnection) {
			connectionMonitor.registerView(this);
		} else {
			connectionMonitor.unregisterView(this);
		}

		BaseActivity.addAppVisibilityListener(this);

		// Running status 3 or 0 leaves the inflated layout untouched. Otherwise a freshly computed
		// state of 4 hides the banner, and any other value defers to refreshConnectionView.
		if (AppPreferences.getRunningStatus(context) != 3 && AppPreferences.getRunningStatus(context) != 0) {
			if (connectionMonitor.computeConnectState() == 4) {
				hideView();
			} else if (showConnection) {
				refreshConnectionView();
			}
		}
	}

	/**
	 * Synchronized on this view, so two refreshes of the same banner cannot interleave its
	 * visibility and listener updates.
	 */
	synchronized final void refreshConnectionView() {
		if (AppPreferences.getRunningStatus(getContext()) == 3
				|| AppPreferences.getRunningStatus(getContext()) == 0) {
			hideView();
			return;
		}

		if (!this.showConnection || connectionMonitor == null || !BaseActivity.isAppVisible()) {
			return;
		}
		// Uses the monitor's cached state, which refreshState debounces, rather than recomputing
		// it here.
		int connectState = connectionMonitor.getState();
		BaseLogger.verbose(TAG, "TopBar.refreshConnectionView: connectState=" + connectState);
		if (connectState == 1) {
			showNoNetwork();
		} else if (connectState == 2) {
			if (shouldShowDiagnostic()) {
				showDiagnostic();
			} else {
				showDisconnected();
			}
			// Reports once per disconnected spell: the flag starts true, refreshState clears it
			// whenever the state leaves 2, and this line sets it again after one report.
			if (connectionMonitor != null && !connectionMonitor.disconnectReported
					&& FileUtil2.isNetworkAvailable(context)) {
				connectionMonitor.disconnectReported = true;
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "UIDisplayDisconnected", null);
			}

		} else if (connectState == 3){
			clearConnectionView();
		}else {
			hideView();
		}
	}

	private void showNoNetwork() {
		connectionView.setVisibility(VISIBLE);
		descriptionView.setText(R.string.no_network_connection);
		// The arrow's visibility is not touched here, so it keeps whatever an earlier diagnostic
		// or disconnected banner set.
		connectionView.setOnClickListener(new OpenSettingsClickListener(this));
	}

	private void showDiagnostic() {
		connectionView.setVisibility(VISIBLE);
		arrowView.setVisibility(VISIBLE);
		descriptionView.setText(R.string.linkd_diagnostic);
		connectionView.setOnClickListener(new ShowDiagnosticClickListener(this));
	}

	/**
	 * Unlike clearConnectionView, this keeps the current click listener on the hidden banner.
	 */
	private void hideView() {
		connectionView.setVisibility(GONE);
	}

	private void clearConnectionView() {
		connectionView.setVisibility(GONE);
		connectionView.setOnClickListener(null);
	}

	private void showDisconnected() {
		connectionView.setVisibility(VISIBLE);
		arrowView.setVisibility(VISIBLE);
		descriptionView.setText(R.string.linkd_disconnected);
		connectionView.setOnClickListener(new ReconnectClickListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Visibility listening is added both in init and here, and removed on detach, so a
		// reattached view listens again.
		BaseActivity.addAppVisibilityListener(this);
		if (showConnection && connectionMonitor != null) {
			connectionMonitor.registerView(this);
			refreshConnectionView();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (connectionMonitor != null) {
			connectionMonitor.unregisterView(this);
		}

		BaseActivity.removeAppVisibilityListener(this);
	}

	public void setShowConnectionEnabled(boolean enabled) {
		showConnection = enabled;
		if (showConnection) {
			connectionMonitor.registerView(this);
			refreshConnectionView();
		} else {
			connectionMonitor.unregisterView(this);
			hideView();
		}
	}

	/** Reads the connection state again and refreshes every banner. */
	protected void recheckConnection() {
		if (connectionMonitor != null) {
			connectionMonitor.checkState();
			connectionMonitor.postRefresh();
		}
	}

	/**
	 * Returns true on the first call of a new day and clears that day's network list. Later the
	 * same day, it returns true only when the current network identifier is not a substring of the
	 * stored list; a null identifier gives false. After saveNetworkDiagnostic stores an
	 * identifier, the same network gives false for the rest of the day.
	 */
	private boolean shouldShowDiagnostic() {
		String date = DATE_FORMAT.format(new Date());
		String network = FileUtil2.getNetworkIdentifier(context);
		SharedPreferences sharedPerferences = context.getSharedPreferences("TOPBAR_DIAGNOSTIC", Context.MODE_PRIVATE);

		boolean ret;
		if (!TextUtils.equals(sharedPerferences.getString("TOPBAR_DIAGNOSTIC_DATE", ""), date)) {
			ret = true;
			sharedPerferences.edit().putString("TOPBAR_DIAGNOSTIC_DATE", date).apply();
			sharedPerferences.edit().putString("TOPBAR_DIAGNOSTIC_NET", "").apply();
		} else {
			String x = sharedPerferences.getString("TOPBAR_DIAGNOSTIC_NET", "");
			ret = x != null && network != null && !x.contains(network);
		}

		return ret;
	}

	/**
	 * Appends the current identifier to the day's stored list, behind a backslash separator,
	 * unless the list already contains it as a substring.
	 */
	final void saveNetworkDiagnostic() {
		String network = FileUtil2.getNetworkIdentifier(context);
		SharedPreferences sharedPerferences = context.getSharedPreferences("TOPBAR_DIAGNOSTIC", Context.MODE_PRIVATE);
		String x = sharedPerferences.getString("TOPBAR_DIAGNOSTIC_NET", "");
		if (x == null || (network != null && !x.contains(network))) {
			sharedPerferences.edit().putString("TOPBAR_DIAGNOSTIC_NET", x + "\\\\" + network).apply();
		}
	}

	@Override
	public void onAppVisibilityChanged(boolean visible) {
		appVisible = visible;
		BaseLogger.verbose(TAG, "onApplicationVisbleChange " + "visible(" + visible + ")");
		if (visible) {
			// Every registered view receives this callback, but postRefresh removes any pending
			// runnable first, so their posts collapse into one.
			connectionMonitor.postRefresh();
		}
	}

	/**
	 * Shared by every instance, and created by whichever view is initialized first.
	 */
	static ConnectionStateMonitor connectionMonitor;

	public static class ConnectionStateMonitor implements NetworkStateListener, ShieldSyncListener {

		/**
		 * Overwritten in the constructor by computeConnectState.
		 */
		private int connectState = 4;
		/**
		 * Elapsed-realtime milliseconds of the last accepted change; refreshState measures the 20
		 * second hold on state 2 from here.
		 */
		private int stateChangeTime = (int) SystemClock.elapsedRealtime();

		private Handler handler = new Handler(Looper.getMainLooper());

		HashSet<NoConnectionView> views = new HashSet<NoConnectionView>();

		/**
		 * Starts true, so no disconnect event is reported until refreshState has first cleared it.
		 */
		public boolean disconnectReported = true;

		public void registerView(NoConnectionView v) {
			if (!views.contains(v)) {
				views.add(v);
			}
		}

		public void unregisterView(NoConnectionView v) {
			views.remove(v);
		}

		/**
		 * The one runnable posted by every path here; each post is preceded by removeCallbacks, so
		 * at most one copy waits in the queue.
		 */
		private Runnable checkStateRunnable = new NotifyViewsRunnable(this);
		/**
		 * Zero means no stat has been recorded yet, which sends recordStat's first call down the
		 * reset-and-broadcast branch.
		 */
		private long lastStatTime = 0;

		private int successCount = 0;
		private int failCount = 0;

		// log storage
		String statLog = null;

		private Runnable reportRunnable = new ShowTextRunnable(this);
		private Context appContext;

		public ConnectionStateMonitor(Context context) {
			LinkdHelper.addConnListener(this);
			appContext = context.getApplicationContext();
			connectState = computeConnectState();
			stateChangeTime = (int) SystemClock.elapsedRealtime();

			NetworkReceiver.getInstance().addNetworkStateListener(this); // Receive onNetworkStateChanged
											// callback
		}

		@Override
		public void onLinkdConnStat(int stat) {
			// Events arriving while the app is hidden are dropped; onAppVisibilityChanged posts a
			// refresh when it becomes visible again.
			if (!appVisible) {
				return;
			}
			BaseLogger.verbose(TAG, "TopBar.onLinkdConnStat: stat=" + stat);

			checkState();
		}

		@Override
		public void onNetworkStateChanged(boolean isAvailable) {
			BaseLogger.verbose(TAG, "TopBar.onNetworkStateChanged: available=" + isAvailable);
			if (!appVisible) {
				return;
			}
			checkState();
		}

		public void postRefresh() {

			handler.removeCallbacks(checkStateRunnable);
			handler.post(checkStateRunnable);
		}

		/**
		 * Cancels any pending refresh and posts a new one only when the computed state differs
		 * from the stored one, restarting stateChangeTime. When the service is offline,
		 * computeConnectState schedules its own delayed post after the cancel, so that post
		 * survives.
		 */
		public void checkState() {
			handler.removeCallbacks(checkStateRunnable);
			int curState = computeConnectState();
			if (connectState != curState) {
				stateChangeTime = (int) SystemClock.elapsedRealtime();
				handler.post(checkStateRunnable);
			}
		}

		/**
		 *
		 * @param state 1 no network, 2 linkd disconnected, 3 linkd connecting,
		 *            4 connected
		 */
		public void updateState(int state) {
			// Sets the state directly, skipping refreshState's 20 second hold on state 2.
			connectState = state;
			stateChangeTime = (int) SystemClock.elapsedRealtime();
			handler.removeCallbacks(checkStateRunnable);
			handler.post(checkStateRunnable);
		}

		public int getState() {
			return connectState;
		}

		/**
		 * Mapping: no network gives 1. With a network, a conn stat of 2 gives 4, 1 gives 3, any
		 * other value gives 3 if the pin is valid and 2 otherwise. While the service is offline,
		 * the local connectState stays 2, so a working network yields 4, and a recheck is
		 * scheduled 3 seconds later.
		 */
		public int computeConnectState() {
			int ret = 2;
			boolean isAvaialbe = FileUtil2.isNetworkAvailable(appContext);
			int connectState = 2;
			boolean lbsConnecting = false;
			if (ServiceStatus.isServiceOnline()) {
				connectState = LinkdHelper.getConnStat();
				try {
					lbsConnecting = LbsOutlet.isPinValid();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			} else {
				handler.removeCallbacks(checkStateRunnable);
				handler.postDelayed(checkStateRunnable, 3000); // update after
																// 3 secs
			}
			BaseLogger.verbose(TAG, "TopBar.getRealLinkdConnectState: available=" + isAvaialbe + " connectState="
					+ connectState + " lbsConnecting=" + lbsConnecting);

			if (isAvaialbe) {
				if (connectState == 2) {
					ret = 4;
				} else if (connectState == 1) {
					ret = 3;
				} else if (lbsConnecting) {
					ret = 3;
				}
			} else {
				ret = 1;
			}
			return ret;
		}

		/**
		 * Debounces the banner state. For running status 3 or 0 it forces 4. Otherwise a move to 2
		 * is accepted only 20 seconds after the last accepted change: stored 4, computed 2 and
		 * 5000 ms elapsed keeps 4 and retries in 3 seconds, until more than 20000 ms have passed.
		 * Any other change is applied at once.
		 */
		public void refreshState() {
			if (AppPreferences.getRunningStatus(appContext) == 3
					|| AppPreferences.getRunningStatus(appContext) == 0) {
				connectState = 4;
				stateChangeTime = (int) SystemClock.elapsedRealtime();
				disconnectReported = false;
				return;
			}

			boolean needUpdate = false;
			int nextState = computeConnectState();
			int seconds = (int) SystemClock.elapsedRealtime();
			int sec = seconds - stateChangeTime;
			if (connectState != nextState) {
				needUpdate = true;
			}

			if (connectState == 1
					&& (nextState == 3
							|| nextState == 4)) {
				connectState = nextState;
				stateChangeTime = seconds;
			} else if (nextState == 2) {
				if (sec > 20000) { // 20 secs
					connectState = nextState;
					stateChangeTime = seconds;
				}
			} else if (connectState != nextState) {
				connectState = nextState;
				stateChangeTime = seconds;
			}
			// Clearing the flag whenever the state is not 2 lets the next entry into 2 report once
			// again.
			if (connectState != 2) {
				disconnectReported = false;
			}

			// needUpdate was taken before the state was applied. Moves toward 3 or 4 refresh at
			// once, while others, including a held state 2, retry after 3 seconds.
			if (needUpdate) {
				if (nextState == 3
						|| nextState == 4) {
					handler.removeCallbacks(checkStateRunnable);
					handler.post(checkStateRunnable);
				} else {
					handler.removeCallbacks(checkStateRunnable);
					handler.postDelayed(checkStateRunnable, 3000);
				}
			}
			BaseLogger.verbose(TAG, "TopBar.refreshConnectionState: mTopBarState=" + connectState + " nextState="
					+ nextState);
		}

		/**
		 * Groups results into bursts separated by gaps of more than 30 seconds. The first call, or
		 * one after a longer gap, resets the counts to 1 and 0 and broadcasts at once. Calls
		 * within 30 seconds of the previous one bump a count, rewrite statLog and push
		 * reportRunnable back another 30 seconds.
		 */
		public void recordStat(boolean isSuccess) {
			long duration = SystemClock.elapsedRealtime() - lastStatTime;
			if (lastStatTime != 0 && duration <= 30 * 1000) {
				if (isSuccess) {
					successCount++;
				} else {
					failCount++;
				}
				lastStatTime = SystemClock.elapsedRealtime();
				handler.removeCallbacks(reportRunnable);
				handler.postDelayed(reportRunnable, 30 * 1000);

				statLog = "AbsTopBar:" + isSuccess + ":" + successCount + ":" + failCount;
			} else {
				if (isSuccess) {
					successCount = 1;
					failCount = 0;
				} else {
					successCount = 0;
					failCount = 1;
				}
				lastStatTime = SystemClock.elapsedRealtime();
				sendStatBroadcast("AbsTopBar:" + isSuccess);
			}
		}

		void sendStatBroadcast(String log) {
			// The log string travels in the "EXTRA" extra of a broadcast sent through the
			// application context.
			Intent i = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
			i.putExtra("EXTRA", log);

			appContext.sendBroadcast(i);
		}
	}

}
