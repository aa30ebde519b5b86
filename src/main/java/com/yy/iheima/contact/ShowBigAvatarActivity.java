/*
 * Shows a contact's avatar full screen and closes on back or on a tap, with an exit animation.
 * Intent extras are read in onCreate, and loadAvatar runs from onYYCreate. It picks a source in
 * order: the big URL, else the thumbnail URL, else the phone contact found by lookup key, else a
 * default drawable chosen by gender. A URL source is decoded from HttpHelper's cache file when
 * that file exists, scaled to the screen. Otherwise a download starts with a progress bar, and the
 * thumbnail is fetched alongside. The two callbacks share one AtomicBoolean.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.TouchImageView;
import com.yy.yymeet.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ShowBigAvatarActivity extends BaseActivity implements View.OnClickListener {
    File avatarFile;
    ProgressBar progressBar;
    private String bigAvatarUrl;
    private String gender;
    private String contactKey;
    TouchImageView avatarImage;
    private String thumbnailUrl;

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full screen before setContentView so the layout is sized without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_big_avatar);
        initViews();
        Intent intent = getIntent();
        this.bigAvatarUrl = intent.getStringExtra("extra_big_avatar_url");
        this.thumbnailUrl = intent.getStringExtra("extra_big_avatar_thumbnail_url");
        this.gender = intent.getStringExtra("extra_big_avatar_gender");
        this.contactKey = intent.getStringExtra("extra_big_avatar_contactkey");
    }

    protected final void onYYCreate() {
        super.onYYCreate();
        loadAvatar();
    }

    private void initViews() {
        findViewById(R.id.show_big_avatar).setOnClickListener(this);
        this.avatarImage = (TouchImageView) findViewById(R.id.iv_avatar_image);
        this.avatarImage.setOnClickListener(this);
        this.progressBar = (ProgressBar) findViewById(R.id.download_avatar_progressbar);
    }

    private void loadAvatar() {
        String url = null;
        // An empty string counts as missing for both URLs, so the next source is tried.
        if (this.bigAvatarUrl != null && !this.bigAvatarUrl.equals("")) {
            url = this.bigAvatarUrl;
        } else if (this.thumbnailUrl == null || this.thumbnailUrl.equals("")) {
            if (this.contactKey != null) {
                // A result of -1 means no phone contact matches the key. The code then falls
                // through to the default drawable chosen by gender.
                long contactId = PhoneContacts.resolveContactIdByLookupKey(this, this.contactKey);
                if (contactId != -1) {
                    if (contactId != -1) {
                        loadContactAvatar(contactId);
                    }
                    return;
                }
            }
            // Here only "1" selects the female default; null or any other value gives the male
            // one. This differs from loadContactAvatar, which uses a generic icon for unknown
            // values.
            if (this.gender == null || !"1".equals(this.gender)) {
                setAvatarResource(R.drawable.default_contact_avatar_male_0);
            } else {
                setAvatarResource(R.drawable.default_contact_avatar_female_0);
            }
            return;
        } else {
            url = this.thumbnailUrl;
        }
        // The cache file is derived from the chosen URL. An existing file is decoded directly,
        // with no network access.
        this.avatarFile = HttpHelper.getCacheFile(this, url);
        if (this.avatarFile.exists()) {
            showScaledBitmap(this.avatarFile.getAbsolutePath());
            return;
        }
        // One flag is shared by the download callback and the thumbnail callback.
        AtomicBoolean avatarSet = new AtomicBoolean(false);
        this.progressBar.setVisibility(View.VISIBLE);
        HttpHelper.downloadFile(getApplicationContext(), url, this.avatarFile, new AvatarDownloadCallback(this, avatarSet));
        // The thumbnail request also runs when the thumbnail URL is itself the URL being
        // downloaded.
        if (!TextUtils.isEmpty(this.thumbnailUrl)) {
            ImageCacheManager.getInstance().getNoCacheLoader().get(this.thumbnailUrl, new AvatarFetchCallback(this, avatarSet));
        }
    }

    private void loadContactAvatar(long contactId) {
        // getAvatar may return a drawable at once. When it returns null, a default is shown now
        // and AvatarLoadCallback is handed the later result. For gender, "0" means male, "1"
        // female, and anything else the generic icon.
        BitmapDrawable bitmapDrawable = ContactPool.getInstance().getAvatar(contactId, new AvatarLoadCallback(this));
        if (bitmapDrawable != null) {
            setAvatarBitmap(bitmapDrawable.getBitmap());
        } else if (TextUtils.equals("0", this.gender)) {
            setAvatarResource(R.drawable.default_contact_avatar_male_0);
        } else if (TextUtils.equals("1", this.gender)) {
            setAvatarResource(R.drawable.default_contact_avatar_female_0);
        } else {
            setAvatarResource(R.drawable.default_contact_icon);
        }
    }

    final void showScaledBitmap(String localFilePath) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first decode reads only the image size into outWidth and outHeight and allocates no
        // pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFilePath, option);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // power-of-two sample size so the decoded image roughly fits the screen
        option.inSampleSize = (int) Math.pow(2.0d, (double) ((int) (Math.log(Math.min(((double) option.outWidth) / ((double) displayMetrics.widthPixels), ((double) option.outHeight) / ((double) screenHeight))) / Math.log(2.0d))));
        // A 2160x3840 image on a 1080x1920 screen gives a smaller ratio of 2.0, log2 of 1, and a
        // sample size of 2. A 3000x2000 image gives min(2.78, 1.04), which truncates to log2 0 and
        // size 1. Images smaller than the screen give 0, which BitmapFactory treats as 1. Clearing
        // the flag makes the next decode return pixels.
        option.inJustDecodeBounds = false;
        // Catching Throwable also covers OutOfMemoryError on large images. On failure the error is
        // logged and the view keeps its current image.
        try {
            setAvatarBitmap(BitmapFactory.decodeFile(localFilePath, option));
        } catch (Throwable e) {
            BaseLogger.error("mark", "decodeFile error " + e);
        }
    }

    void setAvatarBitmap(Bitmap bm) {
        this.avatarImage.setImageBitmap(bm);
    }

    private void setAvatarResource(int resId) {
        this.avatarImage.setImageResource(resId);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the same exit animation plays as on a tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        closeWithAnimation();
    }

    private void closeWithAnimation() {
        finish();
        // Called right after finish so the custom exit transition replaces the default one.
        overridePendingTransition(R.anim.show_avatar_animation_exit, R.anim.show_avatar_animation_out);
    }
}
