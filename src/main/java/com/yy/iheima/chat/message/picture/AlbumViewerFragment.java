/*
 * Shows the pictures of an album message in a swipeable pager, with a top bar whose title reads
 * the current page out of the total and a "more" popup that forwards, saves or scans the current
 * picture for a QR code. setMessage must supply the items before the view is built, because
 * initViews hands the entities list it holds at that moment to the adapter. The start page comes
 * from the "position" argument or from setCurrentPosition, which onStart applies. Each image is
 * taken from its local path, then from the picture cache, else downloaded into the cache. QR
 * decoding starts when the popup opens, and results are kept per file path for later openings.
 */
package com.yy.iheima.chat.message.picture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum.EntityItem;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.qrcode.QrCodeHandler;
import com.yy.iheima.qrcode.QrCodeUtils;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.util.PictureCacheUtils;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.sdk.util.AppUtils;
import com.yy.sdk.util.WorkerThread;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to page changes to update the title, to clicks on the top bar buttons, and to
 * asynchronous QR decode results.
 */
public class AlbumViewerFragment extends BaseFragment implements OnPageChangeListener, OnClickListener,
        QrCodeUtils.QrCodeListener {
    static final String LOG_TAG = AlbumViewerFragment.class.getSimpleName();

    private GalleryViewPager viewPager = null;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    private ImageView gridButton;
    /**
     * Its visibility decides whether toggleTopBar hides or shows it and whether showMoreDialog
     * hides it.
     */
    RelativeLayout topBar;

    private YYExpandMessage message; // in, 当前数据的根对象，用以读取文件路径等

    /**
     * Starts empty and is replaced by setMessage; the adapter keeps the list reference taken in
     * initViews, so a list set after the view exists is not shown.
     */
    private ArrayList<EntityItem> entities = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>(); // 图集项目集合

    private ViewerAdapter adapter = null;
    private GridViewerListener gridViewerListener = null;
    /**
     * -1 means no page is waiting; setCurrentPosition stores a page here and onStart consumes it.
     */
    private int pendingPosition = -1;

    /**
     * Maps an image file path to its decoded QR text; an empty string is stored before decoding
     * starts, so a path already present is not decoded again.
     */
    Map<String, String> qrCodeResults = new HashMap<String, String>();
    /**
     * QR text for the picture that was current when the popup last opened; scanQrcode reads it.
     */
    String qrCodeText;

    public static interface GridViewerListener {
        public void onClickGridViewerBtn(View v);
    }

    public void setGridViewerListener(GridViewerListener grid) {
        gridViewerListener = grid;
    }

    /**
     * The arguments may carry an int "position" that onCreateView uses as the first page.
     */
    public static AlbumViewerFragment newInstance(Bundle args) {
        AlbumViewerFragment fragment = new AlbumViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AlbumViewerFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_album_viewer, container, false);
        initViews(thisView);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when "position" is absent, so the first picture is shown by
        // default.
        if (bundle != null) { // 设定初始选中的图
            int defaultPosition = bundle.getInt("position");
            viewPager.setCurrentItem(defaultPosition, false);
        }
        return thisView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onPageSelected is called directly so the title matches the page even when the pager
        // raises no page-change callback.
        if (pendingPosition != -1) {
            viewPager.setCurrentItem(pendingPosition);
            onPageSelected(pendingPosition);
            pendingPosition = -1;
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_album_viewer_back:
            if (getActivity() != null)
                getActivity().finish();
            break;
        case R.id.iv_album_viewer_more:
            showMoreDialog();
            break;
        case R.id.iv_album_viewer_grid:
            if (gridViewerListener != null)
                gridViewerListener.onClickGridViewerBtn(v);
            break;
        }
    }

    final void toggleTopBar() {
        if (topBar.getVisibility() == View.VISIBLE) {
            hideTopBar();
        } else {
            showTopBar();
        }
    }

    /**
     * A null message or one without an entity is ignored; the entity must be a
     * YYExpandMessageEntityAlbum or the cast throws.
     */
    public void setMessage(YYExpandMessage msg) {
        if (msg != null && msg.getmEntity() != null) {
            message = msg;
            entities = ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities();
        }
    }

    /**
     * Negative positions are clamped to 0, and the position is also kept for onStart, so it is
     * applied whether or not the pager exists yet.
     */
    public void setCurrentPosition(int pos) {
        if (pos < 0)
            pos = 0;
        pendingPosition = pos;
        if (viewPager != null)
            viewPager.setCurrentItem(pos, false);
    }

    private void hideTopBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Clearing first cancels a running show or hide animation, so the two do not overlap.
            topBar.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
            anim.setAnimationListener(new AlbumHideAnimationListener(this));
            topBar.startAnimation(anim);
        }
    }

    private void showTopBar() {
        topBar.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in);
        anim.setAnimationListener(new AlbumShowAnimationListener(this));
        topBar.startAnimation(anim);
    }

    @Override
    public void onQrCodeDecoded(String path, String result) {
        // The result is handed on after a 500 ms delay through uiHandler together with its path.
        uiHandler.postDelayed(new QRCodeDecodedRunnable(this, result, path), 500);
    }

    /**
     * Popup with forward, save, cancel and scan buttons; each click dismisses it and calls the
     * matching method on the target fragment.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements OnClickListener {
        private View scanQrcodeButton;
        private boolean showScanQrcode;

        /**
         * May run before setupDialog has built the button, so the flag is stored and applied again
         * in setupDialog.
         */
        public void setScanQrcodeVisible(boolean visible) {
            this.showScanQrcode = visible;
            if (scanQrcodeButton != null) {
                scanQrcodeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        protected void setupDialog(Dialog dialog) {
            dialog.setContentView(R.layout.layout_picture_viewer_more_dialog);
            dialog.findViewById(R.id.btn_forward).setOnClickListener(this);
            dialog.findViewById(R.id.btn_save).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);

            dialog.findViewById(R.id.btn_scan_qrcode).setOnClickListener(this);
            this.scanQrcodeButton = dialog.findViewById(R.id.btn_scan_qrcode);
            scanQrcodeButton.setVisibility(this.showScanQrcode ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            dismiss();
            // The target is set in showMoreDialog; if it is gone, the click does nothing beyond
            // dismissing.
            AlbumViewerFragment owner = (AlbumViewerFragment) getTargetFragment();
            if (owner == null)
                return;
            switch (v.getId()) {
            case R.id.btn_save:
                owner.saveImage();
                break;
            case R.id.btn_forward:
                owner.forwardImage();
                break;
            case R.id.btn_scan_qrcode:
                owner.scanQrcode();
                break;
            default:
                break;
            }
        }
    }

    MoreDialogFragment moreDialog;

    /**
     * Returns the local file path if that file exists, else the cached download for the item's url
     * if present, else null. Any exception also yields null; with an empty list, get(0) throws
     * IndexOutOfBoundsException and the method returns null.
     */
    final String getCurrentImagePath() {
        try {
            EntityItem item = entities.get(viewPager.getCurrentItem());
            String path = item.getPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists())
                return path;
            File cacheFile = PictureCacheUtils.getCacheFile(getActivity(), item.getUrl());
            if (cacheFile != null && cacheFile.exists())
                return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    final void showMoreDialog() {
        if (getActivity() == null)
            return;
        String currentPath = getCurrentImagePath();
        // look up the decoded qr code text, start decoding if not done yet
        if (currentPath != null) {
            // A path with no entry gives null and one still being decoded gives "", so the scan
            // button stays hidden on the first opening and appears on a later opening once text
            // has been stored for that path.
            this.qrCodeText = qrCodeResults.get(currentPath);
        }
        else {
            this.qrCodeText = null;
        }
        // Decoding starts only for a known path that has no entry yet; the "" entry marks it as
        // started before the asynchronous call.
        if (!TextUtils.isEmpty(currentPath) && !qrCodeResults.containsKey(currentPath)) {
            qrCodeResults.put(currentPath, "");
            QrCodeUtils.decodeAsync(currentPath, this);
        }
        boolean showScanQrcode = !TextUtils.isEmpty(this.qrCodeText);
        // One dialog instance is reused across openings, and its target fragment is set once when
        // it is created.
        if (moreDialog == null) {
            moreDialog = new MoreDialogFragment();
            moreDialog.setTargetFragment(this, 0);
        }
        moreDialog.setScanQrcodeVisible(showScanQrcode);
        moreDialog.show(getFragmentManager(), "huanju_picture_operation");
        if (topBar.getVisibility() == View.VISIBLE)
            hideTopBar();
    }

    private void initViews(View view) {
        viewPager = (GalleryViewPager) view.findViewById(R.id.galleryViewPager_image_viewer);
        backButton = (ImageView) view.findViewById(R.id.iv_album_viewer_back);
        moreButton = (ImageView) view.findViewById(R.id.iv_album_viewer_more);
        titleView = (TextView) view.findViewById(R.id.tv_album_viewer_title);
        gridButton = (ImageView) view.findViewById(R.id.iv_album_viewer_grid);
        topBar = (RelativeLayout) view.findViewById(R.id.rl_album_topbar);
        viewPager.setOnPageChangeListener(this);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);

        // The adapter shares the entities list held now, so setMessage has to run before this.
        adapter = new ViewerAdapter(getActivity(), entities);
        viewPager.setAdapter(adapter);

        if (entities != null && !entities.isEmpty()) {
            // The title starts at page 1 of the item count and is left unset when there are no
            // items.
            titleView.setText(getString(R.string.chat_send_pic_album_viewer_title, 1, entities.size()));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (entities != null && !entities.isEmpty()) {
            // Positions are zero-based, so position 2 in a five-item album passes 3 and 5 to the
            // title format.
            titleView.setText(getString(R.string.chat_send_pic_album_viewer_title, position + 1, entities.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void saveImage() {
        // The save source is chosen like getCurrentImagePath: the local file first, then the
        // cached download, else a toast that the picture is not downloaded.
        EntityItem newItem = entities.get(viewPager.getCurrentItem());
        if (newItem == null) {
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        FragmentActivity activity = getActivity();
        File file = new File(newItem.getPath());
        if (file.exists()) {
            // Copying runs on the worker thread; the main-looper handler is passed so the runnable
            // can report back on the UI thread.
            WorkerThread.getHandler().post(new SaveAlbumPictureRunnable(this, activity, file, mainHandler));
        } else {
            file = PictureCacheUtils.getCacheFile(getActivity(), newItem.getUrl());
            if (file.exists()) {
                WorkerThread.getHandler().post(new SaveCachedPictureRunnable(this, activity, file, mainHandler));
            } else {
                Toast.makeText(getActivity(), R.string.chat_send_pic_picture_not_download, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a picture message from the item's url and thumbnail and opens the contact chooser
     * with its generated text and operation 1.
     */
    private void shareItem(EntityItem item) {
        YYPictureMessage msg = new YYPictureMessage();
        msg.setUrlAndThumb(item.getUrl(), item.getThumbUrl());
        msg.genMessageText();

        Intent intent = new Intent(getActivity(), ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_operation", 1);
        getActivity().startActivity(intent);
    }

    private void forwardImage() {
        if (getActivity() == null)
            return;
        final EntityItem item = entities.get(viewPager.getCurrentItem());
        if (item == null)
            return;
        // Direction 1 always shares by url; otherwise a missing url or thumbnail falls back to
        // forwarding the local file with operation 7, or a toast when that file is absent.
        if (message.direction == 1) {
            shareItem(item);
        } else {
            if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getThumbUrl())) {
                // no url
                if (!new File(item.getPath()).exists()) {
                    Toast.makeText(getActivity(), R.string.chat_send_pic_picture_not_download, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(getActivity(), ShareContactActivity.class);
                    intent.putExtra("extra_path", item.getPath());
                    intent.putExtra("extra_operation", 7);
                    startActivity(intent);
                }
            } else {
                shareItem(item);
            }
        }
    }

    /**
     * Acts only when the host is a BaseActivity. Empty text shows a "not found" alert; text that
     * needs a token shows progress and asks for an auth token, with TokenCallback carrying the
     * text; any other text goes straight to QrCodeHandler.
     */
    public void scanQrcode() {
        String qrCodeString = this.qrCodeText;
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = ((BaseActivity) getActivity());
            if (StringUtil.isEmpty(qrCodeString)) {
                activity.showAlert(R.string.info, R.string.not_found_qrcode, null);
            } else {
                if (QrCodeUtils.needsToken(qrCodeString)) {
                    activity.showProgress(R.string.setting_scan_qr_code);
                    OutletsApi.getAuthToken(new TokenCallback(this, activity, qrCodeString));
                } else {
                    QrCodeHandler.handle(getActivity(), qrCodeString);
                }
            }
        }
    }

    /**
     * Parameters are appended starting with "&", so the url must already carry a query. For
     * "u?a=1", seq 7, token "t" and version 100 the result is
     * "u?a=1&seqid=7&token=t&platform=android&version=100".
     */
    final void openWebPage(String url, int seq, String token) {
        int version = AppUtils.getVersionCode(MyApplication.getAppContext());

        url += String.format("&seqid=%d&token=%s&platform=android&version=%d", seq, token, version);

        LogUtil.log(LOG_TAG, "Url === " + url);

        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);
        startActivity(intent);
    }

    /**
     * Pager adapter that keeps one FileTouchImageView per position in views: created on first
     * instantiateItem, reused while cached, removed and released in destroyItem.
     */
    public class ViewerAdapter extends PagerAdapter {
        final AlbumViewerFragment fragment = AlbumViewerFragment.this;
        Map<Integer, FileTouchImageView> views = new HashMap<Integer, FileTouchImageView>();
        ArrayList<EntityItem> items = new ArrayList<EntityItem>();
        Context context;

        public ViewerAdapter(Context context, ArrayList<EntityItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Points the pager's imageView field at the image of the page now shown.
            if (container instanceof GalleryViewPager && object instanceof FileTouchImageView) {
                ((GalleryViewPager) container).imageView = ((FileTouchImageView) object).getImageView();
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Only cached pages are torn down; the view is detached from the pager before release.
            if (views.get(position) != null) {
                FileTouchImageView view = views.remove(position);
                ((ViewPager) container).removeView(view);
                view.release();
            }
        }

        private void createItemView(int position, View container) {
            FileTouchImageView view = null;
            if (view == null) {
                view = new FileTouchImageView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            EntityItem item = items.get(position);
            // The tag holds the page position; the click and long-click listeners get the adapter.
            view.setTag(position);
            view.setCustomOnClickListener(new AdapterClickListener(this));
            view.setCustomOnLongClickListener(new AdapterLongClickListener(this));
            // Cached before loading, so instantiateItem finds it right after this call.
            views.put(position, view);
            loadImage(view, item);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A cached view for the position is reused instead of building a new one; it is added
            // at index 0 and returned as the page key.
            if (views.get(position) == null) {
                createItemView(position, container);
            }
            View view = views.get(position);
            view.setTag(position);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their view itself, so a page matches only its own view.
            return view == object;
        }

        private void showImage(FileTouchImageView view, EntityItem item) {
            // reset runs before choosing a source, so a reused view does not keep the previous
            // picture.
            view.reset();
            // sent pictures are shown from the local file when it is still there
            if (AlbumViewerFragment.this.message.direction == 0 && !TextUtils.isEmpty(item.getPath())
                    && new File(item.getPath()).exists()) {
                setImagePath(view, item.getPath());
            } else {
                String url = item.getUrl();
                Log.d(LOG_TAG, "realUrl = " + url);
                File file = PictureCacheUtils.getCacheFile(context, url);
                if (file.exists()) {
                    setImagePath(view, file.getAbsolutePath());
                } else {
                    // The download targets the same cache file checked above, so a later showing
                    // of this picture finds it; the callback gets the view and the file.
                    PictureCacheUtils.download(context, url, file, new FileDownloadCallback(this, view, file));
                }
            }
        }

        void setImagePath(FileTouchImageView view, String path) {
            view.setUrl(path);
        }

        /**
         * Present for createItemView and forwards to showImage.
         */
        public void loadImage(FileTouchImageView view, EntityItem item) {
            showImage(view, item);
        }
    }

}
