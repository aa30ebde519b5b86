/*
 * Full-screen image viewer that pages either through parcelable items passed in the intent or
 * through one chat's picture messages, and an intent flag read in setupContent picks the mode.
 * Each mode wraps its data in an IDataControl, and FilePagerAdapterV2 reads it by position. In
 * chat mode, reaching the first or last page queries the history provider on a background handler
 * for older or newer pictures, and the sorted batch goes to a load callback. A long press or the
 * more button opens MoreDialogFragment, which calls back here to save, forward or scan a QR code,
 * with QR results cached per image path. Uploading chains camera or gallery, then the clip
 * activity, then PhotoUploader, through request codes and one shared temporary file.
 */
package com.yy.iheima.chat.message.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yy.iheima.BaseScaleAplhaActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.community.upload.PhotoUploader;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.qrcode.QrCodeHandler;
import com.yy.iheima.qrcode.QrCodeUtils;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.util.AlbumUtil;
import com.yy.iheima.util.FileUtils;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import com.yy.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapterV2;
import com.yy.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import com.yy.iheima.widget.touchimagepager.gallerywidget.IDataControl;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.iheima.widget.viewpager.ImagePageIndicator;
import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.HistoryProvider;

import sg.bigo.svcapi.util.DeviceInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PictureViewerActivityV2 extends BaseScaleAplhaActivity implements View.OnClickListener,
        QrCodeUtils.QrCodeListener {
    static final String TAG = PictureViewerActivityV2.class.getSimpleName();

    ProgressBar progressBar;
    GalleryViewPager viewPager;
    FilePagerAdapterV2 pagerAdapter;
    IDataControl dataControl;
    /**
     * Written by readPictureMessages on the background thread from the time of the last row of a
     * query: preLoadTime for older and initial loads, nextLoadTime for newer loads.
     */
    long preLoadTime;
    long nextLoadTime;

    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    RelativeLayout topBar;
    /**
     * True between onPause and onPostResume; showMoreDialog does nothing while it is set.
     */
    private boolean paused;

    /**
     * QR text for the picture the more dialog was last opened on, copied from qrCodeCache at that
     * moment; scanQrCode reads this value, not the cache.
     */
    String qrCodeText;

    private MessageLoadCallback prevCallback;
    MessageLoadCallback nextCallback;
    ImagePageIndicator pageIndicator;
    /**
     * Starts at -1 so the first onPageSelected, even for position 0, differs from it and is
     * handled.
     */
    int currentPosition = -1;

    boolean loadingFlag = false;
    private boolean isYyPictureMessage = false;
    private boolean fromFeedList = false;

    /**
     * Hand-off file for the upload flow: the camera writes into it, or a picked gallery image is
     * copied into it, and the clip activity is then started on it.
     */
    File tempPhotoFile;
    MoreDialogFragment moreDialog;

    /**
     * Maps an image path to its decoded QR text. An empty string means decoding has started or
     * found nothing, and a present key stops the same file from being decoded twice.
     */
    Map<String, String> qrCodeCache = new HashMap<String, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is made full screen only when no call is active.
        boolean inCall = CallManager.getInstance(MyApplication.getContext()).isCallActive();
        if (!inCall) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_download_and_view_picture);

        progressBar = (ProgressBar)findViewById(R.id.download_progressbar);
        viewPager = (GalleryViewPager)findViewById(R.id.iv_image_viewer);

        // This flag picks chat-message mode in setupContent. The feed-list flag below makes image
        // taps close the viewer and stops edge paging in loadMessages.
        isYyPictureMessage = getIntent().getBooleanExtra("key_is_yypicture_message", false);

        fromFeedList = getIntent().getBooleanExtra("key_is_start_feedlist", false);

        backButton = (ImageView)findViewById(R.id.iv_album_viewer_back);
        moreButton = (ImageView)findViewById(R.id.iv_album_viewer_more);
        titleView = (TextView)findViewById(R.id.tv_album_viewer_title);
        topBar = (RelativeLayout)findViewById(R.id.rl_album_topbar);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Uses the external storage root when it is mounted, else the app's files dir. takePhoto
        // checks the same condition to choose where the camera writes.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }

    }

    @Override
    protected void setupContent() {
        super.setupContent();
        // Chat mode builds its list from the message history; general mode uses the item list in
        // the intent.
        if (isYyPictureMessage) {
            initMessagePager();
        } else {
            initGeneralPager();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        paused = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes at once and reports the key as consumed; any other key goes to the
        // base class.
        boolean intercepted = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            intercepted = true;
        } else {
            intercepted = super.onKeyDown(keyCode, event);
        }
        return intercepted;
    }

    /**
     * Builds general mode from "key_general_items" and opens at "key_general_default_index", or 0
     * if absent, without a scroll animation.
     */
    private void initGeneralPager() {
        ArrayList<GeneralItem> generalList = getIntent().getParcelableArrayListExtra("key_general_items");
        int defaultIndex = getIntent().getIntExtra("key_general_default_index", 0);
        // A missing or empty list closes the activity. The return is needed because finish() does
        // not end this method, and the adapter would otherwise be built on null.
        if (generalList == null || generalList.isEmpty()) {
            finish();
            return;
        }
        dataControl = new GeneralDataControl(generalList, getApplicationContext());
        pagerAdapter = new FilePagerAdapterV2(this, this, dataControl);
        pagerAdapter.setPageSelectedListener(new BasePagerAdapter.PrimaryItemListener() {
            @Override
            public void onPrimaryItemSelected(FileTouchImageView view, int currentPosition) {
                // The title is refreshed on every primary item change, e.g. "3/7" for the third of
                // seven items.
                updateTitle(currentPosition);
                pagerAdapter.showImage(view, currentPosition);
            }
        });
        pagerAdapter.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = pagerAdapter.getSelectedPosition();
                // A locked item only shows a toast. The dialog also needs the image on disk and no
                // save running, because progressBar stays visible while saveImageFile copies.
                if (null != dataControl && dataControl.isLockVisible(position)) {
                    Toast.makeText(PictureViewerActivityV2.this, R.string.album_locked_message, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (isImageAvailable(position) && progressBar.getVisibility() == View.GONE) {
                    showMoreDialog();
                }
                // Returns true even when no dialog opens, so the long press is always consumed.
                return true;
            }
        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultIndex, false);
    }

    private void initMessagePager() {
        // Chat mode starts with a one-element list holding only the anchor message from
        // "yy_message"; further pictures arrive through the load callbacks.
        YYPictureMessage anchorMessage = (YYPictureMessage)getIntent().getSerializableExtra("yy_message");
        final List<YYPictureMessage> list = new ArrayList<YYPictureMessage>();
        list.add(anchorMessage);

        // The chat id comes from the anchor and stays fixed for the activity's life.
        initCallbacks(anchorMessage.chatId);

        pageIndicator = new ImagePageIndicator(this);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A selection of the current page is ignored. Otherwise the page's image is shown,
                // the next batch is requested if the page is at an edge, and the position is
                // remembered.
                if (currentPosition != position) {
                    choosePage(position);
                    BaseLogger.debug(TAG, "onItemChange =" + position);
                    loadAdjacentPages(position);
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dataControl = new MessageDataControl(list, getApplicationContext(), anchorMessage);
        // Chat mode has no title update and no lock check on long press; MessageDataControl never
        // reports a lock.
        pagerAdapter = new FilePagerAdapterV2(getApplicationContext(), this, dataControl);
        pagerAdapter.setPageSelectedListener(new BasePagerAdapter.PrimaryItemListener() {
            @Override
            public void onPrimaryItemSelected(FileTouchImageView view, int currentPosition) {
                pagerAdapter.showImage(view, currentPosition);
            }
        });
        pagerAdapter.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isImageAvailable(pagerAdapter.getSelectedPosition()) && progressBar.getVisibility() == View.GONE) {
                    showMoreDialog();
                }
                return true;
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // pictures around the anchor: MiddleLoadListener merges them and moves to the anchor
        loadMessages(getApplicationContext(), 2, anchorMessage.time, anchorMessage.chatId,
                new MiddleLoadListener(this));
    }

    /**
     * Creates the older and newer load callbacks, both bound to the chat id. Later calls keep the
     * existing instances.
     */
    private void initCallbacks(final long chatId) {
        if (null == prevCallback) {
            prevCallback = new PreLoadListener(this, chatId);
        }
        if (null == nextCallback) {
            nextCallback = new NextLoadListener(this, chatId);
        }
    }

    /**
     * Casts dataControl to MessageDataControl, so only chat mode may call this. Position 0 asks
     * for pictures older than that page's message time, the last position for newer ones. With a
     * single page, position 0 is both first and last; the first check wins, so only older pictures
     * are requested.
     */
    final void loadAdjacentPages(int position) {
        long chatId = ((MessageDataControl)dataControl).getChatId();
        YYMessage msg = ((MessageDataControl)dataControl).getMessages().get(position);
        if (isFirstPosition(position)) {
            BaseLogger.debug(TAG, "load pre");
            loadMessages(getApplicationContext(), 1, msg.time, chatId, prevCallback);
        } else if (isLastPosition(position)) {
            BaseLogger.debug(TAG, "load next");
            loadMessages(getApplicationContext(), 0, msg.time, chatId, nextCallback);
        }
    }

    /**
     * Resets each FileTouchImageView child the pager has created and reapplies a thumbnail from
     * the image cache, using the view's tag string as the cache key. An empty tag clears the
     * thumbnail.
     */
    final void refreshThumbs(ViewPager viewpager) {
        if (viewpager == null) {
            return;
        }
        FileTouchImageView imgView;
        int counts = viewpager.getChildCount();
        for (int i = 0; i < counts; i++) {
            View viewer = viewpager.getChildAt(i);
            if (viewer == null || !(viewer instanceof FileTouchImageView)) {
                continue;
            }
            imgView = (FileTouchImageView)viewer;
            String path = (String)imgView.getTag();
            imgView.reset();
            if (TextUtils.isEmpty(path)) {
                imgView.setCustomThumbBitmap(null);
            } else {
                Bitmap bmp = ImageCacheManager.getInstance().getImageCache().getBitmap(path);
                imgView.setCustomThumbBitmap(bmp);
            }
        }
    }

    private boolean isLastPosition(int position) {
        // A null adapter never counts as last. With count 5, positions 4 and above are last.
        return pagerAdapter != null && position >= pagerAdapter.getCount() - 1;
    }

    private boolean isFirstPosition(int position) {
        return position < 1;
    }

    final void showMoreDialog() {
        // Skipped while paused, because committing a DialogFragment after the activity has saved
        // its state throws IllegalStateException.
        if (paused) {
            return;
        }

        // Reads the cached value before any decode starts. On the first opening for a picture the
        // scan button therefore stays hidden; the decode started below fills the cache for later
        // openings.
        String path = getImagePath(pagerAdapter.getSelectedPosition());
        if (path != null) {
            qrCodeText = qrCodeCache.get(path);
        } else {
            qrCodeText = null;
        }

        // decode each image for a QR code only once; "" marks a pending or empty result
        if (!TextUtils.isEmpty(path) && !qrCodeCache.containsKey(path)) {
            qrCodeCache.put(path, "");
            QrCodeUtils.decode(path, this);
        }

        boolean showQrCode = !TextUtils.isEmpty(qrCodeText);

        // The fragment is created once and reused for every opening.
        if (moreDialog == null) {
            moreDialog = new MoreDialogFragment();
        }
        moreDialog.setQrCodeVisible(showQrCode);
        moreDialog.show(getSupportFragmentManager(), "huanju_picture_operation");

        // Outside feed-list mode, opening the dialog also slides a visible top bar away.
        if (!fromFeedList && topBar.getVisibility() == View.VISIBLE) {
            hideTopBar();
        }

    }

    private void toggleTopBar() {
        if (topBar.getVisibility() == View.VISIBLE) {
            hideTopBar();
        } else {
            showTopBar();
        }
    }

    private void hideTopBar() {
        // clearAnimation cancels a slide that is still running, so a quick second toggle starts
        // from a clean state.
        topBar.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        anim.setAnimationListener(new HideAnimationListener(this));
        topBar.startAnimation(anim);
    }

    private void showTopBar() {
        topBar.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        anim.setAnimationListener(new ShowAnimationListener(this));
        topBar.startAnimation(anim);
    }

    final void updateTitle(int position) {
        // Shows the 1-based position over the count. Nothing happens for a null data control or
        // title view, or a negative position.
        if (dataControl != null && position >= 0 && position <= dataControl.getCount() && titleView != null) {
            titleView.setText((position + 1) + "/" + dataControl.getCount());
        }
    }

    /**
     * Acts on qrCodeText captured when the dialog opened. A blank value shows a "not found" alert,
     * and codes that are not app web URLs go to QrCodeHandler.
     */
    public void scanQrCode() {
        final String code = qrCodeText;
        if (StringUtils.isBlank(code)) {
            showCommonAlert(R.string.info, R.string.not_found_qrcode, (View.OnClickListener) null);
        } else {
            if (QrCodeUtils.isAppWebUrl(code)) {
                showProgress(R.string.setting_scan_qr_code);
                // App web URLs need an auth token first. Both token outcomes are moved to the UI
                // thread before they touch the progress dialog or open a page.
                OutletsApi.getAuthToken(new AuthTokenCallback() {
                    @Override
                    public void onGetTokenSuccess(final int seqId, final String token, int expire) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                openWebPage(code, seqId, token);
                            }
                        });
                    }

                    @Override
                    public void onGetTokenFailed(int reason) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                showAlert(R.string.info, R.string.qrcode_scan_failed, null);
                            }
                        });
                    }
                });
            } else {
                QrCodeHandler.handleResult(PictureViewerActivityV2.this, code);
            }
        }
    }

    private void openWebPage(String url, int seqId, String token) {
        int version = DeviceInfoUtils.getVersionCode(MyApplication.getContext());
        BaseLogger.info(TAG, "Url === " + url);
        // Parameters are appended with a leading "&", so they join a query string the URL already
        // carries. For example, seqId 7, token "abc" and version 100 add
        // "&seqid=7&token=abc&platform=android&version=100".
        url += String.format("&seqid=%d&token=%s&platform=android&version=%d", seqId, token, version);
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);

        startActivity(intent);
    }

    /**
     * Prefers the item's local path. With no path it uses the HTTP cache file for the URL, and if
     * that is not on disk yet it only shows a "downloading" toast.
     */
    public void savePicture() {
        int curIndex = pagerAdapter.getSelectedPosition();
        String path = dataControl.getPath(curIndex);
        if (TextUtils.isEmpty(path)) {
            String url = dataControl.getUrl(curIndex);
            File out = HttpHelper.getCacheFile(getApplicationContext(), url);
            if (out != null && out.exists()) {
                saveImageFile(getApplicationContext(), out);
            } else {
                Toast.makeText(getApplicationContext(), R.string.downloading, Toast.LENGTH_SHORT).show();
            }
        } else {
            File source = new File(path);
            saveImageFile(getApplicationContext(), source);
        }
    }

    /**
     * A null or missing source does nothing and shows no toast. Otherwise the copy runs on the
     * background handler to a gallery path built from the current time, and the result toast is
     * posted through uiHandler.
     */
    private void saveImageFile(final Context context, final File source) {
        if (source != null && source.exists()) {
            progressBar.setVisibility(View.VISIBLE);
            ThreadUtil.getBackgroundHandler().post(new Runnable() {

                @Override
                public void run() {
                    final int result = FileUtils.copyLocalFile(source.getAbsolutePath(), AlbumUtil.getGalleryLocalPath(context,
                            System.currentTimeMillis()));
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            if (result == FileUtils.FILE_OK) {
                                Toast.makeText(PictureViewerActivityV2.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PictureViewerActivityV2.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * In chat mode this forwards the selected message's content and local path, then closes the
     * viewer.
     */
    private void sharePicture() {
        if (isYyPictureMessage) {
            Intent showShareMenuIntent = new Intent(this, ShareContactActivity.class);
            showShareMenuIntent.putExtra("extra_content",
                    ((YYPictureMessage)dataControl.getItem(pagerAdapter.getSelectedPosition())).content);
            showShareMenuIntent.putExtra("extra_path",
                    ((YYPictureMessage)dataControl.getItem(pagerAdapter.getSelectedPosition())).path);
            showShareMenuIntent.putExtra("extra_operation", 1);
            startActivity(showShareMenuIntent);
            finish();

        } else {
            // General items have no message, so one is built from the URL and thumbnail, and
            // genMessageText fills the content to forward. No path is sent and the viewer stays
            // open.
            String imageUrl = dataControl.getUrl(pagerAdapter.getSelectedPosition());
            String imageThumbUrl = dataControl.getThumbUrl(pagerAdapter.getSelectedPosition());

            YYPictureMessage msg = new YYPictureMessage();
            msg.setUrlAndThumb(imageUrl, imageThumbUrl);
            msg.genMessageText();

            Intent intent = new Intent(this, ShareContactActivity.class);
            intent.putExtra("extra_content", msg.content);
            intent.putExtra("extra_operation", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onQrCodeDecoded(final String path, final String result) {
        // Stores the result through uiHandler 500 ms later, replacing the "" placeholder that
        // showMoreDialog put. An open dialog is not updated, so the scan button appears on the
        // next opening.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                qrCodeCache.put(path, result);
            }
        }, 500L);
    }

    @Override
    public void onClick(View view) {
        BaseLogger.info(TAG, "onClick");
        // Handles the top-bar buttons and btn_upload_now by id. A tap on an image view is handled
        // separately below.
        switch (view.getId()) {
            case R.id.iv_album_viewer_back:
                finish();
                break;

            case R.id.iv_album_viewer_more:
                // With no data control or adapter there is nothing to act on, so a toast is shown
                // and the image-tap check below is skipped.
                if ((null == dataControl) || (null == pagerAdapter)) {
                    Toast.makeText(PictureViewerActivityV2.this, R.string.tips_service_unbound, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataControl.isLockVisible(pagerAdapter.getSelectedPosition())) {
                    Toast.makeText(this, R.string.album_locked_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isImageAvailable(pagerAdapter.getSelectedPosition()) && progressBar.getVisibility() == View.GONE) {
                    showMoreDialog();
                }
                break;

            case R.id.btn_upload_now:
                uploadNow();
                break;
        }

        // A tap on the image closes the viewer in feed-list mode and otherwise toggles the top
        // bar.
        if (view instanceof SubsamplingScaleImageView) {
            if (fromFeedList) {
                finish();
            } else {
                toggleTopBar();
            }
        }
    }

    private void showImageSourceDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // Sheet index 0 (the first label) picks from the gallery and index 1 takes a photo; the
        // cancel button does nothing more.
        dialog.addItem("从手机相册选取").addItem("拍照上传").setCancelButton(R.string.cancel);
        dialog.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    pickFromGallery();
                } else if (which == 1) {
                    takePhoto(PictureViewerActivityV2.this, tempPhotoFile);
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts the camera with request 3344. When external storage is not mounted, the camera writes
     * to the internal content provider URI instead of the file. A missing camera app is only
     * logged.
     */
    private void takePhoto(Activity activity, File file) {
        Intent intent = null;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            boolean sdcardUnMount = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (sdcardUnMount) {
                Uri cameraUri = InternalStorageContentProvider.CONTENT_URI;
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            intent.putExtra("return-data", true);

            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 4400 opens the clip activity on the given file; its result carries the clipped path
     * in "image_path".
     */
    private void cropImage(File file) {
        Intent intent = new Intent(PictureViewerActivityV2.this, ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 3345. Any failure to start the picker shows a "cannot open gallery" toast.
     */
    final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            Toast.makeText(PictureViewerActivityV2.this, R.string.setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void uploadNow() {
        showImageSourceDialog();
    }

    /**
     * Acts only in general mode. It clears every item's lock, then rebuilds each instantiated page
     * view without its lock overlay.
     */
    final void refreshLockState() {
        if (dataControl instanceof GeneralDataControl) {
            for (GeneralItem item : ((GeneralDataControl)dataControl).getItems()) {
                item.isLocked = false;
            }
            int counts = viewPager.getChildCount();
            FileTouchImageView imgView;
            for (int i = 0; i < counts; i++) {
                View viewer = viewPager.getChildAt(i);
                if (viewer == null || !(viewer instanceof FileTouchImageView)) {
                    continue;
                }
                imgView = (FileTouchImageView)viewer;
                int currentIndex = -1;
                String path = null;
                try {
                    // Page tags have the form "ftiv_<index>", e.g. "ftiv_3" gives 3. A tag that
                    // does not parse leaves -1, and that view's thumbnail is cleared.
                    currentIndex = Integer.parseInt(((String)imgView.getTag()).replace("ftiv_", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentIndex > -1) {
                    path = pagerAdapter.getDisplayPath(currentIndex);
                }
                imgView.reset();
                imgView.setLockViewVisibility(false);
                if (TextUtils.isEmpty(path)) {
                    imgView.setCustomThumbBitmap(null);
                } else {
                    Bitmap bmp = ImageCacheManager.getInstance().getImageCache().getBitmap(path);
                    imgView.setCustomThumbBitmap(bmp);
                }
            }
            // The adapter refresh is followed by choosePage so the current page loads its full
            // image again.
            pagerAdapter.notifyDataSetChanged();
            choosePage(pagerAdapter.getSelectedPosition());
        }
    }

    /**
     * Returns the local path when that file exists, else the HTTP cache path for the URL, even if
     * nothing has been downloaded yet. Out-of-range positions give null. showMoreDialog uses the
     * result as the QR cache key.
     */
    final String getImagePath(int position) {
        String imgPath = null;
        if (position >= 0 && position < dataControl.getCount()) {
            imgPath = dataControl.getPath(position);
            if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
                String url = dataControl.getUrl(position);
                File out = HttpHelper.getCacheFile(getApplicationContext(), url);
                imgPath = out.getAbsolutePath();
            }
        }
        return imgPath;
    }

    /**
     * True only when the local file or the cached download actually exists; out-of-range positions
     * give false.
     */
    private boolean isImageAvailable(int position) {
        boolean imgAvailable = false;
        if (position >= 0 && position < dataControl.getCount()) {
            String imgPath = dataControl.getPath(position);
            if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
                imgAvailable = true;
            } else {
                String url = dataControl.getUrl(position);
                File out = HttpHelper.getCacheFile(getApplicationContext(), url);
                imgAvailable = out.exists();
            }
        }
        return imgAvailable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops the pages. Nulling the fields makes notifyPageChanged skip
        // its work if it runs after destruction.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    final void choosePage(int position) {
        FileTouchImageView imgView;
        try {
            // Pages are found by the tag "ftiv_<position>", so a page the pager has not
            // instantiated gives null and nothing is shown.
            imgView = (FileTouchImageView)viewPager.findViewWithTag("ftiv_" + position);
        } catch (Exception e) {
            e.printStackTrace();
            imgView = null;
        }
        BaseLogger.debug(TAG, "choosePage  position = " + position + "  view = null?" + (imgView == null));
        if (imgView != null) {
            pagerAdapter.showImage(imgView, position);
        }
    }

    /**
     * Direction 1 loads older pictures, 0 newer ones, and 2 the first batch, which also queries
     * older pictures but runs even from the feed list. A null context or a negative anchor time
     * returns without calling the callback. rightId is the chat id.
     */
    final void loadMessages(final Context context, final int direction, final long anchorMessageTime,
            final long rightId, final MessageLoadCallback callback) {
        if (context == null || anchorMessageTime < 0) {
            return;
        }

        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                switch (direction) {
                    case 1:
                        if (!fromFeedList) {
                            cursor = queryOlderPictures(context, anchorMessageTime, rightId, YYMessage.LOAD_COUNT_PIC);
                        }

                        break;
                    case 0:
                        if (!fromFeedList) {
                            cursor = queryNewerPictures(context, anchorMessageTime, rightId, YYMessage.LOAD_COUNT_PIC);
                        }

                        break;
                    case 2:
                        cursor = queryOlderPictures(context, anchorMessageTime, rightId, YYMessage.LOAD_COUNT_PIC);
                        break;
                    default:
                        break;
                }
                // A null cursor, from the feed list with direction 0 or 1 or from an unknown
                // direction, gives an empty list and id -1, and the callback still runs.
                List<YYPictureMessage> list = new ArrayList<YYPictureMessage>();
                long resultMessageId = readPictureMessages(cursor, list, direction, anchorMessageTime);
                // Sorts by ascending time, because the older query returns newest first; rows at
                // 900, 800, 700 become 700, 800, 900.
                Collections.sort(list, new Comparator<YYPictureMessage>() {
                    public int compare(YYPictureMessage lhs, YYPictureMessage rhs) {
                        return lhs.time < rhs.time ? -1 : (lhs.time == rhs.time ? 0 : 1);
                    }
                });
                // The callback runs on the background handler's thread, not on the UI thread.
                callback.onMessagesLoaded(list, resultMessageId);
            }
        });
    }

    private Cursor queryNewerPictures(Context context, long anchorTime, long rightId, int count) {
        // ORDER BY and LIMIT are appended inside the selection because no sort order is passed, so
        // the provider must place the selection at the end of its WHERE. Ascending order with the
        // limit keeps the pictures nearest after the anchor. The LIKE keeps rows whose content
        // starts with the picture-message prefix.
        String selection = "chat_id = ? AND time > ? AND content LIKE '/{rmpicture:%' ORDER BY time LIMIT " + count;
        String[] selectionArgs = new String[]{String.valueOf(rightId), String.valueOf(anchorTime)};
        Cursor cursor = context.getContentResolver().query(
                HistoryProvider.CONTENT_URI, null, selection, selectionArgs, null);

        return cursor;
    }

    final Cursor queryOlderPictures(Context context, long anchorTime, long rightId, int count) {
        // Descending order with the limit keeps the pictures nearest before the anchor.
        String selection = "chat_id = ? AND time < ? AND content LIKE '/{rmpicture:%' ORDER BY time DESC LIMIT " + count;
        String[] selectionArgs = new String[]{String.valueOf(rightId), String.valueOf(anchorTime)};
        Cursor cursor = context.getContentResolver().query(
                HistoryProvider.CONTENT_URI, null, selection, selectionArgs, null);

        return cursor;
    }

    /**
     * The last row is the one farthest from the anchor: oldest for directions 1 and 2, newest for
     * 0. Its time goes to preLoadTime or nextLoadTime and its id is returned. Older rows 900, 800,
     * 700 set preLoadTime to 700 and return that row's id. With no cursor or no rows it returns
     * -1.
     */
    private long readPictureMessages(Cursor cursor, List<YYPictureMessage> list, int direction, long anchorTime) {
        long resultMessageId = -1;
        if (cursor != null) {
            BaseLogger.debug(TAG, "select cursor.getCount " + cursor.getCount());
            long lastTime = -1;
            while (cursor.moveToNext()) {
                YYMessage item = MessageUtils.fromCursor(cursor);
                if (item != null) {
                    BaseLogger.debug(TAG, "select item id = " + item.id);
                    if (cursor.isLast()) {
                        lastTime = item.time;
                        resultMessageId = item.id;
                        if (direction == 1) {
                            preLoadTime = lastTime;
                        } else if (direction == 0) {
                            nextLoadTime = lastTime;
                        } else if (direction == 2) {
                            preLoadTime = lastTime;
                        }
                    } else if (cursor.isFirst() && direction == 2) {
                        nextLoadTime = lastTime;
                    }
                    int type = YYMessage.typeOfMessage(item.content);
                    // Rows at exactly the anchor time and rows that are not type 1 are left out of
                    // the list, but they still count when the last row is chosen above.
                    if (anchorTime != item.time && type == 1) {
                        list.add((YYPictureMessage)item);
                    }
                }
            }
            // The cursor is closed here, so callers must not use it again.
            cursor.close();
            BaseLogger.debug(TAG, "cursor2Messages direction=" + direction + "; cursor.getCount()=" + cursor.getCount());
        }
        return resultMessageId;
    }

    @Override
    protected void handleActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The codes chain: 3344 (camera) and 3345 (gallery)
        // both lead to cropping tempPhotoFile, and 4400 (crop) leads to the upload.
        if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3344:
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                    cropImage(tempPhotoFile);
                    break;

                case 3345:
                    if (data != null) {
                        InputStream inputStream = null;
                        FileOutputStream fos = null;
                        try {
                            inputStream = getContentResolver().openInputStream(data.getData());
                            fos = new FileOutputStream(tempPhotoFile);
                            // Copies the picked content into tempPhotoFile in 1 KB chunks. Both
                            // streams are closed in finally, and errors while closing are ignored.
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            while ((length = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, length);
                            }
                        } catch (Exception e) {
                            BaseLogger.error(TAG, "failed to copy image");
                            // On a failed copy this break leaves the switch after the finally
                            // block runs, so the crop is not started.
                            break;
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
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
                        cropImage(tempPhotoFile);
                    }
                    break;

                case 4400:
                    BaseLogger.debug(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                    // Null data from the clip activity shows an upload-failed toast, while data
                    // without "image_path" does nothing.
                    if (data != null) {
                        String imagePath = data.getStringExtra("image_path");
                        if (imagePath != null) {
                            uploadCommunityImage(imagePath);
                        }
                    } else {
                        Toast.makeText(PictureViewerActivityV2.this, "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void uploadCommunityImage(String imagePath) {
        // The progress dialog stays up until the uploader reports done or error. On error, the
        // current page is shown again through notifyPageChanged.
        showProgress(R.string.community_dialog_please_wait);
        BaseLogger.debug(TAG, "handleActivityResult addPath" + imagePath);

        List<String> listPath = new ArrayList<String>();
        listPath.add(imagePath);

        PhotoUploader photoUploader = new PhotoUploader(PictureViewerActivityV2.this, listPath,
                new PhotoUploader.UploadListener() {

                    @Override
                    public void onError(PhotoUploader sender, int code, String message) {
                        hideProgress();
                        notifyPageChanged(viewPager.getCurrentItem());
                        Toast.makeText(PictureViewerActivityV2.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(PhotoUploader sender, long completed, long total) {
                    }

                    @Override
                    public void onDone(PhotoUploader sender, List<PhotoUploader.UploadItem> newItems) {
                        hideProgress();
                        Toast.makeText(PictureViewerActivityV2.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    }
                });
        photoUploader.start();
    }

    final void notifyPageChanged(final int position) {
        // Can be called from any thread: the work is posted with runOnUiThread and skipped if
        // onDestroy has cleared the pager or adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null && pagerAdapter != null) {
                    choosePage(position);
                }
            }
        });
    }

    /**
     * Action sheet for the current picture. Each button dismisses the dialog and calls the
     * matching method on the host activity.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener {
        private View qrCodeButton;
        private boolean showQrCode;

        /**
         * May run before the dialog view exists; the flag is kept and applied in setupDialog.
         */
        public void setQrCodeVisible(boolean visible) {
            showQrCode = visible;
            if (qrCodeButton != null) {
                qrCodeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        protected void setupDialog(Dialog dialog) {
            dialog.setContentView(R.layout.layout_picture_viewer_more_dialog);
            dialog.findViewById(R.id.btn_forward).setOnClickListener(this);
            dialog.findViewById(R.id.btn_save).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
            dialog.findViewById(R.id.btn_scan_qrcode).setOnClickListener(this);
            qrCodeButton = dialog.findViewById(R.id.btn_scan_qrcode);
            qrCodeButton.setVisibility(showQrCode ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Dismisses first for every button, and cancel does nothing else. The other buttons
            // cast the host to PictureViewerActivityV2, so the fragment must be shown from that
            // activity.
            dismiss();

            switch (view.getId()) {
                case R.id.btn_save:
                    PictureViewerActivityV2 act = (PictureViewerActivityV2)getActivity();
                    act.savePicture();
                    break;
                case R.id.btn_forward:
                    act = (PictureViewerActivityV2)getActivity();
                    act.sharePicture();
                    break;
                case R.id.btn_scan_qrcode:
                    act = (PictureViewerActivityV2)getActivity();
                    act.scanQrCode();
                    break;
            }
        }

    }

    /**
     * Chat-mode data source over the list passed in, which it keeps instead of copying; the chat
     * id is read from the anchor message.
     */
    public static class MessageDataControl implements IDataControl {
        private List<YYPictureMessage> messages = new ArrayList<YYPictureMessage>();
        private YYPictureMessage anchorMessage;
        private Context context;

        public MessageDataControl(List<YYPictureMessage> messages, Context context,
                YYPictureMessage anchorMessage) {
            super();
            this.messages = messages;
            this.anchorMessage = anchorMessage;
            this.context = context;
        }

        public List<YYPictureMessage> getMessages() {
            return messages;
        }

        public long getChatId() {
            return anchorMessage.chatId;
        }

        public YYPictureMessage getAnchorMessage() {
            return anchorMessage;
        }

        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return messages.get(position);
        }

        @Override
        public String getThumbUrl(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return messages.get(position).getThumbUrl();
        }

        /**
         * Checks only for a non-null list and a position below its size.
         */
        private boolean isValidIndex(int position) {
            return messages != null && position < messages.size();
        }

        @Override
        public String getUrl(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return messages.get(position).getUrl();
        }

        @Override
        public String getPath(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return messages.get(position).path;
        }

        @Override
        public IDataControl.DIRECTION getDirection(int position) {
            if (!isValidIndex(position)) {
                return IDataControl.DIRECTION.IN;
            }
            // A message direction of 0 maps to OUT and anything else to IN; out-of-range positions
            // default to IN.
            return messages.get(position).direction == 0 ? IDataControl.DIRECTION.OUT : IDataControl.DIRECTION.IN;
        }

        @Override
        public boolean isLockVisible(int position) {
            // Chat pictures never show a lock.
            return false;
        }
    }

    /**
     * General-mode data source over the intent's items. isLocal maps to OUT, and the lock flag
     * comes from each item.
     */
    public static class GeneralDataControl implements IDataControl {

        List<GeneralItem> items = new ArrayList<GeneralItem>();
        private Context context;

        public GeneralDataControl(List<GeneralItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public List<GeneralItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public String getThumbUrl(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return items.get(position).getmThumbUrl();
        }

        @Override
        public String getUrl(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return items.get(position).getmUrl();
        }

        @Override
        public String getPath(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return items.get(position).getmPath();
        }

        @Override
        public IDataControl.DIRECTION getDirection(int position) {
            if (!isValidIndex(position)) {
                return IDataControl.DIRECTION.IN;
            }
            return items.get(position).isLocal ? IDataControl.DIRECTION.OUT : IDataControl.DIRECTION.IN;
        }

        @Override
        public boolean isLockVisible(int position) {
            if (!isValidIndex(position)) {
                return false;
            }
            // Per-item lock flag, which refreshLockState clears for all items at once.
            return items.get(position).isLocked;
        }

        private boolean isValidIndex(int position) {
            return items != null && position < items.size();
        }
    }

    /**
     * One viewable picture: local path, full URL, thumbnail URL, and local and locked flags,
     * passed through the intent as a Parcelable.
     */
    public static class GeneralItem implements Parcelable {

        private String mPath;
        private String mUrl;
        private String mThumbUrl;
        private boolean isLocal = false;
        private boolean isLocked = false;

        public GeneralItem() {

        }

        /**
         * Must read in the same order writeToParcel writes: three strings, then two ints, with 1
         * meaning true.
         */
        public GeneralItem(Parcel p) {
            mPath = p.readString();
            mUrl = p.readString();
            mThumbUrl = p.readString();
            isLocal = p.readInt() == 1;
            isLocked = p.readInt() == 1;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean isLocal) {
            this.isLocal = isLocal;
        }

        public String getmThumbUrl() {
            return mThumbUrl;
        }

        public void setmThumbUrl(String mThumbUrl) {
            this.mThumbUrl = mThumbUrl;
        }

        public String getmUrl() {
            return mUrl;
        }

        public void setmUrl(String mUrl) {
            this.mUrl = mUrl;
        }

        public String getmPath() {
            return mPath;
        }

        public void setmPath(String mPath) {
            this.mPath = mPath;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public void setIsLocked(boolean isLocked) {
            this.isLocked = isLocked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mPath);
            dest.writeString(mUrl);
            dest.writeString(mThumbUrl);
            dest.writeInt(isLocal ? 1 : 0);
            dest.writeInt(isLocked ? 1 : 0);
        }

        /**
         * Parcelable requires this CREATOR; getParcelableArrayListExtra in initGeneralPager uses
         * it to rebuild the items.
         */
        public static final Parcelable.Creator<GeneralItem> CREATOR = new GeneralItemCreator();
    }

    /**
     * Receives a batch sorted by ascending time and the id of the query's last row, or -1 if there
     * was none; it is called on the background handler's thread.
     */
    interface MessageLoadCallback {
        void onMessagesLoaded(List<YYPictureMessage> messages, long anchorMessageId);
    }
}
