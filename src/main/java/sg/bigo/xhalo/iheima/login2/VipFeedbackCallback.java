package sg.bigo.xhalo.iheima.login2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;
import sg.bigo.xhalo.iheima.login2.AppSession.UserInfo2;

/**
 * The user's profile after the token login: a profile with a nick name completes the login; one
 * without gets its name from the host user (or a random one when the host gives none) first.
 */
class VipFeedbackCallback implements UserInfoCallback {
    final LoginManager manager;
    final Context context;
    final ProgressListener callback;

    VipFeedbackCallback(LoginManager manager, Context context, ProgressListener callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // A missing or empty answer fails the login with -1. Only the first entry is looked at.
        if (uids == null || infos == null || infos.length == 0 || infos[0] == null) {
            manager.handleLoginFail(context, -1, "checkProfile empty", callback);
            return;
        }
        AppUserInfoMap info = infos[0];
        // A profile that already has a nick name needs no naming step.
        if (!TextUtils.isEmpty(info.infos.get("nick_name"))) {
            manager.handleLoginSuccess(context, callback);
            return;
        }
        String yyuid = info.infos.get("yyuid");
        UserInfo2 hostUser = LoginConfig.getInstance().getUserInfo();
        // uids[0] is read as an unsigned 32-bit value for the fallback id, so -1 becomes
        // "4294967295".
        if (hostUser != null && !TextUtils.isEmpty(hostUser.name)) {
            // The uid is kept as the id of the fallback name, should the host's name be refused.
            manager.updateUserInfoByName(context, hostUser.name, yyuid, hostUser,
                    String.valueOf(uids[0] & 0xFFFFFFFFL), callback);
        } else {
            // Without a host name, the name-by-id step is skipped and a random name is tried at
            // once.
            manager.updateUserInfoRandom(context, yyuid, hostUser, callback);
        }
    }

    @Override
    public void onFailed(int result) throws RemoteException {
        // The service's result code is passed on as the failure code.
        manager.handleLoginFail(context, result, "checkProfile fail", callback);
    }
}
