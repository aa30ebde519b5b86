/*
 * Turns emoji codes in message text into image spans and supplies the pages of the emoji picker.
 * GIF frames come from bundled assets or a cache directory, and decoded spans are kept in the
 * shared image cache under "package/key". A single instance, made by getInstance, builds the
 * ordered key list lazily and splits it into panels of 17. It decodes a panel's spans on a private
 * "load_face" thread before handing that panel's keys to a callback. Rendering runs two passes,
 * emoji codes then sticker codes, each rebuilding the text through
 * getExpressionStringSpanByPattern; a span missing from disk is fetched by a background
 * DownEmojiTask, which reports a clone to the caller's callback.
 */
package sg.bigo.xhalo.iheima.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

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

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.iheima.animation.AnimatedImageSpan;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import sg.bigo.drarimex.sdk.module.message.EmojiCodeHelper;
import sg.bigo.drarimex.sdk.util.AppLocale;

public class EmojiManager {
	/**
	 * Package name whose GIFs are read from the app's assets rather than from a cache directory.
	 */
	public static final String BASE_EMOJI_PACKAGE = "emoji";
	public static final int EMOJIS_COUNT_PER_PAGE_INC_DEL = 18;
	/**
	 * Side length, in dp, of the square static bitmap used when useDefaultBitmaps is set; at
	 * density 2.0 it gives 42 px.
	 */
	public static final int FACE_DP = 21;
	public static final String EMOJI_DIR = "emoji";
	public static final String EMOJI_BASE_URL = "http://res.example/web/res/emoji/";
	/**
	 * Joins package and key into the cache key, as in "emoji/fp00"; getAnimatedImageSpan splits it
	 * again on File.separator, which is also "/" on Android.
	 */
	public static final String SEPARETOR = "/";

	private static final String FACE_LOAD_THREAD_NAME = "load_face";

	private static final String TAG = "EmojiManager";

	/**
	 * Holds the application context weakly; every loader below returns null or gives up once it
	 * has been collected.
	 */
	private WeakReference<Context> mContextRef;

	// EmojiAdapter data,eachElement stands for a emoji;
	List<String> mFaceItems = new ArrayList<String>();

	/**
	 * Number of picker panels, 17 keys each with the last one holding the remainder; zero until
	 * initStringFaceItems runs.
	 */
	int mTotalPanel;

	private static EmojiManager mInstance;

	/**
	 * One flag per panel, true once that panel's spans have been decoded into the cache; sized by
	 * initStringFaceItems and reset by release.
	 */
	List<Boolean> mGetFacesBmpsBool = new ArrayList<Boolean>();

	// load_face thread
	private HandlerThread mHt;
	/**
	 * Created together with mHt on the first getFacesBmps call that needs loading; neither is
	 * stopped anywhere in this class.
	 */
	private Handler mHtHandler;

	/**
	 * Synchronized so only one instance is made; the context of the first call is the one kept and
	 * EmojiCodeHelper's arrays load once with it, so context arguments on later calls are ignored.
	 */
	public static synchronized EmojiManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EmojiManager(context);
			EmojiCodeHelper.loadEmojiArrays(context);
		}
		return mInstance;
	}

	/**
	 * Looks up "package/key" in the shared image cache and, on a miss, decodes the GIF and caches
	 * it, so a key is read from storage only while it is not cached. Keys in the "emoji" package
	 * come from assets as "emoji/<key>.gif"; any other package is read from
	 * "<dir>/<package>/<key>.gif" under the directory from CustomEmojiManager.getCachDir. Returns
	 * null when the context is gone, the key is empty, the file is missing or outside that
	 * directory, or reading fails.
	 */
	final AnimatedImageSpan getAnimatedImageSpan(String packageDirAndKey) {
		AnimatedImageSpan animatedImageSpan = ImageCacheManager.getInstance().getImageCache().getAnimatedImageSpan(packageDirAndKey);
		if (animatedImageSpan == null) {
			LevelLogUtil.debug(TAG, "AnimatedImageSpan create:" + packageDirAndKey);
			Context context = mContextRef.get();
			if (context == null) {
				return null;
			}
			if (TextUtils.isEmpty(packageDirAndKey)) {
				return null;
			}

			InputStream inputStream;
			try {
				// Takes the part before the first separator as the package, so "emoji/fp00" gives
				// "emoji"; the argument is expected to contain a separator.
				String dir = packageDirAndKey.substring(0, packageDirAndKey.indexOf(File.separator));
				LevelLogUtil.debug(TAG, "create dir = " + dir + "   key = " + packageDirAndKey);

				if (BASE_EMOJI_PACKAGE.equals(dir)) {
					inputStream = context.getAssets().open(packageDirAndKey + ".gif");
					animatedImageSpan = new AnimatedImageSpan(context, inputStream);
					ImageCacheManager.getInstance().getImageCache().put(packageDirAndKey, animatedImageSpan);
				} else {
					String baseDirPath = String.valueOf(CustomEmojiManager.getCachDir(EMOJI_DIR, context));
					String cachDirPath = baseDirPath + File.separator
							+ packageDirAndKey + ".gif";
					File file = new File(cachDirPath);
					// Rejects a key such as "x/../../y" whose canonical path leaves the base
					// directory, before anything is opened.
					if (file == null || !isInsideDir(new File(baseDirPath), file) || !file.exists()) {
						return null;
					}
					inputStream = new FileInputStream(file);
					animatedImageSpan = new AnimatedImageSpan(context, inputStream);
					ImageCacheManager.getInstance().getImageCache().put(packageDirAndKey, animatedImageSpan);
				}
			} catch (IOException e) {
				e.printStackTrace();
				animatedImageSpan = null;
			}
		}
		return animatedImageSpan;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links, and adds a trailing
	 * separator to the base so that "/cache/emoji2/a" is not taken as inside "/cache/emoji". An
	 * IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Clears every panel's loaded flag, so the next getFacesBmps for a panel posts a fresh load;
	 * cached spans and the load thread are left as they are.
	 */
	public void release() {
		if (mGetFacesBmpsBool != null) {
			Collections.fill(mGetFacesBmpsBool, false);
		}
	}

	/**
	 * Stores the application context rather than the one passed in, then registers the named
	 * faces.
	 */
	private EmojiManager(Context context) {
		mContextRef = new WeakReference<Context>(context.getApplicationContext());
		loadFaces();
	}

	/**
	 * Static list pairing each named face key with its description string resource; it feeds both
	 * the picker order and makePattern, and initStringFaceItems adds seven more entries to it.
	 */
	private static List<EmojiKeyValuePairForDescription> BIAO_QING_NEW = new ArrayList<EmojiKeyValuePairForDescription>();

	/**
	 * Registers the eleven named faces that initStringFaceItems appends after the grid, in this
	 * order.
	 */
	private void loadFaces() {
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bitter", R.string.xhalo_emoji_bitter));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("pouting", R.string.xhalo_emoji_pouting));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("awkward", R.string.xhalo_emoji_awkward));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("saliva", R.string.xhalo_emoji_saliva));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("hem", R.string.xhalo_emoji_hem));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("laughing", R.string.xhalo_emoji_laughing));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("vomiting", R.string.xhalo_emoji_vomiting));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("wretched", R.string.xhalo_emoji_wretched));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("glutton", R.string.xhalo_emoji_glutton));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("kitty", R.string.xhalo_emoji_kitty));
		BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bye", R.string.xhalo_emoji_bye));
	}

	public static final class EmojiKeyValuePairForDescription {
		public String key;
		public int value;

		public EmojiKeyValuePairForDescription(String key, int value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Builds the picker's key list once; a non-empty list returns at once. The loops walk a 9-by-6
	 * grid but stop after row 8, column 1, giving 8×6+2 = 50 slots, seven of which hold named
	 * faces instead of "fp<row><col>", leaving 43 fp codes. The eleven loadFaces keys then follow,
	 * for 61 keys: 61/17 = 3 remainder 10, so four panels, the last with ten keys.
	 */
	private synchronized void initStringFaceItems() {
		if (mFaceItems.size() > 0)
			return;

		List<String> tmpList = new ArrayList<String>();

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 6; j++) {
				if (i == 3 && j == 5) {
					tmpList.add("sigh");
					BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("sigh", R.string.xhalo_emoji_sigh));
					mFaceItems.add("sigh");
				} else if (i == 5 && j == 2) {
					tmpList.add("crazy");
					BIAO_QING_NEW
							.add(new EmojiKeyValuePairForDescription("crazy", R.string.xhalo_emoji_crazy));
					mFaceItems.add("crazy");
				} else if (i == 6 && j == 5) {
					tmpList.add("cake");
					BIAO_QING_NEW
							.add(new EmojiKeyValuePairForDescription("cake", R.string.xhalo_emoji_cake));
					mFaceItems.add("cake");
				} else if (i == 7 && j == 3) {
					tmpList.add("tease");
					BIAO_QING_NEW
							.add(new EmojiKeyValuePairForDescription("tease", R.string.xhalo_emoji_tease));
					mFaceItems.add("tease");
				} else if (i == 7 && j == 4) {
					tmpList.add("happy");
					BIAO_QING_NEW
							.add(new EmojiKeyValuePairForDescription("happy", R.string.xhalo_emoji_happy));
					mFaceItems.add("happy");
				} else if (i == 7 && j == 5) {
					tmpList.add("shocked");
					BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("shocked",
							R.string.xhalo_emoji_shocked));
					mFaceItems.add("shocked");
				} else if (i == 8 && j == 0) {
					tmpList.add("meng");
					BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("meng", R.string.xhalo_emoji_meng));
					mFaceItems.add("meng");
				} else {
					mFaceItems.add("fp" + i + j);
				}

				// Cuts the last row short, so "fp81" is the final grid slot.
				if (i == 8 && j == 1)
					break;
			}
		}
		// 视觉上把新增加的表情放在最后
		for (EmojiKeyValuePairForDescription p : BIAO_QING_NEW) {
			// tmpList holds the seven named faces already placed in the grid, so only the
			// loadFaces entries are appended here.
			if (!tmpList.contains(p.key)) {
				mFaceItems.add(p.key);
			}
		}
		// 表情计算
		mTotalPanel = mFaceItems.size() / 17 + (mFaceItems.size()
				% 17 == 0 ? 0 : 1);
		// Grows the flag list to one false entry per panel without touching flags that already
		// exist.
		if (mGetFacesBmpsBool.size() < mTotalPanel) {
			for (int i = mGetFacesBmpsBool.size(); i < mTotalPanel; i++) {
				mGetFacesBmpsBool.add(Boolean.valueOf(false));
			}
		}

	}

	/**
	 * Hands one panel's keys to the callback once their spans are cached; a null callback or
	 * out-of-range index returns without calling back. An unloaded panel is decoded on the
	 * load_face thread and the callback runs there; a loaded panel calls back at once on the
	 * caller's thread.
	 */
	public void getFacesBmps(final IGetFaceBitmapCallBack back, final int panelIndex) {

		// Runs first so mTotalPanel is known before the index check.
		initStringFaceItems();

		if (back == null)
			return;

		if (panelIndex < 0 || panelIndex >= mTotalPanel)
			return;

		if (!mGetFacesBmpsBool.get(panelIndex)) {

			if (mHt == null) {
				mHt = new HandlerThread(FACE_LOAD_THREAD_NAME);
				mHt.start();
			}

			if (mHtHandler == null) {
				mHtHandler = new Handler(mHt.getLooper());
			}

			mHtHandler.post(new Runnable() {
				@Override
				public void run() {

					// Checked again inside the task because several posts for the same panel can
					// be queued before the first one sets the flag.
					if (!mGetFacesBmpsBool.get(panelIndex)) {
						int start = panelIndex * 17;
						// The last panel runs to the end of the list; panel 3 of 61 keys covers
						// indices 51 to 60.
						int end = panelIndex == mTotalPanel - 1 ? mFaceItems.size() : (start + 17);
						for (; start < end; ++start) {
							// 放到缓存里
							getAnimatedImageSpan(BASE_EMOJI_PACKAGE + SEPARETOR + mFaceItems.get(start));
						}
						// Set after every key in the range has been attempted, including keys
						// whose decoding returned null.
						mGetFacesBmpsBool.set(panelIndex, true);
					}

					back.getFaceBitmapCallBack(getPanelIndexItems(panelIndex), panelIndex);
				}
			});

		} else {
			back.getFaceBitmapCallBack(getPanelIndexItems(panelIndex), panelIndex);
		}
	}

	/**
	 * Returns a subList view into mFaceItems, not a copy: panel 1 covers indices 17 to 33, and the
	 * last panel ends at the list size. The index is not range-checked here.
	 */
	List<String> getPanelIndexItems(int panelIndex) {
		final List<String> list;
		if (panelIndex < mTotalPanel - 1)
			list = mFaceItems.subList(panelIndex * 17,
					(panelIndex + 1) * 17);
		else
			list = mFaceItems.subList(panelIndex * 17, mFaceItems.size());
		return list;
	}

	/**
	 * Builds the key list on first use so the count is right before any panel is requested.
	 */
	public int getPanelCount() {
		if (mTotalPanel == 0) {
			initStringFaceItems();
		}
		return mTotalPanel;
	}

	/**
	 * 根据包名和key值得到一个Drawable
	 * 
	 * @param packageName
	 * @param key
	 */
	public synchronized Drawable cloneFirstDrawableByKey(String packageName, String key) {
		// newDrawable gives a separate Drawable sharing the cached one's state, so the caller can
		// set bounds without changing the cached drawable. Returns null when no span exists or the
		// drawable has no constant state.
		AnimatedImageSpan span = getAnimatedImageSpan(packageName + SEPARETOR + key);
		if (span != null) {
			Drawable drawable = span.getCachedDrawable();
			if (drawable != null && drawable.getConstantState() != null) {
				return span.getCachedDrawable().getConstantState().newDrawable();
			}
		}
		return null;
	}

	/**
	 * 根据包名和key值得到一个AnimatedImageSpan
	 * 
	 * @param packageName
	 * @param key
	 */
	public AnimatedImageSpan cloneAnimatedImageSpanByKey(String packageName, String key,
			OnEmojiDownLoadCallBack callBack) {
		// A cache or disk hit gives the caller a clone at once. Otherwise, or when cloning fails,
		// a DownEmojiTask is started and null returned, and the span arrives later only through
		// callBack; with no context left the callback receives null immediately.
		AnimatedImageSpan span = getAnimatedImageSpan(packageName + SEPARETOR + key);
		try {
			if (span != null)
				return (AnimatedImageSpan) span.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if (mContextRef.get() == null) {
			if (callBack != null) {
				callBack.onEmojiDownLoaded(null);
			}
			return null;
		} else {
			TaskExecutor.getInstance().execute(new DownEmojiTask(packageName, key, callBack));
		}
		return null;
	}

	public interface IGetFaceBitmapCallBack {
		void getFaceBitmapCallBack(List<String> data, int index);
	}

	public interface OnEmojiDownLoadCallBack {
		/** 下载完成的回调 **/
		public void onEmojiDownLoaded(AnimatedImageSpan span);
	}

	/**
	 * Fetches "<base url><key>" into "<app cache>/emoji/<key>", decodes it into the shared image
	 * cache under "package/key", then passes a clone to the callback. The callback gets null only
	 * when the context is gone; if no span is found afterwards it is not called.
	 */
	private class DownEmojiTask implements Runnable {

		private String mPackageName, mKey;
		private OnEmojiDownLoadCallBack mCallBack;
		private static final int DOWNFILE_EXISTS = 1;
		private static final int DOWNFILE_SUCCESS = 0;
		private static final int DOWNFILE_FAIL = -1;

		public DownEmojiTask(String packageName, String key, OnEmojiDownLoadCallBack callBack) {
			mPackageName = packageName;
			mKey = key;
			mCallBack = callBack;
		}

		@Override
		public void run() {
			Context context = mContextRef.get();
			if (context == null) {
				if (mCallBack != null) {
					mCallBack.onEmojiDownLoaded(null);
				}
				return;
			}
			String url = EMOJI_BASE_URL + mKey;
			// Both DOWNFILE_SUCCESS and DOWNFILE_EXISTS lead to decoding, and an existing file is
			// not downloaded again.
			if (downFile(url, mKey) != DOWNFILE_FAIL) {
				File dir = getCachDir();
				if (dir != null && dir.exists()) {
					File file = null;
					InputStream stream = null;
					try {
						file = getEmojiFile(dir, mKey);
						if (file == null) {
							throw new FileNotFoundException(mKey);
						}
						stream = new FileInputStream(file);
						AnimatedImageSpan animatedImageSpan = new AnimatedImageSpan(context, stream);
						ImageCacheManager.getInstance().getImageCache()
								.put(mPackageName + SEPARETOR + mKey, animatedImageSpan);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (mCallBack != null) {
				// Looks the span up again through getAnimatedImageSpan, so the callback sees
				// whatever the cache or that method's own disk lookup yields.
				AnimatedImageSpan span = getAnimatedImageSpan(mPackageName + SEPARETOR + mKey);
				if (span != null) {
					try {
						// Each callback gets its own clone rather than the cached span.
						mCallBack.onEmojiDownLoaded((AnimatedImageSpan) span.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * @param downLoadURL
		 * @param key 文件名字
		 * @return : DOWNFILE_FAIL or DOWNFILE_SUCCESS or DOWNFILE_EXISTS
		 */
		private int downFile(String downLoadURL, String key) {
			if (TextUtils.isEmpty(downLoadURL) || TextUtils.isEmpty(key)) {
				return DOWNFILE_FAIL;
			}
			// Returns DOWNFILE_EXISTS without network access when the target file is present.
			// Otherwise the body goes to a temporary file first and is then copied onto the
			// target, so the target name is only written by copyFile. A null stream, an empty
			// temporary file or a failed copy all end in DOWNFILE_FAIL.
			File dir = getCachDir();
			if (dir != null && dir.exists()) {
				File downLoadFile = getEmojiFile(dir, key);
				if (downLoadFile == null) {
					return DOWNFILE_FAIL;
				}
				if (downLoadFile.exists()) {
					return DOWNFILE_EXISTS;
				} else {
					InputStream stream = getInputStreamFormUrl(downLoadURL);
					File writFile = writeToDirfromInput(dir, stream);
					if (writFile != null) {
						try {
							boolean isSucess = copyFile(writFile, downLoadFile);
							// The temporary file is deleted whether or not the copy succeeded.
							writFile.delete();
							if (isSucess) {
								return DOWNFILE_SUCCESS;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return DOWNFILE_FAIL;
		}

		/**
		 * Uses "<app cache dir>/emoji", creating only that last level when missing; null when the
		 * context is gone.
		 */
		private File getCachDir() {
			Context context = mContextRef.get();
			if (context == null) {
				return null;
			}
			File dir = new File(context.getCacheDir(), EMOJI_DIR);
			if (dir != null && !dir.exists()) {
				dir.mkdir();
			}
			return dir;
		}

		/**
		 * Resolves the key inside dir and returns null for a key that escapes it, such as "../x",
		 * or when dir is missing.
		 */
		private File getEmojiFile(File dir, String key) {
			if (dir != null && dir.exists()) {
				File file = new File(dir, key);
				return isInsideDir(dir, file) ? file : null;
			} else {
				return null;
			}

		}

		/**
		 * Returns false for an empty source, so a zero-byte download never replaces the target;
		 * otherwise copies in 4096-byte reads, truncating any existing destination, and returns
		 * true.
		 */
		private boolean copyFile(File sourceFile, File destFile) throws IOException {
			if (sourceFile == null || destFile == null || sourceFile.length() <= 0) {
				return false;
			}
			int byteread = 0;
			FileInputStream in = new FileInputStream(sourceFile);
			if (!destFile.exists()) {
				destFile.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			while ((byteread = in.read(buffer)) != -1) {
				for (int i = 0; i < byteread; i++) {
					out.write(buffer[i]);
				}
			}
			in.close();
			out.close();
			return true;
		}

		/**
		 * Writes the stream to a file named after the current time in milliseconds and closes the
		 * input stream once writing begins. On an IOException the partial file is deleted and null
		 * returned; a null stream or missing dir returns null without creating anything.
		 */
		private File writeToDirfromInput(File dir, InputStream stream) {
			if (dir == null || !dir.exists() || stream == null) {
				return null;
			}
			File file = null;
			OutputStream outputStream = null;

			// 以系统当前时间毫秒（数学意义上十三位的长整形）化为系统时间。文件的命名
			String newFileName = String.valueOf(System.currentTimeMillis());
			file = new File(dir, newFileName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			try {
				outputStream = new FileOutputStream(file);
				byte[] cache = new byte[4096];
				for (int nRead; (nRead = stream.read(cache)) != -1;) {
					for (int i = 0; i < nRead; i++) {
						outputStream.write(cache[i]);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				file = null;
			} finally {
				try {
					outputStream.close();
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return file;
		}

		/**
		 * Returns the response body stream, or null when the URL is malformed or the connection
		 * fails; downFile then treats null as failure.
		 */
		private InputStream getInputStreamFormUrl(String downURL) {
			InputStream  inputStream = null;
			URL url;
			try {
				url = new URL(downURL);
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				inputStream = urlConnection.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return inputStream;
		}

	}

	/** 根据匹配来做不同的工作 **/
	private synchronized SpannableString getExpressionStringSpanByPattern(Pattern pattern,
			SpannableString spannableString, boolean useDefaultBitmaps, boolean checkRange) {
		// Rebuilds the text match by match: text between matches is copied as is, a key with a
		// cached span becomes an image span over the match, the seven listed fp codes become text,
		// and any other match becomes "[description]". Returns null when the context is gone or
		// the input is null, so the second pass then also returns null.
		Context context = mContextRef.get();
		if (context == null || spannableString == null) {
			return null;
		}
		String wholeStr = spannableString.toString();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int overCount = 0;
		int lastEnd = 0;
		int start = 0;
		int end = 0;
		// Empty input leaves the builder empty and yields an empty SpannableString.
		if (!TextUtils.isEmpty(wholeStr)) {
			// 要替换的key的位置和长度递增
			Matcher matcher = pattern.matcher(wholeStr);
			while (matcher.find()) {
				String key = matcher.group();
				start = matcher.start();
				// end is the match's end in the original string; lastEnd and the tail copy rely on
				// it.
				end = start + key.length();
				if (pattern == EmojiCodeHelper.stickerPattern) {
					// Sticker keys sit between index 2 and the first "|": "/[cake|Cake]" gives
					// "cake".
					key = key.substring(2, key.indexOf("|"));
				}
				// 添加不匹配的文本
				builder.append(spannableString.subSequence(lastEnd, start));
				// 已经找到表情的
				if (key.equals("fp35") || key.equals("fp52") || key.equals("fp65") || key.equals("fp73")
						|| key.equals("fp74") || key.equals("fp75") || key.equals("fp80")) {
					// These are exactly the codes of the seven grid slots that initStringFaceItems
					// fills with named faces, so they are written out as text instead of looked up
					// as images.
					builder.append(getEmojiText(context, key));
				} else if (getAnimatedImageSpan(BASE_EMOJI_PACKAGE + SEPARETOR + key) != null) {
					if (useDefaultBitmaps) {
						// 使用默认的图片替换动态图片
						if (mContextRef.get() != null) {
							if (!sClassLoadedChecked) {
								sClassLoadedChecked = true;
								LevelLogUtil.error(TAG, "EmojiHelper is loaded:" + classLoaded("EmojiHelper"));
							}
							Bitmap bitmap = EmojiHelper.getFirstBigBitmapByKey(mContextRef.get(),
									BASE_EMOJI_PACKAGE, key);
							Drawable drawable = new BitmapDrawable(mContextRef.get().getResources(), bitmap);
							if (drawable != null) {
								ImageSpan imageSpan;
								// A square of FACE_DP dp, e.g. 21 × 2.0 = 42 px at density 2,
								// aligned to the line's bottom.
								drawable.setBounds(0, 0, (int) (FACE_DP * AppLocale.getDensity(context)),
										(int) (FACE_DP * AppLocale.getDensity(context)));
								imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
								// Set on the input string first so the subSequence appended below
								// carries the span into the builder.
								spannableString.setSpan(imageSpan, start, end,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					} else {
						// 得到动态图片
						AnimatedImageSpan animatedImageSpan = cloneAnimatedImageSpanByKey(BASE_EMOJI_PACKAGE, key,
										null);
						// The lookup above has just cached this key, so this call takes the clone
						// path rather than starting a download.
						if (animatedImageSpan != null) {
							spannableString.setSpan(animatedImageSpan, start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					builder.append(spannableString.subSequence(start, end));
					// Only image matches count toward the limit; text replacements do not.
					overCount++;
					// With checkRange the loop stops after the fifth image, so a text with seven
					// faces keeps five.
					if ((checkRange) && (overCount >= 5)) {
						break;
					}
				} else {
					String temp = matcher.group();
					// Keeps what lies between the last "|" and the final character, so
					// "/[abc|Smile]" becomes "[Smile]".
					String replacedStr = "[" + temp.substring(temp.lastIndexOf("|") + 1, temp.length() - 1)
							+ "]";
					builder.append(replacedStr);
				}
				lastEnd = end;
			}
			// Truncated output gets "..." only when text remains after the fifth image, and that
			// remaining text is dropped.
			if ((checkRange) && (overCount >= 5)) {
				if (end < spannableString.length()) {
					builder.append("...");
				}
				spannableString = new SpannableString(builder);
				return spannableString;
			}
			// Copies the tail after the last match; with no match end is 0 and the whole input,
			// spans included, is copied.
			builder.append(spannableString.subSequence(end, spannableString.length()));
		}
		return new SpannableString(builder);
	}

	/**
	 * 得到带图片的表情OnEmojiDownLoadCallBack
	 * 
	 * @param wholeStr
	 * @param useDefaultBitmaps 是否使用第 一张来替代动画显示
	 */
	public SpannableString getExpressionString(String wholeStr, boolean useDefaultBitmaps) {
		// Same as the three-argument form with no image limit.
		return getExpressionString(wholeStr, useDefaultBitmaps, false);
	}

	/**
	 * 得到带表情动态图片，如果大于设定值判断是否截取
	 * 
	 * @param wholeStr
	 * @param useDefaultBitmaps 是否使用第 一张来替代动画显示
	 * @param checkRange 是否检查范围， 默认： < 5
	 */
	public SpannableString getExpressionString(String wholeStr, boolean useDefaultBitmaps, boolean checkRange) {
		// Null is treated as empty text, giving an empty result.
		if (wholeStr == null) {
			wholeStr = "";
		}
		SpannableString spannableString = new SpannableString(wholeStr);
		return getExpressionString(spannableString, useDefaultBitmaps, checkRange);
	}

	public SpannableString getExpressionString(SpannableString wholeSpannableString, boolean useDefaultBitmaps) {
		// Same as the three-argument form with checkRange false.
		return getExpressionString(wholeSpannableString, useDefaultBitmaps, false);
	}

	/**
	 * 获取表情字符串
	 * 
	 * @param wholeSpannableString
	 * @param useDefaultBitmaps
	 * @param checkRange
	 * @return
	 */
	public SpannableString getExpressionString(SpannableString wholeSpannableString, boolean useDefaultBitmaps,
			boolean checkRange) {
		// Emoji codes are replaced first and stickers second, each pass working on the previous
		// output; the limit of five applies per pass, so with checkRange up to ten images can
		// remain.
		wholeSpannableString = getExpressionStringSpanByPattern(EmojiCodeHelper.emojiCodePattern, wholeSpannableString,
				useDefaultBitmaps, checkRange);
		wholeSpannableString = getExpressionStringSpanByPattern(EmojiCodeHelper.stickerPattern, wholeSpannableString,
				useDefaultBitmaps, checkRange);
		return wholeSpannableString;
	}

	public interface OnGetSpannableStringListener {
		void onGetSpannableString(SpannableString result);
	}

	/**
	 * 处理表情代码，返回 /[key|描述] 格式的字符串
	 * 
	 * @param text
	 * @return
	 */
	public String makePattern(String text) {
		// 是否输入的是代码，或者表情
		boolean isCodeOrEmotion = EmojiCodeHelper.emojiCodePattern.matcher(text).find();
		// Text already containing an emoji code is returned unchanged.
		if (isCodeOrEmotion) {
			return text;
		}
		Context c = mContextRef.get();
		if (c == null) {
			return text;
		}
		// Only keys in BIAO_QING_NEW are wrapped, e.g. "cake" becomes "/[cake|" plus its
		// description plus "]"; other text is returned as is. Before initStringFaceItems runs,
		// only the eleven loadFaces keys are known.
		for (EmojiKeyValuePairForDescription k : BIAO_QING_NEW) {
			if (k.key.equals(text)) {
				text = "/[" + text + "|" + ResourceStrings.getString(c, k.value) + "]";
				break;
			}
		}
		return text;
	}

	/**
	 * Counts matches of both patterns in turn; null or empty text counts zero.
	 */
	public static int getFaceBmpCount(String value) {
		int facebmpCount = 0;
		if (!TextUtils.isEmpty(value)) {
			Matcher matcher = EmojiCodeHelper.emojiCodePattern.matcher(value);
			while (matcher.find()) {
				facebmpCount++;
			}
			matcher = EmojiCodeHelper.stickerPattern.matcher(value);
			while (matcher.find()) {
				facebmpCount++;
			}
		}
		return facebmpCount;
	}

	public static String getExpressionTextString(final Context context, String text) {
		return EmojiCodeHelper.replaceEmojiCodes(context, text);
	}

	public static String trimExpressionTextString(String text) {
		return EmojiCodeHelper.stripEmojiCodes(text);
	}

	private static String getEmojiText(final Context context, String key) {
		return EmojiCodeHelper.resolveEmojiCode(context, key);
	}

	/**
	 * 处理被截断的消息末尾残留类似[眨眼...的表情代码
	 * 
	 * @param msg
	 * @return
	 */
	public static String getEmojiCuttingString(String msg) {
		if (msg != null) {
			// Tail window for a dangling "fp" code: 4 characters, or 7 when the text already ends
			// in "...", to allow for those dots.
			int defaultLength = 4;
			if (msg.endsWith("...")) {
				defaultLength = 7;
			}
			int index = msg.lastIndexOf("fp");
			int index2 = msg.lastIndexOf("/[");
			int index3 = msg.lastIndexOf("]");
			// An "fp" after the last "]" and inside the window is cut: "hello fp3" (length 9, "fp"
			// at 6 > 9 - 4) becomes "hello ...". Otherwise an unclosed "/[" is cut, "ab/[cak"
			// becoming "ab...", and other text gets "..." unless it already ends with it.
			if (index > index3 && index > msg.length() - defaultLength) {
				msg = msg.substring(0, index) + "...";
			} else if (index2 > index3) {
				msg = msg.substring(0, index2) + "...";
			} else {
				if (defaultLength == 4) {
					msg += "...";
				}
			}
		}
		return msg;
	}

	/**
	 * Set after the first EmojiHelper load check so that log line is written once per process.
	 */
	private static boolean sClassLoadedChecked = false;

	/**
	 * Calls the class loader's non-public findLoadedClass through reflection on the context's
	 * loader with the name as given, answering "true" or "false", or "not sure" when the call
	 * throws.
	 */
	private String classLoaded(String className) {
		String result = null;
		try {
			Method method = ClassLoader.class.getDeclaredMethod("findLoadedClass", new Class[] { String.class });
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			Object resultObj = method.invoke(mContextRef.get().getClassLoader(), new Object[] { className });
			result = resultObj != null ? "true" : "false";
		} catch (Exception e) {
			LevelLogUtil.error(TAG, "check if class loaded exception:" + e.getMessage());
			result = "not sure";
		}
		return result;
	}

}
