/*
 * Runnable that sets a PublishStatusBar's contentView to GONE only if VideoPublishManager reports
 * no unfinished mission at the moment it runs; otherwise the bar stays as it is.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoPublishManager;

class StatusBarHideTask implements Runnable {
    final PublishStatusBar statusBar;

    StatusBarHideTask(PublishStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        if (!VideoPublishManager.getInstance().hasUnfinishedMission()) {
            statusBar.contentView.setVisibility(View.GONE);
        }
    }
}
