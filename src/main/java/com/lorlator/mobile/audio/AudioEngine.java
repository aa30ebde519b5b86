/*
 * Keeps one process-wide audio routing state for an Android call: which output and microphone are
 * used, the play and record stream, rate, channel layout and format, the decoder output rate, and
 * the AudioManager mode. Route methods such as setSpeakerphoneMode and setEarphoneMicRecord fill
 * these fields under two locks. selectRoute picks the first route from the system state.
 * changeSpeakerType starts a worker thread for each later re-route, but it defers requests while
 * no call is signaled, while an answerer's player is not yet running, or while another change is
 * in flight. The blocking switch methods move between speaker, earphone and Bluetooth SCO, waiting
 * with short timeouts on SCO broadcasts and on the mode. Mode changes go through setModeSafely,
 * which can hold the first one back until the start slots configured by moduleStartOrder let it
 * run.
 */
package com.lorlator.mobile.audio;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.mediasdk.YYMediaApi;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.SdkEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A single live engine is assumed: the constructor stores itself in the static instance that
 * getInstance returns and that release uses to reset the mode.
 */
public class AudioEngine {
	
	static String TAG = "AudioDeviceManager";
	static boolean DEBUG = true;

	/**
	 * Last constructed engine; getInstance logs a warning and returns null until one exists.
	 */
	private static AudioEngine instance = null;

	/**
	 * Static, raised at the end of the constructor and cleared by release; changeSpeakerType and
	 * release do nothing while it is false.
	 */
	private static boolean initialized = false;
	
	// play infos
	private int playDevice;
	
	/**
	 * Holds only values that setPlayStream accepts (voice call, music, Bluetooth SCO or ring);
	 * other requests leave it unchanged.
	 */
	private int playStream;
	/**
	 * Limited by setPlaySampleRate to 8000, 16000, 44100 or 48000 Hz; it feeds computePlay20msSize
	 * and so the play buffer size.
	 */
	private int playSampleRate;
	/**
	 * Any value other than CHANNEL_OUT_MONO counts as two channels in getPlayChannelCount.
	 */
	private int playChannelConfig;
	private int playFormat;
	
	// record infos
	private int recordDevice;
	
	/**
	 * Written by setRecordSource, which filters to four sources, and by updateRecordSource, which
	 * maps a mic type without that filter.
	 */
	int recordSource;
	private int recordSampleRate;
	private int recordChannelConfig;
	private int recordFormat;
	/**
	 * Set by setRecordChannels; checkServerConfig compares it before and after re-reading the
	 * quirks when capture is stereo.
	 */
	private int recordChannelMode;
	
	private int decoderSampleRate; // decoder output sample rate, also pushed to AudioParams
	/**
	 * With the decoder rate and channel count these size one 20 ms source chunk in
	 * computeSource20msSize; initDefaultParams sets 1 byte and 2 channels.
	 */
	private int decoderBytesPerSample;
	private int decoderChannels;
	
	private int sourceSampleRate;
	private int sourceChannelCount;
	
	/**
	 * Stream whose system volume adjustVolume changes; the route methods set it to the final play
	 * stream, or to STREAM_BLUETOOTH_SCO for SCO.
	 */
	private int volumeStream;
	private float volume;
	
	// context
	private Context context;
	AudioManager audioManager;
	
	/**
	 * Speakerphone state saved by the constructor on devices that need the speaker on while
	 * ringing; checkCallEstablished restores it.
	 */
	private boolean prevSpeakerOn = false;
	/**
	 * Set by setCaller; together with callSignaled and groupCall it decides whether
	 * shouldDeferSpeakerChange lets a re-route run.
	 */
	private boolean isCaller = false;
	private boolean callSignaled = false;
	/**
	 * Raised the first time the player loops; later setPlayerLooping calls then skip the
	 * establishment steps.
	 */
	private boolean callEstablished = false;
	
	private boolean playTestEnabled = false;
	private boolean recordTestEnabled = false;
	
	/**
	 * Volatile so a write on one thread is seen by reads on others, such as markRecorderForReset
	 * and shouldDeferSpeakerChange.
	 */
	private volatile boolean recorderLooping = false;
	private volatile boolean playerLooping = false;
	
	/**
	 * Reset requests raised by markRecorderForReset and cleared by clearRecordReset or
	 * clearPlayReset; release clears both.
	 */
	private volatile boolean recordResetPending = false;
	private volatile boolean playResetPending = false;
	
	// play test config table
	private int streamConfigIndex = 0;
	
	/**
	 * Five fixed play configurations that nextStreamConfig cycles through; the array size, the
	 * wrap limit in nextStreamConfig and getStreamConfigCount must stay equal.
	 */
	private StreamConfig[] streamConfigs = new StreamConfig[5];
	
	// post delayed tasks
	public Runnable delayedTask = new DelayedRunnable(this);
	
	private YYMediaApi.MediaReadyListener mediaReadyListener = null;
	/**
	 * True until checkServerConfig runs; while true, notifyRecorderStatus replaces a 912 status
	 * instead of passing it on.
	 */
	Boolean recordStartPending = true;
	/**
	 * Set when a 912 status was held back, so checkServerConfig can report it again.
	 */
	boolean restartPending = false;
	
	// headset plug receiver
	int headsetState = -1;
	/**
	 * Microphone extra from the plug broadcast, -1 while unknown; isHeadsetWithMic needs a value
	 * above zero. headsetState above follows the same rule for isHeadsetPlugged.
	 */
	int headsetMic = -1;
	
	private boolean headsetReceiverRegistered = false;
	
	String headsetName = "";
	
	boolean headsetStateChanged = false;
	
	/**
	 * Gets HEADSET_PLUG broadcasts once registerHeadsetReceiver has registered it.
	 */
	private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
	
	/**
	 * Karaoke roles change only while groupCall is true; in the route methods they raise the play
	 * and decoder rates to 44100 Hz.
	 */
	private boolean karaokeHost = false;
	private boolean karaokeAudience = false;
	/**
	 * Starts true; for a karaoke audience on speaker or earphone, muted selects 44100 Hz and
	 * unmuted selects 16000 Hz.
	 */
	private boolean muted = true;
	private boolean groupCall = false;
	
	/**
	 * Stream type used for play when AudioParams reports OpenSL play; applyOpenSlConfig passes it
	 * through setPlayStream's filter.
	 */
	private int openSlPlayMode = 0;
	
	// change speaker parameters
	private volatile int pendingSpeakerChanges = 0;
	/**
	 * True from changeSpeakerType starting a worker until endSpeakerChange; while it is set,
	 * further requests are only counted in pendingSpeakerChanges.
	 */
	private volatile boolean changingSpeaker = false;
	/**
	 * The SCO switch and disconnect paths act only when this is true; changeSpeakerType registers
	 * or drops the SCO receiver to match it.
	 */
	volatile boolean bluetoothManaged = false;
	/**
	 * Together with bluetoothManaged, makes onBluetoothHeadsetChanged re-route when a headset
	 * appears or goes away.
	 */
	volatile boolean defaultToBluetooth = false;
	
	// bluetooth SCO management
	boolean bluetoothAutoConnect = true;
	
	/**
	 * Monitors that ScoStateReceiver notifies on DISCONNECTED and CONNECTED; waitScoDisconnect and
	 * waitScoConnect wait on them for up to 2 s.
	 */
	private Object scoDisconnectLock = new Object();
	private Object scoConnectLock = new Object();
	/**
	 * Marker outside the values 1, 2, 0 and -1 that the receiver stores; it means no SCO receiver
	 * is registered.
	 */
	private final int unregisteredState = -3;
	/**
	 * Written by ScoStateReceiver and read while another thread waits in waitScoConnect or
	 * waitScoDisconnect, hence volatile.
	 */
	volatile int scoState = unregisteredState;
	private boolean scoReceiverRegistered = false;
	ScoStateReceiver scoReceiver = new ScoStateReceiver();
	/**
	 * True only after connectScoAudio's reflected call returned TRUE; it decides whether a
	 * disconnect uses the reflected method or stopBluetoothSco.
	 */
	private boolean scoAudioConnected = false;
	/**
	 * waitForHeadsetProxy waits up to 2 s on headsetProxyLock for these to become non-null;
	 * connectScoAudio and disconnectScoAudio invoke the reflected methods on bluetoothHeadset.
	 */
	BluetoothHeadset bluetoothHeadset = null;
	Method connectAudioMethod = null;
	Method disconnectAudioMethod = null;
	Object headsetProxyLock = new Object();
	/**
	 * Last headset connection state that onBluetoothHeadsetChanged saw, so it reacts only to
	 * changes.
	 */
	private boolean bluetoothHeadsetConnected = false;

	int unusedCounter = 0;
		
	/**
	 * Holds back the first audio mode change until the SetMode slot stops waiting. It polls every
	 * 100 ms, then applies the mode and marks the slot done. state is 0 before start, 1 once a
	 * mode is requested, and 2 when finished or applied directly; setModeSafely reads it to decide
	 * how later calls are handled.
	 */
	private class FirstSetModeThread extends Thread {
		
		public int state = 0;
		private int modeToSet = AudioManager.MODE_NORMAL;
		private boolean finished = false;
		
		@Override
		public void run() {
			// cancel sets finished and interrupts the thread; the swallowed interrupt ends the
			// sleep, and the loop then exits without applying the mode.
			while (!finished) {
				// slot 2 is the SetMode slot
				if (isSlotPending(2)) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				} else {
					if (null != audioManager) {
						int prevMode = audioManager.getMode();
						audioManager.setMode(modeToSet);
						firstSetModeDone = true;
						Logger2.i(TAG, "First setMode: prevMode:" + prevMode + ", currMode:" + audioManager.getMode());
					}
					markSlotDone(2);
					break;
				}
			}
			finished = true;
			state = 2;
		}

		/**
		 * A Thread can be started only once, so the thread is started only from state 0 while slot
		 * 2 waits; if the slot no longer waits, the mode goes through setModeSafely at once.
		 */
		public void requestMode(int mode) {
			if (isSlotPending(2)) {
				if (state == 0) {
					modeToSet = mode;
					state = 1;
					finished = false;
					try {
						start();
					} catch (Exception e) {
						// just in case
					}
				} else {
					Logger2.w(TAG, "FirstSetModeThread is already running or finished");
				}
			} else {
				// slot already done, apply the mode directly
				setModeSafely(mode);
				state = 2;
			}
		}
		
		/**
		 * Waits at most 1 s for run to end; release calls it.
		 */
		public void cancel() {
			if (!finished) {
				finished = true;
				interrupt();
				try {
					join(1000);
				} catch (Exception e) {}
			}
		}

		public int getStatus() {
			return state;
		}
		
	}
	
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	
	/**
	 * initStreamSlots re-sorts streamSlots into start order. sortedSlots keeps the slots at their
	 * fixed index (0 AudioPlay, 1 AudioRecord, 2 SetMode), and both arrays share the same three
	 * objects.
	 */
	private StreamSlot[] streamSlots = new StreamSlot[3];
	private StreamSlot[] sortedSlots = new StreamSlot[3];
	
	private String[] slotNames = {"AudioPlay", "AudioRecord", "SetMode"};
	
	/**
	 * False when moduleStartOrder is zero or negative; no slot is then ever pending, and
	 * markSlotDone does nothing.
	 */
	private boolean slotsEnabled = false;
	
	/**
	 * Set by the first mode change applied through setModeSafely or FirstSetModeThread.
	 */
	private boolean firstSetModeDone = false;
	private FirstSetModeThread firstSetModeThread = new FirstSetModeThread();
	
	private boolean debugEnabled = false;
	
	private boolean debugRecordEnabled = false;
	private boolean debugPlayEnabled = false;
	private String dummyPath = "/sdcard/non_exist.file";
	
	/**
	 * Builds the engine from the current system audio state. The handler and locks are created
	 * first because the route and mode methods use them. The headset receiver is registered before
	 * selectRoute so the plug state it reads is filled in. setModeSafely runs here before
	 * initStreamSlots, so slotsEnabled is still false and any mode is applied at once.
	 */
	public AudioEngine(Context ctx) {

		Logger2.v(TAG, "ADM constructing. 151110");
		context = ctx;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		handler = new Handler(context.getMainLooper());
		modeLock = new Object();
		routeLock = new Object();
		
		// Devices with this quirk are put into MODE_IN_CALL at construction unless they are
		// already in it.
		if (DeviceQuirks.needsInCallModeOnStart()) {
			if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
				Logger2.w(TAG, "Setting mode to MODE_IN_CALL");
				setModeSafely(AudioManager.MODE_IN_CALL);
			} else {
				Logger2.v(TAG, "Current Mode is MODE_IN_CALL");
			}
		} else {
			Logger2.v(TAG, "Current Mode is " + audioManager.getMode());
		}
		
		// Devices flagged by this quirk get the speaker forced on for the ringing phase; the
		// earlier state is kept in prevSpeakerOn until the call is established.
		if (DeviceQuirks.needsSpeakerOnWhenRinging()) {
			prevSpeakerOn = audioManager.isSpeakerphoneOn();
			audioManager.setSpeakerphoneOn(true);
			Logger2.w(TAG, "device " + Build.MODEL + " has to set speaker on when ringing, prev state is " + prevSpeakerOn);
		}
		instance = this;
		this.registerHeadsetReceiver();

		initDefaultParams();
		selectRoute();
		
		initStreamConfigs();
		initStreamSlots();
				
		// Raised last, so changeSpeakerType requests made before this point return early.
		initialized = true;
		Logger2.w(TAG, "Current Mode is " + audioManager.getMode() + ", speaker:" + audioManager.isSpeakerphoneOn());
	}
	
	/**
	 * Undoes the constructor's system changes: it unregisters receivers, returns the mode to
	 * MODE_NORMAL, turns SCO off if it was managed and cancels a waiting first-mode thread. A
	 * second call only logs an error because initialized is then false.
	 */
	public void release() {
		if (!initialized) {
			Logger2.e(TAG, "[AudioDeviceManager] onDestroy has no initiated...");
			return;
		}
		
		Logger2.v(TAG, "ADM destroying 151110 on " + Build.MODEL + "," + Build.VERSION.RELEASE);
		playResetPending = false;
		recordResetPending = false;
		
		unregisterHeadsetReceiver();
		
		Logger2.w(TAG, "Setting Mode to 0");
		instance.setModeSafely(AudioManager.MODE_NORMAL);
		
		if (scoReceiverRegistered) {
			unregisterBluetoothReceiver();
		}
		// SCO is stopped only when this engine managed it; otherwise the system SCO state is left
		// as it was.
		if (bluetoothManaged) {
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
		}
		
		if (null != firstSetModeThread) {
			firstSetModeThread.cancel();
		}
		
		initialized = false;
		callSignaled = false;
		callEstablished = false;
	}

	/**
	 * Returns null, after a warning, if no engine has been constructed yet.
	 */
	public static AudioEngine getInstance() {
		if (instance == null) {
			Logger2.w(TAG, "Warning! AudioDeviceManager has no instance!");
		}
		return instance;
	}
	
	/**
	 * Reports a headset only when a default adapter exists and SCO is usable off call. From API 14
	 * the headset profile must be CONNECTED; below that, any bonded device counts. Any exception
	 * yields false.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public boolean isBluetoothHeadsetConnected() {
		boolean connected = false;;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			
			if ( null != adapter && audioManager.isBluetoothScoAvailableOffCall()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
						connected = true;
					}
				} else {
					if (!BluetoothAdapter.getDefaultAdapter().getBondedDevices().isEmpty()) {
						connected = true;
					}
				}
			}
		} catch (Exception e) {
			Logger2.w(TAG, "detect bluetooth error");
		}
		return connected;
	}
	
	/**
	 * Marks the call as signaled, which lets shouldDeferSpeakerChange pass for a caller. A caller
	 * re-routes right away for the ringing phase; an answerer waits until its player loops.
	 */
	public void setCaller(boolean iscaller) {
		isCaller = iscaller;
		callSignaled = true;
		if (isCaller) {
			Logger2.v(TAG, "As a caller, call changeSpeakerType() while waiting for peer to accept call");
			changeSpeakerType();
		}
	}
	
	/**
	 * Turns the loudspeaker on or off for the call and re-routes play and record to match.
	 */
	public void setSpeakerOn(boolean on) {
		Logger2.v(TAG, "setSpeakerOn " + on);
		audioManager.setSpeakerphoneOn(on);
		changeSpeakerType();
	}
	
	/**
	 * The caller learns here that the peer answered; its route, chosen while ringing, is
	 * re-applied for the talk. The answerer re-routes once its player runs (see
	 * checkCallEstablished).
	 */
	public void setCallAccepted(boolean accepted) {
		Logger2.v(TAG, "setCallAccepted " + accepted);
		// Only the first acceptance before establishment re-routes; calls from an answerer or
		// after establishment do nothing here.
		if (accepted && isCaller && !callEstablished) {
			changeSpeakerType();
		}
	}
	
	/**
	 * A reset is flagged only while the recorder loop runs; clearRecordReset lowers the flag
	 * again.
	 */
	public void markRecorderForReset() {
		if (isRecorderLooping()) {
			Logger2.v(TAG, "Mark recorder for reset");
			recordResetPending = true;
		}
	}
	
	public boolean isRecorderLooping() {
		return recorderLooping;
	}
	
	public void setRecorderLooping(boolean looping) {
		Logger2.v(TAG, "Recorder looping = " + looping);
		// diff holds the previous value, so the AudioRecord slot is marked done only on the first
		// false-to-true change, which releases any slot that waits on it.
		final boolean diff = recorderLooping;
		recorderLooping = looping;
		
		if (!diff && looping) {
			// slot 1 is the AudioRecord slot
			markSlotDone(1);
		}
	}
	
	public void onRecorderChange(boolean isLooping) {
	}
	
	public void onPlayerChange(int seq, boolean isLooping) {
	}
	
	/**
	 * Does its work once per call. The first time the player loops, it marks the AudioPlay slot
	 * done, restores the ringing-time speaker state, and re-routes for an answerer or a karaoke
	 * caller. A plain caller was already re-routed by setCaller and setCallAccepted.
	 */
	private void checkCallEstablished() {
		if (callEstablished) {
			return;
		}
		
		if (playerLooping) {
			// slot 0 is the AudioPlay slot
			markSlotDone(0);
			callEstablished = true;
			
			if (DeviceQuirks.needsSpeakerOnWhenRinging()){
				Logger2.w(TAG, "call established, reset speaker state to " + prevSpeakerOn);
				audioManager.setSpeakerphoneOn(prevSpeakerOn);
			}
			
			if (!isCaller) {
				Logger2.w(TAG, "As an answerer, launch delayed changeSpeakerType() when call accepted");
				changeSpeakerType();
			} else {
				if (karaokeAudience || karaokeHost) {
					Logger2.w(TAG, "Karaoking, launch delayed changeSpeakerType() when call accepted");
					changeSpeakerType();
				}
			}
			
			// CallEstablishedTask runs on the main looper 2 s after establishment.
			handler.postDelayed(new CallEstablishedTask(this), 2000);
		}
	}
	
	public void setPlayerLooping(boolean looping) {
		Logger2.v(TAG, "Player looping = " + looping);
		playerLooping = looping;
		checkCallEstablished();
	}
	
	public boolean isRecordResetPending() {
		return recordResetPending;
	}
	
	public void clearRecordReset() {
		Logger2.v(TAG, "Recorder reset done");
		recordResetPending = false;
	}

	public boolean isPlayResetPending() {
		return playResetPending;
	}
	
	public void clearPlayReset() {
		Logger2.v(TAG, "Player reset done");
		playResetPending = false;
	}
	
	/**
	 * Without extraRecord, the volume stream moves one step with the system volume UI. With it,
	 * the extra volume value from AudioParams gates the step: at 1, lowering only shows the UI; at
	 * 0, a step happens unless raising at the maximum; in every other case nothing changes.
	 * Example: value 0 and current 7 of max 7 with up=true gives no change. Always returns true.
	 */
	public boolean adjustVolume(boolean up, boolean extraRecord) {
		if (extraRecord) {
			AudioParams params = AudioParams.inst();
			int exVol = params.getExtraVol();
			final int currVol = audioManager.getStreamVolume(getVolumeStream());
			final int maxVol = audioManager.getStreamMaxVolume(getVolumeStream());
			
			if (exVol == 1 && !up) {
				audioManager.adjustStreamVolume(getVolumeStream(), AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			} else if (currVol != maxVol || !up){
				if (exVol == 0) {
					audioManager.adjustStreamVolume(getVolumeStream(), up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				}
			}
		} else {
			audioManager.adjustStreamVolume(getVolumeStream(), up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		return true;
	}
	

	/**
	 * Steps MIC to DEFAULT to VOICE_CALL to VOICE_COMMUNICATION and back to MIC; a source outside
	 * this cycle stays as it is.
	 */
	public void cycleRecordSource() {
		if (getRecordSource() == MediaRecorder.AudioSource.MIC) {
			setRecordSource(MediaRecorder.AudioSource.DEFAULT);
		} else if (getRecordSource() == MediaRecorder.AudioSource.DEFAULT) {
			setRecordSource(MediaRecorder.AudioSource.VOICE_CALL);
		} else if (getRecordSource() == MediaRecorder.AudioSource.VOICE_CALL) {
			setRecordSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
		} else if (getRecordSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
			setRecordSource(MediaRecorder.AudioSource.MIC);
		}
	}
	
	public int getStaticFour () {
		return 4;
	}
	
	public boolean isSpeakerStreamMusic() {
		return DeviceQuirks.useMusicStreamForSpeaker();
	}
	
	/**
	 * Entries 0 to 3 are 16 kHz 16-bit voice or music streams in mono or stereo; entry 4 is 8 kHz
	 * mono on the Bluetooth SCO stream.
	 */
	private void initStreamConfigs() {
		streamConfigs[0] = new StreamConfig(
				AudioManager.STREAM_VOICE_CALL,
				AudioFormat.CHANNEL_OUT_MONO,
				16000,
				AudioFormat.ENCODING_PCM_16BIT);
		streamConfigs[1] = new StreamConfig(
				AudioManager.STREAM_VOICE_CALL,
				AudioFormat.CHANNEL_OUT_STEREO,
				16000,
				AudioFormat.ENCODING_PCM_16BIT);
		streamConfigs[2] = new StreamConfig(
				AudioManager.STREAM_MUSIC,
				AudioFormat.CHANNEL_OUT_STEREO,
				16000,
				AudioFormat.ENCODING_PCM_16BIT);
		streamConfigs[3] = new StreamConfig(
				AudioManager.STREAM_MUSIC,
				AudioFormat.CHANNEL_OUT_MONO,
				16000,
				AudioFormat.ENCODING_PCM_16BIT);
		streamConfigs[4] = new StreamConfig(
				AudioManager.STREAM_BLUETOOTH_SCO,
				AudioFormat.CHANNEL_OUT_MONO,
				8000,
				AudioFormat.ENCODING_PCM_16BIT);
	}
	
	/**
	 * Advances before applying, so from index 0 the first call applies entry 1, and entry 0
	 * returns after five calls. The play and volume streams are set together, and stream and rate
	 * still pass the setters' filters.
	 */
	public void nextStreamConfig() {
		streamConfigIndex++;
		if (streamConfigIndex >= 5) {
			streamConfigIndex = 0;
		}
		
		setPlayStream(streamConfigs[streamConfigIndex].stream);
		setVolumeStream(streamConfigs[streamConfigIndex].stream);
		setPlayChannelConfig(streamConfigs[streamConfigIndex].channel);
		setPlaySampleRate(streamConfigs[streamConfigIndex].rate);
		setPlayFormat(streamConfigs[streamConfigIndex].format);
	}
	
	public int getStreamConfigCount() {
		return 5;
	}
	
	/**
	 * Calculate using parameters from the Sdk, get Play buffer size
	 * @return audio track buffer size
	 */
	public int computePlayBufferSize() {
		AudioParams params = AudioParams.inst();
		
		final int buffer20ms = computePlay20msSize();
		// AudioParams index 22 gives the target buffer length as a count of 20 ms chunks.
		final int bufferExpect = params.getParamsFromIndex(22) * buffer20ms;
		
		int playMinSize = AudioTrack.getMinBufferSize(getPlaySampleRate(), getPlayChannelConfig(), getPlayFormat());
		
		Logger2.e(TAG, "playMinSize=" + playMinSize);
		
		// A larger system minimum is rounded up to whole 20 ms chunks, and one more chunk is then
		// added in either case. Example at 16 kHz mono 16-bit: a chunk is 640 bytes and index 22 =
		// 8 gives 5120; a minimum of 6000 becomes 10 × 640 = 6400, plus 640 = 7040, while a
		// minimum of 4000 gives 5120 + 640 = 5760.
		if (playMinSize > bufferExpect) {
			Logger2.d(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + playMinSize);
			// We must multiples of 20ms's buffer
			playMinSize = (playMinSize/buffer20ms + ((playMinSize % buffer20ms == 0) ? 0 : 1))*buffer20ms;
		} else {
			playMinSize = bufferExpect;
		}
		
		playMinSize += computePlay20msSize();
		return playMinSize;
		
	}
	
	/**
	 * Bytes in 20 ms of decoder output; with the initDefaultParams values this is 16000 × 20 × 2 ×
	 * 1 / 1000 = 640.
	 */
	public int computeSource20msSize() {
		return getDecoderSampleRate() * 20 * getDecoderChannels() * getDecoderBytesPerSample() / 1000;
	}
	
	/**
	 * Larger of the decoder and play 20 ms sizes, so one buffer fits either. Example: 640 for the
	 * decoder defaults against 3528 for 44100 Hz stereo 16-bit play returns 3528.
	 */
	public int computeMax20msSize() {
		final int bufferIn = computeSource20msSize();
		final int bufferOut = computePlay20msSize();
		
		Logger2.e(TAG, "source20ms:" + bufferIn + ",play20ms:" + bufferOut);
		
		return (bufferIn > bufferOut) ? bufferIn : bufferOut;
	}
	
	/**
	 * Bytes in 20 ms of play audio; 16000 Hz mono 16-bit gives 16000 × 20 × 2 × 1 / 1000 = 640.
	 */
	public int computePlay20msSize() {
		return getPlaySampleRate() * 20 * getPlayBytesPerSample() * getPlayChannelCount() / 1000;
	}
	
	/**
	 * Decoder and source defaults set before any route exists; selectRoute, which runs right
	 * after, overwrites the decoder rate.
	 */
	private void initDefaultParams() {
		setSourceChannelCount(1);
		setSourceSampleRate(16000);
		setDecoderBytesPerSample(1);
		setDecoderChannels(2);
		setDecoderSampleRate(16000);
	}
	
	private Object modeLock; // ensure play and record share the same audio mode
    /**
     * Fills the play fields for the loudspeaker under modeLock. Karaoke hosts and muted karaoke
     * audiences get 44100 Hz play and decoder rates; everyone else gets 16000 Hz.
     * applyOpenSlConfig runs after the device choices so its OpenSL stream, mono layout and rate
     * take over, and the volume stream is then set to the final play stream.
     */
    public void setSpeakerphoneMode()
    {
        synchronized (modeLock)
        {
            setPlayDevice(0);

            if (isSpeakerStreamMusic())
            {
	            Logger2.w(TAG, "Device " + Build.MODEL + " use STREAM_MUSIC for speakerphone!");
	            setPlayStream(AudioManager.STREAM_MUSIC);
                setVolumeStream(AudioManager.STREAM_MUSIC);
            }
            else
            {
                setPlayStream(AudioManager.STREAM_VOICE_CALL);
                setVolumeStream(AudioManager.STREAM_VOICE_CALL);
            }

            if (isKaraokeHost())
            {
                Logger2.e(TAG, "Warning, as a karaoke host, speakerphone is turned on");
                setPlaySampleRate(44100);
                setDecoderSampleRate(44100);
            }
            else if (isKaraokeAudience())
            {
                if (isMuted())
                {
                    Logger2.i(TAG, "as a karaoke audience, speakerphone is turned on when muted, using 44.1k profile");
                    setPlaySampleRate(44100);
                    setDecoderSampleRate(44100);
                }
                else
                {
                    Logger2.d(TAG, "as a karaoke audience, unmute and ready to speak, using 16k profile");
                    setPlaySampleRate(16000);
                    setDecoderSampleRate(16000);
                }
            }
            else
            {
                setPlaySampleRate(16000);
                setDecoderSampleRate(16000);
            }

            if (DeviceQuirks.useStereoPlay()) {
                Logger2.w(TAG, "Device " + Build.MODEL + " use CHANNEL_STEREO for speakerphone!");
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_STEREO);
            } else {
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            }

	            setPlayFormat(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlConfig();
            setVolumeStream(getPlayStream());
            setVolume(1);
        }
    }
    /**
     * SCO play is 8000 Hz mono unless OpenSL overrides it, while karaoke roles still decode at
     * 44100 Hz and others at 16000 Hz. The volume stream is fixed to STREAM_BLUETOOTH_SCO whatever
     * play stream results.
     */
    public void setBluetoothScoMode()
    {
        synchronized (modeLock)
        {
            Logger2.i(TAG, "Using bluetooth sco profile");
            setPlayDevice(4);
            setPlayStream(AudioManager.STREAM_VOICE_CALL);
            if (isKaraokeHost() || isKaraokeAudience())
            {
                Logger2.e(TAG, "Why are you using a bluetooth sco device to listen to music? Using 8K/16K profile");
            	setDecoderSampleRate(44100);
            }
            else
            {
                setDecoderSampleRate(16000);
            }
            setPlaySampleRate(8000);
            setPlayChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            setPlayFormat(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlConfig();
            setVolumeStream(AudioManager.STREAM_BLUETOOTH_SCO);
            setVolume(1);
        }
    }
    /**
     * Play device 1 on the voice-call stream unless a quirk asks for music; the rate rules match
     * setSpeakerphoneMode, including mute state for an audience.
     */
    public void setEarphoneMode()
    {
        synchronized (modeLock)
        {
            setPlayDevice(1);
            if(DeviceQuirks.useMusicStreamForEarphone()) {
                Logger2.w(TAG, "use stream_music in earphone");
                setPlayStream(AudioManager.STREAM_MUSIC);
            } else {
                setPlayStream(AudioManager.STREAM_VOICE_CALL);
            }
            if (isKaraokeHost())
            {
                Logger2.w(TAG, "Warning, as a karaoke host, headphone also may cause some echo");
                setPlaySampleRate(44100);
                setDecoderSampleRate(44100);
            }
            else if (isKaraokeAudience())
            {
                if (isMuted())
                {
                    Logger2.w(TAG, "Warning, as a karaoke audience, headphone may not work when using stream_music. we still choose stream_voice_call");
                    setPlaySampleRate(44100);
                    setDecoderSampleRate(44100);
                }
                else
                {
                    Logger2.d(TAG, "as an audience, unmuted and ready to talk, switch to 16k profile");

                    setPlaySampleRate(16000);
                    setDecoderSampleRate(16000);
                }
            }
            else
            {
                setPlaySampleRate(16000);
                setDecoderSampleRate(16000);
            }

            if (DeviceQuirks.useStereoPlay()) {
                Logger2.w(TAG, "Device " + Build.MODEL + " use STEREO for inner speaker!");
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_STEREO);
            }
            else {
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            }

            setPlayFormat(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlConfig();
            setVolumeStream(getPlayStream());
            setVolume(1);
        }
    }
    /**
     * Unlike the speaker and earphone modes, any karaoke audience gets 44100 Hz here, whatever the
     * mute state.
     */
    public void setWiredHeadsetMode()
    {
        synchronized (modeLock)
        {
            setPlayDevice(2);
            if(DeviceQuirks.useMusicStreamForEarphone()) {
                setPlayStream(AudioManager.STREAM_MUSIC);
            } else {
                setPlayStream(AudioManager.STREAM_VOICE_CALL);
            }
            if (isKaraokeHost())
            {
                Logger2.v(TAG, "perfect, as a karaoke host, using headset");
                setPlaySampleRate(44100);
                setDecoderSampleRate(44100);
            }
            else if (isKaraokeAudience())
            {
                Logger2.v(TAG, "perfect, as a karaoke audience, using headset");
                setPlaySampleRate(44100);
                setDecoderSampleRate(44100);
            }
            else
            {
                setPlaySampleRate(16000);
                setDecoderSampleRate(16000);
            }

            if (DeviceQuirks.useStereoPlay()) {
                Logger2.w(TAG, "Device " + Build.MODEL + " use STEREO for inner speaker!");
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_STEREO);
            }
            else {
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            }

            setPlayFormat(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlConfig();
            setVolumeStream(getPlayStream());
            setVolume(1);
        }
    }
    /**
     * Same choices as setWiredHeadsetMode but stored as play device 3; switchToEarphoneBlocked
     * uses it for a plugged headset without a microphone.
     */
    public void setEarpieceMode()
    {
        synchronized (modeLock)
        {
            setPlayDevice(3);

            if(DeviceQuirks.useMusicStreamForEarphone()) {
                setPlayStream(AudioManager.STREAM_MUSIC);
            } else {
                setPlayStream(AudioManager.STREAM_VOICE_CALL);
            }
            if (isKaraokeHost())
            {
                Logger2.v(TAG, "perfect, as a karaoke host, using earpiece");
                setPlaySampleRate(44100);
                setDecoderSampleRate(44100);
            }
            else if (isKaraokeAudience())
            {
                Logger2.v(TAG, "perfect, as a karaoke audience, using earpiece");
                setPlaySampleRate(44100);
                setDecoderSampleRate(44100);
            }
            else
            {
                setPlaySampleRate(16000);
                setDecoderSampleRate(16000);
            }

            if (DeviceQuirks.useStereoPlay()) {
                Logger2.w(TAG, "Device " + Build.MODEL + " use STEREO for inner speaker!");
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_STEREO);
            } else {
                setPlayChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            }

            setPlayFormat(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlConfig();
            setVolumeStream(getPlayStream());
            setVolume(1);
        }
    }
    /**
     * When AudioParams reports OpenSL play, forces mono, the stream from openSlPlayMode and the
     * OpenSL rate. Stream and rate go through the filtering setters, so an unsupported value keeps
     * what the route method just set. Does nothing when AudioParams has no instance.
     */
    public void applyOpenSlConfig()
    {
        AudioParams audioParams = AudioParams.inst();
        if (null != audioParams && audioParams.isUsingOpenslPlay())
        {
            setPlayChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            setPlayStream(openSlPlayMode);
            setPlaySampleRate(audioParams.getOpenslPlaySampleRate());
        }
    }
    /**
     * Record routes run under routeLock rather than the play routes' modeLock. Each non-Bluetooth
     * record route asks DeviceQuirks for a mic type and a channel count for its record device, and
     * records 16 kHz 16-bit.
     */
    public void setEarphoneMicRecord()
    {
        synchronized (routeLock)
        {
            setRecordDevice(1);

            updateRecordSource(DeviceQuirks.getMicType(getRecordDevice()));
            setRecordSampleRate(16000);
            setRecordChannels(DeviceQuirks.getRecordChannels(getRecordDevice()));

            setRecordFormat(AudioFormat.ENCODING_PCM_16BIT);
        }
    }
    /**
     * Record device 0, paired with the loudspeaker.
     */
    public void setSpeakerMicRecord()
    {
        synchronized (routeLock)
        {
            setRecordDevice(0);
            updateRecordSource(DeviceQuirks.getMicType(getRecordDevice()));
            setRecordSampleRate(16000);
            setRecordChannels(DeviceQuirks.getRecordChannels(getRecordDevice()));
            setRecordFormat(AudioFormat.ENCODING_PCM_16BIT);
        }
    }
    /**
     * Record device 2, the microphone of a plugged headset.
     */
    public void setWiredMicRecord()
    {
        synchronized (routeLock)
        {
            setRecordDevice(2);
            updateRecordSource(DeviceQuirks.getMicType(getRecordDevice()));
            setRecordSampleRate(16000);
            setRecordChannels(DeviceQuirks.getRecordChannels(getRecordDevice()));
            setRecordFormat(AudioFormat.ENCODING_PCM_16BIT);
        }
    }
    /**
     * Record device 3, chosen for a plugged headset without a microphone.
     */
    public void setWiredEarpieceRecord()
    {
        synchronized (routeLock)
        {
            setRecordDevice(3);
            updateRecordSource(DeviceQuirks.getMicType(getRecordDevice()));
            setRecordSampleRate(16000);
            setRecordChannels(DeviceQuirks.getRecordChannels(getRecordDevice()));
            setRecordFormat(AudioFormat.ENCODING_PCM_16BIT);
        }
    }
    /**
     * Bluetooth recording is fixed to 8 kHz mono. The source is VOICE_COMMUNICATION unless only
     * the voice-call quirk applies, which gives VOICE_CALL.
     */
    public void setBluetoothMicRecord()
    {
        synchronized (routeLock)
        {
            setRecordDevice(4);
            if(DeviceQuirks.useVoiceCommInBluetooth()){
                Logger2.w(TAG, "Device " + Build.MODEL + " uses mic voice_communication in bluetooth");
                setRecordSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            } else if(DeviceQuirks.useVoiceCallInBluetooth()) {
                Logger2.w(TAG, "Device " + Build.MODEL + " uses mic voice_call in bluetooth");
                setRecordSource(MediaRecorder.AudioSource.VOICE_CALL);
            } else {
                setRecordSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            }

            setRecordSampleRate(8000);
            setRecordChannelConfig(AudioFormat.CHANNEL_IN_MONO);
            setRecordFormat(AudioFormat.ENCODING_PCM_16BIT);
        }
    }

	/**
	 * Chooses the first route from the system state in priority order: speakerphone, then an
	 * active SCO link, then a wired headset (reported by AudioManager or by the plug broadcast),
	 * otherwise the earphone. A wired headset still uses setEarphoneMode for play; only recording
	 * follows its microphone.
	 */
	private void selectRoute() {
		if (audioManager.isSpeakerphoneOn()) {
			setSpeakerphoneMode();
			setSpeakerMicRecord();
		} else {
			if (audioManager.isBluetoothScoOn()) {
				setBluetoothScoMode();
				setBluetoothMicRecord();
			} else {
				if (audioManager.isWiredHeadsetOn() || isHeadsetPlugged()) {
					setEarphoneMode();
					if (isHeadsetWithMic()) {
						setWiredMicRecord();
					} else {
						setWiredEarpieceRecord();
					}
				} else {
					setEarphoneMode();
					setEarphoneMicRecord();
				}
			}
		}
	}
	/**
	 * Call mode: MODE_IN_COMMUNICATION when the communication quirk applies on API 11 or later,
	 * MODE_IN_CALL when that quirk applies on older APIs or when the in-call quirk applies,
	 * otherwise MODE_NORMAL. The communication quirk is checked first, so it wins when both quirks
	 * are set.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getCallAudioMode() {
        int ret = AudioManager.MODE_IN_CALL;
        if(DeviceQuirks.useCommunicationMode())
            ret = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_IN_CALL;
        else if(!DeviceQuirks.useInCallMode())
            ret = AudioManager.MODE_NORMAL;
        return ret;
    }

	/**
	 * Guards the record fields, as modeLock guards the play fields.
	 */
	private Object routeLock;


	// device: 0 speakerphone, 1 earphone, 2 wired headset, 3 wired earpiece, 4 bluetooth sco
	public void setPlayDevice(int device) {
		playDevice = device;
	}

	public int getPlayStream() {
		return playStream;
	}

	/**
	 * Unsupported stream types are logged and ignored, keeping the previous stream; an unsupported
	 * openSlPlayMode from applyOpenSlConfig ends up here.
	 */
	public void setPlayStream(int stream) {
		switch (stream) {
		case AudioManager.STREAM_VOICE_CALL:
		case AudioManager.STREAM_MUSIC:
		case AudioManager.STREAM_BLUETOOTH_SCO:
		case AudioManager.STREAM_RING:
			playStream = stream;
			break;
		default:
			Logger2.e(TAG, "setPlayStream(" + stream + ") not supported, setting back to " + playStream);
			break;
		}
		
	}

	public int getPlaySampleRate() {
		return playSampleRate;
	}

	/**
	 * Rates other than 8000, 16000, 44100 and 48000 Hz are logged and ignored.
	 */
	public void setPlaySampleRate(int sampleRate) {
		switch (sampleRate) {
		case 8000:
		case 16000:
		case 44100:
		case 48000:
			playSampleRate = sampleRate;
			break;
		default:
			Logger2.e(TAG, "setPlaySampleRate parameter " + sampleRate + " not supported, setting back to : " + playSampleRate);
			break;
		}
	}

	public int getPlayChannelConfig() {
		return playChannelConfig;
	}

	public void setPlayChannelConfig(int channelConfig) {
		playChannelConfig = channelConfig;
	}
	
	public int getPlayChannelCount() {
		return playChannelConfig == AudioFormat.CHANNEL_OUT_MONO ? 1 : 2;
	}
	
	public int getPlayFormat() {
		return playFormat;
	}
	
	/**
	 * Only 8-bit PCM counts as one byte; 16-bit and every other format count as two.
	 */
	public int getPlayBytesPerSample() {
		if (playFormat == AudioFormat.ENCODING_PCM_8BIT) {
			return 1;
		} else if (playFormat == AudioFormat.ENCODING_PCM_16BIT) {
			return 2;
		}
		return 2;
	}
	
	public void setPlayFormat(int format) {
		playFormat = format;
	}

	public int getRecordDevice() {
		return recordDevice;
	}

	public void setRecordDevice(int device) {
		this.recordDevice = device;
	}

	public int getRecordSource() {
		return recordSource;
	}

	/**
	 * Accepts only MIC, DEFAULT, VOICE_CALL and VOICE_COMMUNICATION; anything else keeps the
	 * previous source.
	 */
	public void setRecordSource(int source) {
		switch (source) {
		case MediaRecorder.AudioSource.MIC:
		case MediaRecorder.AudioSource.DEFAULT:
		case MediaRecorder.AudioSource.VOICE_CALL:
		case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
			recordSource = source;
			break;
		default:
			Logger2.e(TAG, "setRecordSource(" + source + ") not supported, setting back to " + recordSource);
			break;
		}
	}

	public int getRecordSampleRate() {
		return recordSampleRate;
	}

	public void setRecordSampleRate(int sampleRate) {
		switch (sampleRate) {
		case 8000:
		case 16000:
		case 44100:
		case 48000:
			this.recordSampleRate = sampleRate;
			break;
		default:
			Logger2.e(TAG, "setRecordSampleRate parameter " + sampleRate + " not supported, setting back to : " + recordSampleRate);
			break;
		}
	}

	public int getRecordChannelConfig() {
		return recordChannelConfig;
	}
	
	/**
	 * Any config other than CHANNEL_IN_MONO counts as two channels.
	 */
	public int getRecordChannelCount() {
		return recordChannelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
	}

	public void setRecordChannelConfig(int channelConfig) {
		this.recordChannelConfig = channelConfig;
	}

	/**
	 * A positive count from the quirks selects stereo capture; zero or less selects mono with
	 * channel mode 0. checkServerConfig compares both results before and after the call.
	 */
	public void setRecordChannels(int channels) {
		if (channels > 0) {
			this.recordChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
			switch (channels) {
			case 1:
	            recordChannelMode = 1;
            case 2:
            	recordChannelMode = 2;
                break;
            }
            recordChannelMode = 3;
            return;
		} else {
			this.recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
			recordChannelMode = 0;
		}
	}

	public int getRecordFormat() {
		return recordFormat;
	}
	
	/**
	 * Only 8-bit PCM counts as one byte; anything else counts as two.
	 */
	public int getRecordBytesPerSample() {
		return recordFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
	}

	public void setRecordFormat(int format) {
		this.recordFormat = format;
	}

	public int getVolumeStream() {
		return volumeStream;
	}

	public void setVolumeStream(int stream) {
		volumeStream = stream;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}
	
	/**
	 * Builds a log line from the recorder's actual settings; values outside the listed cases print
	 * as Unknown or ??.
	 */
	public static String describeRecord(AudioRecord recorder) {
		String str = "AudioRecord params:";
		switch (recorder.getAudioSource()) {
		case MediaRecorder.AudioSource.MIC:
			str = str + " Source MIC";
			break;
		case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
			str = str + " Source VOICE_COMMUNICATION";
			break;
		case MediaRecorder.AudioSource.VOICE_CALL:
			str = str + " Source VOICE_CALL";
			break;
		case MediaRecorder.AudioSource.DEFAULT:
			str = str + " Source DEFAULT";
			break;
		default:
			str = str + " Source Unknown";
		}
		
		switch (recorder.getChannelConfiguration()) {
		case AudioFormat.CHANNEL_IN_STEREO:
			str = str + ", Stereo";
			break;
		case AudioFormat.CHANNEL_IN_MONO:
			str = str + ", Mono";
			break;
		default:
			str = str + ", Unknown Channel";
			break;
		}

		switch (recorder.getSampleRate()) {
		case 8000:
			str = str + ", 8KHz";
			break;
		case 16000:
			str = str + ", 16KHz";
			break;
		case 44100:
			str = str + ", 44.1KHz";
			break;
		case 48000:
			str = str + ", 48KHz";
			break;
		default:
			str = str + ", ??Hz";
			break;
		}
		
		switch (recorder.getAudioFormat()) {
		case AudioFormat.ENCODING_PCM_16BIT:
			str = str + " 16bit.";
			break;
		case AudioFormat.ENCODING_PCM_8BIT:
			str = str + " 8bit.";
			break;
		default:
			str = str + " ?? bit.";
		}
		
		return str;
	}
	
	/**
	 * Same for an AudioTrack; only the music and voice-call streams are named.
	 */
	public static String describeTrack(AudioTrack track) {
		String str = "AudioTrack params:";
		
		switch (track.getStreamType()) {
		case AudioManager.STREAM_MUSIC:
			str = str + " Stream Music";
			break;
		case AudioManager.STREAM_VOICE_CALL:
			str = str + " Stream Voice";
			break;
		default:
			str = str + " Stream Unknown";
		}
		
		switch (track.getChannelConfiguration()) {
		case AudioFormat.CHANNEL_OUT_MONO:
			str = str + ", Mono";
			break;
		case AudioFormat.CHANNEL_OUT_STEREO:
			str = str + ", Stereo";
			break;
		default:
			str = str + ", Unknown Channel";
			break;
		}

		switch (track.getSampleRate()) {
		case 8000:
			str = str + ", 8KHz";
			break;
		case 16000:
			str = str + ", 16KHz";
			break;
		case 44100:
			str = str + ", 44.1KHz";
			break;
		case 48000:
			str = str + ", 48KHz";
			break;
		default:
			str = str + ", ?? Hz";
			break;
		}
		
		switch (track.getAudioFormat()) {
		case AudioFormat.ENCODING_PCM_16BIT:
			str = str + " 16bit.";
			break;
		case AudioFormat.ENCODING_PCM_8BIT:
			str = str + " 8bit.";
			break;
		default:
			str = str + ", ?? bit.";
		}
		
		return str;
	}
	
	/**
	 * Describes the stored play fields rather than a live track. With OpenSL play and a nonzero
	 * openslPlayConfig, the SDK values are cast to int and followed by literal unit text, so a
	 * buffer time of 4 prints as 40ms.
	 */
	public String getPlayDeviceInfo()
    {
        String str = "Play Device: ";
        AudioParams params = AudioParams.inst();
        if (null != params && params.isUsingOpenslPlay())
        {
            str = str + "OpenSL ";
            if (SdkEnvironment.CONFIG.openslPlayConfig != 0)
            {
                str = str + 
                        "conf: " + (int) SdkEnvironment.CONFIG.openslPlaySampleRate + "kHz," +
                        SdkEnvironment.CONFIG.openslPlayMode + "," +
                        (int) SdkEnvironment.CONFIG.openslPlayBufferTime + "0ms," +
                        (int) SdkEnvironment.CONFIG.openslPlayPeriodTime + "0ms. ";
            }
        }

		switch (playDevice) {
		case 1:
			str = str + "Earphone";
			break;
		case 4:
			str = str + "Bluetooth";
			break;
		case 2:
			str = str + "Wired Headset";
			break;
		case 0:
			str = str + "Speakerphone";
			break;
		case 3:
			str = str + "Wired Earpiece";
			break;
		default:
			str = str + "Unknown Device";
			break;
		}

		switch (playStream) {
		case AudioManager.STREAM_VOICE_CALL:
			str = str + ", Voice";
			break;
		case AudioManager.STREAM_MUSIC:
			str = str + ", Music";
			break;
		default:
			str = str + ", Unknown Stream";
			break;
		}
		
		switch (playChannelConfig) {
		case AudioFormat.CHANNEL_OUT_MONO:
			str = str + ", Mono";
			break;
		case AudioFormat.CHANNEL_OUT_STEREO:
			str = str + ", Stereo";
			break;
		default:
			str = str + ", Unknown Channel";
			break;
		}

		switch (playSampleRate) {
		case 8000:
			str = str + ", 8KHz";
			break;
		case 16000:
			str = str + ", 16KHz";
			break;
		case 44100:
			str = str + ", 44.1KHz";
			break;
		case 48000:
			str = str + ", 48KHz";
			break;
		default:
			str = str + ", ?? Hz";
			break;
		}
		
		switch (playFormat) {
		case AudioFormat.ENCODING_PCM_16BIT:
			str = str + " 16bit.";
			break;
		case AudioFormat.ENCODING_PCM_8BIT:
			str = str + " 8bit.";
			break;
		default:
			str = str + " ?? bit.";
		}
		
		return str;
	}
	
	/**
	 * Same layout for the record fields, using the OpenSL record settings when OpenSL recording is
	 * active.
	 */
	public String getRecordDeviceInfo() {
		String str = "Record Device:";
        AudioParams params = AudioParams.inst();
        if (null != params && params.isUsingOpenslRecord())
        {
            str = str + "OpenSL ";
            if (SdkEnvironment.CONFIG.openslRecordConfig != 0)
            {
                str = str + 
                        "conf: " + (int) SdkEnvironment.CONFIG.openslRecordSampleRate + "kHz," +
                        SdkEnvironment.CONFIG.openslRecordMode + "," +
                        (int) SdkEnvironment.CONFIG.openslRecordBufferTime + "0ms," +
                        (int) SdkEnvironment.CONFIG.openslRecordPeriodTime + "0ms. ";
            }
        }
		
		switch (recordDevice) {
		case 1:
			str = str + "Earphone Mic";
			break;
		case 4:
			str = str + "Bluetooth Mic";
			break;
		case 2:
			str = str + "Wired HeadMic";
			break;
		case 0:
			str = str + "Speaker Mic";
			break;
		case 3:
			str = str + "Wired Earpiece";
			break;
		default:
			str = str + "Unknown Device";
			break;
		}
		
		switch (recordSource) {
		case MediaRecorder.AudioSource.DEFAULT:
			str = str + ", Source Default";
			break;
		case MediaRecorder.AudioSource.MIC:
			str = str + ", Source Mic";
			break;
		case MediaRecorder.AudioSource.VOICE_CALL:
			str = str + ", Source Voice Call";
			break;
		case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
			str = str + ", Source Voice Comm";
			break;
		default:
			str = str + ", Unknown Source";
			break;
		}

		switch (recordChannelConfig) {
		case AudioFormat.CHANNEL_IN_MONO:
			str = str + ", Mono";
			break;
		case AudioFormat.CHANNEL_IN_STEREO:
			str = str + ", Stereo";
			break;
		default:
			str = str + ", Unknown Channel";
			break;
		}
		

		switch (recordSampleRate) {
		case 8000:
			str = str + ", 8KHz";
			break;
		case 16000:
			str = str + ", 16KHz";
			break;
		case 44100:
			str = str + ", 44.1KHz";
			break;
		case 48000:
			str = str + ", 48KHz";
			break;
		default:
			str = str + ", ?? Hz";
			break;
		}
		
		switch (recordFormat) {
		case AudioFormat.ENCODING_PCM_16BIT:
			str = str + " 16bit.";
			break;
		case AudioFormat.ENCODING_PCM_8BIT:
			str = str + " 8bit.";
			break;
		default:
			str = str + " ?? bit.";
		}
		
		return str;
	}

	public int getDecoderSampleRate() {
		return decoderSampleRate;
	}

	/**
	 * Also pushes the rate to AudioParams as the decoder output rate, so each route method that
	 * sets it updates the SDK as well; the push is skipped when AudioParams has no instance.
	 */
	public void setDecoderSampleRate(int decoderSampleRate) {
		this.decoderSampleRate = decoderSampleRate;
		AudioParams params = AudioParams.inst();
		if (null != params) {
			params.setDecoderOutputSampleRate(this.decoderSampleRate);
		}
	}

	public int getDecoderBytesPerSample() {
		return decoderBytesPerSample;
	}

	public void setDecoderBytesPerSample(int decoderBytePerSample) {
		this.decoderBytesPerSample = decoderBytePerSample;
	}

	public int getDecoderChannels() {
		return decoderChannels;
	}

	public void setDecoderChannels(int decoderChannels) {
		this.decoderChannels = decoderChannels;
	}

	public void setSourceSampleRate(int rate) {
		sourceSampleRate = rate;
	}
	
	public void setSourceChannelCount(int count) {
		sourceChannelCount = count;
	}
	/**
	 * Re-applies the call mode from getCallAudioMode; the log gives an all-zero recording as the
	 * reason.
	 */
	public void resetModeOnSilence() {
		int callMode = getCallAudioMode();
		Logger2.w(TAG, "Record all zero, switch mode to default mode:" + callMode);
		setModeSafely(callMode);
	}

	public void setMediaReadyListener(YYMediaApi.MediaReadyListener listener) {
		mediaReadyListener = listener;
	}

	/**
	 * @param reason
	 * status report.
	 */
	public void notifyRecorderStatus(int reason) {
		Logger2.e(TAG, "notifyAudioRecorderStatus state=" + reason);
		
		// While the start is pending, a 912 status is held back: restartPending is set,
		// RecordRestartTask is posted to the main looper 10 s later, and 919 is reported instead.
		// Once checkServerConfig clears the pending flag, 912 passes through unchanged.
		synchronized (recordStartPending) {
			if (recordStartPending) {
				if (reason == 912) {
					restartPending = true;
		            handler.postDelayed(new RecordRestartTask(this), 10 * 1000);
		            reason = 919;
				}
			}
		}
		// The listener, if one is set, gets the possibly replaced status.
		if (mediaReadyListener != null) {
			mediaReadyListener.onConnStatus(reason);
		}
	}

	/**
	 * Ends the pending record start and re-reports a held 912. It then compares the current mode,
	 * record source, record channels, play layout, speaker stream and play buffer setting with
	 * what DeviceQuirks and AudioParams now report. Any difference triggers changeSpeakerType so
	 * the route is rebuilt from the new values.
	 */
	public void checkServerConfig() {
			synchronized (recordStartPending) {
				recordStartPending = false;
				if (restartPending) {
					restartPending = false;
					notifyRecorderStatus(912);
				}
			}
			// A differing mode is applied here only for a signaled caller that is not recording
			// over SCO; in other cases it is only logged.
			if (getCallAudioMode() != audioManager.getMode()) {
				Logger2.w(TAG, "Warning! server gives a different mode config! current mode is " + audioManager.getMode() + " but server requires " + getCallAudioMode());
				
				if (recordDevice == 4) {
					Logger2.i(TAG, "Using bluetooth sco, the mode change will be recorded and performed when sco is off");
				} else {
					if (callSignaled && isCaller) {
						Logger2.w(TAG, "Caller, set Mode to default call mode immediately");
						setModeSafely(getCallAudioMode());
					}
				}
			}
			
			// Config StreamType, play device, record Source, channel, bits, freq(16k+?)
			boolean invalidParams = false;
			int prevRSource = recordSource;
			// For non-Bluetooth recording, the source and channel settings are derived again from
			// the quirks and compared with the old ones; the channel mode counts only when the new
			// layout is stereo.
			if (recordDevice != 4) {
				/** The type of record source has to fit the device you set. */
				updateRecordSource(DeviceQuirks.getMicType(getRecordDevice()));
				if (prevRSource != recordSource) {
					Logger2.w(TAG, "Warning! servier configs a different micType: " + getRecordSource() + ", the old value is: " + prevRSource);
					invalidParams = true;
				}

				final int prevChannels = getRecordChannelCount();
				int prevChannelMode = recordChannelMode;
				setRecordChannels(DeviceQuirks.getRecordChannels(getRecordDevice()));
				/** Channels used by record. */
				if (prevChannels != getRecordChannelCount()) {
					Logger2.w(TAG, "Warning! server configs a different channel setting, origin:" + prevChannels + ", and server requires:" + getRecordChannelCount());
					invalidParams = true;
				}
				if (getRecordChannelCount() > 1) {
					if (prevChannelMode != recordChannelMode) {
						Logger2.w(TAG, "The server configs to switch channel, origin:" + prevChannelMode + ", server requires:" + recordChannelMode);
						invalidParams = true;
					}
				}
			}

			if (playDevice != 4) {
				boolean muteLocal = DeviceQuirks.useStereoPlay();
				boolean muteRemote = playChannelConfig == AudioFormat.CHANNEL_OUT_STEREO;
				// XOR flags a mismatch in either direction: a stereo quirk (true) with a mono play
				// config (false) gives true.
				if (muteLocal ^ muteRemote) {
					Logger2.w(TAG, "Warning! channel config conflict between server and local");
					invalidParams = true;
				}
				
				if (audioManager.isSpeakerphoneOn()) {
					muteLocal = DeviceQuirks.useMusicStreamForSpeaker();
					muteRemote = playStream == AudioManager.STREAM_MUSIC;
					if (muteLocal ^ muteRemote) {
						Logger2.w(TAG, "Warning! stream config conflict between server and local");
						invalidParams = true;
					}
				}
				
				AudioParams params = AudioParams.inst();
				// The play buffer length at AudioParams index 22 is expected to be 8 chunks of 20
				// ms; any other value forces a re-route.
				if (null != params && params.getParamsFromIndex(22) != 8) {
					Logger2.e(TAG, "Warning! play buffer size config conflict between server and local");
					invalidParams = true;
				}
			}
			
			if (invalidParams) {
				Logger2.w(TAG, "Some parameters have been changed by server config, call changeSpeakerType()");
				changeSpeakerType();
			}
	}
	/**
	 * HEADSET_PLUG is a sticky broadcast, so registering returns the current plug state at once.
	 * That state fills headsetState, headsetMic and the AudioParams headset status (2 with mic, 1
	 * without, 0 when nothing is plugged). Returns 0, or -1 if anything throws; a second
	 * registration is skipped.
	 */
	private int registerHeadsetReceiver() {
		int i = 0;
		Logger2.v(TAG, "registerHeadsetPlugReceiver()");
		try {
			AudioParams params = AudioParams.inst();
			if (!headsetReceiverRegistered) {
				IntentFilter headsetFilter = new IntentFilter();
				headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
				Intent headsetIntent = context.registerReceiver(headsetReceiver, headsetFilter);

				headsetReceiverRegistered = true;

				if (headsetIntent != null) {
					headsetState = headsetIntent.getIntExtra("state", 0);
					headsetMic = headsetIntent.getIntExtra("microphone", 0);
					headsetName = headsetIntent.getStringExtra("name");
					if (headsetState == 1) {
						Logger2.w(TAG, "Headset \"" + headsetName + "\" with" + (headsetMic == 1 ? "" : "out") + " mic is already pluged in");
						if (headsetMic == 1) {
							params.setHeadsetStatus(2);
						} else {
							params.setHeadsetStatus(1);
						}
					}
				}
				// Also covers a null intent, where headsetState stays -1 and the status is
				// reported as 0.
				if (headsetState != 1) {
					params.setHeadsetStatus(0);
					Logger2.w(TAG, "No headset detected");
				}
			}
		} catch (Exception e) {
			Logger2.e(TAG, "registerHeadsetPlugReceiver error");
			i = -1;
		}
		return i;
	}
	/**
	 * Reports status -1 to AudioParams even when no receiver is registered; the local headset
	 * fields go back to unknown only when one was registered.
	 */
	private void unregisterHeadsetReceiver() {
		Logger2.v(TAG, "unregisterHeadsetPlugReceiver()");
		AudioParams params = AudioParams.inst();
		if (null != params) {
			params.setHeadsetStatus(-1);
		}
		if (headsetReceiverRegistered) {
			try {
                context.unregisterReceiver(headsetReceiver);
                headsetReceiverRegistered = false;
            } catch (Exception e) {

            }
			headsetState = -1;
			headsetMic = -1;
			headsetName = "";
		}
	}
	
	
	/**
	 * Both -1 (unknown) and 0 count as unplugged.
	 */
	public boolean isHeadsetPlugged() {
		return headsetState > 0;
	}
	
	public boolean isHeadsetWithMic() {
		return headsetMic > 0;
	}

	/**
	 * Maps mic type 1 to MIC, 2 to VOICE_CALL, 3 to VOICE_COMMUNICATION and anything else to
	 * DEFAULT, and returns the previous source.
	 */
	public int updateRecordSource(int micType) {
		int prevSource = recordSource;
		switch (micType) {
		case 1:
			recordSource = MediaRecorder.AudioSource.MIC;
			break;
		case 2:
			recordSource = MediaRecorder.AudioSource.VOICE_CALL;
			break;
		case 3:
			recordSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
			break;
		default:
			recordSource = MediaRecorder.AudioSource.DEFAULT;
			break;
		}
		return prevSource;
	}

	/**
	 * For one device model matched by Build.MODEL, forces MODE_IN_COMMUNICATION before playback
	 * starts. Returns the mode AudioManager reports afterwards, which is still the old mode if
	 * setModeSafely held the change back.
	 */
	public int prepareAudioMode() {
	 	if (Build.MODEL.equals("MI NOTE Pro") && audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
	 		Logger2.w(TAG, "Before AudioTrack/Opensl starts, set mode to 3 for MI NOTE Pro");
	 		setModeSafely(AudioManager.MODE_IN_COMMUNICATION);
	 	}
		return audioManager.getMode();
	}
	
	/**
	 * On devices with the recorder-reset quirk, starting playback flags the recorder for reset;
	 * markRecorderForReset ignores this unless the recorder is looping.
	 */
	public void onAudioStarted() {
		if (DeviceQuirks.needsRecorderResetOnPlay()) {
			Logger2.w(TAG, "AudioTrack/Opensl started, mark recorder for reset if needed");
			markRecorderForReset();
		}
	}
	
	Handler handler;
	
	/**
	 * Only a real change re-routes, and only for karaoke roles, because their sample rates depend
	 * on mute state.
	 */
	public void setMuted(boolean muted) {
		if (this.muted != muted) {
			this.muted  = muted;
			if (isKaraokeHost() || isKaraokeAudience()) {
				changeSpeakerType();
			}
		}
		Logger2.e(TAG, "muteMe: " + muted);
		if (isGroupCall() && muted) {
		}
	}
	public boolean isMuted() {
		return muted;
	}
	/**
	 * Ignored outside a group call or when unchanged, so setGroupCall must come first; each
	 * accepted change re-routes.
	 */
	public void setKaraokeHost(boolean host) {
		Logger2.i(TAG, "setIsKaraokeHost " + host);
		if (groupCall && host != karaokeHost ) {
			karaokeHost = host;
			changeSpeakerType();
		}
	}
	public boolean isKaraokeHost() {
		return karaokeHost;
	}
	/**
	 * Also ignored while this side is host, so the host role takes precedence over the audience
	 * role.
	 */
	public void setKaraokeAudience(boolean audience) {
		Logger2.i(TAG, "setIsKaraokeAudience " + audience);
		if (groupCall && !karaokeHost) {
			if (audience != karaokeAudience) {
				karaokeAudience = audience;
				changeSpeakerType();
			}
		}
	}
	public boolean isKaraokeAudience() {
		return karaokeAudience;
	}
	public void setGroupCall(boolean groupCall) {
		Logger2.i(TAG, "setIsGroupCall " + groupCall);
		this.groupCall = groupCall;
	}
	public boolean isGroupCall() {
		return groupCall;
	}
	
	/**
	 * Stores the OpenSL stream type and re-routes so applyOpenSlConfig picks it up; returns the
	 * stored value, not the stream that setPlayStream finally accepts.
	 */
	public int setOpenSlPlayMode(int mode) {
		openSlPlayMode = mode;
		Logger2.i(TAG, "Using OpenSL play, change speaker type");
		changeSpeakerType();
		return openSlPlayMode;
	}
	
	public int getOpenSlPlayMode() {
		return openSlPlayMode;
	}
	
	public void setDefaultToBluetooth(boolean value) {
		Logger2.i(TAG, "setDefaultToBluetooth:" + value);
		defaultToBluetooth = value;
	}
	
	/**
	 * Registers or unregisters the SCO receiver at once; unregistering also returns scoState to
	 * the unregistered marker.
	 */
	public void enableBluetoothManagement(boolean enabled) {
		Logger2.i(TAG, "enableBluetoothManagement:" + enabled);
		if (enabled) {
			bluetoothManaged = true;
			registerBluetoothReceiver();
		} else {
			bluetoothManaged = false;
			unregisterBluetoothReceiver();
		}
	}
	
	private void beginSpeakerChange() {
		changingSpeaker = true;
	}
	/**
	 * Clears the in-flight flag and, if requests arrived in the meantime, runs one
	 * changeSpeakerType for all of them; three deferred calls lead to one new change.
	 */
	final void endSpeakerChange() {
		changingSpeaker = false;
		if (pendingSpeakerChanges > 0) {
			pendingSpeakerChanges = 0;
			Logger2.v(TAG, "Call pending speaker change");
			changeSpeakerType();
		}
	}
	
	/**
	 * A change waits when neither a call nor a group call is signaled, when this side is an
	 * answerer whose call is not established and whose player is not looping, or when a change is
	 * already running. Example: after setCaller(false) with the player not yet looping this
	 * returns true, while a caller passes as soon as setCaller runs.
	 */
	private boolean shouldDeferSpeakerChange() {
		Logger2.v(TAG, "Pend check: "
				+ "Cs:" + callSignaled
				+ ", G:" + groupCall
				+ ", E:" + callEstablished
				+ ", Cl:" + isCaller
				+ ", P:" + playerLooping
				+ ", N:" + changingSpeaker + "|" + pendingSpeakerChanges
				);
		
		return (!callSignaled && !groupCall)
				|| ((!callEstablished && !isCaller && !playerLooping)
						|| changingSpeaker);
	}

	/**
	 * A deferred request is only counted, and endSpeakerChange replays it later. Otherwise the
	 * in-flight flag is raised before the worker thread starts, so requests made during the switch
	 * are deferred, and the SCO receiver is brought in line with bluetoothManaged first.
	 */
	public void changeSpeakerType() {
		Logger2.v(TAG, "Change speaker type");
		if (!initialized) {
			Logger2.w(TAG, "AudioDeviceManager not initiated.");
			return;
		}
		if (shouldDeferSpeakerChange()) {
			pendingSpeakerChanges++;
			return;
		}
		
		beginSpeakerChange();
		if (bluetoothManaged && !scoReceiverRegistered) {
			Logger2.w(TAG, "Registering bluetooth receiver");
			registerBluetoothReceiver();
		} else if (!bluetoothManaged && scoReceiverRegistered) {
			Logger2.w(TAG, "De-registering bluetooth receiver");
			unregisterBluetoothReceiver();
		}
		new Thread(new ChangeSpeakerTask(this)).start();
	}
	
	/**
	 * Blocks for up to 2 s. Acts only when management is on, the SCO receiver is registered and a
	 * headset is connected. It turns SCO routing off, closes a connected link through the
	 * reflected disconnect if connectScoAudio opened it (otherwise through stopBluetoothSco), and
	 * then waits for the DISCONNECTED broadcast.
	 */
	private void disconnectBluetoothScoBlocked() {
		if (!bluetoothManaged) {
			Logger2.i(TAG, "disconnectBluetoothScoBlocked: Bluetooth Management not enabled");
			return;
		}
		
		Logger2.v(TAG, "isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + ", state=" + getScoState());
		if (scoReceiverRegistered && isBluetoothHeadsetConnected()) {
			if (audioManager.isBluetoothScoOn()) {
				audioManager.setBluetoothScoOn(false);
			}
			
			if (scoState == 1) {
				if (scoAudioConnected) {
					disconnectScoAudio();
				} else {
					audioManager.stopBluetoothSco();
				}
				// wait for it
				if (waitScoDisconnect()) {
					Logger2.v(TAG, "BluetoothSco disconnected");
				} else {
					return;
				}
			}
		}
	}
	
	/**
	 * Runs in this order: close SCO, set the play then the record fields, pick the mode, and only
	 * then turn the system speakerphone on. A plugged headset with a mic keeps recording from its
	 * microphone. MODE_NORMAL is used only when the music-stream quirk applies and the play stream
	 * really is music; otherwise the call mode is used.
	 */
	final void switchToSpeakerphoneBlocked() {
			Logger2.v(TAG, "switching to speakerphone in blocked mode");
			disconnectBluetoothScoBlocked();
			setSpeakerphoneMode();
			
			if (isHeadsetPlugged() && isHeadsetWithMic()) {
				setWiredMicRecord();
			} else {
				setSpeakerMicRecord();
			}

			int callMode = getCallAudioMode();
			if (isSpeakerStreamMusic()) {
				if (getPlayStream() == AudioManager.STREAM_MUSIC) {
					Logger2.v(TAG, "Using music! setting mode to AudioManager.MODE_NORMAL");
					setModeSafely(AudioManager.MODE_NORMAL);
					
				} else {
					Logger2.w(TAG, "Set to use stream music but not switched to that stream. Call setting mode from " + audioManager.getMode() + " to " + callMode);
					setModeSafely(callMode);
					
				}
			} else {
				Logger2.v(TAG, "Switch mode to default Call mode:" + callMode);
				setModeSafely(callMode);
			}
			audioManager.setSpeakerphoneOn(true);
	}
	
	/**
	 * Same mode choice as switchToSpeakerphoneBlocked, without touching the route.
	 */
	final void applyCallMode() {
		int callMode = getCallAudioMode();
		if (isSpeakerStreamMusic()) {
			if (getPlayStream() == AudioManager.STREAM_MUSIC) {
				Logger2.v(TAG, "Using music! setting mode to AudioManager.MODE_NORMAL");
				setModeSafely(AudioManager.MODE_NORMAL);
				
			} else {
				Logger2.w(TAG, "Set to use stream music but not switched to that stream. Call setting mode from " + audioManager.getMode() + " to " + callMode);
				setModeSafely(callMode);
				
			}
		} else {
			Logger2.v(TAG, "Switch mode to default Call mode:" + callMode);
			setModeSafely(callMode);
		}
	}
	
	/**
	 * Play and record follow the plug state: a headset with a mic, a headset without one (earpiece
	 * route), or the built-in earphone. With a Bluetooth headset connected, a device in
	 * MODE_NORMAL is moved to the call mode, or to MODE_IN_CALL when the call mode is itself
	 * normal. Without one, the call mode is applied only if it differs from the current mode.
	 */
	final void switchToEarphoneBlocked() {
			Logger2.v(TAG, "switching to earphone in blocked mode");
			
			disconnectBluetoothScoBlocked();
			
			if (isHeadsetPlugged()) {
				if (isHeadsetWithMic()) {
					setWiredHeadsetMode();
					setWiredMicRecord();
				} else {
					setEarpieceMode();
					setWiredEarpieceRecord();
				}
			} else {
				setEarphoneMicRecord();
				setEarphoneMode();
			}
			
			int callMode = getCallAudioMode();
			int currentMode = audioManager.getMode();
			
			if (isBluetoothHeadsetConnected()) {
				if (currentMode == AudioManager.MODE_NORMAL) {
					Logger2.w(TAG, "Bluetooth headset connected, switch from mode 0 to mode " +
						(callMode == AudioManager.MODE_NORMAL ? AudioManager.MODE_IN_CALL : callMode) + " to enable earphone");
					if (callMode == AudioManager.MODE_NORMAL) {
						setModeSafely(AudioManager.MODE_IN_CALL);
					} else {
						setModeSafely(callMode);
					}
				}
			} else {
				if (currentMode != callMode) {
					Logger2.i(TAG, "Switch to default call mode " + getCallAudioMode());
					setModeSafely(getCallAudioMode());
				}
			}
	}
	
	/**
	 * Can block for several seconds: mode waits of about 0.5 s each, up to 2 s for the SCO
	 * connect, up to 2 s for the headset proxy and a 1 s grace sleep. If startBluetoothSco brings
	 * no CONNECTED broadcast within 2 s, it falls back to the reflected connectAudio on the
	 * headset proxy. Success needs SCO on and scoState 1, after which a drifted mode is set again;
	 * otherwise the route falls back to switchToEarphoneBlocked.
	 */
	final void switchToBluetoothScoBlocked() {
			Logger2.v(TAG, "switching to bluetooth sco");
			if (!bluetoothManaged) {
				Logger2.i(TAG, "switchToBluetoothScoBlocked: Bluetooth Management not enabled");
				return;
			}
			
			setBluetoothScoMode();
			setBluetoothMicRecord();
			
			final int prevMode = prepareBluetoothMode();
			
			if (isBluetoothHeadsetConnected()) {
				audioManager.startBluetoothSco();
				if (!waitScoConnect()) {
					requestBluetoothProxy();
					connectScoAudio();
				}
				
				audioManager.setBluetoothScoOn(true);
			}
			
			if (!audioManager.isBluetoothScoOn()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			
			if (audioManager.isBluetoothScoOn() && scoState == 1) {
				int currentMode = audioManager.getMode();
				if (currentMode != prevMode) {
					Logger2.w(TAG, "mode is not " + prevMode + " in bluetooth sco, trying to re-set");
					setModeSafely(prevMode);
					
					waitForMode(prevMode);
				}
			} else {
				Logger2.w(TAG, "Switch to Bluetooth failed, fall back to inner speaker");
				switchToEarphoneBlocked();
			}
	}
	
	/**
	 * Before Lollipop, tries MODE_IN_CALL and, if that does not take within the wait,
	 * MODE_IN_COMMUNICATION on API 11 or later; from Lollipop on it uses MODE_IN_COMMUNICATION.
	 * Returns the mode last aimed at, which may not be the mode in effect.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int prepareBluetoothMode() {
		int prevMode;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
				Logger2.v(TAG, "setting mode from " + audioManager.getMode() + " to " + AudioManager.MODE_IN_CALL);
				prevMode = AudioManager.MODE_IN_CALL;
				setModeSafely(AudioManager.MODE_IN_CALL);
				if (!waitForMode(prevMode)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						prevMode = AudioManager.MODE_IN_COMMUNICATION;
						Logger2.w(TAG, "setMode failed, try mode " + prevMode + ".");
						setModeSafely(AudioManager.MODE_IN_COMMUNICATION);
						if (!waitForMode(prevMode)) {
							Logger2.e(TAG, "set to mode " + prevMode + " failed too, the bluetooth may not work properly");
						}
					}
				}
			} else {
				prevMode = AudioManager.MODE_IN_CALL;
			}
		} else {
			if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
				Logger2.v(TAG, "setting mode from " + audioManager.getMode() + " to " + AudioManager.MODE_IN_COMMUNICATION);
				prevMode = AudioManager.MODE_IN_COMMUNICATION;
				setModeSafely(AudioManager.MODE_IN_COMMUNICATION);
				waitForMode(prevMode);
			} else {
				prevMode = AudioManager.MODE_IN_COMMUNICATION;
			}
		}
		return prevMode;
	}
	
	/**
	 * Polls every 100 ms and gives up after five sleeps (about 500 ms) or on interrupt; the result
	 * comes from a final check, so a mode reached late still counts.
	 */
	private boolean waitForMode(int mode) {
		int counter = 5;
		while (audioManager.getMode() != mode) {
			if (counter > 0) {
				--counter;
			} else {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return audioManager.getMode() == mode;
	}
	
	/**
	 * Returns at once if already disconnected; otherwise waits at most 2 s for ScoStateReceiver's
	 * notify. The state is checked again afterwards, so a notify sent before the wait began costs
	 * the full 2 s but still succeeds.
	 */
	private boolean waitScoDisconnect() {
		if (scoState != 0) {
			synchronized (scoDisconnectLock) {
				try {
					scoDisconnectLock.wait(2000);
				} catch (InterruptedException e) {
					Logger2.w(TAG, "Wait bluetooth sco disconnect interrupted");
				}
			}
			if (scoState != 0) {
				Logger2.w(TAG, "waiting bluetooth disconnect for 2 second and its still not done.");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same as waitScoDisconnect for the CONNECTED state and scoConnectLock.
	 */
	private boolean waitScoConnect() {
		if (scoState != 1) {
			synchronized (scoConnectLock) {
				try {
					scoConnectLock.wait(2000);
				} catch (InterruptedException e) {
					Logger2.w(TAG, "Wait bluetooth sco connect interrupted");
				}
			}
			if (scoState != 1) {
				Logger2.w(TAG, "Waiting bluetoothsco connect for 2 second and its still not done.");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The internal scoState values 1, 2, 0 and -1 equal the AudioManager SCO constants, so the
	 * same names serve both; -3 is the local unregistered marker.
	 */
	private String scoStateName(int scoState) {
		switch(scoState) {
		case unregisteredState:
			return "Unregistered";
		case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
			return "DISCONNECTED";
		case AudioManager.SCO_AUDIO_STATE_CONNECTED:
			return "CONNECTED";
		case AudioManager.SCO_AUDIO_STATE_CONNECTING:
			return "CONNECTING";
		case AudioManager.SCO_AUDIO_STATE_ERROR:
			return "ERROR";
		default:
			return "Unknown";
		}
	}
	
	final String getScoState() {
		return scoStateName(scoState);
	}
	
	/**
	 * Listens for ACTION_SCO_AUDIO_STATE_UPDATED on API 14 and later, and for the older CHANGED
	 * action below that. The registered flag is raised only when a sticky state intent comes back,
	 * and its state extra (or -1) is returned; scoState itself is left for the receiver to update.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private int registerBluetoothReceiver() {
		int state = -1;
		Logger2.v(TAG, "registerBluetoothReceiver()");

		try {
			if (!scoReceiverRegistered) {
				Intent scoIntent;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					scoIntent = context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
				} else {
					scoIntent = context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
				}
				if (scoIntent != null) {
					scoReceiverRegistered = true;
					state = scoIntent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				}
			} else {
				Logger2.i(TAG, "Bluetoothsco receiver has already been registerd");
			}
		} catch (Exception e) {
			Logger2.e(TAG, "registerBluetoothReceiver error");
		}
		return state;
	}
	
	/**
	 * Resets scoState to the unregistered marker even when nothing was registered.
	 */
	private void unregisterBluetoothReceiver() {
		if (scoReceiverRegistered) {
			context.unregisterReceiver(scoReceiver);
			scoReceiverRegistered = false;
		}
		scoState = unregisteredState;
	}
	
	/**
	 * False at once without a connected headset; true at once if a proxy is already held.
	 * Otherwise it waits up to 2 s on headsetProxyLock and then needs the proxy and both reflected
	 * methods.
	 */
	private boolean waitForHeadsetProxy() {
		if (!isBluetoothHeadsetConnected()) {
			Logger2.i(TAG, "Bluetooth headset not connected, should not wait for its proxy");
			return false;
		}
		if (null != bluetoothHeadset) {
			return true;
		}
		synchronized (headsetProxyLock) {
			try {			
				headsetProxyLock.wait(2000);
			} catch (InterruptedException e) {
			}
		}
		if (bluetoothHeadset != null && null != connectAudioMethod && null != disconnectAudioMethod) {
			return true;
		} else {
			Logger2.w(TAG, "BluetoothHeadset proxy not received, or connectAudio/disconnectAudio not reflected");
			return false;
		}
	}
	
	/**
	 * Asks the default adapter for the headset profile proxy, with a ProfileListener, and then
	 * waits for it; returns false below API 11 or when the request is refused.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean requestBluetoothProxy() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Logger2.i(TAG, "BluetoothHeadset proxy requires api level greater that 11");
			return false;
		}
		if (BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new ProfileListener(this), BluetoothProfile.HEADSET)) {
			return waitForHeadsetProxy();
		}
		return false;
	}
	
	/**
	 * Invokes the reflected connect method on the proxy. It succeeds only when the call returns
	 * Boolean.TRUE, and only then records that SCO audio was opened this way.
	 */
	private boolean connectScoAudio() {
		boolean succeeded = false;

		Object result = null;
		if (null != connectAudioMethod) {
			try {
				result = connectAudioMethod.invoke(bluetoothHeadset, null);
			} catch (Exception e) {
				Logger2.e(TAG, "call reflected method connectAudio failed:" + e);
			}
			succeeded = Boolean.TRUE.equals(result);
			if (succeeded) {
				scoAudioConnected = true;
			}
			Logger2.w(TAG, "Bluetooth connect audio by reflecting " + succeeded);
		} else {
			Logger2.w(TAG, "connectAudio not reflected");
		}
		return succeeded;
	}
	
	/**
	 * Runs only for a link opened by connectScoAudio; the flag is cleared whether or not the
	 * reflected call reports success.
	 */
	private boolean disconnectScoAudio() {
		boolean succeeded = false;
		
		Object result = null;
		if (scoAudioConnected && null != disconnectAudioMethod) {
			try {
				result = disconnectAudioMethod.invoke(bluetoothHeadset, null);
			} catch (Exception e) {
				Logger2.e(TAG, "call reflected method disconnectAudio failed:" + e);
			}
			
			scoAudioConnected = false;
			succeeded = Boolean.TRUE.equals(result);
			Logger2.w(TAG, "Bluetooth disconnect audio by reflecting " + succeeded);
		} else {
			Logger2.w(TAG, "disconnectAudio not reflected");
		}
		return succeeded;
	}
	
	/**
	 * Reacts to changes in the headset connection. On connect, a managed default-to-Bluetooth
	 * setup re-routes if no deferral applies, and the connected flag is raised in either case. On
	 * removal, the flag is cleared only when no deferral applies, so a removal seen during a
	 * deferral is handled on a later call.
	 */
	public void onBluetoothHeadsetChanged() {
		if (isBluetoothHeadsetConnected()) {
			if (!bluetoothHeadsetConnected) {
				Logger2.i(TAG, "Bluetooth Headset has connected, toggle it on if needed");
				if (bluetoothManaged && defaultToBluetooth) {
					if (!shouldDeferSpeakerChange()) {
						changeSpeakerType();
						
					}
				}
				bluetoothHeadsetConnected = true;
			}
		}
		if (!isBluetoothHeadsetConnected()) {
			if (bluetoothHeadsetConnected) {
				if (!shouldDeferSpeakerChange()) {
					Logger2.i(TAG, "Bluetooth Headset has been removed, toggle it off if needed");
					if (bluetoothManaged && defaultToBluetooth && !shouldDeferSpeakerChange()) {
						changeSpeakerType();
						
					}
					bluetoothHeadsetConnected = false;
				}
			}
		}
	}
	

	/**
	 * Copies SCO broadcasts into scoState. CONNECTED (1) and DISCONNECTED (0) also wake threads in
	 * waitScoConnect or waitScoDisconnect; CONNECTING (2) is recognized only on API 14 and later;
	 * anything else stores -1.
	 */
	private class ScoStateReceiver extends BroadcastReceiver {
		
		@Override
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void onReceive(Context context, Intent intent) {
			
			int scostate = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
			Logger2.v(TAG, "BluetoothSco broadcast received, state = " + scoStateName(scostate));
			if (scostate == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
				scoState = 1;
				synchronized (scoConnectLock) {
					scoConnectLock.notifyAll();
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && scostate == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
				scoState = 2;
			} else if (scostate == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
				scoState = 0;
				synchronized (scoDisconnectLock) {
					scoDisconnectLock.notifyAll();
				}
			} else {
				scoState = -1;
			}
		}
	}
	
	
	/**
	 * One play configuration: stream type, output channel mask, sample rate in Hz and PCM
	 * encoding.
	 */
	class StreamConfig {
		
		public int stream;
		
		public int channel;
		
		public int rate;
		
		public int format;
		
		public StreamConfig(int stream, int channel, int rate, int format) {
			this.stream = stream;
			this.channel = channel;
			this.rate = rate;
			this.format = format;
		}
	}
	
	/**
	 * One start slot. index is the fixed slot id (0 AudioPlay, 1 AudioRecord, 2 SetMode). order
	 * first holds the slot's digit from moduleStartOrder and, after sorting, the slot's position.
	 * markSlotDone sets done.
	 */
	class StreamSlot {
		
		public StreamSlot(int slotIndex, int order) {
			index = slotIndex;
			this.order = order;
			done = false;
		}
		public int index;
		
		public int order;
		
		public boolean done;
		
	}

	/**
	 * Each decimal digit of moduleStartOrder gives one slot's order: the units digit for
	 * AudioPlay, tens for AudioRecord, hundreds for SetMode, so 213 gives AudioPlay 3, AudioRecord
	 * 1 and SetMode 2. streamSlots is then sorted with VipTrialCallback, and each slot's order is
	 * overwritten with its position. sortedSlots still holds the same objects by fixed index, so
	 * isSlotPending can find a slot's position from its id.
	 */
	public void initStreamSlots() {
		int mrpValue = SdkEnvironment.CONFIG.moduleStartOrder;
		if (mrpValue <= 0) {
			slotsEnabled = false;
			return;
		} else {
			slotsEnabled = true;
		}
		
		int div = 1;
		for (int i = 0; i < 3; i++) {
			streamSlots[i] = new StreamSlot(i, (mrpValue / div) % 10);
			sortedSlots[i] = streamSlots[i];
			div *= 10;
		}
		
		// sort streamSlots
		Arrays.sort(streamSlots, new VipTrialCallback(this));
		
		// mark order
		String info = "Start order: MRP=" + mrpValue + "; ";
		for (int i = 0; i < 3; i++) {
			streamSlots[i].order = i;
			info += "[" + i + "]-" + slotNames[streamSlots[i].index] + ", ";
		}
		Logger2.i(TAG, info);

	}
	
	/**
	 * A slot waits while the slot placed just before it in start order is not done; the first slot
	 * never waits, and only the immediate predecessor is checked. Example: if streamSlots ends up
	 * as AudioRecord, AudioPlay, SetMode, then SetMode waits only for AudioPlay.
	 */
	public boolean isSlotPending(int slotIndex) {
		if (!slotsEnabled) {
			return false;
		}
		
		final int order = sortedSlots[slotIndex].order;
		return 0 != order && !streamSlots[order - 1].done;
	}
	
	public void markSlotDone(int slotIndex) {
		if (!slotsEnabled) {
			return;
		}
		
		// changed holds the previous done flag, so repeat marks change nothing, and only the first
		// mark of a slot logs the state of all three in start order.
		boolean changed = sortedSlots[slotIndex].done;
		sortedSlots[slotIndex].done = true;
		
		if (!changed) {
			String info = "Start order: ";
			for (int i = 0; i < 3; i++) {
				final int si = streamSlots[i].index;
				info += slotNames[si] + (sortedSlots[si].done ? "[finished]" : "[pending]") + ",";
			}
			Logger2.i(TAG, info);
		}
	}
	
		/**
		 * Applies a mode at once when the SetMode slot is not waiting and no first-mode thread is
		 * running; the first such call marks the SetMode slot done. While the slot waits, the
		 * first request starts FirstSetModeThread with that mode. Requests made while that thread
		 * runs are only logged, so the thread applies the mode it was started with.
		 */
		private void setModeSafely(int mode) {
		// slot 2 is the SetMode slot; while it waits for earlier slots the first mode change goes through FirstSetModeThread
		if (!isSlotPending(2) && (firstSetModeThread.getStatus() != 1)) {
			if (null != audioManager) {
				int prevMode = audioManager.getMode();
				audioManager.setMode(mode);
				if (!firstSetModeDone) {
					firstSetModeDone = true;
					Logger2.i(TAG, "First setMode: prevMode:" + prevMode + ", currMode:" + audioManager.getMode());
					markSlotDone(2);
				} else {
					Logger2.i(TAG, "setMode: prevMode:" + prevMode + ", currMode:" + audioManager.getMode());
				}
			}
		} else if (firstSetModeThread.getStatus() == 0) {
			Logger2.i(TAG, "First set mode thread started");
			firstSetModeThread.requestMode(mode);
		} else {
            Logger2.i(TAG, "set mode pended");
        }
		
	}
	
	/**
	 * True selects the mode from getCallAudioMode and false selects MODE_NORMAL; either goes
	 * through setModeSafely, so it can be held back by the start slots.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void switchToCallMode(boolean isCallMode) {
		Logger2.i(TAG, "switch to call mode " + isCallMode);
		setModeSafely(isCallMode ? getCallAudioMode() : AudioManager.MODE_NORMAL);
	}

	public boolean isDebugRecordEnabled() {
		return debugRecordEnabled;
	}

	public boolean isDebugPlayEnabled() {
		return debugPlayEnabled;
	}
	
	public String getDummyPath() {
		return dummyPath;
	}
}
