/*
 * Tracks the download of a voice message file for the adapter, and both outcomes remove the path
 * from the set of downloads in progress. On success, the clip is played and marked read if it is
 * still the pending one and either auto-play was requested or the voice icon is animating. On
 * failure, the playing path is cleared, the icon is reset on the main thread and a toast is shown.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.datatypes.YYVoiceMessage;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

class VoiceDownloadCallback implements HttpFileTransfer.ResultCallback {
    final ChatMessageAdapter owner;
    final String path;
    final boolean autoPlay;
    final View view;
    final YYVoiceMessage message;

    VoiceDownloadCallback(ChatMessageAdapter owner, String path, boolean autoPlay, View view, YYVoiceMessage message) {
        this.owner = owner;
        this.path = path;
        this.autoPlay = autoPlay;
        this.view = view;
        this.message = message;
    }

    @Override
    public void onProgress(int total, int current) {
    }

    @Override
    public void onSuccess(int id, String result) {
        this.owner.downloadingVoicePaths.remove(this.path);
        // A download that finishes after another clip became pending is kept but not played.
        if (this.path.equals(this.owner.pendingVoicePath)) {
            if (this.autoPlay || (((ImageView) this.view.findViewById(R.id.iv_voice_left)).getDrawable() instanceof AnimationDrawable)) {
                this.owner.startVoicePlayback(this.owner.pendingVoicePath, -1);
                this.owner.markVoiceRead(this.message);
            }
        }
    }

    @Override
    public void onFailure(int id, String result, Throwable error) {
        this.owner.downloadingVoicePaths.remove(this.path);
        this.owner.playingVoicePath = null;
        this.owner.mainHandler.post(new VoiceIconResetRunnable(this));
        Toast.makeText(this.owner.context, R.string.xhalo_download_failed, Toast.LENGTH_SHORT).show();
    }
}
