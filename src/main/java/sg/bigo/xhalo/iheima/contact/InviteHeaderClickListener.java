package sg.bigo.xhalo.iheima.contact;

import android.view.View;

/** The "invite" header of the room invite chooser: invites all the listed members to the room. */
class InviteHeaderClickListener implements View.OnClickListener {
    final GroupMemberChooseActivity activity;

    InviteHeaderClickListener(GroupMemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any tap on the header invites; the tapped view is not checked.
        activity.inviteAllMembers();
    }
}
