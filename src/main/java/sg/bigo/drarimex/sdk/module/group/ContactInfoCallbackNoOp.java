/*
 * User-info listener for the group DB handler whose two callbacks have empty bodies, so a loaded
 * user map or a cleared event is ignored.
 */
package sg.bigo.drarimex.sdk.module.group;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactInfoCallbackNoOp implements GroupDBHandler.UserInfoListener {
    final GroupDBHandler loader;

    ContactInfoCallbackNoOp(GroupDBHandler groupDBHandler) {
        this.loader = groupDBHandler;
    }

    public void onCleared() {
    }

    public void onUserInfosLoaded(HashMap<Integer, ContactInfoStruct> hashMap) {
    }
}
