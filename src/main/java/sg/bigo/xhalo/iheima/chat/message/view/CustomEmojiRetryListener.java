package sg.bigo.xhalo.iheima.chat.message.view;

import android.view.View;
import android.widget.Button;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.emoji.CustomEmojiManager;
import sg.bigo.xhalo.iheima.widget.WHProgress;

/**
 * The retry button of a custom emoji page whose download failed: the download starts again and
 * its progress shows.
 */
class CustomEmojiRetryListener implements View.OnClickListener {
    final EmojiPanel.EmojiPagerAdapter adapter;
    final Button button;
    final WHProgress progress;

    CustomEmojiRetryListener(EmojiPanel.EmojiPagerAdapter adapter, Button button, WHProgress progress) {
        this.adapter = adapter;
        this.button = button;
        this.progress = progress;
    }

    @Override
    public void onClick(View v) {
        button.setText(R.string.xhalo_custom_emoji_downloading);
        // A disabled button takes no taps, so a second download cannot start from it while this
        // one runs.
        button.setEnabled(false);
        // Progress starts again from 0. DownloadUpdateCallback moves it from here.
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        CustomEmojiManager.getInstance().checkAndDownloadCustomEmoji();
    }
}
