package com.yy.iheima.community.mediashare;

import android.text.TextUtils;

import com.yy.iheima.community.mediashare.util.NickNameCache;

import java.util.Map;

/**
 * Names of picked users that came without one: each mention is inserted once its name arrived.
 */
class NickNameCallback implements NickNameCache.Callback {
    final MediaShareDetailAllCommentsActivity activity;

    NickNameCallback(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // A null result or a closing screen inserts nothing.
        if (result == null || activity.isFinishing()) {
            return;
        }
        for (Map.Entry<Integer, NickNameCache.ChatInfo> entry : result.entrySet()) {
            // Entries without a name are skipped, so those mentions never get inserted by this
            // callback.
            if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().name)) {
                activity.insertAtMention(entry.getKey(), entry.getValue().name);
            }
        }
    }
}
