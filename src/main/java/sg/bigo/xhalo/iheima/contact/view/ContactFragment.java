/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, driven by a
 * ContactInfoModel that the host hands in and whose change notifications trigger a short delayed
 * refresh. A refresh fills the text rows, shows or hides the self-only and other-only rows, sets
 * up the bottom action bar and the photo grid, and starts remote video requests, with each step
 * skipped once the host is finishing. Photo changes run as a chain of activity results: a camera
 * or gallery request code lands the image in one temp file, a clip screen is started with a mapped
 * code, and the clipped image is uploaded either as the head icon, with retries and a 10-second
 * timer, or as an album photo. A ChatRoomEnterController created in onCreate receives the
 * fragment's lifecycle callbacks. Remote calls that throw because the service is unbound are
 * logged and skipped.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.follows.model.FollowCounts;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.gridview.GridViewInScrollView;
import sg.bigo.xhalo.iheima.widget.imageview.PreviewImageView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Contact UI fragment.
 * Show a user detail information about a user.
 * For example,
 * 1.The user basic information,such as head icon,name,signature,gender,age,etc.
 * 2.The user extra information, such as hometown, interest,business Card,hello id,
 * 3.The other users view information, such as fans count, personal status,etc.
 * 4.The user Chat,gift giving,etc.
 * 5.The Family,Room information.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener,
        ContactInfoModel.ContactChangeListener {

    /**
     * Log tag, also used by every LevelLogUtil call in this class.
     */
    public static final String TAG = ContactFragment.class.getSimpleName();

    TextView kankanTipsText;
    TextView kankanVideoNumText;
    PreviewImageView videoShowPreview;
    View rootView;
    DragPhotoGridView photoGrid;
    /**
     * Single scratch file shared by the camera and gallery paths; both write here before the clip
     * screen reads it, so only one photo flow can be in progress at a time.
     */
    File tempPhotoFile;

    /**
     * Signed-in user's uid; 0 means not yet known, which makes refreshAll try to fetch it again.
     */
    int myUid;
    ContactInfoModel contactModel;
    /**
     * Set once initHints has filled the empty-field hints; onResume clears it so the hints are
     * rebuilt on each resume.
     */
    private boolean hintsShown;
    private FollowManager followManager;
    private SimpleItemView nameItem;
    private SimpleItemView personalStatusItem;
    private SimpleItemView fansCountItem;
    private SimpleItemView roomItem;
    private SimpleItemView familyItem;
    private SimpleItemView relationItem;
    private SimpleItemView helloIdItem;
    SimpleItemView addressItem;
    private SimpleItemView hometownItem;
    private SimpleItemView interestItem;
    ScrollView scrollContainer;
    private LinearLayout bottomBar;
    private LinearLayout followOperateLayout;
    private LinearLayout sendGiftLayout;
    private LinearLayout sendMsgLayout;
    private TextView sendMsgText;
    private TextView followOperateText;
    private TextView sendGiftText;
    private RelativeLayout kankanLayout;
    private View kankanTopDivider;
    private View kankanBottomDivider;
    private GiftManager.GiftListener giftListener;
    private TextView dynamicInfoText;
    private TextView genderAgeText;
    private TextView constellationText;
    private TextView forbiddenTipsText;

    FrameLayout receiveGiftContainer;
    GridViewInScrollView receiveGiftGrid;
    TextView receiveGiftTitle;
    /**
     * Follow info cached by updatePhotos on each photo refresh; several methods below declare a
     * local of the same name that hides this field.
     */
    ContactInfoStruct contactInfo;
    private Runnable refreshRunnable;
    private FollowManager.EmptyListener followListener;
    /**
     * Remaining head-icon upload retries. It starts at 2 and is decremented before each attempt,
     * so handleUploadFailure allows three attempts in total before showing the failure alert.
     */
    private int uploadRetries;

    /**
     * Listener and runnable objects are built once here and reused for every registration and
     * post. chatRoomController stays null until onCreate, so the lifecycle methods that forward to
     * it need onCreate to have run first.
     */
    public ContactFragment() {
        giftListener = new ContactCacheManager(this);
        chatRoomController = null;
        refreshRunnable = new PhotoSourceClickListener(this);
        followListener = new ContactFollowListener(this);
        uploadRetries = 2;
    }

    /**
     * Forwards to the room controller, which onCreate has already created by this point.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chatRoomController.onActivityCreated(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        chatRoomController.onStart();
    }

    /**
     * Looks up every view once and keeps the references in fields for the update methods. The temp
     * photo file also gets its location here: on external storage when it is mounted, otherwise in
     * the app's private files directory.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LevelLogUtil.debug(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.xhalo_fragment_contact, container, false);
        personalStatusItem = (SimpleItemView) rootView.findViewById(R.id.item_personal_status);
        nameItem = (SimpleItemView) rootView.findViewById(R.id.item_name);
        fansCountItem = (SimpleItemView) rootView.findViewById(R.id.item_fans_count);
        roomItem = (SimpleItemView) rootView.findViewById(R.id.item_room);
        familyItem = (SimpleItemView) rootView.findViewById(R.id.item_family);
        relationItem = (SimpleItemView) rootView.findViewById(R.id.item_relation);
        helloIdItem = (SimpleItemView) rootView.findViewById(R.id.item_helloid);
        addressItem = (SimpleItemView) rootView.findViewById(R.id.item_address);
        hometownItem = (SimpleItemView) rootView.findViewById(R.id.item_hometown);
        interestItem = (SimpleItemView) rootView.findViewById(R.id.item_interest);
        photoGrid = (DragPhotoGridView) rootView.findViewById(R.id.gv_photos);
        genderAgeText = (TextView) rootView.findViewById(R.id.tv_gender_age);
        constellationText = (TextView) rootView.findViewById(R.id.tv_constellation);
        dynamicInfoText = (TextView) rootView.findViewById(R.id.tv_dynamic_info);
        scrollContainer = (ScrollView) rootView.findViewById(R.id.scroll_container);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_bottom_bar);
        followOperateLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow_operate);
        sendGiftLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_gift);
        sendMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_msg);
        sendMsgText = (TextView) rootView.findViewById(R.id.tv_send_msg);
        followOperateText = (TextView) rootView.findViewById(R.id.tv_follow_operate);
        sendGiftText = (TextView) rootView.findViewById(R.id.tv_send_gift);
        forbiddenTipsText = (TextView) rootView.findViewById(R.id.tv_forbidden_tips);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
        receiveGiftContainer = (FrameLayout) rootView.findViewById(R.id.receive_gift_container);
        receiveGiftGrid = (GridViewInScrollView) rootView.findViewById(R.id.gv_receive_gift);
        receiveGiftTitle = (TextView) rootView.findViewById(R.id.tv_receive_gift_section);
        kankanLayout = (RelativeLayout) rootView.findViewById(R.id.rl_kankan);
        kankanTopDivider = rootView.findViewById(R.id.rl_kankan_top_divider);
        kankanBottomDivider = rootView.findViewById(R.id.rl_kankan_bottom_divider);
        // The video section is only made visible when the module is enabled; otherwise it keeps
        // the visibility set in the layout, although the click listener is attached either way.
        if (AppPrefs.isModuleEnableKankan(getActivity())) {
            kankanLayout.setVisibility(View.VISIBLE);
            kankanTopDivider.setVisibility(View.VISIBLE);
            kankanBottomDivider.setVisibility(View.VISIBLE);
        }
        kankanLayout.setOnClickListener(this);
        kankanVideoNumText = (TextView) rootView.findViewById(R.id.tv_kankan_video_num);
        kankanTipsText = (TextView) rootView.findViewById(R.id.tv_kankan_tips);
        videoShowPreview = (PreviewImageView) rootView.findViewById(R.id.iv_vedio_show_preview);

        return rootView;
    }

    /**
     * Asks for two video counters for the target uid alone, as a one-element uid array, and hands
     * the result to VideoNumsCallback. If the service is unbound, the stack trace is printed and
     * no request is sent.
     */
    private void loadVideoNums() {
        int uid = contactModel.getTargetUid();
        int[] uids = {uid};
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("video_nums");
        keys.add("valid_video_nums");
        try {
            VideoCommunityLet.getKKUserInfo(uids, keys, new VideoNumsCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void loadFollowCounts() {
        try {
            // Despite the method name, this requests a batch of video posts for the target uid and
            // passes them to VideoPostCallback. The byte, int and long arguments are passed
            // exactly as written.
            VideoCommunityLet.getBatchKKVideoPost(contactModel.getTargetUid(), (byte) 0, 1, 0L,
                    new VideoPostCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is accepted and simply leaves no listener registered. A non-null manager gets the
     * shared follow listener, and onYYCreate later gives it the signed-in uid.
     */
    public void setFollowManager(FollowManager followManager) {
        this.followManager = followManager;
        if (this.followManager != null) {
            this.followManager.setListener(followListener);
        }
    }

    public void onResume() {
        super.onResume();
        chatRoomController.onResume();
        // Without a model there is nothing to show. With one, clearing hintsShown makes
        // refreshAll's initHints run again.
        if (contactModel != null) {
            hintsShown = false;
            refreshAll();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        LevelLogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The controller needs the host to be a BaseActivity; the cast throws otherwise.
        chatRoomController = new ChatRoomEnterController((BaseActivity) getActivity(),
                new LoginResultCallback(this));
        chatRoomController.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so gift events reach this fragment for its
        // whole created lifetime.
        GiftManager.getInstance().addListener(giftListener);
    }

    public void onDestroy() {
        LevelLogUtil.debug(TAG, "onDestroy()");
        chatRoomController.onDestroy();
        GiftManager.getInstance().removeListener(giftListener);
        super.onDestroy();

        // Detaches the fragment from the model so that later contact changes no longer call back
        // into a destroyed fragment.
        if (contactModel != null) {
            contactModel.removeListener(this);
        }
    }

    /**
     * Only the first non-null model is kept. Once one is set, later calls are ignored, so the
     * fragment can never be registered as a listener on two models.
     */
    public void setContactModel(ContactInfoModel contactModel) {
        if (this.contactModel == null) {
            this.contactModel = contactModel;
            if (this.contactModel != null) {
                this.contactModel.addListener(this);
            }
        }
    }

    /**
     * Public so that other code can reach it; it is null between construction and onCreate.
     */
    public ChatRoomEnterController chatRoomController;

    @Override
    protected void onYYCreate() {
        LevelLogUtil.debug(TAG, "onYYCreate");
        super.onYYCreate();
        chatRoomController.onServiceCreate();
        try {
            // Runs once the service is bound, so the uid is read here. If the service is still
            // unbound, myUid stays 0 and refreshAll tries again.
            myUid = ConfigServiceProxy.getMyUid();
            if (followManager != null) {
                followManager.setUid(myUid);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Starts the first contact load after the service is up; ContactLoadCallback receives the
        // result.
        loadContactInfo();
    }

    /**
     * Also called from handleActivityResult when the user returns from the gift page (request code
     * 2457).
     */
    final void loadContactInfo() {
        contactModel.loadContactInfo(new ContactLoadCallback(this));
    }

    /**
     * myUid is saved under "myUid" so that a recreated fragment can skip the service lookup.
     */
    public void onSaveInstanceState(Bundle outState) {
        chatRoomController.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("myUid", myUid);
        }
        super.onSaveInstanceState(outState);
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields 0, which refreshAll treats as unknown and looks up again.
            myUid = savedInstanceState.getInt("myUid", 0);
        }
    }

    /**
     * Routes results for the photo flow. Camera codes 3344/1003/1004 and gallery codes
     * 3345/1005/1006 lead to the clip screen. Clip results 1000 upload the head icon and 1001
     * upload an album photo, while 1002 goes to the default branch. For example, choosing the
     * camera to change the avatar gives 3344, then the clip screen returns 1000, then
     * uploadHeadIconRetry runs.
     */
    @Override
    protected void handleActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        LevelLogUtil.debug(TAG, (new StringBuilder()).append("handleActivityResult requestCode= ")
                .append(requestCode).append(" resultCode= ").append(resultCode).toString());
        super.handleActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Checked before the RESULT_OK filter because resultCode 2 is not RESULT_OK; this reopens
        // the signed-in user's own contact page.
        if (resultCode == 2 && requestCode == 3) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ContactActivity.class);
            intent.putExtra("uid", myUid);
            intent.putExtra("my_info", true);
            intent.putExtra("from_other", true);
            startActivity(intent);
        }
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // clipped avatar
                case 1000: {
                    // A missing intent means there is no clipped image path, so a failure toast is
                    // shown and no upload starts.
                    LevelLogUtil.debug(TAG, "handleActivityResult ACTION_FOR_CHANGE_AVATAR");
                    if (imageReturnedIntent == null) {
                        Toast.makeText(getActivity(), R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String path = imageReturnedIntent.getStringExtra("image_path");
                    if (path != null) {
                        uploadHeadIconRetry(path);
                    }
                    break;
                }
                // clipped album photo
                case 1001: {
                    // A null intent shows a toast and uploads nothing; a null path is silently
                    // skipped.
                    LevelLogUtil.debug(TAG, "handleActivityResult ACTION_FOR_ADD_PHOTO");
                    if (imageReturnedIntent == null) {
                        Toast.makeText(getActivity(),
                                "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5",
                                0).show();
                        break;
                    }
                    String addPath = imageReturnedIntent.getStringExtra("image_path");
                    if (addPath != null) {
                        LevelLogUtil.debug(TAG, (new StringBuilder()).append(
                                "handleActivityResult addPath").append(addPath)
                                .toString());
                        uploadAvatar(addPath);
                    }
                    break;
                }
                // photo taken with the camera
                case 1003:
                // The camera already wrote into tempPhotoFile through EXTRA_OUTPUT, so the clip
                // screen is started on that file. requestCode decides which clip code is used.
                case 1004:
                case 3344: {
                    LevelLogUtil.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                    startClipImage(tempPhotoFile, requestCode);
                    break;
                }
                // photo picked from the gallery, copied to the temp file before clipping
                case 1005:
                // Gallery results arrive as a content URI. The content is copied into
                // tempPhotoFile so that the clip screen always works on a plain file path.
                case 1006:
                case 3345: {
                    if (imageReturnedIntent != null) {
                        InputStream is = null;
                        FileOutputStream fos = null;
                        // Both streams start as null so that the finally block can tell which ones
                        // were actually opened.
                        try {
                            is = getActivity().getContentResolver().openInputStream(imageReturnedIntent.getData());
                            fos = new FileOutputStream(tempPhotoFile);
                            byte[] buffer = new byte[1024];
                            // Copies in 1024-byte chunks until read returns -1. A 2500-byte image
                            // takes three reads of 1024, 1024 and 452 bytes.
                            for (int i; (i = is.read(buffer)) != -1; ) {
                                fos.write(buffer, 0, i);
                            }
                        } catch (Exception e) {
                            // On any copy failure the clip screen is not started. The finally
                            // block still closes both streams, and close errors are ignored.
                            LevelLogUtil.error(TAG, "failed to copy image");
                            return;
                        } finally {
                            if (null != is) {
                                try {
                                    is.close();
                                } catch (Exception ingore) {
                                }
                            }
                            if (null != fos) {
                                try {
                                    fos.close();
                                } catch (Exception ignore) {
                                }
                            }
                        }

                        // Returns right away so that the missing-intent break below is reached
                        // only when there was no data.
                        startClipImage(tempPhotoFile, requestCode);
                        return;
                    }
                    break;
                }
                // back from the gift page
                case 2457: {
                    // Returning from the gift page reloads the contact so that the displayed
                    // information reflects the visit.
                    loadContactInfo();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Only successful loads refresh the view. Removing the pending runnable before posting it
     * again with a 60 ms delay merges bursts: three notifications within 60 ms lead to a single
     * run.
     */
    @Override
    public void onContactChanged(boolean success) {
        LevelLogUtil.debug(TAG, "onContactLoaded() : success = " + success);
        if (isFinishedOrFinishing()) {
            return;
        }
        if (success) {
            uiHandler.removeCallbacks(refreshRunnable);
            uiHandler.postDelayed(refreshRunnable, 60);
        }
    }

    /**
     * Full refresh for resume and changed data: it updates the text and action bar, rebuilds the
     * photo list, sets hints, fills in myUid if it is still 0, and starts the two video requests.
     * Nothing runs once the host is finishing.
     */
    public void refreshAll() {
        if (!isFinishedOrFinishing()) {
            updateUi();
            updatePhotos();
            initHints();
            if (myUid == 0) {
                try {
                    myUid = ConfigServiceProxy.getMyUid();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            loadFollowCounts();
            loadVideoNums();
        }
    }

    /**
     * Thin wrapper that runs the content and bottom-bar updates in that order, under the same
     * finishing guard.
     */
    protected void updateUi() {
        if (!isFinishedOrFinishing()) {
            LevelLogUtil.debug(TAG, "updateUi()");

            updateContent();
            updateBottomBar();
        }
    }

    /**
     * Uses the model, so the model must be set. For another person, each hint gets the
     * other-person string placed in front; the user's own page uses the plain empty-field text.
     */
    final void initHints() {
        if (!hintsShown) {
            String addressHint = getResources().getString(R.string.xhalo_cotact_address_empty);
            if (!contactModel.isSelf()) {
                addressHint = getResources().getString(R.string.xhalo_cotact_other_person)
                        + addressHint;
            }
            addressItem.getRightTextView().setHint(addressHint);

            String hometownHint = getResources().getString(R.string.xhalo_cotact_hometown_empty);
            if (!contactModel.isSelf()) {
                hometownHint = getResources().getString(R.string.xhalo_cotact_other_person)
                        + hometownHint;
            }
            hometownItem.getRightTextView().setHint(hometownHint);

            String interestHint = getResources().getString(R.string.xhalo_cotact_interest_empty);
            if (!contactModel.isSelf()) {
                interestHint = getResources().getString(R.string.xhalo_cotact_other_person)
                        + interestHint;
            }
            interestItem.getRightTextView().setHint(interestHint);

            String personalStatusHint = getResources().getString(
                    R.string.xhalo_cotact_signature_empty);
            if (!contactModel.isSelf()) {
                personalStatusHint = getResources().getString(R.string.xhalo_cotact_other_person)
                        + personalStatusHint;
            }
            personalStatusItem.getRightTextView().setHint(personalStatusHint);

            hintsShown = true;
        }
    }

    /**
     * Refreshes every text row from the model. Rows that only make sense for another user (fans,
     * relation, room, location) are hidden on the user's own page, and the name row is shown only
     * there. Each row's divider is toggled together with its row.
     */
    private void updateContent() {
        LevelLogUtil.debug(TAG, "updateContent()");

        if (contactModel == null || isFinishedOrFinishing()) {
            return;
        }
        if (contactModel.isSelf()) {
            nameItem.setVisibility(View.VISIBLE);
            nameItem.getRightTextView().setText(contactModel.getName());
            rootView.findViewById(R.id.contact_divider_name).setVisibility(View.VISIBLE);
        } else {
            nameItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.contact_divider_name).setVisibility(View.GONE);
        }
        String personalStatus = contactModel.getPersonalStatus();
        if (personalStatus != null) {
            personalStatusItem.getRightTextView().setText(personalStatus);
        } else {
            personalStatusItem.getRightTextView().setText("");
        }
        // An empty region on another user's page falls back to a lookup by phone number. On the
        // user's own page the address is just cleared.
        String region = contactModel.getRegion();
        if (StringUtils.isEmpty(region)) {
            if (!contactModel.isSelf()) {
                updateRegionByPhone();
            } else {
                addressItem.getRightTextView().setText("");
            }
        } else {
            addressItem.getRightTextView().setText(region);
        }

        // The hometown text is read from the business card only when the model says it is not
        // empty, so an empty card is never dereferenced.
        if (contactModel.isHometownEmpty()) {
            hometownItem.getRightTextView().setText("");
        } else {
            hometownItem.getRightTextView().setText(
                    contactModel.getBusinessCard().hometown);
        }
        String interest = contactModel.getInterest();
        if (!StringUtils.isEmpty(interest)) {
            interestItem.getRightTextView().setText(interest);
        } else {
            interestItem.getRightTextView().setText("");
        }
        CharSequence str;
        str = contactModel.getConstellationName();
        if (str == null) {
            constellationText.setVisibility(View.GONE);
        } else {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(str);
        }
        // The hello id stays unchanged when follow info is missing, rather than being cleared.
        ContactInfoStruct contactInfo = contactModel.getFollowInfo();
        if (contactInfo != null) {
            helloIdItem.getRightTextView().setText(String.valueOf(contactInfo.helloId));
        }
        if (contactModel.isSelf()) {
            fansCountItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.contact_divider_fans).setVisibility(View.GONE);
        } else {
            fansCountItem.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.contact_divider_fans).setVisibility(View.VISIBLE);
            FollowCounts followCounts = contactModel.getFollowsCount();
            if (followCounts != null) {
                fansCountItem.getRightTextView().setText(String.valueOf(followCounts.fansCount));
            } else {
                fansCountItem.getRightTextView().setText("");
            }
        }
        if (contactModel.isSelf()) {
            relationItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.contact_divider_personal_status).setVisibility(View.GONE);
        } else {
            relationItem.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.contact_divider_personal_status).setVisibility(View.VISIBLE);
            relationItem.getRightTextView().setText(contactModel.getRelationText());
        }

        if (!contactModel.isSelf()) {
            dynamicInfoText.setVisibility(View.VISIBLE);
            dynamicInfoText.setText(contactModel.getLocationText());
        } else {
            dynamicInfoText.setVisibility(View.GONE);
        }

        if (contactModel.isSelf()) {
            roomItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.contact_divider_room).setVisibility(View.GONE);
        } else {
            roomItem.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.contact_divider_room).setVisibility(View.VISIBLE);

            // A user who is in a room gets a clickable room row (handled by onClick calling
            // enterRoom) with highlight color and an icon. With no room, the click is removed and
            // the text cleared, but the color and icon set earlier are left in place.
            RoomInfo roomInfo = contactModel.getRoomInfo();
            if (roomInfo != null) {
                roomItem.getRightTextView().setTextColor(
                        getResources().getColor(R.color.xhalo_contact_visiting_room_tv_color));
                roomItem.setClickable(true);
                roomItem.setOnClickListener(this);
                roomItem.getRightTextView().setText(roomInfo.roomName);
                roomItem.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.xhalo_ic_contact_in_room, 0);
            } else {
                roomItem.setClickable(false);
                roomItem.setOnClickListener(null);
                roomItem.getRightTextView().setText("");
            }
        }
        // The family row is editable and clickable only while group info exists; otherwise the
        // click listener is cleared so that onClick cannot run with no group.
        SimpleGroupInfo groupInfo = contactModel.getGroupInfo();
        if (groupInfo != null) {
            familyItem.getRightTextView().setText(groupInfo.groupName);
            familyItem.setItemEditable(true);
            familyItem.setClickable(true);
            familyItem.setOnClickListener(this);
        } else {
            familyItem.getRightTextView().setText("");
            familyItem.setItemEditable(false);
            familyItem.setClickable(false);
            familyItem.setOnClickListener(null);
        }

        updateGenderAge();
        photoGrid.notifyPhotosChanged();
    }

    /**
     * Derives an address from the target's phone number when no region is stored. Mobile numbers
     * are looked up synchronously in RegionHelper; other numbers are queried on the daemon thread
     * by RegionQueryTask, which gets the activity and contact info.
     */
    private void updateRegionByPhone() {
        final FragmentActivity activity = getActivity();
        if (isFinishedOrFinishing()) {
            return;
        }

        // Without follow info or a phone number there is nothing to look up, and the address stays
        // as it was.
        final ContactInfoStruct contactInfo = contactModel.getFollowInfo();
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.phone)) {
            return;
        }

        String phone;
        try {
            // The parsed number is turned into a string for the region query; if parsing throws,
            // the raw stored string is used instead. The type check below always uses the raw
            // string.
            phone = String.valueOf(PhoneNumUtil.parsePhoneNumber(contactInfo.phone));
        } catch (Exception invalidPhone) {
            phone = contactInfo.phone;
        }
        if (PhoneNumUtil.getPhoneNumberType(getActivity(), contactInfo.phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            try {
                RegionHelper.RegionInfo regionInfo = RegionHelper.queryRegion(getActivity(),
                        phone);
                if (regionInfo != null && !TextUtils.isEmpty(regionInfo.getRegionName())) {
                    String res = regionInfo.getRegionName();
                    addressItem.getRightTextView().setText(res);
                }
            } catch (Exception e) {
                LevelLogUtil.error(TAG, "queryRegionByPhone error:" + e.getMessage());
            }
        } else {
            // The activity is captured at the start of the method and handed to the background
            // task together with the contact info.
            ThreadHandlers.getDaemonHandler().post(new RegionQueryTask(this, activity, contactInfo));
        }
    }

    /**
     * Shows the gender badge and age only when follow info exists; otherwise the view keeps its
     * previous state.
     */
    private void updateGenderAge() {
        ContactInfoStruct contactInfo = contactModel.getFollowInfo();
        if (contactInfo != null) {
            // Padding is saved first because setBackgroundResource can replace a view's padding
            // with the background drawable's, and it is restored after the background changes.
            int paddingLeft = genderAgeText.getPaddingLeft();
            int paddingTop = genderAgeText.getPaddingTop();
            int paddingRight = genderAgeText.getPaddingRight();
            int paddingBottom = genderAgeText.getPaddingBottom();
            // Gender "1" picks the female icon and background; any other value, including null,
            // picks the male ones.
            if ("1".equals(contactInfo.gender)) {
                genderAgeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xhalo_ic_female, 0, 0, 0);
                genderAgeText.setBackgroundResource(
                        R.drawable.xhalo_ic_room_contact_info_gender_age_female);
            } else {
                genderAgeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xhalo_ic_male, 0, 0, 0);
                genderAgeText.setBackgroundResource(
                        R.drawable.xhalo_ic_room_contact_info_gender_age_male);
            }
            genderAgeText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // An age of 0 shows the badge with no number.
            int age = contactModel.getAge();
            genderAgeText.setVisibility(View.VISIBLE);
            genderAgeText.setText(age == 0 ? "" : String.valueOf(age));
        }
    }

    /**
     * The family row is matched by view identity; the others are matched by id. The family page
     * opens only when follow info has a non-zero family gid, so a stored group with gid 0 does
     * nothing.
     */
    public void onClick(View v) {
        // family
        if (v == familyItem) {
            SimpleGroupInfo groupInfo = contactModel.getGroupInfo();
            ContactInfoStruct contactInfo = contactModel.getFollowInfo();
            if (contactInfo != null && contactInfo.getFamilyGid() != 0) {
                ContactLauncher.openFamilyDetailByGroup(getActivity(),
                        contactInfo.getFamilyGid(), groupInfo);
            }
        } else {
            int id = v.getId();
            if (id == R.id.ll_send_msg) {
                // chat
                PhoneCallUtil.openChatTimeline(getActivity(), contactModel.getTargetUid());
            } else if (id == R.id.ll_send_gift) {
                // gift
                FragmentActivity activity = getActivity();
                // The gift screen needs both a live activity and follow info. 2457 matches the
                // handleActivityResult case that reloads the contact. The analytics event is
                // reported even when the screen is not opened.
                if (activity != null && contactModel.getFollowInfo() != null) {
                    GiftManager.getInstance().startGiftActivity(activity,
                            contactModel.getTargetUid(),
                            NameAndAvatarUtils.buildName(activity, contactModel.getRemark(), contactModel.getName(),
                                    null), contactModel.getFollowInfo().getHeadIconUrl(),
                            contactModel.getFollowInfo().gender, 2457, -1, 103);
                }
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                        "yy_profile_ClickGift", null, null);
            } else if (id == R.id.item_room) {
                // room
                enterRoom();
            } else if (id == R.id.rl_kankan && null != contactModel) {
                // kankan videos
                Intent intent = new Intent(getActivity(),
                        VideoCommunityPersonalPageActivity.class);
                intent.putExtra("video_community_uid_key",
                        contactModel.getTargetUid());
                startActivity(intent);
            }
        }
    }

    /**
     * Picks the avatar URL in priority order: forbidden placeholder, then the real head icon, then
     * a gender placeholder. Gender "1" and "0" pick the female and male variants, and anything
     * else picks unknown. For example, forbidden=false, head icon "a" and empty big URL gives url
     * "a" and bigUrl "a".
     */
    PhotoItem buildAvatarItem(String headIconUrl, String headIconUrlBig, String gender, boolean forbidden) {
        String url;
        String bigUrl;

        if (forbidden) {
            if ("1".equals(gender)) {
                url = "fake://avatar_female_forbidden";
                bigUrl = "fake://avatar_female_forbidden";
            } else if ("0".equals(gender)) {
                url = "fake://avatar_male_forbidden";
                bigUrl = "fake://avatar_male_forbidden";
            } else {
                url = "fake://avatar_unknown_forbidden";
                bigUrl = "fake://avatar_unknown_forbidden";
            }
        } else if (!TextUtils.isEmpty(headIconUrl)) {
            url = headIconUrl;
            if (TextUtils.isEmpty(headIconUrlBig)) {
                bigUrl = url;
            } else {
                bigUrl = headIconUrlBig;
            }
        } else if ("1".equals(gender)) {
            url = "fake://avatar_female";
            bigUrl = "fake://avatar_female";
        } else if ("0".equals(gender)) {
            url = "fake://avatar_male";
            bigUrl = "fake://avatar_male";
        } else {
            url = "fake://avatar_unknown";
            bigUrl = "fake://avatar_unknown";
        }

        // The item is built with the placeholder flag set and the forbidden flag cleared;
        // forbidden state is carried only by the chosen URL.
        return new PhotoItem(url, bigUrl, true, false);
    }

    /**
     * Rebuilds the photo list with the avatar at index 0, then asks for the album photos. Without
     * follow info, no request is made and the grid keeps what it had.
     */
    final void updatePhotos() {
        if (contactModel == null) {
            return;
        }
        if (photoGrid == null) {
            return;
        }
        // Listeners are attached again on every refresh, which replaces the earlier ones on the
        // same grid.
        setupPhotoGrid();
        List<PhotoItem> photoList;
        photoList = new ArrayList<PhotoItem>();
        ContactInfoStruct followInfo = contactModel.getFollowInfo();
        // Caches the follow info in the field before building the list.
        contactInfo = followInfo;
        if (followInfo != null) {
            final String headIconUrl = followInfo.headIconUrl;
            final String headIconUrlBig = followInfo.headIconUrlBig;
            final String gender = followInfo.gender;
            PhotoItem info = buildAvatarItem(headIconUrl, headIconUrlBig, gender, followInfo.isForbidden());
            photoList.add(info);
            // The list, already holding the avatar, is handed to the album request's callback.
            fetchPhotos(photoList);
        }
    }

    /**
     * Album photos are fetched for the target uid; the callback receives the list started by
     * updatePhotos.
     */
    private void fetchPhotos(List<PhotoItem> photoList) {
        try {
            GroupOutlet.getAlbumPhotos(contactModel.getTargetUid(), new ContactPhotosCallback(this, photoList));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void setupPhotoGrid() {
        // Only the user's own page turns on the add slot. Nothing here turns it off, so the grid's
        // own default applies for other users.
        if (contactModel.isSelf()) {
            photoGrid.setAddEnable(true);
        }
        photoGrid.setOnAddClickListener(new AvatarClickListener(this));
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        photoGrid.setOnSequenceChangeListener(new PhotoSequenceChangeListener(this));
    }

    void showAvatarPicker(final int type) {

        // The two options are added in a fixed order, which is the order PhotoOptionClickListener
        // receives them in, together with the type.
        if (getActivity() instanceof Activity) {
            OptionDialog dialog = new OptionDialog(getActivity());
            dialog.addItem("\u4ece\u624b\u673a\u76f8\u518c\u9009\u53d6")
                    .addItem("\u62cd\u7167\u4e0a\u4f20")
                    .setCancelText(R.string.xhalo_cancel);

            dialog.setOnItemClickListener(new PhotoOptionClickListener(this, type));
            dialog.show();
        }
    }

    // type 1000: change avatar, 1001: add album photo
    void startCamera(Activity activity, File tempFile, int type) {
        // Maps the photo type to a camera request code: 1000 becomes 3344, 1001 becomes 1003, and
        // 1002 becomes 1004. Any other type starts nothing. A missing camera app is ignored
        // silently.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When external storage is mounted the camera writes straight to the temp file;
            // otherwise it writes through the app's internal content provider URI.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, InternalStorageContentProvider.CONTENT_URI);
            }
            intent.putExtra("return-data", true);

            if (type == 1000) {
                startActivityForResult(intent, 3344);
            } else if (type == 1001) {
                startActivityForResult(intent, 1003);
            } else if (type == 1002) {
                startActivityForResult(intent, 1004);
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Maps a capture or pick code to a clip code: 3344 and 3345 give 1000, 1003 and 1005 give
     * 1001, and 1004 and 1006 give 1002. The clip screen reads the image from the given file path.
     */
    private void startClipImage(File tempPhotoFile, int requestCode) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", tempPhotoFile.getPath());
        try {
            if (requestCode == 3344 || requestCode == 3345) {
                startActivityForResult(intent, 1000);
            } else if (requestCode == 1003 || requestCode == 1005) {
                startActivityForResult(intent, 1001);
            } else if (requestCode == 1004 || requestCode == 1006) {
                startActivityForResult(intent, 1002);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same type-to-code mapping as startCamera, but with the gallery codes 3345, 1005 and 1006.
     * Any failure to start the picker shows a toast.
     */
    void openGallery(int type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            if (type == 1000) {
                startActivityForResult(intent, 3345);
            } else if (type == 1001) {
                startActivityForResult(intent, 1005);
            } else if (type == 1002) {
                startActivityForResult(intent, 1006);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    R.string.xhalo_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads a clipped album photo. It runs only when a path is given and the host activity is
     * absent or still running, and the progress bar is sized by the file length.
     */
    private void uploadAvatar(String filePath) {
        if (filePath != null
                && (getBaseActivity() == null || getBaseActivity().isRunning())) {
            final File upload = new File(filePath);
            int size = (int) upload.length();
            if (getBaseActivity() != null) {
                getBaseActivity().showProgress(R.string.xhalo_uploading_avatar, size, 0);
            }
            byte[] secret;
            try {
                // Without the secret key the upload cannot be signed, so the progress bar is
                // hidden and the method stops.
                secret = ConfigServiceProxy.getSecretKeyBytes();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
                return;
            }

            com.loopj.android.http.RequestParams filesParams = HttpFileTransfer.buildFileParams(filePath);
            if (filesParams == null) {
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
            } else {
                // The same AtomicBoolean is given to the 10-second timer task and to the upload
                // callback, so both work on one shared flag.
                AtomicBoolean cancel = new AtomicBoolean(false);
                PhotoUploadTimeout task = new PhotoUploadTimeout(this, cancel);
                uiHandler.postDelayed(task, 10000);
                HttpFileTransfer.uploadImage(secret, getActivity(), filesParams,
                        new PhotoUploadCallback(this, task, cancel, filePath));
            }
        }
    }

    /**
     * Registers an uploaded photo path in the album. AlbumAddCallback receives type and action in
     * that order, which differs from the parameter order here.
     */
    void updateRemoteProfile(String addPath, String action, String type) {
        try {
            GroupOutlet.addAlbumPhoto(addPath, new AlbumAddCallback(this, type, action));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar is hidden on the user's own page, replaced by the forbidden tips for a forbidden
     * user, and otherwise shown. Its third button depends on the relation: 0 or 2 shows follow, 3
     * shows dial, and any other value hides it.
     */
    private void updateBottomBar() {
        LevelLogUtil.debug(TAG, "updateBottomBar isMySelf:" + contactModel.isSelf() + ", relationType:"
                + contactModel.getRelationType());
        if (isFinishedOrFinishing()) {
            return;
        }
        if (contactModel.isSelf()) {
            bottomBar.setVisibility(View.GONE);
            forbiddenTipsText.setVisibility(View.GONE);
        } else if (contactModel.isForbidden()) {
            // Forbidden users get no actions, only the tips text.
            bottomBar.setVisibility(View.GONE);
            forbiddenTipsText.setVisibility(View.VISIBLE);
        } else {
            forbiddenTipsText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);

            sendGiftLayout.setOnClickListener(this);
            sendMsgLayout.setOnClickListener(this);

            // The click listener is replaced on each refresh, so the button always matches the
            // current relation.
            final byte relation = contactModel.getRelationType();
            if (relation == 2 || relation == 0) {
                followOperateLayout.setVisibility(View.VISIBLE);
                followOperateText
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhalo_personal_info_follow_icon, 0, 0, 0);
                followOperateText.setText(R.string.xhalo_contact_follow);
                followOperateLayout.setOnClickListener(new FollowClickListener(this));
            } else if (relation == 3) {
                followOperateLayout.setVisibility(View.VISIBLE);
                followOperateText.setText(R.string.xhalo_contact_dial);
                followOperateText
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhalo_personal_info_call_icon, 0, 0, 0);
                followOperateLayout.setOnClickListener(new DialClickListener(this));
            } else {
                followOperateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows only when the model allows it and unfollows only while already following, so
     * repeated taps send no duplicate requests. The analytics event is reported in every case.
     */
    void toggleFollow(boolean follow) {
        if (follow && contactModel.canFollow()) {
            if (followManager != null) {
                followManager.followUser(contactModel.getTargetUid(), true);
            }
        } else if (!follow && contactModel.isFollowing()) {
            if (followManager != null) {
                followManager.followUser(contactModel.getTargetUid(), false);
            }
        }
        if (follow) {
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                    "yy_profile_ClickFollow", null, null);
        } else {
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                    "yy_profile_ClickUnFollow", null, null);
        }
    }

    /**
     * Does nothing when the user is not in a room; otherwise the controller enters the room with
     * fixed extra arguments.
     */
    private void enterRoom() {
        final RoomInfo roomInfo = contactModel.getRoomInfo();
        if (roomInfo != null) {
            chatRoomController.enterRoom(roomInfo, false, 0);
        }
    }

    /**
     * One head-icon upload attempt. The counter is decremented before anything else, so a call
     * that the guard skips still uses up a retry.
     */
    void uploadHeadIconRetry(String addPath) {
        uploadRetries--;
        // An attempt runs only with a path and with no host activity or a running one.
        if (addPath != null && (getBaseActivity() == null || getBaseActivity().isRunning())) {
            final File upload = new File(addPath);
            int size = (int) upload.length();
            if (getBaseActivity() != null) {
                getBaseActivity().showProgress(R.string.xhalo_uploading_avatar, size, 0);
            }
            byte[] secret;
            try {
                secret = ConfigServiceProxy.getSecretKeyBytes();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
                return;
            }

            // If the upload parameters cannot be built, retrying cannot help, so the counter is
            // forced to -1 and handleUploadFailure goes straight to the alert with code 9.
            com.loopj.android.http.RequestParams filesParams = HttpFileTransfer.buildFileParams(addPath);
            if (filesParams == null) {
                uploadRetries = -1;
                handleUploadFailure(9, addPath);
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
            } else {
                // Starts a 10-second timer task and the upload together; both share the cancel
                // flag and the path.
                AtomicBoolean cancel = new AtomicBoolean(false);
                MessageViewHolder task = new MessageViewHolder(this, cancel, addPath);
                uiHandler.postDelayed(task, 10000);
                HttpFileTransfer.uploadImage(secret, getActivity(), filesParams, new ContactHeadIconUploadCallback(this, task, cancel, addPath));
            }
        }
    }

    /**
     * Saves the uploaded head icon path to the user profile under key "data1";
     * ContactHeadIconSaveCallback receives the result together with the path.
     */
    void updateHeadIcon(final String addPath) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("data1", addPath);
        try {
            UserServiceOutlets.updateUserInfo(info, new ContactHeadIconSaveCallback(this, addPath));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.debug(TAG, "update head icon error", e);
        }

    }

    /**
     * Retries while the counter is 0 or more. Starting from 2: attempt 1 leaves 1 and fails, so it
     * retries; attempt 2 leaves 0 and fails, so it retries; attempt 3 leaves -1 and fails, so it
     * reports the code and shows the retry alert.
     */
    void handleUploadFailure(final int resCode, final String path) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgress();
        }
        if (uploadRetries >= 0) {
            uploadHeadIconRetry(path);
        } else {
            // Reported only once the retries are exhausted, so each failed upload sequence
            // produces one event.
            StatReportOutlet.reportEventWithCode("uploadHeadIconWithThumb.ProfileSetting", resCode);
            DialogClickListener dialogClick = new DialogClickListener(this, path);
            if (getBaseActivity() != null) {
                getBaseActivity().showCommonAlert(
                        0, R.string.xhalo_uploading_avatar_failure,
                        R.string.xhalo_retry, R.string.xhalo_cancel, dialogClick);
            }
        }
    }

    /**
     * Serializes the basic info with ContactInfoFactory and saves it under key "data2".
     * BasicInfoSaveCallback keeps the struct so that it can use it when the save completes.
     */
    void updateBasicInfo(ContactInfoStruct info) {
        final String data = ContactInfoFactory.toBasicInfoString(info);
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("data2", data);
        LevelLogUtil.info(TAG, "update user basic info:" + data);
        try {
            UserServiceOutlets.updateUserInfo(dataMap, new BasicInfoSaveCallback(this, info));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.debug(TAG, "updateUserBasicInfo error", e);
        }
    }

    /**
     * Forwards the pause to the room controller after the base class.
     */
    public void onPause() {
        super.onPause();
        chatRoomController.onPause();
    }

    /**
     * Forwards the stop to the room controller after the base class.
     */
    public void onStop() {
        super.onStop();
        chatRoomController.onStop();
    }

    /**
     * One cell of the photo grid. Only url is exposed to the grid through getUrl; bigUrl is kept
     * for larger views.
     */
    class PhotoItem implements DragPhotoGridView.PhotoGridItem {
        public String url;
        public String bigUrl;
        public boolean isPlaceholder;
        public boolean isForbidden;

        /**
         * Both flags default to false.
         */
        PhotoItem(String url, final String bigUrl) {
            this.isPlaceholder = false;
            this.isForbidden = false;
            this.url = url;
            this.bigUrl = bigUrl;
        }

        /**
         * The forbidden flag stays false.
         */
        PhotoItem(String url, final String bigUrl, boolean isPlaceholder) {
            this.isPlaceholder = false;
            this.isForbidden = false;
            this.url = url;
            this.bigUrl = bigUrl;
            this.isPlaceholder = isPlaceholder;
        }

        /**
         * Both flags are first reset to false and then overwritten with the arguments.
         */
        PhotoItem(String url, final String bigUrl, boolean isPlaceholder,
                  boolean isForbidden) {
            this.isPlaceholder = false;
            this.isForbidden = false;
            this.url = url;
            this.bigUrl = bigUrl;
            this.isPlaceholder = isPlaceholder;
            this.isForbidden = isForbidden;
        }

        /**
         * Returns the small URL, not bigUrl.
         */
        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean isPlaceholder() {
            return isPlaceholder;
        }

        @Override
        public boolean isForbidden() {
            return isForbidden;
        }
    }
}
