/*
 * Restores a saved draft into the chat input when the draft store hands it back. It writes the
 * draft text, with emoji rendered, into inputBox and passes the two name maps to messageAdapter.
 * When the draft had a reply name, it also shows the reply bar and tells the adapter which message
 * is being replied to. Nothing happens if the activity is gone or finishing, or if the input
 * already holds text.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.emoji.EmojiManager;

class DraftRestoreListener implements DraftPreferences.DraftRestoreCallback {

    final TimelineFragment fragment;

    DraftRestoreListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraftRestored(DraftPreferences.DraftData data, String chatId) {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Only an empty input box is filled, so text the user typed before the restore arrived
            // is not overwritten.
            if ((fragment.inputBox.getText() != null)
                    && (TextUtils.isEmpty(fragment.inputBox.getText().toString()))) {

                // A null draft leaves the input, the name maps and the reply bar unchanged.
                if (data != null) {
                    fragment.draftText = data.getDraft();

                    SpannableString spannable =
                            EmojiManager.getInstance(activity.getApplicationContext())
                                    .getExpressionString(fragment.draftText, true);
                    fragment.inputBox.setText(spannable);
                    fragment.inputBox.requestFocus();
                    // Puts the cursor at the end of the restored text, using draftText's length.
                    fragment.inputBox.setSelection(fragment.draftText.length());

                    // The outbox map comes from getAtMsgMap and the inbox map from getAtSomeMap.
                    // InputKeyListener reads the inbox map when deleting names.
                    if (fragment.messageAdapter != null) {
                        fragment.messageAdapter.setOutboxNameMap(data.getAtMsgMap());
                        fragment.messageAdapter.setInboxNameMap(data.getAtSomeMap());
                    }

                    String replyName = data.getReplyName();
                    if (!TextUtils.isEmpty(replyName)) {
                        fragment.replyLayout.setVisibility(View.VISIBLE);
                        // The input is limited to 7 lines while the reply bar is visible, one
                        // fewer than the 8 set by ExpandInputClickListener.
                        fragment.inputBox.setMaxLines(7);
                        fragment.replyNameView.setText(replyName);
                        EmojiManager emojiManager =
                                EmojiManager.getInstance(activity.getApplicationContext());
                        SpannableString replyContent =
                                emojiManager.getExpressionString(data.getReplyContent(), false);
                        fragment.replyContentView.setText(replyContent);

                        // The reply target records the draft's message id and whether that message
                        // is in the server history table.
                        if (fragment.messageAdapter != null) {
                            TimelineMessageAdapter.ReplyTarget target = new TimelineMessageAdapter.ReplyTarget();
                            target.messageId = data.getId();
                            target.inServerHistory = data.isInServerHistoryTable();
                            fragment.messageAdapter.setReplyTarget(target);
                        }
                    }
                }
            }
        }
    }
}
