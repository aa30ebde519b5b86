package com.yy.iheima.community;

import android.view.View;

import com.yy.iheima.community.model.DraftPost;
import com.yy.iheima.community.model.PostTextUtils;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * "Keep as draft?" when leaving the publish screen: yes stores the text and pictures for the same
 * target, no drops a stored draft; either way the screen closes.
 */
class SaveDraftDialogListener implements View.OnClickListener {
    final PublishActivity activity;
    final String text;

    SaveDraftDialogListener(PublishActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // An existing draft object is reused and overwritten rather than replaced.
            final DraftPost draft = activity.draftPost != null ? activity.draftPost : new DraftPost();
            // 0 when there is no target post.
            draft.orgId = activity.targetPost != null ? activity.targetPost.id : 0;
            draft.text = text;
            // The paths are copied, so later changes in the adapter cannot alter the draft while
            // the worker thread saves it.
            draft.imagePaths = new ArrayList<String>(activity.photoAdapter.getImagePaths());
            HandlerUtil.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    PostTextUtils.saveDraft(activity.getApplicationContext(), draft, PostTextUtils.DRAFT_POST);
                }
            });
        } else if (activity.draftPost != null) {
            // Only a draft that was loaded needs dropping.
            HandlerUtil.getWorkHandler().post(new DraftClearTask(activity));
        }
        // The screen closes right away, before the worker thread has saved or cleared anything.
        activity.finish();
    }
}
