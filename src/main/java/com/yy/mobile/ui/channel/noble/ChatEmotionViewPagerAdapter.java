/*
 * Splits the emotion list into pages of pageSize entries for a ViewPager. Each page is a grid
 * inflated on demand and bound to an EmotionGridAdapter built from this adapter and the page
 * index, with an EmotionItemClickListener for taps. setEmotions only replaces the list, so the
 * pager learns of the change through notifyDataSetChanged, which the fragment calls after
 * setAdapter.
 */
package com.yy.mobile.ui.channel.noble;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.R;
import com.yy.mobile.ui.widget.CustomGridLayout;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.noble.emotion.ChatEmotion;

import java.util.ArrayList;

public class ChatEmotionViewPagerAdapter extends PagerAdapter {

	int pageSize = 15;

	private int defaultPage = 1;

	NobleEmotionFragment.EmotionClickListener listener;
	ArrayList<ChatEmotion> emotions = new ArrayList<ChatEmotion>();


	Context context;

	public ChatEmotionViewPagerAdapter(Context context,
			NobleEmotionFragment.EmotionClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setEmotions(ArrayList<ChatEmotion> chatEmotions) {
		emotions.clear();
		emotions.addAll(chatEmotions);
	}

	@Override
	public int getCount() {
		// Rounds the page count up: 30 emotions give 30 / 15 = 2 pages, 31 give 2 + 1 = 3, and an
		// empty list gives 0.
		if (emotions.size() % pageSize == 0) {
			LiveChannelLog.info(this, "getCount().size==" + emotions.size() / pageSize);
			return emotions.size() / pageSize;
		} else {
			LiveChannelLog.info(this, "getCount().size==" + emotions.size() / pageSize + 1);
			return emotions.size() / pageSize + 1;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		// Inflated without a parent, so the grid gets its layout params when it is added to the
		// pager below.
		CustomGridLayout gridLayout = (CustomGridLayout) LayoutInflater.from(context).inflate(R.layout.noble_emotion_pager_item, null);

		collection.addView(gridLayout);

		bindPage(gridLayout, position);
		return gridLayout;
	}

	void bindPage(CustomGridLayout gridLayout, final int position) {
		gridLayout.setGridAdapter(new EmotionGridAdapter(this, position));
		gridLayout.setOnItemClickListener(new EmotionItemClickListener(this));
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
}
