/*
 * Wraps an Android Dialog that asks whether to join a group, and holds the gid and invitor of the
 * current invitation so the answer can be reported with them. Accept, reject and cancel (through
 * InviteCancelListener) all end in InviteReplyListener.onInviteReply; accept is true only for the
 * accept button. The instance is reused: callers set gid, invitor, title and message before each
 * show.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yy.yymeet.R;

public class GroupInviteDialog implements View.OnClickListener {

    public interface InviteReplyListener {

        public void onInviteReply(long gid, int invitor, boolean accept);
    }

    private Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private Button rejectButton;
    private Button acceptButton;

    /**
     * gid, invitor and listener are package-visible so InviteCancelListener and
     * AutoRejectInviteTask can read them.
     */
    long gid;
    int invitor;
    InviteReplyListener listener;

    public GroupInviteDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.AlertDialog);
        dialog.setContentView(R.layout.layout_randomroom_invite_group_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Touching outside does not close the dialog; the back key still cancels it, which reaches
        // onCancel and counts as a rejection.
        dialog.setCanceledOnTouchOutside(false);

        titleView = (TextView) window.findViewById(R.id.dialog_title);
        contentView = (TextView) window.findViewById(R.id.dialog_content);
        rejectButton = (Button) window.findViewById(R.id.btn_reject);
        acceptButton = (Button) window.findViewById(R.id.btn_accept);
        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        dialog.setOnCancelListener(new InviteCancelListener(this));
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setInvitor(int invitor) {
        this.invitor = invitor;
    }

    public long getGid() {
        return gid;
    }

    public int getInvitor() {
        return invitor;
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessage(CharSequence message) {
        contentView.setText(message);
    }

    public void show() {
        // Nothing is shown for a finishing activity, but the invitation fields stay set.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(InviteReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_accept) {
            if (listener != null) {
                listener.onInviteReply(gid, invitor, true);
            }
        } else if (v.getId() == R.id.btn_reject) {
            if (listener != null) {
                listener.onInviteReply(gid, invitor, false);
            }
        }
        // Every click dismisses, even one on an unrecognized view; dismiss does not invoke the
        // cancel listener, so a button press reports one reply.
        dialog.dismiss();
    }
}
