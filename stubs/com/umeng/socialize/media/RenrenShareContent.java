// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.media;

/**
 * Content shared to Renren.
 */
public class RenrenShareContent extends BaseShareContent {

    public RenrenShareContent() {
    }

    public RenrenShareContent(UMImage image) {
        super(image);
    }
}
