package com.yy.iheima.chat.message.view;

import com.yy.iheima.widget.WHProgress;

/**
 * Shows the download progress of a pack on its download page; progress may come from any thread.
 */
class CustomEmojiProgressUpdater implements EmojiPanel.DownloadProgressListener {
    final EmojiPanel.EmojiAdapter adapter;
    final WHProgress progress;

    CustomEmojiProgressUpdater(EmojiPanel.EmojiAdapter adapter, WHProgress progress) {
        this.adapter = adapter;
        this.progress = progress;
    }

    @Override
    public void onProgress(String packKey, final int percentage) {
        // onProgress may run on any thread, so setProgress is posted to the view's thread;
        // percentage is final so the Runnable can capture it.
        progress.post(new Runnable() {
            @Override
            public void run() {
                progress.setProgress(percentage);
            }
        });
    }
}
