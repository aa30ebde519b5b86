/*
 * Turns emoji GIFs into first-frame bitmaps and animated spans, and shows them in TextViews. Still
 * frames come from assets for the built-in "emoji" package or from downloaded files for other
 * packages. They are scaled by screen density and kept in the shared image cache under
 * "package/key", with "_s" appended for the small size. Decoding runs in tasks handed to
 * CustomEmojiManager or TaskExecutor, and every change to a view's text is posted to the main
 * thread. Each target view is tagged with the requested key first, and image updates whose key no
 * longer matches that tag are dropped.
 */
package sg.bigo.xhalo.iheima.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.animation.AnimatedImageSpan;
import sg.bigo.drarimex.iheima.animation.gif.GifDecoder;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import sg.bigo.drarimex.sdk.util.AppLocale;

/**
 * Holds only static helpers; its one piece of state is the lazily created main-thread handler.
 */
public class EmojiHelper {

    private final static String TAG = "EmojiHelper";

    /**
     * Keeps the small first-frame bitmap apart from the big one in the cache. For package "p" and
     * key "k" the two cache keys are "p/k_s" and "p/k".
     */
    private static final String SMALLSUFFIX = "_s";

    private static Handler sUiHandler;

    /**
     * Creates the main-looper handler on first use, checking again under the class lock so that
     * only one caller creates it. Every fill method posts its view update through it.
     */
    private static Handler uiHandler() {
        if (sUiHandler == null) {
            synchronized (EmojiHelper.class) {
                if (sUiHandler == null) {
                    sUiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sUiHandler;
    }

    /*
     * get first frame of small bitmap of gif
     */
    public static Bitmap getFirstSmallBitmapByKey(Context context, String packageName, String key) {
        // Looks in the cache first. On a miss it decodes the frame at quarter-density scale and
        // stores it. A failed decode returns null and is not cached, so the next call tries again.
        String cachKey = packageName + "/" + key + SMALLSUFFIX;
        Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(cachKey);
        if (bitmap == null) {
            bitmap = decodeEmojiFirstFrameOnly(context, packageName, key, true);
            if (null != bitmap) {
                ImageCacheManager.getInstance().getImageCache().putBitmap(cachKey, bitmap);
            }
        }
        return bitmap;
    }

    /*
     * get first frame of bigger bitmap of gif
     */
    public static Bitmap getFirstBigBitmapByKey(Context context, String packageName, String key) {
        // Follows the small variant but uses half-density scale and no suffix, so both sizes of
        // one emoji can sit in the cache at once.
        String cachKey = packageName + "/" + key;
        Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(cachKey);
        if (bitmap == null) {
            bitmap = decodeEmojiFirstFrameOnly(context, packageName, key, false);
            if (null != bitmap) {
                ImageCacheManager.getInstance().getImageCache().putBitmap(cachKey, bitmap);
            }
        }
        return bitmap;
    }

    public static void getPanelEmojiBitmap(
            Context context, int pagerIndex, CustomEmojiManager.OnBitmapDecodeListener listener) {
        // Resolves the package name for a pager position, and the same position is then used as
        // the panel index.
        getPanelEmojiBitmap(context,
                CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(pagerIndex),
                pagerIndex, listener);
    }

    /*
     * decode the panel's bitmaps so that they are cached, then notify the listener
     */
    public static void getPanelEmojiBitmap(final Context context, final String packageName,
            final int panelPos, final CustomEmojiManager.OnBitmapDecodeListener listener) {
        // The item list is taken on the calling thread before the task is queued, and that same
        // list is handed back to the listener.
        final List<String> items = CustomEmojiManager.getInstance().getPackageItemsByName(
                packageName, panelPos);
        CustomEmojiManager.getInstance().runDecodeTask(new Runnable() {

            @Override
            public void run() {
                // Only the built-in "emoji" package is warmed at the big size, while every other
                // package uses the small size. Each call stores its result in the cache, so the
                // listener's later lookups hit the cache.
                for (String key : items) {
                    if ("emoji".equals(packageName)) {
                        getFirstBigBitmapByKey(context, packageName, key);
                    } else {
                        getFirstSmallBitmapByKey(context, packageName, key);
                    }
                }
                // While the package's files are still loading, the listener waits for the
                // all-files-finished callback. Otherwise it is called straight from inside the
                // decode task, after the loop.
                if(CustomEmojiManager.getInstance().isLoading(packageName)){
                    CustomEmojiManager.getInstance().setPendingEmojiFileDownloadFinished(new CustomEmojiManager.OnInitCustomEmojiFinishCallBack() {
                        @Override
                        public void onInitCustomEmojiFinish(ArrayList<CustomEmojiManager.CustomEmoji> customEmojis) {
                        }
                        
                        @Override
                        public void onCustomEmojiAllFileDownloadFinish() {
                            LevelLogUtil.debug(TAG, "EmojiHelper run onCustomEmojiAllFileDownFinish callbac null?" + (listener == null));
                            if(listener!=null){
                                listener.onDecodeBitmapFinish(items, panelPos, packageName);
                            }
                        }
                        @Override
                        public void onFail(int msg) {
                        }
                    });
                }else if (listener != null) {
                    listener.onDecodeBitmapFinish(items, panelPos, packageName);
                }
            }
        });

    }
    
    /**
     * The context argument is not used.
     */
    public static void cancelPreview(Context context) {
        CustomEmojiManager.getInstance().cancelPreview();
    }

    public static void previewAnimate(final Context context, final String packageName,
            final String key, final TextView view) {
        // The tag must be set before the task is queued, so that fillTextView can tell whether
        // this key is still the one the view wants when the span arrives.
        view.setTag(R.id.tag_big_emoji, key);
        final SpannableString spannable = new SpannableString(key);
        CustomEmojiManager.getInstance().runPreTask(new Runnable() {

            @Override
            public void run() {
                // The cloned span may come back directly or later through the callback. A span
                // returned directly is passed with needRelease true, so it is released if it
                // cannot be shown. A span delivered through the callback is passed with false.
                AnimatedImageSpan span =
                        CustomEmojiManager.getInstance().cloneAnimateImageSpan(packageName, key,
                                new EmojiManager.OnEmojiDownLoadCallBack() {

                                    @Override
                                    public void onEmojiDownLoaded(AnimatedImageSpan span) {
                                        if (null != span) {
                                            spannable.setSpan(span, 0, spannable.length(),
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            fillTextView(context, view, spannable, key, false);
                                        }
                                    }
                                });
                if (span != null) {
                    spannable.setSpan(span, 0, spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fillTextView(context, view, spannable, key, true);
                }
            }
        });
    }

    /*
     * get Spannable from cache and set to view or decode load if not cached, and
     * when decode finished set to view
     */
    public static void getSpannable(final Context context, final String packageName,
            final String key, final TextView view) {
        if (null == context) {
            return;
        }
        view.setTag(R.id.tag_big_emoji, key);
        final String cachKey = packageName + "/" + key;
        final SpannableString spannable = new SpannableString(key);
        // Works in three tiers. A cached animated span is cloned, so each view gets its own copy,
        // and shown at once. Failing that, a cached still frame is shown while the animated span
        // loads in the background. Failing that, the view is blanked and the still frame is
        // decoded first.
        AnimatedImageSpan span = ImageCacheManager.getInstance().getImageCache().getAnimatedImageSpan(cachKey);
        if (null != span) {
            try {
                spannable.setSpan((AnimatedImageSpan) span.clone(), 0, spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fillTextView(context, view, spannable, key, true);
            } catch (CloneNotSupportedException e) {
                // If cloning fails, nothing is shown and no background load is started.
                e.printStackTrace();
            }
        } else {
            final Bitmap bitmap =
                    ImageCacheManager.getInstance().getImageCache().getBitmap(cachKey);
            if (null != bitmap) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                fillTextViewWithDrawable(view, bitmapDrawable, bitmapDrawable.getIntrinsicWidth(),
                        bitmapDrawable.getIntrinsicHeight(), key);
            } else {
                // set null text to old temp data
                fillTextView(context, view, "");
            }
            // The background task reads the captured bitmap to decide whether a still frame still
            // has to be decoded before the animated span is requested.
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    if (null != context) {
                        // Decodes only when the cache had no still frame. The big first frame then
                        // fills the view until the animated span is ready.
                        if (bitmap == null) {
                            Bitmap middleBitmap = getFirstBigBitmapByKey(context, packageName, key);
                            if (null != middleBitmap) {
                                BitmapDrawable bitmapDrawable =
                                        new BitmapDrawable(context.getResources(), middleBitmap);
                                fillTextViewWithDrawable(view, bitmapDrawable,
                                        bitmapDrawable.getIntrinsicWidth(),
                                        bitmapDrawable.getIntrinsicHeight(), key);
                            }
                        }
                        // Both paths set the span across the whole key text of the same spannable.
                        // When the callback delivers null, the view shows the emoji's text
                        // description instead.
                        AnimatedImageSpan span =
                                CustomEmojiManager.getInstance().cloneAnimateImageSpan(packageName,
                                        key, new EmojiManager.OnEmojiDownLoadCallBack() {

                                            @Override
                                            public void onEmojiDownLoaded(
                                                    AnimatedImageSpan span) {
                                                if (null != span) {
                                                    spannable.setSpan(span, 0, spannable.length(),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    fillTextView(context, view, spannable, key,
                                                            false);
                                                } else {
                                                    fillTextView(context, view,
                                                            CustomEmojiManager.getInstance()
                                                                    .getDescriptBykey(key));
                                                }
                                            }
                                        });
                        if (span != null) {
                            spannable.setSpan(span, 0, spannable.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            fillTextView(context, view, spannable, key, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh ImageSpan on the main thread and sets it only if the view's tag still equals
     * key. Callers pass the drawable's intrinsic width and height as the bounds.
     */
    static void fillTextViewWithDrawable(final TextView view, final Drawable drawable,
            final int width, final int height, final String key) {
        uiHandler().post(new Runnable() {

            @Override
            public void run() {
                SpannableString sb = new SpannableString(key);
                // Bounds must be set here because ImageSpan draws the drawable at its bounds,
                // which start out empty.
                drawable.setBounds(0, 0, width, height);
                sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Object tag = view.getTag(R.id.tag_big_emoji);
                if (tag instanceof String) {
                    if (((String) tag).equals(key)) {
                        view.setText(sb);
                        view.invalidate();
                    }
                }
            }
        });

    }

    /**
     * Plain-text setter used both for blanking the view and for showing descriptions. The context
     * must be an Activity since it is cast, and nothing is set once that Activity is finishing.
     */
    static void fillTextView(final Context context, final TextView view, final String text) {
        uiHandler().post(new Runnable() {

            @Override
            public void run() {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing() && view != null) {
                    view.setText(text);
                }
            }
        });
    }

    /**
     * needRelease says whether this call owns the spannable's AnimatedImageSpans and must release
     * them when they are not shown. Callers pass true for spans returned directly and false for
     * spans delivered through a download callback.
     */
    static void fillTextView(final Context context, final TextView view,
            final SpannableString spannable, final String key, final boolean needRelease) {
        uiHandler().post(new Runnable() {

            @Override
            public void run() {
                Activity activity = (Activity) context;
                // When the Activity is missing or finishing, owned spans are released instead of
                // shown.
                if (activity == null || activity.isFinishing()) {
                    if (needRelease) {
                        AnimatedImageSpan[] spans =
                                spannable.getSpans(0, spannable.length(), AnimatedImageSpan.class);
                        if (spans != null && spans.length != 0) {
                            for (AnimatedImageSpan span : spans) {
                                span.release();
                            }
                        }
                    }
                    return;
                }
                Object tag = view.getTag(R.id.tag_big_emoji);
                boolean tagEqual = (tag instanceof String) && tag.equals(key);
                // For example, if the view is now tagged "b" but this call is for "a", the else
                // branch runs and any owned spans are released.
                if (tagEqual) {
                    CharSequence textBefore = view.getText();
                    if (textBefore instanceof SpannableString) {
                        SpannableString spannableBefore = (SpannableString) textBefore;
                        AnimatedImageSpan[] spans =
                                spannableBefore.getSpans(0, spannableBefore.length(),
                                        AnimatedImageSpan.class);
                        // A view that already shows an animated span keeps it. Only a view with no
                        // AnimatedImageSpan gets the new text, for example one still showing the
                        // ImageSpan from fillTextViewWithDrawable.
                        if (spans != null && spans.length != 0) {  // already has a gif. do not use static animate instead

                        } else {  //static animate
                            view.setText(spannable);
                            view.invalidate();
                        }
                    } else {
                        view.setText(spannable);
                        view.invalidate();
                    }
                } else {
                    // The view was asked for another key in the meantime, so any owned spans are
                    // released rather than left unused.
                    if (needRelease) {
                        AnimatedImageSpan[] spans =
                                spannable.getSpans(0, spannable.length(), AnimatedImageSpan.class);
                        if (spans != null && spans.length != 0) {
                            for (AnimatedImageSpan span : spans) {
                                span.release();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads only the first GIF frame and scales it. Returns null when the file is missing, has no
     * frames or yields no frame.
     */
    private static Bitmap decodeEmojiFirstFrameOnly(Context context, String packageName,
            String key, boolean small) {
        InputStream stream = null;
        File gifFile = null;
        Bitmap bitmap = null;
        GifDecoder gifDecoder = null;
        try {

            LevelLogUtil.debug(TAG, "create packageName = " + packageName + "   key = " + key);
            // The built-in package reads "emoji/<key>.gif" from assets. Other packages read
            // "<cache dir>/<EMOJI_DIR>/<package>/<key>.gif" and return null when that file is
            // absent.
            if ("emoji".equals(packageName)) {
                stream = context.getAssets().open(packageName + "/" + key + ".gif");
            } else {
                String path =
                        CustomEmojiManager.getCachDir(CustomEmojiManager.EMOJI_DIR, context)
                                + File.separator + packageName + File.separator + key + ".gif";
                gifFile = new File(path);
                if (null != gifFile && gifFile.exists()) {
                    stream = new FileInputStream(gifFile);
                } else {
                    return bitmap;
                }
            }
            gifDecoder = new GifDecoder();
            gifDecoder.read(stream, 0);
            // A stream with no frames returns null before decode is called.
            if (gifDecoder.getFrameCount() <= 0) {
                return bitmap;
            }
            gifDecoder.decode();
            bitmap = gifDecoder.getFrame();
            // The scale is relative to density. At density 2.0, a 120x120 frame becomes 60x60 when
            // small (0.25 × 2) and 120x120 when big (0.5 × 2). The int cast truncates, so at
            // density 3.0 a 50-pixel frame gives 37 for small.
            float density = AppLocale.getDensity(context);
            float zoom;
            if (small) {
                zoom = 0.25f * density;
            } else {
                zoom = 0.5f * density;
            }
            if (null == bitmap) {

                // bitmap is null, release decoder then return null
                gifDecoder.recycle();
                return null;
            }
            // Both sides use the same zoom, so the aspect ratio is kept apart from truncation.
            bitmap =
                    Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * zoom),
                            (int) (bitmap.getHeight() * zoom), true);
            gifDecoder.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
