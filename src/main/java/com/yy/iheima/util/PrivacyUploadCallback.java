/*
 * Completion callback for the privacy upload. On success it clears the pending prefs only if they
 * still match exactly what was sent, so changes made during the upload are not lost. A failure is
 * only logged, leaving the pending prefs in place.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.sdk.service.ServiceCallback3;

import java.util.HashMap;
import java.util.Map;

final class PrivacyUploadCallback implements ServiceCallback3 {
    final HashMap sentSettings;

    PrivacyUploadCallback(HashMap sentSettings) {
        this.sentSettings = sentSettings;
    }

    @Override
    public IBinder asBinder() {
        // A local callback object that provides no binder.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Log.i("SettingsUploader", "updatePrivacySetting success!");

        SharedPreferences pref = MyApplication.getContext()
                .getSharedPreferences("setting_save2srv_pref",
                        Context.MODE_PRIVATE);
        final Map<String, ?> sendedPrefMap = pref.getAll();

        // A different count, for example a setting added while the upload was in flight, returns
        // without clearing anything.
        boolean isSame = (sentSettings.size() == sendedPrefMap.size());

        if (isSame) {
            for (final Object key : sentSettings.keySet()) {
                // Every sent key must still exist with the same boolean value. Any change keeps
                // all pending settings for the next upload.
                if (!(sendedPrefMap.containsKey(key) && ((Boolean) sentSettings
                        .get(key)) == pref.getBoolean((String) key, false))) {
                    isSame = false;

                    break;
                }
            }
        } else {
            return;
        }

        // 上传期间未被修改时才清空待上传的设置
        if (isSame) {
            // apply() writes asynchronously, and the in-memory prefs are empty right away.
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.apply();
        }
    }

    @Override
    public void onFailed(int res) throws RemoteException {
        Log.e("SettingsUploader", "updatePrivacySetting failed, error:" + res);
    }
}
