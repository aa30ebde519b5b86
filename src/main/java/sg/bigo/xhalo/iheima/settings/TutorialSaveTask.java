/*
 * Rewrites the first message of a fixed chat so that its stored tutorial content reflects the
 * given item, matching tutorial items by key.
 */
package sg.bigo.xhalo.iheima.settings;

import android.text.TextUtils;

import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.tutorial.LazyAdapter;

class TutorialSaveTask implements Runnable {

    final TutorialActivity activity;

    final LazyAdapter.TutorialItem item;

    TutorialSaveTask(final TutorialActivity activity, final LazyAdapter.TutorialItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Stops when the activity is finished or finishing, so no message is replaced after the
        // screen has closed.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        YYMessage firstMessage = MessageUtils.getFirstMessageOfChat(activity, 20001L);
        LazyAdapter newTutorial = new LazyAdapter();
        // With no first message nothing is written.
        if (firstMessage != null) {
            newTutorial.parseContent(firstMessage.content);
            for (LazyAdapter.TutorialItem tutor : newTutorial.getItems()) {
                if (TextUtils.equals(tutor.key, item.key)) {
                    // Each item whose key equals the given key has toContent rebuild the content
                    // with the true flag and the message replaced; TextUtils.equals also treats
                    // two null keys as equal.
                    firstMessage.content = newTutorial.toContent(tutor, true);
                    MessageUtils.replaceMessage(activity, firstMessage);
                }
            }
        }
    }
}
