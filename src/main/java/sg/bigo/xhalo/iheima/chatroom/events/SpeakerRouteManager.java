/*
 * Keeps the chat room's audio route in one static stream mode, passes each change to
 * ChatRoomSpeakerModel and to listeners, and follows headset plug broadcasts. While a headset is
 * plugged in, earpieceConnected blocks applyStreamMode. switchToEarpiece applies the earpiece mode
 * without overwriting the saved mode, so unplugging restores the earlier choice. The receiver is
 * registered in onResume and removed in onPause.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomEventListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomStateListener;
import sg.bigo.xhalo.iheima.chatroom.y.ChatRoomSpeakerModel;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class SpeakerRouteManager extends
		ChatRoomListenerHub<RoomEventListener> {
	static final String TAG = SpeakerRouteManager.class.getSimpleName();
	/**
	 * Static, so all instances share it and it outlives any one of them; reset puts it back to
	 * MODE_NORMAL.
	 */
	private static int streamMode = AudioManager.MODE_NORMAL;

	private ChatRoomSpeakerModel speakerModel;
	private HeadsetPlugReceiver headsetReceiver;
	private AudioManager audioManager;

	/**
	 * True between a plug broadcast with state 1 and one with state 0.
	 */
	private boolean earpieceConnected = false;

	public SpeakerRouteManager(Context context) {
		// The passed context is used only for the volume stream; the audio service and the
		// receivers use the application context.
		this.context = AppContext.getContext();
		if (audioManager == null) {
			audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		this.speakerModel = new ChatRoomSpeakerModel();
		// If a Bluetooth or wired headset is already on, start in MODE_RINGTONE (1), otherwise in
		// MODE_NORMAL (0).
		if (audioManager.isBluetoothA2dpOn()
				|| audioManager.isBluetoothScoOn()
				|| audioManager.isWiredHeadsetOn()) {
			setStreamMode(AudioManager.MODE_RINGTONE);
		} else {
			setStreamMode(AudioManager.MODE_NORMAL);
		}

		// The cast throws ClassCastException unless the given context is an Activity.
		Activity activity = (Activity) context;
		activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); 
	}
	@Override
	public void refresh() {
		super.refresh();
		applyStreamMode();
	}

	@Override
	public void reset() {
		super.reset();
		earpieceConnected = false;
		// Writes the static mode directly instead of calling setStreamMode, so the speaker model
		// and listeners are not told.
		streamMode = AudioManager.MODE_NORMAL;
	}
	public int getStreamMode() {
		return streamMode;
	}
	/**
	 * Applies the mode to the speaker model, notifies listeners, then calls onAudioModeChanged on
	 * each RoomStateListener. Looping over a copy lets a listener unregister during the call.
	 */
	public synchronized void setStreamMode(int mode) {
		streamMode = mode;
		speakerModel.setSpeakerMode(streamMode);
		notifyListeners();
		for (RoomBaseListener listener : new java.util.ArrayList<RoomBaseListener>(listeners)) {
			if (listener instanceof RoomStateListener) {
				((RoomStateListener) listener).onAudioModeChanged();
			}
		}
	}

	/**
	 * The audio route the speaker button shows: the saved stream mode, 0 (MODE_NORMAL) and 2 for
	 * the speaker, 1 (MODE_RINGTONE) for the earpiece.
	 */
	public int getAudioRoute() {
		return getStreamMode();
	}

	/** Picks the audio route the user chose on the speaker button; see getAudioRoute. */
	public void setAudioRoute(int route) {
		setStreamMode(route);
	}
	public synchronized void switchToEarpiece() {
		int oldmode = streamMode;
		// setStreamMode switches the model and listeners to 1, then the old value is written back.
		// For example, with a saved 0 the model gets 1, but streamMode stays 0.
		setStreamMode(AudioManager.MODE_RINGTONE);
		streamMode = oldmode;
	}
	public synchronized void restoreStreamMode() {
		applyStreamMode();
	}

	public synchronized void applyStreamMode() {

		// Re-applies the saved mode only while no headset is plugged in, so refresh and
		// restoreStreamMode leave the earpiece route alone.
		if (!earpieceConnected) {
			setStreamMode(streamMode);
		}
	}

	public void onPause() {
		unregisterHeadsetReceiver();
	}

	public void onResume() {
		registerHeadsetReceiver();
	}

	public void registerHeadsetReceiver() {
		// The null check stops a second registration when onResume runs twice without onPause.
		if (headsetReceiver == null) {
			headsetReceiver = new HeadsetPlugReceiver();
			IntentFilter headsetplugFilter = new IntentFilter(
					Intent.ACTION_HEADSET_PLUG);
			context.registerReceiver(headsetReceiver, headsetplugFilter);
		}
	}

	public void unregisterHeadsetReceiver() {
		if (headsetReceiver != null) {
			context.unregisterReceiver(headsetReceiver);
			// Clearing the field lets a later onResume register again.
			headsetReceiver = null;
		}
	}

	/**
	 * the reocever for speaker and headset *
	 */
	private class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only state 0 (unplugged) and state 1 (plugged) act. Other values and intents
				// without the extra are ignored, and any exception is only logged.
				if (intent.hasExtra("state")) {
					int intValue = intent.getIntExtra("state", 0);

					if (intValue == 0) {
						LevelLogUtil.debug(TAG,
								"earpiece disconnected , trunon speaker ");

						earpieceConnected = false;
						applyStreamMode();
					} else if (intValue == 1) {
						LevelLogUtil.debug(TAG,
								"earpiece connected , turnoff speaker "
										);

						// The flag is set before switchToEarpiece, so applyStreamMode stays
						// blocked until the unplug broadcast clears it.
						earpieceConnected = true;
						switchToEarpiece();
					}
				}

			} catch (Exception e2) {
				LevelLogUtil.debug(TAG,
						"deal with EarPieceReceiver onreceiver error");
			}

		}

	}
}
