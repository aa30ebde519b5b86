/*
 * Receives album upload callbacks for a TimelineFragment and turns each into a runnable posted to
 * the fragment's contentView. Progress events look through the rows currently on screen for the
 * outbox holder carrying the same album message and post an AlbumProgressRunnable for it. Failure
 * and success events post runnables that swap the message into the matching timelineItems entry.
 * Every callback returns without work once the fragment has no activity, and nothing is posted
 * while contentView is null.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.view.View;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;

class AlbumUploadListener implements AlbumUploadManager.UploadCallback {

    final TimelineFragment fragment;

    AlbumUploadListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * finishCount and total are only logged. The percentage shown comes from
     * AlbumUploadManager.getProgress for msgId.
     */
    @Override
    public void onUploadProgress(int finishCount, int total, long msgId) {
        BaseLogger.debug("ChatMsgManager_Timeline",
                "onAlbumUploadProgress finishCount = " + finishCount + "  total = " + total);
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // Only rows currently attached to listView are checked, and every matching row gets its
        // own runnable.
        for (int i = 0; i < fragment.listView.getChildCount(); i++) {
            View itemView = fragment.listView.getChildAt(i);
            if (itemView == null) {
                BaseLogger.verbose("ChatMsgManager_Timeline", "itemView is null");
                continue;
            }
            if (itemView.getTag() == null) {
                BaseLogger.verbose("ChatMsgManager_Timeline", "itemView getTag() is null");
                continue;
            }
            // Rows whose tag is not an OutboxItemHolder are skipped, because the cast below needs
            // that type.
            if (!(itemView.getTag() instanceof OutboxItemHolder)) {
                BaseLogger.verbose("ChatMsgManager_Timeline", "itemView getTag() is null");
                continue;
            }

            OutboxItemHolder holder = (OutboxItemHolder) itemView.getTag();
            if (holder.getMessage() == null) {
                BaseLogger.verbose("ChatMsgManager_Timeline", "itemView holder.getData is null");
                continue;
            }

            YYMessage yyMsg = holder.getMessage();
            if (yyMsg.id != msgId) {
                BaseLogger.verbose("ChatMsgManager_Timeline",
                        "itemView yyMsg.id=" + yyMsg.id + ", msgId=" + msgId);
                continue;
            }

            // The type check on the content guards the cast to YYExpandMessage on the next step.
            if (YYMessage.typeOfMessage(yyMsg.content) != 8) {
                BaseLogger.verbose("ChatMsgManager_Timeline",
                        "itemView yyMsg not YYExpandMessage");
                continue;
            }

            YYExpandMessage yyExMsg = (YYExpandMessage) yyMsg;
            if (yyExMsg.getmType() != 7) {
                BaseLogger.verbose("ChatMsgManager_Timeline",
                        "itemView yyMsg not album msg");
                continue;
            }

            // When the manager reports -1 for this message, no progress update is posted for the
            // row.
            if (AlbumUploadManager.getInstance(fragment.getActivity())
                    .getProgress(msgId) == -1) {
                continue;
            }
            BaseLogger.verbose("ChatMsgManager_Timeline",
                    "itemView update progress msgId=" + msgId);

            if (fragment.contentView != null) {
                // The runnable reads the progress again when it runs rather than using a value
                // captured here.
                fragment.contentView.post(new AlbumProgressRunnable(this, msgId, holder));
            }
        }

    }

    /**
     * A null message is ignored. Otherwise AlbumUploadFailRunnable replaces the timeline entry
     * with the same id.
     */
    @Override
    public void onUploadFailed(YYExpandMessage message) {
        if (fragment.getActivity() != null && message != null) {
            if (fragment.contentView != null) {
                fragment.contentView.post(new AlbumUploadFailRunnable(this, message));
            }
        }
    }

    /**
     * A null newMsg is ignored. Otherwise AlbumUploadUpdateRunnable swaps it in for the timeline
     * entry with the same id.
     */
    @Override
    public void onUploadSuccess(YYExpandMessage newMsg) {
        if (fragment.getActivity() != null && newMsg != null) {
            if (fragment.contentView != null) {
                fragment.contentView.post(new AlbumUploadUpdateRunnable(this, newMsg));
            }
        }
    }

}
