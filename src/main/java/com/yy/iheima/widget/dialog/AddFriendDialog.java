package com.yy.iheima.widget.dialog;

import android.content.Context;

import com.yy.yymeet.R;

/**
 * Asks for the remark that goes with a friend request ({@link ConfirmDialog} with a text
 * field) and hands it to an {@link AddFriendCallback}; the dialog then closes.
 */
public class AddFriendDialog extends ConfirmDialog {

    /** Receives the remark typed for the request, with the dialog it came from. */
    public interface AddFriendCallback {
        void onAddFriendWithRemark(String remark, AddFriendDialog dialog);
    }

    private AddFriendCallback callback;

    private AddFriendDialog(Context context, String title, String hint) {
        super(context, null, title, hint, null, null, context.getString(R.string.add_friend));
        setOnConfirmListener(new ConfirmListener() {
            @Override
            public boolean onConfirm() {
                if (callback != null) {
                    // Passes the text as typed, possibly empty, together with this dialog.
                    callback.onAddFriendWithRemark(getInputText().getText().toString(), AddFriendDialog.this);
                }
                return false;
            }
        });
    }

    public static AddFriendDialog show(Context context, AddFriendCallback callback) {
        // No name, so the title is the plain add-friend text.
        return showDialog(context, null, 0, callback);
    }

    /** The request to the named user; the source (see {@code FriendSource}) is the caller's. */
    public static AddFriendDialog showDialog(Context context, String name, int source,
            AddFriendCallback callback) {
        // With a name, the title is the add-friend text, a space, then the name.
        String title = name == null ? context.getString(R.string.add_friend)
                : context.getString(R.string.add_friend) + " " + name;
        AddFriendDialog dialog = new AddFriendDialog(context, title,
                context.getString(R.string.friendrequest_default));
        // Set before show(). The confirm listener reads the field at click time, so it sees this
        // value.
        dialog.callback = callback;
        dialog.show();
        return dialog;
    }
}
