/*
 * Full-screen activity that shows one contact avatar enlarged and closes on a tap or the back key.
 * onCreate reads the image URLs, gender and contact key from the intent, and onYYCreate then picks
 * one source: the big URL, else the thumbnail URL, else the phone-book contact found by key, else
 * a default drawable chosen by gender. A URL is mapped to a cache file. If that file exists it is
 * decoded at reduced size; otherwise it is downloaded behind a progress bar while the thumbnail is
 * requested, and both callbacks get the same AtomicBoolean.
 */
package sg.bigo.xhalo.iheima.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.TouchImageView;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookSync;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

public final class ShowBigAvatarActivity extends BaseActivity implements View.OnClickListener {
    TouchImageView avatarView;
    ProgressBar progressBar;
    File avatarFile;
    private String bigAvatarUrl;
    private String thumbnailUrl;
    private String gender;
    private String contactKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xhalo_activity_show_big_avatar);
        initViews();
        // loadAvatar reads these four fields, so they must be set before onYYCreate calls it.
        bigAvatarUrl = getIntent().getStringExtra("extra_big_avatar_url");
        thumbnailUrl = getIntent().getStringExtra("extra_big_avatar_thumbnail_url");
        gender = getIntent().getStringExtra("extra_big_avatar_gender");
        contactKey = getIntent().getStringExtra("extra_big_avatar_contactkey");
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        loadAvatar();
    }

    private void initViews() {
        findViewById(R.id.show_big_avatar).setOnClickListener(this);
        avatarView = (TouchImageView) findViewById(R.id.iv_avatar_image);
        avatarView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.download_avatar_progressbar);
    }

    private void loadAvatar() {
        String avatarUrl = null;
        // An empty string counts the same as null, and the big URL wins whenever both URLs are
        // present.
        if (bigAvatarUrl != null && !bigAvatarUrl.equals("")) {
            avatarUrl = bigAvatarUrl;
        } else if (thumbnailUrl != null && !thumbnailUrl.equals("")) {
            avatarUrl = thumbnailUrl;
        } else {
            if (contactKey != null) {
                long contactId = PhoneBookSync.lookupContactIdByKey(this, contactKey);
                // A result of -1 skips the contact lookup and falls through to the gender default
                // below.
                if (contactId != -1) {
                    showContactAvatar(contactId);
                    return;
                }
            }
            // default avatar
            if (gender != null && "1".equals(gender)) {
                showAvatarResource(R.drawable.xhalo_default_contact_icon_female_circle);
            } else {
                showAvatarResource(R.drawable.xhalo_default_contact_icon_male_circle);
            }
            return;
        }

        avatarFile = HttpFileTransfer.getCachedFile(this, avatarUrl);
        // The same File object is also passed below as the download target.
        if (avatarFile.exists()) {
            // performance solution: load sampled bitmap
            loadSampledBitmap(avatarFile.getAbsolutePath());
        } else {
            // The download callback and the thumbnail listener are given this single flag
            // instance.
            final AtomicBoolean shown = new AtomicBoolean();
            progressBar.setVisibility(View.VISIBLE);
            HttpFileTransfer.downloadFile(getApplicationContext(),
                    avatarUrl,
                    avatarFile,
                    new AvatarDownloadCallback(this, shown));

            // 显示小图
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                ImageCacheManager.getInstance().getImageLoader().loadImage(thumbnailUrl, new BigAvatarResponseListener(this, shown));
            }
        }
    }

    private void showContactAvatar(long headerId) {
        ContactPool contactAvatarCacheMgr = ContactPool.getInstance();
        // The activity is handed to the callback, and a non-null return is shown at once.
        BitmapDrawable drawable = contactAvatarCacheMgr.loadAvatar(headerId, new BigAvatarDrawableCallback(this));
        if (drawable != null) {
            // show cached avatar
            setAvatarBitmap(drawable.getBitmap());
        } else {
            // "0" means male and "1" means female, and null or any other value gets the generic
            // icon.
            if (TextUtils.equals("0", gender)) {
                showAvatarResource(R.drawable.xhalo_default_contact_icon_male_circle);
            } else if (TextUtils.equals("1", gender)) {
                showAvatarResource(R.drawable.xhalo_default_contact_icon_female_circle);
            } else {
                showAvatarResource(R.drawable.xhalo_default_contact_icon);
            }
        }
    }

    final void loadSampledBitmap(final String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // This is the largest power of two not above the smaller image-to-screen ratio. A
        // 4320x7680 image on a 1080x1920 screen gives ratios 4 and 4, log2 of 2, so the sample
        // size is 4. A 4000x3000 image gives min(3.70, 1.56), log2 0.64, truncated to 0, so the
        // size is 1. Images smaller than the screen give 0, which BitmapFactory treats as 1.
        options.inSampleSize = (int) Math.pow(2,
                (int) (Math.log(Math.min((double) options.outWidth / width,
                        (double) options.outHeight / height)) / Math.log(2)));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        setAvatarBitmap(bitmap);
    }

    void setAvatarBitmap(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    private void showAvatarResource(int resId) {
        avatarView.setImageResource(resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is consumed here so the custom exit animation runs, and other keys go to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                exitWithAnimation();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Clicks on both the root view and the image view arrive here.
     */
    @Override
    public void onClick(View v) {
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        finish();
        // Called right after finish so the given enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.xhalo_show_avatar_animation_exit,
                R.anim.xhalo_show_avatar_animation_out);
    }
}
