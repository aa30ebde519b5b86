package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Phone state broadcasts for the player screen: a ringing or answered phone pauses the music,
 * and it resumes when the phone goes idle, as with the call state listener.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final MusicPlayActivity activity;

    PhoneStateReceiver(MusicPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Each broadcast gets a fresh CallStateCallback. The incoming number extra is null when the
     * broadcast does not carry it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A phone broadcast with no state extra is ignored. Only the call state extra drives the
        // music.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            return;
        }
        // Any state other than idle or ringing maps to off-hook. It is then passed on as ringing
        // below.
        int callState;
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            callState = TelephonyManager.CALL_STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callState = TelephonyManager.CALL_STATE_RINGING;
        } else {
            callState = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        // Off-hook is handled as ringing: the music pauses for the call.
        new CallStateCallback(activity).onCallStateChanged(
                callState == TelephonyManager.CALL_STATE_OFFHOOK ? TelephonyManager.CALL_STATE_RINGING : callState,
                intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
    }
}
