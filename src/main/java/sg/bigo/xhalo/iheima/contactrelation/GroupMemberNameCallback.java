/*
 * Second step of GroupNameResolver: from the group's info it picks the member's name, preferring
 * the member's remark entry in the group over a name built from the contact found in the first
 * step, and reports it through the resolver's callback.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

class GroupMemberNameCallback implements ContactInfoHelper.ResultCallback<GroupInfo> {

    final GroupNameResolver parent;
    final ContactInfoStruct contact;

    GroupMemberNameCallback(GroupNameResolver parent, ContactInfoStruct contact) {
        this.parent = parent;
        this.contact = contact;
    }

    @Override
    public void onResult(GroupInfo groupInfo, String tag) {
        String name = "";
        if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null) {
            // Member id and callback come from the resolver. A null group info or remark map
            // leaves the name empty, and the contact must be non-null when the member has no
            // entry.
            GroupUserRemark groupUserRemark = groupInfo.uidGroupUserInfoMap.get(parent.userId);
            if (groupUserRemark != null) {
                name = NameAndAvatarUtils.buildFullName(parent.relation.context, groupUserRemark.extraText1, groupUserRemark.extraText9, groupUserRemark.extraText3, groupUserRemark.remark);
            } else {
                name = NameAndAvatarUtils.buildName(parent.relation.context, contact.remark, contact.name, contact.contactName);
            }
        }
        if (parent.callback != null) {
            parent.callback.onResult(name, tag);
        }
    }
}
