/*
 * Shows a full-screen, swipeable viewer for pictures from one of two sources: a parcelled list of
 * general items given in the launching intent, or a chat picture message whose older and newer
 * neighbours are read from the history content provider. Both sources sit behind IDataControl, so
 * FilePagerAdapterV2 asks one interface for counts, URLs, local paths, cache paths, direction and
 * lock state. Loading waits for the entry animation to end, and chat mode then queries history on
 * the daemon handler while collectPictures records boundary times in preTime and nextTime. Picture
 * taps toggle the top bar, and the more button opens a forward and save menu.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseScaleAplhaActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.dialog.PopupDialogFragment;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapterV2;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.IDataControl;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.GalleryTouchImageView;
import sg.bigo.drarimex.content.HistoryProvider;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public final class PictureViewerActivityV2 extends BaseScaleAplhaActivity implements View.OnClickListener {

    /**
     * Request codes that handleActivityResult switches on; each must stay distinct so the picked
     * image, camera photo and clip results are told apart.
     */
    private static final int REQUEST_CODE_IMAGE = 3345;
    private static final int REQUEST_CODE_TAKE_PHOTO = 3344;
    private static final int REQUEST_CODE_CLIP_IMAGE = 4400;
    /**
     * Intent extra keys read by loadGeneralItems: the parcelled GeneralItem list and the page to
     * open first, which defaults to 0.
     */
    private static final String KEY_GENERAL_ITEMS = "key_general_items";
    private static final String KEY_GENERAL_DEFAULT_INDEX = "key_general_default_index";

    /**
     * choosePage finds a page view by this prefix plus its position, so position 3 is looked up
     * under the tag ftiv_3.
     */
    private static final String PICTURE_TAG_PREFIX = "ftiv_";

    static final String TAG = PictureViewerActivityV2.class.getSimpleName();

    /**
     * One picture passed to the viewer by intent: a local path, a full URL, a thumbnail URL,
     * whether this side sent it and whether it is locked.
     */
    public static class GeneralItem implements Parcelable {
        private String path;
        private String url;
        private String thumbUrl;
        private boolean outgoing = false;
        private boolean locked = false;

        public static final Parcelable.Creator<GeneralItem> CREATOR = new GeneralItemCreator();
        /**
         * Reads fields in the same order writeToParcel writes them; the two booleans travel as
         * ints where 1 means true and any other value false.
         */
        public GeneralItem(Parcel in) {
            path = in.readString();
            url = in.readString();
            thumbUrl = in.readString();
            outgoing = in.readInt() == 1 ? true : false;
            locked = in.readInt() == 1 ? true : false;
        }

        public GeneralItem() {
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(url);
            dest.writeString(thumbUrl);
            dest.writeInt(outgoing ? 1 : 0);
            dest.writeInt(locked ? 1 : 0);
        }
    }

    /**
     * Adapts a list of GeneralItem to IDataControl; lookups past the end of the list, or on a null
     * list, return null, IN or false instead of throwing.
     */
    private static class GeneralDataControl implements IDataControl {
        List<GeneralItem> items = new ArrayList<GeneralItem>();

        private Context context;

        private GeneralDataControl(List<GeneralItem> itemList, Context appContext) {
            items = itemList;
            this.context = appContext;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which leaves the pager with zero pages.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return !isValidIndex(position) ? null : items.get(position);
        }

        @Override
        public String getThumbUrl(int position) {
            return !isValidIndex(position) ? null : items.get(position).getThumbUrl();
        }

        @Override
        public String getUrl(int position) {
            return !isValidIndex(position) ? null : items.get(position).getUrl();
        }

        @Override
        public String getPath(int position) {
            return !isValidIndex(position) ? null : items.get(position).getPath();
        }

        /** The file an item's picture is downloaded to. */
        @Override
        public String getCachePath(int position) {
            // Resolves through the item URL, so an item with no URL or a position past the end
            // yields null rather than a file path.
            String url = getUrl(position);
            return url == null ? null : HttpFileTransfer.getCachedFile(context, url).getAbsolutePath();
        }

        @Override
        public IDataControl.DIRECTION getDirection(int position) {
            // An outgoing item maps to OUT and everything else, including a position past the end,
            // to IN.
            return !isValidIndex(position) ? IDataControl.DIRECTION.IN : (items.get(position).outgoing ? IDataControl.DIRECTION.OUT
                    : IDataControl.DIRECTION.IN);
        }

        @Override
        public boolean isLocked(int position) {
            return !isValidIndex(position) ? false : (items.get(position).locked);
        }

        /**
         * The shared guard used by every per-position getter above.
         */
        private boolean isValidIndex(int position) {
            return items != null && position < items.size();
        }
    }

    /**
     * Adapts chat picture messages to IDataControl and keeps the message the viewer was opened on,
     * whose chat id scopes every history query made by loadAdjacent.
     */
    public static class PictureDataControl implements IDataControl {
        private List<YYPictureMessage> pictures = new ArrayList<YYPictureMessage>();
        private YYPictureMessage currentMessage;
        private Context context;

        public PictureDataControl(List<YYPictureMessage> pictureList, Context appContext, YYPictureMessage msg) {
            pictures = pictureList;
            currentMessage = msg;
            this.context = appContext;
        }

        public List<YYPictureMessage> getPictures() {
            return pictures;
        }

        /**
         * Taken from the opening message rather than from the current page, so all neighbours
         * loaded later are queried in the same chat.
         */
        public long getChatId() {
            return currentMessage.chatId;
        }

        public YYPictureMessage getCurrentMessage() {
            return currentMessage;
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return !isValidIndex(position) ? null : pictures.get(position);
        }

        @Override
        public String getThumbUrl(int position) {
            return !isValidIndex(position) ? null : pictures.get(position).getThumbUrl();
        }

        private boolean isValidIndex(int position) {
            return pictures != null && position < pictures.size();
        }

        @Override
        public String getUrl(int position) {
            return !isValidIndex(position) ? null : pictures.get(position).getUrl();
        }

        @Override
        public String getPath(int position) {
            return !isValidIndex(position) ? null : pictures.get(position).path;
        }

        /** The file a picture is downloaded to. */
        @Override
        public String getCachePath(int position) {
            String url = getUrl(position);
            return url == null ? null : HttpFileTransfer.getCachedFile(context, url).getAbsolutePath();
        }

        @Override
        public IDataControl.DIRECTION getDirection(int position) {
            // A message direction of 0 is shown as OUT and any other value as IN; for example
            // direction 1 gives IN.
            return !isValidIndex(position) ? IDataControl.DIRECTION.IN : (pictures.get(position).direction == 0 ? IDataControl.DIRECTION.OUT
                    : IDataControl.DIRECTION.IN);
        }

        @Override
        public boolean isLocked(int position) {
            // Chat pictures are never locked, so the lock check on the more button in onClick
            // always passes in chat mode.
            return false;
        }
    }

    /**
     * The pager adapter and the data source are created in the load methods after the entry
     * animation; onDestroy detaches the adapter and drops both the pager and adapter references.
     */
    FilePagerAdapterV2 pagerAdapter;

    GalleryViewPager viewPager;
    IDataControl dataControl;
    /**
     * Created on first use by showMoreDialog and reused on later taps.
     */
    private MoreDialogFragment moreDialog;
    
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    RelativeLayout topBar;

    /**
     * Scratch file that picked images are copied into and that startCrop hands to the clip screen;
     * set in onCreate.
     */
    private File tempPhotoFile;
    
    
    /**
     * Time bounds written by collectPictures from the last row of each query: preTime for orders 1
     * and 2, nextTime for order 0.
     */
    long preTime;
    long nextTime;
    /**
     * Created once per activity by initLoaders and reused by loadAdjacent, so repeated edge loads
     * share the same callback objects.
     */
    private PictureLoadCallback preLoader;
    PictureLoadCallback nextLoader;

    /**
     * True between onPause and onPostResume; showMoreDialog checks it so no dialog fragment is
     * shown while the activity is not resumed.
     */
    private boolean paused;

    int pageIndex = 0;

    boolean isLoaded = false;
    private boolean isYyMessage = false;
    private boolean isFromFeedList = false;

    /**
     * Shown while a save task runs; onClick opens the more menu only when this bar is GONE, so a
     * second save cannot start during the first.
     */
    ProgressBar downloadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is applied unless the group call manager reports being kicked from a room.
        if (!GroupCallManager.getInstance(AppContext.getContext()).isKickedFromRoom()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.xhalo_activity_download_and_view_picture);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progressbar);
        viewPager = (GalleryViewPager) findViewById(R.id.iv_image_viewer);

        // These two boolean extras pick the data source and how a picture tap behaves; both
        // default to false, which gives general items and a toggling top bar.
        isYyMessage = getIntent().getBooleanExtra("key_is_yypicture_message", false);
        isFromFeedList = getIntent().getBooleanExtra("key_is_start_feedlist", false);

        backButton = (ImageView) findViewById(R.id.iv_album_viewer_back);
        moreButton = (ImageView) findViewById(R.id.iv_album_viewer_more);
        titleView = (TextView) findViewById(R.id.tv_album_viewer_title);

        topBar = (RelativeLayout) findViewById(R.id.rl_album_topbar);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // The scratch photo goes to external storage when it is mounted, and otherwise to the
        // app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
        
    }

    @Override
    protected void onEnterAnimationEnd() {
        super.onEnterAnimationEnd();

        // Data loads only after the entry animation, so the pager fills in after the scale and
        // alpha transition instead of during it.
        if (isYyMessage) {
            loadYyPictureMessages();
        } else {
            loadGeneralItems();
        }
    }

    /**
     * Keeps loadGeneralItems from attaching an adapter to the pager more than once.
     */
    boolean adapterSet = false;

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
        boolean handled = true;
        switch (keyCode) {
        // Back finishes the viewer directly; every other key goes to the base class, and its
        // result is returned.
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        return handled;
    }

    /**
     * Reads the parcelled items and opens the pager at the requested index; an absent or empty
     * list finishes the activity at once, before any adapter exists.
     */
    private void loadGeneralItems() {
        ArrayList<GeneralItem> items = getIntent().getParcelableArrayListExtra(KEY_GENERAL_ITEMS);
        int defaultIndex = getIntent().getIntExtra(KEY_GENERAL_DEFAULT_INDEX, 0);
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }

        // The application context is handed to the data source, which uses it only to resolve
        // cache files.
        dataControl = new GeneralDataControl(items, this.getApplicationContext());

        pagerAdapter = new FilePagerAdapterV2(this, this, dataControl);
        pagerAdapter.setOnClickListener(this);
        pagerAdapter.setOnItemLongClickListener(new LongClickListener(this));
        pagerAdapter.setOnPageSelectedListener(new ItemSelectListener(this));
        if (!adapterSet) {
            adapterSet = true;
            viewPager.setAdapter(pagerAdapter);
        }
        // The jump is not animated, so the viewer opens straight on the chosen picture; index 2 of
        // 5 shows page 2 without scrolling past pages 0 and 1.
        viewPager.setCurrentItem(defaultIndex, false);
    }


    /**
     * Starts chat mode from the serialized message in the intent extra: the list begins with that
     * single message, its time is the pivot for the first history query, and pos 2 asks for
     * pictures on both sides.
     */
    private void loadYyPictureMessages() {
        YYPictureMessage current = (YYPictureMessage) getIntent().getSerializableExtra("yy_message");
        List<YYPictureMessage> yyPictureMessages = new ArrayList<YYPictureMessage>();
        yyPictureMessages.add(current);
        long time = current.time;
        initLoaders(current.chatId);
        List<String> paths = new ArrayList<String>();
        int position = 0;
        // With only the opening message in the list, this match leaves position at 0, and that
        // value is given to MiddleLoadCallback.
        for (int i = 0; i < yyPictureMessages.size(); i++) {
            paths.add(yyPictureMessages.get(i).path);
            if (current != null && current.id == yyPictureMessages.get(i).id) {
                position = i;
            }
        }
        dataControl = new PictureDataControl(yyPictureMessages, this.getApplicationContext(), current);
        // The adapter is built here but is not attached to the pager in this method; its
        // long-press and page-change listeners are wired first.
        pagerAdapter = new FilePagerAdapterV2(this.getApplicationContext(), this, dataControl);
        pagerAdapter.setOnItemLongClickListener(new LongClickListener(this));
        pagerAdapter.setOnPageSelectedListener(new ItemChangeListener(this));

        // A negative message time makes preloadPictures return without queuing anything.
        preloadPictures(this.getApplicationContext(), 2, time, current.chatId,
                new MiddleLoadCallback(this,position));
    }

    /**
     * Each loader is created only if it is missing, so calling this again keeps the chat id of the
     * first call.
     */
    private void initLoaders(long chatId) {
        if (preLoader == null) {
            preLoader = new PreLoadCallback(this, chatId);
        }
        if (nextLoader == null) {
            nextLoader = new NextLoadCallback(this, chatId);
        }
    }

    /**
     * Called with the page now shown, using that page's message time as the pivot. At the first
     * page it requests pos 1 through preLoader; otherwise, at the last page, it requests pos 0
     * through nextLoader. A pager with a single page counts as first, so only pos 1 is requested.
     */
    void loadAdjacent(int currentItem) {
        long chatId = ((PictureDataControl) dataControl).getChatId();
        YYMessage lastMsg = (YYMessage) ((PictureDataControl) dataControl).getPictures().get(currentItem);
        if (hasPrevious(currentItem)) {
            LevelLogUtil.debug(TAG, "load pre");
            preloadPictures(this.getApplicationContext(), 1, lastMsg.time, chatId, preLoader);
        } else if (hasNext(currentItem)) {
            LevelLogUtil.debug(TAG, "load next");
            preloadPictures(this.getApplicationContext(), 0, lastMsg.time, chatId, nextLoader);
        }
    }


    /**
     * Walks the pager's live children, resets each picture's zoom and reloads its thumbnail from
     * the image cache, using the view's tag as the key; a view with an empty tag has its custom
     * thumbnail cleared instead.
     */
    void refreshThumbs(ViewPager viewPager2) {
       if(viewPager2 != null) {
           String cachedImageTag = null;
           for (int i = 0, count = viewPager2.getChildCount(); i < count; i++) {
               View childView = viewPager2.getChildAt(i);
               if(childView != null && childView instanceof FileTouchImageView) {
                   cachedImageTag = (String) childView.getTag();
                   FileTouchImageView temp = ((FileTouchImageView) childView);
                   temp.getImageView().resetZoom();
                   if(TextUtils.isEmpty(cachedImageTag)){
                       temp.setCustomThumbBitmap(null);
                   }else{
                       Bitmap cache = ImageCacheManager.getInstance().getImageCache().getBitmap(cachedImageTag);
                       ((FileTouchImageView) childView).setCustomThumbBitmap(cache);
                   }
               }
           }
       }
    }

    /**
     * True at or past the last page; with 3 pages, position 2 gives true.
     */
    private boolean hasNext(int pagePosition) {
        return pagePosition >= (pagerAdapter.getCount() - 1);
    }

    /**
     * True only at position 0 or below.
     */
    private boolean hasPrevious(int pagePosition) {
        return pagePosition < 1;
    }

    /**
     * Skipped while paused; otherwise shows the shared dialog under a fixed fragment tag and,
     * outside feed-list mode, slides the top bar away if it is showing.
     */
    final void showMoreDialog() {
        if (!paused) {
            if (this.moreDialog == null) {
                this.moreDialog = new PictureViewerActivityV2.MoreDialogFragment();
            }
            this.moreDialog.show(getSupportFragmentManager(), "huanju_picture_operation");
            if(!isFromFeedList) {
                if (this.topBar.getVisibility() == View.VISIBLE) {
                    hideTopBar();
                }
            }
        }
    }

    /**
     * Menu with forward, save and cancel buttons; every button dismisses the dialog first, and
     * forward and save then cast the host to this activity and call back into it, so the menu must
     * be shown from here.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
            int id = v.getId();
            if (id == R.id.btn_forward) {
                ((PictureViewerActivityV2)getActivity()).shareCurrentPicture();
            } else if (id == R.id.btn_save) {
                ((PictureViewerActivityV2)getActivity()).saveImage();
            }
        }

        @Override
        protected void initDialog(Dialog dialog) {
            dialog.setContentView(R.layout.xhalo_layout_picture_viewer_more_dialog);
            dialog.findViewById(R.id.btn_forward).setOnClickListener(this);
            dialog.findViewById(R.id.btn_save).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }
    }
    
    /**
     * The bar's current visibility chooses the direction, so a tap while it is visible hides it
     * and a tap while it is hidden shows it.
     */
    private void toggleTopBar(){
        if(topBar.getVisibility() == View.VISIBLE){
            hideTopBar();
        }else{
            showTopBar();
        }
    }

    private void hideTopBar() {
        // Clearing any running animation first lets a fast second tap replace a half-finished
        // slide rather than stack on it.
        topBar.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.xhalo_push_up_out);
        animation.setAnimationListener(new HideControlsListener(this));
        topBar.startAnimation(animation);
    }


    private void showTopBar() {
        topBar.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.xhalo_push_down_in);
        animation.setAnimationListener(new ShowControlsListener(this));
        topBar.startAnimation(animation);
    }

    
    /**
     * Shows a one-based counter, so position 0 of 5 pictures reads 1/5; nothing changes while the
     * data source or title view is missing or the position is negative.
     */
    final void updateTitle(int position) {
        if (dataControl != null && position >= 0 && position <= dataControl.getCount()
                && titleView != null) {
            titleView.setText((position + 1) + "/" + dataControl.getCount());
        }
    }
    
    /**
     * Prefers the picture's local path; without one it uses the file cached for its URL, and if
     * that file is not there yet it only shows the downloading toast.
     */
    public void saveImage() {
        int currentItem = pagerAdapter.getCurrentPosition();
        String path = dataControl.getPath(currentItem);
        if (TextUtils.isEmpty(path)) {
            String url = dataControl.getUrl(currentItem);
            File downloadFile = HttpFileTransfer.getCachedFile(getApplicationContext(), url);
            if (downloadFile == null || !downloadFile.exists()) {
                Toast.makeText(getApplicationContext(), R.string.xhalo_downloading, Toast.LENGTH_SHORT).show();
            } else {
                showImageFile(getApplicationContext(), downloadFile);
            }
        } else {
            File imageFile = new File(path);
            showImageFile(getApplicationContext(), imageFile);
        }
    }
    
    /**
     * A missing file is ignored; otherwise the progress bar appears and ShowImageTask runs on the
     * daemon handler, off the main thread.
     */
    private void showImageFile(Context context, File imageFile) {
        if (imageFile != null && imageFile.exists()) {
            downloadProgress.setVisibility(View.VISIBLE);
            ThreadHandlers.getDaemonHandler().post(new ShowImageTask(this, context, imageFile));
        }
    }
    

    /**
     * Both branches open the share contact screen with operation 1. A chat message passes its own
     * content and local path and then closes the viewer; a general item gets a message text built
     * from its URL and thumbnail, passes no path and keeps the viewer open.
     */
    private void shareCurrentPicture() {
        if (isYyMessage) {
            Intent chatIntent = new Intent(this, ShareContactActivity.class);
            chatIntent.putExtra("extra_content",
                    ((YYPictureMessage) dataControl.getItem(pagerAdapter.getCurrentPosition())).content);
            chatIntent.putExtra("extra_path",
                    ((YYPictureMessage) dataControl.getItem(pagerAdapter.getCurrentPosition())).path);
            chatIntent.putExtra("extra_operation", 1);
            startActivity(chatIntent);
            finish();
        } else {
            String url = dataControl.getUrl(pagerAdapter.getCurrentPosition());
            String thumbUrl = dataControl.getThumbUrl(pagerAdapter.getCurrentPosition());
            YYPictureMessage thisMsg = new YYPictureMessage();
            thisMsg.setUrlAndThumb(url, thumbUrl);
            thisMsg.genMessageText();
            Intent chatIntent = new Intent(this, ShareContactActivity.class);
            chatIntent.putExtra("extra_content", thisMsg.content);
            chatIntent.putExtra("extra_operation", 1);
            startActivity(chatIntent);
        }
    }

    @Override
    public void onClick(View v) {
        LevelLogUtil.info(TAG, "onClick");
        // The id branches and the picture-tap check below are independent; a tap on a page view
        // matches none of these ids and reaches the instanceof test.
        int id = v.getId();
        if (id == R.id.iv_album_viewer_back) {
            finish();
        } else if (id == R.id.iv_album_viewer_more) {
            // A locked picture shows a toast and returns before the availability check, so its
            // menu never opens.
            if (dataControl.isLocked(pagerAdapter.getCurrentPosition())) {
                Toast.makeText(this, R.string.xhalo_album_locked_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The menu opens only when the picture is on disk, either at its path or in the
            // download cache, and no save is in progress.
            if (isPictureAvailable(pagerAdapter.getCurrentPosition()) && downloadProgress.getVisibility() == View.GONE) {
                showMoreDialog();
            }
        } else if (id == R.id.btn_upload_now) {
            sendToContact();
        }

        // Taps on a picture close the viewer in feed-list mode and otherwise show or hide the top
        // bar.
        if (v instanceof GalleryTouchImageView) {
            if(isFromFeedList){
                finish();
            }else{
                toggleTopBar();
            }
        }
    }


    /**
     * Passes the scratch file path to the clip screen under image_path; if no activity can handle
     * the intent, the error is printed and nothing else happens.
     */
    private void startCrop(File tempPhotoFile2) {
        Intent intent = new Intent(PictureViewerActivityV2.this, ClipImageActivity.class);
        intent.putExtra("image_path", tempPhotoFile2.getPath());
        try {
            startActivityForResult(intent, REQUEST_CODE_CLIP_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the user's own contact screen and closes the viewer.
     */
    public void sendToContact() {
        ContactLauncher.openOwnContact(this);
        finish();
    }

    /**
     * Returns false for a position outside the data; otherwise returns true when the local path
     * names an existing file, or failing that, when the cache file for the URL exists.
     */
    private boolean isPictureAvailable(int currentItem) {
        if (currentItem < 0 || currentItem >= dataControl.getCount()) return false;
        String path = dataControl.getPath(currentItem);
        boolean available;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            available = true;
        } else {
            String url = dataControl.getUrl(currentItem);
            File downloadFile = HttpFileTransfer.getCachedFile(getApplicationContext(), url);
            available = downloadFile != null && downloadFile.exists();
        }
        return available;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter before dropping the reference lets the pager release its page
        // views when the activity goes away.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    /**
     * Looks up the live page view for a position by its tag and asks the adapter to show it. The
     * cast sits inside the try, so a matching tag on a view of another type is logged instead of
     * crashing, and a page that is not currently created is skipped.
     */
    final void choosePage(int position) {
        FileTouchImageView view = null;
        try {
            view = (FileTouchImageView) viewPager.findViewWithTag(PICTURE_TAG_PREFIX + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LevelLogUtil.debug(TAG, "choosePage  position = " + position + "  view = null?" + (view == null));
        if (view != null) {
            pagerAdapter.showItem(view, position);
        }
    }

    /**
     * pos : 为0是加载下一页，为1是加载上一页,为2是加载左右两边的
     */
    void preloadPictures(final Context context, final int pos, final long time,
            final long chatId, final PictureLoadCallback callback) {
        // A null context or a negative time queues nothing; otherwise SelectPicturesTask runs on
        // the daemon handler with the direction code and the callback.
        if (context == null || time < 0) return;
        ThreadHandlers.getDaemonHandler().post(
                new SelectPicturesTask(PictureViewerActivityV2.this,pos, context, time, chatId, callback));
    }


    
    /**
     * Selects picture rows of one chat that are newer than the pivot time, oldest first, at most
     * limit rows. The ORDER BY and LIMIT travel inside the selection string, while the sort
     * argument stays null. For a pivot of 1000 and a limit of 10, the ten earliest rows after 1000
     * come back.
     */
    Cursor queryNewerPictures(Context context, long time, long chatId, int limit) {
        String sortOrder = "chat_id = ? AND time > ? AND content LIKE '/{rmpicture:%' ORDER BY time LIMIT " + limit;
        String[] whereArgs = { String.valueOf(chatId), time + "" };
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                sortOrder, whereArgs, null);
        return cursor;
    }

    /**
     * Mirror of queryNewerPictures: rows older than the pivot, newest first, so the first row is
     * the one nearest the pivot and the last row is the furthest back.
     */
    final Cursor queryOlderPictures(Context context, long time, long chatId, int limit) {
        String sortOrder = "chat_id = ? AND time < ? AND content LIKE '/{rmpicture:%' ORDER BY time DESC LIMIT " + limit;
        String[] whereArgs = { String.valueOf(chatId), time + "" };
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                sortOrder, whereArgs, null);
        return cursor;
    }

    /**
     * Reads every row into a message, keeps picture messages whose time differs from the pivot,
     * and closes the cursor. It returns the last row's id, or -1 for a null or empty cursor. For a
     * cursor with times 900, 800 and 700 and order 1, preTime becomes 700.
     */
    long collectPictures(Cursor cursor, List<YYPictureMessage> yyPictureMessages,int order, long time) {
        long firstId = -1;
        long firstTime = -1;
        if (cursor != null) {
            LevelLogUtil.debug(TAG, "select cursor.getCount " + cursor.getCount());
            while (cursor.moveToNext()) {
                YYMessage chatItem = ServerHistoryUtils.messageFromCursor(cursor);
                if (chatItem != null) {
                    LevelLogUtil.debug(TAG, "select item id = " + chatItem.id);
                    if (cursor.isLast()) {
                        firstId = chatItem.id;
                        firstTime = chatItem.time;
                        if (order == 1) {
                            preTime = firstTime;
                        } else if (order == 0) {
                            nextTime = firstTime;
                        } else if (order == 2) {
                            preTime = firstTime;
                        }
                    }else if(cursor.isFirst() && order == 2){
                        nextTime = firstTime;
                    }
                    
                    int type = YYMessage.typeOfMessage(chatItem.content);
                    // The time comparison drops the row at the pivot, which is the message already
                    // shown, and the type check keeps only type 1 content, which the cast below
                    // relies on.
                    if (time != chatItem.time 
                            && type == 1) {
                        yyPictureMessages.add((YYPictureMessage) chatItem);
                    }
                }
            }
            cursor.close();
            LevelLogUtil.debug(TAG, "cursor2Messages direction=" + order + "; cursor.getCount()="
                    + cursor.getCount());
        }
        return firstId;
    }

    /**
     * Callback type of the loaders handed to preloadPictures, which passes it on to
     * SelectPicturesTask along with the query.
     */
    interface PictureLoadCallback {
        public void onPicturesLoaded(List<YYPictureMessage> pictures, long firsId);
    }

    /**
     * Only successful results are handled; cancelled or failed ones pass through without effect
     * here.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                LevelLogUtil.debug(TAG, "zzz handleActivityResult ACTION_TAKE_PHOTO");
                // The clip screen is pointed at the scratch photo file, the same file the
                // picked-image branch writes.
                startCrop(tempPhotoFile);
                break;
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    InputStream inputStream = null;
                    InputStream is = null;
                    FileOutputStream os = null;
                    try {
                        // Copies the chosen content URI into the scratch file in 1 KB chunks so
                        // the clip screen receives a plain file path; inputStream and is name the
                        // same stream.
                        inputStream = getContentResolver().openInputStream(data.getData());
                        is = inputStream;
                        os = new FileOutputStream(tempPhotoFile);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        LevelLogUtil.error(TAG, "failed to copy image");
                        // A failed copy breaks out of the switch after the finally block closes
                        // both streams, so no crop starts on a partial file.
                        break;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e2) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e2) {
                            }
                        }
                    }
                    startCrop(tempPhotoFile);
                }
                break;
            case REQUEST_CODE_CLIP_IMAGE:
                LevelLogUtil.debug(TAG, "zzz handleActivityResult ACTION_CROP_PHOTO");
                // A clip result with no intent data shows a failure toast and stops.
                if (data == null) {
                    Toast.makeText(this, "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The clipped file path comes back under the same image_path key that startCrop
                // sends; a missing path is ignored.
                String bitmapPath = data.getStringExtra("image_path");
                if (bitmapPath != null) {
                    onCropResult(bitmapPath);
                }
                break;
            }
        }
    }

    private void onCropResult(String bitmapPath) {
    }
}
