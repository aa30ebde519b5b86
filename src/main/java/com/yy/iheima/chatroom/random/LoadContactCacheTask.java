/*
 * Looks up the contact info for the fragment's myUid in the local store and assigns it to the
 * fragment's contactInfo, replacing any earlier value.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.content.ContactInfoUtils;

class LoadContactCacheTask implements Runnable {

    private final RandomRoomContactEditFragment fragment;

    LoadContactCacheTask(RandomRoomContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.contactInfo = ContactInfoUtils.contactInfoByUid(fragment.getActivity(), fragment.myUid);
    }
}
