package sg.bigo.xhalo.iheima.chat.message.view;

import java.util.ArrayList;

import sg.bigo.xhalo.iheima.emoji.CustomEmojiManager;

/**
 * The custom emoji packages are known (or failed): the panel counts their pages again and
 * redraws its pager.
 */
class CustomEmojiInitCallback implements CustomEmojiManager.OnInitCustomEmojiFinishCallBack {
    final EmojiPanel panel;
    final CustomEmojiManager manager;

    CustomEmojiInitCallback(EmojiPanel panel, CustomEmojiManager manager) {
        this.panel = panel;
        this.manager = manager;
    }

    private void refresh() {
        // All three outcomes come here. post moves the update onto the panel's UI thread, whatever
        // thread called back.
        panel.post(new Runnable() {
            @Override
            public void run() {
                // The count is read when the post runs, not when the callback arrived.
                panel.customPanelCount = manager.getTotalEmojiPanelCount();
                // With no adapter yet, the count is still stored for when it is made.
                if (panel.pagerAdapter != null) {
                    panel.pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onInitCustomEmojiFinish(ArrayList<CustomEmojiManager.CustomEmoji> packages) {
        refresh();
    }

    @Override
    public void onCustomEmojiAllFileDownloadFinish() {
        refresh();
    }

    @Override
    public void onFail(int res) {
        refresh();
    }
}
