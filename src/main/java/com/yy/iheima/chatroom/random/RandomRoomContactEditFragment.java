/*
 * Lets the user edit their profile for the random chat room: status, business address, hometown,
 * industry, birthday and gender rows, a draggable photo grid, and an embedded experience
 * sub-fragment. Every row reads from a RandomProfileModel that must be handed in through
 * setRoomManager, and the listener objects built here write edits back through that model. Photo
 * picks come back through handleActivityResult, which either forwards an image path to the model's
 * upload or passes a temp file to its clip step. Both a content observer on the own-contact URI
 * and the model's contact-loaded callback schedule refreshRunnable on uiHandler, and onResume also
 * reloads photos and rows. The observer is registered in onCreateView and released in onDestroy,
 * as is the model listener.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel;
import com.yy.iheima.contact.ContactInfoModel;
import com.yy.iheima.content.db.observer.YYContentObserver;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.relationshipnetwork.RelationModifySignActivity;
import com.yy.iheima.settings.ExperienceProfileFragment;
import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.iheima.settings.common.DatePickerDialogFragment;
import com.yy.iheima.settings.common.SitePickerDialog;
import com.yy.iheima.settings.relation.SelectIndustryActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.SimpleItemView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.iheima.widget.wheelview.HometownPickerDialog;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Implements the model's contact listener and the experience fragment's detail listener so both
 * can push data back into this screen.
 */
public class RandomRoomContactEditFragment extends BaseFragment implements View.OnClickListener, ContactInfoModel.ContactInfoListener, ExperienceProfileFragment.RelationDetailListener {
    public static final String TAG = RandomRoomContactEditFragment.class.getSimpleName();
    private SimpleItemView statusView;
    private SimpleItemView addressView;
    private SimpleItemView hometownView;
    private SimpleItemView industryView;
    private SimpleItemView birthdayView;
    SimpleItemView genderView;
    DragPhotoGridView photoGrid;
    private TextView moreInfoView;
    private ExperienceProfileFragment eduFragment;
    /**
     * Grid slot the current photo action targets; it is passed to every upload and saved across
     * recreation so a late picker result still hits the same slot.
     */
    int clickPos;
    /**
     * Scratch file that camera and gallery images pass through before the clip step; its location
     * is chosen in onCreateView.
     */
    File tempPhotoFile;
    /**
     * Hometown and site dialogs are built once, on first open, and then reused.
     */
    HometownPickerDialog hometownDialog;
    SitePickerDialog siteDialog;
    private DatePickerDialogFragment birthdayDialog;
    /**
     * Set only by the first setRoomManager call; most handlers dereference it, so it must be set
     * before the user can interact.
     */
    RandomProfileModel roomManager;
    int myUid;

    ContactInfoStruct contactInfo;

    /**
     * Created at field initialisation with the uiHandler inherited from BaseFragment, so change
     * notifications are delivered through that handler.
     */
    private YYContentObserver contactObserver = new ContactEditObserver(this, uiHandler, TAG);
    /**
     * A single shared instance, so removeCallbacks in onContactLoaded can cancel a refresh that is
     * still pending.
     */
    private Runnable refreshRunnable = new EditFragmentRefreshRunnable(this);

    /**
     * Keeps clickPos and myUid, which are not view state, so a recreated fragment can still finish
     * a pending photo action.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("clickPos", this.clickPos);
            outState.putInt("myUid", this.myUid);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.clickPos = savedInstanceState.getInt("clickPos", 0);
            // Zero is read as nothing saved, so a uid already set (for example by onServiceBound)
            // is not overwritten with 0.
            int myUid1 = savedInstanceState.getInt("myUid", 0);
            if (myUid1 != 0) {
                this.myUid = myUid1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_random_room_contact_edit, container, false);
        this.statusView = (SimpleItemView) view.findViewById(R.id.item_personal_status);
        this.statusView.setOnClickListener(this);
        this.addressView = (SimpleItemView) view.findViewById(R.id.item_address);
        this.addressView.setOnClickListener(this);
        this.hometownView = (SimpleItemView) view.findViewById(R.id.item_hometown);
        this.hometownView.setOnClickListener(this);
        this.industryView = (SimpleItemView) view.findViewById(R.id.item_industry);
        this.industryView.setOnClickListener(this);
        this.birthdayView = (SimpleItemView) view.findViewById(R.id.item_birthday);
        this.birthdayView.setOnClickListener(this);
        this.genderView = (SimpleItemView) view.findViewById(R.id.item_gender);
        this.genderView.setOnClickListener(this);
        this.photoGrid = (DragPhotoGridView) view.findViewById(R.id.gv_photos);
        this.moreInfoView = (TextView) view.findViewById(R.id.tv_more_info);
        this.moreInfoView.setOnClickListener(this);
        // "mounted" is the value Environment reports for writable external storage; without it the
        // file falls back to the app-private files directory.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            this.tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
        // On first creation the experience sub-fragment is added under the tag "edu_fragment".
        // After recreation the FragmentManager restores that fragment on its own, so it is found
        // by tag instead, and its mode, listener and flag are set again on the restored instance.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            this.eduFragment = new ExperienceProfileFragment();
            this.eduFragment.setDisplayMode(1);
            this.eduFragment.setListener(this);
            this.eduFragment.setRandomRoomStatis(true);
            ft.add(R.id.frame_edu_fragment_container, this.eduFragment, "edu_fragment");
            ft.commit();
        } else {
            Fragment f = getFragmentManager().findFragmentByTag("edu_fragment");
            if (f != null && (f instanceof ExperienceProfileFragment)) {
                this.eduFragment = (ExperienceProfileFragment) f;
                this.eduFragment.setDisplayMode(1);
                this.eduFragment.setListener(this);
                this.eduFragment.setRandomRoomStatis(true);
            }
        }
        // notifyForDescendants is false, so only changes reported on exactly this URI trigger a
        // refresh.
        getActivity().getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.myContactsInfo, false, this.contactObserver);
        return view;
    }

    /**
     * Photos and rows are reloaded on every resume, which is how edits made in activities started
     * without a result, such as SelectIndustryActivity, show up here.
     */
    @Override
    public void onResume() {
        BaseLogger.debug(TAG, "onResume()");
        super.onResume();
        loadPhotos();
        updateUi();
    }

    @Override
    public void onPause() {
        BaseLogger.debug(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Detaching from the model stops it calling back into a dead fragment; the unregister pairs
     * with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        BaseLogger.debug(TAG, "onDestroy()");
        super.onDestroy();
        if (this.roomManager != null) {
            this.roomManager.removeListener(this);
        }
        getActivity().getContentResolver().unregisterContentObserver(this.contactObserver);
    }

    /**
     * Only the first model is taken, so the listener is added exactly once; later calls, including
     * ones with a different model, are ignored.
     */
    public void setRoomManager(RandomProfileModel roomManager) {
        if (this.roomManager == null) {
            this.roomManager = roomManager;
            this.roomManager.addListener(this);
        }
    }

    /**
     * Once the service is bound the uid can be read and gender becomes editable. If the service is
     * unbound again, the exception is only printed, the uid keeps its old value, and the cache
     * load is still posted.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            this.myUid = ConfigOutlet.getUid();
            if (this.genderView != null) {
                this.genderView.setItemEditable(true);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Loads the contact cache on the worker handler instead of the UI thread.
        ThreadUtil.getWorkerHandler().post(new LoadContactCacheTask(this));
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.debug(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
        super.handleActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results fall through without any action.
        if (resultCode == -1) {
            switch (requestCode) {
                // 1000, 1001 and 1002 all upload an image path, passing their own request code and
                // clickPos so the model knows which action and grid slot the upload belongs to.
                case 1000: {
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_FOR_CHANGE_AVATAR");
                    // A missing result intent is reported to the user with a toast instead of an
                    // upload attempt.
                    if (data == null) {
                        Toast.makeText(getActivity(), R.string.uploading_avatar_failure, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String imagePath = data.getStringExtra("image_path");
                    if (imagePath != null && getHostActivity() != null) {
                        this.roomManager.uploadAvatar(getHostActivity(), this, this.photoGrid, this.uiHandler, imagePath, 1000, this.clickPos, false);
                    }
                    break;
                }
                case 1001: {
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_FOR_ADD_PHOTO");
                    if (data == null) {
                        Toast.makeText(getActivity(),
                                "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String imagePath = data.getStringExtra("image_path");
                    if (imagePath != null) {
                        BaseLogger.debug(TAG, "handleActivityResult addPath" + imagePath);
                        if (getHostActivity() != null) {
                            this.roomManager.uploadAvatar(getHostActivity(), this, this.photoGrid, this.uiHandler, imagePath, 1001, this.clickPos, false);
                        }
                    }
                    break;
                }
                case 1002: {
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_FOR_UPDATE_PHOTO");
                    if (data == null) {
                        Toast.makeText(getActivity(),
                                "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String imagePath = data.getStringExtra("image_path");
                    if (imagePath != null) {
                        BaseLogger.debug(TAG, "handleActivityResult updatePath" + imagePath);
                        if (getHostActivity() != null) {
                            this.roomManager.uploadAvatar(getHostActivity(), this, this.photoGrid, this.uiHandler, imagePath, 1002, this.clickPos, false);
                        }
                    }
                    break;
                }
                // These codes use no intent data: the clip step reads tempPhotoFile directly.
                case 1003:
                case 1004:
                case 3344:
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                    this.roomManager.openClipImage(this, this.tempPhotoFile, requestCode);
                    break;
                // For these codes the picked content URI is first copied into tempPhotoFile, so
                // the clip step gets a plain file just as on the camera path.
                case 1005:
                case 1006:
                case 3345:
                    if (data != null) {
                        // Copy the picked image into the temp photo file before handing it on
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = getActivity().getContentResolver().openInputStream(data.getData());
                            out = new FileOutputStream(this.tempPhotoFile);
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = in.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                out.write(buffer, 0, read);
                            }
                        } catch (Exception e) {
                            BaseLogger.error(TAG, "failed to copy image");
                            // On a copy failure this break leaves the switch, so openClipImage is
                            // skipped; the finally block still runs first and closes both streams,
                            // ignoring errors on close.
                            break;
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (Exception e) {
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        this.roomManager.openClipImage(this, this.tempPhotoFile, requestCode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when there is no activity, it is finishing, or it is a BaseActivity that reports itself
     * finished or finishing. A non-BaseActivity host that is not finishing counts as available.
     */
    private boolean isActivityUnavailable() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            return (activity instanceof BaseActivity) && ((BaseActivity) activity).isFinishedOrFinishing();
        }
        return true;
    }

    @Override // com.yy.iheima.contact.ContactInfoModel.ContactInfoListener
    public void onContactLoaded(boolean success) {
        BaseLogger.debug(TAG, "onContactLoaded() : success = " + success);
        // Failed loads and loads after the host is gone are ignored.
        if (!isActivityUnavailable() && success) {
            // Removing before posting collapses a burst of loads into one refresh: three loads
            // within 60 ms produce a single refreshRunnable run, 60 ms after the last one.
            this.uiHandler.removeCallbacks(this.refreshRunnable);
            this.uiHandler.postDelayed(this.refreshRunnable, 60);
        }
    }

    @Override // com.yy.iheima.contact.ContactInfoModel.ContactInfoListener
    public void onInfoCompletedRateChange() {
    }

    protected void updateUi() {
        BaseLogger.debug(TAG, "updateUi()");
        updateContent();
    }

    private void updateContent() {
        BaseLogger.debug(TAG, "updateContent()");
        // Without a model or an attached activity the rows keep whatever text they already show.
        if (this.roomManager != null && getActivity() != null) {
            this.statusView.getRightTextView().setText(this.roomManager.getPersonalStatus());
            String businessAddress = this.roomManager.getBusinessAddress();
            BaseLogger.debug(TAG, "address:" + this.roomManager.getBusinessAddress() + ", cur:" + this.addressView.getRightTextView().getText());
            // Null or empty values clear the row explicitly, so text from an earlier refresh never
            // lingers.
            if (businessAddress == null || businessAddress.length() == 0) {
                this.addressView.getRightTextView().setText("");
            } else {
                this.addressView.getRightTextView().setText(businessAddress);
            }
            if (this.roomManager.isHometownEmpty()) {
                this.hometownView.getRightTextView().setText("");
            } else {
                this.hometownView.getRightTextView().setText(this.roomManager.getBusinessCard().hometown);
            }
            String industry = this.roomManager.getIndustryText();
            if (!StringUtils.isBlank(industry)) {
                this.industryView.getRightTextView().setText(industry);
            } else {
                this.industryView.getRightTextView().setText("");
            }
            ContactInfoStruct cStruct = this.roomManager.getContactInfo();
            if (cStruct != null) {
                this.birthdayView.getRightTextView().setText(cStruct.birthday);
                // "1" shows female and "0" male; any other value leaves the gender row's current
                // text unchanged.
                if ("1".equals(cStruct.gender)) {
                    this.genderView.getRightTextView().setText(R.string.female);
                } else if ("0".equals(cStruct.gender)) {
                    this.genderView.getRightTextView().setText(R.string.male);
                }
            }
        }
    }

    @Override // com.yy.iheima.settings.ExperienceProfileFragment.RelationDetailListener
    public void onDetailLoaded(ExperienceHolder holder) {
        this.roomManager.setRelationData(holder);
    }

    private void loadPhotos() {
        if (this.roomManager != null && this.photoGrid != null) {
            this.roomManager.loadPhotos(getActivity(), this.photoGrid, false);
            // Listeners are reattached with new objects after each load, so the add, tap and
            // reorder actions always point at this fragment.
            setupPhotoGrid();
        }
    }

    private void setupPhotoGrid() {
        this.photoGrid.setAddEnable(true);
        this.photoGrid.setOnAddClickListener(new AvatarPickClickListener(this));
        this.photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this));
        this.photoGrid.setOnSequenceChangeListener(new EditPhotoOrderListener(this));
    }

    void showPhotoMenu(int position) {
        if (getActivity() != null) {
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            // Slot 0 gets a menu with two items; every other slot gets the same two plus a third.
            // The listener receives the position so the chosen item acts on that slot.
            if (position == 0) {
                dialog.addItem("\u67e5\u770b").addItem("\u66ff\u6362").setCancelButton(R.string.cancel);
            } else {
                dialog.addItem("\u67e5\u770b").addItem("\u66ff\u6362").addItem("\u5220\u9664").setCancelButton(R.string.cancel);
            }
            dialog.setOnItemSelectedListener(new EditOptionDialogListener(this, position));
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        switch (v.getId()) {
            // The status editor is started with request code 1, and its result is handled in
            // onActivityResult.
            case R.id.item_personal_status:
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RelationModifySignActivity.class);
                    intent.putExtra("sign", this.roomManager.getPersonalStatus());
                    intent.putExtra("random_room_user_info_edit", true);
                    startActivityForResult(intent, 1);
                    return;
                }
                return;
            case R.id.item_address:
                showSiteDialog();
                return;
            case R.id.item_hometown:
                showHometownDialog();
                return;
            // Started without a result; the new industry appears through the onResume refresh.
            case R.id.item_industry:
                if (activity != null) {
                    Intent intent2 = new Intent();
                    intent2.setClass(activity, SelectIndustryActivity.class);
                    intent2.putExtra("random_room_user_info_edit", true);
                    startActivity(intent2);
                    return;
                }
                return;
            case R.id.item_gender:
                // Any exception while building the gender dialog is printed, so the click cannot
                // crash the screen.
                try {
                    showGenderDialog();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.item_birthday:
                showBirthdayDialog();
                return;
            case R.id.tv_more_info:
                if (activity != null) {
                    Intent intent3 = new Intent();
                    intent3.setClass(activity, ProfileSettingActivity.class);
                    startActivity(intent3);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void showGenderDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String[] mrsMrItems = getResources().getStringArray(R.array.gender);
            ActionSheetDialog dialog = new ActionSheetDialog(activity);
            // Offers only the first two entries of R.array.gender, in array order.
            dialog.addItem(mrsMrItems[0]).addItem(mrsMrItems[1]);
            dialog.setCancelButton(R.string.cancel);
            dialog.setOnItemSelectedListener(new GenderDialogListener(this));
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the status row. The new sign is shown at once and also stored in
        // the model, so the next updateContent shows the same value.
        if (requestCode == 1 && resultCode == -1) {
            String sign = data.getStringExtra("sign");
            this.statusView.getRightTextView().setText(sign);
            this.roomManager.setPersonalStatus(sign);
        }
    }

    private void showHometownDialog() {
        // The contact info is copied when the dialog is first built, so the save listener works on
        // that snapshot. Later opens reuse the same dialog and snapshot, and nothing opens while
        // the model has no contact info and no dialog exists yet.
        ContactInfoStruct contactInfoStruct = this.roomManager.getContactInfo();
        if (this.hometownDialog == null && contactInfoStruct != null) {
            ContactInfoStruct contactInfoStructTemp = new ContactInfoStruct();
            contactInfoStructTemp.copyFrom(contactInfoStruct);
            // True when there is no business card or its hometown is empty; the flag is passed to
            // the save listener.
            boolean isFirstWrting = contactInfoStruct.businessCard == null || TextUtils.isEmpty(contactInfoStruct.businessCard.hometown);
            this.hometownDialog = new HometownPickerDialog(getActivity(), R.style.AlertDialog, contactInfoStruct.businessCard == null ? null : contactInfoStruct.businessCard.hometown);
            this.hometownDialog.setOnSaveListener(new HometownSaveClickListener(this, contactInfoStructTemp, isFirstWrting));
        }
        if (this.hometownDialog != null) {
            this.hometownDialog.show();
        }
    }

    private void showSiteDialog() {
        // Mirrors showHometownDialog: built once from a snapshot copy, preselecting the card's
        // site when a card exists.
        ContactInfoStruct contactInfoStruct = this.roomManager.getContactInfo();
        if (this.siteDialog == null && contactInfoStruct != null) {
            ContactInfoStruct contactInfoStructTemp = new ContactInfoStruct();
            contactInfoStructTemp.copyFrom(contactInfoStruct);
            this.siteDialog = new SitePickerDialog(getActivity(), R.style.AlertDialog, contactInfoStruct.businessCard == null ? null : contactInfoStruct.businessCard.site);
            this.siteDialog.setOnSaveListener(new BusinessCardEditCallback(this, contactInfoStructTemp));
        }
        if (this.siteDialog != null) {
            this.siteDialog.show();
        }
    }

    private void showBirthdayDialog() {
        // Any earlier picker is dismissed, allowing state loss, so a stale instance is never left
        // on screen and no exception is thrown after state has been saved.
        if (this.birthdayDialog != null) {
            this.birthdayDialog.dismissAllowingStateLoss();
        }
        this.birthdayDialog = new DatePickerDialogFragment();
        this.birthdayDialog.show(getFragmentManager(), "choose birthday");
        ContactInfoStruct contactInfoStruct = this.roomManager.getContactInfo();
        if (contactInfoStruct != null) {
            // The arguments 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. A birthday that
            // cannot be converted yields null and uses the same default as having no contact info.
            Calendar calendar = ContactInfoStruct.birthdayToCalendar(contactInfoStruct.birthday);
            if (calendar != null) {
                this.birthdayDialog.setDate(calendar.get(1), calendar.get(2), calendar.get(5));
            } else {
                this.birthdayDialog.setDate(1990, 1, 1);
            }
        } else {
            this.birthdayDialog.setDate(1990, 1, 1);
        }
        this.birthdayDialog.setOnDateSetListener(new BirthdayPickerCallback(this));
    }
}
