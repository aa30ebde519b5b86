// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.bean;

/**
 * A platform offered in the share menu.
 */
public class SnsPlatform {
    private final SHARE_MEDIA media;

    public SnsPlatform(SHARE_MEDIA media) {
        this.media = media;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }

    @Override
    public String toString() {
        return "SnsPlatform[" + media + "]";
    }
}
