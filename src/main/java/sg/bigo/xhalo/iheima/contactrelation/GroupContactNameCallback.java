/*
 * Turns a group's info into the display name of one member. The member's remark entry in the group
 * wins; otherwise the name is built from the contact given at construction. The result goes with
 * the same tag to the wrapped callback.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

class GroupContactNameCallback implements ContactInfoHelper.ResultCallback<GroupInfo> {

    final ContactInfoHelper relation;
    final int userId;
    final ContactInfoStruct contact;
    final ContactInfoHelper.ResultCallback callback;

    GroupContactNameCallback(ContactInfoHelper relation, int userId, ContactInfoStruct contact, ContactInfoHelper.ResultCallback callback) {
        this.relation = relation;
        this.userId = userId;
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public void onResult(GroupInfo groupInfo, String tag) {
        String name = "";
        // Missing group info or a missing remark map gives an empty name. The contact is read only
        // when the member has no entry in the map, so it must be non-null in that case.
        if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null) {
            GroupUserRemark groupUserRemark = groupInfo.uidGroupUserInfoMap.get(userId);
            if (groupUserRemark != null) {
                name = NameAndAvatarUtils.buildFullName(relation.context, groupUserRemark.extraText1, groupUserRemark.extraText9, groupUserRemark.extraText3, groupUserRemark.remark);
            } else {
                name = NameAndAvatarUtils.buildName(relation.context, contact.remark, contact.name, contact.contactName);
            }
        }
        if (callback != null) {
            callback.onResult(name, tag);
        }
    }
}
