/*
 * Sends chat media messages (pictures, voice, video, website and location cards, albums) through
 * one lazily created shared instance. Each send or resend wrapper fetches the session key from
 * ConfigOutlet and returns -1 when the key is null or the service is unbound. The matching doSend
 * method writes a new message to the database on a first send, or re-parses the stored content on
 * a resend. If the media is already on the server it marks the message sent and hands it to
 * MessageOutlet; otherwise it builds HttpHelper request params and uploads with a fresh
 * SendAttempt and a per-type callback. init must run first, because the upload and status-update
 * paths pass the stored context on.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.datatypes.YYExpandMessageEntityWebsite;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;

public class MediaMessageSender {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static MediaMessageSender instance = null;

    /**
     * Null until init runs; uploads and database status updates use it.
     */
    Context context = null;
    /**
     * Main-thread handler taken from ThreadUtil in init.
     */
    Handler handler = null;

    public void init(Context context) {
        this.context = context;
        this.handler = ThreadUtil.getMainHandler();
    }

    /**
     * Only creates the object; the caller still has to call init before anything is sent.
     */
    public static MediaMessageSender getInstance() {
        if (instance == null) {
            instance = new MediaMessageSender();
        }
        return instance;
    }

    /**
     * Returns the new database id of the message, or -1 when there is no session key or the
     * service is unbound.
     */
    public long sendPicture(YYPictureMessage msg) {
        long id = -1L;
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                id = doSendPicture(sessionKey, msg, false);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "sendPicture error" + e);
        }
        return id;
    }

    /**
     * Reuses the id already on the message, so nothing is returned.
     */
    public void resendPicture(YYPictureMessage msg) {
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                doSendPicture(sessionKey, msg, true);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "resendPicture error" + e);
        }
    }

    /**
     * Voice files are uploaded with the "audio/AMR" mime type; -1 comes back on the same failures
     * as sendPicture.
     */
    public long sendVoice(YYVoiceMessage msg) {
        long id = -1L;
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                id = doSendMedia(sessionKey, msg, "audio/AMR", false);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "sendVoice error" + e);
        }
        return id;
    }

    public void resendVoice(YYVoiceMessage msg) {
        BaseLogger.info("media-manager", "send voice message:" + msg);
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                doSendMedia(sessionKey, msg, "audio/AMR", true);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "resendVoice error" + e);
        }
    }

    /**
     * Video files go up as "video/3gpp".
     */
    public long sendVideo(YYVideoMessage msg) {
        long id = -1L;
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                id = doSendMedia(sessionKey, msg, "video/3gpp", false);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "sendVideo error" + e);
        }
        return id;
    }

    public void resendVideo(YYVideoMessage msg) {
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                doSendMedia(sessionKey, msg, "video/3gpp", true);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "resendVideo error" + e);
        }
    }

    /**
     * The session key only gates the call here; sendAlbum does not receive it and passes the work
     * to AlbumUploadManager.
     */
    public long sendAlbumMessage(YYExpandMessage msg, boolean isResend,
            AlbumUploadManager.UploadCallback listener) {
        long id = -1L;
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                id = sendAlbum(msg, isResend, listener);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "sendPicture error" + e);
        }
        return id;
    }

    public long sendWebsite(YYExpandMessage msg, boolean isResend) {
        long id = -1L;
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                id = doSendWebsite(sessionKey, msg, isResend);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "sendWebsite error" + e);
        }
        return id;
    }

    /**
     * A first send creates the row and writes its id back into message.id, for example 42, which
     * is also returned. A resend keeps message.id and re-parses message.content so the fields
     * match what was stored.
     */
    public long doSendPicture(byte[] sessionKey, YYPictureMessage message, boolean isResend)
            throws YYServiceUnboundException {
        long id = message.id;
        if (!isResend) {
            id = MessageOutlet.createPictureMessageToDB(message);
            message.id = id;
        } else {
            message.parse(message.content);
        }

        // An already uploaded picture is sent right away with status 1; otherwise the file upload
        // starts and sending is left to the upload callback.
        if (message.uploaded()) {
            message.status = 1;
            MessageOutlet.sendExitingPictureMsg(message);

        } else {
            SendAttempt attempt = new SendAttempt();
            uploadPicture(sessionKey, message, attempt, 0);
        }

        return id;
    }

    /**
     * Same two steps as the picture path, with a website card entity in place of the picture.
     */
    public long doSendWebsite(byte[] sessionKey, YYExpandMessage message, boolean isResend)
            throws YYServiceUnboundException {
        long id = message.id;
        if (!isResend) {
            // The new id is stored back into message.id, as in the picture, media and location
            // paths.
            id = MessageOutlet.createExpandMessageToDB(message);
            message.id = id;
        } else {
            message.parse(message.content);
        }

        YYExpandMessageEntityWebsite entity =
                FileUtil2.asType(message.getmEntity(), YYExpandMessageEntityWebsite.class);
        // Only website entities are allowed past this point; the thumbnail fields below are read
        // from this type.
        FileUtil2.ensure(entity != null);

        // A non-empty thumbnail URL means the preview picture is already on the server, so the
        // message goes out directly with status 1.
        if (!TextUtils.isEmpty(entity.getWebsiteThumbnailUrl())) {
            message.status = 1;
            MessageOutlet.sendExitingExpandMsg(message);

        } else {
            SendAttempt attempt = new SendAttempt();
            // Uploads the local brief picture; the message stays unsent until the upload callback
            // handles the result.
            uploadWebsite(sessionKey, message, entity.getWebsiteBriefPicPath(), attempt);
        }

        return id;
    }

    void uploadPicture(final byte[] sessionKey, final YYPictureMessage picMsg,
            final SendAttempt attempt, final int maxRetries) {

        // When HttpHelper returns no params for the local path, the message is marked with status
        // 11 both in the database and on the object, and ChatMsgManager is told so the chat view
        // can update.
        com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(picMsg.path);

        if (params == null) {
            MessageUtils.updateMessageStatus(context, picMsg, 11);

            picMsg.status = 11;
            ChatMsgManager.getInstance().setMsgStateChange((YYMessage) picMsg);

        } else {
            // The retry count is passed in as an argument, and doSendPicture passes 0.
            HttpHelper.uploadImageWithRetry(
                    sessionKey,
                    context,
                    params,
                    new PictureUploadCallback(this, picMsg, attempt, sessionKey),
                    maxRetries
            );
        }
    }

    /**
     * The mime type is only used if an upload is needed. Voice and video messages go through their
     * own typed create and send calls, and any other YYMediaMessage uses the generic ones.
     */
    public long doSendMedia(byte[] sessionKey, YYMediaMessage message, String mimeType,
            boolean isResend) throws YYServiceUnboundException {
        long id = message.id;
        if (!isResend) {
            if (message instanceof YYVoiceMessage) {
                id = MessageOutlet.createVoiceMessageToDB((YYVoiceMessage) message);
            } else if (message instanceof YYVideoMessage) {
                id = MessageOutlet.createVideoMessageToDB((YYVideoMessage) message);
            } else {
                id = MessageOutlet.createMediaMessageToDB(message);
            }
            message.id = id;
        } else {
            String path = message.path;
            message.parse(message.content);
            // a voice message keeps its local file path across re-parsing
            if (message instanceof YYVoiceMessage) {
                message.path = path;
            }
        }

        // Same choice as for pictures: send at once if uploaded() is true, otherwise upload the
        // file named by message.path.
        if (message.uploaded()) {
            message.status = 1;
            if (message instanceof YYVoiceMessage) {
                MessageOutlet.sendExitingVoiceMsg((YYVoiceMessage) message);
            } else if (message instanceof YYVideoMessage) {
                MessageOutlet.sendExitingVideoMsg((YYVideoMessage) message);
            } else {
                MessageOutlet.sendExitingMediaMsg(message);
            }

        } else {
            BaseLogger.debug("media-manager", "before do upload message:" + message);
            SendAttempt attempt = new SendAttempt();
            uploadMedia(sessionKey, message, mimeType, attempt);
        }

        return id;
    }

    void uploadMedia(final byte[] sessionKey, final YYMediaMessage message,
            final String mimeType, final SendAttempt attempt) {

        // Attaches the file under the given mime type, for example "audio/AMR" for a voice note.
        com.loopj.android.http.RequestParams params = HttpHelper.buildNamedFileParams(
                message.path,
                mimeType
        );

        // Without params the message gets status 11 in memory and in the database, and
        // ChatMsgManager is notified; no upload is attempted.
        if (params == null) {
            message.status = 11;
            MessageUtils.updateMessageStatus(context, message, 11);
            BaseLogger.info("media-manager", "updateDb voice message:" + message);
            BaseLogger.debug("media-manager",
                    "upload file file failure, msg.id:" + message.path + "  content = " + message
                            .content);
            ChatMsgManager.getInstance().setMsgStateChange(message);
        } else {
            // The SendAttempt goes to the callback along with the session key and mime type; a
            // fresh attempt starts with 0 retries.
            HttpHelper.uploadBytesWithRetry(sessionKey, context, params,
                    new MediaUploadCallback(this, message, attempt, sessionKey, mimeType),
                    attempt.retries
            );
        }
    }

    /**
     * Unlike the other paths, a resend does not re-parse message.content here.
     */
    long sendAlbum(YYExpandMessage message, boolean isResend,
            AlbumUploadManager.UploadCallback listener)
            throws YYServiceUnboundException {
        long id = message.id;
        if (!isResend) {
            id = MessageOutlet.createExpandMessageToDB(message);
            message.id = id;
        }

        YYExpandMessage.YYExpandMessageEntity entity = message.getmEntity();
        // Only album entities are queued with AlbumUploadManager; for any other entity a first
        // send still creates the database row, but nothing is queued or sent.
        if (entity != null && entity instanceof YYExpandMessageEntityAlbum) {
            // The listener is set on the shared manager before the message is added.
            AlbumUploadManager.getInstance(context).setListener(listener);
            AlbumUploadManager.getInstance(context).addAlbumMessage(message);
        }

        return id;
    }

    /**
     * Location cards follow the website flow: they are sent directly if their thumbnail is on the
     * server, otherwise the thumbnail is uploaded first.
     */
    public long sendLocation(YYExpandMessage msg) {
        long id = -1L;
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                id = doSendLocation(sessionKey, msg, false);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "sendLocation error" + e);
        }
        return id;
    }

    public void resendLocation(YYExpandMessage msg) {
        try {
            byte[] sessionKey = ConfigOutlet.getSessionKey();
            if (sessionKey != null) {
                doSendLocation(sessionKey, msg, true);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "resendLocation error" + e);
        }
    }

    public long doSendLocation(byte[] sessionKey, YYExpandMessage message, boolean isResend)
            throws YYServiceUnboundException {
        long id = message.id;
        if (!isResend) {
            // The chained assignment stores the new id in message.id and in the return value in
            // one step.
            id = message.id = MessageOutlet.createExpandMessageToDB(message);
        } else {
            message.parse(message.content);
        }

        YYExpandMessageEntityLocation entity =
                FileUtil2.asType(message.getmEntity(), YYExpandMessageEntityLocation.class);
        // Only location entities are allowed past this point; the thumbnail URL and path below are
        // read from this type.
        FileUtil2.ensure(entity != null);

        if (!TextUtils.isEmpty(entity.mThumbmailUrl)) {
            message.status = 1;
            MessageOutlet.sendExitingExpandMsg(message);

        } else {
            SendAttempt attempt = new SendAttempt();
            uploadLocation(sessionKey, message, entity.mThumbnailPath, attempt);
        }
        return id;
    }

    /**
     * Same failure handling as uploadPicture, except that the whole message is written back with
     * updateMessage, not just its status.
     */
    void uploadWebsite(final byte[] sessionKey, final YYExpandMessage message,
            final String picPath, final SendAttempt attempt) {

        com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(picPath);

        if (params == null) {
            message.status = 11;
            BaseLogger.debug("media-manager", "upload file file failure, msg.id:" + message.id);
            MessageUtils.updateMessage(context, message);
            ChatMsgManager.getInstance().setMsgStateChange((YYMessage) message);

        } else {
            HttpHelper.uploadImageWithRetry(
                    sessionKey,
                    context,
                    params,
                    new WebsiteUploadCallback(this, message, picPath, attempt, sessionKey),
                    attempt.retries
            );
        }
    }

    /**
     * Same as uploadWebsite, with a LocationUploadCallback in place of the website callback.
     */
    final void uploadLocation(final byte[] sessionKey, final YYExpandMessage message,
            final String picPath, final SendAttempt attempt) {

        com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(picPath);

        if (params == null) {
            message.status = 11;
            BaseLogger.debug("media-manager", "upload file file failure, msg.id:" + message.id);
            MessageUtils.updateMessage(context, message);
            ChatMsgManager.getInstance().setMsgStateChange((YYMessage) message);

        } else {
            HttpHelper.uploadImageWithRetry(
                    sessionKey,
                    context,
                    params,
                    new LocationUploadCallback(this, message, picPath, attempt, sessionKey),
                    attempt.retries
            );
        }
    }

    /**
     * Starts each call with a new SendAttempt, so retries begin at 0 and startedAt is the current
     * uptime.
     */
    public void downloadMedia(Context context, byte[] sessionKey,
            com.loopj.android.http.RequestParams params, HttpHelper.ResultCallback callback) {
        SendAttempt attempt = new SendAttempt();
        downloadMediaImpl(context, sessionKey, params, callback, attempt);
    }

    /**
     * Sends the caller's params through HttpHelper.uploadImageWithRetry and wraps the caller's
     * callback in a DownloadUploadCallback. That callback gets the attempt, context, session key
     * and params.
     */
    final void downloadMediaImpl(final Context context, final byte[] sessionKey,
            final com.loopj.android.http.RequestParams params,
            final HttpHelper.ResultCallback callback, final SendAttempt attempt) {
        HttpHelper.uploadImageWithRetry(
                sessionKey,
                context,
                params,
                new DownloadUploadCallback(this, callback, attempt, context, sessionKey, params),
                attempt.retries
        );
    }

    // retry count and start time of one upload
    static class SendAttempt {

        /**
         * Passed to HttpHelper as the retry count; 0 on every new attempt.
         */
        public int retries;
        /**
         * Uses SystemClock.uptimeMillis, which changes in wall-clock time do not affect.
         */
        public long startedAt;

        /**
         * Private, so only code inside MediaMessageSender can create attempts.
         */
        private SendAttempt() {
            retries = 0;
            startedAt = SystemClock.uptimeMillis();
        }
    }
}
