package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.ViewTreeObserver;

import sg.bigo.xhalo.iheima.util.DisplayUtils;

/**
 * Watches the video page's layout: with the keyboard up (the page shrank by more than 100dp) the
 * emoji panel goes, unless it is being opened; a reply waiting for the list is scrolled into view
 * above the input.
 */
class PhotoSourceClickListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaShareDetailActivity activity;

    PhotoSourceClickListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.rootView == null) {
            return;
        }
        int heightDiff = activity.rootView.getRootView().getHeight() - activity.rootView.getHeight();
        if (heightDiff > DisplayUtils.dp2px(100)) {
            activity.keyboardShown = true;
            if (!activity.emojiPanelShown) {
                activity.setEmojiPanelVisible(false);
            }
        } else {
            activity.keyboardShown = false;
            activity.emojiPanelShown = false;
        }
        if (activity.replyTarget != null && activity.keyboardShown) {
            int offset = activity.listView.getHeight() - activity.replyTarget.height;
            // Row 0 of the list is the header holding the player.
            activity.listView.setSelectionFromTop(activity.replyTarget.position + 1, offset);
            activity.replyTarget = null;
        }
    }
}
