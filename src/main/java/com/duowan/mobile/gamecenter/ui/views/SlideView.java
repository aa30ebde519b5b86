package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.mobile.gamecenter.framework.image.ImageLoader;
import com.duowan.mobile.gamecenter.util.GameData.AdItem;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * The ad slide show at the top of "my games": the ads' pictures turn by themselves, dots mark the
 * current one, and a tap opens the ad's game.
 */
public class SlideView extends FrameLayout implements SlideViewPager.OnAutoScrollListener,
		ViewPager.OnPageChangeListener {
	private final SlideViewPager pager;
	private final LinearLayout dotLayout;
	/**
	 * SlideView's own copy; the list given to setAdList is not kept.
	 */
	private final ArrayList<AdItem> ads = new ArrayList<AdItem>();

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new SlideViewPager(context, null);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setOnAutoScrollListener(this);
		pager.setOnPageChangeListener(this);
	}

	/** Shows these ads from the first one and starts turning them. */
	public void setAdList(ArrayList<AdItem> adList) {
		ads.clear();
		// A null list shows no ads.
		if (adList != null) {
			ads.addAll(adList);
		}
		// Stopped before the adapter changes so a pending turn cannot fire against the old pages.
		// It also clears scheduled, so startAutoScroll below posts a new turn.
		pager.stopAutoScroll();
		pager.setAdapter(new SlideAdapter());
		buildDots();
		// Zero or one ad does not turn by itself.
		if (ads.size() > 1) {
			pager.startAutoScroll();
		}
	}

	private void buildDots() {
		dotLayout.removeAllViews();
		// 5 dp between dots, for example 10 px at density 2.
		int padding = (int) (5 * GameUtils.getDensity(getContext()));
		for (int i = 0; i < ads.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, padding, padding, padding);
			// The first dot starts selected to match page 0 of the new adapter.
			dot.setImageResource(i == 0 ? R.drawable.gc_indicator_select : R.drawable.gc_indicator);
			dotLayout.addView(dot);
		}
	}

	@Override
	public void onItemClick(int position) {
		// position comes from the pager's current item and may lie outside ads, for example when
		// the list is empty.
		if (position >= 0 && position < ads.size()) {
			GameRowActions.openDetail(getContext(), ads.get(position).gameId);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Assumes one dot per page, in page order, as buildDots makes them.
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.gc_indicator_select
					: R.drawable.gc_indicator);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** One picture a page. */
	private class SlideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's object is its own ImageView.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance(getContext()).displayImage(ads.get(position).imageUrl, image, R.drawable.gc_app_ads);
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the ImageView that instantiateItem added for this page.
			container.removeView((View) object);
		}
	}
}
