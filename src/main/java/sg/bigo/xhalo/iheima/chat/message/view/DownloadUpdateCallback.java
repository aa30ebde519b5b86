package sg.bigo.xhalo.iheima.chat.message.view;

import sg.bigo.xhalo.iheima.emoji.CustomEmojiManager;
import sg.bigo.xhalo.iheima.widget.WHProgress;

/**
 * The download of the custom emoji goes on: its progress bar follows.
 */
class DownloadUpdateCallback implements CustomEmojiManager.OnDownloadUpdateCallback {
    final EmojiPanel.EmojiPagerAdapter adapter;
    final WHProgress progress;

    DownloadUpdateCallback(EmojiPanel.EmojiPagerAdapter adapter, WHProgress progress) {
        this.adapter = adapter;
        this.progress = progress;
    }

    @Override
    public void onDownloadProgress(final int value) {
        // Progress may come from the download thread. post sets it on the UI thread.
        progress.post(new Runnable() {
            @Override
            public void run() {
                progress.setProgress(value);
            }
        });
    }
}
