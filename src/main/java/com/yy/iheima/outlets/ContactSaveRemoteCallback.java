/*
 * Saves buddies that were missing from the local contact table. For each fetched uid it copies the
 * remark and source from the list-time map into the fresh info. It then converts the info to a
 * ContactStruct and writes the whole batch with one ContactDao.addOrUpdateContacts call.
 */
package com.yy.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.ArrayList;
import java.util.HashMap;

class ContactSaveRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;
    /**
     * Maps a uid to its AppUserInfoMap, as collected by handleBuddyVersions; it is looked up with
     * boxed int keys, so it must be keyed by Integer.
     */
    final HashMap localMap;

    ContactSaveRemoteCallback(UserInfoPuller owner, HashMap localMap) {
        this.owner = owner;
        this.localMap = localMap;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        ArrayList<ContactStruct> contactStructs = new ArrayList<ContactStruct>();
        ArrayList<Integer> freshUid = new ArrayList<Integer>();
        AppUserInfoMap localUserInfo = null;
        for (int i = 0; i < uids.length; i++) {
            // infos is read at the same index as uids, so the two arrays must run in parallel and
            // infos must be at least as long.
            localUserInfo = (AppUserInfoMap) localMap.get(uids[i]);
            // keep the locally known remark and source
            if (infos[i] != null && localUserInfo != null) {
                // Example: a local remark of "Bob" replaces whatever remark the fresh fetch
                // returned; with no local remark, the fetched one stays.
                String local_mark = localUserInfo.infos.get("remark");
                if(local_mark != null){
                    infos[i].infos.put("remark", local_mark);
                }
                String source = localUserInfo.infos.get("source");
                if(source != null){
                    infos[i].infos.put("source", source);
                }
            }
            ContactStruct contactStruct = CallStatusEncoder.toContactStruct(owner.context, uids[i], infos[i]);
            contactStructs.add(contactStruct);
        }
        ContactDao.addOrUpdateContacts(owner.context, contactStructs);
    }

    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
