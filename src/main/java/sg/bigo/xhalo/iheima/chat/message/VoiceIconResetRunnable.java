/*
 * Restores the voice icon and the bubble background of the message row after a failed download; it
 * runs through the adapter's main-thread handler.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.widget.ImageView;

import sg.bigo.xhalo.R;

class VoiceIconResetRunnable implements Runnable {
    final VoiceDownloadCallback callback;

    VoiceIconResetRunnable(VoiceDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((ImageView) this.callback.view.findViewById(R.id.iv_voice_left)).setImageResource(R.drawable.xhalo_ic_voice_left);
        this.callback.view.findViewById(R.id.layout_voice_inbox).setBackgroundResource(R.drawable.xhalo_chatfrom_normal);
    }
}
