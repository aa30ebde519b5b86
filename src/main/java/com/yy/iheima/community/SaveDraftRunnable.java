package com.yy.iheima.community;

import com.yy.iheima.community.model.DraftPost;
import com.yy.iheima.community.model.PostTextUtils;

/**
 * Stores the unsent comment of the detail screen; runs off the main thread.
 */
class SaveDraftRunnable implements Runnable {
    final FeedDetailActivity activity;
    final DraftPost draft;

    SaveDraftRunnable(FeedDetailActivity activity, DraftPost draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void run() {
        // Saved under DRAFT_COMMENT, apart from the publish screen's DRAFT_POST drafts. The
        // activity stays referenced until this runs.
        PostTextUtils.saveDraft(activity, draft, PostTextUtils.DRAFT_COMMENT);
    }
}
