/*
 * Loads an avatar into a RecycleImageView, picking the placeholder by FaceType and the image
 * source by faceId. A faceId of 999, or any faceId not above 0, means the given faceUrl is used,
 * with GIF options when the URL is a GIF. Other ids build a friend URL from a string resource
 * format, or a group cache key.
 */
package com.yy.mobile.ui.home;

import com.duowan.mobile.R;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.image.GifOptions;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.DefaultGifOptions;
import com.yy.mobile.util.log.LiveChannelLog;

public class FaceHelper {
    public enum FaceType {
        FriendFace, GroupFace
    }
    /**
     * Shared GIF options, passed only for GIF face URLs.
     */
    public final static GifOptions GIF_OPTIONS = new DefaultGifOptions(false);

    public static void loadFace(String faceUrl, int faceId, FaceType type, RecycleImageView imageView, ImageOptions options, int cornerRadius) {
        int defaultFaceResId;
        if (type == FaceType.FriendFace) {
            defaultFaceResId = R.drawable.icon_default_portrait_online;
        }else{
            defaultFaceResId = R.drawable.quntouxiang;
        }
        if(faceId== 999||faceId<=0){
            if(ImageLoader.isGifUrl(faceUrl)){
                LiveChannelLog.log("FaceHelper","FaceHelper load gif");
                ImageLoader.getInstance().loadImage(faceUrl, imageView, options, cornerRadius, defaultFaceResId,GIF_OPTIONS);
            }else{
                ImageLoader.getInstance().loadImage(faceUrl, imageView, options, cornerRadius, defaultFaceResId);
            }
        } else {
            switch (type) {
                case FriendFace:
                // default shares the friend branch, so any unlisted type loads by friend URL.
                default:
                    String url = DebugConfig.getInstance().getContext().getString(R.string.str_friend_head_index_url_format, faceId);
                    ImageLoader.getInstance().loadImage(url, imageView, options, cornerRadius, defaultFaceResId);
                    break;
                case GroupFace:
                    String host = "group_sys_";
                    // Example: faceId 42 gives the key "group_sys_42", which is loaded by key
                    // without a corner radius.
                    String url2 = host + faceId;
                    ImageLoader.getInstance().loadImageByKey(url2, imageView, options, defaultFaceResId);
                    break;
            }
        }

    }

    /**
     * Applies the same faceId rule as loadFace but always uses the friend URL format.
     */
    public static String getFaceUrl(String faceUrl, int faceId) {
        if (faceId == 999 || faceId <= 0) {
            return faceUrl;
        } else {
            String url = DebugConfig.getInstance().getContext().getString(R.string.str_friend_head_index_url_format, faceId);
            return url;
        }
    }
}
