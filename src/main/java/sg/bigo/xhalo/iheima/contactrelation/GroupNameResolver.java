/*
 * Resolves a member's name inside a group in two steps. This callback receives the contact lookup
 * result, and on success asks for the group's info asynchronously, letting GroupMemberNameCallback
 * build the name.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

class GroupNameResolver implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ContactInfoHelper relation;
    final int groupId;
    final int userId;
    final ContactInfoHelper.ResultCallback callback;

    GroupNameResolver(ContactInfoHelper relation, int groupId, int userId, ContactInfoHelper.ResultCallback callback) {
        this.relation = relation;
        this.groupId = groupId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(ContactInfoStruct contactInfoStruct, String tag) {
        // With no contact, the group is never queried and the caller gets an empty name with the
        // same tag.
        if (contactInfoStruct != null) {
            ContactInfoHelper.ResultCallback<GroupInfo> groupCallback = new GroupMemberNameCallback(this, contactInfoStruct);
            relation.getGroupInfoAsync(groupId, groupCallback, tag);
        } else {
            if (callback != null) {
                callback.onResult("", tag);
            }
        }
    }
}
