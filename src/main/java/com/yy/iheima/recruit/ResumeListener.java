package com.yy.iheima.recruit;

import android.widget.Toast;

import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.yymeet.R;

/**
 * The resume editor's answers. A pulled resume is shown; with none anywhere the editor starts from
 * an empty one. A kept resume becomes the new baseline; a submit from the save or leave dialog
 * then closes the screen, while a submit of a new avatar keeps it open.
 */
class ResumeListener extends ResumeManager.EditProfileLocationPickerListener {
    final RecruitResumeActivity activity;

    ResumeListener(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfResumePulled(int resCode, RecruitSelfResumeInfo resume) {
        // Once a baseline exists, later pulls are dropped, so they cannot replace the resume being
        // edited.
        if (activity.isFinishedOrFinishing() || activity.savedResume != null) {
            return;
        }
        // Order matters: a pulled resume comes first. With no server, or once loadRetries is below
        // zero, the editor starts empty; otherwise another load is asked for.
        if (resCode == RecruitManager.RES_OK && resume != null) {
            activity.savedResume = resume;
        } else if (resCode == RecruitManager.RES_NO_SERVER || activity.loadRetries < 0) {
            // Nothing kept and no server to ask: a new resume.
            activity.savedResume = RecruitSelfResumeInfo.getEmptyInstance();
        } else {
            activity.requestResumeLoad();
            return;
        }
        // The editing copy is filled from the baseline before anything is shown.
        activity.savedResume.copyTo(activity.editingResume, false);
        activity.showResume(activity.savedResume);
    }

    @Override
    public void onResumeSubmitted(int resCode, RecruitSelfResumeInfo resume) {
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        activity.hideProgress();
        activity.saveButton.setClickable(true);
        if (resCode != RecruitManager.RES_OK) {
            Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The baseline is a fresh instance filled from the submitted resume, not the submitted
        // object itself.
        RecruitSelfResumeInfo saved = RecruitSelfResumeInfo.getEmptyInstance();
        resume.copyTo(saved, true);
        activity.savedResume = saved;
        activity.hasChanges = false;
        // An avatar submit only clears its flag; the screen stays open.
        if (activity.avatarChanged) {
            activity.avatarChanged = false;
            return;
        }
        activity.setResultCode(true);
        activity.finish();
    }
}
