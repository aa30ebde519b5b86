// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Content shared to WeChat.
 */
public class WeiXinShareContent extends BaseShareContent {

    public WeiXinShareContent() {
    }

    public WeiXinShareContent(UMImage image) {
        super(image);
    }
}
