package sg.bigo.drarimex.sdk.module.group.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.sdk.call.MediaSdkManager;

/**
 * Media session for group calls; stateFlag and mediaFlag are both cleared when the call ends.
 */
public class GroupCallMediaManager extends MediaSdkManager {

	private AtomicBoolean stateFlag = new AtomicBoolean(false);
	private AtomicBoolean mediaFlag = new AtomicBoolean(false);
	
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
}
