package sg.bigo.xhalo.iheima.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.MessageUtils;

/**
 * Asks whether to clear a chat's messages and, when the user agrees, deletes them off the main
 * thread and tells the listener.
 */
public class ClearChatHistoryFragment extends DialogFragment {

    /** Told once the messages are deleted. */
    public interface ClearListener {
        void onCleared();
    }

    /** The same, as the group settings name it. */
    public interface OnClearListener {
        void onClear();
    }

    private static final String KEY_CHAT_ID = "chat_id";

    private long chatId;
    private ClearListener clearListener;
    private OnClearListener onClearListener;

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the chat after the fragment is recreated; the default keeps whatever
            // setChatId gave when the key is absent.
            chatId = savedInstanceState.getLong(KEY_CHAT_ID, chatId);
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.xhalo_chat_setting_clear_history_confirm)
                .setNegativeButton(R.string.xhalo_cancel, null)
                .setPositiveButton(R.string.xhalo_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context outlives the activity, so the background delete
                        // can still use it after the dialog's screen is gone.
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
        // Copied before the task starts, so a later setChatId cannot change which chat this delete
        // clears.
        final long id = chatId;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MessageUtils.deleteChatMessages(context, id);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the delete. Either listener, or both, may be
                // unset. Listeners are not saved with the state, so after recreation they are null
                // until set again.
                if (clearListener != null) {
                    clearListener.onCleared();
                }
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
            }
        }.execute();
    }
}
