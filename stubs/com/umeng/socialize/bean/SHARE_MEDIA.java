// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.bean;

/**
 * The platforms content can be shared to; toString gives the platform's key.
 */
public enum SHARE_MEDIA {
    QQ("qq"), QZONE("qzone"), WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"), RENREN("renren"), SINA("sina"), SMS("sms");

    private final String key;

    SHARE_MEDIA(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
