package com.garvato.core.live;

import com.garvato.core.ICoreClient;

/**
 * 直播Home页面回调
 *
 */
public interface IHomeClient extends ICoreClient {

}
