/*
 * Collects SDK settings through a fluent Builder and, in build, turns them into shared static
 * state. Each Builder setter writes straight into static fields of Constant, not into the builder,
 * so values last for the whole process and a later Builder overwrites them. build stores the key
 * and secret in shared preferences, derives storage paths from the key and the chosen root,
 * records the device id and package name, and wraps the context in a new configuration object.
 * Setters must therefore run before build for their values to reach the preferences and the
 * derived paths.
 */
package com.velroto.superyellowpage.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.Utils;

/**
 * Holds only the context passed to build; every other setting lives in Constant.
 */
public class VelrotoPageConfiguration {
	public Context context;
	/**
	 * Static and reassigned on every build, so all configurations share the preferences helper
	 * created by the latest build.
	 */
	private static SharedPreferencesUtility sp;
	private static final String ACTIVITY_NULL_EXCEPTION_MSG = "activity is not exists,please check your code";
	private static final String INTENTKEY_NULL_EXCEPTION_MSG = "intentkey is null,please check your code";
	private static final String API_KEY_NULL_EXCEPTION_MSG = "API_KEY is null,please check your code";
	private static final String API_SECRET_NULL_EXCEPTION_MSG = "API_SECRET is null,please check your code";

	private VelrotoPageConfiguration(Builder builder) {
		context = builder.context;
	}

	public static class Builder {
		private Context context;

		/**
		 * apiKey, apiSecret and the directory and root setters must already have run: the
		 * preferences writes and the path derivation below read Constant at this moment, and later
		 * setter calls do not recompute them.
		 */
		public VelrotoPageConfiguration build(Context context) {
			this.context = context;
			sp = LogicBizFactory.createSharedPreferencesUtility(context);
			sp.putString("apiKey", Constant.API_KEY);
			sp.putString("apiSecret", Constant.API_SECRET);
			// Runs after the preferences writes. If the key is null or empty it changes nothing,
			// and any paths derived earlier stay in place.
			initDefaultValues(context);
			// The device id is read with the application context rather than the context as
			// passed.
			Constant.GLOBLE_DEVICE_ID =Utils.getDeviceId(context.getApplicationContext());
			Constant.APP_NAME = context.getPackageName();
			return new VelrotoPageConfiguration(this);
		}

		/**
		 * Derives the path constants in a fixed chain: the base path, then APP_DB_PATH as base
		 * plus sub-directory, then the html, css and js folders below it. For example, with
		 * external storage available and no root chosen, a base of /storage/x and a sub-directory
		 * of /velroto/abcd/ give an HTML_PATH of /storage/x/velroto/abcd/html/.
		 */
		private void initDefaultValues(Context context) {
			if (Constant.API_KEY != null && Constant.API_KEY.length() > 0) {
				if (Constant.APP_SUB_DIRNAME == null
						|| "".equals(Constant.APP_SUB_DIRNAME)) {
					// Needs an API key of at least 4 characters, or substring throws. For example,
					// a key starting "abcd" gives "/velroto/abcd/".
					Constant.APP_SUB_DIRNAME = "/velroto/"
							+ Constant.API_KEY.substring(0, 4) + "/";
				}
				// Only the default is set here; this method does not join the html cache directory
				// into any path.
				if (Constant.APP_H5_CACHE_DIRNAME == null
						|| "".equals(Constant.APP_H5_CACHE_DIRNAME)) {
					Constant.APP_H5_CACHE_DIRNAME = "/velroto/superyellowpage/";
				}

				// The PHONE choice is only consulted when external storage is available. Otherwise
				// the internal files directory is used, whatever root was chosen.
				if (Utils.isExternalStorageAvailable(context)) {
					// A null root, or any value other than SDCARD or PHONE, falls back to external
					// storage.
					if (Constant.APP_ROOT_DIRNAME != null) {
						if (Constant.APP_ROOT_DIRNAME
								.equals(VelrotoApiFactory.PhoneRootDir.SDCARD)) {
							Constant.BASE_PATH = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
						} else if (Constant.APP_ROOT_DIRNAME
								.equals(VelrotoApiFactory.PhoneRootDir.PHONE)) {
							Constant.BASE_PATH = context.getFilesDir()
									.getAbsolutePath();
						} else {
							Constant.BASE_PATH = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
						}
					} else {
						Constant.BASE_PATH = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath();
					}
				} else {
					Constant.BASE_PATH = context.getFilesDir()
							.getAbsolutePath();
				}

				// APP_SUB_DIRNAME is concatenated exactly as given, with html/ appended straight
				// after it. A value from offlineFileDir therefore needs its own leading and
				// trailing slashes to form a proper folder path.
				Constant.APP_DB_PATH = Constant.BASE_PATH
						+ Constant.APP_SUB_DIRNAME;
				Constant.HTML_PATH = Constant.APP_DB_PATH + "html/";
				Constant.CSS_PATH = Constant.APP_DB_PATH + "html/css/";
				Constant.JS_PATH = Constant.APP_DB_PATH + "html/js/";

			}
		}

		// -------------以下是对外可调用的 api-------------
		public Builder htmlCacheDir(String dirName) {
			// A null or empty name is ignored, keeping the previous value or the default that
			// build fills in.
			if (!TextUtils.isEmpty(dirName)) {
				Constant.APP_H5_CACHE_DIRNAME = dirName;
			}
			return this;
		}

		/**
		 * Unlike the directory setters, this setter rejects an empty value with an exception
		 * instead of ignoring it.
		 */
		public Builder apiSecret(String apiSecret) {
			if (TextUtils.isEmpty(apiSecret)) {
				throw new IllegalArgumentException(API_SECRET_NULL_EXCEPTION_MSG);
			} 
			Constant.API_SECRET = apiSecret;
			return this;
		}

		public Builder apiKey(String apiKey) {
			if (TextUtils.isEmpty(apiKey)) {
				throw new IllegalArgumentException(API_KEY_NULL_EXCEPTION_MSG);
			} 
			Constant.API_KEY = apiKey;
			return this;
		}

		/**
		 * Clamps the level into 0 to 5: for example, 9 becomes 5 and -2 becomes 0.
		 */
		public Builder setLoggerLevel(int level) {
			if (level > 5) {
				Constant.LOGGER_LEVEL = 5;
			} else if (level < 0) {
				Constant.LOGGER_LEVEL = 0;
			} else {
				Constant.LOGGER_LEVEL = level;
			}
			return this;
		}

		/**
		 * Both parts are required; if either is empty, the method throws before anything is
		 * stored.
		 */
		public Builder startLoginActivity(String pkgName, String className) {
			if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(className))
				throw new IllegalArgumentException(ACTIVITY_NULL_EXCEPTION_MSG);
			Constant.PKG_NAME = pkgName;
			Constant.CLASS_NAME = className;
			return this;
		}

		/**
		 * Only the key is checked; intentValue may be null or empty and is stored as given.
		 */
		public Builder intentKeyValue(String intentKey, String intentValue) {
			if (TextUtils.isEmpty(intentKey))
				throw new IllegalArgumentException(INTENTKEY_NULL_EXCEPTION_MSG);
			Constant.intentKey = intentKey;
			Constant.intentValue = intentValue;
			return this;
		}

		/**
		 * Null keeps the previous root choice; the choice is read only when build runs.
		 */
		public Builder phoneRootDir(VelrotoApiFactory.PhoneRootDir dir) {
			if (dir != null) {
				Constant.APP_ROOT_DIRNAME = dir;
			}
			return this;
		}

		/**
		 * Call this before build to replace the default sub-directory that is derived from the
		 * key.
		 */
		public Builder offlineFileDir(String dirName) {
			if (!TextUtils.isEmpty(dirName)) {
				Constant.APP_SUB_DIRNAME = dirName;
			}
			return this;
		}

		/**
		 * 设置ivr文件存储目录,为空时不修改
		 * 
		 * @param dirName
		 * @return
		 */
		public Builder ivrFileDir(String dirName) {
			if (!TextUtils.isEmpty(dirName)) {
				Constant.APP_IVR_DIRNAME = dirName;
			}
			return this;
		}

		/**
		 * 设置定位策略,为null时不修改
		 * 
		 * @param locationmode
		 * @return
		 */
		public Builder locationMode(VelrotoApiFactory.LocationMode locationmode) {
			if (locationmode!=null) {
				Constant.locationmode = locationmode;
			}
			return this;
		}
		
		/**
		 * 设置定位key,为空时不修改
		 * @param locationKey
		 * @return
		 */
		public Builder locationKey(String locationKey){
			// Uses an explicit null-or-empty test that behaves like the TextUtils.isEmpty checks
			// in the other setters.
			if (!(locationKey==null||locationKey.equals(""))) {
				Constant.locationKey = locationKey;
			}
			return this;
		}
		
	}
}
