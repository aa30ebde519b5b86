/*
 * Completes the profile photo list once user info has been pulled. It stores the contact for
 * randomRoomType in owner.contactInfo2 and adds a head icon PhotoItem to the shared list. It also
 * copies the contact into the cached chat room member info when that exists. In every case,
 * failure included, it hands the list to refreshPhotoGrid.
 */
package com.yy.iheima.chatroom.random.callbacks;

import com.yy.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.PhotoItem;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

import java.util.HashMap;
import java.util.List;

class ContactLoadCallback implements UserInfoPuller.UserInfoCallback {

    final RandomProfileModel owner;
    final boolean isMe;
    final List<PhotoItem> photoList;
    final DragPhotoGridView photoGrid;

    ContactLoadCallback(RandomProfileModel owner, boolean isMe, List<PhotoItem> photoList, DragPhotoGridView photoGrid) {
        super();
        this.owner = owner;
        this.isMe = isMe;
        this.photoList = photoList;
        this.photoGrid = photoGrid;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        PhotoItem item;
        if (users != null && users.size() > 0) {
            // Assigned even when the map lacks this key, so contactInfo2 becomes null and later
            // callbacks that read it see that result.
            owner.contactInfo2 = users.get(owner.randomRoomType);
            if (owner.contactInfo2 != null) {
                item = owner.makePhotoItem(owner.contactInfo2.headIconUrl, owner.contactInfo2.headIconUrlBig, owner.contactInfo2.gender, isMe);
                photoList.add(item);

                SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfosCacheHelper.getInstance()
                        .getMemberInfo(owner.randomRoomType);
                if (info != null) {
                    // Keeps the chat room member cache in step with the freshly loaded contact.
                    info.copyFromContactInfo(owner.contactInfo2);
                }
            }
        }
        // Runs whether or not a contact was found, so the grid shows whatever photoList already
        // holds.
        owner.refreshPhotoGrid(photoGrid, photoList);
    }

    @Override
    public void onFailed() {
        owner.refreshPhotoGrid(photoGrid, photoList);
    }
};
