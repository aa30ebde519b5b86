/*
 * Turns message text containing emoji codes into spannable strings whose matches carry animated or
 * static image spans, and supplies the emoji picker with panels of face keys. The singleton seeds
 * a static key-to-description list in its constructor, and initStringFaceItems lazily builds the
 * flat face list and panel count that getFacesBmps, getPanelIndexItems and getPanelCount share.
 * getFacesBmps preloads a panel's spans on a private HandlerThread and then calls back.
 * getExpressionString runs two pattern passes that look spans up in the shared ImageCacheManager
 * cache. A span missing from the cache is fetched by DownEmojiTask on TaskExecutor, stored in the
 * cache and handed back through a callback.
 */
package com.yy.iheima.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.yy.iheima.R;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import com.yy.iheima.widget.span.AnimatedImageSpan;
import com.yy.sdk.module.msg.EmojiUtils;
import com.yy.sdk.util.DensityUtil;
import com.yy.yymeet.ResourceStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide singleton; every instance field below is shared by the UI thread, the face-loading
 * HandlerThread and TaskExecutor tasks.
 */
public class EmojiManager
{
  private static final String TAG = "";
  /**
   * Prefix joined directly onto a key to form the cache key for built-in emoji in
   * getExpressionStringSpanByPattern; passed as the package name to the clone and bitmap helpers.
   */
  public static final String BASE_EMOJI_PACKAGE = "";
  /**
   * Same value as the literal 21 used to size static bitmap drawables in
   * getExpressionStringSpanByPattern.
   */
  public static final int FACE_DP = 21;
  public static final String SEPARETOR = "/";
  public static final String EMOJI_DIR = "";
  /**
   * DownEmojiTask appends the raw key to this base to form the download address.
   */
  public static final String EMOJI_BASE_URL = "http://www.emoji-res.example/web/res/emoji/";
  /**
   * Panel slicing in this class uses 17 items per panel, one fewer than this value.
   */
  public static final int EMOJIS_COUNT_PER_PAGE_INC_DEL = 18;
  /**
   * Weak reference to the application context; every reader checks it for null and gives up, or
   * reports null, when it has been cleared.
   */
  private WeakReference<Context> mContextRef;
  /**
   * Static key-to-string-resource pairs: loadFaces adds eleven, initStringFaceItems adds seven
   * more, and makePattern searches them for descriptions.
   */
  private static List<EmojiKeyValuePairForDescription> BIAO_QING_NEW = new ArrayList();
  /**
   * Ordered keys shown in the picker; panel p covers indices 17p up to 17p+17, and the last panel
   * ends at size().
   */
  List<String> mFaceItems = new ArrayList();
  /**
   * One flag per panel, true once that panel's spans have been loaded into the image cache;
   * release() resets all flags to false.
   */
  List<Boolean> mGetFacesBmpsBool = new ArrayList();
  /**
   * Ceiling of mFaceItems.size() / 17; stays 0 until initStringFaceItems has run.
   */
  int mTotalPanel;
  private static final String FACE_LOAD_THREAD_NAME = "load_face";
  /**
   * Created lazily by getFacesBmps so that panels load one at a time, in posting order, off the
   * caller's thread.
   */
  private HandlerThread mHt;
  private Handler mHtHandler;
  private static EmojiManager mInstance;

  /**
   * Synchronized so only one instance is ever built; the context passed on later calls is ignored.
   */
  public static synchronized EmojiManager getInstance(Context context)
  {
    if (mInstance == null) {
      mInstance = new EmojiManager(context);
      EmojiUtils.loadEmojiResources(context);
    }
    return mInstance;
  }

  /**
   * Returns the cached span for key, or builds one from a GIF and caches it; returns null when the
   * context is gone, the key is empty or no file could be opened. The key must hold a separator,
   * since the part before the first one picks the source: one directory value reads "<key>.gif"
   * from the APK assets, and any other reads it under CustomEmojiManager's cache directory.
   */
  final AnimatedImageSpan getAnimatedImageSpan(String key) { AnimatedImageSpan imageSpan = ImageCacheManager.getInstance().getImageCache().get(key);
    if (imageSpan == null) {
      BaseLogger.debug(TAG, "AnimatedImageSpan create:" + key);
      Context context = this.mContextRef.get();
      if (context == null)
        return null;
      if (TextUtils.isEmpty(key)) {
        return null;
      }

      InputStream is = null;
      try {
        String dir = key.substring(0, key.indexOf(File.separator));

        BaseLogger.debug(TAG, "create dir = " + dir + "   key = " + key);

        if ("".equals(dir)) {
          is = context.getAssets().open(key + ".gif");
          if (is != null) {
            imageSpan = new AnimatedImageSpan(context, is);
            ImageCacheManager.getInstance().getImageCache().put(key, imageSpan);
          }
        } else {
          String baseDir = String.valueOf(CustomEmojiManager.getCachDir("", context));
          String path = baseDir + File.separator + key + ".gif";
          File imgFile = new File(path);
          // The canonical-path check rejects keys that climb out of the base directory, e.g.
          // "pkg/../../x" resolves outside it and yields null.
          if ((imgFile != null) && (isInsideDir(new File(baseDir + File.separator), imgFile)) && (imgFile.exists())) {
            try {
              is = new FileInputStream(imgFile);
              if (is != null) {
                imageSpan = new AnimatedImageSpan(context, is);
                ImageCacheManager.getInstance().getImageCache().put(key, imageSpan);
              }
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            }
          }
        }
      } catch (IOException e) {
        // Nothing is cached on failure, so the next call for the same key tries to load it again.
        e.printStackTrace();
        return null;
      }
    }
    return imageSpan;
  }

  /**
   * Compares canonical paths with a trailing separator forced onto the directory, so "/c/emoji"
   * does not accept "/c/emojiX/a.gif" and the directory itself does not count as inside; any
   * IOException answers false.
   */
  private static boolean isInsideDir(File dir, File file)
  {
    try {
      String dirPath = dir.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
      return filePath.startsWith(prefix);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Only forces panels to reload on the next getFacesBmps; cached spans, mFaceItems and the
   * background thread are left as they are.
   */
  public void release()
  {
    if (this.mGetFacesBmpsBool != null) {
      Collections.fill(this.mGetFacesBmpsBool, Boolean.valueOf(false));
    }
  }

  private EmojiManager(Context context)
  {
    // Keeps the application context rather than the caller's, so an Activity passed to getInstance
    // is not held.
    this.mContextRef = new WeakReference(context.getApplicationContext());
    loadFaces();
  }

  /**
   * Seeds the description list; initStringFaceItems later appends each of these keys after the
   * numeric grid.
   */
  private void loadFaces()
  {
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bitter", R.string.emoji_bitter));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("pouting", R.string.emoji_pouting));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("awkward", R.string.emoji_awkward));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("saliva", R.string.emoji_saliva));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("", R.string.emoji_hem));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("laughing", R.string.emoji_laughing));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("vomiting", R.string.emoji_vomiting));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("wretched", R.string.emoji_wretched));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("glutton", R.string.emoji_glutton));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("kitty", R.string.emoji_kitty));
    BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("", R.string.emoji_bye));
  }

  /**
   * Synchronized, and its body runs only while mFaceItems is empty, so the list is built once. It
   * walks a 9-by-6 grid that stops after row 8, column 1: 50 cells. Seven cells are replaced by
   * named keys, which are also added to the description list and to newFaces. The eleven seeded
   * pairs are then appended, giving 61 items.
   */
  private synchronized void initStringFaceItems() {
    if (this.mFaceItems.size() <= 0) {
      List newFaces = new ArrayList();
      for (int i = 0; i < 9; i++) {
        for (int j = 0; j < 6; j++) {
          // Named cells sit at (3,5), (5,2), (6,5), (7,3), (7,4), (7,5) and (8,0). Recording them
          // in newFaces keeps the append loop below from adding them a second time.
          if ((i == 3) && (j == 5))
          {
            newFaces.add("sigh");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("sigh", R.string.emoji_sigh));
            this.mFaceItems.add("sigh");
          } else if ((i == 5) && (j == 2))
          {
            newFaces.add("crazy");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("crazy", R.string.emoji_crazy));
            this.mFaceItems.add("crazy");
          } else if ((i == 6) && (j == 5))
          {
            newFaces.add("cake");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("cake", R.string.emoji_cake));
            this.mFaceItems.add("cake");
          } else if ((i == 7) && (j == 3))
          {
            newFaces.add("tease");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("tease", R.string.emoji_tease));
            this.mFaceItems.add("tease");
          } else if ((i == 7) && (j == 4))
          {
            newFaces.add("happy");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("happy", R.string.emoji_happy));
            this.mFaceItems.add("happy");
          } else if ((i == 7) && (j == 5))
          {
            newFaces.add("shocked");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("shocked", R.string.emoji_shocked));
            this.mFaceItems.add("shocked");
          } else if ((i == 8) && (j == 0))
          {
            newFaces.add("meng");
            BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("meng", R.string.emoji_meng));
            this.mFaceItems.add("meng");
          } else {
            // Other cells are keyed by row digit then column digit, e.g. cell (2,4) contributes
            // the digits 24.
            this.mFaceItems.add(new StringBuilder().append("").append(i).append(j).toString());
          }
          // This break leaves only the inner loop, but row 8 is the last row, so the grid ends at
          // (8,1).
          if ((i == 8) && (j == 1))
            break;
        }
      }
      // Adds every description key that is not already in the grid; with 61 items the panel count
      // below is 61/17 = 3 plus 1 for the remainder of 10, so 4 panels of 17, 17, 17 and 10.
      for (EmojiKeyValuePairForDescription ef : BIAO_QING_NEW) {
        if (!newFaces.contains(ef.key)) {
          this.mFaceItems.add(ef.key);
        }
      }
      // 17 faces per panel
      this.mTotalPanel = (this.mFaceItems.size() / 17 + (this.mFaceItems.size() % 17 == 0 ? 0 : 1));

      // Grows the flag list to one entry per panel without touching flags already present.
      if (this.mGetFacesBmpsBool.size() < this.mTotalPanel) {
        for (int idx = this.mGetFacesBmpsBool.size(); idx < this.mTotalPanel; idx++)
          this.mGetFacesBmpsBool.add(Boolean.valueOf(false));
      }
    }
  }

  /**
   * Calls back synchronously on the caller's thread when the panel is already loaded. Otherwise it
   * posts work to the HandlerThread and the callback runs there. A null listener or out-of-range
   * index returns without any callback.
   */
  public void getFacesBmps(IGetFaceBitmapCallBack callBackListener, final int panelIndex)
  {
    initStringFaceItems();

    if ((callBackListener == null) || (panelIndex < 0) || (panelIndex >= this.mTotalPanel)) {
      return;
    }
    if (this.mGetFacesBmpsBool.get(panelIndex).booleanValue()) {
      callBackListener.getFaceBitmapCallBack(getPanelIndexItems(panelIndex), panelIndex);
    } else {
      final IGetFaceBitmapCallBack callBack = callBackListener;

      if (this.mHt == null) {
        this.mHt = new HandlerThread(FACE_LOAD_THREAD_NAME);
        this.mHt.start();
      }
      if (this.mHtHandler == null) {
        this.mHtHandler = new Handler(this.mHt.getLooper());
      }

      Runnable faceUnit = new Runnable() {
        public void run() {
          // The flag is checked again because several requests for one panel may queue up; later
          // ones skip loading and only call back.
          if (!EmojiManager.this.mGetFacesBmpsBool.get(panelIndex).booleanValue()) {
            // E.g. panel 3 of 4 with 61 items loads indices 51 to 60; earlier panels end at
            // listIndex + 17.
            int listIndex = panelIndex * 17;
            int endIndex = panelIndex == EmojiManager.this.mTotalPanel - 1 ? EmojiManager.this.mFaceItems.size() : listIndex + 17;

            for (int i = listIndex; i < endIndex; i++) {
              // Called only to fill the image cache; the returned span is discarded.
              EmojiManager.this.getAnimatedImageSpan("" + EmojiManager.this.mFaceItems.get(i));
            }

            EmojiManager.this.mGetFacesBmpsBool.set(panelIndex, Boolean.valueOf(true));
          }

          // Runs on the HandlerThread, so a listener that updates views must move the work to the
          // UI thread itself.
          callBack.getFaceBitmapCallBack(EmojiManager.this.getPanelIndexItems(panelIndex), panelIndex);
        }
      };
      this.mHtHandler.post(faceUnit);
    }
  }

  /**
   * Returns a subList view backed by mFaceItems, not a copy; there is no range check, so index
   * must be below mTotalPanel.
   */
  List<String> getPanelIndexItems(int index) {
    List ls;
    if (index < this.mTotalPanel - 1) {
      ls = this.mFaceItems.subList(index * 17, (index + 1) * 17);
    }
    else {
      ls = this.mFaceItems.subList(index * 17, this.mFaceItems.size());
    }

    return ls;
  }

  /**
   * Builds the face list on first use so the count is valid before any panel is requested.
   */
  public int getPanelCount()
  {
    if (this.mTotalPanel == 0) {
      initStringFaceItems();
    }
    return this.mTotalPanel;
  }

  /**
   * Gives each caller its own Drawable made from the constant state of the span's current frame;
   * null when the span cannot be loaded or the frame has no constant state.
   */
  public synchronized Drawable cloneFirstDrawableByKey(String packageName, String key) {
    AnimatedImageSpan cloneDrawable = getAnimatedImageSpan(packageName + "/" + key);
    if (cloneDrawable != null) {
      Drawable drawable = cloneDrawable.loadCurrentDrawable();
      if ((drawable != null) && (drawable.getConstantState() != null)) {
        return cloneDrawable.loadCurrentDrawable().getConstantState().newDrawable();
      }
    }
    return null;
  }

  /**
   * Returns a clone of the cached span so each caller gets its own object. When none is available
   * it returns null and starts a DownEmojiTask, whose callback later receives the span. If the
   * context is already gone, the callback receives null at once. A failed clone also falls through
   * to the download.
   */
  public AnimatedImageSpan cloneAnimatedImageSpanByKey(String packageName, String key, OnEmojiDownLoadCallBack callBack) {
    AnimatedImageSpan cloneDrawable = getAnimatedImageSpan(packageName + "/" + key);
    if (cloneDrawable != null) {
      try {
        return (AnimatedImageSpan)cloneDrawable.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
    }
    if (this.mContextRef.get() == null) {
      if (callBack != null) {
        callBack.onEmojiDownLoaded(null);
      }
      return null;
    }

    TaskExecutor.getInstance().execute(new DownEmojiTask(packageName, key, callBack));

    return null;
  }

  /**
   * Asks the context's class loader, through reflection on findLoadedClass, whether cName is
   * loaded, and answers "true" or "false". Any exception, including a cleared context, yields "not
   * sure".
   */
  private String classLoaded(String cName) {
    try {
      Method findLoadedClass = ClassLoader.class.getDeclaredMethod("findLoadedClass", new Class[] { String.class });
      if (!findLoadedClass.isAccessible()) {
        findLoadedClass.setAccessible(true);
      }
      return findLoadedClass.invoke(this.mContextRef.get().getClassLoader(), new Object[] { cName }) != null ? "true" : "false";
    } catch (Exception e) {
      BaseLogger.error(TAG, "check if class loaded exception:" + e.getMessage());
    }return "not sure";
  }

  /**
   * Copies str into a builder match by match and returns a new SpannableString; returns null when
   * the context is gone or str is null. An image span is set on str at the match's original
   * offsets and the match is then appended from str, so the span comes along. This keeps offsets
   * right even after earlier text replacements changed lengths. With isNeedCounting set, it stops
   * after five image matches.
   */
  private synchronized SpannableString getExpressionStringSpanByPattern(Pattern pattern, SpannableString str, boolean isUseDrawable, boolean isNeedCounting)
  {
    Context context = this.mContextRef.get();
    if ((context == null) || (str == null)) {
      return null;
    }

    String sss = str.toString();
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(sss)) {
      int lastStart = 0;
      int emojiCapacity = 0;
      Matcher matcher = pattern.matcher(sss);
      while (matcher.find()) {
        String key = matcher.group();
        // a pattern that matches the empty string finds it at every position: no emoji there
        if (key.length() == 0) {
          continue;
        }

        int start = matcher.start();

        final int end = start + key.length();

        // Identity comparison: only matches from the tag pattern have their key cut out, taking
        // the characters from index 2 up to the first "|".
        if (pattern == EmojiUtils.emojiTagPattern)
        {
          key = key.substring(2, key.indexOf("|"));
        }
        ssb.append(str.subSequence(lastStart, start));

        // these keys are shown as text, not as images
        if ((key.equals("")) || (key.equals("")) || (key.equals("")) || (key.equals("")) || (key.equals("")) || (key.equals("")) || (key.equals("")))
        {
          String newString = getEmojiText(context, key);
          ssb.append(newString);
          lastStart = end;
        }
        else {
          // A null span means the GIF is neither cached nor loadable; the fallback branch below
          // then shows the match as bracketed text.
          AnimatedImageSpan mIconDrawSpan = getAnimatedImageSpan(BASE_EMOJI_PACKAGE + key);

          if (mIconDrawSpan != null)
          {
            // Static path: the first frame is drawn as a plain ImageSpan.
            if (isUseDrawable) {
              if (this.mContextRef.get() != null) {
                Bitmap firstBmp = EmojiHelper.getFirstBigBitmapByKey(this.mContextRef.get(), BASE_EMOJI_PACKAGE, key);

                BitmapDrawable mBitmapDrawable = new BitmapDrawable(this.mContextRef.get().getResources(), firstBmp);

                if (mBitmapDrawable != null) {
                  // Square of 21 dp in pixels, e.g. density 2.0 gives 42 by 42.
                  mBitmapDrawable.setBounds(0, 0, (int)(21.0F * DensityUtil.getDensity(context)), (int)(21.0F * DensityUtil.getDensity(context)));

                  ImageSpan mImageSpan = new ImageSpan(mBitmapDrawable, 0);

                  // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does
                  // not take the span.
                  str.setSpan(mImageSpan, start, end, 33);
                }
              }
            }
            else {
              // May return null while a download runs; the match is then appended as plain text
              // but still counts toward the limit of five.
              AnimatedImageSpan mImageSpan = cloneAnimatedImageSpanByKey(BASE_EMOJI_PACKAGE, key, null);
              if (mImageSpan != null) {
                str.setSpan(mImageSpan, start, end, 33);
              }
            }

            // Must follow setSpan: the subSequence appended next carries the span just set on str
            // into the builder.
            lastStart = end;

            ssb.append(str.subSequence(start, end));

            emojiCapacity++;
            if (isNeedCounting) {
              if (emojiCapacity >= 5)
                break;
            }
          }
          else {
            // Keeps the text after the last "|" minus the final character, in brackets, e.g. a
            // match ending "|Smile" plus one closing character gives "[Smile]". Without a "|",
            // only the final character is dropped.
            String keyTmp = matcher.group();
            keyTmp = keyTmp.substring(keyTmp.lastIndexOf("|") + 1, keyTmp.length() - 1);

            keyTmp = "[" + keyTmp + "]";

            ssb.append(keyTmp);
            lastStart = end;
          }

        }

      }

      // Early exit: text after the fifth emoji is dropped and "..." marks that more existed.
      if ((isNeedCounting) && (emojiCapacity >= 5)) {
        if (lastStart < str.length()) {
          ssb.append("...");
        }
        return new SpannableString(ssb);
      }

      // Copies whatever follows the last handled match; an empty input skips this and returns an
      // empty SpannableString.
      ssb.append(str.subSequence(lastStart, str.length())); }
    return new SpannableString(ssb);
  }

  public SpannableString getExpressionString(String str, boolean isUseDrawable)
  {
    return getExpressionString(str, isUseDrawable, false);
  }

  /**
   * A null string is treated as empty, so the result is never null unless the context is gone.
   */
  public SpannableString getExpressionString(String str, boolean isUseDrawable, boolean countEmoji) {
    if (str == null)
    {
      str = "";
    }
    return getExpressionString(new SpannableString(str), isUseDrawable, countEmoji);
  }

  public SpannableString getExpressionString(SpannableString str, boolean isUseDrawable)
  {
    return getExpressionString(str, isUseDrawable, false);
  }

  /**
   * The plain-code pass feeds the tag pass. If the first pass returns null, the second gets null
   * and returns null. The five-emoji limit applies to each pass separately.
   */
  public SpannableString getExpressionString(SpannableString str, boolean isUseDrawable, boolean countEmoji)
  {
    str = getExpressionStringSpanByPattern(EmojiUtils.emojiPattern, str, isUseDrawable, countEmoji);

    return getExpressionStringSpanByPattern(EmojiUtils.emojiTagPattern, str, isUseDrawable, countEmoji);
  }

  /**
   * Text with no emoji code that equals a description key is wrapped as a tag: the fixed opening
   * literal, the key, "|", the localized description and "]". Only the first matching pair is
   * used; otherwise the text is returned unchanged.
   */
  public String makePattern(String text) {
    if (!EmojiUtils.emojiPattern.matcher(text).find()) {
      Context context = this.mContextRef.get();
      if (context != null) {
        for (EmojiKeyValuePairForDescription pair : BIAO_QING_NEW) {
          if (pair.key.equals(text)) {
            text = "" + text + "|" + ResourceStrings.getString(context, pair.value) + "]";
            break;
          }
        }
      }
    }

    return text;
  }

  /**
   * Counts matches of each pattern separately, so text matched by both patterns is counted twice;
   * null or empty input gives 0.
   */
  public static int getFaceBmpCount(String message)
  {
    int faceCount = 0;
    if (!TextUtils.isEmpty(message))
    {
      Matcher matcher = EmojiUtils.emojiPattern.matcher(message);

      while (matcher.find()) {
        faceCount++;
      }

      matcher = EmojiUtils.emojiTagPattern.matcher(message);

      while (matcher.find()) {
        faceCount++;
      }
    }
    return faceCount;
  }

  /**
   * Delegates to EmojiUtils.replaceEmojiCodes with the given context.
   */
  public static String getExpressionTextString(Context context, String str)
  {
    return EmojiUtils.replaceEmojiCodes(context, str);
  }

  /**
   * Delegates to EmojiUtils.stripEmojiTags.
   */
  public static String trimExpressionTextString(String str) {
    return EmojiUtils.stripEmojiTags(str);
  }

  /**
   * Text used in place of an image for keys that getExpressionStringSpanByPattern shows as words.
   */
  private static String getEmojiText(Context context, String label) {
    return EmojiUtils.resolveEmojiCode(context, label);
  }

  /**
   * Appends "..." to shortened text, first cutting off a trailing, partly cut emoji marker. tail
   * is how near the end a marker must start to count as cut: 7 when the text already ends in
   * "...", otherwise 4. An opening "/[" after the last "]" means an unclosed tag, so the text is
   * cut there. Text already ending in "..." with nothing to trim comes back unchanged; null
   * returns null.
   */
  public static String getEmojiCuttingString(String originalString)
  {
    String str = "";
    if (originalString != null) {
      int tail = 4;
      int emojiId = originalString.lastIndexOf("");
      if (originalString.endsWith("...")) {
        tail = 7;
      }

      int bPosition = originalString.lastIndexOf("/[");
      int ePosition = originalString.lastIndexOf("]");

      if ((emojiId > ePosition) && (emojiId > originalString.length() - tail))
        str = originalString.substring(0, emojiId) + "...";
      else if (bPosition > ePosition)
        str = originalString.substring(0, bPosition) + "...";
      else if (tail == 4)
        str = originalString + "...";
      else {
        str = originalString;
      }
    }
    else
    {
      return null;
    }
    return str;
  }

  /**
   * Pairs an emoji key with the string resource id of its localized description.
   */
  public static final class EmojiKeyValuePairForDescription { public String key;
    public int value;

    public EmojiKeyValuePairForDescription(String key, int value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Runs on TaskExecutor: it downloads the GIF named by mKey into the app cache, caches a span
   * under "package/key", then gives the callback a clone.
   */
  private class DownEmojiTask implements Runnable {
    /**
     * run() only tells failure (-1) from the rest: a new download (0) and an existing file (1)
     * both lead to loading the file.
     */
    private static final int DOWNFILE_SUCCESS = 0;
    private static final int DOWNFILE_FAIL = -1;
    private static final int DOWNFILE_EXISTS = 1;
    private String mPackageName;
    private String mKey;
    private EmojiManager.OnEmojiDownLoadCallBack mCallBack;

    public DownEmojiTask(String mPackageName, String mKey, EmojiManager.OnEmojiDownLoadCallBack mCallBack) {
      this.mPackageName = mPackageName;
      this.mKey = mKey;
      this.mCallBack = mCallBack;
    }

    public void run()
    {
      // Reports null at once when the context is gone, so a waiting caller is not left without an
      // answer.
      Context context = EmojiManager.this.mContextRef.get();
      if (context == null) {
        if (this.mCallBack != null) {
          this.mCallBack.onEmojiDownLoaded(null);
        }
        return;
      }

      // The key is appended without URL encoding.
      String emojiUrl = EmojiManager.EMOJI_BASE_URL + this.mKey;

      int downloadState = downFile(emojiUrl, this.mKey);

      if (downloadState != -1) {
        // Null when the key resolves outside the cache directory, in which case nothing is cached.
        File emojiFile = getEmojiFile(getCachDir(), this.mKey);
        if (emojiFile != null) {
          try {
            InputStream is = new FileInputStream(emojiFile);
            AnimatedImageSpan newSpan = new AnimatedImageSpan(context, is);
            if (newSpan != null)
              ImageCacheManager.getInstance().getImageCache().put(this.mPackageName + "/" + this.mKey, newSpan);
          }
          catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      }

      if (this.mCallBack != null) {
        // Reads back through getAnimatedImageSpan, which normally hits the entry cached just
        // above. The callback gets a clone only when a span is found; otherwise it is not invoked.
        AnimatedImageSpan cloneDrawable = EmojiManager.this.getAnimatedImageSpan(this.mPackageName + "/" + this.mKey);
        if (cloneDrawable != null) {
          try {
            this.mCallBack.onEmojiDownLoaded((AnimatedImageSpan)cloneDrawable.clone());
          } catch (CloneNotSupportedException e) {
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Returns 1 when a file with that name already exists, 0 after a successful download, and -1
     * for empty arguments, an unusable directory or a failed fetch or copy. The body is read fully
     * into a temporary file before it is copied to the final name.
     */
    private int downFile(String urlStr, String storeName)
    {
      if ((TextUtils.isEmpty(urlStr)) || (TextUtils.isEmpty(storeName))) {
        return -1;
      }

      int downState = -1;

      File cacheDir = getCachDir();
      if ((cacheDir == null) || (!cacheDir.exists())) {
        return downState;
      }
      File file = getEmojiFile(cacheDir, storeName);
      if (file == null) {
        return downState;
      }
      // Any existing file of that name counts as present; its contents are not checked.
      if (file.exists()) {
        downState = 1;
      }
      else {
        InputStream is = getInputStreamFormUrl(urlStr);
        File tempFile = writeToDirfromInput(cacheDir, is);
        if (tempFile != null) {
          try {
            boolean copyRes = copyFile(tempFile, file);

            tempFile.delete();

            if (copyRes) {
              downState = 0;
            }
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      return downState;
    }

    /**
     * Builds the download directory from the context's cache directory and creates a single level
     * if missing. Callers still check exists(), since mkdir can fail.
     */
    private File getCachDir()
    {
      Context context = EmojiManager.this.mContextRef.get();
      if (context == null) {
        return null;
      }
      File cacheDir = new File(context.getCacheDir(), "");
      if ((cacheDir != null) && (!cacheDir.exists())) {
        cacheDir.mkdir();
      }
      return cacheDir;
    }

    /**
     * Resolves storeName under cacheDir; returns null if the directory is missing or the name
     * escapes it, e.g. "../x".
     */
    private File getEmojiFile(File cacheDir, String storeName) {
      if ((cacheDir != null) && (cacheDir.exists())) {
        File file = new File(cacheDir, storeName);
        if (EmojiManager.isInsideDir(cacheDir, file)) {
          return file;
        }
      }
      return null;
    }

    /**
     * Returns false for a null file or an empty source, so a zero-byte download never reaches the
     * final name; writes byte by byte from a 4096-byte read buffer.
     */
    private boolean copyFile(File sourcefile, File desfile) throws IOException {
      if ((sourcefile == null) || (desfile == null) || (sourcefile.length() <= 0L)) {
        return false;
      }
      FileInputStream input = new FileInputStream(sourcefile);

      if (!desfile.exists()) {
        desfile.createNewFile();
      }
      FileOutputStream output = new FileOutputStream(desfile);
      byte[] b = new byte[4096];
      int len;
      while ((len = input.read(b)) != -1) {
        for (int i = 0; i < len; i++)
          output.write(b[i]);
      }
      input.close();
      output.close();

      return true;
    }

    /**
     * Writes the stream to a file named by the current millisecond time and always tries to close
     * the input. An IOException during the write deletes the file and returns null.
     */
    private File writeToDirfromInput(File cacheDir, InputStream input)
    {
      if ((cacheDir == null) || (!cacheDir.exists()) || (input == null)) {
        return null;
      }
      String tmpFileName = String.valueOf(System.currentTimeMillis());

      File file = new File(cacheDir, tmpFileName);
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }

      OutputStream os = null;
      try
      {
        os = new FileOutputStream(file);
        byte[] b = new byte[4096];
        int len;
        while ((len = input.read(b)) != -1) {
          for (int i = 0; i < len; i++)
            os.write(b[i]);
        }
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
        file.delete();
        file = null;
      } finally {
        try {
          os.close();
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return file;
    }

    /**
     * Opens a default HttpURLConnection. Any malformed URL or IOException gives null, including
     * the exception getInputStream throws for an HTTP error status.
     */
    private InputStream getInputStreamFormUrl(String urlStr)
    {
      URL url = null;
      HttpURLConnection conn = null;
      InputStream is = null;
      try {
        url = new URL(urlStr);
        try {
          conn = (HttpURLConnection)url.openConnection();
          is = conn.getInputStream();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
      return is;
    }
  }

  /**
   * Listener type for delivering a finished SpannableString.
   */
  public static abstract interface OnGetSpannableStringListener
  {
    public abstract void onGetSpannableString(SpannableString result);
  }

  /**
   * Receives the downloaded span's clone, or null when the context had already been cleared.
   */
  public static abstract interface OnEmojiDownLoadCallBack
  {
    public abstract void onEmojiDownLoaded(AnimatedImageSpan emojiSpan);
  }

  /**
   * data is the panel's subList view of mFaceItems, and faceIndex is the requested panel index.
   */
  public static abstract interface IGetFaceBitmapCallBack
  {
    public abstract void getFaceBitmapCallBack(List<String> data, int faceIndex);
  }
}
