// Stand-in for the duowan plugin framework (com.duowan.plugin), which no registry serves: no plugin code is loaded.
package com.duowan.plugin.api;

/**
 * Told the result of a plugin's request for the host's account token.
 */
public interface OnGetTokenListener {

    void onGetTokenSuc(int seq, String token);

    void onGetTokenFail(int errorCode);
}
