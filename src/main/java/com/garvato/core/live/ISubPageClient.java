package com.garvato.core.live;

import com.garvato.core.ICoreClient;

/**
 * 直播二级页面回调
 *
 */
public interface ISubPageClient extends ICoreClient {
}
