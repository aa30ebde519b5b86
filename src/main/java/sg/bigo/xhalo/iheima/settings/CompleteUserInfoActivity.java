/*
 * Collects gender, nickname, birthday and an optional avatar for a new account and submits them as
 * the user's basic info. Submission starts at validateAndSubmit, which checks gender and nickname
 * and then either asks about a missing avatar or calls submitOrUpload. submitOrUpload uploads the
 * avatar first unless there is none or its path is already marked uploaded; onHeadIconUploaded
 * then records the URL and calls saveProfile. saveProfile copies the form into contactInfo and
 * sends nick_name, data2 and, when set, data1 to the user service. Upload attempts share the
 * retryCount budget, and the finished flag decides whether finish() marks the profile as still
 * incomplete.
 */
package sg.bigo.xhalo.iheima.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.login.Signup_I;
import sg.bigo.xhalo.iheima.login.UserRegisterInfo;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * 完善信息 Act
 * 
 */
public class CompleteUserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private String avatarUrl;

	private String nickname;

	/**
	 * Holds the secret key used for avatar uploads; uploadProfile fetches it on the first attempt
	 * and reuses it afterwards.
	 */
	private UserRegisterInfo registerInfo = new UserRegisterInfo();

	// 出生日期
	private String birthday;

	/** 头像文件地址 */
	String avatarPath = null;

	Bitmap avatarBitmap;

	TextView birthText;

	/** 头像上传状态 */
	Map<String, Boolean> uploadStatus = new HashMap<String, Boolean>();

	boolean avatarSet = false;

	/**
	 * When set, a successful crop result (request 4400) clears it and continues the submission at
	 * once.
	 */
	boolean submitPending = false;

	boolean isSubmitting = false;

	/** 选择男 */
	private ImageView maleIcon;
	/** 选择女 */
	private ImageView femaleIcon;
	/** 是否选择性别 */
	private boolean genderChosen = false;
	/**
	 * 0 for male, 1 for female, and null until a gender icon is tapped; it is sent as its decimal
	 * string.
	 */
	private Integer gender;
	/** 头像控件 */
	View avatarLayout;

	YYAvatar avatarView;

	/**
	 * A value of 0 or 1 makes initAvatar simulate a tap on the matching icon; any other value
	 * selects nothing.
	 */
	private int initialGender = -1;

	Signup_I signupHelper;

	private int maxRetries = 4;

	/** 信息完成 */
	boolean finished = false;

	/**
	 * Filled in loadContactInfo and stamped onto contact records by saveOwnContact.
	 */
	private int uid;

	private ContactInfoStruct contactInfo;
	/** 头像上传剩余重试次数 */
	private int retryCount = 2;
	/** 日期选择对话框 */
	private DatePickerDialogFragment datePicker;

	int uploadCount = 0;

	MutilWidgetRightTopbar topBar;

	TextView submitButton;

	EditText nicknameInput;

	/**
	 * The URL returned by a finished avatar upload; it is sent as data1 only when non-empty.
	 */
	String headIconUrl;

	/**
	 * Scratch file handed to the photo source dialog, written by the gallery copy and passed to
	 * the clip activity.
	 */
	File tempPhotoFile;

	String photoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_layout_complete_user_info);
		nicknameInput = (EditText) findViewById(R.id.et_nickname);
		submitButton = (TextView) findViewById(R.id.btn_enter);
		birthText = (TextView) findViewById(R.id.et_birth);
		birthText.setOnClickListener(this);
		// birthday is an eight-digit yyyyMMdd string; when it parses, the label shows
		// year-month-day without zero padding.
		int[] date = parseBirthday();
		if(date != null){
			String birth = date[0] + "-" + date[1] + "-" + date[2];
			birthText.setText(birth);
		}
		femaleIcon = (ImageView) findViewById(R.id.chose_female);
		maleIcon = (ImageView) findViewById(R.id.chose_male);
		femaleIcon.setOnClickListener(this);
		maleIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Submit stays disabled until an avatar is shown, either from avatarUrl or from a crop
		// result.
		setSubmitEnabled(false);
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topBar.setTopBarBackground(R.color.color3f3b44);
		topBar.setTitle("");
		signupHelper = new Signup_I(maxRetries);
		// initAvatar runs after the gender icons are found because it may tap them;
		// loadContactInfo fills contactInfo before any submission uses it.
		initAvatar();
		loadContactInfo();
		updateBasicInfo();

	}
	
	/**
	 * Returns {year, month, day} only for a non-empty eight-character string whose three slices
	 * all parse. Otherwise it returns null, and parse errors are swallowed.
	 */
	private int[] parseBirthday(){
		int[] date = null;
		if(!StringUtils.isEmpty(birthday) && birthday.length() == 8){
			date = null;
			try{
				String yy = birthday.substring(0, 4);
				String mm = birthday.substring(4, 6);
				String dd = birthday.substring(6, 8);
				date = new int[]{Integer.parseInt(yy), Integer.parseInt(mm),
						Integer.parseInt(dd)};
			}catch(Exception e){}
		}
		return date;
		
	}

	@SuppressLint("NewApi")
	private void initAvatar() {
		avatarLayout = this.findViewById(R.id.avatar_layout);
		avatarLayout.setOnClickListener(this);
		// Uses external storage when it is mounted and the app's private files directory
		// otherwise; the file name is the same in both cases.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					".temp_photo");
		} else {
			tempPhotoFile = new File(getFilesDir(),
					".temp_photo");
		}
		avatarView = (YYAvatar) findViewById(R.id.hi_profile_headicon);

		nicknameInput = (EditText) findViewById(R.id.et_nickname);
		nicknameInput.addTextChangedListener(new NicknameWatcher(this));

		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageCacheManager imageCacheMng = ImageCacheManager.getInstance();
			// Loads the existing avatar through the image cache. The avatar counts as set at once,
			// before the image arrives.
			imageCacheMng.getLoader().loadImage(avatarUrl, new ContactReader(this));

			avatarLayout.setBackgroundColor(Color.TRANSPARENT);
			avatarView.setVisibility(View.VISIBLE);

			avatarSet = true;
			setSubmitEnabled(true);
		}
		nickname = "";
		if (!TextUtils.isEmpty(nickname)) {
			nicknameInput.setText(nickname);
			signupHelper.markNicknameFilled();
		}
		if (initialGender == 0) {
			// callOnClick runs only the click listener. Older platforms lack it and use
			// performClick, which also plays click feedback.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				maleIcon.callOnClick();
			} else {
				maleIcon.performClick();
			}
		} else if (initialGender == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				femaleIcon.callOnClick();
			} else {
				femaleIcon.performClick();
			}
		}

	}

	public void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.xhalo_btn_round_red2);
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.xhalo_btn_round_gray);
		}
	}

	/**
	 * Each call uses one attempt from retryCount before anything else, so an early return below
	 * still counts as an attempt.
	 */
	final void uploadProfile() {
		showProgress(R.string.xhalo_enter_user_info_tips);
		retryCount--;
		signupHelper.markUploadStarted();
		// The key is fetched once. If the service is unbound, the upload ends here with no retry.
		if (registerInfo.secretKey == null) {
			try {
				registerInfo.secretKey = ConfigServiceProxy.getSecretKeyBytes();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				hideProgress();
				return;
			}
		}
		if (registerInfo.secretKey != null && checkNetworkAvailable()) {
			com.loopj.android.http.RequestParams fileParams = HttpFileTransfer.buildFileParams(avatarPath);
			// If no params can be built for the current path, the avatar is dropped, so the next
			// submit goes straight to saveProfile.
			if (null == fileParams) {
				avatarSet = false;
				avatarPath = null;
				hideProgress();
				return;
			}
			// The timeout task runs after 10 s on the UI handler. It and the upload listener
			// receive the same flag, and the listener also receives the task.
			final AtomicBoolean done = new AtomicBoolean(false);
			final ContactSyncConfirmListener timeoutTask = new ContactSyncConfirmListener(
					this, done);
			uiHandler.postDelayed(timeoutTask, 10000L);

			HttpFileTransfer.uploadImage(registerInfo.secretKey, this, fileParams,
					new PinCodeListener(this, timeoutTask, done));

		} else {
			hideProgress();
		}
	}

	/**
	 * Retries while retryCount is still non-negative. Starting from 2, successive attempts leave
	 * it at 1, 0 and -1, so three uploads run before the failure is reported and, if the activity
	 * is still alive, the retry dialog appears.
	 */
	final void handleUploadResult(int uploading) {
		hideProgress();
		if (retryCount >= 0) {
			uploadProfile();
		} else {
			StatReportOutlet.reportEventWithCode(
					"uploadHeadIconWithThumb.SignupSmsVerifyUserInfo",
					uploading);
			if (!isFinishedOrFinishing()) {
				final DialogButtonIds dialog = new DialogButtonIds(
						CompleteUserInfoActivity.this);
				final UploadDismissListener dismissListener = new UploadDismissListener(
						this);
				dialog.setOnDismissListener(dismissListener);
				final UploadRetryListener listener = new UploadRetryListener(
						this, dialog);
				dialog.setMessage(getText(R.string.xhalo_uploading_avatar_failure));
				dialog.setPositiveButton(getText(R.string.xhalo_retry), listener);
				dialog.setNegativeButton(getText(R.string.xhalo_cancel), listener);
				dialog.show();
			}
		}
	}

	/** 信息的合法性检查。 */
	private void validateAndSubmit() {
		// Gender and nickname are required; each failed check shows an alert and stops.
		if (!genderChosen) {
			showAlert(0, R.string.xhalo_hint_enter_user_info_no_gender,
					(View.OnClickListener) null);
			return;
		}
		if (nicknameInput.getText().length() == 0) {
			showAlert(0, R.string.xhalo_hint_enter_user_info_no_name,
					(View.OnClickListener) null);
			return;
		}
		if (TextUtils.isEmpty(avatarPath) && avatarBitmap != null) {
			showAlert(0, R.string.xhalo_hint_enter_user_info_no_photo,
				 (View.OnClickListener) null);
		}
		// With no avatar path, the dialog listener lets the user either pick an avatar or skip;
		// otherwise submission continues.
		if (avatarPath == null) {
			final PhoneCheckCallback listener = new PhoneCheckCallback(this);
			showConfirmDialog(0, R.string.xhalo_tip_set_avatar,
					R.string.xhalo_gotoset, R.string.xhalo_skip,
					listener);
		} else {
			submitOrUpload();
		}
	}

	/** 如果图像还没有上传，先上传图像，否则直接提交 */
	final void submitOrUpload() {
		// uploadStatus is keyed by local path, so a path already marked true skips a second
		// upload. A missing entry counts as not uploaded.
		if (TextUtils.isEmpty(avatarPath)
				|| (uploadStatus.get(avatarPath) != null && uploadStatus
						.get(avatarPath))) {
			saveProfile();
		} else {
			uploadProfile();
		}
	}

	final void saveProfile() {
		fillContactInfo();
		submitBasicInfo(contactInfo);
	}

	/** 更新基本信息。 */
	private void updateBasicInfo() {
		// Sends the nickname already held by the config service, if there is one, to the user
		// service. An unbound service leaves the name empty, and nothing is sent.
		String name = "";
		try {
			name = ConfigServiceProxy.getNickName();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(name)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nick_name", name);
		try {
			UserServiceOutlets.updateUserInfo(params, new ContactListManager(this));
		} catch (YYServiceUnboundException e) {
			LevelLogUtil.errorWithThrowable("CompleteUserInfoActivity", "updateUserBasicInfo error", e);
		}
	}

	/** 登录并同步消息记录 */
	final void loginAfterSync() {
		LevelLogUtil.info("xhalo-app",
				"fetchOfficialUserToSyncMsgThenLogin.");
		CallIpcOutlet.fetchOfficialUsers(true, new RebindConfirmListener(this));
	}

	/** signup完成 */
	final void onSignupComplete() {
		hideProgress();
		// finished is set before finish() so the override does not call leavePage and mark the
		// profile incomplete again.
		AppPrefs.setNeedCompleteMyProfile(getApplicationContext(), false);
		setResult(RESULT_OK);
		finished = true;
		finish();
		ThreadHandlers.getOtherHandler().post(new BackgroundTouchListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// Any exit that does not go through onSignupComplete passes through leavePage.
		if (!finished) {
			leavePage(CompleteUserInfoActivity.this, null);
		}
	}

	/**
	 * Leaving before the profile is complete: the profile stays marked as incomplete, so the
	 * screen is offered again at the next start. A non-null intent is started instead.
	 */
	static void leavePage(BaseActivity activity, Intent next) {
		AppPrefs.setNeedCompleteMyProfile(activity.getApplicationContext(), true);
		if (next != null) {
			activity.startActivity(next);
		}
	}

	final void onHeadIconUploaded(String url) {
		headIconUrl = url;
		if (avatarPath != null) {
			uploadStatus.put(avatarPath, true);
		}
		saveProfile();
	}

	final void onBirthdayPicked(int year, int month, int day) {
		// Stored as yyyyMMdd with US digits so parseBirthday can read it back. For example, 1990,
		// 3, 7 gives 19900307, and the label shows 1990-3-7.
		birthday = String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
		birthText.setText(year + "-" + month + "-" + day);
		signupHelper.markBirthdayFilled();
	}

	final void saveOwnContact(ContactInfoStruct info) {
		if (info != null) {
			// The record is stamped with this account's uid before it is saved locally.
			info.uid = uid;
			ContactInfoUtils.saveContactInfos(this, new ContactInfoStruct[] { info });
		}
	}

	final void uiHandlerRemove(Runnable task) {
		uiHandler.removeCallbacks(task);
	}

	final void skipAvatar() {
		avatarPath = null;
		saveProfile();
	}

	final void retryUpload() {
		// Resets the budget to 2, which gives three more attempts through handleUploadResult.
		retryCount = 2;
		uploadProfile();
	}

	final void syncOfficialMessages() {
		// Copies the uids of type-1 contacts into an array and deletes messages by those ids; an
		// empty list is only logged.
		List<Integer> officialUids = ContactInfoUtils
				.getType1Uids(this);
		if (officialUids.size() > 0) {
			int[] uids = new int[officialUids.size()];
			for (int i = 0; i < officialUids.size(); i++) {
				uids[i] = officialUids.get(i);
			}
			try {
				MessageOutlet.removeByIds(uids);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		} else {
			LevelLogUtil.warn("xhalo-app",
					"RegisterActivity# syncOfficialMsg. loadOfficialUserUids return size 0");
		}
	}

	private void loadContactInfo() {
		try {
			// uid comes from getRegionCode. When the service is unbound it keeps its previous
			// value, which is 0 on first use.
			uid = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		contactInfo = ContactInfoUtils.getContactInfoByUid(this,uid);
		// contactInfo is never null after this point, so fillContactInfo can write into it.
		if(contactInfo == null){
			contactInfo = new ContactInfoStruct();
		}
	}

	private void fillContactInfo() {
		contactInfo.name = nicknameInput.getText().toString();
		// A null gender is sent as an empty string; otherwise it is sent as "0" or "1".
		contactInfo.gender = gender == null ? "" : gender.toString();
		// Takes the displayed label (year-month-day, unpadded), not the yyyyMMdd field.
		contactInfo.birthday = birthText.getText().toString();
		contactInfo.headIconUrl = headIconUrl;
	}

	private void submitBasicInfo(ContactInfoStruct contactInfo) {
		// ext is built from the argument, while nick_name and data1 read the field. saveProfile
		// passes the field, so both refer to the same object.
		String ext = ContactInfoFactory.toExtraString(contactInfo);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nick_name", this.contactInfo.name);
		params.put("data2", ext);
		if (!TextUtils.isEmpty(this.contactInfo.headIconUrl)) {
			params.put("data1", this.contactInfo.headIconUrl);
		}
		LevelLogUtil.info("CompleteUserInfoActivity","update user basic info:" + ext);
		try {
			UserServiceOutlets.updateUserInfo(params, new BasicInfoCallback(this,contactInfo));
		} catch (YYServiceUnboundException e) {
			LevelLogUtil.errorWithThrowable("CompleteUserInfoActivity", "updateUserBasicInfo error", e);
		}
	}


	@Override
	protected void onServiceBound() {
		super.onServiceBound();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chose_male) {
			genderChosen = true;
			maleIcon.setBackgroundResource(R.drawable.xhalo_btn_male_chosen);
			femaleIcon.setBackgroundResource(R.drawable.xhalo_btn_female_normal);
			gender = 0;
		} else if (v.getId() == R.id.chose_female) {
			genderChosen = true;
			maleIcon.setBackgroundResource(R.drawable.xhalo_btn_male_normal);
			femaleIcon
					.setBackgroundResource(R.drawable.xhalo_btn_female_chosen);
			gender = 1;
		} else if (v.getId() == R.id.avatar_layout) {
			// The photo source dialog opens only when the network is available, and it receives
			// tempPhotoFile.
			if (checkNetworkAvailable()) {
				PhotoPickerUtil.showPhotoSourceDialog(this, tempPhotoFile);
			}
		} else if (v.getId() == R.id.btn_enter) {
			validateAndSubmit();
		} else if (v.getId() == R.id.et_birth) {
			showBirthdayPicker(); 
		} 
	}

	/** 出生期日选择框 */
	private void showBirthdayPicker() {
		// Any open picker is dismissed first; dismissAllowingStateLoss does not throw when state
		// has already been saved.
		if (datePicker != null) {
			datePicker.dismissAllowingStateLoss();
		}
		datePicker = new DatePickerDialogFragment();
		datePicker.show(getSupportFragmentManager(), "choose birthday");
		// Defaults to 1 January 1990 unless a stored birthday parses.
		int year = 1990;
		int month = 1;
		int day = 1;
		int[] date = parseBirthday();
		if(date != null){
			year = date[0];
			month = date[1];
			day = date[2];
			signupHelper.markBirthdayFilled();
		}
		datePicker.setDate(year, month, day);
		datePicker.setOnDateSetListener(new PhotoSourceClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing runs, including the superclass handler, unless the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 3344 passes tempPhotoFile straight to the clip activity.
			case 3344:
				PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
				break;
			case 3345:
				// Request 3345 copies the returned content URI into tempPhotoFile in 1 KB chunks.
				// Any failure leaves the switch without cropping, after the finally block has
				// closed both streams.
				InputStream iStream = null;
				FileOutputStream oStream = null;
				try {
					iStream = this.getContentResolver().openInputStream(
							data.getData());
					oStream = new FileOutputStream(tempPhotoFile);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = iStream.read(buffer)) != -1) {
						oStream.write(buffer, 0, len);
					}
				} catch (Exception e) {
					break;
				} finally {
					if (iStream != null) {
						try {
							iStream.close();
						} catch (Exception e) {
						}
					}
					if (oStream != null) {
						try {
							oStream.close();
						} catch (Exception e) {
						}
					}
				}
				PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
				break;
			case 4400:
				// Request 4400 returns the clipped image path. The preview is shown, submit is
				// enabled, and a waiting submission resumes.
				avatarPath = data
						.getStringExtra("image_path");
				if (!TextUtils.isEmpty(avatarPath)) {
					try {
						avatarView.setImageBitmap(BitmapFactory
								.decodeFile(avatarPath));
						avatarLayout.setBackgroundColor(Color.TRANSPARENT);
						avatarView.setVisibility(View.VISIBLE);

						avatarSet = true;
						setSubmitEnabled(true);
						if (submitPending) {
							submitPending = false;
							submitOrUpload();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
