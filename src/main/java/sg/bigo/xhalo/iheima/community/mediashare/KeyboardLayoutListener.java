/*
 * Layout listener that infers whether the soft keyboard is open by comparing the window root
 * height with the activity's root view height. On each change to open it scrolls the comment list
 * once. scrollToReply stops later layout passes from repeating the scroll until the gap closes
 * again.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaShareDetailAllCommentsActivity activity;

    KeyboardLayoutListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.rootView != null) {
            View rootView = activity.rootView.getRootView();

            if (rootView != null) {
                int heightDiff = rootView.getHeight() - activity.rootView.getHeight();
                // A gap over 100 pixels counts as open. For example, a 1920-pixel window root with
                // a 1200-pixel content view gives 720.
                if (heightDiff > 100) {//如果高度差超过100像素，就很有可能是有软键盘...

                    if (!activity.scrollToReply) {
                        activity.scrollToReply = true;

                        // When inputEnabled and hasMore are both set, the list jumps to its end
                        // and inputEnabled is cleared. When inputEnabled is clear, a pending
                        // replyTarget is scrolled into view instead.
                        if(activity.inputEnabled){
                            if(activity.hasMore){
                                activity.inputEnabled = false;
                                activity.listView.setSelection(Integer.MAX_VALUE);
                            }
                        }else {
                            if (activity.replyTarget != null) {
                                // The row at index position + 1 is placed with its top at list
                                // height minus row height. For example, 800 and 120 put it at 720,
                                // leaving exactly the row's height below it.
                                int pos = activity.listView.getHeight() - activity.replyTarget.height;
                                activity.listView.setSelectionFromTop(activity.replyTarget.position + 1, pos);
                            }
                        }
                        // The reply target is consumed on the first open, whichever branch ran.
                        activity.replyTarget = null;
                    }
                } else {
                    activity.scrollToReply = false;
                }
            }
        }
    }
}
