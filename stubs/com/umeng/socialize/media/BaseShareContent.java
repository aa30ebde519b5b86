// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.media;

/**
 * What is shared to a platform: a title, a text, a link and an image.
 */
public abstract class BaseShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;

    protected BaseShareContent() {
    }

    protected BaseShareContent(UMImage image) {
        this.shareImage = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String text) {
        this.shareContent = text;
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    public void setShareImage(UMImage image) {
        this.shareImage = image;
    }

    public String getTitle() {
        return title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getShareImage() {
        return shareImage;
    }
}
