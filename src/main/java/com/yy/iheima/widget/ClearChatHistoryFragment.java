package com.yy.iheima.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yy.iheima.content.MessageUtils;
import com.yy.yymeet.R;

/**
 * Asks whether to clear chat messages and, when the user agrees, deletes them off the main thread
 * and tells the listener. Chat id 0 (general settings) clears every chat but the system ones.
 */
public class ClearChatHistoryFragment extends DialogFragment {

    /** Told once the messages are deleted. */
    public interface OnClearListener {
        void onClear();
    }

    private static final String KEY_CHAT_ID = "chat_id";

    /**
     * 0 stands for the general settings and clears every chat but the system ones. Any other value
     * clears that one chat.
     */
    private long chatId;
    private OnClearListener onClearListener;

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    /** The same, as the contact settings name it. */
    public void setCallback(OnClearListener listener) {
        setOnClearListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After a recreation the setter isn't called again, so the id comes back from the saved
        // state. With nothing saved, the current value stays.
        if (savedInstanceState != null) {
            chatId = savedInstanceState.getLong(KEY_CHAT_ID, chatId);
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(chatId == 0 ? R.string.setting_message_clear_history_tip : R.string.clear_history_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context outlives the dialog's activity, which may be
                        // gone before the background delete ends.
                        clear(getActivity().getApplicationContext());
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_CHAT_ID, chatId);
    }

    final void clear(final Context context) {
        // The id and the listener are read once, before the task starts, so later setter calls
        // don't affect a delete that is already running.
        final long id = chatId;
        final OnClearListener listener = onClearListener;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (id == 0) {
                    MessageUtils.deleteNonSystemMessages(context);
                } else {
                    MessageUtils.deleteChatMessages(context, id);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, after the delete. When no listener was
                // set, no one is told.
                if (listener != null) {
                    listener.onClear();
                }
            }
        }.execute();
    }
}
