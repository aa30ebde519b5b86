/*
 * Removes locally kept job data: three SharedPreferences files are emptied, and the recent-visit
 * record and the post_ids and visited_job_ids files are deleted from app storage. The methods
 * share no state and can be called in any order.
 */
package com.yy.iheima.content;

import android.content.Context;

import com.yy.sdk.util.FileUtil2;

import java.io.File;

public class JobCacheCleaner {

    public static void clearJobPreferences(Context c) {
        if (c != null) {
            // Does nothing for a null context. apply() writes the emptied preferences
            // asynchronously, so the change may not be on disk when this returns.
            c.getSharedPreferences("selfresumeinfo", Context.MODE_PRIVATE).edit().clear().apply();
            c.getSharedPreferences("recruit_job_type", Context.MODE_PRIVATE).edit().clear().apply();
            c.getSharedPreferences("recruit_info", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    public static void deleteRecentVisitRecord(Context c) {
        // Needs a non-null context; removes recent_visit_record in the files directory through
        // FileUtil2.
        File recentRecordPath = new File(c.getFilesDir(), "recent_visit_record");
        if (recentRecordPath != null) {
            FileUtil2.deleteFile(recentRecordPath);
        }
    }

    public static void deleteJobIdFiles(Context c) {
        // getFileStreamPath resolves names in the app's files directory. Each file is deleted only
        // if it exists, and a failed delete is ignored.
        File postIdsPath = c.getFileStreamPath("post_ids");
        if (postIdsPath != null && postIdsPath.exists())
            postIdsPath.delete();
        File visitedIdsPath = c.getFileStreamPath("visited_job_ids");
        if (visitedIdsPath != null && visitedIdsPath.exists())
            visitedIdsPath.delete();
    }
}
