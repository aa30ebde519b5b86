package com.yy.iheima.community.mediashare;

import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.mediashare.util.MentionHelper;

/**
 * Keeps the video text's cursor out of mentions and topics: a cursor inside one moves to its
 * nearer edge.
 */
class SelectionChangeListener implements PasteEmojiEditText.OnSelectionChangeListener {
    final MediaSharePublishActivity activity;

    SelectionChangeListener(MediaSharePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        // start and end are the new selection bounds, passed to the helper unchanged.
        MentionHelper.keepCursorOutOfSpans(activity.contentEdit, start, end);
    }
}
