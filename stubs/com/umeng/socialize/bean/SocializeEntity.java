// Stand-in for the Umeng social share SDK (com.umeng.socialize, bundled under shrunk names), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.bean;

/**
 * The entity handed to share listeners.
 */
public class SocializeEntity extends aq {

    public SocializeEntity(String descriptor, SHARE_MEDIA platform) {
        super(descriptor, platform);
    }
}
