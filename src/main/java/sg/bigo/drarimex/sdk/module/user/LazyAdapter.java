package sg.bigo.drarimex.sdk.module.user;

import sg.bigo.drarimex.sdk.protocol.userinfo.AppGetUserInfoRes;
import sg.bigo.drarimex.sdk.storage.StorageProvider;

/**
 * Runs on the database thread with a user info answer: stores the maps (official users into their
 * own list when the request asked for a refresh of them), then hands them to the request's
 * listener. An answer whose request already timed out is still stored.
 */
class LazyAdapter implements Runnable {
    final UserInfoManager manager;
    final UserInfoManager.UserRequest request;
    final AppGetUserInfoRes res;

    LazyAdapter(UserInfoManager manager, UserInfoManager.UserRequest request, AppGetUserInfoRes res) {
        this.manager = manager;
        this.request = request;
        this.res = res;
    }

    @Override
    public void run() {
        // A null request still stores the answer, which keeps an answer whose request timed out. A
        // request with useCache false stores nothing. A null or empty map is never stored.
        if (res.infos != null && !res.infos.isEmpty() && (request == null || request.useCache)) {
            if (request != null && request.forceRefresh) {
                StorageProvider.getInstance(manager.context).updateOfficialUserList(res.infos);
            } else {
                StorageProvider.getInstance(manager.context).updateUserInfos(manager.config, res.infos);
            }
        }
        // The listener gets the maps even when they are null or empty. Type and offset are always
        // 0 on this path.
        if (request != null && request.callback != null) {
            request.callback.onResult(res.infos, 0, 0);
        }
    }
}
