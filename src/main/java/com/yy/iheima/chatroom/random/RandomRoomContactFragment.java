/*
 * Shows a random-room contact profile and fills it entirely from a RandomProfileModel presenter.
 * That presenter must be attached with setPresenter before refresh can show anything. The fragment
 * registers as the presenter's listener. Each successful onContactLoaded reposts one shared
 * refresh task on the UI handler, and onResume also refreshes directly. refresh runs updateUi for
 * the text fields, updatePhotos for the grid and its listeners, and updateHints for the
 * empty-field hints. Adding a photo goes through handleActivityResult: the picked image lands in
 * tempPhotoFile, is cropped by ClipImageActivity under request 4400, and the cropped path is
 * uploaded through the presenter.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.yy.iheima.contact.cardview.CardView;
import com.yy.iheima.contact.cardview.ExperienceItemView;
import com.yy.iheima.contact.cardview.ExperienceView;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.SimpleItemView;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class RandomRoomContactFragment extends BaseFragment implements ContactInfoModel.ContactInfoListener {
    public static final String TAG = RandomRoomContactFragment.class.getSimpleName();
    /**
     * Scratch image shared by the pick and crop steps. onCreateView creates it, so it is null
     * before the view exists. Each new pick overwrites the previous image because the name never
     * changes.
     */
    File tempPhotoFile;

    /**
     * Supplies every displayed value. It stays null until setPresenter, and onResume, onDestroy,
     * updateContent and updatePhotos test for that before using it.
     */
    RandomProfileModel presenter;

    /**
     * Created once in the constructor so onContactLoaded can cancel a pending post of this same
     * instance before posting it again.
     */
    private Runnable refreshTask;
    SimpleItemView nameItem;
    private TextView genderAgeView;
    private TextView constellationView;
    private TextView flowersView;
    private SimpleItemView signatureItem;
    private SimpleItemView hometownItem;
    private SimpleItemView industryItem;
    private ExperienceView educationView;

    DragPhotoGridView photoGrid;
    SimpleItemView addressItem;
    private int myUid;
    /**
     * Lets updateHints write the hints once. onResume clears it so they are written again on each
     * resume.
     */
    private boolean infoLoaded;

    public RandomRoomContactFragment() {
        super();
        refreshTask = new ContactRefreshRunnable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "onCreateView");
        View layout = inflater.inflate(R.layout.fragment_random_room_contact, container, false);
        nameItem = (SimpleItemView) layout.findViewById(R.id.item_name);
        signatureItem = (SimpleItemView) layout.findViewById(R.id.item_personal_status);
        addressItem = (SimpleItemView) layout.findViewById(R.id.item_address);
        hometownItem = (SimpleItemView) layout.findViewById(R.id.item_hometown);
        industryItem = (SimpleItemView) layout.findViewById(R.id.item_industry);
        this.photoGrid = (DragPhotoGridView) layout.findViewById(R.id.gv_photos);
        genderAgeView = (TextView)layout.findViewById(R.id.tv_gender_age);
        constellationView = (TextView)layout.findViewById(R.id.tv_constellation);
        flowersView = (TextView)layout.findViewById(R.id.tv_flowers);
        educationView = (ExperienceView)layout.findViewById(R.id.ev_education);

        educationView.setCardTitle(getString(R.string.setting_personal_profile_eduate_experience));
        ((CardView) educationView).setHasExpandBtn(false);

        // Uses the external storage root when it is mounted, otherwise the activity's private
        // files directory, with the same file name in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting infoLoaded before refresh makes updateHints rebuild all four hints on every
        // resume.
        if(presenter != null) {
            infoLoaded = false;
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        BaseLogger.debug(TAG, "onDestroy()");
        super.onDestroy();
        if(presenter != null){
            // Unregisters so the presenter stops calling back into a destroyed fragment.
            presenter.removeListener(this);
        }
    }


    public void setPresenter(RandomProfileModel presenter){
        // Only the first presenter is stored and registered. Later calls are ignored, so the
        // fragment stays bound to one model and is never added twice as a listener.
        if(this.presenter == null) {
            this.presenter = presenter;
            this.presenter.addListener(this);
        }
    }


    @Override
    protected void onYYCreate() {
        BaseLogger.debug(TAG, "onYYCreate");
        super.onYYCreate();

        try {
            // If the service is unbound, the exception is printed and myUid keeps its current
            // value, which is 0 or the value restored from saved state.
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved so onViewStateRestored can bring back myUid without asking the service again.
            outState.putInt("myUid", myUid);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields 0.
            myUid = savedInstanceState.getInt("myUid", 0);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.debug(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
        super.handleActivityResult(requestCode, resultCode, data);
        InputStream os = null;
        FileOutputStream os2 = null;

        // When request code 3 returns result code 2, this opens RandomRoomContactActivity marked
        // as the user's own info, passing myUid plus the presenter's member name and room id. The
        // check runs independently of the RESULT_OK switch below.
        if (resultCode == 2 && requestCode == 3) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RandomRoomContactActivity.class);
            intent.putExtra("uid", myUid);

            intent.putExtra("member_name", presenter.getMemberName());
            intent.putExtra("my_name", presenter.getMemberName());
            intent.putExtra("room_id", presenter.getRoomId());

            intent.putExtra("my_info", true);
            intent.putExtra("from_other", true);
            startActivity(intent);
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // For 3344 the image is expected to be in tempPhotoFile already, so cropping
                // starts at once.
                case 3344: {
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                    startCropActivity(tempPhotoFile);
                    break;
                }
                // For 3345 the returned URI's content is copied into tempPhotoFile before
                // cropping. Null data does nothing. On a copy error, break leaves the switch
                // without cropping, and the finally block still closes both streams.
                case 3345: {
                    if (data != null) {
                        try {
                            os = getActivity().getContentResolver().openInputStream(data.getData());
                            os2 = new FileOutputStream(tempPhotoFile);
                            byte[] b = new byte[1024];
                            int n;
                            // read returns -1 at end of stream. Only n bytes are written because
                            // the last read can fill less than the 1024-byte buffer.
                            while ((n = os.read(b)) != -1) {
                                os2.write(b, 0, n);
                            }
                        } catch (Exception e) {
                            BaseLogger.error(TAG, "failed to copy image");
                            break;
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (Exception e) {
                                }
                            }
                            if (os2 != null) {
                                try {
                                    os2.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        startCropActivity(tempPhotoFile);
                    }
                    break;
                }
                // 4400 is the request startCropActivity uses, and the cropped file's path comes
                // back in the "image_path" extra.
                case 4400: {
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                    // A null result shows a failure toast and returns without uploading.
                    if (data == null) {
                        Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String addPath = data.getStringExtra("image_path");
                    // A missing path skips the upload silently.
                    if (addPath != null) {
                        BaseLogger.debug(TAG, "handleActivityResult addPath" + addPath);
                        // The upload runs only while a host activity exists. The presenter also
                        // receives this fragment, the photo grid and uiHandler so it can work on
                        // them.
                        if(getHostActivity() != null) {
                            presenter.uploadAvatar(getHostActivity(), this, photoGrid, uiHandler, addPath, 1001, 0, true);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Returns true when there is no activity, when it is finishing, or when it is a BaseActivity
     * reporting isFinishedOrFinishing.
     */
    private boolean isActivityGone() {
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing() == true){
            return true;
        }
        return activity instanceof BaseActivity && ((BaseActivity) activity).isFinishedOrFinishing();
    }

    @Override
    public void onContactLoaded(boolean success) {
        BaseLogger.debug(TAG, "onContactLoaded() : success = " + success);
        if(isActivityGone() == true){
            return;
        }
        // Failed loads leave the UI unchanged. Removing the pending task before postDelayed merges
        // bursts: successes arriving less than 60 ms apart produce a single refresh 60 ms after
        // the last one.
        if(success) {
            uiHandler.removeCallbacks(refreshTask);
            uiHandler.postDelayed(refreshTask, 60);
        }
    }

    public void refresh() {
        // nameItem is only assigned in onCreateView, so before the views exist refresh does
        // nothing.
        if (nameItem != null) {
            updateUi();
            updatePhotos();
            updateHints();
        }
    }

    @Override
    public void onInfoCompletedRateChange() {

    }

    protected void updateUi() {
        BaseLogger.debug(TAG, "updateUi()");
        updateContent();
    }

    /**
     * Sets the hint of the address, hometown, industry and signature rows from their empty-value
     * strings. For someone else's profile, each hint is prefixed with the other-person string. It
     * needs a non-null presenter.
     */
    void updateHints(){
        if(infoLoaded == false) {
            String def = getResources().getString(R.string.random_room_cotact_address_empty);
            String value = def;
            if (presenter.isMyself() == false) {
                value = getResources().getString(R.string.random_room_cotact_other_person) + def;
            }
            addressItem.getRightTextView().setHint(value);

            def = getResources().getString(R.string.random_room_cotact_hometown_empty);
            value = def;
            if (presenter.isMyself() == false) {
                value = getResources().getString(R.string.random_room_cotact_other_person) + def;
            }
            hometownItem.getRightTextView().setHint(value);

            def = getResources().getString(R.string.random_room_cotact_industry_empty);
            value = def;
            if (presenter.isMyself() == false) {
                value = getResources().getString(R.string.random_room_cotact_other_person) + def;
            }
            industryItem.getRightTextView().setHint(value);

            def = getResources().getString(R.string.random_room_cotact_signature_empty);
            value = def;
            if (presenter.isMyself() == false) {
                value = getResources().getString(R.string.random_room_cotact_other_person) + def;
            }
            signatureItem.getRightTextView().setHint(value);
            // Set only after all four hints are written, so later refreshes in the same resume
            // skip this block.
            infoLoaded = true;
        }
    }

    private void updateContent() {
        BaseLogger.debug(TAG, "updateContent()");
        // Both the presenter and the views must exist; the activity check below covers a detached
        // fragment.
        if(presenter == null || nameItem == null){
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        nameItem.getRightTextView().setText(presenter.getDisplayName());
        signatureItem.getRightTextView().setText(presenter.getSignature());
        // The flower count is appended straight after the label string.
        flowersView.setText(activity.getString(R.string.random_room_cotact_recv_flowers)+
                (presenter.getFlowerCount()));
        List<String> addressList = presenter.getAddressList();
        // With no stored address, another person's row falls back to a region derived from their
        // phone number. The user's own row is cleared, so its hint shows instead. Only the first
        // list entry is ever displayed.
        if (addressList == null || addressList.size() == 0) {
            if(presenter.isMyself() == false) {
                fillRegionFromPhone();
            }else {
                addressItem.getRightTextView().setText("");
            }
        } else {
            addressItem.getRightTextView().setText(addressList.get(0));
        }

        if (presenter.isHometownEmpty() == true){
            hometownItem.getRightTextView().setText("");
        }else{
            hometownItem.getRightTextView().setText(presenter.getBusinessCard().hometown);
        }

        String industry = presenter.getIndustryText();
        // A blank industry, like an empty hometown above, clears the text so the hint from
        // updateHints is visible.
        if(!StringUtils.isBlank(industry)){
            industryItem.getRightTextView().setText(industry);
        }else{
            industryItem.getRightTextView().setText("");
        }

        String constellation = presenter.getConstellation();
        // Only null hides the constellation; any other value, even an empty string, keeps the view
        // visible.
        if(constellation == null){
            constellationView.setVisibility(View.GONE);
        }else{
            constellationView.setVisibility(View.VISIBLE);
            constellationView.setText(constellation);
        }
        updateGenderAge();
        updateEducation();
        photoGrid.notifyDataChanged();
    }

    /**
     * Does nothing without contact info or a phone number. For a mobile number the region is
     * looked up on this thread with RegionHelper using the pure number. Any other number type is
     * passed to LocationLookupRunnable on the worker handler.
     */
    private void fillRegionFromPhone() {
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing() == true){
            return;
        }
        ContactInfoStruct userInfo = presenter.getContactInfo();
        if (userInfo != null &&
                !TextUtils.isEmpty(userInfo.phone)) {
            String pureNumber;
            try {
                // If getPureNumber throws, the raw phone string is used as is.
                pureNumber = String.valueOf(PhoneNumUtil.getPureNumber(userInfo.phone));
            } catch (Exception e) {
                pureNumber = userInfo.phone;
            }
            // The number type is decided from the raw phone string, not from pureNumber.
            if ((PhoneNumUtil.getPhoneNumberType(getActivity(), userInfo.phone)) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                try {
                    RegionHelper.RegionInfo info = RegionHelper.findRegion(getActivity(), pureNumber);
                    // The address text changes only when a non-empty location is found; otherwise
                    // it keeps its current content.
                    if (info != null && !TextUtils.isEmpty(info.getLocation())) {
                        String location = info.getLocation();
                        addressItem.getRightTextView().setText(location);
                    }
                } catch (Exception e) {
                    BaseLogger.error(TAG, "queryRegionByPhone error:" + e.getMessage());
                }
            } else {
                ThreadUtil.getWorkerHandler().post(new LocationLookupRunnable(this, activity, userInfo));
            }
        }
    }

    private void updateGenderAge(){
        ContactInfoStruct userInfo = presenter.getContactInfo();
        if(userInfo == null){
            return;
        }
        // Padding is saved here and restored after setBackgroundResource, because a new background
        // drawable can replace the view's padding with its own.
        int left = genderAgeView.getPaddingLeft();
        int top = genderAgeView.getPaddingTop();
        int right = genderAgeView.getPaddingRight();
        int bottom = genderAgeView.getPaddingBottom();

        // Only gender "1" gets the female icon and background; any other value, including null,
        // gets the male ones.
        if("1".equals(userInfo.gender)) {
            genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            genderAgeView.setBackgroundResource(R.drawable.ic_room_contact_info_gender_age_female);
        }else {
            genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            genderAgeView.setBackgroundResource(R.drawable.ic_room_contact_info_gender_age_male);
        }
        genderAgeView.setPadding(left, top, right, bottom);

        int age = presenter.getAge();
        genderAgeView.setVisibility(View.VISIBLE);
        // An age of 0 shows empty text, but the badge stays visible for its gender icon.
        genderAgeView.setText(age == 0? "" : String.valueOf(age));

    }


    /**
     * Rebuilds the education card from presenter.getRelationData. Each entry gets a school and
     * faculty line, and a second line with level and major followed by the year range in
     * parentheses. When level and major are empty, the second line is the range alone. With no
     * entries, an empty hint is shown instead.
     */
    private void updateEducation() {
        Activity activity = getActivity();
        if(activity == null){
            return;
        }
        educationView.clearItems();
        boolean isEmptyList = true;

        ExperienceHolder holder = presenter.getRelationData();
        if(holder != null) {
            int size = holder.educations.size();
            for(int j=0; j < size; j++){
                EducationStruct education = holder.getEducation(j);
                ExperienceItemView view = educationView.addItemView();
                view.getRightFirstView().setText(education.formatSchoolAndFaculty());
                String majorAndDegree = education.formatEduLevelAndMajor(activity);
                // Times are stored in seconds. Multiplying by 1000L gives milliseconds in long
                // arithmetic, so large values do not overflow int. The result looks like "Level
                // Major (startYear-endYear)".
                String degree = !TextUtils.isEmpty(majorAndDegree) ?
                        majorAndDegree + " (" +
                                formatTimeRange(activity, education.startTime * 1000L, education.endTime * 1000L) + ")"
                        : formatTimeRange(activity, education.startTime * 1000L, education.endTime * 1000L);
                view.getRightSecondView().setText(degree);
                isEmptyList = false;
            }
        }
        if(isEmptyList == true){
            String value = getResources().getString(R.string.random_room_cotact_school_empty);
            // For someone else's profile the hint is prefixed with the other-person string, the
            // same as in updateHints.
            if (presenter.isMyself() == false) {
                value = getResources().getString(R.string.random_room_cotact_other_person)+ value;
            }
            educationView.setEmptyHint(value);
        }
    }

    void updatePhotos(){
        if(presenter == null || photoGrid == null){
            return;
        }
        // The grid can be edited only on the user's own profile.
        photoGrid.setReadOnly(!presenter.isMyself());
        presenter.loadPhotos(getActivity(), photoGrid, true);

        bindPhotoListeners();
    }

    private void bindPhotoListeners() {
        // Adding is enabled only for the user's own profile and is not disabled here otherwise.
        // New listener instances are installed on every refresh.
        if (presenter.isMyself()) {
            photoGrid.setAddEnable(true);
        }
        // Add photo.
        photoGrid.setOnAddClickListener(new ContactAvatarClickListener(this));
        photoGrid.setOnItemClickListener(new ContactGridItemClickListener(this));
        photoGrid.setOnSequenceChangeListener(new ContactPhotoOrderListener(this));
    }

    /**
     * Sends the file path in "image_path" under request 4400, which handleActivityResult matches.
     * If no activity handles the intent, the exception is printed and nothing else happens.
     */
    private void startCropActivity(File file) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "startYear-endYear". An end of 0 means still ongoing and appends the until-now
     * string, or nothing after the dash when context is null. For example, a start in year Y with
     * end 0 gives "Y-" followed by the until-now text.
     */
    private static String formatTimeRange(Context context, long start, long end){
        StringBuilder sb = new StringBuilder();
        sb.append(DateTimeUtils.formatYear(start));
        sb.append("-");
        if(end == 0){
            if(context != null){
                sb.append(context.getString(R.string.relation_until_now));
            }
        }else{
            sb.append(DateTimeUtils.formatYear(end));
        }
        return sb.toString();
    }
}
