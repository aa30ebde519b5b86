package com.yy.mobile.ui.notify;

import com.garvato.core.ICoreClient;

/**
 * Hears the live pushes (an anchor one follows went live, ...), sent to every registered screen.
 */
public interface INotifyClient extends ICoreClient {
    /**
     * Called once per push. It may throw, so the sender has to handle what it throws.
     */
    void onNotify(NotifyInfo notify) throws Exception;
}
