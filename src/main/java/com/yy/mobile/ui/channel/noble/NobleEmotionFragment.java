/*
 * Hosts the emotion pager. onCreateView builds a ChatEmotionViewPagerAdapter with an
 * EmotionSelectListener, fills it from EmotionManager or reveals the empty label, and draws page
 * dots when there is more than one page. Each page selection stores the page and redraws the dots.
 * reportStatistic turns a click tag into a statistic event, and inputBox is looked up in the host
 * activity rather than in this fragment's view.
 */
package com.yy.mobile.ui.channel.noble;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientRegistry;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.noble.emotion.ChatEmotion;
import com.garvato.core.noble.emotion.EmotionManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

public class NobleEmotionFragment extends BaseFragment {
	public static NobleEmotionFragment instance() {
		NobleEmotionFragment fragment = new NobleEmotionFragment();
		return fragment;
	}

	View rootView;

	ViewPager viewPager;
	protected LinearLayout cursorLayout;
	protected List<ImageView> cursorDots = new ArrayList<ImageView>();
	int currentPage = 0;

	ChatEmotionViewPagerAdapter pagerAdapter;

	/**
	 * Passed to the pager adapter; EmotionSelectListener implements it for this fragment.
	 */
	public interface EmotionClickListener {
		void onEmotionSelected(ChatEmotion emotion, int position);
	}

	EditText inputBox;

	private boolean firstPageSeen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.nobel_emotion_fragment, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.chat_emotion_viewpager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		cursorLayout = (LinearLayout) rootView.findViewById(R.id.chat_emotion_cursor_layout);
		// Found in the activity's layout, so it is null if the activity has no view with this id.
		inputBox = (EditText) getActivity().findViewById(R.id.input_box);

		pagerAdapter = new ChatEmotionViewPagerAdapter(getActivity(), new EmotionSelectListener(this));

		// A null list leaves the adapter empty, so getCount returns 0 and no page or dot is shown.
		if (EmotionManager.getInstance().getChatEmotions() != null) {
			LiveChannelLog.info(this, "setChatEmotion");
			pagerAdapter.setEmotions(EmotionManager.getInstance().getChatEmotions());
		} else {
			((TextView) rootView.findViewById(R.id.show_noble_empty)).setVisibility(View.VISIBLE);
		}

		viewPager.setAdapter(pagerAdapter);

		pagerAdapter.notifyDataSetChanged();

		// One page needs no dots; with two or more, the first draw marks page 0.
		if (pagerAdapter.getCount() > 1) {
			updateCursor();
		}

		return rootView;
	}

	void reportStatistic(String clickTag){

		// A switch on a String compares with equals and throws NullPointerException on a null tag;
		// an unknown tag reports nothing. Each known tag reports event "1602" with its own sub
		// code.
		switch (clickTag){
			case "garvaTo_05":
				ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1602", "0006");
				break;
			case "garvaTo_01":
				ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1602", "0004");
				break;
			// This case label is "yMobile_02" while the others start "garvaTo", so only that
			// exact string matches it.
			case "yMobile_02":
				ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1602", "0001");
				break;
			case "garvaTo_03":
				ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1602", "0005");
				break;
			case "garvaTo_04":
				ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1602", "0002");
				break;
			case "garvaTo_06":
				ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1602", "0003");
				break;
			default:
				break;

		}

	}


	/*************************
	 * PageChangeListener
	 * ***********************/
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(final int position) {
			// Stored before redrawing so updateCursor marks the newly selected page.
			currentPage = position;
			if (pagerAdapter.getCount() > 1) {
				updateCursor();
			}
		}

		@Override
		public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 根据当前页刷新光标的点
	 */
	final void updateCursor() {
		// Rebuilds every dot each time instead of updating one: for 3 pages with currentPage 1 it
		// adds unselected, selected, unselected.
		int count = pagerAdapter.getCount();

		LiveChannelLog.info(this, "[updateCursorLayout],count:" + count + "mCurrentPage:" + currentPage);

		cursorLayout.removeAllViews();
		cursorDots.clear();

		for (int i = 0; i < count; i++) {
			ImageView cursor = new ImageView(getActivity());
			if (i == currentPage)
				cursor.setImageResource(R.drawable.dot_xuanzhong);
			else
				cursor.setImageResource(R.drawable.dot_weixuanzhong);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Margins and padding here are raw pixels, not dp.
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.gravity = Gravity.TOP;
			cursorLayout.addView(cursor, params);
			cursorDots.add(cursor);
		}
		cursorLayout.setPadding(0, 0, 0, 20);
		cursorLayout.setBackgroundColor(0xFFFFFFFF);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the reference to the activity's EditText when the fragment is destroyed.
		inputBox = null;
	}

}
