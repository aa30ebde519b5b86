/*
 * Loads emoji images into text views and the emoji panel. First-frame bitmaps come from the shared
 * emoji cache; on a miss they are decoded from a preview PNG or a GIF frame, scaled by screen
 * density and then cached. Slow work runs on CustomEmojiManager's or TaskExecutor's threads, and
 * every view update is posted to one lazily created main-looper handler. A view's tag_big_emoji
 * tag records which emoji it should show, so late results for a view that has since been retagged
 * are dropped, and on some paths their animated spans are released. The "emoji" pack is read from
 * the app's assets; other packs are read from files under the emoji cache directory.
 */
package com.yy.iheima.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import com.yy.iheima.widget.span.AnimatedImageSpan;
import com.yy.iheima.widget.span.GifDecoder;
import com.yy.sdk.util.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiHelper {
    private static final String TAG = "EmojiHelper";

    /**
     * Appended to the cache key so the quarter-scale small bitmap and the half-scale big bitmap of
     * the same emoji are stored under different keys.
     */
    private static final String SMALLSUFFIX = "_s";

    /**
     * Created on first use by uiHandler() and shared by all three fill methods.
     */
    private static Handler sUiHandler;

    /**
     * Creates the main-looper handler lazily under the class lock. It rechecks null inside the
     * lock so that a thread which waited does not replace a handler another thread has just
     * created.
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

    /**
     * 给 textview 显示 包内小图
     */
    public static Bitmap getFirstSmallBitmapByKey(Context context, String packageName,
            String emojiName) {
        // The key is pack/name plus "_s", for example "p1/smile_s". Lookup order is cache, then
        // the preview PNG, then the GIF frame, each scaled to 0.25 × density. A null result is not
        // cached, so the next call tries the disk again.
        String emojiKey = packageName + "/" + emojiName + SMALLSUFFIX;
        Bitmap cacheBitmap = ImageCacheManager.getInstance().getEmojiCache().getBitmap(emojiKey);

        if (cacheBitmap == null) {
            cacheBitmap = getPreviewPng(context, packageName, emojiName);
            if (cacheBitmap == null) {
                cacheBitmap = decodeEmojiFirstFrameOnly(context, packageName, emojiName, true);
            }
            if (cacheBitmap != null) {
                ImageCacheManager.getInstance().getEmojiCache().putBitmap(emojiKey, cacheBitmap);
            }
        }
        return cacheBitmap;
    }

    /**
     * 给 提示动画使用 包内大图
     */
    public static Bitmap getFirstBigBitmapByKey(Context context, String packageName,
            String emojiName) {
        // The big key has no suffix, for example "p1/smile". This path skips the PNG preview and
        // decodes the GIF frame at 0.5 × density. getSpannable reads this same key from the emoji
        // cache, so it sees bitmaps stored here.
        String emojiKey = packageName + "/" + emojiName;

        Bitmap cacheBitmap = ImageCacheManager.getInstance().getEmojiCache().getBitmap(emojiKey);

        if (cacheBitmap == null) {
            cacheBitmap = decodeEmojiFirstFrameOnly(context, packageName, emojiName, false);
            if (cacheBitmap != null) {
                ImageCacheManager.getInstance().getEmojiCache().putBitmap(emojiKey, cacheBitmap);
            }
        }
        return cacheBitmap;
    }

    public static void getPanelEmojiBitmap(Context context, int panel,
            CustomEmojiManager.OnBitmapDecodeListener callback) {
        // Maps the panel page index to its pack name, then delegates, passing the same index on as
        // the position.
        String packageName = CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(panel);

        getPanelEmojiBitmap(context, packageName, panel, callback);
    }



    /**
     * 获取表情板的emoji图片
     */
    public static void getPanelEmojiBitmap(final Context context, final String packageName,
            final int position, final CustomEmojiManager.OnBitmapDecodeListener callback) {

        // The item list is fetched on the calling thread before the decode task is queued; the
        // task then captures it.
        final List<String> items = CustomEmojiManager.getInstance().getPackageItemsByName(
                packageName, position);

        CustomEmojiManager.getInstance().runDecodeTask(new Runnable() {

            @Override
            public void run() {
                // The returned bitmaps are discarded; each call only leaves its bitmap in the
                // emoji cache.
                for (String emojiName : items) {
                    // The built-in "emoji" pack uses big half-scale frames on the panel; every
                    // other pack uses small quarter-scale frames.
                    if ("emoji".equals(packageName)) {
                        getFirstBigBitmapByKey(context, packageName, emojiName);
                    } else {
                        getFirstSmallBitmapByKey(context, packageName, emojiName);
                    }
                }

                // While the pack is still loading, the callback is deferred until a
                // download-finish event. The finish handler ignores its key argument and reports
                // this page's items.
                if (CustomEmojiManager.getInstance().isLoading(packageName)) {
                    CustomEmojiManager.getInstance().registerCustomEmojiStatusListener(
                            new CustomEmojiManager.CustomEmojiStatusListener() {

                                @Override
                                public void onDownloadProgress(String key, int progress) {

                                }

                                @Override
                                public void onCustomEmojiInitFinish() {

                                }

                                @Override
                                public void onCustomEmojiDownloadFinish(String key) {
                                    BaseLogger.debug(TAG,
                                            "EmojiHelper run onCustomEmojiAllFileDownFinish callbac null?"
                                                    + (callback == null));
                                    if (callback != null) {
                                        callback.onDecodeBitmapFinish(items, position, packageName);
                                    }
                                }

                            });
                } else {
                    // The pack is already loaded, so the page is reported at once, on the thread
                    // where runDecodeTask ran this task.
                    if (callback != null) {
                        callback.onDecodeBitmapFinish(items, position, packageName);
                    }
                }
            }
        });
    }

    public static void cancelPreview(Context context) {
        // Delegates to the manager; the context argument is not used.
        CustomEmojiManager.getInstance().cancelPreview();
    }

    public static void previewAnimate(final Context context, final String packageName,
            final String emojiName, final TextView textView) {
        // The tag is set before any work starts, so a result from the task below appears only if
        // the view still carries this emojiName.
        textView.setTag(R.id.tag_big_emoji, emojiName);

        // The emoji name is the span's text, and each span covers the whole string.
        final SpannableString spannableString = new SpannableString(emojiName);

        CustomEmojiManager.getInstance().runPreTask(new Runnable() {

            @Override
            public void run() {
                // A span can arrive in two ways: returned directly when it is ready, or later
                // through the download callback. The direct path passes releaseWhenFail true, so
                // an unused span is released; the callback path passes false.
                AnimatedImageSpan span = CustomEmojiManager.getInstance().cloneAnimateImageSpan(
                        packageName, emojiName, new EmojiManager.OnEmojiDownLoadCallBack() {

                            @Override
                            public void onEmojiDownLoaded(AnimatedImageSpan span) {
                                if (span != null) {
                                    spannableString.setSpan(span, 0, spannableString.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    fillTextView(context, textView, spannableString, emojiName,
                                            false);
                                }
                            }
                        });
                if (span != null) {
                    spannableString.setSpan(span, 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fillTextView(context, textView, spannableString, emojiName, true);
                }
            }
        });

    }

    /**
     * 获取动画spannable
     */
    public static void getSpannable(final Context context, final String packageName,
            final String emojiName, final TextView textView) {
        // With a null context, the method returns before the view is tagged, leaving its old tag
        // and text in place.
        if (context == null) {
            return;
        }
        textView.setTag(R.id.tag_big_emoji, emojiName);
        String emojiKey = packageName + "/" + emojiName;
        final SpannableString spannableString = new SpannableString(emojiName);
        // First choice is a cached animated span, cloned so each view gets its own instance.
        AnimatedImageSpan cachedAnimateImageSpan = ImageCacheManager.getInstance().getImageCache()
                .get(emojiKey);

        if (cachedAnimateImageSpan != null) {
            try {
                spannableString.setSpan(cachedAnimateImageSpan.clone(), 0,
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // true means the clone is released if the view's tag has changed by the time the
                // post runs.
                fillTextView(context, textView, spannableString, emojiName, true);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return;
        } else {
            // No animation is cached: show the cached big first frame now if there is one, else
            // empty text, then fetch the rest in the background.
            final Bitmap cachedBitmap = ImageCacheManager.getInstance().getEmojiCache().getBitmap(emojiKey);
            if (cachedBitmap != null) {
                Drawable firstDrawable = new BitmapDrawable(context.getResources(), cachedBitmap);
                fillTextViewWithDrawable(textView, firstDrawable,
                        firstDrawable.getIntrinsicWidth(), firstDrawable.getIntrinsicHeight(),
                        emojiName);
            } else {
                fillTextView(context, textView, "");
            }
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }

                    // Decodes the big first frame only when none was shown from the cache before
                    // this task.
                    if (cachedBitmap == null) {
                        Bitmap firstBitmap = getFirstBigBitmapByKey(context, packageName,
                                emojiName);
                        if (firstBitmap != null) {
                            Drawable firstDrawable = new BitmapDrawable(context.getResources(),
                                    firstBitmap);
                            fillTextViewWithDrawable(textView, firstDrawable,
                                    firstDrawable.getIntrinsicWidth(),
                                    firstDrawable.getIntrinsicHeight(), emojiName);
                        }
                    }

                    // Same two span sources as previewAnimate. A failed download falls back to the
                    // emoji's description text via the three-argument fillTextView, which checks
                    // only the activity, not the tag.
                    AnimatedImageSpan animate = CustomEmojiManager.getInstance()
                            .cloneAnimateImageSpan(packageName, emojiName,
                                            new EmojiManager.OnEmojiDownLoadCallBack() {

                                                @Override
                                                public void onEmojiDownLoaded(AnimatedImageSpan span) {
                                                    if (span != null) {
                                                        spannableString.setSpan(span, 0,
                                                                spannableString.length(),
                                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                        fillTextView(context, textView,
                                                                spannableString, emojiName, false);
                                                    } else {
                                                        fillTextView(
                                                                context,
                                                                textView,
                                                                CustomEmojiManager
                                                                        .getInstance()
                                                                        .getDescriptBykey(emojiName));
                                                    }
                                                }
                                            });
                    if (animate != null) {
                        spannableString.setSpan(animate, 0, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fillTextView(context, textView, spannableString, emojiName, true);
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread: builds a baseline-aligned ImageSpan over the whole name and sets it
     * only if the view's tag still equals emojiName. The bounds are applied inside the post, on
     * the drawable passed in.
     */
    static void fillTextViewWithDrawable(final TextView tv, final Drawable firstDrawable,
            final int width, final int height, final String emojiName) {
        uiHandler().post(new Runnable() {

            @Override
            public void run() {
                SpannableString spannableString = new SpannableString(emojiName);
                // A drawable's bounds start empty, so without this the ImageSpan would measure and
                // draw at zero size.
                firstDrawable.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(firstDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Object tag = tv.getTag(R.id.tag_big_emoji);
                if (tag instanceof String && tag.equals(emojiName)) {
                    tv.setText(spannableString);
                    tv.invalidate();
                }
            }
        });
    }

    /**
     * Plain-text variant: it sets showText whenever the activity is alive and the view is
     * non-null, without comparing the emoji tag. The context must be an Activity, or the cast
     * throws on the UI thread.
     */
    static void fillTextView(final Context context, final TextView tv, final String showText) {
        uiHandler().post(new Runnable() {

            @Override
            public void run() {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing() && tv != null) {
                    tv.setText(showText);
                }
            }
        });
    }

    /**
     * The span is shown only if the activity is alive, the view still wants emojiName and it is
     * not already animating. If the activity is gone or the tag has changed and releaseWhenFail is
     * true, release is called on each AnimatedImageSpan in showText.
     */
    static void fillTextView(final Context context, final TextView tv,
            final SpannableString showText, final String emojiName, final boolean releaseWhenFail) {
        uiHandler().post(new Runnable() {

            @Override
            public void run() {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    Object tag = tv.getTag(R.id.tag_big_emoji);
                    if (tag instanceof String && tag.equals(emojiName)) {

                        // check whether animate or not
                        CharSequence oldText = tv.getText();

                        // A running animation is never replaced, so a late first frame or second
                        // span cannot overwrite one that is already playing.
                        if (oldText instanceof SpannableString) {
                            SpannableString oldSpannableString = (SpannableString) oldText;
                            AnimatedImageSpan[] spans = oldSpannableString.getSpans(0,
                                    oldSpannableString.length(), AnimatedImageSpan.class);
                            if (spans != null && spans.length != 0) {
                                // already animate, don't do any change.
                                return;
                            }
                        }

                        tv.setText(showText);
                        tv.invalidate();
                    } else if (releaseWhenFail) {
                        AnimatedImageSpan[] spans = showText.getSpans(0, showText.length(),
                                AnimatedImageSpan.class);
                        if (spans != null && spans.length != 0) {
                            for (AnimatedImageSpan span : spans) {
                                span.release();
                            }
                        }
                    }
                } else if (releaseWhenFail) {
                    AnimatedImageSpan[] spans = showText.getSpans(0, showText.length(),
                            AnimatedImageSpan.class);
                    if (spans != null && spans.length != 0) {
                        for (AnimatedImageSpan span : spans) {
                            span.release();
                        }
                    }
                }
            }
        });
    }

    private static Bitmap getPreviewPng(Context context, String packageName, String emojiName) {
        Bitmap bitmap = null;

        // Path is <emoji cache dir>/<pack>/<name>.png.
        String pngPath = CustomEmojiManager.getCachDir(CustomEmojiManager.EMOJI_DIR, context)
                + File.separator + packageName + File.separator + emojiName + ".png";

        File getPreviewPng = new File(pngPath);
        if (getPreviewPng.exists()) {
            // decodeFile returns null for an undecodable file, and getScaledBitmap passes that
            // null through.
            bitmap = BitmapFactory.decodeFile(pngPath);
            // PNG previews are always scaled small, since only the small lookup calls this method.
            bitmap = getScaledBitmap(context, bitmap, true);
        }
        return bitmap;
    }

    private static Bitmap decodeEmojiFirstFrameOnly(Context context, String packageName,
            String emojiName, boolean small) {
        Bitmap bitmap = null;
        BaseLogger.debug(TAG, "create packageName = " + packageName + "   key = " + emojiName);
        try {
            InputStream is = null;
            // 如果是内置资源, 从内置资源文件中解析图片
            if ("emoji".equals(packageName)) {
                AssetManager am = context.getAssets();
                is = am.open(packageName + "/" + emojiName + ".gif");
            } else {
                // Downloaded packs use <emoji cache dir>/<pack>/<name>.gif; a missing file returns
                // null rather than throwing.
                String filePath = CustomEmojiManager.getCachDir(CustomEmojiManager.EMOJI_DIR,
                        context) + File.separator + packageName + File.separator + emojiName
                        + ".gif";
                File file = new File(filePath);
                if (file == null || !file.exists()) {
                    return bitmap;
                }
                is = new FileInputStream(file);
            }
            GifDecoder decoder = new GifDecoder();
            decoder.read(is, 0);
            int frameCount = decoder.getFrameCount();
            // A GIF with zero frames yields null.
            if (frameCount <= 0) {
                return bitmap;
            }
            decoder.getFrameDurations();
            bitmap = decoder.getFrame();
            bitmap = getScaledBitmap(context, bitmap, small);

            decoder.release();// 释放

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales by 0.25 × density when small and 0.5 × density when big. For example, a 128×128 frame
     * at density 2.0 becomes 64×64 small or 128×128 big. The int casts truncate: 100 × 0.375
     * (small at density 1.5) = 37.5 gives 37.
     */
    private static Bitmap getScaledBitmap(Context context, Bitmap bitmap, boolean small) {
        if (bitmap == null) {
            return null;
        }

        float density = DensityUtil.getDensity(context);
        float scaleRatio = small ? 0.25f * density : 0.5f * density;
        int scaleWidth = (int) (bitmap.getWidth() * scaleRatio);
        int scaleHeight = (int) (bitmap.getHeight() * scaleRatio);
        return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
    }
}
