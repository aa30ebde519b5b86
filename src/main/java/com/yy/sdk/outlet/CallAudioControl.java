package com.yy.sdk.outlet;

/**
 * The audio controls of a call's media session, as the call screens use them: speaker, the
 * recorder (the mic) and the player.
 */
public interface CallAudioControl {

	/** Applies the audio routing of the call mode and headset; the engine's answer. */
	int applyAudioOption(boolean isCallMode, boolean isUseHeadset);

	boolean isRecorderMuted();

	/**
	 * Speaker and mute have separate on and off calls, so callers state the wanted state rather
	 * than toggling.
	 */
	void enableSpeaker();

	void disableSpeaker();

	void muteRecorder();

	void mutePlayer();

	void unmuteRecorder();

	void unmutePlayer();
}
