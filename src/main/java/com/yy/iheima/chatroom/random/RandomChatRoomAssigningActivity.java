package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.RequestParams;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.HttpHelper;
import com.yy.iheima.util.PhotoPicker;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The screen shown while a random room is being found: it checks the user is not frozen out,
 * loads the user's profile and location, settles the topic the user talks about, and asks the
 * service to join a random room, retrying after a failure; once in, it opens RandomChatRoomActivity.
 * The user may change the avatar shown to the room before the match.
 */
public class RandomChatRoomAssigningActivity extends BaseActivity {
    private static final String TAG = "RandomChatRoomAssignActivity";
    /** PhotoPicker's request codes: camera, gallery, crop. */
    private static final int REQUEST_CAMERA = 3344;
    private static final int REQUEST_GALLERY = 3345;
    private static final int REQUEST_CROP = 4400;
    /**
     * Request code of the setup guide. Its result -1000 closes this screen; any other result, a
     * cancel included, starts the join.
     */
    private static final int REQUEST_SETUP_GUIDE = 4003;

    /** The topic room chosen on the room list for the next assignment; null for any random room. */
    static RoomTopicEntry topicStub;

    /** A location fix of the AMap request, filled in by LocationRequestCallback. */
    static class LocationResult {
        boolean isLocated;
        String province;
        String city;
    }

    int uid;
    ContactInfoStruct contactInfo;
    LocationInfo location;
    /**
     * Taken from the intent and passed on to the setup guide unchanged.
     */
    boolean comeFromShowUpdate;
    /**
     * Turned true only once, by onTopicReady; requestJoin does nothing until then.
     */
    boolean isTopicOk;
    long joinStartTime;
    /**
     * Set by pickPhoto; picker results are ignored while it is null.
     */
    File tempPhotoFile;

    CircledAvatarImageView avatarView;
    TextView userCountView;
    TextView userRatioView;
    private TextView topicView;
    private ImageView backgroundView;

    /** Retries the join a while after a failure. */
    final Runnable delayedTask = new DelayedJoinTask(this);
    private final EnterRoomCallback enterListener = new EnterRoomCallback(this);
    private final LocationResult locationResult = new LocationResult();
    private LocationManagerProxy locationProxy;
    private LocationRequestCallback locationCallback;
    /**
     * True from requestJoin until releaseJoin. It stops a second unforced join and makes
     * releaseJoin leave at most once per join.
     */
    private boolean joining;
    /** Joins asked in a row without the user's say; after 3 the user is asked. */
    private int joinRetries;
    /**
     * Set by loadTopics once a room is entered, so onDestroy no longer leaves the room.
     */
    private boolean entered;
    /**
     * The cropped picture waiting for upload; handlePhotoResult takes it and clears it.
     */
    private String pendingAvatarPath;

    /** Forgets the topic chosen for the next assignment. */
    public static void initTopicStub() {
        topicStub = null;
    }

    /** Sets the topic room the next assignment is for (null: any random room). */
    public static void setTopicStub(RoomTopicEntry entry) {
        topicStub = entry;
    }

    static void requestJoin(RandomChatRoomAssigningActivity activity, boolean force) {
        activity.requestJoin(force);
    }

    /** The topic the user talks about was chosen or read back: it is shown. */
    static void onTopicChosen(RandomChatRoomAssigningActivity activity, String topic) {
        activity.chooseTopic(topic);
    }

    /** Sends the user's basic profile (with the new big head icon) to the server. */
    static void updateUserBasicInfo(RandomChatRoomAssigningActivity activity, ContactInfoStruct contactInfo) {
        HashMap<String, String> infos = new HashMap<String, String>();
        // The encoded profile goes under "data2". When the service is unbound this is only logged
        // and the callback never runs.
        infos.put("data2", CallStatusEncoder.encode(contactInfo));
        try {
            OutletsApi.updateUserInfo(infos, new UserInfoUpdateCallback(activity, contactInfo));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "updateUserBasicInfo: service unbound");
        }
    }

    /** Reports how long a step of entering took, with the user's gender. */
    static void reportEnterStat(String event, long cost) {
        // Any exception, or a null key, reports "2" as the gender.
        String gender = null;
        try {
            gender = ConfigOutlet.getAccountKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Property property = new Property();
        property.putString("gender", gender == null ? "2" : gender);
        property.putString("cost", String.valueOf(cost));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, event, null, property);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_chat_room_assigning);
        comeFromShowUpdate = getIntent().getBooleanExtra("extra_come_from_show_update", false);
        avatarView = (CircledAvatarImageView) findViewById(R.id.iv_assign_avatar);
        userCountView = (TextView) findViewById(R.id.tv_random_chat_room_user_count);
        userRatioView = (TextView) findViewById(R.id.tv_random_chat_room_user_ratio);
        topicView = (TextView) findViewById(R.id.tv_assign_topic);
        backgroundView = (ImageView) findViewById(R.id.iv_assign_bg);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        findViewById(R.id.btn_assign_enter).setOnClickListener(new PhotoPickClickListener(this));
        findViewById(R.id.btn_assign_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // Registered before any join can be asked, and removed in onDestroy.
        CallManager.getInstance(getApplicationContext()).addChatRoomListener(enterListener);
        // A title chosen on the room list is shown at once, before the service is bound.
        if (topicStub != null && !TextUtils.isEmpty(topicStub.title)) {
            chooseTopic(topicStub.title);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The frozen check runs first; its answer goes to UserInfoCallback. An unbound service
        // skips the check and joins directly.
        try {
            uid = ConfigOutlet.getUid();
            GroupLet.getRdRoomFrozenInfo(new UserInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "frozen check: service unbound, joining");
            initJoinRoom();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // The pending retry is removed first so it cannot start a join after the screen is gone.
        mainHandler.removeCallbacks(delayedTask);
        CallManager.getInstance(getApplicationContext()).removeChatRoomListener(enterListener);
        if (locationProxy != null) {
            locationProxy.removeUpdates(locationCallback);
            locationProxy.destroy();
            locationProxy = null;
        }
        // A join that never reached a room is released and the half-joined room left. After
        // loadTopics the room is kept.
        if (!entered) {
            releaseJoin(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setup guide is handled before the photo checks because it does not use
        // tempPhotoFile.
        if (requestCode == REQUEST_SETUP_GUIDE) {
            if (resultCode == -1000) {
                finish();
            } else {
                initJoinRoom();
            }
        } else if (resultCode != RESULT_OK || tempPhotoFile == null) {
            return;
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera wrote straight into tempPhotoFile, so it can be cropped as is.
            PhotoPicker.cropPhoto(this, tempPhotoFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // A gallery pick is copied into tempPhotoFile first, and it is cropped only if the
            // copy worked.
            if (copyToTempFile(data.getData())) {
                PhotoPicker.cropPhoto(this, tempPhotoFile);
            }
        } else if (requestCode == REQUEST_CROP && data != null) {
            String path = data.getStringExtra("image_path");
            // The cropper's own path is used when given; otherwise the temp file is the result.
            pendingAvatarPath = TextUtils.isEmpty(path) ? tempPhotoFile.getAbsolutePath() : path;
            avatarView.setOriginImage(pendingAvatarPath);
            // A join on its way is left before the user is asked about uploading.
            releaseJoin(true);
            showAlertDialog(R.string.info, R.string.random_room_upload_avatar_hint, R.string.ok, R.string.cancel,
                    new UploadRetryListener(this, pendingAvatarPath));
        }
    }

    /** Copies a picture picked in the gallery to the temporary photo file. */
    private boolean copyToTempFile(android.net.Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // On an IOException part of the picture may already be in the file; false is returned
            // and no crop follows.
            out = new FileOutputStream(tempPhotoFile);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            BaseLogger.warn(TAG, "copy picked photo failed: " + e);
            return false;
        } finally {
            // Both streams are closed whether the copy worked or not.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Null is ignored and a failed close is swallowed.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * fetchLocation and requestJoin do nothing once this is true.
     */
    final boolean isStale() {
        return isFinishedOrDestroyed();
    }

    /** Starts the join: the profile is read off the main thread, then the location. */
    final void initJoinRoom() {
        // During a call only a dialog is shown, and it cannot be cancelled. No profile load or
        // join is started.
        if (MyApplication.isInCall()) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.info);
            dialog.setMessage(R.string.chat_room_calling_notice);
            dialog.setPositiveButton(getString(R.string.ok), new ExitDialogCloseListener(this, dialog));
            dialog.setCanCancel(false);
            dialog.show();
            return;
        }
        showProgress(R.string.random_chatroom_please_wait);
        // The profile is read on its own thread. The progress shown here is hidden by
        // fetchLocation.
        new Thread(new ContactLoadTask(this), "random-room-contact").start();
    }

    /**
     * The user's profile is loaded: one missing gender, head icon or name goes to the setup guide
     * first; otherwise the location, the album, the room counts and the topic are asked for.
     */
    final void fetchLocation() {
        hideProgress();
        if (isStale()) {
            return;
        }
        // Only a null profile, an empty gender or an empty name sends the user to the guide; an
        // empty head icon does not.
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.gender) || TextUtils.isEmpty(contactInfo.name)) {
            Intent intent = new Intent(this, RandomChatRoomSetupGuideActivity.class);
            intent.putExtra("extra_come_from_show_update", comeFromShowUpdate);
            startActivityForResult(intent, REQUEST_SETUP_GUIDE);
            return;
        }
        // The big head icon is preferred, with the small one as fallback. The same url becomes the
        // background.
        String url = TextUtils.isEmpty(contactInfo.headIconUrlBig) ? contactInfo.headIconUrl : contactInfo.headIconUrlBig;
        avatarView.setImageUrl(url, 1);
        onRoomTitleLoaded(url);
        location = LocationHelper.getInstance().requestLocation(new LocationCallback(this));
        // Topic id 0 when no topic room was chosen; the user count is asked for that id.
        int topicId = topicStub == null ? 0 : topicStub.topicId;
        // Both requests share one try, so an unbound service on the first means the count is not
        // asked either.
        try {
            GroupLet.getUserAlbum(0, new RoomInfoCallback(this));
            GroupLet.getTopicUserCount(topicId, new JoinRoomCallback(this, topicId));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "room counts: service unbound");
        }
        // A chosen topic room with an id and a title is used at once. Otherwise the user's saved
        // topic is asked for. An unbound service starts the join with no topic.
        if (topicStub != null && topicStub.topicId != 0 && !TextUtils.isEmpty(topicStub.title)) {
            chooseTopic(topicStub.title);
            onTopicReady();
        } else {
            try {
                GroupLet.getUserRandomRoomTopic(new TopicCallback(this));
            } catch (YYServiceUnboundException e) {
                onTopicReady();
            }
        }
    }

    /**
     * Asks AMap where the user is; the province and city are kept in the location settings (by
     * LocationRequestCallback, with the app's own lookup as fallback).
     */
    final void checkLocation() {
        // The proxy and its callback are made once and reused; onDestroy removes and destroys
        // them.
        if (locationProxy == null) {
            locationProxy = LocationManagerProxy.getInstance(this);
            locationCallback = new LocationRequestCallback(this, locationResult);
        }
        locationProxy.requestLocationData(LocationManagerProxy.NETWORK_PROVIDER, -1, 10, locationCallback);
    }

    /** The user has no topic yet: a recommended one is picked at random. */
    final void fetchRoomTopic() {
        try {
            GroupLet.pullRandomRoomRecmTopic(0, new RandomTopicCallback(this));
        } catch (YYServiceUnboundException e) {
            // With the service unbound the join starts without a topic.
            onTopicReady();
        }
    }

    final void chooseTopic(String topic) {
        topicView.setText(topic);
    }

    /** The user typed a new topic: it is shown, kept and sent. */
    final void updateTopic(String topic) {
        chooseTopic(topic);
        // Kept locally before sending, so an unbound service still leaves the local copy.
        SnsPrefs.setSpecialString("randomRoomTopic", topic);
        try {
            GroupLet.updateUserRandomRoomTopic(topic, new TopicUpdateToastCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "topic update: service unbound");
        }
    }

    /** The topic is settled (or could not be had): the join may start. */
    final void onTopicReady() {
        // Several topic answers start only one join.
        if (isTopicOk) {
            return;
        }
        isTopicOk = true;
        requestJoin(false);
    }

    /** Keeps the topic room just entered in the history of the recent rooms. */
    final void loadTopics() {
        // Marks the room as entered, so onDestroy keeps it, and clears the retry count.
        entered = true;
        joinRetries = 0;
        if (topicStub != null) {
            ChatRoomUtils.insertTopicHistory(getApplicationContext(), topicStub);
        }
    }

    /**
     * Asks the service for a random room; a join on its way is not asked again unless forced.
     * The result comes to EnterRoomCallback.
     */
    final void requestJoin(boolean force) {
        if (isStale() || !isTopicOk || (joining && !force)) {
            return;
        }
        // A forced join resets the count, and an unforced ask with the count at 3 shows the fail
        // dialog instead. From a fresh start, unforced asks 1 to 3 go out and the 4th shows the
        // dialog. After a forced ask, which counts as 1, only two more unforced ones go out.
        if (force) {
            joinRetries = 0;
        } else if (joinRetries >= 3) {
            joinRetries = 0;
            showJoinFailDialog();
            return;
        }
        joinRetries++;
        joining = true;
        joinStartTime = System.currentTimeMillis();
        CallManager manager = CallManager.getInstance(getApplicationContext());
        // Null is saved when any random room will do.
        manager.saveTopicEntry(topicStub);
        manager.joinRandomRoom(new HashMap<Short, String>(), true);
    }

    /** Stops waiting for the join; with leave the half-joined room is left as well. */
    final void releaseJoin(boolean leave) {
        // Without a join on its way nothing is left, so a room is left at most once per join.
        if (!joining) {
            return;
        }
        joining = false;
        if (leave) {
            CallManager.getInstance(getApplicationContext()).leaveRandomRoom(false);
        }
    }

    /**
     * Leaves a join on its way, then asks again forced, so the retry count starts over.
     */
    final void leaveAndJoin() {
        releaseJoin(true);
        requestJoin(true);
    }

    /** A join failed beyond retrying: the user may retry at once or the join resumes on dismiss. */
    final void showJoinFailDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.random_room_join_failed);
        dialog.setPositiveButton(getString(R.string.retry), new JoinRetryClickListener(this, dialog));
        dialog.setNegativeButton(getString(R.string.random_room_exit), new ExitDialogClickListener(this, dialog));
        dialog.setDismissListener(new JoinDismissListener(this));
        dialog.show();
    }

    /** A photo was picked before entering: it is uploaded first, then the join goes on. */
    final void handlePhotoResult() {
        if (pendingAvatarPath != null) {
            // Cleared before uploading, so a second call does not upload the same picture again.
            String path = pendingAvatarPath;
            pendingAvatarPath = null;
            uploadAvatar(path);
        }
    }

    private void pickPhoto() {
        // The external cache is preferred, and the internal one is used when it is unavailable.
        // The same name is reused, so each pick overwrites the last.
        tempPhotoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "random_room_avatar.jpg");
        PhotoPicker.pickPhoto(this, tempPhotoFile);
    }

    /** Uploads the picked avatar; the answer goes to UploadHeadIconCallback, 10 s without one fails. */
    final void uploadAvatar(String path) {
        // Without a path or a bound service the join goes on with no upload.
        if (path == null) {
            requestJoin(false);
            return;
        }
        byte[] sessionKey;
        try {
            sessionKey = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            requestJoin(false);
            return;
        }
        RequestParams params = HttpHelper.buildFileParams(path);
        if (params == null) {
            // No request is sent; the failure path runs with code 9.
            on_failed(9, path);
            return;
        }
        showProgress(R.string.uploading_avatar);
        // The flag and the timeout task are handed to the callback as well.
        AtomicBoolean timedOut = new AtomicBoolean(false);
        Runnable timeoutTask = new UploadTimeoutTask(this, timedOut, path);
        mainHandler.postDelayed(timeoutTask, 10000L);
        HttpHelper.uploadImage(sessionKey, this, params, new UploadHeadIconCallback(this, timeoutTask, timedOut, path));
    }

    /** Saves the uploaded head icon in the user's profile; HeadIconUpdateCallback goes on. */
    final void updateHeadIcon(String url) {
        HashMap<String, String> infos = new HashMap<String, String>();
        // The uploaded url goes under "data1". With the service unbound the progress is closed and
        // the join goes on.
        infos.put("data1", url);
        try {
            OutletsApi.updateUserInfo(infos, new HeadIconUpdateCallback(this, url));
        } catch (YYServiceUnboundException e) {
            dismissProgress();
            requestJoin(false);
        }
    }

    /** The upload failed with the code: the user may retry with the same file or join without it. */
    final void on_failed(int code, String path) {
        dismissProgress();
        BaseLogger.warn(TAG, "avatar upload failed " + code);
        showAlertDialog(R.string.info, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel,
                new UploadRetryListener(this, path));
    }

    final void updateUploadProgress(int msgResId, int max, int progress) {
        // Only the message is shown; max and progress are not read.
        showProgress(msgResId);
    }

    /** The avatar is set as the screen's background picture. */
    final void onRoomTitleLoaded(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 0 and 0 mean Volley sets no placeholder and no error image. An empty url leaves the
            // background as it is.
            ImageCacheManager.getInstance().getImageLoader().get(url,
                    com.android.volley.toolbox.ImageLoader.getImageListener(backgroundView, 0, 0));
        }
    }

    final void dismissOperationView() {
        hideAlertDialog();
    }

    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.random_room_exit_assigning);
        dialog.setPositiveButton(getString(R.string.ok), new ExitDialogConfirmListener(this, dialog));
        // Cancel only closes the dialog; the join keeps going.
        dialog.setNegativeButton(getString(R.string.cancel), new DismissClickListener(dialog));
        dialog.show();
    }

    /** Closes a dialog and nothing more. */
    private static class DismissClickListener implements View.OnClickListener {
        private final CommonDialog dialog;

        DismissClickListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
