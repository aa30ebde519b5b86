package com.yy.iheima.chat.message.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picture picker: the phone's pictures by album, up to key_max_num of them picked, handed
 * back to the caller in key_selected_path (reduced to at most 1280 px unless the originals are
 * asked for). With key_request_code 2001 one tap picks one picture.
 */
public class AllPicBrowserActivity extends BaseActivity implements AllPicFragment.SelectionListener,
        AllPicFragment.SendListener {

    static final String TAG = "AllPicBrowserActivity";
    /** The longer side of a picture sent reduced, in pixels. */
    static final int SEND_MAX_SIDE = 1280;

    /** Whether the originals are sent; shared with the picture grid. */
    public static boolean sendOriginal = false;
    /** The pictures picked, in the order picked; shared with the picture grid. */
    public static ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>();

    /**
     * This is replaced whole by applyAlbums, and once loaded, index 0 is always the all-pictures
     * album.
     */
    ArrayList<AlbumBean> albums = new ArrayList<AlbumBean>();
    private AllPicFragment picFragment;
    private AlbumFragment albumFragment;
    private AlbumLoadTask loadTask;
    private SendPictureTask sendTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_browser);
        // The statics outlive the activity, so without this reset the picks of an earlier picker
        // would show up here.
        selectedImages.clear();
        sendOriginal = false;
        // When the caller gives no key_max_num, up to 9 pictures may be picked. The limit is
        // static, so every grid shares it.
        AllPicFragment.maxSelectCount = getIntent().getIntExtra("key_max_num", 9);
        picFragment = AllPicFragment.newInstance();
        // This is -1 when the caller gives no request code.
        picFragment.setSource(getIntent().getIntExtra("key_request_code", -1));
        picFragment.setSelectionListener(this);
        picFragment.setSendListener(this);
        albumFragment = AlbumFragment.newInstance(new Bundle());
        albumFragment.setListener(new AlbumItemClickListener(this));
        // Both fragments share one container. The album list starts hidden, so the grid shows
        // first, and the two are then swapped by hide and show.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_pic_browser_content, picFragment)
                .add(R.id.fl_pic_browser_content, albumFragment)
                .hide(albumFragment)
                .commit();
        loadTask = new AlbumLoadTask(this);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels the tasks so neither keeps working for a screen that is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (sendTask != null) {
            sendTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clears the picks first, since the statics would otherwise survive into the next picker.
        beforeFinish();
        super.onBackPressed();
    }

    /** Forgets the picks, which are kept in statics shared with the grid. */
    final void beforeFinish() {
        selectedImages.clear();
        sendOriginal = false;
    }

    final void applyAlbums(ArrayList<AlbumBean> loaded) {
        albums = loaded;
        albumFragment.setAlbums(albums);
        // The load task always returns the all-pictures album, even when the query finds nothing
        // or fails, so index 0 is its first album.
        if (!albums.isEmpty()) {
            picFragment.setAlbum(albums.get(0), 0);
        }
    }

    /** Shows the pictures of an album. */
    final void openAlbum(AlbumBean album, int index) {
        picFragment.setAlbum(album, index);
        getSupportFragmentManager().beginTransaction().hide(albumFragment).show(picFragment).commit();
    }

    @Override
    public void onAlbumSelected() {
        getSupportFragmentManager().beginTransaction().hide(picFragment).show(albumFragment).commit();
    }

    /** A tap on a picture shows it whole. */
    @Override
    public void onItemPicked(View view, int albumIndex, int position) {
        // Indexes from the grid are checked against the albums held now, and a tap on one that is
        // out of range does nothing.
        if (albumIndex < albums.size() && position < albums.get(albumIndex).getImageBeans().size()) {
            showPicture(albums.get(albumIndex).getImageBeans().get(position));
        }
    }

    /** Shows the first of the picked pictures whole. */
    @Override
    public void onPreview(ArrayList<ImageBean> list) {
        if (!list.isEmpty()) {
            showPicture(list.get(0));
        }
    }

    private void showPicture(ImageBean image) {
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.setData(Uri.fromFile(new File(image.getPath())));
        startActivity(intent);
    }

    @Override
    public void onSendClick(boolean original) {
        // Ignores a send when nothing is picked or while an earlier send has not finished, so one
        // tap cannot start two sends.
        if (selectedImages.isEmpty() || (sendTask != null && sendTask.getStatus() != AsyncTask.Status.FINISHED)) {
            return;
        }
        // The task gets its own list of paths, so later changes to selectedImages do not reach it.
        ArrayList<String> paths = new ArrayList<String>();
        for (ImageBean image : selectedImages) {
            paths.add(image.getPath());
        }
        sendTask = new SendPictureTask(getApplicationContext(), paths, original, new AlbumSelectCallback(this));
        sendTask.execute();
    }

    /**
     * Reads the phone's pictures and groups them by folder; the first album holds all pictures,
     * the others follow newest first.
     */
    static class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<AlbumBean>> {
        final AllPicBrowserActivity activity;
        private final ContentResolver resolver;
        private final String allName;

        AlbumLoadTask(AllPicBrowserActivity activity) {
            this.activity = activity;
            // The resolver and the album name are taken here, on the caller's thread, so
            // doInBackground makes no calls on the activity for them.
            this.resolver = activity.getContentResolver();
            this.allName = activity.getString(R.string.chat_send_pic_all_album);
        }

        @Override
        protected ArrayList<AlbumBean> doInBackground(Void... params) {
            AlbumBean all = new AlbumBean();
            all.setAlbumName(allName);
            Map<String, AlbumBean> byFolder = new LinkedHashMap<String, AlbumBean>();
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.ORIENTATION};
            Cursor c = null;
            try {
                // Rows come newest-modified first. Pictures are added in that order, and the
                // LinkedHashMap keeps folders in the order they are first met.
                c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                // A null cursor or a cancel ends the scan, keeping what was read so far.
                while (c != null && c.moveToNext() && !isCancelled()) {
                    String path = c.getString(1);
                    // A row without a path, or whose file is no longer on disk, is skipped.
                    if (path == null || !new File(path).isFile()) {
                        continue;
                    }
                    ImageBean image = new ImageBean();
                    image.setImageId(c.getInt(0));
                    image.setPath(path);
                    image.setParentPath(new File(path).getParent());
                    // The title is the bucket display name. A folder album takes the title of its
                    // first picture as its name.
                    image.setTitle(c.getString(2));
                    image.setAddedTime(c.getLong(3));
                    image.setModified(c.getLong(4));
                    image.setSize(c.getInt(5));
                    image.setThumbnailOrientation(c.getInt(6));
                    all.addImage(image);
                    // Albums are keyed by parent directory, so two folders with the same display
                    // name stay separate albums.
                    AlbumBean folder = byFolder.get(image.getParentPath());
                    if (folder == null) {
                        folder = new AlbumBean();
                        folder.setAlbumName(image.getTitle());
                        folder.setPath(image.getParentPath());
                        byFolder.put(image.getParentPath(), folder);
                    }
                    folder.addImage(image);
                }
            } catch (RuntimeException e) {
                // A failed query is only logged, and the pictures read before it are still
                // returned.
                BaseLogger.error(TAG, "load pictures failed:" + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            ArrayList<AlbumBean> folders = new ArrayList<AlbumBean>(byFolder.values());
            // Only the folder albums are sorted; the all-pictures album is put in front
            // afterwards.
            Collections.sort(folders, new AlbumComparator(this));
            ArrayList<AlbumBean> result = new ArrayList<AlbumBean>();
            result.add(all);
            result.addAll(folders);
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<AlbumBean> result) {
            // A screen already finishing does not get the albums.
            if (!activity.isFinishing()) {
                activity.applyAlbums(result);
            }
        }

        @Override
        protected String getTaskName() {
            return "AllPicBrowserActivity#AlbumLoadTask";
        }
    }

    /**
     * Makes the paths to send: the originals, or copies reduced to SEND_MAX_SIDE in the cache
     * folder (a picture that cannot be read is sent as it is).
     */
    static class SendPictureTask extends AsyncTask<Void, Void, ArrayList<String>> {

        /** Told when the paths are being made, when they are ready and when it was cancelled. */
        interface Listener {
            void onStart();

            void onFinish(ArrayList<String> paths);

            void onCancel();
        }

        private final Context context;
        private final ArrayList<String> paths;
        private final boolean original;
        private final Listener listener;

        SendPictureTask(Context context, ArrayList<String> paths, boolean original, Listener listener) {
            this.context = context;
            this.paths = paths;
            this.original = original;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            if (original) {
                // The originals are sent, and the same list that was passed in is returned.
                return paths;
            }
            ArrayList<String> result = new ArrayList<String>();
            File dir = new File(context.getCacheDir(), "pic_send");
            // If mkdirs fails, opening the output throws an IOException in reduce, and the
            // original path is sent.
            dir.mkdirs();
            for (String path : paths) {
                result.add(reduce(path, dir));
            }
            return result;
        }

        static String reduce(String path, File dir) {
            // This decode reads only the size, not the pixels. An unreadable file leaves the size
            // at -1, so side <= 0 and the original is sent.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int side = Math.max(bounds.outWidth, bounds.outHeight);
            if (side <= 0 || side <= SEND_MAX_SIDE) {
                return path;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // This finds the largest power-of-two sample size that keeps the longer side at or
            // above SEND_MAX_SIDE. For a side of 5000, 5000/2 = 2500 stays and 5000/4 = 1250
            // stops, so the sample size is 2.
            while (side / (opts.inSampleSize * 2) >= SEND_MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return path;
            }
            // This scales the decoded bitmap down to exactly SEND_MAX_SIDE. For example, 5000x3000
            // decodes to about 2500x1500, the scale is 1280/2500 = 0.512, and the result is
            // 1280x768.
            float scale = (float) SEND_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                // createScaledBitmap may return the same bitmap; it is recycled only when a new
                // one was made.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            // The millisecond prefix keeps repeated sends of one picture apart. The suffix is
            // always added, so "a.png" becomes "<millis>_a.png.jpg".
            File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(out);
                // Saved as JPEG at quality 85.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                return out.getAbsolutePath();
            } catch (IOException e) {
                BaseLogger.error(TAG, "reduce picture failed:" + e);
                return path;
            } finally {
                // The bitmap is recycled on every path out of the try, including the IOException
                // path.
                bitmap.recycle();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        BaseLogger.error(TAG, "close picture failed:" + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            listener.onFinish(result);
        }

        @Override
        protected void onCancelled() {
            listener.onCancel();
        }

        @Override
        protected String getTaskName() {
            return "AllPicBrowserActivity#SendPictureTask";
        }
    }
}
