/*
 * Shows gift items as pages in a ViewPager: free gifts first, then paid gifts, in rows and
 * columns. The layout is portrait (2 rows of 5) or landscape (1 row of 6). instantiateItem builds
 * each page from the two gift lists, and fillRow places every gift by its index across both lists.
 * Only free-gift item views are tracked weakly in gridViews, so the countdown, flower and bowknot
 * updaters change only visible free items. Clicks and drag gestures pass the selected gift to the
 * selection and action listeners. A change in list size or orientation sets a force-refresh count,
 * and getItemPosition uses it so the pager rebuilds its pages.
 */
package com.yy.mobile.ui.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.gift.widget.DragLayout;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.ClientRegistry;
import com.garvato.core.bowknot.BowknotCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.flower.FlowerInfo;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigObserver;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.BowknotFreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FolwerFreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.PaidGiftConfigItem;
import com.garvato.core.truelove.util.TrueloveHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class GiftPagerAdapter extends PagerAdapter implements OnClickListener {

	public final int portraitColumns = 5;
	public final int landscapeColumns = 6;

	public final int portraitRows = 2;
	public final int landscapeRows = 1;

	/**
	 * These three values are the current grid shape; updateLayoutMode recomputes all of them
	 * together, so itemsPerPage always equals columnCount times rowCount.
	 */
	private int rowCount = portraitRows;
	private int columnCount = portraitColumns;
	private int itemsPerPage = columnCount * rowCount;

	/**
	 * One shared params object with zero width and weight 1, so every gift cell and spacer in a
	 * row takes an equal share of the row width.
	 */
	private final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);

	private List<PaidGiftConfigItem> paidGifts = new ArrayList<PaidGiftConfigItem>();
	private List<FreeGiftConfigItem> freeGifts = new ArrayList<FreeGiftConfigItem>();
	/**
	 * Weak references to the free-gift item views only; paid items are never added. Cleared
	 * entries are dropped in pruneGridViews when a page is destroyed.
	 */
	private List<WeakReference<View>> gridViews = new ArrayList<WeakReference<View>>();

	private GiftSelectionListener selectionListener;

	GiftActionListener actionListener;
	
	LayoutInflater inflater;
	Context context;
	boolean landscape = false;
	/**
	 * Number of upcoming getItemPosition calls that should still answer POSITION_NONE, which makes
	 * the pager rebuild pages instead of keeping stale ones.
	 */
	private int forceRefreshCount = 0;
	boolean pageActive = true;

	private GiftConfigItemBase selectedGift;
	/**
	 * selectedView carries the selection mark. pendingView is the bound view whose gift type
	 * matched pendingGiftType and is the one clickPendingView will select.
	 */
	private View selectedView;
	private View pendingView;
	private int initialGiftType;
	private int pendingGiftType;
	
	DragLayout dragLayout = null;
	View panelView = null;
	RecycleImageView previewImage = null;
	/**
	 * Filled only in landscape; setLandscape uses it to detach landscape pages from pageContainer
	 * before switching mode.
	 */
	private List<WeakReference<View>> pageViews = new ArrayList<WeakReference<View>>();
	
	private ViewGroup pageContainer;
	
	OnLongClickListener longClickListener;
	
	private int gridImageScale;
	private int gridGifImageScale;
	
	DragLayout.DragStateListener dragListener = new DragLayout.DragStateListener() {
		
		@Override
		public void onPreview(View dragView, int position, int left, int top) {
			// Scans the tracked free-gift views for one whose screen bounds contain the drag
			// point; a negative position matches nothing. The first hit hides the dragged view and
			// shows that gift's icon in previewImage.
			for (WeakReference<View> viewRef : gridViews) {
				View gridView = viewRef.get();
				if (gridView != null) {
					int[] loc = new int[2];
					gridView.getLocationOnScreen(loc);
					if (position >= 0 && left > loc[0] && left < loc[0] + gridView.getWidth()
							&& top > loc[1] && top < loc[1] + gridView.getHeight()) {
						dragView.setVisibility(View.INVISIBLE);
						GiftViewHolder holder = (GiftViewHolder) gridView.getTag();
						ImageLoader.getInstance()
							.displayImage(holder.gift.iconPath,
										  previewImage,
										  ImageOptions.defaultOptions(),
										  R.drawable.ic_default_gift);
						break;
					}
				}
			}
		}
		
		@Override
		public void onClosed() {
			// Reports the current selection when the drag panel closes, so actionListener must be
			// set before any drag can end.
			actionListener.onGiftAction(GiftPagerAdapter.this.selectedGift);
		}
	};
	
	private OnLongClickListener itemLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			// The long press starts a drag only while the panel is closed and the gift type is not
			// negative. It returns the panel's onTouchDown result so the click is consumed only
			// when the drag started.
			if (dragLayout != null && dragLayout.isClosed()) {
				GiftViewHolder holder = (GiftViewHolder) view.getTag();
				if (holder.gift.type >= 0) {
					ImageLoader.getInstance().displayImage(holder.gift.iconPath, 
														   previewImage,
														   ImageOptions.defaultOptions(),
													       R.drawable.ic_default_gift);
					boolean handled = dragLayout.onTouchDown();
					if (longClickListener != null) {
						longClickListener.onLongClick(view);
					}
					return handled;
				}
			}
			return false;
		}
	};
	
	public void setSelectionListener(GiftSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	public void setActionListener(GiftActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public void setLongClickListener(OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	
	/**
	 * dragLayout may be the DragLayout itself or a parent that holds one under trl_gift_panel.
	 * Either way a DragLayout must resolve, because the drag listener is attached to it at once.
	 */
	public GiftPagerAdapter(Context context, boolean landscape, View dragLayout) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		gridImageScale = this.context.getResources()
								.getDimensionPixelSize(R.dimen.channel_gift_grid_image_scale);
		gridGifImageScale = this.context.getResources()
									.getDimensionPixelSize(R.dimen.channel_gift_grid_gif_image_scale);
		updateLayoutMode(landscape);
		if (dragLayout instanceof DragLayout) {
			this.dragLayout = (DragLayout) dragLayout;
		} else {
			this.dragLayout = (DragLayout) dragLayout.findViewById(R.id.trl_gift_panel);
		}
		this.dragLayout.setOnDragListener(dragListener);
	}

	/**
	 * Example: landscape gives 1 row by 6 columns, so 6 items per page; portrait gives 2 by 5, so
	 * 10.
	 */
	private void updateLayoutMode(boolean landscape) {
		if (landscape) {
			rowCount = landscapeRows;
			columnCount = landscapeColumns;
		} else {
			rowCount = portraitRows;
			columnCount = portraitColumns;
		}
		itemsPerPage = columnCount * rowCount;
		this.landscape = landscape;
	}

	public void setLandscape(boolean landscape) {
		// Only a real orientation change rebuilds anything. Old landscape pages are detached
		// first, then every page is marked for rebuild and the pager is notified.
		if (this.landscape != landscape) {
			for (WeakReference<View> viewRef : pageViews) {
				if (viewRef.get() != null && pageContainer != null) {
					pageContainer.removeView(viewRef.get());
				}
			}
			updateLayoutMode(landscape);
			setForceRefresh(true);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The count comes from getCount() on the lists held at this moment, so one POSITION_NONE
	 * answer is queued per current page.
	 */
	public void setForceRefresh(boolean forceRefresh) {
		if (forceRefresh) {
			forceRefreshCount = getCount();
		} else {
			forceRefreshCount = 0;
		}
	}
	
	/**
	 * type picks the paid gift to select the first time paid gifts arrive with nothing selected.
	 * sentType marks the view that clickPendingView will later select.
	 */
	public void setInitialGift(int type, int sentType) {
		initialGiftType = type;
		pendingGiftType = sentType;
	}
	
	public void clickPendingView() {
		if (pendingView != null) {
			onClick(pendingView);
		}
	}
	
	// 选中的免费礼物已不在列表中时，改选待选的礼物
	private void selectMatchingFreeGift() {
		// Compares by type, not identity, because a new free list holds new item objects. Only
		// when no free gift has the selected type does it fall back to the pending view.
		if (selectedGift instanceof FreeGiftConfigItem) {
			for (FreeGiftConfigItem item : freeGifts) {
				if (selectedGift.type.equals(item.type)) {
					return;
				}
			}
			clickPendingView();
		}
	}

	public void setPaidGifts(List<PaidGiftConfigItem> paidGifts) {
		if (paidGifts != null) {
			// Any change in size can change the page count, so every page is rebuilt on the next
			// notify; this method does not notify the pager itself.
			if (this.paidGifts.size() != paidGifts.size()) {
				setForceRefresh(true);
			}
			this.paidGifts = paidGifts;
			// The initial selection applies only while nothing is selected and initialGiftType is
			// positive. If several items share the type, each is selected in turn and the last one
			// stays selected.
			if (this.selectedGift == null && initialGiftType > 0) {
				for (PaidGiftConfigItem item : paidGifts) {
					if (item.type == initialGiftType) {
						selectGift(item);
					}
				}
			}
		}
	}

	public void setFreeGifts(List<FreeGiftConfigItem> freeGifts) {
		if (freeGifts != null) {
			  
			// A flower entry is added at the front of the list passed in whenever flower info
			// exists and the first item is not already a flower, so the caller's list is changed.
			FlowerInfo fowerInfo = CoreManager.getCore(FlowerCore.class).getFlowerInfo();
			if(fowerInfo != null){
				boolean needFloadFlowerGift = false;
				if(freeGifts.size() == 0){
					needFloadFlowerGift = true;
				}else{
					if(!(freeGifts.get(0) instanceof FolwerFreeGiftConfigItem)){
						needFloadFlowerGift = true;
					}
				}
				if(needFloadFlowerGift){
					FolwerFreeGiftConfigItem flowerGift = new FolwerFreeGiftConfigItem();
					flowerGift.name = "鲜花";
					flowerGift.num = CoreManager.getCore(FlowerCore.class).getFlowerInfo().getFlowerOwnedNums();
					flowerGift.iconPath = String.valueOf(R.drawable.icon_hua);
					if (TrueloveHelper.isRoseMode()) {
						flowerGift.iconPath = String.valueOf(R.drawable.icon_hua_rose);
					}
					freeGifts.add(0, flowerGift);
				}
			} 
			
			// 手动添加
			ChannelInfo channelInfo = CoreManager.getCore(ChannelCore.class).getChannelInfo();
			if(channelInfo!=null){
				// In the channel whose top sid matches the bowknot sid, a bowknot entry goes to
				// index 0, ahead of any flower entry, with its count clamped to at least 0. In
				// other channels a leading bowknot entry is removed.
				if(channelInfo.topSid == CoreManager.getCore(BowknotCore.class).getBowknotSid()){
					if(freeGifts.size() == 0){
						BowknotFreeGiftConfigItem bowknotGift = new BowknotFreeGiftConfigItem();
						bowknotGift.name = "蝴蝶结";
						bowknotGift.num = Math.max(0,CoreManager.getCore(BowknotCore.class).getBowknotNum());
						bowknotGift.iconPath = String.valueOf(R.drawable.liwu_hudiejie);
						freeGifts.add(0, bowknotGift);
					} else {
						if(!(freeGifts.get(0) instanceof BowknotFreeGiftConfigItem)){
							BowknotFreeGiftConfigItem bowknotGift = new BowknotFreeGiftConfigItem();
							bowknotGift.name = "蝴蝶结";
							bowknotGift.num = Math.max(0,CoreManager.getCore(BowknotCore.class).getBowknotNum());
							bowknotGift.iconPath = String.valueOf(R.drawable.liwu_hudiejie);
							freeGifts.add(0, bowknotGift);
						}
					}
				} else if (freeGifts.size() > 0 && freeGifts.get(0) instanceof BowknotFreeGiftConfigItem) {
					freeGifts.remove(0);
				}
			}
			
			// The sizes are compared after the inserts so that added flower and bowknot entries
			// count toward the page layout.
			if (this.freeGifts.size() != freeGifts.size()) {
				setForceRefresh(true);
			}
			
			this.freeGifts = freeGifts;
			// Counts are refreshed and the selection checked only after the new list is stored,
			// because both read this.freeGifts.
			refreshFreeGiftCounts();
			selectMatchingFreeGift();
		}
	}

	public void updateCountdown(int secsLeft) {
		// Reaches only free-gift views, since gridViews holds nothing else. Views already
		// collected are skipped.
		for (int i = 0; i < gridViews.size(); i++) {
			View view = gridViews.get(i).get();
			if (view != null) {
				
				updateCountdownView(view,secsLeft);
			}
		}
	}
	
	
	/* 刷新免费礼物的数量显示 */
	public void  refreshFreeGiftCounts(){
		// Does nothing while no free-gift views exist or the free list is empty. Otherwise each
		// live free view shows the count that GiftConfigParser holds for its gift type, and views
		// with no matching entry keep their text.
		if(CollectionUtils.isEmpty((Collection<?>)gridViews)|| CollectionUtils.isEmpty((Collection<?>)freeGifts)){
			return;
		}
		for (int i = 0; i < gridViews.size(); i++) {
			View view = gridViews.get(i).get();
			if (view != null) {
				GiftViewHolder holder = (GiftViewHolder) view.getTag();
				if(holder != null){
					FreeGiftConfigItem giftItem = GiftConfigParser.getInstance().getFreeGift(holder.gift.type);
					if(giftItem != null){
						holder.countText.setText(String.valueOf(giftItem.num));
					}
				}
			}
		}
	}

	private void updateCountdownView(View view,int secsLeft) {
		GiftViewHolder holder = (GiftViewHolder) view.getTag();
		
		// 鲜花和蝴蝶结不参与倒数
		if(holder.gift instanceof FolwerFreeGiftConfigItem||holder.gift instanceof BowknotFreeGiftConfigItem)
		{
			// Flower and bowknot cells have their own timers, updated through updateFlowerView and
			// updateBowknotProgress.
			return;
		}

		// The countdown views are looked up once and cached in the holder. Any later path that
		// needs them checks unavailableLayout for null first.
		if (holder.unavailableLayout == null) {
			holder.unavailableLayout = view.findViewById(R.id.rl_free_gift_unavailable);
			holder.timeLeftText = (TextView) view.findViewById(R.id.tv_time_left);
			holder.timeLeftProgress = (ProgressBar) view.findViewById(R.id.pb_time_left);
		}
		
		// Without a positive secsLeft or a loaded config, the unavailable overlay is hidden and
		// the gift is shown as usable.
		if (secsLeft > 0 && CoreManager.getCore(GiftConfigObserver.class).getConfigInfo() != null) {
			if (holder.gift instanceof FreeGiftConfigItem) {
				FreeGiftConfigItem item = (FreeGiftConfigItem) holder.gift;
					// 判断规则 ，获取当前时间 - 存储道具倒数 开始工作时间 = 已经过去的秒数  
					//已经过去的秒数 大于 counttime  则倒数结束 ，
					//否则 剩余秒数 = （counttime-已经过去的秒数）
					if(CoreManager.getCore(GiftConfigObserver.class).getConfigInfo() != null &&((CoreManager.getCore(GiftConfigObserver.class).getConfigInfo().getServerTime() - secsLeft)) >= item.countDown){
						// Worked example: serverTime 1000, secsLeft 950, countDown 60 gives 50
						// elapsed, which is less than 60, so this branch is skipped. The else
						// branch shows relSec = 950 - (1000 - 60) = 10 and a progress of 100 -
						// 50*100/60 = 17. Once the elapsed value reaches countDown, the item is
						// flagged and the overlay is cleared.
						item.isCountDown =true;
						holder.unavailableLayout.setVisibility(View.GONE);
						holder.timeLeftProgress.setProgress(0);
						holder.timeLeftText.setText("0s");
					}else{
						item.isCountDown =false;
						int relSec = secsLeft - ((CoreManager.getCore(GiftConfigObserver.class).getConfigInfo().getServerTime())- item.countDown);
						LiveChannelLog.debug("zq", "item.text--"+(relSec));
						holder.unavailableLayout.setVisibility(View.VISIBLE);
						holder.timeLeftProgress.setProgress(100 - (CoreManager.getCore(GiftConfigObserver.class).getConfigInfo().getServerTime()-(secsLeft))*100 / item.countDown);
						holder.timeLeftText.setText((relSec) + "s");
					}
			}
			
		} else {
			holder.unavailableLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	public void updateFlowerProgress(int secondsLeft,int flowerNum ,int timeInterval ,boolean isMax){
		for (int i = 0; i < gridViews.size(); i++) {
			View view = gridViews.get(i).get();
			if (view != null) {
				updateFlowerView(view, secondsLeft, flowerNum, timeInterval, isMax);
			}
		}
	}
	
	/**
	 * Only flower cells change. Progress is the share of the interval already passed: 30 seconds
	 * left of a 120-second interval gives 100 - 25 = 75. When isMax is true the bar is hidden
	 * after being set.
	 */
	private void updateFlowerView(View view, int secondsLeft ,int flowerNum ,int intervalTime,boolean isMax){
		GiftViewHolder holder = (GiftViewHolder) view.getTag();
		
		if(holder.gift instanceof FolwerFreeGiftConfigItem)
		{
			if (holder.unavailableLayout == null) {
				holder.unavailableLayout = view.findViewById(R.id.rl_free_gift_unavailable);
				holder.countText = (TextView) view.findViewById(R.id.tv_free_gift_count);
				holder.flowerProgress = (ProgressBar) view.findViewById(R.id.pb_flower_time_left);
			}
			holder.unavailableLayout.setVisibility(View.GONE);
			holder.countText.setText(String.valueOf(flowerNum));
			int progress = 100 - secondsLeft*100 / intervalTime;
			LiveChannelLog.debug("mingyu", "flower progress "+progress);
			holder.flowerProgress.setVisibility(View.VISIBLE);
			holder.flowerProgress.setProgress(progress);
			if (isMax) {
				holder.flowerProgress.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Updates the count badge of every live flower cell, resolving its TextView lazily.
	 */
	public void updateFlowerNum(int flowerNum){
		for (int i = 0; i < gridViews.size(); i++) {
			View view = gridViews.get(i).get();
			if (view != null) {
				GiftViewHolder holder = (GiftViewHolder) view.getTag();
				if(holder.gift instanceof FolwerFreeGiftConfigItem)
				{
					if (holder.countText == null) {
						holder.countText = (TextView) view.findViewById(R.id.tv_free_gift_count);
					}
					holder.countText.setText(String.valueOf(flowerNum));
					LiveChannelLog.debug("mingyu", "updateFolwerFreePropsItemNum  num = "+flowerNum);
				}
			}
		}
	}
	
	public void updateBowknotNum(int num){
		// Only the first live bowknot cell is updated. The countdown views are also cached here,
		// so a later updateBowknotProgress finds them ready.
		View view = findBowknotView();
		if (view != null) {
			GiftViewHolder holder = (GiftViewHolder) view.getTag();
			if (holder.countText == null) {
				holder.countText = (TextView) view.findViewById(R.id.tv_free_gift_count);
			}
			
			holder.countText.setText(String.valueOf(num));
			if (holder.unavailableLayout == null) {
				holder.unavailableLayout = view.findViewById(R.id.rl_free_gift_unavailable);
				holder.timeLeftText = (TextView) view.findViewById(R.id.tv_time_left);
				holder.timeLeftProgress = (ProgressBar) view.findViewById(R.id.pb_time_left);
			}
		}
	}
	
	
	public void updateBowknotProgress(int secondsLeft ,int elapsedTime ,int totalTime ){
		View view = findBowknotView();
		if(view != null){
			GiftViewHolder holder = (GiftViewHolder) view.getTag();
			if (holder.unavailableLayout == null) {
				holder.unavailableLayout = view.findViewById(R.id.rl_free_gift_unavailable);
				holder.countText = (TextView) view.findViewById(R.id.tv_free_gift_count);
				holder.timeLeftText = (TextView) view.findViewById(R.id.tv_time_left);
				holder.timeLeftProgress = (ProgressBar) view.findViewById(R.id.pb_time_left);
			} 
			
			// While secondsLeft is at most zero and BowknotCore still reports some left, the cell
			// shows as unavailable with elapsed-based progress: elapsed 20 of 80 gives 75 and the
			// text "60s", with count 0. Otherwise the overlay is cleared and secondsLeft itself is
			// shown as the count.
			int num = CoreManager.getCore(BowknotCore.class).getBowknotLeft();
			if(secondsLeft <= 0 && num != 0){
				holder.unavailableLayout.setVisibility(View.VISIBLE);
				int proprees = 100 - (elapsedTime * 100/totalTime);
				holder.timeLeftProgress.setProgress(proprees);
				holder.timeLeftText.setText((totalTime-elapsedTime)+"s");
				holder.countText.setText(String.valueOf(0));
			}else{
				holder.unavailableLayout.setVisibility(View.GONE);
				holder.timeLeftProgress.setProgress(0);
				holder.timeLeftText.setText("0s");
				holder.countText.setText(String.valueOf(secondsLeft));
			}
		}
	}

	
	/**
	 * Returns the first live tracked view bound to a bowknot gift, or null when none is on a live
	 * page.
	 */
	public View findBowknotView(){
		for (int i = 0; i < gridViews.size(); i++) {
			View view = gridViews.get(i).get();
			if (view != null) {
				GiftViewHolder holder = (GiftViewHolder) view.getTag();
				if(holder.gift instanceof BowknotFreeGiftConfigItem){
					return view;
				}
			}
		}
		return null;
	}
	
	@Override
	public int getCount() {
		// Ceiling division over both lists: 13 gifts at 10 per page give (12 / 10) + 1 = 2 pages.
		// An empty adapter has 0 pages.
		int totalCount = freeGifts.size() + paidGifts.size();
		int pagerCount = 0;
		if (totalCount > 0) {
			pagerCount = ((totalCount - 1) / itemsPerPage) + 1;
		}
		return pagerCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getItemPosition(Object object) {
		// Each call uses one pending refresh and makes the pager drop that page, so up to
		// forceRefreshCount pages are rebuilt after notifyDataSetChanged.
		if (forceRefreshCount > 0) {
			forceRefreshCount--;
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LiveChannelLog.debug(this, "mingyu, init page: %d", position);
		// The most recent container is kept so that setLandscape can later remove landscape pages
		// from it.
		pageContainer = container;
		
		View pageView = inflater.inflate(R.layout.view_gift_page, null);
		LinearLayout rootLayout = (LinearLayout) pageView.findViewById(R.id.ll_row_root);
		
		// A single divider instance is added only between rows. Portrait has two rows, so it is
		// added once; landscape has one row and gets none.
		View dividerView = new View(context);
		// 行间
		dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                                       context.getResources()
		                                                              .getDimensionPixelSize(R.dimen.channel_gift_grid_divider)));
		dividerView.setBackgroundColor(context.getResources().getColor(R.color.common_color_10));
		
		LinearLayout.LayoutParams layoutParams;
		if (landscape) {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			                                                         (int) context.getResources()
			                                                                      .getDimension(R.dimen.channel_gift_grid_item_height));
		} else {
			// The portrait grid height minus one pixel is split evenly between its two rows.
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			                                                         (int) (context.getResources()
			                                                                       .getDimension(R.dimen.channel_gift_grid_height) - 1) / 2);
		}

		for (int i = 0; i < rowCount; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(layoutParams);
			// The first gift index of a row is position * itemsPerPage + row * columnCount. In
			// portrait, page 1 row 1 starts at 10 + 5 = 15.
			fillRow(row, position * itemsPerPage + i * columnCount, i);

			rootLayout.addView(row);
			if (i < rowCount - 1) {
				rootLayout.addView(dividerView);
			}
		}
		container.addView(pageView);
		
		if (landscape) {
			pageViews.add(new WeakReference<View>(pageView));
		}
		return pageView;
	}

	/**
	 * Indices below freeGifts.size() map to free gifts, and later indices map to paid gifts offset
	 * by that size. Example: 3 free and 9 paid with fromIndex 10 places paid items 7 and 8, then 3
	 * spacers fill the row.
	 */
	private void fillRow(LinearLayout row, int fromIndex, int rowIndex) {
		int toIndex = fromIndex + columnCount;

		int j = fromIndex;
		int freeGiftCount = freeGifts.size();
		while (j < freeGiftCount && j < toIndex) {
			View itemView = createGridItemView(true, rowIndex);
			bindGiftView(itemView, freeGifts.get(j));
			// Only free cells are tracked, so the countdown and count updaters never touch paid
			// cells.
			gridViews.add(new WeakReference<View>(itemView));
			row.addView(itemView);
			j++;
		}
		int paidGiftCount = paidGifts.size();
		while (j < paidGiftCount + freeGiftCount && j < toIndex) {
			View itemView = createGridItemView(false, rowIndex);
			bindGiftView(itemView, paidGifts.get(j - freeGiftCount));
			row.addView(itemView);
			j++;
		}

		while (j < toIndex) {
			View itemView = createSpacer();
			row.addView(itemView);
			j++;
		}
	}

	private View createSpacer() {
		View spacer = new View(context);
		spacer.setLayoutParams(itemLayoutParams);
		return spacer;
	}

	/**
	 * The holder is created once per inflated cell and stored as the view's tag. Every other
	 * method reads the cell's gift and sub-views from it. All cells route their clicks to this
	 * adapter's onClick.
	 */
	private View createGridItemView(boolean free, int rowIndex) {
		View gridItem = inflater.inflate(R.layout.view_gift_grid_item, null);

		GiftViewHolder holder = new GiftViewHolder();
		holder.nameText = (TextView) gridItem.findViewById(R.id.tv_gift_name);
		holder.priceText = (TextView) gridItem.findViewById(R.id.tv_gift_price);
		holder.iconImage = (RecycleImageView) gridItem.findViewById(R.id.iv_gift_icon);
		holder.selectedTag = (ImageView) gridItem.findViewById(R.id.iv_selected_tag);
		holder.freeTag = (TextView) gridItem.findViewById(R.id.iv_free_tag);
		holder.flowerProgress = (ProgressBar)gridItem.findViewById(R.id.pb_flower_time_left);
		holder.unavailableGroup = gridItem.findViewById(R.id.rl_free_gift_unavailable);
		holder.activityBadge = (ImageView) gridItem.findViewById(R.id.jiaobiao_huodong);

		gridItem.setTag(holder);
		gridItem.setLayoutParams(itemLayoutParams);
		gridItem.setOnClickListener(this);

		return gridItem;
	}

	@SuppressLint("NewApi")
	private void bindGiftView(View view, GiftConfigItemBase item) {
		if (item != null) {
			GiftViewHolder holder = (GiftViewHolder) view.getTag(); // 每个View的Holder里有维护一个GIFT .
			// A view already bound to this exact item object skips re-binding, but the selection
			// and pending checks below still run.
			if (holder.gift != item) {
				if (item instanceof PaidGiftConfigItem) {
					holder.nameText.setText(item.name);
					// Price is divided by 100 as a float before formatting, so 1500 is passed to
					// the format string as 15.0.
					holder.priceText.setText(context.getString(
							R.string.str_gift_price_format,
							((float) ((PaidGiftConfigItem) item).price / 100)));
					holder.freeTag.setVisibility(View.GONE);
					holder.flowerProgress.setVisibility(View.GONE);
					holder.activityBadge.setVisibility(View.GONE);
				} else if (item instanceof FreeGiftConfigItem) {
					FreeGiftConfigItem freeGiftItem = (FreeGiftConfigItem) item;
					
					if (item instanceof FolwerFreeGiftConfigItem) {
						holder.unavailableGroup.setVisibility(View.GONE);
						holder.activityBadge.setVisibility(View.GONE);
						// The flower progress bar shows only while flower growth is turned on and
						// the owned count is below the maximum. In that case updateFlowerView sets
						// its value at once.
						FlowerInfo flowerInfo = ClientRegistry.getClient(FlowerCore.class).getFlowerInfo();
						flowerInfo.calculate();
						boolean turnOn = flowerInfo.getHasIncreasedSecs() != -1;
						
						if (flowerInfo.hasMaxOwnerNums() || !turnOn) {
							holder.flowerProgress.setVisibility(View.GONE);
						} else {
							holder.flowerProgress.setVisibility(View.VISIBLE);
							updateFlowerView(view, flowerInfo.getFlowerRemainedSecs(), flowerInfo.getFlowerOwnedNums(),
							                 flowerInfo.getFlowerIncInterval(), flowerInfo.hasMaxOwnerNums());
						}
						
					} else if (item instanceof BowknotFreeGiftConfigItem) {
						// For bowknot cells only the cached countdown bar is shown or hidden, and
						// only once updateBowknotNum or updateBowknotProgress has cached it.
						if(CoreManager.getCore(BowknotCore.class).getBowknotNum()>0){
							if (holder.timeLeftProgress != null) {
								holder.timeLeftProgress.setVisibility(View.GONE);
							}
						} else {
							if (holder.timeLeftProgress != null) {
								holder.timeLeftProgress.setVisibility(View.VISIBLE);
							}
						}
					}
					
					else {
						holder.flowerProgress.setVisibility(View.GONE);
						holder.activityBadge.setVisibility(View.GONE);
						updateCountdownView(view, ClientRegistry.getClient(GiftConfigObserver.class).getConfigInfo().getSecsLeft());
					}
					// Name and icon are taken from the parser's item of the same type when the
					// name is missing, and written into this item.
					if (freeGiftItem.name == null) { // 名称为空时重新获取一次.
						GiftConfigItemBase item2 = GiftConfigParser.getInstance().getGiftItem(freeGiftItem.type);
						if (item2 != null) {
							item.name = item2.name;
							item.iconPath = item2.iconPath;
						}
					}
					holder.countText = (TextView) view.findViewById(R.id.tv_free_gift_count);
					holder.countText.setVisibility(View.VISIBLE);
					holder.nameText.setText(item.name);
					holder.countText.setText(String.valueOf(freeGiftItem.num));
					LiveChannelLog.debug(this, "freeGiftCountView num = "+freeGiftItem.num);
					// Counts under 10 use the normal badge background; 10 and above use the other
					// badge drawable.
					if(freeGiftItem.num<10){
						holder.countText.setBackgroundResource(R.drawable.dian_normal);
					}else{
						holder.countText.setBackgroundResource(R.drawable.dian1);
					}
					holder.freeTag.setVisibility(View.VISIBLE);
					holder.priceText.setVisibility(View.GONE);
				}
				// Display image
				if(item instanceof FolwerFreeGiftConfigItem){
					// Flower and bowknot icons hold a drawable resource id as a string, set in
					// setFreeGifts, so they are parsed back to an int. Other gifts load from their
					// path with a default drawable.
					ImageLoader.getInstance().displayImage(Integer.valueOf(item.iconPath),holder.iconImage,
							ImageOptions.defaultOptions());
                }else if(item instanceof BowknotFreeGiftConfigItem){
                	ImageLoader.getInstance().displayImage(Integer.valueOf(item.iconPath),holder.iconImage,
                			ImageOptions.defaultOptions());
                }else{
                	ImageLoader.getInstance().displayImage(item.iconPath,holder.iconImage,
                			ImageOptions.defaultOptions(),R.drawable.ic_default_gift);
                }
				
				// The gift is recorded last, so the identity check above stops this cell from
				// re-binding the same item.
				holder.gift = item;
				view.setOnLongClickListener(itemLongClickListener);
			}
			// Rebuilt pages restore the selection mark by identity with selectedGift, and the
			// newly built cell becomes selectedView.
			if (selectedGift != null && holder.gift == selectedGift) {
				LiveChannelLog.debug(this, "setViewSelected gift: %s", holder.gift.name);
				markSelected(view);
				selectedView = view;
			}
			// A later bound view with the pending type replaces an earlier one, so pendingView is
			// the last match built.
			if (pendingGiftType == item.type) {
				pendingView = view;
			}
		}
	}
	
	private void selectGift(GiftConfigItemBase giftItem) {
		LiveChannelLog.debug(this, "select gift: %s", giftItem.name);
		selectedGift = giftItem;
		if (selectionListener != null) {
			selectionListener.onGiftSelected(giftItem);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Only references whose views have already been collected are dropped; the removed page's
		// cells stay listed until the garbage collector clears them.
		pruneGridViews();
	}

	private void pruneGridViews() {
		if (gridViews != null && gridViews.size() > 0) {
			for (Iterator<WeakReference<View>> iter = gridViews.iterator(); iter.hasNext();) {
				if (iter.next().get() == null) {
					iter.remove();
				}
			}
		}
	}

	public GiftConfigItemBase getSelectedGift() {
		return selectedGift;
	}

	@Override
	public void onClick(View view) {
		GiftViewHolder holder = (GiftViewHolder) view.getTag();
		if (holder != null && holder.gift != null) {
			// Clicking the already selected view does nothing. Otherwise the new view is marked
			// before the old one is cleared, and the selection listener runs before either.
			if (selectedView != view) {
				selectGift(holder.gift);
				
				markSelected(view);
				if (selectedView != null) {
					clearSelected(selectedView);
				}
				selectedView = view;
			}
		}
	}

	private void markSelected(View view) {
		GiftViewHolder holder = (GiftViewHolder) view.getTag();
		// The holder's selected flag makes marking and clearing idempotent, so repeated calls do
		// not change visibility twice.
		if (holder != null && !holder.selected) {
			holder.selectedTag.setVisibility(View.VISIBLE);
			holder.selected = true;
		}
	}

	private void clearSelected(View view) {
		GiftViewHolder holder = (GiftViewHolder) view.getTag();
		if (holder != null && holder.selected) {
			holder.selectedTag.setVisibility(View.GONE);
			holder.selected = false;
		}
	}
	
	/**
	 * Maps an overall gift index to its page: index 12 with 10 per page gives page 1.
	 */
	public int getPageIndex(int position) {
		return position / itemsPerPage;
	}
	
	/**
	 * Searches only paid gifts, by type. It offsets the match by the free-gift count before
	 * turning it into a page, and returns null when nothing is selected or no paid gift matches.
	 */
	public Integer findLastSentPosition() {
		if (selectedGift != null) {
			for (int i = 0; i < paidGifts.size(); i++) {
				PaidGiftConfigItem paidGift = paidGifts.get(i);
				if (paidGift.type.equals(selectedGift.type)) {
					LiveChannelLog.debug(this, "last sent gift found, name: " + paidGift.name + ", position: " + (i + freeGifts.size()));
					return getPageIndex(i + freeGifts.size());
				}
			}
		}
		return null;
	}

	public interface GiftSelectionListener {
		void onGiftSelected(GiftConfigItemBase giftItem);
	}
	
	public interface GiftActionListener {
		void onGiftAction(GiftConfigItemBase giftItem);
	}

	/**
	 * Attached to each gift cell as its tag. gift names the item bound to the cell, and the
	 * countdown and flower views are filled lazily by the update methods.
	 */
	static class GiftViewHolder {
		boolean selected = false;
		GiftConfigItemBase gift;
		TextView nameText;

		TextView priceText;
		TextView freeTag;
		TextView countText; //免费礼物的数量
		RecycleImageView iconImage;

		ImageView selectedTag;

		// 免费礼物不可用部分
		View unavailableGroup;
		/**
		 * Resolved on demand from the cell layout by the countdown, flower and bowknot updaters,
		 * so it stays null until one of them runs for this cell.
		 */
		View unavailableLayout;
		TextView timeLeftText;
		ProgressBar timeLeftProgress;
		ProgressBar flowerProgress;								// 鲜花倒数
		ImageView activityBadge;

		private GiftViewHolder() {
		}
	}
}
