// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.bean;

/**
 * What a share was about, handed to share listeners: the service's descriptor and the platform.
 */
public class SocializeEntity {
    private final String descriptor;
    private final SHARE_MEDIA platform;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform) {
        this.descriptor = descriptor;
        this.platform = platform;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return descriptor + ":" + platform;
    }
}
