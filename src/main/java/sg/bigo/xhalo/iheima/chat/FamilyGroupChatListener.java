/*
 * Forwards group outlet callbacks to a FamilyGroupAddMemberActivity, passing creation results to
 * onCreateGroupResult and member changes to onInviteResult unchanged; any other callback keeps the
 * EmptyGroupOutlet behaviour.
 */
package sg.bigo.xhalo.iheima.chat;

import java.util.List;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class FamilyGroupChatListener extends EmptyGroupOutlet {


    final FamilyGroupAddMemberActivity activity;

    FamilyGroupChatListener(FamilyGroupAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStatus(Group res, boolean ok, int gid, int code) {
        this.activity.onCreateGroupResult(res, ok, gid, code);
    }

    @Override
    public void onMembersChanged(Group res, boolean ok, int code, List<Integer> invalidUids, int reqStatusCode) {
        this.activity.onInviteResult(res, ok, code, invalidUids, reqStatusCode);
    }

    /**
     * The group, flag and code are ignored, so every media change, successful or not, dismisses
     * and finishes using the activity's current chatId.
     */
    @Override
    public void onMediaChanged(Group res, boolean ok, int code) {
        this.activity.dismissAndFinish(this.activity.chatId);
    }
}
