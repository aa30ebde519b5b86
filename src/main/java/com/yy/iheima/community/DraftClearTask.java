package com.yy.iheima.community;

import com.yy.iheima.community.model.DraftPost;
import com.yy.iheima.community.model.PostTextUtils;

/**
 * Removes the publish screen's loaded draft from storage; runs off the main thread.
 */
class DraftClearTask implements Runnable {
    final PublishActivity activity;
    final DraftPost draft;

    DraftClearTask(PublishActivity activity) {
        this.activity = activity;
        // Taken now, so the draft removed is the one loaded when the task was made.
        this.draft = activity.draftPost;
    }

    @Override
    public void run() {
        // No draft was loaded: nothing to remove.
        if (draft != null) {
            PostTextUtils.deleteDraft(activity.getApplicationContext(), draft.id, PostTextUtils.DRAFT_POST);
        }
    }
}
