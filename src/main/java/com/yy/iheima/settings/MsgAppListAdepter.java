/*
 * Backs a list of downloadable message apps: each row shows an app's icon, name and bonus badges,
 * plus one button whose label and action follow the app's state. That state is installed (open),
 * tracked by a download record (pause, continue, install) or unknown (download). Three shared
 * collections drive the rows: appResources from the app info store, downloadItems keyed by
 * download id and filled from the download manager's cursor, and installedPackages filled from the
 * package manager and from package broadcasts. A content observer on the download table runs
 * DownloadStateTask, and reloadDownloads runs it in a mode that then chains AppResourceTask to
 * reload the app list and notify the listener. The constructor registers two receivers and the
 * observer, so unregisterReceivers must be called before the context goes away.
 */
package com.yy.iheima.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.download.DownloadHelper;
import com.yy.iheima.download.DownloadManager;
import com.yy.iheima.download.DownloadManager.DownloadQuery;
import com.yy.iheima.download.DownloadManager.DownloadRequest;
import com.yy.iheima.download.lib.DownloadUris;
import com.yy.iheima.msgapp.AppResourceInit;
import com.yy.iheima.msgapp.AppInfoStore;
import com.yy.iheima.msgapp.MsgAppInfo;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAppListAdepter extends BaseAdapter implements View.OnClickListener {

	/**
	 * When true, startDownload skips the connectivity checks and the mobile data dialog; the
	 * dialog's continue button sets it only around its own startDownload call and then clears it.
	 */
	boolean skipNetworkWarning = false;

	/**
	 * 下载文件目录
	 */
	public static String downloadSubDir = "msgapp_download";

	/**
	 * 应用资源列表
	 */
	private List<MsgAppInfo> appResources = null;

	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager = null;

	/**
	 * 下载状态数据监听
	 */
	private DownloadObserver downloadObserver = new DownloadObserver();
	/**
	 * 已安装的应用
	 */
	private List<String> installedPackages = new ArrayList<String>();

	/**
	 * 下载状态<br>
	 * Key是下载ID
	 */
	private Map<Long, DownloadItem> downloadItems = new HashMap<Long, DownloadItem>();

	/**
	 * 应用列表更新通知接收者
	 */
	private BroadcastReceiver updateReceiver;

	/**
	 * APK完成安装接收者
	 */
	private APKInstalledReceiver apkInstalledReceiver;

	/**
	 * Told by AppResourceTask once each app list load has been applied; may be null, which is
	 * checked before use.
	 */
	ItemActionListener listener;

	/**
	 * Sets nothing up: no context, no list, no download manager and no registrations; only the
	 * two-argument constructor does that.
	 */
	public MsgAppListAdepter() {
		super();
	}

	/**
	 * Order matters: the download helper is initialised before the manager is fetched, and the
	 * list exists before any receiver or observer can fire and trigger a redraw.
	 */
	public MsgAppListAdepter(Context context, ItemActionListener listener) {
		super();

		this.context = context;
		this.listener = listener;
		this.appResources = new ArrayList<MsgAppInfo>();

		// 初始化下载管理器
		DownloadHelper.init(this.context, this.context.getPackageName());
		// If fetching the manager throws, downloadManager stays null; DownloadStateTask then
		// returns early and the download map stays empty.
		try {
			this.downloadManager = DownloadHelper.getDownloadManager();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// 注册系统包安装/卸载广播接收器
		this.apkInstalledReceiver = new APKInstalledReceiver();

		IntentFilter apkInstalledFilter = new IntentFilter();
		apkInstalledFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		apkInstalledFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		apkInstalledFilter.addDataScheme("package");
		context.registerReceiver(this.apkInstalledReceiver, apkInstalledFilter);

		// 注册下载状态观察者
		context.getContentResolver().registerContentObserver(
				DownloadUris.CONTENT_URI, true, this.downloadObserver);

		// 注册应用列表更新接收者
		this.updateReceiver = new MsgAppUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Broadcasts with this action reach MsgAppUpdateReceiver, which is handed this adapter.
		filter.addAction("com.yy.yymeet.action_msgapp_update");
		context.registerReceiver(this.updateReceiver, filter);

		// 开始获取网络应用列表
		AppResourceInit.init(this.context);
	}

	/**
	 * Only asks the loader to refresh; the list shown here is replaced only when AppResourceTask
	 * finishes.
	 */
	public void refreshAppResources() {
		AppResourceInit.refresh(this.context);// 加载应用列表
	}

	/**
	 * Undoes all three registrations made by the constructor; call it once, since unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	public void unregisterReceivers() {
		context.unregisterReceiver(updateReceiver);
		context.unregisterReceiver(apkInstalledReceiver);
		context.getContentResolver().unregisterContentObserver(
				this.downloadObserver);
	}

	@Override
	public int getCount() {
		return this.appResources.size();
	}

	@Override
	public Object getItem(int position) {
		return this.appResources.get(position);
	}

	/**
	 * Every row reports id 0, so rows cannot be told apart by id.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled: a view is inflated only when convertView is null, and its child views are
	 * cached in a ViewHolder tag. Every branch below must therefore set each colour, visibility,
	 * text and background it depends on, or a recycled row keeps the previous app's look.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(this.context,
					R.layout.item_msgapp_content, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.icon = (YYAvatar) convertView
					.findViewById(R.id.item_msgapp_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_msgapp_name);
			viewHolder.description = (TextView) convertView
					.findViewById(R.id.item_msgapp_description);
			viewHolder.downloadButton = (TextView) convertView
					.findViewById(R.id.item_msgapp_download);
			viewHolder.minute = (TextView) convertView
					.findViewById(R.id.item_msgapp_minute);
			viewHolder.game = (TextView) convertView
					.findViewById(R.id.item_msgapp_game);
			viewHolder.progress = (ProgressBar) convertView
					.findViewById(R.id.pb_progress);
			viewHolder.icon.setDefaultImageResId(R.drawable.msgapp_icon_default);
			viewHolder.icon.setErrorImageResId(R.drawable.msgapp_icon_default);
			// One listener, the adapter itself, serves every row; the clicked app is found from
			// the button's tag, which is set on each bind.
			viewHolder.downloadButton.setOnClickListener(this);
			convertView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Colours are reset first because only some of the branches below set them.
		holder.downloadButton.setTextColor(Color.WHITE);
		holder.description.setTextColor(0xffa3a3a3);

		final MsgAppInfo app = (MsgAppInfo) this.getItem(position);
		if (app.isHighlight()) {
			convertView.setBackgroundResource(R.drawable.listview_item_highlight);
		} else {
			convertView.setBackgroundResource(R.drawable.listview_item_btn);
		}

		// 设置应用图标
		holder.icon.setImageUrl(app.getIconUrl());
		// onClick reads this tag to learn which app the button belongs to.
		holder.downloadButton.setTag(app);
		// 设置应用显示名称
		holder.name.setText(app.getName());

		// The minute badge shows only while the reward is positive and not yet received; for
		// example a reward of 5 not yet got shows +5.
		if (app.getMinute() > 0 && !app.isMinuteGot()) {
			holder.minute.setText("+" + app.getMinute());
			holder.minute.setVisibility(View.VISIBLE);
		} else {
			holder.minute.setVisibility(View.GONE);
		}
		// 游戏GIF文字标识
		if (app.getGame() > 0 && !app.isGameGot()) {
			holder.game.setText(R.string.msgapp_item_gamegif);
			holder.game.setVisibility(View.VISIBLE);
		} else {
			holder.game.setVisibility(View.GONE);
		}

		// 注意installedPackages是如何操作的，在安装/卸载中都有包名列表的管理
		if (installedPackages.contains(app.getPackageName())) {
			// Installed takes priority over any download record: the row shows the plain
			// description and an open button whatever state the download is in.
			holder.progress.setVisibility(View.GONE);
			holder.description.setText(app.getDescription());
			holder.downloadButton.setTextColor(0xff333333);
			holder.downloadButton.setBackgroundResource(R.drawable.msgapp_btn_grey);
			holder.downloadButton.setText(this.context
					.getString(R.string.msgapp_item_open));
		} else {
			// The record is looked up by the app's stored download id; an id with no record,
			// including 0 after a cleared download, falls through to the plain download button
			// below.
			DownloadItem download = this.downloadItems.get(app.getDownloadId());
			if (download != null) {
				switch (download.status) {
				// Status 2 is shown as running: coloured percentage text, a visible progress bar
				// and a pause button, matching the pause action in onClick.
				case 2:
					holder.description.setTextColor(0xff6bc11f);
					holder.progress.setProgress(download.getProgress());
					holder.progress.setVisibility(View.VISIBLE);
					holder.description.setText(download.getProgress() + "% ");
					holder.downloadButton.setTextColor(0xff333333);
					holder.downloadButton
							.setBackgroundResource(R.drawable.msgapp_btn_grey);
					holder.downloadButton.setText(this.context
							.getString(R.string.msgapp_item_pause));
					break;

				// Status 4 is shown as paused: progress stays visible and the button offers
				// continue, which onClick turns into resume.
				case 4:
					holder.progress.setProgress(download.getProgress());
					holder.progress.setVisibility(View.VISIBLE);
					holder.description.setText(download.getProgress() + "% ");
					holder.downloadButton
							.setBackgroundResource(R.drawable.msgapp_btn_green);
					holder.downloadButton.setText(this.context
							.getString(R.string.msgapp_item_continue));
					break;

				// Status 8 leads to an install button; onClick opens the downloaded file for it.
				case 8:
					holder.progress.setVisibility(View.GONE);
					holder.description.setText(app.getDescription());
					holder.downloadButton
							.setBackgroundResource(R.drawable.msgapp_btn_blue);
					holder.downloadButton.setText(this.context
							.getString(R.string.msgapp_item_install));
					break;

				case 16:
					// 下载失败时从下载管理器中删除记录
					boolean removed = this.downloadManager.remove(new long[] { download.downloadId }) > 0;
					if (removed) {
						// 清除下载ID
						app.setDownloadId(0);
						int index = this.indexOfPackage(app.getId());
						if (index != -1) {
							this.appResources.set(index, app);
							AppInfoStore.updateDownloadId(app.getId(), 0);
							break;
						}
					}

					// Reached when the removal fails or the app is not found by id; the row offers
					// a fresh download.
					holder.progress.setVisibility(View.GONE);
					holder.description.setText(app.getDescription());
					holder.downloadButton
							.setBackgroundResource(R.drawable.msgapp_btn_green);
					holder.downloadButton.setText(this.context
							.getString(R.string.msgapp_item_download));
					break;
				}
			} else {
				// No record for this id: plain description and a download button.
				holder.progress.setVisibility(View.GONE);
				holder.description.setText(app.getDescription());
				holder.downloadButton
						.setBackgroundResource(R.drawable.msgapp_btn_green);
				holder.downloadButton.setText(this.context
						.getString(R.string.msgapp_item_download));
			}
		}
		return convertView;
	}

	/**
	 * The action mirrors what getView showed: open when installed, start a download when no record
	 * exists, otherwise resume for status 4, pause for 2 and open the file for 8; any other status
	 * does nothing. The list is redrawn after each click on an app that is not installed, while
	 * the real status arrives later through the observer.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() != null && v.getTag() instanceof MsgAppInfo) {
			final MsgAppInfo app = (MsgAppInfo) v.getTag();

			if (installedPackages.contains(app.getPackageName())) {
				this.launchApp(app.getPackageName());
			} else {
				DownloadItem download = this.downloadItems.get(app.getDownloadId());
				if (download == null) {
					this.startDownload(app);
				} else {
					switch (download.getStatus()) {
					case 4:
						this.downloadManager.resume(download.getDownloadId());
						break;

					case 2:
						this.downloadManager.pause(download.getDownloadId());
						break;

					case 8:
						this.openDownloadedFile(app, download);
						break;
					}
				}
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 打开下载完成后且被下载的文件
	 * 
	 * @param app
	 * @param item
	 */
	private void openDownloadedFile(final MsgAppInfo app, DownloadItem item) {
		// Opening and closing a descriptor only tests that the file still exists; a missing file
		// raises FileNotFoundException and goes to the cleanup branch.
		Uri file = Uri.parse(item.getLocalUri());

		ContentResolver resolver = this.context.getContentResolver();
		try {
			ParcelFileDescriptor input = resolver.openFileDescriptor(file, "r");
			try {
				input.close();
			} catch (IOException exception) {
			}
		} catch (FileNotFoundException exception) {
			Toast.makeText(this.context,
					com.yy.iheima.R.string.dialog_file_missing_body,
					Toast.LENGTH_LONG).show();

			// 只要文件被删除就删除downloadId
			if (app != null && app.getDownloadId() > 0) {
				// Only a successful removal clears the id, so a record the manager refuses to drop
				// keeps pointing at the missing file.
				boolean removed = this.downloadManager
						.remove(new long[] { app.getDownloadId() }) > 0;
				if (removed) {
					// 清除下载ID
					app.setDownloadId(0);

					int index = this.indexOfPackage(app.getId());
					if (index != -1) {
						this.appResources.set(index, app);
						AppInfoStore.updateDownloadId(app.getId(), 0);
						notifyDataSetChanged();
					}
				}
			}

			// No view intent is started for a missing file.
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Names ending in .apk get the package archive type so the system installer handles them;
		// anything else uses the media type read from the download cursor.
		if (file.toString().endsWith(".apk")) {
			intent.setDataAndType(file, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(file, item.getMediaType());
		}
		// NEW_TASK lets a non-activity context start the activity, and the read grant lets the
		// receiving app open the content URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			this.context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this.context, com.yy.iheima.R.string.download_no_application_title,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 启动应用
	 * 
	 * @param packageName
	 */
	private void launchApp(String packageName) {
		// Any exception from looking up or starting the launch activity is only printed, so a
		// failed launch gives the user no feedback.
		try {
			PackageManager packageManager = this.context.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			this.context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Whether download changes wait for the screen to show again (see pauseUpdates). */
	private boolean paused = false;

	/** The screen stopped: download changes are no longer redrawn until reloadDownloads. */
	public void pauseUpdates() {
		// Cleared only by reloadDownloads.
		paused = true;
	}

	/**
	 * 下载状态数据监听类
	 */
	private final class DownloadObserver extends ContentObserver {
		/**
		 * new Handler() binds to the looper of the thread that builds the adapter, so onChange is
		 * delivered on that thread.
		 */
		public DownloadObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			// While the screen is stopped the changes are not drawn; reloadDownloads catches up.
			if (!paused) {
				// false makes the task refresh only the download records and redraw, without
				// reloading the app list.
				new DownloadStateTask().execute(new Boolean[] { false });
			}
		}
	}

	/**
	 * 重新根据downloadManager内容刷新下载状态
	 */
	public void reloadDownloads() {
		paused = false;
		// true makes the task chain AppResourceTask afterwards, so one call catches up both
		// download records and the app list after the pause.
		new DownloadStateTask().execute(new Boolean[] { true });
	}

	/**
	 * 获取下载的状态刷新(这里会抽取APP信息显示进度，描述，按钮显示)<br>
	 * 参数表示 是否异步获取应用信息刷新界面
	 */
	private class DownloadStateTask extends AsyncTask<Boolean, Void, Void> {

		/**
		 * Stays true when execute is given no argument.
		 */
		private boolean refreshAfterLoad = true;

		@Override
		protected String getTaskName() {
			return "MsgAppListAdepter##LoadDownResourseAsyncTask";
		}

		@Override
		protected Void doInBackground(Boolean... reload) {
			//如果参数不为空，则刷新 应用列表与更新下载下载状态
			if (reload != null && reload.length > 0) {
				this.refreshAfterLoad = reload[0].booleanValue();
			}

			if (downloadManager == null) {
				return null;
			}

			// Only downloads visible in the downloads UI are read; startDownload marks its
			// requests visible, so they are included.
			DownloadQuery query = new DownloadQuery().setOnlyIncludeVisibleInDownloadsUi(true);
			Cursor cursor = downloadManager.query(query);

			// Find the column indexes that we need.
			int col_id = cursor
					.getColumnIndexOrThrow("_id");
			int col_status = cursor
					.getColumnIndexOrThrow("status");
			int col_total = cursor
					.getColumnIndexOrThrow("total_size");
			int col_current = cursor
					.getColumnIndexOrThrow("bytes_so_far");
			int col_local_uri = cursor
					.getColumnIndexOrThrow("local_uri");
			int col_media_type = cursor
					.getColumnIndexOrThrow("media_type");

			// 从游标中取出数据刷新downloadItem
			while (cursor.moveToNext()) {
				// Records are updated in place or added, never removed here, so an id dropped from
				// the manager keeps its last record in downloadItems.
				long id = cursor.getLong(col_id);
				long total = cursor.getLong(col_total);
				long current = cursor.getLong(col_current);
				int status = cursor.getInt(col_status);
				String localUri = cursor.getString(col_local_uri);
				String mediaType = cursor.getString(col_media_type);

				// For example 3,000,000 of 12,000,000 bytes gives 25.
				int progress = calcProgress(total, current);
				DownloadItem downloadItem = downloadItems.get(Long.valueOf(id));
				if (downloadItem != null) {
					downloadItem.setDownloadId(id);
					downloadItem.setTotalBytes(total);
					downloadItem.setCurrentBytes(current);
					downloadItem.setStatus(status);
					downloadItem.setProgress(progress);
					downloadItem.setLocalUri(localUri);
					downloadItem.setMediaType(mediaType);

				} else {
					downloadItem = new DownloadItem();
					downloadItem.setDownloadId(id);
					downloadItem.setTotalBytes(total);
					downloadItem.setCurrentBytes(current);
					downloadItem.setStatus(status);
					downloadItem.setProgress(progress);
					downloadItem.setLocalUri(localUri);
					downloadItem.setMediaType(mediaType);

					downloadItems.put(Long.valueOf(id), downloadItem);
				}
			}
			cursor.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Both branches end in a redraw on the UI thread; on the reload path it happens when
			// AppResourceTask finishes.
			if (this.refreshAfterLoad) {
				new AppResourceTask().execute();
			} else {

				// 刷新UI
				MsgAppListAdepter.this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载应用列表
	 */
	class AppResourceTask extends AsyncTask<Void, Void, List<MsgAppInfo>> {

		@Override
		protected String getTaskName() {
			return "MsgAppListAdepter##LoadAppResourseAsyncTask";
		}

		// 获取应用列表并初始化已安装包名
		@Override
		protected List<MsgAppInfo> doInBackground(Void... params) {

			// Expired entries are removed from this returned list itself and then deleted from the
			// store.
			List<MsgAppInfo> appResources = AppInfoStore.getAllAppInfos(context);
			if (appResources != null) {
				List<MsgAppInfo> expired = new ArrayList<MsgAppInfo>();
				// Walking backwards keeps indexes valid while removing. getPastTime is multiplied
				// by 1000 and compared with the clock in milliseconds; an entry at or before now
				// is dropped, so a time of 0 always expires.
				for (int i = appResources.size() - 1; i >= 0; i--) {
					if (appResources.get(i).getPastTime() * 1000L <= System
							.currentTimeMillis()) {
						expired.add(appResources.remove(i));
					}
				}
				if (expired.size() > 0) {
					// 删除过期应用
					AppInfoStore.deleteAppInfos(context, expired);
				}
				PackageManager packageManager = context.getPackageManager();
				if (packageManager == null) {
					return appResources;
				}
				// 初始化已安装APP包名称
				// 安装后的应用图标自动变为绿色，并显示“打开”按钮
				for (MsgAppInfo app : appResources) {
					// 如果应用下载的是本地最新版，对于的本地版安装后删除后，这里还是会得到此应用已安装的显示
					if (app.getDownloadId() > 0
							&& downloadItems.get(Long.valueOf(app
									.getDownloadId())) != null
							&& downloadItems
									.get(Long.valueOf(app.getDownloadId())).status != 8) {
						// An app whose download record is not status 8 is skipped, so it keeps
						// showing its download state rather than being marked installed; apps with
						// no id, no record or a status-8 record are checked.
						continue;
					}
					try {
						// getPackageInfo throws NameNotFoundException for an absent package, which
						// the catch treats as not installed. Packages are only added here, never
						// removed, so uninstalls rely on the removal broadcast or removeInstalled.
						PackageInfo info = packageManager.getPackageInfo(
								app.getPackageName(), 0);
						if (info != null && !installedPackages.contains(app.getPackageName())) {
							installedPackages.add(app.getPackageName());
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
				return appResources;
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<MsgAppInfo> result) {
			// A null or empty result clears the current list instead of replacing it, so
			// appResources never becomes null.
			if (result != null && result.size() > 0) {
				appResources = result;
			} else {
				appResources.clear();
			}
			notifyDataSetChanged();
			// 초기화 완료 통지좀 해주시길 바랍니다.
			if (listener != null) {
				// Called after the new list is in place and the redraw is queued.
				listener.onAppListLoaded();
			}
		}
	}

	/**
	 * APK动态安装完成接收者
	 */
	public class APKInstalledReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// getDataString gives package:name, for example package:com.example.app; cutting
				// the first 8 characters leaves com.example.app.
				String packageName = intent.getDataString();
				if (packageName != null) {
					if (packageName.startsWith("package:")) {
						packageName = packageName.substring(8);
					}
					// Duplicates are never added, so one removal clears a package completely.
					if (!installedPackages.contains(packageName)) {
						installedPackages.add(packageName);
						notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = intent.getDataString();
				if (packageName != null) {
					if (packageName.startsWith("package:")) {
						packageName = packageName.substring(8);
					}
					// The redraw happens only when the package was in the list.
					boolean removed = installedPackages.remove(packageName);
					if (removed) {
						notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 显示应用下载状态的中间类(下载的应用数据)
	 */
	public static final class DownloadItem implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds the raw status code from the download cursor; getView and onClick branch on 2, 4,
		 * 8 and 16.
		 */
		private long downloadId;
		private int status;
		private long currentBytes;
		private long totalBytes;
		/**
		 * 下载进度
		 */
		private int progress;
		/**
		 * 本地资源定位符，即下载完成后的文件路径 content://downloads/recv/29, must be a
		 * "content://" Uri referencing a local file
		 */
		private String localUri;
		/**
		 * 媒体类型 MSGAPP = "application/vnd.android.package-archive" 可以根据此类型在AndroidManifest.xml下设置安装默认打开 <intent-filter> 
		 * <action android:name="android.intent.action.VIEW" /> 
		 * <category android:name="android.intent.category.DEFAULT" /> 
		 * <data android:mimeType="application/vnd.android.package-archive" /> </intent-filter>
		 * 
		 */
		private String mediaType;

		public void setMediaType(String mediaType) {
			this.mediaType = mediaType;
		}

		public String getMediaType() {
			return mediaType;
		}

		public void setLocalUri(String localUri) {
			this.localUri = localUri;
		}

		public String getLocalUri() {
			return localUri;
		}

		public long getDownloadId() {
			return downloadId;
		}

		public void setDownloadId(long downloadId) {
			this.downloadId = downloadId;
		}

		public void setCurrentBytes(long currentBytes) {
			this.currentBytes = currentBytes;
		}

		public void setTotalBytes(long totalBytes) {
			this.totalBytes = totalBytes;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		@Override
		public String toString() {
			return "DownloadItem [downloadId=" + downloadId
					+ ", currentBytes=" + currentBytes + ", totalBytes="
					+ totalBytes + ", status=" + status + ", progress="
					+ progress + ", localUri=" + localUri + ", mediaType="
					+ mediaType + "]";
		}
	}

	/**
	 * 计算下载进度
	 * 
	 * @param total
	 * @param current
	 * @return
	 */
	private int calcProgress(long total, long current) {
		// A total of zero or below gives 0 instead of dividing by zero; current times 100 is
		// computed in long, so large files do not overflow the product.
		return (int) ((total <= 0) ? 0 : ((current * 100) / total));
	}

	/**
	 * 根据包名获取当前应用列表数据索引位置
	 * 
	 * @param packageName
	 * @return
	 */
	private int indexOfPackage(String packageName) {
		// Matches the argument against each entry's getId and returns the first index, or -1 when
		// nothing matches, the argument is null or there is no list.
		if (packageName == null || this.appResources == null) {
			return -1;
		}

		for (int i = 0; i < this.appResources.size(); i++) {
			if (packageName.equals(this.appResources.get(i).getId())) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 开始下载，移动网络时提示对话框
	 * 
	 * @param app
	 * @return
	 */
	private long startDownload(final MsgAppInfo app) {
		// Returns the new download id, -1 when there is no network or enqueuing fails, and 0 when
		// the mobile data dialog is shown, in which case the download may start later from the
		// dialog.
		long taskId = -1;

		if (!this.skipNetworkWarning) {
			ConnectivityManager manager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// 无网络
			if (manager == null) {
				Toast.makeText(this.context,
						R.string.msgapp_download_warmming_no_network,
						Toast.LENGTH_LONG).show();
				return -1;
			}

			// getActiveNetworkInfo returns null when no network is connected, which is reported
			// below.
			NetworkInfo info = null;
			try {
				info = manager.getActiveNetworkInfo();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// 无网络
			if (info == null) {
				Toast.makeText(this.context,
						R.string.msgapp_download_warmming_no_network,
						Toast.LENGTH_LONG).show();
				return -1;
			}

			// 移动网络,提示对话框
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// On mobile data the user must choose in a dialog that cannot be cancelled; the
				// download waits for the continue button.
				View view = View.inflate(this.context,
						R.layout.layout_msgappinfo_network_warmming_dialog,
						null);

				final Dialog dialog = new Dialog(this.context,
						R.style.AlertDialog);
				dialog.setContentView(view);
				dialog.setCancelable(false); // 必须点击按钮
				// This button only closes the dialog, so no download starts.
				View pause = view.findViewById(R.id.tv_pause);
				pause.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 暂停
						dialog.dismiss();
					}
				});

				View play = view.findViewById(R.id.tv_play);
				play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 继续
						skipNetworkWarning = true;
						// The flag is set only around this nested call, so the retry goes straight
						// to enqueuing and later clicks still warn.
						startDownload(app);
						skipNetworkWarning = false;
						dialog.dismiss();
					}
				});
				dialog.show();
				return 0;
			}
		}

		try {
			Uri url = Uri.parse(app.getDownloadUrl());

			// 新建下载请求
			DownloadRequest request = new DownloadRequest(url);
			// Files go to the app's external files directory under downloadSubDir.
			request.setDestinationInExternalFilesDir(this.context.getApplicationContext(), downloadSubDir,
					"/");
			request.setTitle(app.getName());
			request.setDescription(app.getDescription());
			request.setVisibleInDownloadsUi(true);
			// 添加到下载队列
			taskId = this.downloadManager.enqueue(request);
			// On success the id is saved on the app and in the store, and a status-2 record is put
			// in downloadItems at once so the row shows the pause state before the observer
			// reports real progress.
			if (taskId != -1) {
				// 保存下载ID
				app.setDownloadId(taskId);
				int index = indexOfPackage(app.getId());
				if (index != -1) {
					this.appResources.set(index, app);
					AppInfoStore.updateDownloadId(app.getId(), taskId);

				}

				// 更新downloadItems状态
				DownloadItem downloadItem = new DownloadItem();
				downloadItem.setDownloadId(taskId);
				downloadItem.setStatus(2);
				downloadItems.put(Long.valueOf(taskId), downloadItem);
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any exception is printed and reported as -1.
			taskId = -1;
			e.printStackTrace();
		}

		return taskId;
	}

	/**
	 * 直接返回当前下载的对象 DownloadItem(包含状态信息，进度，待完成，失败成功可以重新打开)，在应用详细界面中，按钮能正确对应状态
	 * @param app
	 * @return
	 */
	public DownloadItem getDownloadItem(MsgAppInfo app) {
		// Returns null for a null app or when no record exists for its download id, for example
		// after a failed download cleared the id to 0.
		return (app == null) ? null : downloadItems.get(Long.valueOf(app.getDownloadId()));
	}

	/**
	 * 判断包是否已安装
	 * 
	 * @param app
	 * @return
	 */
	public boolean isInstalled(MsgAppInfo app) {
		return (app == null) ? false : installedPackages.contains(app.getPackageName());
	}

	/**
	 * 比如应用卸载后，重新下载后，此方法可以更新其资源列表中对应的downloadId
	 * @param packageName
	 * @param downloadId
	 */
	public void updateDownloadId(String packageName, long downloadId) {
		// Only positive ids are applied; the app is found by id and the change is kept in memory,
		// not written to the store.
		if (this.appResources != null && packageName != null && downloadId > 0) {
			int index = this.indexOfPackage(packageName);
			if (index != -1) {
				MsgAppInfo app = this.appResources.get(index);
				app.setDownloadId(downloadId);
				this.appResources.set(index, app);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 手动添加一个下载状态对象，key为下载ID
	 * 
	 * @param downloadId
	 * @param downloadItem
	 */
	public void putDownloadItem(long downloadId, DownloadItem downloadItem) {
		// Non-positive ids and null records are ignored; a record with an existing id replaces the
		// old one.
		if (downloadId > 0 && downloadItem != null) {
			downloadItems.put(Long.valueOf(downloadId), downloadItem);
			notifyDataSetChanged();
		}
	}

	/**清除已安装的应用
	 * @param packageName
	 */
	public void removeInstalled(String packageName) {
		if (this.appResources != null && packageName != null) {
			int index = this.indexOfPackage(packageName);
			if (index != -1) {
				MsgAppInfo app = this.appResources.get(index);
				// The installed mark is cleared only when the app has a download record whose
				// status is not 8, and the redraw happens only when the package was actually in
				// the list.
				if (app.getDownloadId() > 0
						&& downloadItems.get(Long.valueOf(app.getDownloadId())) != null
						&& downloadItems.get(Long.valueOf(app.getDownloadId())).status != 8
						&& installedPackages.remove(app.getPackageName())) {
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**设置应用取消高亮
	 * @param packageName
	 */
	public void resetHighlight(String packageName) {
		if (this.appResources == null || packageName == null) {
			return;
		}
		
		// Turns the highlight off in memory only; getView then uses the plain item background.
		int index = this.indexOfPackage(packageName);
		if (index != -1) {
			MsgAppInfo app = this.appResources.get(index);
			app.setHighlight(false);
			this.appResources.set(index, app);
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called by AppResourceTask after each app list load has been applied.
	 */
	public interface ItemActionListener{
		void onAppListLoaded();
	}
	/**
	 * Caches row views so recycled rows skip findViewById in getView.
	 */
	private static final class ViewHolder {
		public YYAvatar icon;
		public TextView name;
		public TextView description;
		public TextView downloadButton;
		public TextView minute;// 几分钟
		public TextView game;// GIF标识
		public ProgressBar progress;
	}
}
