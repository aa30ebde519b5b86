/*
 * Holds one live entry read from data and offers validate to reject incomplete ones.
 */
package com.garvato.core.live.gson;

import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.CollectionUtils;

@DontProguardClass
public class AnchorLiveInfo {
    public long liveId;

    public String liveName;

    public String thumb;

    public String snapshot; //大图

    public String liveDesc; //频道描述

    public String stageName;

    /**
     * AnchorLiveInfo是否有效
     *
     * @return true：数据完整；false：数据有异常
     */
    public boolean validate() {
        // True only when liveId is nonzero and liveName, thumb and snapshot are all non-empty as
        // judged by CollectionUtils.isEmpty; liveDesc and stageName are not checked.
        return liveId != 0 && !CollectionUtils.isEmpty(liveName) && !CollectionUtils.isEmpty(thumb)
                && !CollectionUtils.isEmpty(snapshot);
    }
}
