package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.gamecenter.framework.image.ImageLoader;
import com.duowan.mobile.gamecenter.ui.fragment.GameListTypeEnum;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.yymeet.R;

/**
 * One game row of the game lists: icon, name, slogan, size, a progress bar with a waiting mark
 * while downloading, an installed mark, and the action button whose text follows the download
 * state. Built in code and shared by the list adapters.
 */
class GameRowView extends LinearLayout {
	final ImageView iconView;
	final TextView nameText;
	final TextView sloganText;
	final TextView sizeText;
	final TextView waitingText;
	final LinearLayout progressLayout;
	final ProgressBar progressBar;
	final TextView installedHint;
	final ImageView installedIcon;
	final TextView actionText;

	GameRowView(Context context) {
		super(context);
		float density = GameUtils.getDensity(context);
		// 8 dp of padding: at density 2 that is 16 px.
		int pad = (int) (8 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(pad, pad, pad, pad);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		// 48 dp icon, 96 px at density 2.
		int iconSize = (int) (48 * density);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(iconView, new LayoutParams(iconSize, iconSize));

		LinearLayout middle = new LinearLayout(context);
		middle.setOrientation(VERTICAL);
		middle.setPadding(pad, 0, pad, 0);
		nameText = text(context, 16, Color.BLACK);
		sloganText = text(context, 12, Color.GRAY);
		sizeText = text(context, 12, Color.GRAY);
		waitingText = text(context, 12, Color.GRAY);
		waitingText.setText("等待下载");
		progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(HORIZONTAL);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Max 100 so progress is a percentage.
		progressBar.setMax(100);
		progressLayout.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		installedHint = text(context, 12, Color.GRAY);
		installedHint.setText("已安装");
		middle.addView(nameText);
		middle.addView(sloganText);
		middle.addView(sizeText);
		middle.addView(waitingText);
		middle.addView(progressLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		middle.addView(installedHint);
		// Width 0 with weight 1 gives the middle column the room left beside icon, installed mark
		// and button.
		addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		installedIcon = new ImageView(context);
		installedIcon.setImageResource(android.R.drawable.checkbox_on_background);
		addView(installedIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		actionText = text(context, 14, Color.BLACK);
		actionText.setGravity(Gravity.CENTER);
		actionText.setPadding(pad, pad / 2, pad, pad / 2);
		// Taps on the button go to its own listener, set in bindRow, not to the row's.
		actionText.setClickable(true);
		addView(actionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView text(Context context, int sp, int color) {
		TextView view = new TextView(context);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		view.setTextColor(color);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		return view;
	}

	/** Shows the game in the given state (see GameDownloadState). */
	void bind(GameDetailTag tag, GameDownloadState state) {
		nameText.setText(tag.gameName);
		sloganText.setText(tag.slogan);
		ImageLoader.getInstance(getContext()).displayImage(tag.iconUrl, iconView, R.drawable.gc_app_default);
		// Every visibility is set on each bind because a recycled row still shows its previous
		// game.
		waitingText.setVisibility(GONE);
		long downloaded = GameUtils.getDownloadedSize(getContext(), tag.apkUrl);
		// Percent downloaded in long arithmetic: 3,000,000 of 12,000,000 bytes gives 25; a size of
		// 0 gives 0.
		int progress = tag.apkSize > 0 ? (int) (downloaded * 100 / tag.apkSize) : 0;
		boolean installed = false;
		boolean showProgress = false;
		String size = GameUtils.formatSize(tag.apkSize);
		int action;
		// A null state is shown as 0, not downloaded.
		switch (state == null ? 0 : state.state) {
		case 1:
			action = R.string.gc_downstop;
			showProgress = true;
			size = GameUtils.formatSize(downloaded) + "/" + GameUtils.formatSize(tag.apkSize);
			break;
		case 2:
			action = R.string.gc_downcontinue;
			showProgress = true;
			size = GameUtils.formatSize(downloaded) + "/" + GameUtils.formatSize(tag.apkSize);
			break;
		case 3:
			action = R.string.gc_downopen;
			installed = true;
			break;
		case 4:
			action = R.string.gc_downinstall;
			showProgress = true;
			// A downloaded package shows a full bar whatever the partial file says.
			progress = 100;
			size = GameUtils.formatSize(tag.apkSize) + "/" + GameUtils.formatSize(tag.apkSize);
			break;
		case 5:
			action = R.string.gc_downupgrade;
			break;
		default:
			action = R.string.gc_download;
			break;
		}
		actionText.setText(action);
		sizeText.setText(size);
		sizeText.setVisibility(VISIBLE);
		progressLayout.setVisibility(showProgress ? VISIBLE : GONE);
		progressBar.setVisibility(showProgress ? VISIBLE : GONE);
		progressBar.setProgress(progress);
		installedHint.setVisibility(installed ? VISIBLE : GONE);
		installedIcon.setVisibility(installed ? VISIBLE : GONE);
	}

	/**
	 * Shows the game of an adapter's row: the row's tag becomes the game, a tap on the row opens
	 * the game's page and a tap on the action button acts on it.
	 */
	void bindRow(BaseAdapter adapter, GameDetailTag tag, GameDownloadState state, GameListTypeEnum listType) {
		// The plain tag is the game so rows can be found by it; holders sit under the adapters'
		// keys.
		setTag(tag);
		bind(tag, state);
		// New listeners on each bind so a recycled row never acts on the game it showed before.
		setOnClickListener(new GameRowActions.RowClick(adapter, getContext(), tag, state, listType, false));
		actionText.setOnClickListener(new GameRowActions.RowClick(adapter, getContext(), tag, state, listType, true));
	}
}
