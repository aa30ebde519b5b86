package com.yy.iheima.chat.message.view;

import android.view.View;
import android.widget.Button;

import com.yy.iheima.emoji.CustomEmoji;
import com.yy.iheima.emoji.CustomEmojiManager;
import com.yy.iheima.widget.WHProgress;
import com.yy.yymeet.R;

/**
 * The download button of a pack whose files are missing: the download starts and the button
 * waits with the progress bar shown.
 */
class CustomEmojiDownloadClickListener implements View.OnClickListener {
    final EmojiPanel.EmojiAdapter adapter;
    final Button button;
    final WHProgress progress;
    final CustomEmoji emoji;

    CustomEmojiDownloadClickListener(EmojiPanel.EmojiAdapter adapter, Button button, WHProgress progress,
                                     CustomEmoji emoji) {
        this.adapter = adapter;
        this.button = button;
        this.progress = progress;
        this.emoji = emoji;
    }

    @Override
    public void onClick(View v) {
        button.setText(R.string.custom_emoji_downloading);
        button.setEnabled(false);
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        CustomEmojiManager.getInstance().checkCustomEmoji(emoji.getPackKey());
    }
}
