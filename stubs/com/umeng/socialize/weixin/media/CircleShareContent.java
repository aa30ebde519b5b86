// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Content shared to WeChat Moments.
 */
public class CircleShareContent extends BaseShareContent {

    public CircleShareContent() {
    }

    public CircleShareContent(UMImage image) {
        super(image);
    }
}
