// Stand-in for the duowan plugin framework (com.duowan.plugin), which no registry serves: no plugin code is loaded.
package com.duowan.plugin.api;

import android.content.Context;

/**
 * What the host app gives its plugins: the account token, user id, user name and plugin folder.
 */
public interface IHostApi {

    void getToken(OnGetTokenListener listener);

    long getYYUid(Context context);

    String getPluginDir();

    String getUserName();
}
