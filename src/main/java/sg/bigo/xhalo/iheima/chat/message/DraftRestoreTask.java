package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the draft of the chat opened (background) and puts it back into the input bar, unless
 * something was typed meanwhile.
 */
class DraftRestoreTask implements Runnable {
    final TimelineFragment fragment;
    final Context context;
    final long chatId;

    DraftRestoreTask(TimelineFragment fragment, Context context, long chatId) {
        this.fragment = fragment;
        this.context = context;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // This runs off the main thread, because getDraft reads a file.
        final String draft = DraftPreferences.getDraft(context, chatId);
        if (TextUtils.isEmpty(draft)) {
            return;
        }
        // The input is touched only on the UI thread.
        fragment.uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Only an empty input takes the draft, so text typed while the file was read is
                // kept. The cursor goes to the end of the draft.
                if (fragment.inputEditText != null && fragment.inputEditText.length() == 0) {
                    fragment.inputEditText.setText(draft);
                    fragment.inputEditText.setSelection(draft.length());
                }
            }
        });
    }
}
