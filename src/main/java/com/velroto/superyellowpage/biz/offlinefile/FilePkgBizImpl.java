/*
 * Manages offline data packages. It copies a versioned zip from assets into Constant.APP_DB_PATH
 * and unpacks it there, and it submits update-check and package-download jobs to the long thread
 * pool. It downloads packages either through the system DownloadManager or synchronously through
 * DownloadFile. The DownloadManager route saves the enqueued id in shared preferences under DL_ID
 * and keeps the destination in the path and fileName fields. The completion receiver then reads
 * those fields, unzips the result, clears the record and unregisters itself. The synchronous
 * overloads resolve paths, unzip in place, delete the zip and, for SmartCacheFile, send
 * broadcasts.
 */
package com.velroto.superyellowpage.biz.offlinefile;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.download.DecompressZip;
import com.velroto.superyellowpage.download.DownloadFile;
import com.velroto.superyellowpage.modelbean.PkgInfo;
import com.velroto.superyellowpage.req.DownloadOfflineFileReq;
import com.velroto.superyellowpage.req.UpdateOfflineDataReq;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;
import com.velroto.superyellowpage.utils.Utils;
import com.velroto.superyellowpage.utils.ZipUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilePkgBizImpl implements FilePkgBiz{

	private static final String TAG = FilePkgBizImpl.class.getSimpleName();
	
	private Context context;
	/**
	 * Preferences key for the id of the DownloadManager download in progress. While this key is
	 * present and that download is still active, no new download is enqueued.
	 */
	private static final String DL_ID = "downloadId";
	private DownloadManager downloadManager;
	private SharedPreferencesUtility sp;
	/**
	 * Destination directory and file name of the latest DownloadManager request. They are set when
	 * the request is enqueued and read by the receiver on completion, so a later request
	 * overwrites them.
	 */
	String path, fileName;
	/**
	 * Handles ACTION_DOWNLOAD_COMPLETE after a download has been enqueued. It works from the
	 * stored path and fileName; the download id in the intent is only logged.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			Logger.v("intent","" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)) ;
			queryDownloadStatus(c,path,fileName);
		}
	};
	
	public FilePkgBizImpl(Context context){
		this.context = context;
		sp = LogicBizFactory.createSharedPreferencesUtility(this.context);
	}
	
	@Override
	public void checkOfflineFileUpdate(AsyncJobListener listener) {
        UpdateOfflineDataReq request = new UpdateOfflineDataReq(context);
        request.addListener(listener);
		ThreadManager.getInstance().getLongPool().execute(request);
	}

	@Override
	public void downloadOfflineFile(AsyncJobListener listener, PkgInfo info) {
        DownloadOfflineFileReq request = new DownloadOfflineFileReq(context, info);
        request.addListener(listener);
		ThreadManager.getInstance().getLongPool().execute(request);
	}

	@Override
	public boolean copyAssetsOfflineFile(String assetsDir, String assetsFile) {
		boolean flage = false;
		sp.putString("forward_url", "");
	    Logger.e(TAG, "default path:" + Constant.APP_DB_PATH);
	    File c0 = new File(Constant.APP_DB_PATH+"c0.json");
    	File city = new File(Constant.APP_DB_PATH+"city.json");
    	// Neither File object can be null here, so only the exists checks decide which branch
    	// runs.
    	if(c0!=null&&c0.exists()&&city!=null&&city.exists()){
    		int versionInCity = LogicBizFactory.createCityDataBiz().getOfflineVersionInCity();
    		
    		Logger.d(TAG, "versionInCity : "+versionInCity+"------"+getAssetsFileVersion(assetsFile));
    		if(getAssetsFileVersion(assetsFile)>versionInCity){
    			flage = copyFileToMobile(context,assetsDir,assetsFile);
    		}else{
    			flage=true;
    		}
    	}else{
    		flage = copyFileToMobile(context,assetsDir,assetsFile);
    	}
		
		return flage;
	}
	
	private int getAssetsFileVersion(String fileName){
		if(TextUtils.isEmpty(Constant.API_KEY)){
			return -1;
		}
		int versTmp= -1;
		
		// Takes the digits between "0_" plus the first four characters of API_KEY plus "_" and
		// ".zip", ignoring case. Example: with a key starting abcd, 0_ABCD_7.zip gives 7. API_KEY
		// needs at least four characters for substring. Returns -1 when the key is empty or the
		// name does not match.
		Pattern p = Pattern.compile("0_" +Constant.API_KEY.substring(0, 4)+ "_(\\d*?).zip", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(fileName);
		if(m.find()){
			String dataTmp = m.group(1);
			versTmp = Integer.valueOf(dataTmp).intValue();
		}
		
		return versTmp;
	}
	
	/**
	 * Returns true only when the asset copy and the unzip both succeed. An exception from
	 * unzipping is logged and gives false.
	 */
	private boolean copyFileToMobile(Context context, String assetsDir, String assetsFile){
		boolean flage = false;
		// 复制assets里资源文件流程
    	if (FileUtil.copyAssetsFile(context, Constant.APP_DB_PATH, assetsFile)) {
		    	File zipFile = new File(Constant.APP_DB_PATH + assetsFile);
		    	try{
		    		ZipUtils.upZipFile(zipFile,Constant.APP_DB_PATH);
		    		// Reached only after unzipping succeeded, so a zip whose extraction threw
		    		// stays on disk.
		    		zipFile.delete(); // 删除压缩文件
		    		Logger.i(TAG,"解压缩文件成功...");
		    		flage = true;
		    	}catch (Exception e){
		    		Logger.d(TAG,"Exception:"+e.toString());
		    		e.printStackTrace();
		    	}
		    }
		
		return flage;
	}


	@Override
	public void downloadFile(PkgInfo info) {
		if(Constant.API_KEY!=null && Constant.API_KEY.length() > 0){
			
		}else{
			throw new IllegalArgumentException("API_KEY is null,please check your code");
		}
		// Requires a non-empty API_KEY. Downloads into Constant.APP_SUB_DIRNAME as 0_ plus the
		// first four key characters plus .zip, using the synchronous InternalFile overload, so no
		// broadcast is sent.
		downloadFile(info, Constant.APP_SUB_DIRNAME, "0_" +Constant.API_KEY.substring(0, 4) + ".zip", DldType.InternalFile);
	}	
	
	@Override
	public void downloadFile(PkgInfo info, String basePath, String subPath, String fileName) {
		// isDownloadActive reads this field, so it must be assigned before the check below.
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		this.path = basePath + subPath;
		this.fileName = fileName;
		// Example: DL_ID holds 42, but 42 is no longer pending, running or paused. Then 42 is
		// removed and its key cleared, so the next block enqueues a fresh download. If 42 is still
		// active, nothing new starts.
		if (sp.contains(DL_ID) && !isDownloadActive(sp.getLong(DL_ID, 0))) {
			downloadManager.remove(sp.getLong(DL_ID, 0));
			sp.remove(DL_ID);
		}
		if (!sp.contains(DL_ID)) {
			long id = -1;
			Logger.i("pkgDecoderApi", "start download");
			try {
				if (info.getPkgUrl() != null && info.getPkgUrl().length() > 0) {
					Logger.i("pkgDecoderApi", "url = " + info.getPkgUrl()); 
					Logger.i("pkgDecoderApi", "file path = " + path); 
					Uri resource = Uri.parse(info.getPkgUrl());
					DownloadManager.Request request = new DownloadManager.Request(resource);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
					request.setAllowedOverRoaming(false);
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					// The MIME type comes from the URL's extension; getMimeTypeFromExtension
					// returns null for an unknown extension.
					String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(info.getPkgUrl()));
					request.setMimeType(mimeString);
					request.setVisibleInDownloadsUi(true);
					if (Utils.isExternalStorageAvailable(context)) {
						// contains also covers equals, so in effect basePath must contain the
						// external storage root path.
						if (basePath.equals(Environment.getExternalStorageDirectory()
								.getAbsolutePath())
								|| basePath.contains(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath())) {
							if (createFolder(path)) {
								request.setDestinationInExternalPublicDir(
										subPath, this.fileName);
								Logger.i("pkgDecoderApi","1 path = " + path
										+ " subPath=" + subPath);
							}else Logger.i("pkg", "创建目录失败");
						}
					} else {
						if (basePath.equals(context.getFilesDir().getAbsolutePath())
								|| basePath.contains(context.getFilesDir().getAbsolutePath())) {
							if (createFolder(path)) {
								request.setDestinationInExternalFilesDir(
												context, subPath, this.fileName);
								Logger.i("pkgDecoderApi","2 path = " + path
										+ " subPath=" + subPath);
							}else Logger.i("pkg", "创建目录失败");
						}
					}
					request.setTitle("离线数据下载");
					id = downloadManager.enqueue(request);
					// The id is stored so that the receiver and the catch block can find this
					// download through DL_ID.
					sp.putLong(DL_ID, id);
					context.registerReceiver(receiver,
							new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				}
			} catch (Exception e) {
				// Cleanup runs only if DL_ID was saved. It removes the newly returned id and the
				// stored id from DownloadManager, clears the key and unregisters the receiver.
				if (sp.contains(DL_ID)) {
					if (id != -1) {
						downloadManager.remove(id);
					}
					downloadManager.remove(sp.getLong(DL_ID, 0));
					sp.remove(DL_ID);
					if (receiver != null) {
						context.unregisterReceiver(receiver);
					}
				}
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true if path is already a directory; otherwise it returns what mkdirs returns, which
	 * is false when a regular file already sits at path.
	 */
	private boolean createFolder(String path){
		File folder = new File(path);
		if(folder.exists() && folder.isDirectory()){
			return true;
		}else{
			return folder.mkdirs();
		}
	}

	/**
	 * Queries this id limited to pending, running and paused statuses, so any row means the
	 * download is still active. A null cursor counts as inactive, and the cursor is closed in
	 * finally.
	 */
	private boolean isDownloadActive(long id) {
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id)
				.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Runs on download completion. It unzips path+filename into path and deletes the zip; if
	 * unzipping throws, it deletes the file instead. The two strings are joined with no separator,
	 * so path must end in one to name a file inside it.
	 */
	final void queryDownloadStatus(Context c, String path, String filename) {
		Logger.v("down","下载完成") ;
		File zipFile = new File(path+filename);
		Logger.i("log", "path="+path+" fileName="+filename);
		try {
			if(zipFile!=null && zipFile.exists()){
				ZipUtils.upZipFile(zipFile,path);
				zipFile.delete(); // 删除压缩文件
				Logger.i("down","解压缩文件成功...");
			}else{
				Logger.i("down","文件不存在...");
			}
		} catch (Exception e) {
			Logger.i("down","下载失败...");
			if(zipFile!=null&&zipFile.exists()){
				Logger.i("down","删除文件");
				zipFile.delete();
			}
			e.printStackTrace();
		}
			// Clearing the record and unregistering afterwards lets a later DownloadManager
			// request enqueue again.
			downloadManager.remove(sp.getLong(DL_ID, 0));
			sp.remove(DL_ID);
			if (receiver != null) {
				c.unregisterReceiver(receiver);
			}
	}

	@Override
	public void downloadFile(PkgInfo info, String path, String fileName, DldType dldType) {
		if (info == null || TextUtils.isEmpty(info.getPkgUrl())) {
			throw new IllegalArgumentException("pkg or url is null");
		}
		if (path.endsWith(File.separator)) {
			path = path.substring(0, path.length()- File.separator.length());
		}
		path = Constant.BASE_PATH.concat(path);
		File dir = new File(path);
		File file = new File(dir.getPath()+File.separator+fileName);
		if (!dir.exists()) {
			createFolder(dir.getAbsolutePath());
		}
		DownloadFile.download(info.getPkgUrl(), file, dir);
		if (file != null && file.exists()) {
			unzipFile(file, dir);
			file.delete(); // 解压缩成功后，删除zip压缩文件。
			// Only SmartCacheFile broadcasts, and only when API_KEY is non-empty. A fileName
			// containing the key's first four characters sends the offline-update action; any
			// other name sends download.success. plus fileName.
			switch (dldType) {
				case SmartCacheFile:
					if (!TextUtils.isEmpty(Constant.API_KEY)) {
						if (fileName.contains(Constant.API_KEY.substring(0, 4))) {
							// 发离线包更新广播
							Intent intent = new Intent();
							intent.setAction("com.velroto.update.OFFLINEFILE");
							// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped applications
							// get the update broadcast too.
							intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
							context.sendBroadcast(intent);
						}else {
							Intent intent = new Intent("download.success."+fileName);
							context.sendBroadcast(intent);
						}
					}
					break;
				case InternalFile:
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void downloadFile(String downUrl, String path, String fileName, DldType dldType) {
		if (!TextUtils.isEmpty(downUrl)) {
			if (path.endsWith(File.separator)) {
				path = path.substring(0, path.length()- File.separator.length());
			}
			path = Constant.BASE_PATH.concat(path);
			File dir = new File(path);
			File file = new File(dir.getPath()+File.separator+fileName);
			if (!dir.exists()) {
				createFolder(dir.getAbsolutePath());
			}
			DownloadFile.download(downUrl, file, dir);
			if (file != null && file.exists()&& fileName.contains(".zip")) {
				unzipFile(file, dir);
				file.delete(); // 解压缩成功后，删除zip压缩文件。
				switch (dldType) {
					case SmartCacheFile:
						if (!TextUtils.isEmpty(Constant.API_KEY)) {
							if (fileName.contains(Constant.API_KEY.substring(0, 4))) { //离线包
								// 发离线包更新广播
								Intent intent = new Intent();
								intent.setAction("com.velroto.update.OFFLINEFILE");
								intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
								context.sendBroadcast(intent);
								Intent successIntent = new Intent("download.success."+fileName);
								context.sendBroadcast(successIntent);
							}
						}
						break;
					case InternalFile:
						break;
					default:
						break;
				}
			} else Logger.i(TAG, "zip not downloader");
		}
	}

	@Override
	public void downloadFile(String url, String path, String fileName) {
		Logger.i(TAG, "IN downloadFile");
		if (!TextUtils.isEmpty(url)) {
			if (path.endsWith(File.separator)) {
				path = path.substring(0, path.length()- File.separator.length());
			}
			File dir = new File(path);
			File file = new File(dir.getPath()+File.separator+fileName);	
			if (!dir.exists()) {
				createFolder(dir.getAbsolutePath());
			}
			DownloadFile.download(url, file, dir, fileName);
		}
	}
	
	public void unzipFile(File zip, File dir) {
		// A separator is appended to the target, so dir /data/pkg extracts into /data/pkg/.
		DecompressZip zs = new DecompressZip(zip.getPath(), dir.getPath()+File.separator);
		zs.unzip();
	}

}
