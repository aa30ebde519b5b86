/*
 * Handles the result of downloading one voice message file. On success it plays the voice, but
 * only if the adapter is still waiting for that same path. On failure it clears the adapter's
 * playing state, resets the row's voice icon and background on the adapter's handler, and shows a
 * toast.
 */
package com.yy.iheima.chat.message;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.util.HttpHelper;
import com.yy.yymeet.R;

final class VoiceDownloadCallback implements HttpHelper.ResultCallback {
    final TimelineMessageAdapter owner;
    /**
     * Local path this download was started for; the path argument of the callbacks is ignored and
     * this one is used.
     */
    final String path;
    final boolean isAutoPlay;
    final View itemView;
    final YYVoiceMessage message;

    VoiceDownloadCallback(TimelineMessageAdapter owner, String path, boolean isAutoPlay,
            View itemView, YYVoiceMessage message) {
        this.owner = owner;
        this.path = path;
        this.isAutoPlay = isAutoPlay;
        this.itemView = itemView;
        this.message = message;
    }

    @Override
    public void onProgress(int position, int progress) {
    }

    @Override
    public void onSuccess(int position, String path) {
        // The path is removed from the adapter's set whether or not it is played.
        owner.downloadedVoicePaths.remove(this.path);

        // If the user has since picked another voice message, downloadingVoicePath differs and
        // this finished download is not played.
        if (this.path.equals(owner.downloadingVoicePath)) {
            if (!isAutoPlay) {
                ImageView left = (ImageView) itemView.findViewById(R.id.iv_voice_left);
                Drawable dr = left.getDrawable();
                // For a download the user started, playback goes ahead only while the row's left
                // icon still shows its animation; any other drawable means the row stopped
                // waiting, so nothing plays.
                if (!(dr instanceof AnimationDrawable)) {
                    return;
                }
            }

            // Plays the adapter's current path, which the check above proved equal to this.path,
            // and then marks the message read.
            owner.playVoiceAtPosition(owner.downloadingVoicePath, -1);
            owner.markVoiceRead(message);
        }
    }

    @Override
    public void onFailure(int position, String path, Throwable e) {
        owner.downloadedVoicePaths.remove(this.path);
        owner.playingVoicePath = null;
        // The icon and background reset goes through the adapter's handler so it runs as a
        // separate task on that handler's thread.
        owner.uiHandler.post(new VoiceIconResetTask(this));
        Toast.makeText(owner.context, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}
