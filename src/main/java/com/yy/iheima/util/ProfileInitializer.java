/*
 * Starts profile-related background work once the link is up and retries the steps that have not
 * finished. initProfileData runs only when LinkdHelper.getConnStat() returns 2, and only once per
 * instance. It posts a RelationshipSyncRunnable to the ThreadUtil handler and schedules the
 * complete-rate check. Ten seconds later, on the main thread, a ProfileInitRunnable repeats
 * whichever step is still pending. relationSynced is set by the sync's success callback.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;

/**
 * Initializes profile related data once the link is connected.
 */
public class ProfileInitializer {
    private static String logTag = "PersonInfoChecker";

    Context context;
    private boolean initStarted = false;
    boolean relationSynced = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProfileInitializer(Context context) {
        this.context = context;

        // Each new initializer clears the shared reward flag, so its delayed retry will schedule
        // the complete-rate check again.
        ProfileHelper.rewardClaimed = false;
    }

    /**
     * init all area of profile
     * Calling this method when lind is connected
     */
    public void initProfileData() {
        if (LinkdHelper.getConnStat() != 2) {
            AppLog.error(logTag, "initProfileData return for lind not connected!");
            return;
        }

        if (this.initStarted) {
            return;
        }

        this.initStarted = true;
        postRelationshipSync();

        //start complete rate checker
        ProfileHelper.scheduleCompleteRateCheck();

        mainHandler.postDelayed(new ProfileInitRunnable(this), 10 * 1000);
    }

    final void postRelationshipSync() {
        ThreadUtil.getHandler().post(new RelationshipSyncRunnable(this));
    }

    public void startAreaCodeTask() {
        InitAreaCodeTask initAreaCodeTask = new InitAreaCodeTask();
        initAreaCodeTask.execute();
    }

    private class InitAreaCodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected String getTaskName() {
            return "FragmentTabs##InitCurrentAreaCodeTask";
        }

        @Override
        protected Void doInBackground(Void... params) {
            PhoneNumUtil.initCurrentAreaCode(context);
            PhoneNumUtil.initAreaCodeInfo(context);
            return null;
        }
    }
}
