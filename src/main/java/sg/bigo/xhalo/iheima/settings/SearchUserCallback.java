package sg.bigo.xhalo.iheima.settings;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/** Shows the first user the search found, or the "no such user" page; on the main thread. */
final class SearchUserCallback extends UserInfoCallback.Stub {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AddBlacklistActivity activity;

    SearchUserCallback(AddBlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(final int[] uids, final AppUserInfoMap[] infos) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (uids == null || infos == null || uids.length == 0 || infos.length == 0 || infos[0] == null) {
                    activity.onSearchFailed(0);
                } else {
                    activity.showSearchResult(uids[0], infos[0]);
                }
            }
        });
    }

    @Override
    public void onFailed(final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                activity.onSearchFailed(code);
            }
        });
    }
}
