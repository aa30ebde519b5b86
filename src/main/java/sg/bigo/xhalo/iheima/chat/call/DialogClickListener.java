/*
 * Handler for the voice/video switch dialog. The positive button runs the voice/video action and
 * then dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    DialogClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.positiveButtonId) {
            this.activity.handleVoiceVideoPress();
            this.activity.dismissDialog();
        } else if (v.getId() == DialogButtonIds.negativeButtonId) {
            this.activity.dismissDialog();
            // After a refusal, the suggestion text changes only when the peer's video is on and
            // the local outgoing video is off.
            if (!this.activity.callManager.isPeerVideoOff() && this.activity.callManager.isOutgoingNoVideo()) {
                this.activity.videoSuggestText.setText(this.activity.getString(R.string.xhalo_chat_p2p_video_call_suggest_local_closecamera));
            }
        }
    }
}
