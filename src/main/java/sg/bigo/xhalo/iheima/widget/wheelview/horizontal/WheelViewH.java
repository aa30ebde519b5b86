package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelRange;
import sg.bigo.xhalo.iheima.widget.wheelview.adapters.WheelViewAdapter;

/**
 * Horizontal wheel view.
 */
public class WheelViewH extends View {

	/** Listeners. */
	private List<BusinessCardCreator> itemChangeListeners = new LinkedList<BusinessCardCreator>();
	/**
	 * notifyScroll delivers taps to scrollListeners as onItemClicked.
	 */
	private List<ActCodeCallback> scrollStateListeners = new LinkedList<ActCodeCallback>();
	private List<WheelClickListener> scrollListeners = new LinkedList<WheelClickListener>();

	/** Left and right shadows colors. */
    private int[] SHADOWS_COLORS = new int[] { 0xFFFFFFFF, 0x00FFFFFF };
	/**
	 * Both shadows are built once in initShadows, so SHADOWS_COLORS only takes effect if set
	 * before the first measure.
	 */
	private GradientDrawable leftShadow;
    private GradientDrawable rightShadow;

	/** Top and bottom items offset */
	private int paddingValue = 0;

	/** Center Drawable */
	private Drawable centerDrawable;

	/** Cached item width  */
	private int itemWidthCache = 0;
	
	/** Scroller. */
	
	AlbumUploadManager scroller;

    /**
     * pendingItem holds a target requested while an animation runs, and -1 means none.
     * scrollOffset is the pixel shift from the centered current item, kept within plus or minus
     * the view width by ScrollListener.
     */
    int pendingItem = -1;
    boolean isScrolling;
    int scrollOffset;

	/** Current wheel value. */
	private int currentItem = 0;
	
	/** Count of visible items. */
	private int visibleItems = 5;
	
	/** Whether the wheel is cyclic. */
	boolean isCyclic = false;
	
	/** Wheel items layout. */
    private LinearLayout itemsLayout;
	
	/** Wheel view adapter. */
	private WheelViewAdapter viewAdapter;
	
	/** View items layout manager. */
	private FreeTimeCallback itemsLayoutManager = new FreeTimeCallback(this);
	
	/** Layout items. */
	private int firstItem;

	/** Scrolling callback. */
	AlbumUploadManager.AlbumUploadCallback scrollCallback = new ScrollListener(this);
	
	/**
	 * Constructor
	 */
	public WheelViewH(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Constructor
	 */
	public WheelViewH(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Constructor
	 */
	public WheelViewH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Initializes class data
	 * @param context the context
	 */
	private void init(Context context) {
		scroller = new AlbumUploadManager(getContext(), scrollCallback);
	}

    /** Center Drawable */
    public void setCenterDrawableResource(int resource) {
        this.centerDrawable = this.getContext().getResources().getDrawable(resource);
    }

    /**
     * Sets the left and right shadows gradient colors
     * @param shadows the gradient colors
     */
    public void setShadowsColors(int[] shadows) {
        this.SHADOWS_COLORS = shadows;
    }

    /**
     * Sets only the gap above and below the items, used in measuring, layout and drawing. It is
     * separate from the View padding.
     */
    public void setPadding(int padding) {
        this.paddingValue = padding;
    }

    /**
     * Set the the specified scrolling interpolator
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	/**
	 * Gets view adapter.
	 * @return the view adapter
	 */
    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

	/**
	 * Sets view adapter. Usually new adapters contain different views, so it needs to rebuild view by
	 * calling rebuildItems() method.
	 * @param viewAdapter the view adapter
	 */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregistering keeps the old adapter from triggering rebuilds. A new adapter always
        // rebuilds with caches cleared.
        if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems(true);
    }

	/**
	 * Get values adapter's datasets changing observer
	 */
	private DataSetObserver dataObserver = new DataObserver(this);

    public void addChangingListener(BusinessCardCreator listener) {
        itemChangeListeners.add(listener);
    }

    public void removeChangingListener(BusinessCardCreator listener) {
        itemChangeListeners.remove(listener);
    }

    public void addScrollingListener(ActCodeCallback listener) {
        scrollStateListeners.add(listener);
    }

    public void removeScrollingListener(ActCodeCallback listener) {
        scrollStateListeners.remove(listener);
    }

    public void addClickingListener(WheelClickListener listener) {
        scrollListeners.add(listener);
    }

    public void removeClickingListener(WheelClickListener listener) {
        scrollListeners.remove(listener);
    }

    protected void notifyItemChanged(int oldItem, int newItem) {
        for (BusinessCardCreator listener : itemChangeListeners) {
            listener.onChanged(this, oldItem, newItem);
        }
    }
	
	/**
	 * Notifies listeners about starting scrolling
	 */
	protected void notifyScrollingStarted() {
		for (ActCodeCallback listener : scrollStateListeners) {
            listener.onScrollingStarted(this);
		}
	}
	
	/**
	 * Notifies listeners about ending scrolling
	 */
	protected void notifyScrollingFinished() {
		for (ActCodeCallback listener : scrollStateListeners) {
            listener.onScrollingFinished(this);
		}
	}
	
	/**
	 * Notifies listeners about a tapped item
	 */
    protected void notifyScroll(int currentItemValue) {
		for (WheelClickListener listener : scrollListeners) {
            listener.onItemClicked(this, currentItemValue);
		}
	}
	
	/**
	 * Gets current value
	 * @return the current value
	 */
	public int getCurrentItem() {
		return currentItem;
	}

    /**
     * Does nothing with no items. An out-of-range index wraps when cyclic (5 items: -1 becomes 4,
     * 7 becomes 2) and is ignored otherwise. An animated call during a scroll only records the
     * target, and the last one wins. An animated call changes currentItem later, through scrollBy.
     * A non-animated call sets it at once and notifies synchronously.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if ((index < 0 || index >= itemCount)) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else{
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                if (isScrolling) {
                    pendingItem = index;
                    return;
                } else {
                    int itemsToScroll = index - currentItem;
                    if (isCyclic) {
                        // Cyclic wheels take the shorter way round. From 1 to 4 with 5 items, the
                        // direct way is 3 and the wrap is 5 + 1 - 4 = 2, so it scrolls -2.
                        int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                        if (scroll < Math.abs(itemsToScroll)) {
                            itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                        }
                    }
                    smoothScrollTo(itemsToScroll, 0);
                }
            } else {
                scrollOffset = 0;
                int old = currentItem;
                currentItem = index;
                notifyItemChanged(old, currentItem);
                invalidate();
            }
        }
    }
	
	/**
	 * Sets the current slot without animation.
	 * @param item the item 
	 */
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}
	
	/**
	 * Tests if wheel is cyclic. That means before the 1st item there is shown the last one 
	 * @return true if wheel is cyclic
	 */
	public boolean isCyclic() {
		return isCyclic;
	}

    /**
     * Sets whether the wheel is cyclic
     * @param isCyclic the cyclic
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems(false);
    }

	/**
	 * Rebuild data. Call it when data has been changed.<br>
	 * Set "clearCaches" flag to rebuild more from scratch to avoid some errors.
	 * @param clearCaches the flag to clear internal views caches
	 */
	public void rebuildItems(boolean clearCaches) {
		// Cleanup views cache   
		if (clearCaches) {
			// clearCaches drops cached views and the offset. Otherwise the children go through
			// recycleItems with an empty range.
			itemsLayoutManager.clearAll();
			
			if (this.itemsLayout != null) {
                this.itemsLayout.removeAllViews();
			}
			
			scrollOffset = 0;
		} else {
            if (itemsLayout != null) {
                this.itemsLayoutManager.recycleItems(itemsLayout, firstItem, new WheelRange());
			}
			
		}
		
		invalidate();
	}
	
	/**
	 * Initializes resources
	 */
	private void initShadows() {
        if (leftShadow == null) {
            leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, SHADOWS_COLORS);
        }
        if (rightShadow == null) {
            rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, SHADOWS_COLORS);
        }

	}

	/**
	 * Calculates desired width for layout
	 * @param layout the source layout
	 * @return the desired width
	 */
	private int measureWidth(LinearLayout layout) {
        if (layout != null && layout.getChildAt(0) != null) {
            itemWidthCache = layout.getChildAt(0).getMeasuredWidth();
        }

		// The desired width is visibleItems items minus a fifth of one item; 100px items and 5
		// visible give 500 - 20 = 480.
		int width = itemWidthCache * visibleItems - (itemWidthCache * 10 / 50);

		return Math.max(width, getSuggestedMinimumWidth());
	}

	/**
	 * Returns width of wheel item
	 * @return the item width
	 */
	private int getItemWidth() {
        // The first nonzero width is cached and kept. Before any child exists it falls back to
        // width / visibleItems, which is 0 while the view has no width.
        if (this.itemWidthCache != 0) {
            return this.itemWidthCache;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemWidthCache = itemsLayout.getChildAt(0).getWidth();
            return itemWidthCache;
        }

        return getWidth() / visibleItems;
	}
	
	/**
	 * Calculates control height and measures the items layout
	 * @param widthSize the input layout height
	 * @param mode the layout mode
	 * @return the calculated control height
	 */
	private int measureItemsHeight(int widthSize, int mode) {
		
		// The parameter named widthSize carries the height here. Shadows are created here, and
		// drawShadows relies on this having run first.
		initShadows();
		
		// Measure items at their natural height
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass is unconstrained and only reads the natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED));
        int desired = itemsLayout.getMeasuredHeight();
		
		// Determine height with respect to its state
		if (mode != MeasureSpec.EXACTLY) {
			// For example, a natural height of 40 and padding 10 give 60. An AT_MOST of 50 caps it
			// to 50, and the second pass then forces the children to 30.
			int width = Math.max(desired + paddingValue * 2, getSuggestedMinimumHeight());
			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
			widthSize = width;
		}
		
		// Set exact height for all items
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(widthSize - paddingValue * 2, MeasureSpec.EXACTLY));
		
		return widthSize;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Items are prepared first so both measure steps see children around the current item.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// Prepare views for measurement
		prepareItems();
		
		// Get height according to the specification mode
		heightSize = measureItemsHeight(heightSize, heightMode);
		
		if (widthMode != MeasureSpec.EXACTLY) {
			int width = measureWidth(itemsLayout);
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
			widthSize = width;
		}
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems(r - l, b - t);
	}
	
	/**
	 * Positions children in the layout steing
	 * @param width the layout width
	 * @param height the layout height
	 */
	private void layoutItems(int width, int height) {
        // The items layout spans the full width and the height minus both gaps. drawItems shifts
        // it down by one gap.
        height -= paddingValue * 2;
		itemsLayout.layout(0, 0, width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Items and the center are drawn only when there are items; shadows always are.
		// updateItems runs first so children match the current item and offset.
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			updateItems();
			
			drawItems(canvas);
			drawCenter(canvas);
		}
		
		drawShadows(canvas);
	}
	
	/**
	 * Draws shadows on the left and right of control
	 * @param canvas the canvas for drawing
	 */
	private void drawShadows(Canvas canvas) {
        // Each shadow is 1.5 items wide; 100px items give 150px at each edge.
        int height = (int)(1.5 * getItemWidth());

        leftShadow.setBounds(0, 0, height, getHeight());
        leftShadow.draw(canvas);

        rightShadow.setBounds(getWidth() - height, 0, getWidth(), getHeight());
        rightShadow.draw(canvas);
    }
	
	/**
	 * Draws items
	 * @param canvas the canvas for drawing
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();

        // This centers the current item. With items of 100, a view of 500, offset 0, currentItem 5
        // and firstItem 3: left = -200, offset = 200 - 200 = 0. The third child then sits at 200
        // to 300.
        int left = (getItemWidth() - getWidth()) / 2 - scrollOffset;
        int offset = (currentItem - firstItem) * getItemWidth() + left;
        canvas.translate(-offset, paddingValue);
		itemsLayout.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * Draws rect for current value
	 * @param canvas the canvas for drawing
	 */
	private void drawCenter(Canvas canvas) {
        if (centerDrawable != null) {
            int center = getWidth() / 2;
            // The center drawable is 1.2 items wide, halved in integers first; 100px items give
            // 120px.
            int offset = (int) (getItemWidth() / 2 * 1.2);
            centerDrawable.setBounds(center - offset, 0, center + offset, getHeight());
            centerDrawable.draw(canvas);
        }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel or one without an adapter consumes events and ignores them.
		if (!isEnabled() || getViewAdapter() == null) {
			return true;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isScrolling) {
                // Rounds the tap's distance from center to whole items. With 100px items in a
                // 500px view, x=420 gives 170 + 50 = 220, which is 2 items. x=260 gives 60, which
                // is 0 and ignored. Only listeners are told; the selection isn't changed here.
                int distance = (int) event.getX() - getWidth() / 2;
                if (distance > 0) {
                    distance += getItemWidth() / 2;
                } else {
                    distance -= getItemWidth() / 2;
                }

                int iTmp = distance / getItemWidth();
				if (iTmp != 0 && isItemInRange(currentItem + iTmp)) {
                    notifyScroll(currentItem + iTmp);
				}
			}

			break;
		}
		
		// Every event still goes to the scroller, whose result is returned.
		return scroller.onTouchEvent(event);
	}
	
	/**
	 * Scrolls the wheel
	 * @param dx the scrolling value
	 */
	void scrollBy(int dx) {
        // Turns accumulated pixels into item steps, rounding past half an item, and keeps the rest
        // in scrollOffset. A positive offset moves to lower indexes. With 100px items at item 5,
        // dx 130 gives item 4 and 30 left. dx 170 gives item 3 and -30 left. Non-cyclic wheels
        // clamp at the ends.
        scrollOffset += dx;
        int width = getItemWidth();
        int items = scrollOffset / width;

        int left = currentItem - items;
        int itemCount = viewAdapter.getItemsCount();

        int fixPos = scrollOffset % width;
        if (Math.abs(fixPos) <= width / 2) {
            fixPos = 0;
        }

        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                left--;
                items++;
            } else if (fixPos < 0) {
                left++;
                items--;
            }
            // fix position
            while (left < 0) {
                left += itemCount;
            }
            left %= itemCount;
        } else {
            if (left < 0) {
                items = currentItem;
                left = 0;
            } else if (left >= itemCount) {
                items = currentItem - itemCount + 1;
                left = itemCount - 1;
            } else if (left > 0 && fixPos > 0) {
                left--;
                items++;
            } else if (left < itemCount - 1 && fixPos < 0) {
                left++;
                items--;
            }
        }

        // Saved because setCurrentItem(..., false) resets scrollOffset to 0.
        int offset = scrollOffset;
        if (left != currentItem) {
            setCurrentItem(left, false);
        } else {
            invalidate();
        }

        // update offset
        scrollOffset = offset - items * width;
        if (scrollOffset > getWidth()) {
            scrollOffset = scrollOffset % getWidth() + getWidth();
        }
    }

	
	/**
	 * Scroll the wheel
	 * @param time scrolling duration
	 */
	public void smoothScrollTo(int deltaButtom, int time) {
        // deltaButtom counts items. The pending offset is subtracted so the scroll ends on an item
        // edge: 2 items of 100 with offset 30 give 170px.
        int dx = getItemWidth() * deltaButtom - scrollOffset;
        scroller.scroll(dx, time);
	}
	
	/**
	 * Calculates range for wheel items
	 * @return the items range
	 */
	private WheelRange getItemsRange() {
        // Null while item width is 0. Otherwise it grows from one item by one on each side until
        // the items cover the view. A 500px view with 100px items gives 5, starting at currentItem
        // - 2. A nonzero offset adds room on the side being revealed.
        if (getItemWidth() == 0) {
            return null;
        }

        int l = currentItem;
        int c = 1;
        while (c * getItemWidth() < getWidth()) {
            c += 2; // expand
            l--;
        }
        if (scrollOffset != 0) {
            if (scrollOffset > 0) {
                l--;
            }
            c++;
            int shift = scrollOffset / getItemWidth();
            l -= shift;
            if (Math.abs(shift) > 1) {
                c++;
            } else {
                c += Math.asin(shift);
            }
        }

        return new WheelRange(l, c);
    }
	
	/**
	 * Updates items layout
	 * @return true if layout is changed
	 */
	private boolean updateItemsRange() {
		// Get desired items range
		WheelRange range = getItemsRange();
		
		boolean isItemsLayoutChanged;
        if (itemsLayout != null) {
            // Check top value
            int oldFirstItem = firstItem;
            // Children outside the range are recycled first. The result is true when firstItem or
            // the child count differs from the range, which makes updateItems re-measure.
            firstItem = this.itemsLayoutManager.recycleItems(this.itemsLayout, firstItem, range);
            isItemsLayoutChanged = oldFirstItem != firstItem;
		} else {
			ensureItemsLayout();
			isItemsLayoutChanged = true;
		}
		
		if (!isItemsLayoutChanged) {
			isItemsLayoutChanged = (firstItem != range.getMinValue()) || (itemsLayout.getChildCount() != range.getItemCount());
		}
		
		// Update layout
		if (firstItem > range.getMinValue() && firstItem <= range.getMaxValue()) {
			// Prepends toward the range start and stops at the first item that can't be added.
			for (int i = firstItem - 1; i >= range.getMinValue(); i--) {
				if (!addItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.getMinValue();
		}
        int offset = firstItem;

		for (int count = itemsLayout.getChildCount(); count < range.getItemCount(); count++) {
			// Each slot that can't be filled while the layout is still empty moves firstItem
			// forward by one.
			if (!addItem(firstItem + count, false) && itemsLayout.getChildCount() == 0) {
				offset++;
			}
		}
        firstItem = offset;
		
		return isItemsLayoutChanged;
	}
	
	/**
	 * Updates wheel items 
	 */
	private void updateItems() {
		if (updateItemsRange()) {
            // Re-measures at the current height and lays out again only when the children changed.
            measureItemsHeight(getHeight(), MeasureSpec.EXACTLY);
			layoutItems(getWidth(), getHeight());
		}
	}
	
	/**
	 * Creates item layouts if necessary
	 */
	private void ensureItemsLayout() {
		if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
	}
	
	/**
	 * Prepares wheel items to measure
	 */
	private void prepareItems() {
		if (itemsLayout != null) {
            // All children are recycled before re-adding.
            itemsLayoutManager.recycleItems(itemsLayout, firstItem, new WheelRange());
		} else {
			ensureItemsLayout();
		}

        int maxVisiable = visibleItems / 2;

        // Adds from high to low at the front, so firstItem ends as the lowest index added. With 5
        // visible at item 7, that is 9 down to 5.
        for (int pos = currentItem + maxVisiable; pos >= currentItem - maxVisiable; pos--) {
            if (addItem(pos, true)) {
                firstItem = pos;
            }
        }
	}
	
	/**
	 * Adds view for item to items layout
	 * @param index the item index
	 * @param first the flag indicates if view should be first
	 * @returns false if item couldn't be added
	 */
	private boolean addItem(int index, boolean first) {
		// Returns false only when getItemView gives null, which happens with no adapter or no
		// items.
		View view = getItemView(index);
        boolean added;
		if (view != null) {
			if (first) {
                itemsLayout.addView(view, 0);
			} else {
                itemsLayout.addView(view);
			}
			added = true;
		} else {
            added = false;
        }
		

		return added;
	}
	
	/**
	 * Checks whether intem index is valid
	 * @param index the item index
	 * @return true if item index is not out of bounds or the wheel is cyclic
	 */
	private boolean isItemInRange(int index) {
		// A cyclic wheel with items accepts any index.
		return viewAdapter != null && viewAdapter.getItemsCount() > 0 && (isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
	}
	
	/**
	 * Returns view for specified item
	 * @param index the item index
	 * @return item view or empty view if index is out of bounds
	 */
	private View getItemView(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null;
		}
		int count = viewAdapter.getItemsCount();
		View view;
		// Outside the range a non-cyclic wheel gets empty placeholder views at its ends. Inside
		// it, indexes wrap: with 5 items, -2 maps to 3 and 7 to 2.
		if (!isItemInRange(index)) {
			view = viewAdapter.getEmptyItem(itemsLayoutManager.getEmptyItem(), this.itemsLayout);
		} else {
			while (index < 0) {
				index = count + index;
			}
			
			int modelIndex = index % count;
			view = viewAdapter.getItem(modelIndex, itemsLayoutManager.getItem(), this.itemsLayout);
		}
		return view;
	}
}
