package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.duowan.common.apk.ApkFileChecker;
import com.duowan.common.apk.ApkInstaller;
import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.framework.stat.Analytics;
import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.ui.activity.GameDetailActivity;
import com.duowan.mobile.gamecenter.ui.fragment.ButtonTypeEnum;
import com.duowan.mobile.gamecenter.ui.fragment.GameListTypeEnum;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.yymeet.R;

import java.io.File;

/**
 * What tapping a game row does: the row opens the game's detail page; the action button downloads,
 * pauses, installs or opens the game according to its download state.
 */
class GameRowActions {
	static final String EXTRA_GAME_ID = "detail_game_id";

	/** Opens the detail page of the game. */
	static void openDetail(Context context, String gameId) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra(EXTRA_GAME_ID, gameId);
		context.startActivity(intent);
	}

	/** The action button of a row in the given list. */
	static void onAction(Context context, GameDetailTag tag, GameDownloadState state, GameListTypeEnum listType) {
		// A missing state counts as 0, the not-downloaded case that starts a download.
		int current = state == null ? 0 : state.state;
		ButtonTypeEnum button = buttonOf(current);
		// Reported before acting, so the logged button is the one the user saw, not the state
		// after the tap.
		Analytics.reportClick(context, String.format("click/%1$s/%2$s/%3$s", listType.getCode(), tag.gameId,
				button.getCode()), String.format("点击/%1$s/游戏id/%2$s", listType.getMessage(), button.getMessage()));
		// States 2 (continue) and 5 (upgrade) fall to the default and download like 0.
		switch (current) {
		case 1:
			DownloadManager.getInstance().pauseDownload(context, tag.apkUrl);
			break;
		case 3:
			GameUtils.launchApp(context, tag.packageName);
			break;
		case 4:
			install(context, tag, state);
			break;
		default:
			if (!GameUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.gc_network_not_connected, Toast.LENGTH_SHORT).show();
				return;
			}
			// The tag is saved before the download starts; install() removes it again when the
			// package is missing or broken.
			GameDetailTagFinder.save(context, tag);
			if (DownloadManager.getInstance().startDownload(context, tag.apkUrl, tag.gameId)) {
				DownloadManager.getInstance().resumeDownload(context, tag.apkUrl);
			}
			break;
		}
	}

	/**
	 * Same state numbers as GameRowView.bind; anything unknown maps to the download button.
	 */
	static ButtonTypeEnum buttonOf(int state) {
		switch (state) {
		case 1:
			return ButtonTypeEnum.button_stop;
		case 2:
			return ButtonTypeEnum.button_continue;
		case 3:
			return ButtonTypeEnum.button_open;
		case 4:
			return ButtonTypeEnum.button_install;
		case 5:
			return ButtonTypeEnum.button_upgrade;
		default:
			return ButtonTypeEnum.button_down;
		}
	}

	/** Hands the downloaded package to the installer; a missing or broken one is dropped. */
	private static void install(Context context, GameDetailTag tag, GameDownloadState state) {
		ApkCache cache = new ApkCache(context, false, GameUtils.APK_FOLDER);
		String path = cache.getFilePath(tag.apkUrl);
		if (!cache.exists(tag.apkUrl)) {
			GameDetailTagFinder.remove(context, tag.packageName);
			Toast.makeText(context, R.string.gc_apk_not_exist, Toast.LENGTH_SHORT).show();
			// state is non-null here since install is reached only for state 4; 0 makes the row
			// offer download again.
			state.state = 0;
			return;
		}
		if (!ApkFileChecker.isValid(context, path)) {
			// Deletes the partial file too, so the next download starts from nothing.
			cache.delete(tag.apkUrl);
			GameDetailTagFinder.remove(context, tag.packageName);
			Toast.makeText(context, R.string.gc_apk_file_error, Toast.LENGTH_SHORT).show();
			state.state = 0;
			return;
		}
		ApkInstaller.install(context, new File(path));
	}

	/** Click listener of one row or of its action button. */
	static class RowClick implements View.OnClickListener {
		private final BaseAdapter adapter;
		private final Context context;
		private final GameDetailTag tag;
		private final GameDownloadState state;
		private final GameListTypeEnum listType;
		private final boolean action;

		RowClick(BaseAdapter adapter, Context context, GameDetailTag tag, GameDownloadState state,
				GameListTypeEnum listType, boolean action) {
			this.adapter = adapter;
			this.context = context;
			this.tag = tag;
			this.state = state;
			this.listType = listType;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			if (action) {
				onAction(context, tag, state, listType);
				// Redraws the list so the button shows the state onAction may have changed.
				adapter.notifyDataSetChanged();
			} else {
				openDetail(context, tag.gameId);
			}
		}
	}
}
