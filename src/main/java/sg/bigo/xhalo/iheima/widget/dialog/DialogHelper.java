package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import sg.bigo.xhalo.R;

/**
 * The dialogs that ask for the note sent with a request: the friend request and the request to
 * join a group. The note goes to the InputCallback; the DialogCallback hears when the dialog is
 * over, whichever way it closed.
 */
public class DialogHelper {
    /** The longest note a request carries. */
    static final int MAX_NOTE_LENGTH = 30;

    /** Gets the note the user confirmed. */
    public interface InputCallback {
        void onInput(String text);
    }

    /** Told once the dialog closed. */
    public interface DialogCallback {
        void onDialogConfirm();
    }

    /** Asks for the note of a friend request. */
    public static InputDialog show(Context context, InputCallback callback) {
        // No DialogCallback, so closing the dialog tells no one.
        return show(context, callback, null);
    }

    public static InputDialog show(Context context, final InputCallback callback, final DialogCallback done) {
        return showRequest(context, context.getString(R.string.xhalo_add_friend),
                context.getString(R.string.xhalo_str_msg_send_friend_request), callback, done);
    }

    public static InputDialog showAddFriendDialog(Context context, InputCallback callback) {
        return show(context, callback, null);
    }

    /** Asks for the note of a request to join a group that needs the owner's check. */
    public static InputDialog showJoinConfirmDialog(Context context, InputCallback callback) {
        return showRequest(context, context.getString(R.string.xhalo_group_verify_title),
                context.getString(R.string.xhalo_group_join_need_verify), callback, null);
    }

    private static InputDialog showRequest(Context context, String title, String hint,
            final InputCallback callback, final DialogCallback done) {
        InputDialog dialog = new InputDialog(context, new InputDialog.InputListener() {
            @Override
            public boolean onInput(String text) {
                if (callback != null) {
                    // The text is trimmed here but the length limit counts the untrimmed input: "
                    // hi  " arrives as "hi".
                    callback.onInput(text.trim());
                }
                // False never keeps the dialog open, so every confirm closes it, an empty note
                // included.
                return false;
            }
        }, title, null, hint, context.getString(R.string.xhalo_cancel), context.getString(R.string.xhalo_ok));
        dialog.setMaxLength(MAX_NOTE_LENGTH);
        // Fires on every close: confirm, the cancel button, the back key and a touch outside all
        // call onDialogConfirm.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (done != null) {
                    done.onDialogConfirm();
                }
            }
        });
        // Shown before it is returned, so the caller gets a dialog already on screen.
        dialog.show();
        return dialog;
    }
}
