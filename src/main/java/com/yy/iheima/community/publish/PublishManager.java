package com.yy.iheima.community.publish;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.community.AnonymousRecordStore;
import com.yy.iheima.community.model.DraftPost;
import com.yy.iheima.community.model.PostTextUtils;
import com.yy.iheima.community.upload.PhotoUploader;
import com.yy.iheima.outlets.FeedManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.sns.data.SnsExtendField;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends posts written on the publish screen after it has closed: uploads the pictures, then the
 * post; a post that fails is kept as a draft so the user can send it again.
 */
public class PublishManager {
    public static final String ACTION_NEW_POST = "com.yy.yymeet.action.NOTIFY_SNS_NOTIFY_NEW_POST";
    private static PublishManager instance;

    public static synchronized PublishManager getInstance() {
        if (instance == null) {
            instance = new PublishManager();
        }
        return instance;
    }

    /**
     * Publishes a post: type 0 original, 1 forward of sourceId (the chain's newest post is
     * targetId), 6 web share (extendField). allowForward 1 lets others forward it.
     */
    public void publish(final String text, final byte postType, final byte anonymous, final byte allowForward,
            final long sourceId, final long targetId, List<String> imagePaths, final DraftPost draft,
            SnsPostItem targetPost, SnsPostItem sourcePost, final SnsExtendField extendField) {
        final Context context = MyApplication.getAppContext();
        final String extField = extendField != null ? extendField.toJson() : null;
        if (imagePaths == null || imagePaths.isEmpty()) {
            send(context, text, postType, anonymous, allowForward, sourceId, targetId,
                    new ArrayList<String>(), extField, draft);
            return;
        }
        new PhotoUploader(context, new ArrayList<String>(imagePaths), new PhotoUploader.UploadListener() {
            @Override
            public void onError(PhotoUploader sender, int code, String message) {
                fail(context, draft);
            }

            @Override
            public void onProgress(PhotoUploader sender, long completed, long total) {
            }

            @Override
            public void onDone(PhotoUploader sender, List<PhotoUploader.UploadItem> items) {
                List<String> urls = new ArrayList<String>(items.size());
                for (PhotoUploader.UploadItem item : items) {
                    urls.add(item.remoteUrl);
                }
                send(context, text, postType, anonymous, allowForward, sourceId, targetId, urls, extField, draft);
            }
        }).start();
    }

    final void send(final Context context, String text, byte postType, final byte anonymous, byte allowForward,
            long sourceId, long targetId, List<String> urls, String extField, final DraftPost draft) {
        try {
            FeedManager.publishPost(postType, anonymous, allowForward, text, sourceId, targetId, urls, extField,
                    new FeedManager.ResultCallback<SnsFeedItem>() {
                        @Override
                        public void onResult(SnsFeedItem feed) {
                            if (anonymous == 1) {
                                AnonymousRecordStore.addPublishTime(context, System.currentTimeMillis());
                            }
                            Intent intent = new Intent(ACTION_NEW_POST);
                            intent.putExtra("feed_item", feed);
                            context.sendBroadcast(intent);
                            Toast.makeText(context, R.string.community_publish_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int reason) {
                            fail(context, draft);
                        }
                    });
        } catch (YYServiceUnboundException e) {
            fail(context, draft);
        }
    }

    /** Keeps the unsent post as a draft of its target and tells the user. */
    final void fail(final Context context, final DraftPost draft) {
        Toast.makeText(context, R.string.community_publish_failed, Toast.LENGTH_SHORT).show();
        if (draft != null) {
            HandlerUtil.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    PostTextUtils.saveDraft(context, draft, PostTextUtils.DRAFT_POST);
                }
            });
        }
    }
}
