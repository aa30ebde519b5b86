/*
 * Puts a voice row back to its idle look: the left voice icon is replaced with the static one, and
 * the inbox bubble gets the normal background.
 */
package com.yy.iheima.chat.message;

import android.view.View;
import android.widget.ImageView;

import com.yy.yymeet.R;

final class VoiceIconResetTask implements Runnable {
    final VoiceDownloadCallback holder;

    VoiceIconResetTask(VoiceDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The view is looked up on the row stored in the download callback, so it is that row that
        // gets reset.
        ImageView left = (ImageView) holder.itemView.findViewById(R.id.iv_voice_left);
        left.setImageResource(R.drawable.ic_voice_left);
        View content = holder.itemView.findViewById(R.id.layout_voice_inbox);
        content.setBackgroundResource(R.drawable.chatfrom_normal);
    }
}
