/*
 * Wraps a native audio-call engine behind one Java facade that an app drives through a bound
 * Android service. setServiceListener first creates the SDK, which loads the native libraries,
 * fills the SdkEnvironment paths and builds the callback dispatcher, AudioEngine and MediaEngine.
 * It then binds YYMediaService, and once the connection reaches onServiceConnected the engine is
 * attached to the service and the listener is told to proceed. Nearly every public call passes
 * through checkBound, which requires the bound flag, a service reference and a created SDK;
 * without them the call does nothing and returns 0 or false. release undoes creation and unbinds,
 * while much configuration lives in static singletons shared by all instances.
 */
package com.lorlator.mobile.mediasdk;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioEngine;
import com.lorlator.mobile.audio.SdkInfo;
import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.sdk.config.AgcSettings;
import com.lorlator.mobile.util.CpuStats;
import com.lorlator.mobile.update.LibraryUpdater;
import com.lorlator.mobile.update.LibraryUpdaterSingleton;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.NativeCrashLogger;
import com.lorlator.mobile.util.NetworkUtils;
import com.lorlator.mobile.util.SdkEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instance state is the context, the two engines, the dispatcher and a few flags; the static
 * fields above the constructor are shared by every instance in the process.
 */
public class YYMediaApi {
	private static boolean initialized;
	public static int debugLevel = 0;
	/**
	 * The three public model sets are filled once in the static block and never change afterwards
	 * here; one model string can sit in more than one set.
	 */
	public static final HashSet<String> highEndModels;
	public static final HashSet<String> mi2Models;
	public static final HashSet<String> echoCancelModels;
	private Context context = null;
	/**
	 * Package-private so other classes in this package can set it; checkBound and isReady treat a
	 * null value as not connected.
	 */
	YYMediaService mediaService = null;
	private MediaEngine mediaSdk = null;
	private AudioEngine audioEngine = null;
	private MediaMessageDispatcher callbackDispatcher = null;
	/**
	 * Becomes true only as the last step of a successful createSdk and false again in releaseSdk,
	 * so a createSdk that fails partway leaves it false.
	 */
	private boolean sdkCreated = false;
	/**
	 * Stored even when the service is not bound, so a later setCallAccepted still sees the right
	 * role.
	 */
	private boolean isCaller = false;
	/**
	 * Set by enableVoipCall before its bound check and read by setCallAccepted to suppress the
	 * callee-answered notice.
	 */
	boolean voipCall = false;
	private AtomicBoolean ready = new AtomicBoolean(false);
	private String pendingOutputDir = "";
	/**
	 * Cleared by unbindService; together with mediaService and sdkCreated it forms the three-part
	 * test in checkBound.
	 */
	boolean bound = false;
	/**
	 * When true, checkBound throws IllegalStateException instead of logging and returning false.
	 */
	private static boolean throwIfUnbound = false;
	private ServiceListener serviceListener;
	/**
	 * Created once in the constructor and reused, because Android's unbindService must receive the
	 * same connection object that was passed to bindService.
	 */
	private ServiceConnection serviceConnection;

	static {
		initialized = false;
		highEndModels = new HashSet();
		mi2Models = new HashSet();
		echoCancelModels = new HashSet();
		highEndModels.add("MI-ONE Plus");
		highEndModels.add("Galaxy Nexus");
		mi2Models.add("MI 2");
		echoCancelModels.add("MI 2");
		echoCancelModels.add("MI-ONE Plus");
		echoCancelModels.add("MI 1S");
		echoCancelModels.add("GIO-GiONEE C620");
		echoCancelModels.add("Coolpad 5891");
	}

	/**
	 * Loads the three native libraries through the shared LibraryUpdater with this class's loader,
	 * in the fixed order shown; createSdk catches an UnsatisfiedLinkError raised by this call and
	 * abandons creation.
	 */
	public static void loadNativeLibraries(final Context context) {
		final LibraryUpdater updater = LibraryUpdaterSingleton.initAndGet(context);
		updater.load("yycommonlib", YYMediaApi.class.getClassLoader());
		updater.load("audiosdk", YYMediaApi.class.getClassLoader());
		updater.load("newaudio", YYMediaApi.class.getClassLoader());
	}

	/** The same load under the name the silk decoder's callers use (AudioAssetExtractor). */
	public static void loadLibraries(final Context context) {
		loadNativeLibraries(context);
	}

	/**
	 * Only records the context and builds the service connection around this instance; nothing
	 * native is loaded until setServiceListener runs.
	 */
	public YYMediaApi(final Context context) {
		this.serviceConnection = new MediaServiceConnection(this);
		this.context = context;
	}

	/**
	 * Forwarded straight to the native layer, but only once bound; before that the proxy settings
	 * are dropped, not queued.
	 */
	public void setProxyInfo(final boolean use_proxy, final int poxy_ip_address, final short poxy_port) {
		if (this.checkBound()) {
			YYMediaJniProxy.yymedia_set_proxy_info(use_proxy, poxy_ip_address, poxy_port);
		}
	}

	public void setProxyAuth(final boolean use_auth, final String username, final String password) {
		if (this.checkBound()) {
			YYMediaJniProxy.yymedia_set_proxy_auth_name(use_auth, username, password);
		}
	}

	/**
	 * Idempotent: a second call only logs. The steps run in dependency order, with libraries
	 * first, then environment paths, native build info, dispatcher, AGC settings, data and audio
	 * parameters, and last the engines, so each later step can rely on the earlier ones.
	 */
	private void createSdk() {
		if (this.sdkCreated) {
			Logger2.info("yy-media", "sdk has been created...");
		} else {
			// Without its native libraries the SDK is not created: sdkCreated stays false, so
			// checkBound turns every later call into a no-op instead of a failing native call.
			try {
				CPUFeatures.init(this.context);
				loadNativeLibraries(this.context);
			} catch (UnsatisfiedLinkError e2) {
				Logger2.warn("yy-media", "### load library failed in YYMediaService!!!", e2);
				return;
			}
			// The config output dir is reset on every creation, so a setFileOutputDir type-1 call
			// made before createSdk is overwritten here.
			SdkEnvironment.appFilesDir = this.context.getFilesDir().getPath();
			SdkEnvironment.configOutputDir = SdkEnvironment.appFilesDir + File.separator;
			// The static flag makes the first writer win: if setFileOutputDir already chose a
			// debug dir, this default is skipped, and once this runs, later type-0 calls are
			// ignored.
			if (!SdkEnvironment.debugFileOutputDirInit) {
				SdkEnvironment.debugOutputDir = Environment.getExternalStorageDirectory() + File.separator;
				SdkEnvironment.debugFileOutputDirInit = true;
			}
			Logger2.debug("yy-media", "[YYMediaAPI]create instance @" + SystemClock.uptimeMillis());
			Logger2.debug("yy-media", "[YYMediaAPI]SDK Version:" + SdkInfo.getVersion());
			Logger2.debug("yy-media", "[YYMediaAPI]SDK Version Code:" + SdkInfo.getVersionCode());
			Logger2.debug("yy-media", "[YYMediaAPI]SDK Version Tag:" + SdkInfo.getVersionTag());
			NativeCrashLogger.init(this.context);
			YYMediaJniProxy.yymedia_set_build_info(SdkInfo.getVersionCode(), SdkInfo.getVersion(), SdkInfo.getVersionTag(), SdkInfo.buildInfo, "Android");
			this.callbackDispatcher = new MediaMessageDispatcher();
			AgcSettings.init();
			final AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
			// The AGC ceiling is the stream's max volume plus 4 plus 1; for a stream maximum of 15
			// it is 15 + 4 + 1 = 20.
			final int maxMusicVolume = audioManager.getStreamMaxVolume(3);
			final AgcSettings agcSettings = AgcSettings.getInstance();
			final int voice_call_type = 4;
			final int volume_level_net = 1;
			final int volume_level = maxMusicVolume + voice_call_type + volume_level_net;
			agcSettings.setMaxVolumeLevel(volume_level);
			LorlaTorData.init(this.context);
			AudioParams.init(this.context);
			SdkEnvironment.CONFIG.init();
			// AudioEngine and MediaEngine are built only after LorlaTorData, AudioParams and
			// CONFIG are initialised; MediaEngine gets the dispatcher so engine events reach the
			// listeners registered on it.
			this.audioEngine = new AudioEngine(this.context);
			this.mediaSdk = new MediaEngine(this.callbackDispatcher);
			this.mediaSdk.initNative();
			this.sdkCreated = true;
			Logger2.info("yy-media", "[YYMedia] Sdk Created.");
		}
	}

	/**
	 * Reverses createSdk: it shuts down the dispatcher, releases AGC settings and both engines,
	 * and nulls each reference, so any later call that slips past checkBound would fail fast
	 * rather than reach a released engine.
	 */
	private void releaseSdk() {
		if (!this.sdkCreated) {
			Logger2.info("yy-media", "has no sdk to release...");
		} else {
			this.callbackDispatcher.shutdown();
			this.callbackDispatcher = null;
			AgcSettings.release();
			this.mediaSdk.release();
			this.mediaSdk = null;
			this.audioEngine.release();
			this.audioEngine = null;
			LorlaTorData.release();
			// Debug logging is switched off on release, so setDebugMode must be called again after
			// a new createSdk.
			Logger2.setDebugEnabled(false);
			this.sdkCreated = false;
			Logger2.info("yy-media", "[YYMedia] Sdk Released.");
		}
	}

	/**
	 * Runs only from onServiceConnected; it attaches the bound service to the media engine when
	 * checkBound passes.
	 */
	private void bindMediaSdk() {
		if (this.checkBound()) {
			this.mediaSdk.attachService(this.mediaService);
			Logger2.info("yy-media", "[YYMedia] onBoundSdk.");
		}
	}

	/**
	 * The role is stored before the bound check and pushed to both engines only when bound; an
	 * early call is remembered for setCallAccepted but not applied to the engines.
	 */
	public void setIsCaller(final boolean isCaller) {
		Logger2.info("yy-media", "[YYMediaAPI]:setIsCaller = " + isCaller);
		this.isCaller = isCaller;
		if (this.checkBound()) {
			this.mediaSdk.setCaller(isCaller);
			this.audioEngine.setCaller(isCaller);
		}
	}

	public void setIsGroupCall(final boolean groupCall) {
		Logger2.info("yy-media", "[YYMediaAPI]:setIsGroupCall = " + groupCall);
		if (this.checkBound()) {
			this.mediaSdk.setGroupCall(groupCall);
			this.audioEngine.setGroupCall(groupCall);
		}
	}

	/**
	 * This is the entry point of the lifecycle, creating the SDK and then starting an asynchronous
	 * bind. A repeat call skips creation but binds again with the same connection.
	 */
	public void setServiceListener(final ServiceListener listener) {
		this.serviceListener = listener;
		createSdk();
		bindMediaService();
	}

	/**
	 * If release has nulled the listener before the connection arrives, the engine is not attached
	 * and no readiness callback fires.
	 */
	final void onServiceConnected() {
		if (this.serviceListener != null) {
			this.bindMediaSdk();
			this.serviceListener.onServiceReady();
			Logger2.info("yy-media", "MediaSDK service connected");
		} else {
			Logger2.info("yy-media", "MediaSDK service connected but no listener to handle it");
		}
	}

	/**
	 * Applies the same three-part test as checkBound but never logs or throws, so callers can
	 * probe readiness freely.
	 */
	public boolean isReady() {
		return this.bound && (this.mediaService != null && this.sdkCreated);
	}

	/**
	 * Every guarded public method funnels through here. When it fails, setters become no-ops and
	 * getters return their initial 0 or false, which callers cannot tell apart from a real zero
	 * reading.
	 */
	private boolean checkBound() {
		if (!this.bound || this.mediaService == null || !this.sdkCreated) {
			Logger2.error("yy-media", "[yymedia-svc]service haven't been bound!");
			if (YYMediaApi.throwIfUnbound) {
				throw new IllegalStateException("YYMediaService haven't been bound!");
			}
			return false;
		}
		return true;
	}

	/**
	 * The cookie is passed as the slice off..off+len of the caller's array, along with the current
	 * network type narrowed to a byte.
	 */
	public void prepare(final int appId, final int myUid, final int anchorUid, final byte[] cookie, final int off, final int len) {
		Logger2.info("yy-media", "[YYMediaAPI]prepare:" + appId + "," + myUid);
		if (this.checkBound()) {
			this.mediaSdk.setLoginInfo(appId, myUid, anchorUid, cookie, off, len, (byte) CpuStats.getNetworkType(this.context));
			Logger2.error("yy-audio", "[yyservice]set login info");
		}
	}

	public void connect() {
		Logger2.info("yy-media", "[YYMediaAPI]connect");
		if (this.checkBound()) {
			this.mediaSdk.connect();
		}
	}

	/**
	 * pool.size() is evaluated in the log line before the bound check, so a null pool throws even
	 * when the service is not bound.
	 */
	public void updateMediaServers(final int netType, final List<MediaIpInfo> pool) {
		Logger2.info("yy-media", "[YYMediaAPI]networkOP:" + netType + ",msList:" + pool.size());
		if (this.checkBound()) {
			this.mediaSdk.updateMediaServers(netType, pool);
		}
	}

	public void disconnect() {
		Logger2.info("yy-media", "[YYMediaAPI]disconnect");
		if (this.checkBound()) {
			this.mediaSdk.disconnect();
		}
	}

	public void joinChannel(final int appId, final int myUid, final int anchorUid, final List<MediaIpInfo> pool) {
		Logger2.info("yy-media", "[YYMediaAPI] joinChannel");
		if (this.checkBound()) {
			this.mediaSdk.joinChannel(appId, myUid, anchorUid, pool);
		}
	}

	public void leaveChannel() {
		Logger2.info("yy-media", "[YYMediaAPI] leaveChannel");
		if (this.checkBound()) {
			this.mediaSdk.leaveChannel();
		}
	}

	/**
	 * Refreshes the local network type, pushes it with the last remote type stored in
	 * SdkEnvironment, then the local IP, and only then starts media, so the engine starts with
	 * current network data.
	 */
	public void startMedia() {
		Logger2.info("yy-media", "[YYMediaAPI]startMedia");
		if (this.checkBound()) {
			SdkEnvironment.localNetType = CpuStats.getNetworkType(this.context);
			this.mediaSdk.updatePeersNetworkType(SdkEnvironment.localNetType, SdkEnvironment.remoteNetType);
			this.mediaSdk.updateLocalIp(NetworkUtils.getLocalIp());
			this.mediaSdk.startMedia();
		}
	}

	/**
	 * Karaoke is stopped before media, then the shared NetworkUtils and SdkEnvironment state that
	 * startMedia and setNetType fill in is reset for the next call.
	 */
	public void stopMedia() {
		Logger2.info("yy-media", "[YYMediaAPI]stopMedia");
		if (this.checkBound()) {
			this.mediaSdk.stopKaraoke();
			this.mediaSdk.stopMedia();
			NetworkUtils.reset();
			SdkEnvironment.reset();
		}
	}

	/**
	 * The notification is shown by the bound service itself, so this has no effect until
	 * onServiceConnected has run.
	 */
	public void startForeground(final int notificationId, final Notification notific) {
		Logger2.info("yy-media", "[YYMediaAPI]startServiceForeground");
		if (this.checkBound()) {
			this.mediaService.showForeground(notificationId, notific);
		}
	}

	public void stopForeground() {
		Logger2.info("yy-media", "[YYMediaAPI]stopServiceForeground");
		if (this.checkBound()) {
			this.mediaService.hideForeground();
		}
	}

	/**
	 * Returns the engine's voice-broken time, or 0 when unbound.
	 */
	public int getUplinkStat() {
		int uplinkStat = 0;
		if (this.checkBound()) {
			uplinkStat = this.mediaSdk.getVoiceBrokenTime();
		}
		return uplinkStat;
	}

	/**
	 * Returns the engine's voice-broken count, or 0 when unbound.
	 */
	public int getDownlinkStat() {
		int downlinkStat = 0;
		if (this.checkBound()) {
			downlinkStat = this.mediaSdk.getVoiceBrokenCount();
		}
		return downlinkStat;
	}

	public void startRecord() {
		Logger2.info("yy-media", "[YYMediaAPI]startRecord");
		if (this.checkBound()) {
			this.mediaSdk.startCapture();
		}
	}

	public void stopRecord() {
		Logger2.info("yy-media", "[YYMediaAPI]stopRecord");
		if (this.checkBound()) {
			this.mediaSdk.stopCapture();
		}
	}

	public void startKaraoke(final String musicPath) {
		Logger2.info("yy-media", "[YYMediaAPI]startKaraoke");
		if (this.checkBound()) {
			this.mediaSdk.startKaraoke(musicPath);
		}
	}

	public void stopKaraoke() {
		Logger2.info("yy-media", "[YYMediaAPI]stopKaraoke");
		if (this.checkBound()) {
			this.mediaSdk.stopKaraoke();
		}
	}

	public void pauseKaraoke() {
		Logger2.info("yy-media", "[YYMediaAPI]pauseKaraoke");
		if (this.checkBound()) {
			this.mediaSdk.pauseKaraoke();
		}
	}

	public void resumeKaraoke() {
		Logger2.info("yy-media", "[YYMediaAPI]resumeKaraoke");
		if (this.checkBound()) {
			this.mediaSdk.resumeKaraoke();
		}
	}

	/**
	 * Like the other getters below, returns the engine value only when bound and 0 otherwise.
	 */
	public int getKaraokeDuration() {
		int karaokeFileDuration = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getKaraokeFileDuration");
		if (this.checkBound()) {
			karaokeFileDuration = this.mediaSdk.getKaraokeDuration();
		}
		return karaokeFileDuration;
	}

	public int getKaraokePosition() {
		int karaokeCurrentPlayPosition = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getKaraokeCurrentPlayPosition");
		if (this.checkBound()) {
			karaokeCurrentPlayPosition = this.mediaSdk.getKaraokePlayPosition();
		}
		return karaokeCurrentPlayPosition;
	}

	public void setKaraokeVolume(final int volume) {
		Logger2.info("yy-media", "[YYMediaAPI]setKaraokeVolume");
		if (this.checkBound()) {
			this.mediaSdk.setKaraokeVolume(volume);
		}
	}

	public int getKaraokeVolume() {
		int karaokeVolume = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getKaraokeVolume");
		if (this.checkBound()) {
			karaokeVolume = this.mediaSdk.getKaraokeVolume();
		}
		return karaokeVolume;
	}

	public void setMicVolume(final int volume) {
		Logger2.info("yy-media", "[YYMediaAPI]setMicVolume");
		if (this.checkBound()) {
			this.mediaSdk.setMicVolume(volume);
		}
	}

	public int getMicVolume() {
		int micVolume = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getMicVolume");
		if (this.checkBound()) {
			micVolume = this.mediaSdk.getMicVolume();
		}
		return micVolume;
	}

	public int getMicMinVolume() {
		int micMinVolume = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getMicMinVolume");
		if (this.checkBound()) {
			micMinVolume = this.mediaSdk.getMicMinVolume();
		}
		return micMinVolume;
	}

	public int getMicMaxVolume() {
		int micMaxVolume = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getMicMaxVolume");
		if (this.checkBound()) {
			micMaxVolume = this.mediaSdk.getMicMaxVolume();
		}
		return micMaxVolume;
	}

	public int getKaraokeMinVolume() {
		int karaokeMinVolume = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getKaraokeMinVolume");
		if (this.checkBound()) {
			karaokeMinVolume = this.mediaSdk.getKaraokeMinVolume();
		}
		return karaokeMinVolume;
	}

	public int getKaraokeMaxVolume() {
		int karaokeMaxVolume = 0;
		Logger2.info("yy-media", "[YYMediaAPI]getKaraokeMaxVolume");
		if (this.checkBound()) {
			karaokeMaxVolume = this.mediaSdk.getKaraokeMaxVolume();
		}
		return karaokeMaxVolume;
	}

	/**
	 * Listener setters in this class register on the callback dispatcher only when bound; a
	 * listener set before the service connects is dropped.
	 */
	public void setKaraokePlayerStatusListener(final KaraokePlayerStatusListener listener) {
		Logger2.info("yy-media", "[YYMediaAPI]setKaraokePlayerStatusListener");
		if (this.checkBound()) {
			this.callbackDispatcher.setKaraokeListener(listener);
		}
	}

	/**
	 * Speaker and routing changes go only to AudioEngine, not to MediaEngine.
	 */
	public void setSpeakerOn(final boolean on) {
		if (this.checkBound()) {
			this.audioEngine.setSpeakerOn(on);
		}
	}

	public void setAudioRouting(final boolean on) {
		if (this.checkBound()) {
			this.audioEngine.enableBluetoothManagement(on);
		}
	}

	public void stopStatistics() {
		Logger2.info("yy-media", "[YYMediaAPI]stopStatistics");
		if (this.checkBound()) {
			this.mediaSdk.stopStatistics();
		}
	}

	/**
	 * Muting goes to both engines so that capture and the Java audio side agree.
	 */
	public void setMicMuted(final boolean muted) {
		Logger2.info("yy-media", "[YYMediaAPI]mute me:" + muted);
		if (this.checkBound()) {
			this.mediaSdk.muteMic(muted);
			this.audioEngine.setMuted(muted);
		}
	}

	/**
	 * Example: a caller with val true, echo check not yet done and voipCall false sends the
	 * callee-answered notice; if any of these differ, only the two engines are updated.
	 */
	public void setCallAccepted(final boolean val) {
		Logger2.info("yy-media", "[YYMediaAPI]set call accepted:" + val);
		if (this.checkBound()) {
			this.mediaSdk.setCallAccepted(val);
			this.audioEngine.setCallAccepted(val);
			// Only the caller of a non-VoIP call reports that the callee answered.
			final boolean tryCheckEcho = AgcSettings.getInstance().isEchoCheckDone();
			if (val && this.isCaller && !tryCheckEcho && !this.voipCall) {
				Logger2.info("yy-media", "[YYMediaApi] sendCalleeAnswered");
				this.mediaSdk.notifyCalleeAnswered();
			}
		}
	}

	public void setPlayerMuted(final boolean muted) {
		Logger2.info("yy-media", "[YYMediaAPI]mute player:" + muted);
		if (this.checkBound()) {
			this.mediaSdk.mutePlayer(muted);
		}
	}

	public void pauseMedia() {
		Logger2.info("yy-media", "[YYMediaAPI]pauseMedia, stop sending voice to me.");
		if (this.checkBound()) {
			this.mediaSdk.pauseMedia();
		}
	}

	public void resumeMedia() {
		Logger2.info("yy-media", "[YYMediaAPI]resumeMedia, start sending voice to me.");
		if (this.checkBound()) {
			this.mediaSdk.resumeMedia();
		}
	}

	public void enableAgc(final boolean on, final int targetLevel) {
		Logger2.info("yy-media", "[YYMediaAPI]enableAGC:" + on + ",val=" + targetLevel);
		if (this.checkBound()) {
			this.mediaSdk.enableAgc(on, targetLevel);
		}
	}

	/**
	 * Both engines adjust with the same two flags, and the returned value is MediaEngine's result
	 * alone.
	 */
	public int processAudio(final boolean b, final boolean b2) {
		int adjustVolume = 0;
		if (this.checkBound()) {
			this.audioEngine.adjustVolume(b, b2);
			adjustVolume = this.mediaSdk.adjustVolume(b, b2);
		}
		return adjustVolume;
	}

	public int getAudioState(final int type) {
		int statisticsDataByType = 0;
		if (this.checkBound()) {
			statisticsDataByType = this.mediaSdk.getStatisticsDataByType(type);
		}
		return statisticsDataByType;
	}

	public void setAudioProcessingA(final boolean on) {
		if (this.checkBound()) {
			this.audioEngine.setKaraokeHost(on);
		}
	}

	public void setAudioProcessingB(final boolean on) {
		if (this.checkBound()) {
			this.audioEngine.setKaraokeAudience(on);
		}
	}

	/**
	 * The media engine re-reads the speaker route before AudioEngine changes its speaker type.
	 */
	public void resetAudio() {
		if (this.checkBound()) {
			this.mediaSdk.updateSpeakerRoute();
			this.audioEngine.changeSpeakerType();
		}
	}

	/**
	 * The local and remote values travel to the engine as one call-config pair, in that order.
	 */
	public void setBufferSize(final int local, final int remote) {
		Logger2.info("yy-media", "[YYMediaAPI]setBufferSize:" + local + "/" + remote);
		if (this.checkBound()) {
			this.mediaSdk.setCallConfigPair(local, remote);
		}
	}

	public void setStereoPlayer(final boolean useStereo) {
		Logger2.info("yy-media", "[YYMediaAPI]setStereoPlayer for device not support mono mix:" + useStereo);
		if (this.checkBound()) {
			this.mediaSdk.setUseStereoPlayer(useStereo);
		}
	}

	public void setJitterMaxDelay(final int maxLatencyMs) {
		Logger2.info("yy-media", "[YYMediaAPI]setJBMaxDelay=" + maxLatencyMs);
		if (this.checkBound()) {
			this.mediaSdk.setNetworkType(maxLatencyMs);
		}
	}

	public void setJitterMinDelay(final int latencyMs) {
		Logger2.info("yy-media", "[YYMediaAPI]setJBMinDelay=" + latencyMs);
		if (this.checkBound()) {
			this.mediaSdk.setNetworkMode(latencyMs);
		}
	}

	public void setVolumeLevel(final int volumeLevel) {
		Logger2.info("yy-media", "[YYMediaAPI]setVolumeLevel=" + volumeLevel);
		if (this.checkBound()) {
			this.mediaSdk.setVolumeLevel(volumeLevel);
		}
	}

	public void setPlayerMaxCount(final int maxCount) {
		Logger2.info("yy-media", "[YYMediaAPI]setPlayerMaxCount=" + maxCount);
		if (this.checkBound()) {
			this.mediaSdk.setMaxPlayerCount(maxCount);
		}
	}

	/**
	 * The listener is nulled first so a connection that arrives late will not attach an engine;
	 * the SDK is released before unbinding, and unbinding may be skipped entirely.
	 */
	public void release() {
		Logger2.debug("yy-media", "[YYMediaAPI]release yymedia service.");
		this.serviceListener = null;
		this.releaseSdk();
		this.unbindService();
	}

	/**
	 * Like the other numbered stat getters, returns the engine value when bound and 0 otherwise.
	 */
	public int getStat1() {
		int rtt = 0;
		if (this.checkBound()) {
			rtt = this.mediaSdk.getRtt();
		}
		return rtt;
	}

	public int getStat2() {
		int rttMs = 0;
		if (this.checkBound()) {
			rttMs = this.mediaSdk.getRttMs();
		}
		return rttMs;
	}

	public int getStat3() {
		int rttRs = 0;
		if (this.checkBound()) {
			rttRs = this.mediaSdk.getRttRs();
		}
		return rttRs;
	}

	public int getStat4() {
		int bytesRead = 0;
		if (this.checkBound()) {
			bytesRead = this.mediaSdk.getBytesRead();
		}
		return bytesRead;
	}

	public int getStat5() {
		int bytesWrite = 0;
		if (this.checkBound()) {
			bytesWrite = this.mediaSdk.getBytesWrite();
		}
		return bytesWrite;
	}

	public int getStat6() {
		int bytesReadPerSecond = 0;
		if (this.checkBound()) {
			bytesReadPerSecond = this.mediaSdk.getBytesReadPerSecond();
		}
		return bytesReadPerSecond;
	}

	public int getStat7() {
		int bytesWritePerSecond = 0;
		if (this.checkBound()) {
			bytesWritePerSecond = this.mediaSdk.getBytesWritePerSecond();
		}
		return bytesWritePerSecond;
	}

	/**
	 * The caller's uid array is handed to the engine's play-stat call as is.
	 */
	public void setSeatListA(final int[] statUidList) {
		if (this.checkBound()) {
			this.mediaSdk.getAudioPlayStat(statUidList);
		}
	}

	/**
	 * The caller's uid array is handed to the engine's send-stat call as is.
	 */
	public void setSeatListB(final int[] statUidList) {
		if (this.checkBound()) {
			this.mediaSdk.getAudioSendStat(statUidList);
		}
	}

	public void setSomeLevel(final int level) {
		if (this.checkBound()) {
			this.mediaSdk.setEncoderType(level);
		}
	}

	public void setSoundTouchEffect(final boolean apply, final float level) {
		Logger2.info("yy-media", "[YYMediaAPI]setSoundTouchEffect:" + apply + ",val=" + level);
	}

	public void enableDoubleVoiceSend(final boolean on) {
		Logger2.info("yy-media", "[YYMediaAPI]enableSendDoubleVoice:" + on);
		if (this.checkBound()) {
			this.mediaSdk.enableDoubleVoice(on);
		}
	}

	public void setVadConfig(final int a, final int b) {
		Logger2.info("yy-media", "[YYMediaAPI]setVadConfig:" + a + "," + b);
		if (this.checkBound()) {
			this.mediaSdk.setVadConfig(a, b);
		}
	}

	public void setOnSeatList(final int[] statUids) {
		Logger2.info("yy-media", "[YYMediaAPI]setOnSeatList");
		if (this.checkBound()) {
			this.mediaSdk.setSeatUids(statUids);
		}
	}

	public void enablePeerAliveCheck(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable PeerAliveCheck:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enablePeerAliveCheck(enable);
		}
	}

	public void enableCompactVoiceHeader(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable CompactVoiceHeader:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableCompactVoiceHeader(enable);
		}
	}

	public void enableAudioLoop(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable AudioLoop:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableAudioLoop(enable);
		}
	}

	public boolean isMicTestActive() {
		boolean rsEnabled = false;
		if (this.checkBound()) {
			rsEnabled = this.mediaSdk.isRsEnabled();
		}
		return rsEnabled;
	}

	/**
	 * The flag is recorded in the AGC settings singleton as well as in the engine, so other
	 * readers of AgcSettings see it too.
	 */
	public void enableAudioYYCallRS(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable AudioYYCallAudioRS:" + enable);
		if (this.checkBound()) {
			AgcSettings.getInstance().enableYYCallRs(enable);
			this.mediaSdk.enableAppRs(enable);
		}
	}

	public void enableFastMode(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable SupportFastMode:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableFastMode(enable);
		}
	}

	public boolean getAudioFlag() {
		boolean fastModeEnabled = false;
		if (this.checkBound()) {
			fastModeEnabled = this.mediaSdk.isFastModeEnabled();
		}
		return fastModeEnabled;
	}

	/**
	 * The caller's array is passed to the engine's fast-stat call as is.
	 */
	public void setAudioFlagList(final int[] fastStat) {
		if (this.checkBound()) {
			this.mediaSdk.getFastStat(fastStat);
		}
	}

	public void enableAudioNewRS(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable AudioNewRS:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableNewRs(enable);
		}
	}

	/**
	 * The flag is kept even when unbound, because setCallAccepted reads it later.
	 */
	public void enableVoipCall(final boolean on) {
		Logger2.info("yy-media", "[YYMediaAPI]enable AudioVoipCall:" + on);
		this.voipCall = on;
		if (this.checkBound()) {
			this.mediaSdk.enableVoipCall(on);
		}
	}

	public void enableMultiFrame(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable MultiFrame:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableMultiframeSwitch(enable);
		}
	}

	public void enableCongAvoid(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enable CongAvoid:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableAppCongAvoid(enable);
		}
	}

	public void enableAec(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enableAEC:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableAecm(enable);
		}
	}

	public void enableNearendProcessing(final boolean enable) {
		Logger2.info("yy-media", "[YYMediaAPI]enableNearendAudioProcessing:" + enable);
		if (this.checkBound()) {
			this.mediaSdk.enableNearendProcessing(enable);
		}
	}

	public void setAecMRoutingMode(final int mode) {
		Logger2.info("yy-media", "[YYMediaAPI]setAecMRoutingMode:" + mode);
		if (this.checkBound()) {
			this.mediaSdk.setAecmRoutingMode(mode);
		}
	}

	/**
	 * Registers the listener on the dispatcher first and then asks the engine to begin reporting
	 * readiness.
	 */
	public void setMediaReadyListener(final MediaReadyListener listener) {
		Logger2.debug("yy-media", "[YYMediaAPI]setMediaReadyListener:" + listener);
		if (this.checkBound()) {
			this.callbackDispatcher.setConnectionListener(listener);
			this.mediaSdk.setReadyListener();
		}
	}

	public void setFlagPair(final boolean a, final boolean b) {
		if (this.checkBound()) {
			this.mediaSdk.enableP2p(a, b);
		}
	}

	public boolean isAudioReady() {
		boolean inP2pMode = false;
		if (this.checkBound()) {
			inP2pMode = this.mediaSdk.isInP2pMode();
		}
		return inP2pMode;
	}

	/**
	 * The static SdkEnvironment fields are updated only when bound, and startMedia later reuses
	 * the remote type stored here.
	 */
	public void setNetType(final int localNet, final int remoteNet) {
		if (this.checkBound()) {
			SdkEnvironment.localNetType = localNet;
			SdkEnvironment.remoteNetType = remoteNet;
			this.mediaSdk.updatePeersNetworkType(localNet, remoteNet);
			this.mediaSdk.updateLocalIp(NetworkUtils.getLocalIp());
		}
	}

	/**
	 * Besides checkBound, this also requires audioEngine to be non-null before switching call
	 * mode.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void enableAudioAux(final boolean enabled) {
		if (this.checkBound() && this.audioEngine != null) {
			this.audioEngine.switchToCallMode(enabled);
		}
	}

	public void setSpeakerChangeListener(final SpeakerChangeListener listener) {
		Logger2.debug("yy-media", "[YYMediaAPI]setOnSpeakerChangeListener:" + listener);
		if (this.checkBound()) {
			this.callbackDispatcher.setSpeakerChangeListener(listener);
		}
	}

	public void setLocalSpeakChangeListener(final LocalSpeakChangeListener listener) {
		Logger2.debug("yy-media", "[YYMediaAPI]setLocalSpeakChangeListener:" + listener);
		if (this.checkBound()) {
			this.callbackDispatcher.setLocalSpeakerListener(listener);
		}
	}

	public void setLocalSpeakVolListener(final LocalSpeakVolListener listener) {
		Logger2.debug("yy-media", "[YYMediaAPI]setLocalSpeakVolListener:" + listener);
		if (this.checkBound()) {
			this.callbackDispatcher.setLocalVolListener(listener);
		}
	}

	public void setProgressListener(final ProgressListener listener) {
		if (this.checkBound()) {
			this.callbackDispatcher.setVoiceDetectListener(listener);
		}
	}

	public void setCallConfig(final int[] switchArray, final int[] params) {
		Logger2.debug("yy-media", "[YYMediaAPI]setCallConfig");
		if (this.checkBound()) {
			this.mediaSdk.setCallConfig(switchArray, params);
		}
	}

	/**
	 * The mic-test state goes both to the engine and to the AGC settings singleton.
	 */
	public void enableMicTest(final boolean on) {
		Logger2.debug("yy-media", "[YYMediaAPI] enableMicTest:" + on);
		if (this.checkBound()) {
			this.mediaSdk.enableMicTest(on);
			AgcSettings.getInstance().setMicTest(on);
		}
	}

	public void setLocalVadConfig(final int a, final int b) {
		Logger2.info("yy-media", "[YYMediaAPI]setLocalVadConfig:" + a + "," + b);
		if (this.checkBound()) {
			this.mediaSdk.setLocalVadConfig(a, b);
		}
	}

	public void setPeerAliveCheckInterval(final int second) {
		if (this.checkBound()) {
			this.mediaSdk.setPeerAliveCheckInterval(second);
		}
	}

	/**
	 * pcmData must be non-null because its length is logged before any check. A null listener
	 * keeps whatever ringtone listener was set earlier.
	 */
	public void playRingtone(final byte[] pcmData, final CompletionListener listener, final boolean loop) {
		Logger2.debug("yy-media", "[YYMediaAPI]playRingtone. pcm buffer length:" + pcmData.length + ", loop:" + loop);
		if (this.checkBound()) {
			if (listener != null) {
				this.callbackDispatcher.setRingtoneListener(listener);
			}
			this.mediaSdk.playRingtone(pcmData, loop);
		}
	}

	public void stopRingtone() {
		if (this.checkBound()) {
			this.mediaSdk.stopRingtone();
		}
	}

	/**
	 * This works without a bound service. The directory is created if needed and a trailing
	 * separator is added, so "/tmp/logs" becomes "/tmp/logs/". Type 1 sets the config dir, type 0
	 * sets the debug dir only if none was chosen yet, and other types change nothing; if mkdirs
	 * fails, nothing is changed.
	 */
	public void setFileOutputDir(final int type, final String dirPath) {
		Logger2.debug("yy-media", "[YYMediaAPI]setFileOutputDir, type: " + type + ", dir: " + dirPath);
		final File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			Logger2.error("yy-media", "[YYMediaService]create output dir failed.");
		} else {
			String appendSlashDirPath = dirPath;
			if (!appendSlashDirPath.endsWith(File.separator)) {
				appendSlashDirPath += File.separator;
			}
			if (type == 1) {
				SdkEnvironment.configOutputDir = appendSlashDirPath;
			} else if (type == 0 && !SdkEnvironment.debugFileOutputDirInit) {
				SdkEnvironment.debugOutputDir = appendSlashDirPath;
				SdkEnvironment.debugFileOutputDirInit = true;
			}
		}
	}

	/**
	 * The Java log flag changes even when unbound, but the engine flag changes only when bound.
	 */
	public void setDebugMode(final boolean debug) {
		Logger2.info("yy-media", "[YYMediaAPI]setDebugMode:" + debug);
		Logger2.setDebugEnabled(debug);
		if (this.checkBound()) {
			this.mediaSdk.setDebugMode(debug);
		}
	}

	/**
	 * Goes straight to the native layer with no bound check, so the native libraries must already
	 * be loaded or the call fails with UnsatisfiedLinkError.
	 */
	public static void setJitterDebugMode(final boolean mode) {
		YYMediaJniProxy.yymedia_set_jitter_debug_mode(mode);
	}

	/**
	 * Like setJitterDebugMode, this bypasses checkBound and needs the native libraries loaded.
	 */
	public static void writeLog(final String log) {
		YYMediaJniProxy.yymedia_log_write(log);
	}

	public void setOnMicStatus(final boolean b) {
		Logger2.info("yy-media", "[YYMediaAPI]setOnMicStatus:" + b);
		if (this.checkBound()) {
			this.mediaSdk.setJitterMode(b);
		}
	}

	/**
	 * Binding is asynchronous, and the shared connection created in the constructor receives the
	 * result.
	 */
	private void bindMediaService() {
		Logger2.info("yy-media", "[YYMedia]start bind yymedia service.");
		final Intent serviceIntent = new Intent(this.context, YYMediaService.class);
		this.context.bindService(serviceIntent, this.serviceConnection, 1);
	}

	/**
	 * When AGC settings ask to keep the service bound, both the binding and the bound flag are
	 * left as they are, even though the SDK has already been released.
	 */
	private void unbindService() {
		if (!AgcSettings.getInstance().keepServiceBound()) {
			Logger2.info("yy-media", "[YYMedia]start unbind yymedia service.");
			this.context.unbindService(this.serviceConnection);
			this.bound = false;
		}
	}

	/**
	 * Set through playRingtone and stored on the dispatcher.
	 */
	public interface CompletionListener {
		void onCompletion();
	}

	/**
	 * Registered through setMediaReadyListener and reports connection status codes from the
	 * engine.
	 */
	public interface MediaReadyListener {
		void onConnStatus(int status);
	}

	/**
	 * Registered through setKaraokePlayerStatusListener; onStart carries the file length in
	 * milliseconds and onStop carries a reason code.
	 */
	public interface KaraokePlayerStatusListener {
		void onStart(int fileLengthInMs);

		void onStop(int reason);
	}

	/**
	 * Passed to setServiceListener and called from onServiceConnected after the engine is
	 * attached.
	 */
	public interface ServiceListener {
		void onServiceReady();
	}

	/**
	 * A plain mutable holder with a timestamp, an index and a value, delivered through
	 * LevelListener.
	 */
	public static class LevelInfo {
		public long timestamp;
		public int index;
		public float value;
	}

	public interface LevelListener {
		void onStatEvent(LevelInfo info);
	}

	public interface NetworkStatListener {
		void onCallerFeeUseOut(int uid, int sid);
	}

	public interface LocalSpeakVolListener {
		void onLocalSpeakVol(int volume);
	}

	public interface LocalSpeakChangeListener {
		void onLocalSpeakChange(int speaking);
	}

	/**
	 * Registered through setProgressListener as the dispatcher's voice-detect listener; only the
	 * first count entries of uids are meant to be read.
	 */
	public interface ProgressListener {
		void onVoiceDetect(int[] uids, int count);
	}

	/**
	 * Registered through setSpeakerChangeListener and, like ProgressListener, receives a uid array
	 * with its count.
	 */
	public interface SpeakerChangeListener {
		void onSpeakerChange(int[] uids, int count);
	}
}
