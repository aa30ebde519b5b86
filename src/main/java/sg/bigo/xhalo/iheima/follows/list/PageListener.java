/*
 * Handles one page reply from the follow-list query. Each FollowUserInfo becomes a
 * FollowContactInfoStruct appended to the manager's followList; then the offset advances, the
 * more-pages flag is set and the whole list is posted to the listener. Every reply, kept or not,
 * clears the manager's fetching flag so the next loadNextPage can go out.
 */
package sg.bigo.xhalo.iheima.follows.list;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.sdk.module.follows.FollowListCallback;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

class PageListener implements FollowListCallback {
    final FollowManager manager;

    PageListener(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGetFollowList(int seq, int start, int count, List<FollowUserInfo> userlist, byte isTail, long ts) throws RemoteException {
        // Runs before the offset check, so a reply that starts at zero sets the timestamp even if
        // it is then discarded.
        if (start == 0) {
            this.manager.mPageTimestamp = ts;
        }
        // Only accept the page that continues at the current offset
        if (start == this.manager.mOffset && userlist != null) {
            // Example: with mOffset at 10, a reply starting at 10 with 7 users moves mOffset to
            // 17. A reply with any other start, such as a late one arriving after reset, is
            // ignored.
            this.manager.mOffset = start + userlist.size();
            for (FollowUserInfo userInfo : userlist) {
                AppUserInfoMap info = new AppUserInfoMap();
                info.infos = userInfo.infos;
                ContactInfoStruct item = ContactInfoFactory.buildContactInfo(this.manager.context, userInfo.uid, info);
                FollowContactInfoStruct followInfo = new FollowContactInfoStruct(item);
                followInfo.relationType = userInfo.relation;
                followInfo.followTimestamp = userInfo.timestamp;
                this.manager.followList.add(followInfo);
            }
            FollowManager followManager = this.manager;
            // A non-zero isTail marks the last page; after it, loadNextPage sends nothing until
            // reset.
            followManager.mHasMore = isTail == (byte) 0;
            this.manager.notifyPageLoaded(this.manager.followList, this.manager.mHasMore, this.manager.mPageTimestamp);
        }
        this.manager.fetching = false;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        this.manager.fetching = false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
