/*
 * Receives a pulled batch of ContactInfoStruct and copies each into a
 * SimpleChatRoomMemberInfoStruct under the same uid. Non-empty results are saved through the
 * member info cache, and listeners are notified with the converted map in every case.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class ContactInfoFetchCallback implements UserInfoPuller.UserInfoCallback {
    final MemberInfoFetchTask task;

    ContactInfoFetchCallback(MemberInfoFetchTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> infos) {
        HashMap<Integer, SimpleChatRoomMemberInfoStruct> simpleInfos = new HashMap();
        for (Map.Entry<Integer, ContactInfoStruct> entry : infos.entrySet()) {
            int uid = entry.getKey().intValue();
            ContactInfoStruct info = entry.getValue();
            SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct = new SimpleChatRoomMemberInfoStruct();
            simpleChatRoomMemberInfoStruct.copyFrom(info);
            simpleInfos.put(uid, simpleChatRoomMemberInfoStruct);
        }
        // Saving is skipped for an empty batch, but the notify below still runs, so listeners can
        // get an empty map.
        if (!(null == simpleInfos || simpleInfos.isEmpty())) {
            this.task.cache.saveMemberInfos(simpleInfos);
        }
        this.task.cache.notifyListeners(simpleInfos);
    }

    @Override
    public void onFailed() {
    }
}
