package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * The group's state changed (members fetched, or joined): the card's button is brought up to
 * date and a pending join progress goes.
 */
class GroupCardMemberGroupListener extends EmptyGroupOutlet {
    final GroupCardActivityForGroupMember activity;

    GroupCardMemberGroupListener(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public void onJoined(Group group) {
        // onJoined may come from another thread, so the work is posted; the runnable itself checks
        // whether the card is still open.
        activity.uiHandler.post(new GroupJoinResultRunnable(activity));
    }
}
