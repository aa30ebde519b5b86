/*
 * Turns a speaker mode number into GroupCallManager settings for recorder mute, speaker and seat
 * index, then logs the speakerphone state.
 */
package sg.bigo.xhalo.iheima.chatroom.y;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ChatRoomSpeakerModel {
	/**
	 * mode 0 - speakerphoneOn=true, rectorder is not muted. mode 1 -
	 * speakerphoneOn=false, recorder is not muted mode 2 - recorder is muted
	 */
	public void setSpeakerMode(int mode) {
		// Modes 0 and 1 unmute the recorder and turn the speaker on or off. Mode 2 mutes the
		// recorder and leaves the speaker as it was. Each of the three sets the seat index to the
		// mode; any other value changes nothing but is still logged.
		switch (mode) {
		case 0:
			GroupCallManager.getInstance(AppContext.getContext()).setRecorderMuted(false);
			GroupCallManager.getInstance(AppContext.getContext()).setSpeakerEnabled(true);
			GroupCallManager.getInstance(AppContext.getContext()).setSeatIndex(0);
			break;
		case 1:
			GroupCallManager.getInstance(AppContext.getContext()).setRecorderMuted(false);
			GroupCallManager.getInstance(AppContext.getContext()).setSpeakerEnabled(false);
			GroupCallManager.getInstance(AppContext.getContext()).setSeatIndex(1);

			break;
		case 2:
			GroupCallManager.getInstance(AppContext.getContext()).setRecorderMuted(true);
			GroupCallManager.getInstance(AppContext.getContext()).setSeatIndex(2);

			break;
		}
		logSpeakerStatus();
	}

	public void logSpeakerStatus() {
		// An exception while reading the speakerphone state is only printed, so logging cannot
		// break a mode change.
		try {
			LevelLogUtil.debug(
					"ChatRoomSoundModel",
					"updateSpeakerStatus isExSpeaker("
							+ GroupCallManager.getInstance(AppContext.getContext()).isSpeakerphoneOn2() + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
