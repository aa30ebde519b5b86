package sg.bigo.drarimex.sdk.module.group.call;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.SoundNames;
import sg.bigo.drarimex.sdk.call.MediaSdkManager;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.sdk.call.data.CallType;

/**
 * Media session for group calls; stateFlag and mediaFlag are both cleared when the call ends.
 */
public class GroupCallMediaManager extends MediaSdkManager {

	/** Set once the first voice of the call arrived, cleared when the voice is lost. */
	private AtomicBoolean stateFlag = new AtomicBoolean(false);
	private AtomicBoolean mediaFlag = new AtomicBoolean(false);
	private boolean karaokePaused = false;
	private boolean micMuted = false;
	
	public GroupCallMediaManager(Context context, Handler handler,
	        StatusListener statusListener) {
	    super(context, handler, statusListener);
    }
	
	/**
	 * Only reads mediaFlag, which setSpeakerOn sets and endCall clears.
	 */
	public boolean resetState() { 
		return mediaFlag.get();
	}
	
	public void setSpeakerOn(boolean on) {
		mediaFlag.set(on);
	}
	
	@Override
	protected void onMediaCreated(YYMediaApi mediaApi) {
		super.onMediaCreated(mediaApi);
		mediaApi.setPlayerMaxCount(10);
		mediaApi.setIsGroupCall(true);
		mediaApi.enableAudioAux(true);
		mediaApi.setVadConfig(400, 800);
		mediaApi.setLocalVadConfig(400, 800);
		mediaApi.setSomeLevel(1);
	}
	
	@Override
	public void endCall() {
		super.endCall();
		stateFlag.set(false);
		mediaFlag.set(false);
	}
	
	/**
	 * Only checks for a wired headset; nothing is set up here.
	 */
	public boolean initMedia() {
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isWiredHeadsetOn();
	}
	
	/**
	 * True when audio goes over Bluetooth, either A2DP or SCO; nothing is set up here.
	 */
	public boolean initVideo() {
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
	}

	public YYMediaApi getMediaSdk() {
		return getMedia();
	}

	/** True once the media service is bound and its engine ready. */
	public boolean isBound() {
		return getMedia() != null && getMedia().isReady();
	}

	public void prepare(boolean isCaller, CallType callType) {
		startCall(isCaller, callType);
	}

	public void bindMedia(int groupNo, CallType callType) {
		bindMediaServer(groupNo, callType);
	}

	public boolean startMSSDK(int sid, PYYMediaServerInfo info, CallType callType, boolean isVoipCall,
			boolean isTouch) {
		return startMediaServer(sid, info, callType, isVoipCall, isTouch);
	}

	public void updateMediaServer(int sid, PYYMediaServerInfo info) {
		onMediaServerUpdated(sid, info);
	}

	/** Releases the media of the call; every end or failure path comes through here. */
	public void resetMedia() {
		endCall();
	}

	/** Leaves the media channel; the engine keeps running, so a room switch can rejoin it. */
	public void releaseSession() {
		if (getMedia() != null && getMedia().isReady()) {
			getMedia().leaveChannel();
		}
	}

	/** Plays the room switch tone before the old room's channel is left. */
	public void prepareSwitch() {
		playRingTone(SoundNames.resolveSoundName("room_switch.wav"), RingToneType.SWITCH_ROOM, null, false);
	}

	public void playConnectedTone() {
		playRingTone(SoundNames.resolveSoundName("joining_raw.wav"), RingToneType.JOIN, null, false);
	}

	public void setSpeakerChangeListener(YYMediaApi.SpeakerChangeListener listener) {
		if (getMedia() != null) {
			getMedia().setSpeakerChangeListener(listener);
		}
	}

	public void setProgressListener(YYMediaApi.ProgressListener listener) {
		if (getMedia() != null) {
			getMedia().setProgressListener(listener);
		}
	}

	/** The room owner is always on a mic seat. */
	public void enableOwnerMode() {
		setMicSeatStatus(true);
	}

	/** Every member of a random room speaks, so this user takes a mic seat. */
	public void enableRandomRoomMode() {
		setMicSeatStatus(true);
	}

	public void setOnMic(boolean onMic) {
		setMicSeatStatus(onMic);
	}

	public void setupAudio() {
		configAudioParam();
	}

	public void startAudio() {
		startVoiceMedia(false);
	}

	public void setSpeakerMode(boolean on) {
		setSpeakerOn(on);
		if (getMedia() != null && getMedia().isReady()) {
			getMedia().setSpeakerOn(on);
		}
	}

	public void setVoiceConnected(boolean connected) {
		stateFlag.set(connected);
	}

	public boolean isVoiceConnected() {
		return stateFlag.get();
	}

	/** The first voice of the call marks the media as started. */
	public void onFirstVoice() {
		markMediaStarted();
	}

	public void setSingMode(boolean enabled) {
		setKaraokeMode(enabled);
	}

	public boolean isKaraokeOn() {
		return isKaraokeMode();
	}

	public boolean isKaraokePaused() {
		return karaokePaused;
	}

	public void setMusicPath(String path) {
		karaokePaused = false;
		playFile(path);
	}

	public void pauseMusic() {
		karaokePaused = true;
		pauseAudio();
	}

	public void startMusic() {
		karaokePaused = false;
		resumeAudio();
	}

	public void stopMusic() {
		karaokePaused = false;
		stopVoice();
	}

	public boolean isMusicPlaying() {
		return isKaraokeMode() && !karaokePaused;
	}

	public long getMusicPosition() {
		return getPlaybackPosition();
	}

	public long getMusicDuration() {
		return getPlaybackDuration();
	}

	public int getMusicVolume() {
		return getKaraokeVolume();
	}

	public void setMusicVolume(int volume) {
		setKaraokeVolume(volume);
	}

	/** The mode of the music is the level of the mic mixed into it. */
	public void setMusicMode(int mode) {
		setMicVolume(mode);
	}

	public int getMusicMode() {
		return getMicVolume();
	}

	public void setMusicMute(boolean mute) {
		setKaraokeEnabled(!mute);
	}

	public void showNotification(int id, Notification notification) {
		updateNotification(id, notification);
	}

	/** Takes the media service out of the foreground, which removes its notification. */
	public void hideNotification() {
		resetMediaEngine();
	}

	@Override
	public void muteMic() {
		super.muteMic();
		micMuted = true;
	}

	@Override
	public void unmuteMic() {
		super.unmuteMic();
		micMuted = false;
	}

	public boolean isMuted() {
		return micMuted;
	}
}
