/*
 * Holds the profile of a user shown from a random chat room, loads it from remote services and
 * edits it, including the user's photos. Each request hands a callback object from this package a
 * reference to this model, and those callbacks report back through setters here that call
 * notifyDataChanged. Photo editing runs as a chain: the picker dialog, then camera or gallery
 * under a request code, then the clip screen under a mapped code, then uploadAvatar. uploadAvatar
 * posts an UploadTimeoutTask and an AvatarUploadCallback that share one AtomicBoolean, and failed
 * attempts go through retryUploadAvatar, which draws on the shared uploadRetryCount.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.picture.PictureViewerActivityV2;
import com.yy.iheima.chatroom.random.RandomChatRoomModel;
import com.yy.iheima.contact.ContactInfoModel;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.module.chatroom.gift.GameAndGiftHelper;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.relationship.data.UserInfoFields;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RelationLet;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomProfileModel extends ContactInfoModel {

    /**
     * Log tag, also used by RelationStatusCallback.
     */
    static final String TAG = RandomProfileModel.class.getSimpleName();

    private String remark;
    private String signature;
    /**
     * Room whose gifts loadRoomInfo asks for; it stays 0 unless setRoomId runs before
     * queryLatestContactInfoFromRemote.
     */
    long roomId;
    /** True when the profile shown is the user's own. */
    private boolean myself;

    private String personalStatus;
    /** The shown user's profile as last pulled (with head icons), null before it arrives. */
    ContactInfoStruct contactInfo2;
    public int randomRoomType;
    /** Flowers the shown user received in random rooms. */
    public int flowerCount;
    /**
     * Shared by all uploads and only lowered for request code 1000: from 2, the first attempt
     * leaves 1 and retries leave 0 and then -1, so retryUploadAvatar re-uploads twice before it
     * shows the failure dialog.
     */
    private int uploadRetryCount = 2; // 上传头像重试的次数

    /**
     * The base model gets 0L as its uid and randomRoomType as its third argument.
     */
    public RandomProfileModel(Context context, int randomRoomType) {
        super(context, 0L, randomRoomType);
        this.randomRoomType = randomRoomType;
    }

    @Override
    public List<MoreItemType> buildMoreItems() {
        // The list is empty unless isWeihuiUser holds, in which case it holds only the impeach
        // item.
        List<MoreItemType> res = new ArrayList();
        if (isWeihuiUser()) {
            res.add(MoreItemType.IMPEACH);
        }
        return res;
    }

    @Override
    public void queryLatestContactInfoFromRemote() {
        // The base query runs first, then the status and gift requests; the three finish
        // independently, and each result redraws on its own.
        super.queryLatestContactInfoFromRemote();
        loadPersonalStatus();
        loadRoomInfo();
    }

    private void loadPersonalStatus() {
        try {
            // Asks for the career fields of the one target uid, which is why
            // RelationStatusCallback reads only the first entry.
            RelationLet.fetchUserExtraInfo(new int[] {getTargetUid()},
                    UserInfoFields.CAREER_KEYS.toArray(new String[UserInfoFields.CAREER_KEYS.size()]),
                    new RelationStatusCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void loadRoomInfo() {
        try {
            // Gift data is keyed by the room type and roomId, so a roomId still at 0 asks for room
            // 0.
            GameAndGiftHelper.getGiftByUid(randomRoomType, roomId, new GiftRequestCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The name the shown user has in the room. */
    public String getMemberName() {
        return this.remark;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return this.roomId;
    }

    /** Marks the profile shown as the user's own (it may be edited, photos added). */
    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    public boolean isMyself() {
        return myself;
    }

    /** The shown user's age from the birthday, 0 when no profile is loaded. */
    public int getAge() {
        ContactInfoStruct info = getContactInfoStruct();
        // Age comes from the stored birthday string alone.
        return info != null ? ContactInfoStruct.getAge(info.birthday) : 0;
    }

    /**
     * One bound per month: a day below the month's bound gives the sign at index month-1,
     * otherwise the sign at index month.
     */
    final private static int[] ZODIAC_DAY_BOUNDS =
        new int[] { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22
    };
    /**
     * Read once, when the class loads, from the application context's resources.
     */
    private static final String[] CONSTELLATION_NAMES = MyApplication.getContext().getResources()
            .getStringArray(R.array.constellation_array);

    /**
     * Example: month 3, day 25 gives bound 21, and 25 is not below it, so the name at index 3 is
     * returned. Month 1, day 5 gives index 0, and month 12, day 25 gives index 12, so the array is
     * read at indices 0 to 12. Months outside 1..12 return null.
     */
    protected static String getConstellationName(int month, int day) {
        if (month <= 0 || month > 12) {
            return null;
        }
        return day < ZODIAC_DAY_BOUNDS[month - 1] ? CONSTELLATION_NAMES[month - 1]
                : CONSTELLATION_NAMES[month];
    }

    /** The sign of the zodiac of the shown user's birthday, null when not known. */
    public String getConstellation() {
        final ContactInfoStruct info = getContactInfoStruct();
        if (info != null) {
            final Calendar birthday = ContactInfoStruct.birthdayToCalendar(info.birthday);
            // Calendar.MONTH is 0-based; getConstellationName takes months 1..12.
            return birthday != null ? getConstellationName(birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH)) : null;
        }
        return null;
    }

    public String getPersonalStatus() {
        return this.personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
        // Redraws the screens at once, whichever thread the status callback arrives on.
        notifyDataChanged(true);
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
        notifyDataChanged(true);
    }

    public void updateBirthday(Context context, int y, int m, int d) {
        // m is 0-based as in Calendar, and there is no zero padding: (1990, 0, 5) gives
        // "1990-1-5". The comparison is textual, so a stored "1990-01-05" differs and still sends
        // a request.
        final String birthday = y + "-" + (m + 1) + "-" + d;
        final ContactInfoStruct info = getContactInfoStruct();
        if (info != null && !TextUtils.equals(info.birthday, birthday)) {
            // Edits a new struct filled by copyFrom, so the struct held by the base model is not
            // touched here; UserBasicInfoCallback receives the new one.
            final ContactInfoStruct newInfo = new ContactInfoStruct();
            newInfo.copyFrom(info);
            newInfo.birthday = birthday;
            updateBasicInfo(context, newInfo);
        }
    }
    // 修改个人基本信息
    public void updateBasicInfo(final Context context, final ContactInfoStruct newInfo) {
        // The whole struct is encoded and sent under key "data2"; the head icon goes under "data1"
        // and the business card under "data6".
        final String jsonData = CallStatusEncoder.encode(newInfo);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data2", jsonData);
        BaseLogger.info(TAG, "update user basic info:" + jsonData);
        try {
            OutletsApi.updateUserInfo(map, new UserBasicInfoCallback(this, newInfo, context));
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "updateUserBasicInfo error", e);
        }
    }

    /**
     * A null context skips the update silently; otherwise addressCard must be non-null, and an
     * unbound service is thrown to the caller rather than logged.
     */
    public void updateBusinessCard(final Context context, final int op, final BusinessCard addressCard) throws YYServiceUnboundException {
        if (context != null) {
            String jsonData = addressCard.toJsonString();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data6", jsonData);
            OutletsApi.updateUserInfo(map, new BusinessCardCallback(this, addressCard, context, op));
        }
    }

    /**
     * Returns JSON with "turl" set to turl and "url" set to text, or null if building it throws.
     */
    public static String sendShareText(String text, String turl) {
        String res = null;
        JSONObject json = new JSONObject();
        try {
            json.put("turl", turl);
            json.put("url", text);
            res = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String getBusinessAddress() {
        final ContactInfoStruct info = getContactInfoStruct();
        if (info != null) {
            String site = info.businessCard == null ? null : info.businessCard.site;
            // Strips every hyphen from the site: "a-b-c" becomes "abc". The result is null when
            // there is no profile, card or site.
            return site != null ? site.replace("-", "") : null;
        }
        return null;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    /** The profile last pulled for the shown user, null before it arrives. */
    ContactInfoStruct getCachedContactInfo() {
        return contactInfo2;
    }

    /** The business card of the profile last pulled, null before it arrives. */
    BusinessCard getCachedBusinessCard() {
        return contactInfo2 == null ? null : contactInfo2.businessCard;
    }

    /** The profile was changed here: the screens showing it redraw. */
    void setProfileChanged(boolean changed) {
        // Passing false does nothing.
        if (changed) {
            notifyDataChanged(true);
        }
    }

    PhotoItem makePhotoItem(String url, String thumbUrl, String gender, boolean primary) {
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = url;
            }
        } else {
            if ("1".equals(gender)) {
                url = "fake://avatar_female";
                thumbUrl = url;
            } else if ("0".equals(gender)) {
                url = "fake://avatar_male";
                thumbUrl = url;
            } else {
                url = "fake://avatar_unknown";
                thumbUrl = url;
            }
        }
        return primary ? new PhotoItem(url, thumbUrl) : new PhotoItem(url, thumbUrl, true);
    }

    /**
     * On success the list and grid pass to ContactLoadCallback. If the service is unbound, at most
     * one item is built from the room member info and the album is fetched straight away.
     * randomRoomType is passed as the id in both paths.
     */
    public void loadPhotos(Context context, DragPhotoGridView photoGrid, boolean self) {
        RandomChatRoomModel model = new RandomChatRoomModel(context);
        List<PhotoItem> list = new ArrayList<>();

        try {
            UserInfoPuller.getInstance(MyApplication.getContext()).pullUserInfo(new int[]{randomRoomType},
                    new ContactLoadCallback(this, self, list, photoGrid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            SimpleChatRoomMemberInfoStruct roomMember = model.getMemberInfo(randomRoomType);
            if (roomMember != null) {
                list.add(makePhotoItem(roomMember.headiconUrl, roomMember.headIconUrlBig, roomMember.gender, self));
            }
            refreshPhotoGrid(photoGrid, list);
        }
    }

    /**
     * Fills the grid through UserAlbumCallback, which receives the list built so far; an unbound
     * service leaves the grid untouched.
     */
    void refreshPhotoGrid(DragPhotoGridView photoGrid, List<PhotoItem> list) {
        try {
            GroupLet.getUserAlbum(randomRoomType, new UserAlbumCallback(this, list, photoGrid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The grid position is turned into the server index held by the PhotoItem, and
     * PhotoRemoveCallback gets the position to update the grid.
     */
    public void deletePhotoAt(DragPhotoGridView photoGrid, int position) {
        try {
            // Deletes the album photo at that grid position, going by its server index. It throws
            // if the position is out of range.
            GroupLet.deleteAlbumPhoto(photoGrid.getPhotos().get(position).getIndex(),
                    new PhotoRemoveCallback(this, photoGrid, position));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    void replacePrimaryPhoto(DragPhotoGridView photoGrid, String url, String thumbUrl) {
        List<DragPhotoGridView.Photo> orgPhotos = new ArrayList<>();
        List<DragPhotoGridView.Photo> newPhotos = new ArrayList<>();
        orgPhotos = photoGrid.getPhotos();
        // With an empty grid there is nothing to replace and nothing happens.
        if (orgPhotos.size() == 0) {
            return;
        }
        // Drops the old first photo; the new photo goes in front with isDefault true.
        orgPhotos.remove(0);
        newPhotos.add(new PhotoItem(url, thumbUrl, true));
        // Each remaining photo keeps its server index and lock state, and its isDefault is
        // cleared. The cast assumes every photo in the grid is a PhotoItem.
        for (DragPhotoGridView.Photo photo : orgPhotos) {
            if (photo.isLocked()) {
                newPhotos.add(new PhotoItem(photo.getUrl(), ((PhotoItem) photo).thumbUrl, false, true, ((PhotoItem) photo).index));
            } else {
                newPhotos.add(new PhotoItem(photo.getUrl(), ((PhotoItem) photo).thumbUrl, ((PhotoItem) photo).index));
            }
        }
        photoGrid.setPhotos(newPhotos);
    }

    public void showPhotoPickerDialog(final Fragment fragment, final File cameraTempFile, final int type) {
        // With no attached activity, no dialog is shown.
        if (fragment.getActivity() == null) {
            return;
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(fragment.getActivity());
        dialog.addItem("从手机相册选取").addItem("拍照上传").setCancelText(R.string.cancel);
        // The type and temp file pass to PhotoPickerCallback, which calls openGallery or
        // openCamera.
        dialog.setOnItemClickListener(new PhotoPickerCallback(this, fragment, type, cameraTempFile));
        dialog.show();

    }

    final void openCamera(Fragment fragment, File cameraTempFile, int type) {

        try {

            // Requests map as 1000 to 3344, 1001 to 1003 and 1002 to 1004; any other type starts
            // nothing.
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to the temp file when external storage is mounted, and
            // otherwise to the internal content provider URI.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) ? Uri.fromFile(cameraTempFile)
                    : InternalStorageContentProvider.CONTENT_URI);
            i.putExtra("return-data", true);
            if (type == 1000) {
                fragment.startActivityForResult(i, 3344);
            } else if (type == 1001) {
                fragment.startActivityForResult(i, 1003);
            } else if (type == 1002) {
                fragment.startActivityForResult(i, 1004);
            }


        } catch (ActivityNotFoundException e) {
        }
    }

    // 按拍照或相册的请求码打开对应的裁剪页面
    public void openClipImage(Fragment fragment, File cameraTempFile,
            int type) {
        // The clip screen reads the image from cameraTempFile's path for both camera and gallery
        // codes.
        final Intent intent = new Intent(fragment.getActivity(),
                ClipImageActivity.class);
        intent.putExtra("image_path", cameraTempFile.getPath());
        try {
            // Maps the camera or gallery code back to the type that started the chain: 3344/3345
            // to 1000, 1003/1005 to 1001 and 1004/1006 to 1002, so the clip result arrives under
            // 1000, 1001 or 1002.
            if (type == 3344 || type == 3345) {
                fragment.startActivityForResult(intent, 1000);
            } else if (type == 1003 || type == 1005) {
                fragment.startActivityForResult(intent, 1001);
            } else if (type == 1004 || type == 1006) {
                fragment.startActivityForResult(intent, 1002);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    void openGallery(Fragment fragment, int type) {
        // Requests map as 1000 to 3345, 1001 to 1005 and 1002 to 1006, in step with the codes
        // openClipImage accepts.
        final Intent i = new Intent(Intent.ACTION_PICK);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        try {
            if (type == 1000) {
                fragment.startActivityForResult(i, 3345);
            } else if (type == 1001) {
                fragment.startActivityForResult(i, 1005);

            } else if (type == 1002) {
                fragment.startActivityForResult(i, 1006);
            }
        } catch (Exception e) {
            // Any failure to start the picker shows a toast.
            Toast.makeText(fragment.getActivity(),
                    R.string.setting_profile_cannot_open_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onPhotoClicked(final Fragment fragment, DragPhotoGridView photoGrid, File clipTempFile, int position, boolean selfAlbum) {
        final Activity activity = fragment.getActivity();
        ArrayList<PictureViewerActivityV2.GeneralItem> mItemList = new ArrayList<>();
        // A locked photo only shows a toast.
        if (photoGrid.getPhotos().get(position).isLocked()) {
            Toast.makeText(activity, R.string.album_deleted_message, Toast.LENGTH_SHORT).show();
        } else {
            // The viewer opens when the album isn't the user's own, the tap is among the first
            // four, isSelf holds, or the album count is at least 3; otherwise the unlock dialog
            // appears.
            if (!selfAlbum || position < 4 || isSelf() || SnsPrefs.getAlbumPhotoCount(0) >= 3) {
                int index = 0;
                for (DragPhotoGridView.Photo photo : photoGrid.getPhotos()) {
                    PictureViewerActivityV2.GeneralItem pictureItem = new PictureViewerActivityV2.GeneralItem();
                    if (photo != null && !TextUtils.isEmpty(photo.getUrl())) {
                        PhotoItem pi = (PhotoItem) photo;
                        // For the user's own profile, locked photos are left out, and position
                        // moves left for each one skipped before it. Example: A, locked B, C with
                        // a tap at 2 gives position 1 and the list [A, C], so the viewer opens on
                        // C.
                        if (isSelf() && pi.isLocked()) {
                            if (index < position) {
                                position--;
                            }
                            continue;
                        } else {
                            index++;
                            pictureItem.setmThumbUrl(pi.url);
                            pictureItem.setmUrl(pi.thumbUrl);
                            mItemList.add(pictureItem);
                            // For others, items after the fourth are locked while the album count
                            // is below 3.
                            if (!isSelf() && mItemList.size() > 4
                                    && SnsPrefs.getAlbumPhotoCount(0) < 3) {
                                // 陌生人只能看前四张
                                pictureItem.setIsLocked(true);
                            }
                        }
                    } else {
                        // Any photo with an empty url ends the method without opening anything.
                        return;
                    }
                }
                if (mItemList.size() > 0) {
                    Intent intent = new Intent(activity, PictureViewerActivityV2.class);
                    intent.putExtra("key_is_start_feedlist", true);
                    intent.putExtra("key_general_default_index", position);
                    intent.putParcelableArrayListExtra(
                            "key_general_items",
                            mItemList);
                    if (selfAlbum) {
                        // The user's own album opens for a result under code 3 and is reported as
                        // a usage event.
                        fragment.startActivityForResult(intent, 3);
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.EVENT_APP,
                                "RandomRoomViewPhoto", null);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            } else {
                // Any earlier unlock dialog is dismissed first, so only one is shown at a time.
                if (unlockDialog != null) {
                    if (unlockDialog.isShowing()) {
                        unlockDialog.dismiss();
                    }
                    unlockDialog = null;
                }
                unlockDialog = new CommonDialog(activity);
                unlockDialog.setTitle(fragment.getString(R.string.album_unlock));
                // The message shows how many photos are still missing from the three needed.
                unlockDialog.setMessage(fragment.getString(R.string.album_unlock_message, 3
                        - SnsPrefs.getAlbumPhotoCount(0)));
                UnlockDialogCallback onClick = new UnlockDialogCallback(this, fragment, clipTempFile);
                unlockDialog.setPositiveButton(fragment.getString(R.string.album_upload), onClick);
                unlockDialog.setNegativeButton(fragment.getString(R.string.cancel), onClick);
                unlockDialog.setCancelable(true);
                unlockDialog.show();
            }
        }
    }

    /**
     * The unlock dialog last shown by onPhotoClicked, kept so the next one can replace it.
     */
    CommonDialog unlockDialog;

    /**
     * Grid photo; index is the server album index used by delete and replace, and fields not set
     * by a constructor stay false or 0.
     */
    public static class PhotoItem implements DragPhotoGridView.Photo {
        public String url;
        public int index;
        public boolean isDefault, isLocked;
        public String thumbUrl;

        PhotoItem(String url, String thumbUrl) {
            this.url = url;
            this.thumbUrl = thumbUrl;
        }

        PhotoItem(String url, String thumbUrl, int index) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.index = index;
        }

        PhotoItem(String url, String thumbUrl, boolean isDefault) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.isDefault = isDefault;
        }

        PhotoItem(String url, String thumbUrl, boolean isDefault, boolean isLocked, int index) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.isDefault = isDefault;
            this.isLocked = isLocked;
            this.index = index;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean isDefault() {
            return isDefault;
        }

        @Override
        public boolean isLocked() {
            return isLocked;
        }

        @Override
        public int getIndex() {
            return index;
        }
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(final BaseActivity baseActivity, final Fragment fragment, final DragPhotoGridView photoGrid,
            final Handler uiHandler, final String imgPath, final int requestCode, final int pos, final boolean setAsAlbum) {
        // Only request code 1000 uses up a retry.
        if (requestCode == 1000) {
            uploadRetryCount--;
        }
        // Nothing happens for a null path or an activity that is no longer running; a null
        // activity still uploads but shows no progress.
        if (imgPath != null && (baseActivity == null || baseActivity.isRunning())) {
            int uploadImgSize = (int) (new File(imgPath).length());
            if (baseActivity != null) {
                baseActivity.showProgressDialog(R.string.uploading_avatar, uploadImgSize, 0);
            }
            byte[] seskey;
            try {
                // Without a session key the progress dialog closes and there is no retry.
                seskey = ConfigOutlet.getSessionKey();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (baseActivity != null) {
                    baseActivity.hideProgressDialog();
                }
                return;
            }
            com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(imgPath);
            // For code 1000, setting the count to -1 makes retryUploadAvatar go straight to the
            // failure dialog with error code 9.
            if (params == null) {
                if (requestCode == 1000) {
                    uploadRetryCount = -1;
                    retryUploadAvatar(baseActivity, fragment, photoGrid, uiHandler, imgPath, requestCode, pos, setAsAlbum, 9);
                }
                if (baseActivity != null) {
                    baseActivity.hideProgressDialog();
                }
            }
            else {
                // The flag is shared by the timeout task and the upload callback; the task sets it
                // when it runs after 10 seconds.
                AtomicBoolean isTimeout = new AtomicBoolean(false);
                UploadTimeoutTask r = new UploadTimeoutTask(this, isTimeout, requestCode, baseActivity, fragment, photoGrid, uiHandler, imgPath, pos, setAsAlbum);
                uiHandler.postDelayed(r, 10 * 1000);
                HttpHelper.uploadImage(seskey, fragment.getActivity(), params, new AvatarUploadCallback(this, uiHandler, r, isTimeout, imgPath, requestCode, baseActivity, fragment, photoGrid, setAsAlbum, pos));
            }
        }

    }

    void updateHeadIcon(final BaseActivity baseActivity, final Fragment fragment, final DragPhotoGridView photoGrid, final String headiconUrl) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data1", headiconUrl);
        try {
            // The new head icon url is sent under key "data1", and HeadIconUpdateCallback gets the
            // grid and screen to update.
            OutletsApi.updateUserInfo(params, new HeadIconUpdateCallback(this, baseActivity, fragment, photoGrid, headiconUrl));
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "update head icon error", e);
        }
    }

    /**
     * Sends the same "data2" update as updateBasicInfo, but reports to HeadIconInfoCallback with
     * the grid and fragment.
     */
    public void updateBasicInfoByHeadIcon(final Fragment fragment, final DragPhotoGridView photoGrid, final ContactInfoStruct newInfo) {
        final String jsonData = CallStatusEncoder.encode(newInfo);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data2", jsonData);
        BaseLogger.info(TAG, "update user basic info:" + jsonData);
        try {
            OutletsApi.updateUserInfo(map, new HeadIconInfoCallback(this, newInfo, photoGrid, fragment));
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "updateUserBasicInfoByHeadIcon error", e);
        }
    }

    final void retryUploadAvatar(final BaseActivity baseActivity, final Fragment fragment, final DragPhotoGridView photoGrid,
                           final Handler uiHandler, final String imgPath, final int requestCode, final int pos, final boolean selfAlbum, int uploadErrorCode) {
        if (baseActivity != null) {
            // Closes the progress dialog before the next attempt or the alert.
            baseActivity.hideProgressDialog();
        }
        // While the count is still at least 0 the upload runs again, lowering it for code 1000.
        // Once it is spent, the error code is reported and a retry/cancel alert is shown if there
        // is an activity.
        if (uploadRetryCount >= 0) {
            uploadAvatar(baseActivity, fragment, photoGrid, uiHandler, imgPath, requestCode, pos, selfAlbum);
        } else {
            StatOutlet.reportErrorCode("uploadHeadIconWithThumb.ProfileSetting", uploadErrorCode);
            RetryClickListener listener = new RetryClickListener(this, baseActivity, fragment, photoGrid, uiHandler, imgPath, requestCode, pos, selfAlbum);
            if (baseActivity != null) {
                baseActivity.showAlertDialog(R.string.info, R.string.uploading_avatar_failure,
                        R.string.retry, R.string.cancel, listener);
            }
        }
    }

    /**
     * Adds the uploaded url to the album; AlbumAddCallback gets the full and thumb urls to show it
     * in the grid.
     */
    final void uploadPhoto(final BaseActivity baseActivity, final Fragment fragment, final DragPhotoGridView photoGrid, final String url, final String fullUrl, final String thumbUrl, final boolean selfAlbum) {
        try {
            GroupLet.addAlbumPhoto(url, new AlbumAddCallback(this, baseActivity, photoGrid, selfAlbum, thumbUrl, fullUrl, fragment));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void uploadPhotoAt(final BaseActivity baseActivity, final DragPhotoGridView photoGrid, final String imgPath, final String url, final String fullUrl, final int pos) {
        try {
            // Replaces the photo at grid position pos by its server index. Any exception, an
            // out-of-range position among them, only closes the progress dialog.
            GroupLet.replaceAlbumPhoto(photoGrid.getPhotos().get(pos).getIndex(), imgPath, new AlbumReplaceCallback(this, baseActivity, photoGrid, pos, fullUrl, url));
        } catch (Exception e) {
            e.printStackTrace();
            if (baseActivity != null) {
                baseActivity.hideProgressDialog();
            }
        }
    }

}
