/*
 * Core-client callback with one notification method that is allowed to throw any Exception.
 */
package com.yy.mobile.ui.home;

import com.garvato.core.ICoreClient;

public interface ISubClient extends ICoreClient {

    /**
     * 显示或隐藏红点
     */
    void onShowRedPoint(boolean visibile) throws Exception;

}
