/*
 * Shows the detail screen for one game and lets the user download, install, open or claim a reward
 * for it. The game id comes from the activity intent, a detail request goes out over HTTP, and
 * checkResponse and parseGameDetail fill the shared gameTag and post a result code to
 * DetailHandler, which draws the views. A numeric state in downloadState drives both the download
 * button's action in onDownloadClick and its label in updateDownloadView. refreshDownloadState
 * sets it from local checks, and DownloadManager callbacks change it and post redraw tasks to the
 * handler. The requesting flag stops overlapping detail loads.
 */
package com.duowan.mobile.gamecenter.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.common.apk.ApkFileChecker;
import com.duowan.common.apk.ApkInstaller;
import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.framework.store.GameListCache;
import com.duowan.mobile.gamecenter.framework.http.HttpRequestManager;
import com.duowan.mobile.gamecenter.framework.image.ImageLoader;
import com.duowan.mobile.gamecenter.framework.stat.Analytics;
import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.ui.views.ImageDetaiDialog;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.AppInfo;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.PackageUtils;
import com.duowan.mobile.gamecenter.util.ParamEncoder;
import com.duowan.mobile.gamecenter.util.RequestErrorTypeEnum;
import com.duowan.mobile.gamecenter.util.URLConst;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.TokenOutlet;
import com.yy.yymeet.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Game detail page built on AGameDownFragment; it is registered with DownloadManager from onCreate
 * to onDestroy, so download callbacks reach it only during that span.
 */
public class GameDetailFragment extends AGameDownFragment {
	/**
	 * Result codes sent to DetailHandler: PROCESS_SUCCESS fills the content views, while
	 * PROCESS_FAIL and PROCESS_NO_DATA both show the error layout with its retry button.
	 */
	private static final int PROCESS_FAIL = 0;
	private static final int PROCESS_SUCCESS = 1;
	private static final int PROCESS_NO_DATA = 2;

	/**
	 * The left header layout acts as the back button; the right one is hidden in setupViews.
	 */
	private LinearLayout layoutLeft, layoutRight;
	private TextView headerText;
	private LinearLayout indicatorLayout, errorLayout;
	private Button retryButton;
	private LinearLayout gamesLayout;

	private String gameId = null;
	/**
	 * Parsed detail shared by the handler, the download-state logic and the reward flow; it is
	 * also saved through GameDetailTagFinder before a download and through GameListCache after a
	 * good parse.
	 */
	URLConst.GameDetailTag gameTag = new URLConst.GameDetailTag();

	/** 游戏详情页面 */
	private TextView gameTypeText, gameSizeText, gameNameText;
	private ImageView iconImage;
	private Button downloadButton, rewardButton;
	private RelativeLayout gameInfoLayout;
	private LinearLayout downloadProgressLayout;
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView waitingText;
	private ImageView weihuiIcon;
	private TextView whTimeText;
	private LinearLayout imagePreviewLayout;
	private LinearLayout gamePreviewLayout;
	private LinearLayout gameRewardLayout;
	private TextView gameDescText;

	Handler handler;
	/**
	 * Screen density factor that turns dp sizes into pixels for the preview images; for example,
	 * 2.0 turns 108x192 into 216x384.
	 */
	private float density;
	/**
	 * State codes as used here: 0 not downloaded, 1 downloading, 2 partly downloaded, 3 installed,
	 * 4 file complete and ready to install, 5 shown with the upgrade label.
	 */
	private GameDownloadState downloadState = new GameDownloadState();
	/**
	 * Shared by the download and reward buttons, so a click on either within 1000 ms of the last
	 * accepted click on either is ignored.
	 */
	private long lastClickTime = 0;
	/**
	 * Modal spinner shown by onRewardClick while a token request is in flight.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadManager.getInstance().register(getActivity(), this);
		// Must run before reportPage so the reported page path carries the game id.
		readGameId();
		Analytics.reportPage(getActivity(), String.format("login/wh_gamedetail/%1$s", gameId), "页面启动/游戏详情页/游戏id");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadManager.getInstance().unregister(getActivity(), this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gc_gamedetail_fragment, container, false);
		// The handler is created here, so it stays null until the content view exists;
		// sendEmptyMessage and post calls depend on this having run.
		handler = new DetailHandler(getActivity());
		return view;
	}

	@Override
	protected void setupViews(View view) {
		layoutLeft = (LinearLayout) view.findViewById(R.id.layout_left);
		layoutRight = (LinearLayout) view.findViewById(R.id.layout_right);
		headerText = (TextView) view.findViewById(R.id.header_txt);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_indicator);
		errorLayout = (LinearLayout) view.findViewById(R.id.layout_error);
		retryButton = (Button) view.findViewById(R.id.button_retry);
		gamesLayout = (LinearLayout) view.findViewById(R.id.layout_games);

		layoutLeft.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		// Starting look: loading indicator shown, error and content hidden, until DetailHandler
		// picks a branch.
		layoutRight.setVisibility(View.INVISIBLE);
		headerText.setText(R.string.gc_title_gamedetail);
		indicatorLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		gamesLayout.setVisibility(View.GONE);

		gameTypeText = (TextView) view.findViewById(R.id.game_type_txt);
		gameSizeText = (TextView) view.findViewById(R.id.game_size_txt);
		gameNameText = (TextView) view.findViewById(R.id.text_game_name);
		iconImage = (ImageView) view.findViewById(R.id.image_game_icon);
		weihuiIcon = (ImageView) view.findViewById(R.id.image_game_weihui_icon);
		whTimeText = (TextView) view.findViewById(R.id.game_whtime_txt);
		downloadButton = (Button) view.findViewById(R.id.button_download);
		rewardButton = (Button) view.findViewById(R.id.button_reward);
		gameInfoLayout = (RelativeLayout) view.findViewById(R.id.game_info_layout);
		downloadProgressLayout = (LinearLayout) view.findViewById(R.id.linear_download_progress);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_downloading);
		percentText = (TextView) view.findViewById(R.id.text_percent);
		waitingText = (TextView) view.findViewById(R.id.text_waiting);
		imagePreviewLayout = (LinearLayout) view.findViewById(R.id.linear_image_preview);
		gamePreviewLayout = (LinearLayout) view.findViewById(R.id.gamepreviewlayout);
		gameRewardLayout = (LinearLayout) view.findViewById(R.id.gamerewardlayout);
		gameDescText = (TextView) view.findViewById(R.id.gamedesc);
		density = GameUtils.getDensity(getActivity());

		downloadButton.setOnClickListener(this);
		rewardButton.setOnClickListener(this);
		// The load starts only after every view is bound, because the success branch of
		// DetailHandler writes into them.
		loadDetail(gameId, null);
	}

	@Override
	public void onClick(View v) {
		if (v == layoutLeft) {
			getActivity().finish();
			Analytics.reportClick(getActivity(), "click/wh_gamedetail/back");
		} else if (v == retryButton) {
			Analytics.reportClick(getActivity(), "click/wh_gamedetail/retry");
			indicatorLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			gamesLayout.setVisibility(View.GONE);

			// The views are reset to the loading look first, because a failed load left the error
			// layout showing.
			loadDetail(gameId, null);
		} else if (v == downloadButton) {
			onDownloadClick();
		} else if (v == rewardButton) {
			onRewardClick();
		}
		// The base class handles every click after the local branches, whichever view was clicked.
		super.onClick(v);
	}

	private void onDownloadClick() {
		// Debounce example: clicks at 0 ms and 600 ms run the first only; lastClickTime moves only
		// on an accepted click, so a click at 1100 ms runs.
		long current = System.currentTimeMillis();
		if (current - lastClickTime < 1000)
			return;
		lastClickTime = current;
		Log.d("GameDetail", "onclick:" + downloadState.state);
		// Analytics is reported from the state before this click changes anything.
		reportDownloadClick();
		switch (downloadState.state) {
		// States 0, 2 and 5 share the start path; without a network the code shows a toast and
		// leaves the state unchanged.
		case 0:
		case 2:
		case 5:
			if (!GameUtils.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), R.string.gc_network_not_connected, Toast.LENGTH_SHORT).show();
				return;
			}
			// The tag is saved before the download starts so onRewardClick can later find it by
			// package name.
			GameDetailTagFinder.save(getActivity(), gameTag);
			// resumeDownload is called only when startDownload returns true.
			if (DownloadManager.getInstance().startDownload(getActivity(), gameTag.apkUrl, gameTag.gameId)) {
				DownloadManager.getInstance().resumeDownload(getActivity(), gameTag.apkUrl);
			}
			break;
		case 1:
			// Stopping runs on a separate StopDownloadThread rather than on the click thread.
			new StopDownloadThread(this).start();
			break;
		case 3:
			GameUtils.launchApp(getActivity(), gameTag.packageName);
			break;
		case 4:
			installApk();
			break;
		}
	}

	/**
	 * Reports a click path of the form click/list code/game id/button code, with a readable label.
	 * States 0 and 2 report only when the network is up, which matches the cases where
	 * onDownloadClick goes on. State 5 reports nothing.
	 */
	private void reportDownloadClick() {
		switch (downloadState.state) {
		case 0:
			if (GameUtils.isNetworkAvailable(getActivity()))
				Analytics.reportClick(getActivity(),
						String.format("click/%1$s/%2$s/%3$s", GameListTypeEnum.gamelist_detail.getCode(),
								gameTag.gameId, ButtonTypeEnum.button_down.getCode()), String.format("点击/%1$s/游戏id/%2$s",
								GameListTypeEnum.gamelist_detail.getMessage(), ButtonTypeEnum.button_down.getMessage()));
			break;
		case 1:
			Analytics.reportClick(getActivity(), String.format("click/%1$s/%2$s/%3$s",
					GameListTypeEnum.gamelist_detail.getCode(), gameTag.gameId, ButtonTypeEnum.button_stop.getCode()),
					String.format("点击/%1$s/游戏id/%2$s", GameListTypeEnum.gamelist_detail.getMessage(),
							ButtonTypeEnum.button_stop.getMessage()));
			break;
		case 2:
			if (GameUtils.isNetworkAvailable(getActivity()))
				Analytics.reportClick(getActivity(), String.format("click/%1$s/%2$s/%3$s",
						GameListTypeEnum.gamelist_detail.getCode(), gameTag.gameId, ButtonTypeEnum.button_continue
								.getCode()), String.format("点击/%1$s/游戏id/%2$s",
						GameListTypeEnum.gamelist_detail.getMessage(), ButtonTypeEnum.button_continue.getMessage()));
			break;
		case 3:
			Analytics.reportClick(getActivity(), String.format("click/%1$s/%2$s/%3$s",
					GameListTypeEnum.gamelist_detail.getCode(), gameTag.gameId, ButtonTypeEnum.button_open.getCode()),
					String.format("点击/%1$s/游戏id/%2$s", GameListTypeEnum.gamelist_detail.getMessage(),
							ButtonTypeEnum.button_open.getMessage()));
			break;
		case 4:
			Analytics.reportClick(getActivity(), String.format("click/%1$s/%2$s/%3$s",
					GameListTypeEnum.gamelist_detail.getCode(), gameTag.gameId, ButtonTypeEnum.button_install.getCode()),
					String.format("点击/%1$s/游戏id/%2$s", GameListTypeEnum.gamelist_detail.getMessage(),
							ButtonTypeEnum.button_install.getMessage()));
			break;
		}
	}

	/**
	 * The APK is looked up in the "GameCenter/apk" cache by its URL. If the file is missing, the
	 * saved tag is dropped, a toast is shown and the state goes back to 0, so the next click
	 * downloads again. If the file fails ApkFileChecker, it is deleted as well before the same
	 * reset.
	 */
	private void installApk() {
		ApkCache apkCache = new ApkCache(getActivity(), false, "GameCenter/apk");
		String filePath = apkCache.getFilePath(gameTag.apkUrl);
		if (!apkCache.exists(gameTag.apkUrl)) {
			GameDetailTagFinder.remove(getActivity(), gameTag.packageName);
			String toastString = getActivity().getResources().getString(R.string.gc_apk_not_exist);
			Toast.makeText(getActivity(), toastString, Toast.LENGTH_SHORT).show();
			downloadState.state = 0;
			updateDownloadView();
			return;
		}
		if (!ApkFileChecker.isValid(getActivity(), filePath)) {
			apkCache.delete(gameTag.apkUrl);
			GameDetailTagFinder.remove(getActivity(), gameTag.packageName);
			String toastString = getActivity().getResources().getString(R.string.gc_apk_file_error);
			Toast.makeText(getActivity(), toastString, Toast.LENGTH_SHORT).show();
			downloadState.state = 0;
			updateDownloadView();
			return;
		}
		ApkInstaller.install(getActivity(), new File(filePath));
	}

	/**
	 * 读取指定的游戏ID
	 */
	private void readGameId() {
		// getStringExtra gives null when the intent has no "detail_game_id" extra.
		gameId = getActivity().getIntent().getStringExtra("detail_game_id");
	}

	/**
	 * 加载游戏详细信息
	 * 
	 * @param id
	 *            游戏ID
	 * @param referer
	 *            Referer
	 */
	private void loadDetail(String id, String referer) {
		// A second call while a request is pending returns silently. checkResponse and the failure
		// paths of parseGameDetail clear the flag so that retry can run.
		if (requesting)
			return;
		requesting = true;
		// A random integer seeded from the clock is appended, so repeated requests for the same
		// game use differing URLs.
		String url = "http://gamecenter.example/client/gameDetail.do?game=" + id + "&channel=FROM_CPSHZ_CWH"
				+ "&r=" + new Random(System.currentTimeMillis()).nextInt();
		HttpRequestManager.getInstance().request(url, new DetailSuccessListener(this), new DetailErrorListener(this));
	}

	/**
	 * 是否是数据结束标志"\r\n"
	 */
	private boolean isNewlineOnly(String json) {
		// Exact match only: a response of "\r\n" with any extra characters is treated as data.
		return json.equals("\r\n");
	}

	/**
	 * 检查响应
	 */
	final boolean checkResponse(String response) {
		// A null or empty response posts PROCESS_FAIL, and a response of exactly "\r\n" posts
		// PROCESS_NO_DATA. Both clear requesting and return false; only other text returns true,
		// so the caller goes on.
		if (TextUtils.isEmpty(response)) {
			requesting = false;
			handler.sendEmptyMessage(PROCESS_FAIL);
			return false;
		} else if (isNewlineOnly(response)) {
			requesting = false;
			handler.sendEmptyMessage(PROCESS_NO_DATA);
			return false;
		}
		return true;
	}

	/**
	 * 根据加载结果刷新界面
	 */
	private class DetailHandler extends Handler {

		/**
		 * The activity captured when the handler was built; it supplies the image loader and the
		 * string resources.
		 */
		private Context context;

		DetailHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESS_SUCCESS:
				// Runs only after parseGameDetail has validated gameTag, so the name, icon URL and
				// size are present.
				gameNameText.setText(gameTag.gameName);
				gameDescText.setText(gameTag.gameDesc);
				gameTypeText.setText(gameTag.gameType);
				gameSizeText.setText(GameUtils.formatSize(gameTag.apkSize));
				ImageLoader.getInstance(context).displayImage(gameTag.iconUrl, iconImage, R.drawable.gc_app_default);
				downloadProgressLayout.setVisibility(View.GONE);
				// Reward text precedence: a permanent amount above 0 shows with the icon;
				// otherwise a monthly amount above 0 shows without the icon; otherwise every
				// reward view is hidden. For example, persist 0 and month 5 formats the text with
				// 5 and hides the icon.
				if (gameTag.reward_persist > 0) {
					weihuiIcon.setVisibility(View.VISIBLE);
					whTimeText.setText(String.format(context.getString(R.string.gc_weihui_reward),
							gameTag.reward_persist));
				} else if (gameTag.reward_month > 0) {
					weihuiIcon.setVisibility(View.INVISIBLE);
					whTimeText.setText(String.format(context.getString(R.string.gc_weihui_reward), gameTag.reward_month));
				} else {
					weihuiIcon.setVisibility(View.INVISIBLE);
					whTimeText.setVisibility(View.INVISIBLE);
					rewardButton.setVisibility(View.GONE);
					gameRewardLayout.setVisibility(View.GONE);
				}
				// Both calls read gameTag, so they must follow the parse; the content layout is
				// revealed only after they finish.
				showIntroImages();
				refreshDownloadState();

				indicatorLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				gamesLayout.setVisibility(View.VISIBLE);
				break;
			case PROCESS_NO_DATA:
			// No data and failure look the same to the user: the error layout with retry.
			case PROCESS_FAIL:
				indicatorLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				gamesLayout.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 解析游戏详情
	 * 
	 * @param json
	 *            JSON字符串
	 */
	final void parseGameDetail(String json) {
		try {
			// A response that is not a JSON object fails the cast, and any missing required key
			// makes getString or getInt throw; both land in the catch below as PROCESS_FAIL.
			// hasSDK defaults to 1, the two reward amounts default to 0, and type defaults to a
			// fixed text when null or absent.
			org.json.JSONObject root = (org.json.JSONObject) new org.json.JSONTokener(json).nextValue();
			gameTag.gameId = root.getString("game");
			gameTag.gameName = root.getString("gameName");
			gameTag.slogan = root.getString("slogan");
			gameTag.gameDesc = root.getString("description");
			gameTag.cooper = root.getString("cooperation");
			gameTag.issue = root.getString("issueDate");
			gameTag.update = root.getString("apkUpdateDate");
			gameTag.iconUrl = root.getString("iconUrl");
			gameTag.apkSize = root.getInt("apkSize");
			gameTag.level = root.getInt("level");
			gameTag.apkUrl = root.getString("apkUrl");
			gameTag.apkVersion = root.getString("apkVersion");
			gameTag.packageName = root.getString("packageName");
			gameTag.apkCodeVersion = root.getInt("apkCodeVersion");
			gameTag.hasSDK = root.isNull("hasSDK") ? 1 : root.getInt("hasSDK");
			gameTag.reward_persist = root.isNull("permanentPhoneFare") ? 0 : root.getInt("permanentPhoneFare");
			gameTag.reward_month = root.isNull("monthPhoneFare") ? 0 : root.getInt("monthPhoneFare");
			gameTag.gameType = root.isNull("type") ? "角色游戏" : root.getString("type");
			// The image list is required; each element is cast to String, so a non-string element
			// throws and fails the whole parse.
			org.json.JSONArray introductions = root.getJSONArray("introductionImageUrls");
			int size = introductions.length();
			String[] ads = new String[size];
			for (int i = 0; i < size; i++) {
				ads[i] = (String) introductions.get(i);
			}
			gameTag.introductionUrls = ads;
			// Validation rules: id, name, icon URL, APK URL, APK version and package must be
			// non-empty, apkSize must be above 0, and level and apkCodeVersion must not be
			// negative. Any breach posts PROCESS_FAIL.
			if (TextUtils.isEmpty(gameTag.gameId) || TextUtils.isEmpty(gameTag.gameName)
					|| TextUtils.isEmpty(gameTag.iconUrl) || gameTag.apkSize <= 0 || gameTag.level < 0
					|| TextUtils.isEmpty(gameTag.apkUrl) || TextUtils.isEmpty(gameTag.apkVersion)
					|| TextUtils.isEmpty(gameTag.packageName) || gameTag.apkCodeVersion < 0) {
				handler.sendEmptyMessage(PROCESS_FAIL);
				requesting = false;
				return;
			}
			// Text formatting is applied only to data that passed validation.
			gameTag.slogan = GameUtils.formatText(gameTag.slogan);
			gameTag.gameDesc = GameUtils.formatText(gameTag.gameDesc);
			gameTag.cooper = GameUtils.formatText(gameTag.cooper);
			gameTag.issue = GameUtils.formatText(gameTag.issue);
			gameTag.update = GameUtils.formatText(gameTag.update);
		} catch (Exception e) {
			e.printStackTrace();
			requesting = false;
			handler.sendEmptyMessage(PROCESS_FAIL);
			return;
		}

		// After success requesting stays true, so later loadDetail calls return early; the retry
		// button is reachable only from the error layout, whose paths clear the flag.
		requesting = true;
		handler.sendEmptyMessage(PROCESS_SUCCESS);
		// The message is only queued, so the cache save here finishes before the handler draws the
		// views.
		GameListCache.save(getActivity(), gameTag);
	}

	/***
	 * 点击了获取运营商的领奖按钮
	 */
	private void onRewardClick() {
		// Uses the same 1000 ms debounce and timestamp as the download button.
		long current = System.currentTimeMillis();
		if (current - lastClickTime < 1000)
			return;
		lastClickTime = current;

		try {
			// The event is sent only for a non-empty user id; a non-numeric id makes parseLong
			// throw, and the catch ignores it.
			if (!TextUtils.isEmpty(AppInfo.userId))
				HiidoSDK
						.getInstance()
						.reportEvent(Long.parseLong(AppInfo.userId), "DownloadGameGetCallTime",
								null);
		} catch (Exception e) {
		}
		// Gives the tag saved by onDownloadClick, or null if this game was never started from
		// here.
		URLConst.GameDetailTag tag = GameDetailTagFinder.find(getActivity(), gameTag.packageName);

		// The reward needs both install checks to report the package as installed; either failing
		// shows the caution toast.
		boolean has_install = PackageUtils.isInstalled(getActivity(), gameTag.packageName);
		if (!GameUtils.isInstalled(getActivity(), gameTag.packageName)) {
			showToast(getString(R.string.gc_game_reward_caution));
			return;
		}
		if (!has_install) {
			showToast(getString(R.string.gc_game_reward_caution));
			return;
		}
		if (tag != null) {
			// installTime is in seconds. Installed at 1000 s and clicked at 1200 s gives 200 <
			// 300, so the claim is refused; an installTime of 0 skips the five-minute wait.
			if (tag.installTime > 0 && System.currentTimeMillis() / 1000 - tag.installTime < 300) {
				showToast(getString(R.string.gc_game_reward_caution));
				return;
			}
		}
		int reward_persist = gameTag.reward_persist;
		int reward_month = gameTag.reward_month;
		// The token is requested only when some reward exists and no token has been used yet.
		// installWithToken sets tokenRequested, so after that, later clicks do nothing.
		if (reward_persist > 0 || reward_month > 0) {
			if (!tokenRequested) {
				progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.gc_reward_tip), true);
				Log.d("GameDetail", "开始获取token中");
				// The token arrives asynchronously through TokenCallback, which holds this
				// fragment.
				TokenOutlet.requestToken(new TokenCallback(this));
			}
		}
	}

	/**
	 * Set by loadDetail and cleared by the failure paths of checkResponse and parseGameDetail.
	 */
	boolean requesting = false;
	boolean tokenRequested = false;
	/**
	 * 开始安装，并领取运营商奖励
	 * 
	 * @param token
	 *            获取到的token
	 */
	final void installWithToken(String token) {
		// 执行安装步骤
		tokenRequested = true;
		// Builds the plain query token=...&game=...&channel=...&step=2, encodes it with
		// ParamEncoder, then URL-encodes the result into the c parameter.
		StringBuffer sb = new StringBuffer();
		sb.append("token=" + token).append("&").append("game=" + gameTag.gameId).append("&")
				.append("channel=FROM_CPSHZ_CWH").append("&").append("step=2");
		String paramResult = null;
		try {
			paramResult = URLEncoder.encode(ParamEncoder.encode(sb.toString()));
		} catch (Exception e) {
		}

		// If encoding threw or gave an empty result, the request goes to install_soft.do with no c
		// parameter.
		String url = TextUtils.isEmpty(paramResult) ? "http://gamecenter.example/client/install_soft.do"
				: "http://gamecenter.example/client/install_soft.do?c=" + paramResult;
		HttpRequestManager.getInstance().request(url, new InstallSuccessListener(this), new InstallErrorListener(this));
	}

	/**
	 * Maps the code to a message through RequestErrorTypeEnum; if the lookup throws, for example
	 * on an unknown code, a fixed retry-later text is used instead.
	 */
	void showRequestError(int errorCode) {
		String message = null;
		try {
			RequestErrorTypeEnum errorType = RequestErrorTypeEnum.fromCode(errorCode);
			message = errorType.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			message = "请求失败，请稍后重试！";
		}
		showToast(message);
	}

	/**
	 * Custom centered toast with long duration; null or empty content is replaced by the fixed
	 * retry-later text.
	 */
	final void showToast(String content) {
		Toast toast = new Toast(getActivity());
		View toastView = getActivity().getLayoutInflater().inflate(R.layout.gc_toast_dialog, null);
		TextView contentText = (TextView) toastView.findViewById(R.id.dialog_content);
		contentText.setText(TextUtils.isEmpty(content) ? "请求失败，请稍后重试！" : content);
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 显示截图
	 */
	private void showIntroImages() {
		// Sizes in dp converted to pixels and truncated: at density 1.5, images are 162x288 and
		// each 5 dp margin becomes 7 px.
		int imageWidth = (int) (108 * density);
		int imageHeight = (int) (192 * density);
		int leftMargin = (int) (5 * density);
		int rightMargin = (int) (5 * density);
		int topMargin = (int) (5 * density);
		int bottomMargin = (int) (5 * density);
		// Skipped when the fragment is no longer attached to an activity.
		if (getActivity() != null) {
			if (gameTag.introductionUrls == null) {
				gamePreviewLayout.setVisibility(View.GONE);
			} else {
				int size = gameTag.introductionUrls.length;
				if (size <= 0) {
					gamePreviewLayout.setVisibility(View.GONE);
				} else {
					// Each image gets its index, so ImageClickListener can open the preview dialog
					// at that picture.
					ImageView[] previewImages = new ImageView[size];
					for (int i = 0; i < size; i++) {
						previewImages[i] = new ImageView(getActivity());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
						previewImages[i].setLayoutParams(lp);
						previewImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
						ViewGroup.LayoutParams vlp = previewImages[i].getLayoutParams();
						((ViewGroup.MarginLayoutParams) vlp).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
						previewImages[i].setBackgroundResource(R.drawable.gc_app_ads);
						ImageLoader.getInstance(getActivity()).displayImage(gameTag.introductionUrls[i], previewImages[i],
								R.drawable.gc_app_ads);
						imagePreviewLayout.addView(previewImages[i]);
						previewImages[i].setOnClickListener(new ImageClickListener(this, i));
					}
				}
			}
		}
	}

	/**
	 * Precedence: installed (3), then downloading (1), then a recorded size equal to apkSize (4 if
	 * the file exists, else 0), then any partial size (2), else 0. For example, with apkSize 1000,
	 * a record of 1000 with the file present gives 4; if the file is gone it gives 0; a record of
	 * 400 gives 2.
	 */
	private void refreshDownloadState() {
		if (getActivity() == null)
			return;
		int packageVersion = GameDetailTagFinder.getDownloadedSize(getActivity(), gameTag.packageName);
		boolean isInstalled = GameUtils.isInstalled(getActivity(), gameTag.packageName);
		boolean isDownloading = DownloadManager.getInstance().isDownloading(getActivity(), gameTag.apkUrl);
		ApkCache apkCache = new ApkCache(getActivity(), false, "GameCenter/apk");
		if (isInstalled) {
			downloadState.state = 3;
		} else if (isDownloading) {
			downloadState.state = 1;
		} else if (packageVersion == gameTag.apkSize) {
			if (apkCache.exists(gameTag.apkUrl)) {
				downloadState.state = 4;
			} else {
				downloadState.state = 0;
			}
		} else if (packageVersion > 0) {
			downloadState.state = 2;
		} else {
			downloadState.state = 0;
		}

		Log.d("GameDetail", "当前的组昂天：" + downloadState.state);
		updateDownloadView();
	}

	/**
	 * Picks the button label and whether the progress layout or the info layout shows. Progress is
	 * size*100/apkSize in long arithmetic before the int cast; 250 of 1000 gives 25. A state
	 * outside 0 to 5 leaves the label empty.
	 */
	private void updateDownloadView() {
		String text = "";
		switch (downloadState.state) {
		case 3:
			text = getActivity().getResources().getString(R.string.gc_downopen);
			downloadProgressLayout.setVisibility(View.GONE);
			gameInfoLayout.setVisibility(View.VISIBLE);
			break;
		case 0:
			text = getActivity().getResources().getString(R.string.gc_download);
			downloadProgressLayout.setVisibility(View.GONE);
			gameInfoLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			text = getActivity().getResources().getString(R.string.gc_downstop);
			long size = GameUtils.getDownloadedSize(getActivity(), gameTag.apkUrl);
			downloadProgressLayout.setVisibility(View.VISIBLE);
			gameInfoLayout.setVisibility(View.GONE);
			percentText.setText(GameUtils.formatSize(size) + "/" + GameUtils.formatSize(gameTag.apkSize));
			waitingText.setVisibility(View.GONE);
			progressBar.setProgress((int) (size * 100 / gameTag.apkSize));
			break;
		case 2:
			text = getActivity().getResources().getString(R.string.gc_downcontinue);
			size = GameUtils.getDownloadedSize(getActivity(), gameTag.apkUrl);
			downloadProgressLayout.setVisibility(View.VISIBLE);
			gameInfoLayout.setVisibility(View.GONE);
			percentText.setText(GameUtils.formatSize(size) + "/" + GameUtils.formatSize(gameTag.apkSize));
			waitingText.setVisibility(View.GONE);
			progressBar.setProgress((int) (size * 100 / gameTag.apkSize));
			break;
		case 4:
			text = getActivity().getResources().getString(R.string.gc_downinstall);
			downloadProgressLayout.setVisibility(View.VISIBLE);
			gameInfoLayout.setVisibility(View.GONE);
			percentText.setText(GameUtils.formatSize(gameTag.apkSize) + "/" + GameUtils.formatSize(gameTag.apkSize));
			waitingText.setVisibility(View.GONE);
			progressBar.setProgress(100);
			break;
		case 5:
			text = getActivity().getResources().getString(R.string.gc_downupgrade);
			downloadProgressLayout.setVisibility(View.GONE);
			gameInfoLayout.setVisibility(View.VISIBLE);
			break;
		}
		downloadButton.setText(text);
	}

	/**
	 * Compares against the parsed game id; the argument must not be null.
	 */
	private boolean isCurrentGame(String gameId) {
		return gameId.equals(gameTag.gameId);
	}

	@Override
	public void onDownloadPending(final String gameId) {
		if (isCurrentGame(gameId)) {
			downloadState.state = 1;
			handler.post(new GameDownloadStartTask(this, gameId));
		}
	}

	@Override
	public void onDownloadStart(final String gameId) {
		if (isCurrentGame(gameId)) {
			downloadState.state = 1;
			handler.post(new GameDownloadResumeTask(this, gameId));
		}
	}

	@Override
	public void onDownloadProgress(final String gameId, final int type, final long totalSize, final long time,
			final long downloadedSize) {
		if (isCurrentGame(gameId)) {
			// Type 2 means ready to install (4) and type 0 means downloading (1); other types keep
			// the state but still post the progress task.
			if (type == 2) {
				downloadState.state = 4;
			} else if (type == 0) {
				downloadState.state = 1;
			}
			handler.post(new DownloadProgressTask(this, gameId, type, totalSize, time, downloadedSize));
		}
	}

	@Override
	public void onDownloadError(final String gameId, final int errorType, final String error) {
		if (isCurrentGame(gameId)) {
			// Errors and pauses both set state 2, so the next click takes the resume path.
			downloadState.state = 2;
			handler.post(new DownloadErrorTask(this, gameId, errorType, error));
		}
	}

	@Override
	public void onDownloadPaused(final String gameId, final long size) {
		if (isCurrentGame(gameId)) {
			downloadState.state = 2;
			handler.post(new DownloadPausedTask(this, gameId, size));
		}
	}

	@Override
	public void onInstalled(final String packageName) {
		// Matched by package name, not by game id, because install events carry only the package.
		if (packageName.equals(gameTag.packageName)) {
			downloadState.state = 3;
			handler.post(new PackageInstalledTask(this, packageName));
		}
	}

	/**
	 * Start view: the waiting text shows and the percent text hides; progress comes from the bytes
	 * already on disk. Every view is null-checked, so calling this before setupViews touches only
	 * views that exist.
	 */
	public void showDownloadStarted(View container, String gameId) {
		long size = 0;
		try {
			size = GameUtils.getDownloadedSize(getActivity(), gameTag.apkUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (waitingText != null) {
			waitingText.setVisibility(View.VISIBLE);
		}
		if (gameInfoLayout != null) {
			gameInfoLayout.setVisibility(View.GONE);
		}
		if (downloadButton != null) {
			downloadButton.setText(R.string.gc_downstop);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			if (gameTag != null) {
				progressBar.setProgress((int) (size * 100 / gameTag.apkSize));
			} else {
				progressBar.setProgress(0);
			}
		}
		if (downloadProgressLayout != null) {
			downloadProgressLayout.setVisibility(View.VISIBLE);
		}
		if (percentText != null) {
			percentText.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the start view, but the waiting text is hidden and the percent text shows downloaded
	 * size over apkSize.
	 */
	public void showDownloadProgress(View container, String gameId) {
		long size = 0;
		try {
			size = GameUtils.getDownloadedSize(getActivity(), gameTag.apkUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (waitingText != null) {
			waitingText.setVisibility(View.GONE);
		}
		if (gameInfoLayout != null) {
			gameInfoLayout.setVisibility(View.GONE);
		}
		if (downloadButton != null) {
			downloadButton.setText(R.string.gc_downstop);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			if (gameTag != null) {
				progressBar.setProgress((int) (size * 100 / gameTag.apkSize));
			} else {
				progressBar.setProgress(0);
			}
		}
		if (downloadProgressLayout != null) {
			downloadProgressLayout.setVisibility(View.VISIBLE);
		}
		if (percentText != null) {
			percentText.setVisibility(View.VISIBLE);
			if (gameTag != null) {
				percentText.setText(GameUtils.formatSize(size) + "/" + GameUtils.formatSize(gameTag.apkSize));
			}
		}
	}

	/**
	 * Type 0 uses the callback's own sizes, so 300 of 600 gives 50; type 2 shows full progress and
	 * the install label; any other type only hides the waiting and info views and shows the
	 * progress layout.
	 */
	public void updateProgress(View container, String gameId, int type, long totalSize, long time, long downloadedSize) {
		if (waitingText != null) {
			waitingText.setVisibility(View.GONE);
		}
		if (gameInfoLayout != null) {
			gameInfoLayout.setVisibility(View.GONE);
		}
		if (type == 0) {
			if (downloadButton != null) {
				downloadButton.setText(R.string.gc_downstop);
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress((int) (downloadedSize * 100 / totalSize));
			}
			if (percentText != null) {
				percentText.setVisibility(View.VISIBLE);
				percentText.setText(GameUtils.formatSize(downloadedSize) + "/" + GameUtils.formatSize(totalSize));
			}
		} else if (type == 2) {
			if (downloadButton != null) {
				downloadButton.setText(R.string.gc_downinstall);
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(100);
			}
			if (percentText != null) {
				percentText.setVisibility(View.VISIBLE);
				if (gameTag != null) {
					percentText.setText(GameUtils.formatSize(gameTag.apkSize) + "/"
							+ GameUtils.formatSize(gameTag.apkSize));
				}
			}
		}
		if (downloadProgressLayout != null) {
			downloadProgressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Paused-after-error view: the button offers to continue, and the error text is shown as a
	 * toast only when non-empty.
	 */
	public void showDownloadPaused(View container, String gameId, int errorType, String error) {
		if (waitingText != null) {
			waitingText.setVisibility(View.GONE);
		}
		if (gameInfoLayout != null) {
			gameInfoLayout.setVisibility(View.GONE);
		}
		if (downloadButton != null) {
			downloadButton.setText(R.string.gc_downcontinue);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (downloadProgressLayout != null) {
			downloadProgressLayout.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(error)) {
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same paused look; the toast names the game followed by a fixed pause message.
	 */
	public void showPausedToast(View container, String gameId, long size) {
		if (waitingText != null) {
			waitingText.setVisibility(View.GONE);
		}
		if (gameInfoLayout != null) {
			gameInfoLayout.setVisibility(View.GONE);
		}
		if (downloadButton != null) {
			downloadButton.setText(R.string.gc_downcontinue);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (downloadProgressLayout != null) {
			downloadProgressLayout.setVisibility(View.VISIBLE);
		}
		if (gameTag != null) {
			Toast.makeText(getActivity(), gameTag.gameName + "暂停下载", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Installed view: the info layout returns, the button reads open and the progress layout
	 * hides.
	 */
	public void showInstalled(View container, String gameId) {
		if (gameInfoLayout != null) {
			gameInfoLayout.setVisibility(View.VISIBLE);
		}
		if (downloadButton != null) {
			downloadButton.setText(R.string.gc_downopen);
		}
		if (downloadProgressLayout != null) {
			downloadProgressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示预览图片
	 */
	void showIntroDialog(int which) {
		// Opens the preview dialog on the full image list, starting at index which.
		ImageDetaiDialog dialog = new ImageDetaiDialog(getActivity(), gameTag.introductionUrls, which);
		dialog.buildDialog().show();
	}

}
