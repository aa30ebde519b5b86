/*
 * Collects the signup profile (a required nickname, an optional company, a gender and an optional
 * avatar) into the UserRegisterInfo passed in under "yymeet_register_info", then forwards it to
 * PWSettingActivity. The avatar moves through a chain of activity results: a picked photo fills
 * tempPhotoFile, cropping returns an image path, and uploadAvatar sends that path with the
 * registration token. Each upload posts a timeout task on handler and gives a result callback the
 * same AtomicBoolean and path. uploadRetries is shared across attempts and decides when
 * retryUploadAvatar stops retrying and asks the user instead.
 */
package com.yy.iheima.login;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.settings.PWSettingActivity;
import com.yy.iheima.util.AvatarUploader;
import com.yy.iheima.util.AvatarUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class SignupProfileActivity extends BaseActivity implements View.OnClickListener {
    View avatarLayout;
    YYAvatar avatar;
    EditText nicknameInput;

    /**
     * Copied into registerInfo on Next; while it is null, Next first asks the user to set an
     * avatar.
     */
    String avatarPath;
    /**
     * Scratch image shared by the pick, copy and crop steps; its location is chosen in onCreate.
     */
    File tempPhotoFile;
    /** Runs the upload timeout; the upload answer cancels it through the same handler. */
    final Handler handler = new Handler();

    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    EditText companyInput;

    private MutilWidgetRightTopbar topbar;
    private Button nextButton;
    private UserRegisterInfo registerInfo;

    String avatarUrl = null;

    /**
     * Attempts left before the failure dialog. uploadAvatar decrements it on every call, even one
     * that returns early. Starting at 2, the first upload leaves 1, two automatic retries bring it
     * to 0 and then -1, and the next retryUploadAvatar shows the dialog instead.
     */
    private int uploadRetries = 2;
    private static final int UPLOAD_TIMEOUT = 10000; //10s timeout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.fast_signup_step3);
        topbar.setLeftClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);

        avatarLayout = findViewById(R.id.avatar_layout);

        avatar = (YYAvatar) findViewById(R.id.hi_profile_headicon);

        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        maleRadio = (RadioButton) findViewById(R.id.cb_male);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        companyInput = (EditText) findViewById(R.id.et_company);

        nicknameInput.addTextChangedListener(new NicknameWatcher(this));
        companyInput.addTextChangedListener(new CompanyWatcher(this));

        avatarLayout.setOnClickListener(this);
        genderGroup.setOnClickListener(this);
        registerInfo = getIntent().getParcelableExtra("yymeet_register_info");
        Log.d("mark", "SignupProfileActivity#onCreate(),regInfo:" + registerInfo);
        // External storage is used when it is mounted, with the app's private files directory as
        // the fallback, so the picker and cropper always have a target file.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(this.getFilesDir(), ".temp_photo");
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.refreshState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                showAlert(0, R.string.warning_quit_when_registering, R.string.ok, R.string.cancel, new QuitConfirmListener(this));
                break;
            case R.id.avatar_layout:
                // Without a network no picker opens, since the photo could not be uploaded.
                if (isUploadAllowed()) {
                    AvatarUtils.choosePhoto(this, tempPhotoFile);
                }
                break;
            case R.id.btn_next:
                // The nickname is trimmed, so one made only of spaces counts as empty and blocks
                // Next with a toast.
                String nickname = nicknameInput.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, R.string.hint_input_nickname_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                String company = companyInput.getText().toString().trim();
                // A blank company is stored as null rather than as an empty string.
                if (TextUtils.isEmpty(company)) {
                    company = null;
                }

                // "0" when the male button is checked, "1" in every other case, including when
                // neither button is checked.
                String gender = maleRadio.isChecked() ? "0" : "1";

                registerInfo.gender = gender;
                registerInfo.nickname = nickname;
                registerInfo.company = company;
                registerInfo.avatarPath = avatarPath;
                registerInfo.avatarUrl = avatarUrl;

                Intent nextact = new Intent();
                nextact.setClass(this, PWSettingActivity.class);
                nextact.putExtra("extra_key_from", 4);
                nextact.putExtra("yymeet_register_info", registerInfo);

                //if user has not set avatar...
                if (avatarPath == null) {
                    // The listener gets the prepared intent, so skipping the avatar can still
                    // continue to the password step.
                    showAlert(R.string.info,
                            R.string.tip_set_avatar,
                            R.string.gotoset,
                            R.string.skip, new GoSetAvatarListener(this, nextact));
                } else {
                    startActivity(nextact);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /** An avatar is uploaded only while the network is there; otherwise a toast says so. */
    final boolean isUploadAllowed() {
        return checkNetworkAvailable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and replaced by a quit confirmation, so the key alone
        // never closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlert(0, R.string.warning_quit_when_registering, R.string.ok, R.string.cancel, new BackKeyConfirmListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled results are ignored entirely, and super is called only for successful ones.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For 3344 the image is already in tempPhotoFile, so it goes straight to cropping.
                case 3344:
                    AvatarUtils.cropPhoto(this, tempPhotoFile);
                    break;
                // The picked content is streamed from the returned URI into tempPhotoFile in
                // 1024-byte chunks, overwriting any earlier photo.
                case 3345: {
                    // copy the picked image into the temp file before cropping
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        ContentResolver resolver = getContentResolver();
                        is = resolver.openInputStream(result.getData());
                        fos = new FileOutputStream(tempPhotoFile);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    } catch (Exception e) {
                        // On any read or write failure, this break leaves the switch after finally
                        // closes both streams, so no crop starts; super is still called below.
                        break;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    AvatarUtils.cropPhoto(this, tempPhotoFile);
                    break;
                }
                case 4400:
                    // A missing "image_path" extra gives null, which uploadAvatar rejects.
                    String path = result.getStringExtra("image_path");
                    uploadAvatar(path);
                    break;
            }

            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    final void uploadAvatar(final String path) {
        // The count drops before the checks, so an attempt rejected for a null path, no network or
        // a missing token still uses up a retry.
        uploadRetries--;
        if (path == null ||
                !isUploadAllowed() ||
                registerInfo.token == null) {
            return;
        }
        showProgress(R.string.uploading_avatar);
        // One flag per attempt, handed to both the timeout task and the result callback so that
        // they share this upload's state.
        final AtomicBoolean work = new AtomicBoolean(false);
        UploadTimeoutTask runnable = new UploadTimeoutTask(this, work, path);
        // The timeout is scheduled before the upload starts, so it is already in place however
        // quickly the answer arrives.
        handler.postDelayed(runnable, UPLOAD_TIMEOUT);

        UploadResultCallback cb = new UploadResultCallback(this, runnable, work, path);
        AvatarUploader.upload(registerInfo.token, this, path, cb);
    }

    final void retryUploadAvatar(final String path) {
        hideProgress();
        // A count of 0 still retries once more; only at -1 does the user get the retry dialog,
        // which carries the same path.
        if (uploadRetries >= 0) {
            uploadAvatar(path);
        } else {
            showAlert(R.string.info, //title
                    R.string.uploading_avatar_failure, //content
                    R.string.retry,
                    R.string.cancel, new RetryUploadListener(this, path));
        }
    }

}
