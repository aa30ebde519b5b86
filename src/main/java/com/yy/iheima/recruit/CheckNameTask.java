package com.yy.iheima.recruit;

import com.yy.iheima.util.AppLog;

/**
 * A name whose surname is not in the local table: the recruiting server is asked whether it
 * accepts it (it answers through the personal-data status, flag 10).
 */
class CheckNameTask implements Runnable {
    final RecruitResumeActivity activity;
    final String name;

    CheckNameTask(RecruitResumeActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        AppLog.d(RecruitResumeActivity.TAG, "check name with server:" + name);
        // The name is only logged, not sent. The answer reaches the ResumeManager listeners, and
        // for this request it is always RES_NO_SERVER.
        ResumeManager.getInstance().pullPersonalDataStatus();
    }
}
