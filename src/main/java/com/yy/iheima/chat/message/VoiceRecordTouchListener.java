/*
 * Drives press-to-talk recording on the voice button. A press starts the recorder when the
 * fragment allows it. Dragging up past moveThreshold marks the recording for cancel, and dragging
 * back clears that mark. Lifting or a cancelled gesture finishes the recording with that cancel
 * flag and stops the recorder. While isVoiceInputMode is true, a press only shows a tip toast and
 * nothing is recorded.
 */
package com.yy.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.yymeet.R;

class VoiceRecordTouchListener implements View.OnTouchListener {

    /**
     * How far above the button's top, in raw screen pixels, the finger must move before the
     * recording is marked for cancel.
     */
    final int moveThreshold;
    final TimelineFragment fragment;

    VoiceRecordTouchListener(final TimelineFragment fragment, final int moveThreshold) {
        this.fragment = fragment;

        this.moveThreshold = moveThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isVoiceInputMode()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The toast is created once and cached in fragment.voiceToast. Its text is picked
                // by the isYuanYuan check first, then by whether P2pCallManager reports a call
                // API.
                if (fragment.voiceToast == null) {
                    if (MyApplication.isYuanYuan()) {
                        fragment.voiceToast =
                                Toast.makeText(fragment.getActivity(),
                                        R.string.chat_yuanyuan_record_voice_tips,
                                        Toast.LENGTH_SHORT);
                    } else if (P2pCallManager.getInstance(
                            fragment.getActivity().getApplicationContext()).hasCallApi()) {
                        fragment.voiceToast =
                                Toast.makeText(fragment.getActivity(),
                                        R.string.chat_calling_record_voice_tips,
                                        Toast.LENGTH_SHORT);
                    } else {
                        fragment.voiceToast =
                                Toast.makeText(fragment.getActivity(),
                                        R.string.chat_inchatroom_record_voice_tips,
                                        Toast.LENGTH_SHORT);
                    }
                }
                fragment.voiceToast.show();
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // cancelVoice is reset on every press so that a cancel from an earlier gesture
                // does not carry over.
                fragment.cancelVoice = false;
                if (fragment.canStartRecording()) {
                    // The button's screen position is saved here for the drag distance check on
                    // later moves.
                    fragment.voiceButton.getLocationOnScreen(fragment.voiceButtonLocation);
                    fragment.updateVoiceCancelState(0);
                    fragment.recordTipView.setVisibility(View.GONE);
                    fragment.voiceButton.setBackgroundResource(R.drawable.btn_voice_rcd_pressed);
                    fragment.voiceButton.setText(R.string.release_to_send);
                    // The result of voiceRecorder.start() becomes the adapter's selection mode.
                    // Later MOVE events act only while it is true, and UP acts only while it or
                    // recordLocked is true.
                    fragment.messageAdapter.setSelectionMode(fragment.voiceRecorder.start());
                }
            } else if ((event.getAction() == MotionEvent.ACTION_MOVE) &&
                    fragment.messageAdapter.isSelectionMode()) {
                // While recordLocked is set, moves leave the cancel state unchanged.
                if (!fragment.recordLocked) {
                    final float p = event.getRawY();
                    final float d = fragment.voiceButtonLocation[1] - p;
                    // For example, a button top at y=1500 and a finger at y=1350 give d=150, which
                    // marks cancel with a threshold of 100. Moving back to y=1450 gives d=50 and
                    // clears it.
                    if (d > moveThreshold) {
                        fragment.updateVoiceCancelState(1);
                        fragment.cancelVoice = true;
                    } else {
                        fragment.updateVoiceCancelState(0);
                        fragment.cancelVoice = false;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (fragment.messageAdapter.isSelectionMode() || fragment.recordLocked) {
                    // finishVoiceRecord receives the cancel flag before the recorder is stopped.
                    fragment.finishVoiceRecord(fragment.cancelVoice);
                    fragment.voiceRecorder.stop(fragment.getActivity());
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the button's own handling still runs.
        return false;
    }
}
