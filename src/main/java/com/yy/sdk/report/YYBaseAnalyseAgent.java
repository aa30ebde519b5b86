/*
 * Keeps an analytics session record built with protobuf and turns app activity (events, errors,
 * page views, resume and pause) into events tied to that session. Most calls are not applied at
 * once. They are queued as Task objects on a TaskEngine, and each task reads or replaces the
 * shared immutable `session` snapshot by merging it into `sessionBuilder`, setting a field and
 * building again. Event times are offsets from `mStart`, which is reset whenever a new session id
 * is made. The channel, external source and product must be set before the heartbeat task queued
 * by the first `onResume` runs, or `startHeartBeat` throws. An `onResume`/`onPause` pair drives
 * page timing, the heartbeat, the scheduled reporter and the session timeout, and that timeout
 * rolls the session over.
 */
package com.yy.sdk.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.duowan.common.util.ScreenUtil;
import com.yy.sdk.AgentRegistry;
import com.yy.sdk.util.DeviceUtil;
import com.yy.sdk.log.Logger;
import com.yy.sdk.util.NetUtil;
import com.yy.sdk.report.engine.Task;
import com.yy.sdk.report.engine.TaskEngine;
import com.yy.sdk.report.entity.AppInfoEx;
import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.entity.ReportProtoc;
import com.yy.sdk.report.entity.ReportProtoc.Event;
import com.yy.sdk.report.entity.StrategyEnum;
import com.yy.sdk.report.handler.AdviewTracker;
import com.yy.sdk.report.handler.CrashCatchHandler;
import com.yy.sdk.report.handler.JSMethodHandler;
import com.yy.sdk.report.handler.ReportHandler;
import com.yy.sdk.report.interf.FlushCallback;
import com.yy.sdk.report.interf.IAnalyseAgent;
import com.yy.sdk.report.schedual.HeartBeatProducer;
import com.yy.sdk.report.schedual.SchedualReportor;
import com.yy.sdk.report.schedual.SchedualTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 统计基类逻辑
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class YYBaseAnalyseAgent implements IAnalyseAgent {
	/**
	 * Name under which `setWebView` exposes a `JSMethodHandler` to page scripts.
	 */
	protected static final String JS_INTERFACE = "duowanreport";
	/**
	 * With the immediate strategy, `onEvent`, `onEventValue` and `onPageEnd` call `doReport` right
	 * after storing their event. `startReport` also reads this field to choose between the
	 * scheduled reporter and a single delayed report.
	 */
	protected StrategyEnum strategy = StrategyEnum.STRATEGY_OF_IMMEDITALY;

	/**
	 * Base time for every event offset: an event built 3000 ms after `mStart` carries 3000.
	 * `createNewSession` resets it, and so does `onResume` after a session timeout.
	 */
	public long mStart;
	/**
	 * Maps a page name to its start time. `onPageStart` writes it and `onPageEnd` reads it.
	 * Entries are never removed, so a repeated start for the same page overwrites the earlier
	 * time.
	 */
	protected Map<String, Long> mEventDur = new HashMap<String, Long>();
	/**
	 * Static, so one reporter is shared by all agent instances. It is created lazily only under
	 * the scheduled strategy and dropped when `startReport` runs with another strategy.
	 */
	protected static SchedualReportor mSchedualReportor;
	static CrashCatchHandler mCrashReport;

	/**
	 * One builder is reused for every session change. Each change merges the current snapshot,
	 * sets one field and builds a new `session`, so fields set earlier carry over.
	 */
	protected ReportProtoc.SessionData.Builder sessionBuilder;
	public ReportProtoc.SessionData session;

	Context mContext;
	protected TaskEngine mTaskEngine;
	/**
	 * Last page ended by `onPageEnd`, used as the parent of the next page view. It is empty until
	 * the first page ends.
	 */
	String mParent = "";
	protected SchedualTimeOut mSchedualTimeOut;
	/**
	 * Set by the timeout callback and cleared by the next `onResume`, which also restarts the
	 * `mStart` clock.
	 */
	boolean mSessionTimeOut;
	public YYBaseAnalyseAgent(Context context) {
		// Keeps the application context rather than the caller's, so the agent and its timers
		// don't hold on to an activity.
		mContext = context.getApplicationContext();
		mStart = System.currentTimeMillis();
		ReportHandler.build(mContext);
		mTaskEngine = TaskEngine.buildEngine();
		AgentRegistry.register(this);
		sessionBuilder = ReportProtoc.SessionData.newBuilder();
		session = sessionBuilder.build();
		// When the session times out, this clears `startReport` so the next `onResume` starts
		// reporting again, and sends what is stored. It then queues a new session id and stops the
		// heartbeat and scheduled reporter, marking both as timed out. In debug mode it posts the
		// toast to the main looper, because a Toast needs a looper thread.
		mSchedualTimeOut = new SchedualTimeOut(mContext) {
			@Override
			public void onTimeOut() {
				startReport = false;
				mSessionTimeOut = true;
				ReportHandler.doReport();
				Logger.info("On Time Out,Application exit.");
				createNewSession("SchedualTimeOut()");
				if(mHeartbeat != null){
					mHeartbeat.setSessionTimeOut(true);
					mHeartbeat.quit();
				}
				
				if(mSchedualReportor != null){
					mSchedualReportor.setSessionTimeOut(true);
					mSchedualReportor.quit();
				}
				if(Logger.debugEnabled){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "Session Time Out", Toast.LENGTH_LONG).show();
							Logger.info("On Time Out,toast message.");
						}
					});
				}
			}
		};
		// Runs synchronously, so the device and app fields are already in `session` before any
		// queued task reads it.
		initParams();
		
		// Crash handling and debug mode are set up in a queued task. Once it runs, uncaught
		// exceptions on any thread go to `mCrashReport`.
		mTaskEngine.add(new Task("initParams()") {
			@Override
			public void execute() {
				mCrashReport = new CrashCatchHandler(mContext, YYBaseAnalyseAgent.this);
				mCrashReport.fillDefaultHandler();
				Thread.setDefaultUncaughtExceptionHandler(mCrashReport);
				ReportHandler.setDebugMode();
			}
		});
	}

	/**
	 * Writes a static field, so the value is shared by every agent instance.
	 */
	@Override
	public void setReportInterval(int reportFrequency) {
		SchedualReportor.reportFrequency = reportFrequency;
	}

	@Override
	public void setHeatbeatInterval(int heartbeatFrequencey) {
		HeartBeatProducer.heartbeatFrequencey = heartbeatFrequencey;
	}

	@Override
	public void setSessionTimeOut(int timeOut) {
		SchedualTimeOut.SESSION_TIME_OUT = timeOut;
	}

	@Override
	public void setDefaultStrategy(StrategyEnum strategy) {
		this.strategy = strategy;
	}
	
	protected HeartBeatProducer mHeartbeat ;
	protected boolean startReport = false;
	
	/**
	 * The `startReport` flag makes repeated `onResume` calls start the heartbeat and reporter only
	 * once per round. The timeout callback clears the flag to allow the next round.
	 */
	protected void startReport(){
		if(!startReport){
			startReport = true;
			/* 开始发送心跳*/
			mTaskEngine.add(new Task("Assert channel,rso,product and start heartbeat."){
				@Override
				public void execute() {
					startHeartBeat();
				}
			});
			
			// The scheduled strategy reuses or creates the reporter. Any other strategy stops a
			// leftover reporter and queues one report after a 500 ms sleep inside the task.
			if(strategy == StrategyEnum.STRATEGY_OF_SCHEDUAL){
				if(mSchedualReportor == null) {
					mSchedualReportor = new SchedualReportor(mContext);
				}
				mSchedualReportor.start();
			}else{
				if(mSchedualReportor != null){
					mSchedualReportor.quit();
					mSchedualReportor = null;
				}
				mTaskEngine.add(new Task("setDefaultStrategy()") {
					@Override
					public void execute() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ReportHandler.doReport();
					}
				});
			}
		}else{
			Logger.info("Report SDK has aready call start() method.");
		}
	}
	
	/**
	 * Throws if any of the three required fields is still empty in the current snapshot. A
	 * heartbeat producer is created once and started again on later rounds.
	 */
	protected void startHeartBeat(){
		if(TextUtils.isEmpty(session.getCha())){
			throw new RuntimeException("please  call the method of setChannel() to set basic channel info.");
		}
		if(TextUtils.isEmpty(session.getRso())){
			throw new RuntimeException("please  call the method of setExternalSource() to set extenal source info.");
		}
		if(TextUtils.isEmpty(session.getPro())){
			throw new RuntimeException("please  call the method of setProduct() to set basic product info.");
		}
		
		if(mHeartbeat == null){
			mHeartbeat = new HeartBeatProducer(mContext,this);
		}
		mHeartbeat.start();
	}
	@Override
	public void onEvent(final Context context, final String eventId, final String eventDesc, final ExtraInfo... _extras) {
		mTaskEngine.add(new Task("onEvent():" + eventId) {
			@Override
			public void execute() {
				Event event = ReportHandler.buildEvent(session, context, eventId, eventDesc, System.currentTimeMillis() - mStart, 0, _extras);
				ReportHandler.update(session, event);

				if (strategy == StrategyEnum.STRATEGY_OF_IMMEDITALY) {
					ReportHandler.doReport();
				}
			}
		});
	}

	@Override
	public void onEventValue(final Context context, final String eventId, final String eventDesc, final int num, final ExtraInfo... _extras) {
		mTaskEngine.add(new Task("onEvent():" + eventId) {
			@Override
			public void execute() {
				Event event = ReportHandler.buildEvent(session, context, eventId, eventDesc, System.currentTimeMillis() - mStart, num, _extras);
				ReportHandler.update(session, event);

				if (strategy == StrategyEnum.STRATEGY_OF_IMMEDITALY) {
					ReportHandler.doReport();
				}
			}
		});
	}

	@Override
	public void setChannel(final String channel) {
		// An empty channel throws at once on the caller's thread. Storing the value is deferred to
		// the task.
		if(TextUtils.isEmpty(channel)){
			throw new RuntimeException("the param of method setChannel(String channel) could't be empty value.");
		}
		
		mTaskEngine.add(new Task("setChannel()") {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				sessionBuilder.setCha(channel);
				session = sessionBuilder.build();
			}
		});
	}
	
	@Override
	public void setChannelDesc(final String desc) {
		if(TextUtils.isEmpty(desc)){
			return;
		}
		
		mTaskEngine.add(new Task("setChannelDesc()") {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				sessionBuilder.setChannelDesc(desc);
				session = sessionBuilder.build();
			}
		});
	}

	@Override
	public void setPassport(final String passport) {
		// If the builder already holds a different non-empty passport, a new session is queued
		// before the passport update, so the new passport lands in the new session. A first value,
		// or the same value again, keeps the current session.
		if (!TextUtils.isEmpty(passport)) {
			if (!TextUtils.isEmpty(sessionBuilder.getPas()) && !sessionBuilder.getPas().equals(passport)) {
				Logger.info("setPassport -> createSession() be called");
				createNewSession("setPassport()");
			}
			mTaskEngine.add(new Task("setPassport()") {
				@Override
				public void execute() {
					sessionBuilder.mergeFrom(session);
					sessionBuilder.setPas(passport);
					session = sessionBuilder.build();
				}
			});
		}
	}

	@Override
	public void setUdbId(final String udbId) {
		if (!TextUtils.isEmpty(udbId)) {
			if (!TextUtils.isEmpty(sessionBuilder.getUdbid()) && !sessionBuilder.getUdbid().equals(udbId)) {
				Logger.info("setUdbId->createSession() be called");
				createNewSession("setUdbId()");
			}

			mTaskEngine.add(new Task("setUdbId()") {
				@Override
				public void execute() {
					sessionBuilder.mergeFrom(session);
					sessionBuilder.setUdbid(udbId);
					session = sessionBuilder.build();
				}
			});
		}
	}

	@Override
	public void setProduct(final String product) {
		if(TextUtils.isEmpty(product)){
			throw new RuntimeException("the param of method setProduct(String product) could't be empty value.");
		}
		mTaskEngine.add(new Task("setProduct()") {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				sessionBuilder.setPro(product);
				session = sessionBuilder.build();
			}
		});
	}

	@Override
	public void onError(final String eid, final String desc, final String error) {
		mTaskEngine.add(new Task("onError()") {
			@Override
			public void execute() {
				Event event = ReportHandler.buildEvent(session, mContext, "error/" + eid,  desc==null?null:"错误/" + desc,  
						System.currentTimeMillis() - mStart, 0, new ExtraInfo("content", error));
				ReportHandler.update(session, event);
			}
		});
	}

	@Override
	public void onError(final String eid, final String desc, final Throwable e) {
		if (e == null)
			return;
		mTaskEngine.add(new Task("onError()") {
			@Override
			public void execute() {
				Event event = ReportHandler.buildEvent(session, mContext, "error/" + eid,  desc==null?null:"错误/" + desc,  
						System.currentTimeMillis() - mStart, 0, new ExtraInfo("content", CrashCatchHandler.getExceptionStack(e)));
				ReportHandler.update(session, event);
			}
		});
	}

	@Override
	public void setExternalSource(final String source) {
		if(TextUtils.isEmpty(source)){
			throw new RuntimeException("the param of method setExternalSource(String source) could't be empty value.");
		}
		
		mTaskEngine.add(new Task("setExternalSource()") {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				sessionBuilder.setRso(source);
				session = sessionBuilder.build();
			}
		});
	}
	
	@Override
	public void setExternalSourceDesc(final String desc) {
		if(TextUtils.isEmpty(desc)){
			return;
		}
		
		mTaskEngine.add(new Task("setExternalSourceDesc()") {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				sessionBuilder.setRsoDesc(desc);
				session = sessionBuilder.build();
			}
		});
	}

	@Override
	public void flush(final FlushCallback callback) {
		mTaskEngine.add(new Task("flush()") {
			@Override
			public void execute() {
				ReportHandler.doReport();
				if (callback != null)
					callback.onFlushEnd();
			}
		});
	}

	@Override
	public void setAppKey(final String appKey) {
		if (!TextUtils.isEmpty(appKey)) {
			mTaskEngine.add(new Task("setAppKey()") {
				@Override
				public void execute() {
					sessionBuilder.mergeFrom(session);
					sessionBuilder.setAppkey(appKey);
					session = sessionBuilder.build();
				}
			});
		}
	}

	@Override
	public void setYYUid(final String yyuid) {
		if (!TextUtils.isEmpty(yyuid)) {
			if (!TextUtils.isEmpty(sessionBuilder.getYyuid()) && !sessionBuilder.getYyuid().equals(yyuid)) {
				Logger.info("setYYuid->createSession() be called");
				createNewSession("setYYUid()");
			}

			mTaskEngine.add(new Task("setYYUid()") {
				@Override
				public void execute() {
					sessionBuilder.mergeFrom(session);
					sessionBuilder.setYyuid(yyuid);
					session = sessionBuilder.build();
					Logger.info("yyuid was set %s " + yyuid);
				}
			});
		}
	}
	/**
	 * This setter and the three after it do nothing in this class.
	 */
	@Override
	public void setGameCode(String gamecode) {
	}
	@Override
	public void setGameServiceZone(String zone) {
	}
	
	@Override
	public void setReference(String name) {
	}
	@Override
	public void setRefDescription(String descriptiion) {
	}
	/**
	 * The new id is a random UUID with its dashes removed, giving 32 hex characters. Resetting
	 * `mStart` restarts event offsets from 0, while the merge keeps every other session field.
	 */
	protected void createNewSession(final String by) {
		mTaskEngine.add(new Task("createNewSession() be called by " + by) {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				String sessionId = UUID.randomUUID().toString().replace("-", "");
				sessionBuilder.setSessionId(sessionId);
				mStart = System.currentTimeMillis();
				session = sessionBuilder.build();
			}
		});
	}

	@Override
	public void setLongitude(String longitude) {
		ReportHandler.setLongitude(longitude);
	}

	@Override
	public void setLatitude(String latitude) {
		ReportHandler.setLatitude(latitude);
	}

	@Override
	public void setWebView(Context context, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JSMethodHandler(context, this), JS_INTERFACE);
	}

	@Override
	public void onResume(Context context) {
		startReport();
		
		if(mSessionTimeOut){
			mSessionTimeOut = false;
			mStart = System.currentTimeMillis();
		}
		if(mHeartbeat != null){
			mHeartbeat.onResume();
		}
		if(mSchedualReportor != null){
			mSchedualReportor.onResume();
		}
		onPageStart(getPageName(context));
		mSchedualTimeOut.onResume();
		collectInstalledApps();
	}

	@Override
	public void onPause(Context context) {
		if(mHeartbeat != null){
			mHeartbeat.onPause();
		}
		if(mSchedualReportor != null){
			mSchedualReportor.onPause();
		}
		onEvent(context, "heartbeat", "");
		onPageEnd(getPageName(context));
		mSchedualTimeOut.onPause();
	}

	/**
	 * Returns the simple class name: "com.example.MainActivity" gives "MainActivity". A name with
	 * no dot has `lastIndexOf` -1, so the whole name is returned.
	 */
	private String getPageName(Context activity) {
		String name = activity.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	@Override
	public void onPageStart(String pageName) {
		mEventDur.put(pageName, System.currentTimeMillis());
	}

	@Override
	public void onPageEnd(final String pageName) {

		mTaskEngine.add(new Task("onPageEnd()") {
			@Override
			public void execute() {

				// If there is no start time (an end without a start), the start falls back to now,
				// so `dur` is about 0.
				Long _start = mEventDur.get(pageName);
				if (_start == null)
					_start = System.currentTimeMillis();

				long dur = System.currentTimeMillis() - _start;
				ExtraInfo _dur = new ExtraInfo();
				_dur.setKey("dur");
				_dur.setValue(String.valueOf(dur));
				Event event;

				// Pages ended in the order A then B give A no parent and give B the parent_eid
				// "pageview/A".
				ExtraInfo _parent = null;
				if (!TextUtils.isEmpty(mParent)) {
					_parent = new ExtraInfo();
					_parent.setKey("parent_eid");
					_parent.setValue("pageview/" + mParent);
				}

				// Updated inside the task, so page-end tasks chain parents in the order they run.
				mParent = pageName;

				if (_parent != null)
					event = ReportHandler.buildEvent(session, mContext, "pageview/" + pageName, null, System.currentTimeMillis() - mStart, 0, _dur, _parent);
				else
					event = ReportHandler.buildEvent(session, mContext, "pageview/" + pageName, null, System.currentTimeMillis() - mStart, 0, _dur);
				ReportHandler.update(session, event);
				if (strategy == StrategyEnum.STRATEGY_OF_IMMEDITALY) {
					ReportHandler.doReport();
				}
			}
		});
	}

	/**
	 * 获取屏幕分辨率,较大值在前,以"."分隔
	 */
	private String getScreenResolution(Context context) {
		String resolution;
		// For example, 1080 by 1920 becomes "1920.1080".
		int width = ScreenUtil.getScreenWidth(context);
		int height = ScreenUtil.getScreenHeight(context);

		if (width >= height) // 较大值在前
			resolution = String.valueOf(width) + "." + String.valueOf(height);
		else
			resolution = String.valueOf(height) + "." + String.valueOf(width);

		return resolution;
	}

	/* 默认不上报已安装应用信息,如果要收集，请调用此方法打开开关 */
	public boolean appsEnable = false;

	@Override
	public void setAppsReportEnable(boolean b) {
		appsEnable = b;
	}

	/**
	 * 初始化参数
	 */
	protected void initParams() {
		// If reading the package info fails, it is logged and the two version fields are left
		// unset. Every later field is still filled and the snapshot is built.
		PackageManager accessor = mContext.getPackageManager();
		PackageInfo info;
		try {
			info = accessor.getPackageInfo(mContext.getPackageName(), 0);
			sessionBuilder.setIve(info.versionName);
			sessionBuilder.setUve(String.valueOf(info.versionCode));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("error:%s", "NameNotFoundException");
		}

		sessionBuilder.setMid(DeviceUtil.getDeviceId(mContext));
		sessionBuilder.setSre(getScreenResolution(mContext));
		sessionBuilder.setOs("android " + Build.VERSION.RELEASE);
		sessionBuilder.setMachine(Build.MODEL);
		sessionBuilder.setNetType(NetUtil.getNetType(mContext));

		// The first session id has the same 32-hex-character format as the ones from
		// `createNewSession`.
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessionBuilder.setSessionId(sessionId);
		sessionBuilder.setAct("/session_data");
		sessionBuilder.setSdkVer("2.0.5");
		sessionBuilder.setDty("pas");
		final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int depth = 2 << (wm.getDefaultDisplay().getPixelFormat() - 1);
		sessionBuilder.setSco(String.valueOf(depth));
		sessionBuilder.setPlatform("yy_mobile");
		Locale locale = Locale.getDefault();
		sessionBuilder.setLla(locale.getLanguage());
		session = sessionBuilder.build();
	}

	@Override
	public void setPlatform(final String platform) {
		// Unlike most setters, this does not check for empty input, so any value, including null,
		// is passed to `setPlatform`.
		mTaskEngine.add(new Task("setPlatform()") {
			@Override
			public void execute() {
				sessionBuilder.mergeFrom(session);
				sessionBuilder.setPlatform(platform);
				session = sessionBuilder.build();
			}
		});
	}

	/**
	 * Runs only when `appsEnable` is true and apps have not been collected today. The day is
	 * marked before the task is queued, so a later `onResume` that day skips collection. Only
	 * non-system apps become events, one per package, stored in a single update without an
	 * immediate report. An `AdviewTracker` is started on its own thread.
	 */
	protected void collectInstalledApps() {
		if (appsEnable) {
			if (NetUtil.isAppsCollectedToday(mContext)) {
				Logger.info("aready collected installed apps info today.");
			} else {
				NetUtil.markAppsCollected(mContext);
				mTaskEngine.add(new Task() {
					@Override
					public void execute() {
						List<AppInfoEx> apps = NetUtil.getInstalledApps(mContext);

						List<Event> events = new ArrayList<Event>();
						for (AppInfoEx appInfo : apps) {
							if (!appInfo.isSystem()) {
								String eventId = "installed_apps/user/" + appInfo.getPackageName();
								events.add(ReportHandler.buildEvent(session, mContext, eventId, "已安装应用/用户安装/"+appInfo.getAppName(), System.currentTimeMillis() - mStart, 0));
								Logger.info("app->appPackageName:" + appInfo.getPackageName());
							}
						}
						ReportHandler.update(session, events.toArray(new Event[events.size()]));
					}
				});
				new Thread(new AdviewTracker(mContext)).start();
			}
		}
	}

	/**
	 * Returns the current strategy, which `setDefaultStrategy` may have replaced.
	 */
	public StrategyEnum getStrategy() {
		return strategy;
	}

	/**
	 * Returns the same fixed value that `initParams` stores with `setDty`.
	 */
	public String getDataType() {
		return "pas";
	}
}
