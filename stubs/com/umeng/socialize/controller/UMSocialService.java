// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The share service of one descriptor. No platform can be reached: a share starts and then ends,
 * on the main thread, with CODE_UNAVAILABLE instead of 200, for the listener given and every
 * registered one.
 */
public class UMSocialService {
    /** The code a share ends with here; 200 would mean shared. */
    public static final int CODE_UNAVAILABLE = 40000;

    private final String descriptor;
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    /** The share settings. */
    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    /** Sets what the next share sends. */
    public synchronized void setShareMedia(BaseShareContent content) {
        // Only kept; postShare never reads it, unlike the SDK, which sends it.
        shareMedia = content;
    }

    public synchronized BaseShareContent getShareMedia() {
        return shareMedia;
    }

    /** Shares the set content to the platform. */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        final List<SocializeListeners.SnsPostListener> told = new ArrayList<>();
        synchronized (this) {
            told.addAll(listeners);
        }
        if (listener != null && !told.contains(listener)) {
            told.add(listener);
        }
        final SocializeEntity entity = new SocializeEntity(descriptor, platform);
        final SHARE_MEDIA media = platform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocializeListeners.SnsPostListener l : told) {
                    l.onStart();
                }
                for (SocializeListeners.SnsPostListener l : told) {
                    l.onComplete(media, CODE_UNAVAILABLE, entity);
                }
            }
        });
    }

    /** Shares straight to the platform, without an edit page; same as postShare here. */
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        postShare(context, platform, listener);
    }

    /** Signs out of the platform; there is no sign-in to drop, so it ends with CODE_UNAVAILABLE. */
    public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(CODE_UNAVAILABLE, new SocializeEntity(descriptor, platform));
            }
        });
    }
}
