/*
 * Shows emoji pages in a ScrollablePage pager with a page indicator and a row of selector tabs.
 * Pager positions below panelCount are built-in emoji grids, and higher positions are custom emoji
 * pages indexed by position minus panelCount. setupPager shows only built-in pages and collapses
 * the tab row, while updatePager rebuilds the adapter and, for custom-enabled chats, registers an
 * init callback with CustomEmojiManager, starts its download check and builds the custom tab. Each
 * page asks EmojiHelper for its emoji names, and onDecodeBitmapFinish posts the grid fill to the
 * UI thread. Built-in grid clicks go to EmojiClickListener, custom grid touches and long presses
 * go to PickPreviewListener, and the init callback is unregistered on detach.
 */
package sg.bigo.xhalo.iheima.chat.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.emoji.CustomEmojiManager;
import sg.bigo.xhalo.iheima.emoji.EmojiHelper;
import sg.bigo.xhalo.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.widget.RightLineImageView;
import sg.bigo.xhalo.iheima.widget.WHProgress;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class EmojiPanel extends LinearLayout implements
        ViewPager.OnPageChangeListener {

    // Log tag
    static final String TAG = EmojiPanel.class.getSimpleName();
    /**
     * Tab row; child 0 is highlighted for built-in pages and child 1 for custom pages, and a
     * HorizontalScrollView child makes highlightTab walk customTabLayout.
     */
    private LinearLayout selectorLayout;
    ScrollablePage pager;
    CirclePageIndicator indicator;
    PagerAdapter pagerAdapter;
    CustomEmojiManager.OnInitCustomEmojiFinishCallBack initCallback;
    public EmojiPanel(Context context) {
        this(context, null);
    }


    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.xhalo_layout_emoji_panel, this);
        setOrientation(LinearLayout.VERTICAL);
        pager = (ScrollablePage) findViewById(R.id.pager);
        // Keeps one page on each side alive; pages further away go through destroyItem, which
        // clears the adapter's view caches.
        pager.setOffscreenPageLimit(1);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // This field is declared below, but field initializers run right after super(), before
        // this line, and this field has none, so the assignment stands.
        customTabLayout = (LinearLayout) findViewById(R.id.ll_custom_emoji_tab_parent);
        selectorDivider = findViewById(R.id.emoji_panel_selector_divider);
        // Must run here so selectorLayout is set before setupPager or updatePager call getChildAt
        // on it.
        bindSelector();
    }

    /**
     * Gets the built-in page count appended whenever panelCount is still 0, so with a nonzero
     * count from EmojiManager it holds one entry; the indicator reads it.
     */
    ArrayList<Integer> packagePanelCounts = new ArrayList<Integer>();
    /**
     * Number of built-in pages; pager positions from 0 to panelCount - 1 are built-in grids.
     */
    int panelCount = 0;
    /**
     * Read by getCount and by updatePager, where 0 triggers the custom emoji setup.
     */
    int customPanelCount = 0;
    LinearLayout customTabLayout;
    private View selectorDivider;


    /**
     * Built-in pages only; the tab row is made invisible and its height set to 1 px, because an
     * invisible view still takes up its full space.
     */
    public void setupPager(){
        if (panelCount == 0) {
            EmojiManager mManager = EmojiManager.getInstance(getContext());
            panelCount = mManager.getPanelCount();
            packagePanelCounts.add(panelCount);
        }
        // With custom disabled, getCount returns panelCount + customPanelCount.
        EmojiPagerAdapter mEmojiPagerAdapter = new EmojiPagerAdapter();
        mEmojiPagerAdapter.setCustomEnabled(false);
        pagerAdapter = mEmojiPagerAdapter;
        pager.setAdapter(pagerAdapter);
        indicator.setPageCount(panelCount);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        indicator.setmPackagesPanelCount(packagePanelCounts);
        // Index -1 matches no custom tab, so only the first tab ends up selected.
        highlightTab(-1, selectorLayout.getChildAt(0));
        selectorLayout.setVisibility(INVISIBLE);
        selectorDivider.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp = selectorLayout.getLayoutParams();
        if (lp != null) {
            lp.height = 1;
            selectorLayout.setLayoutParams(lp);
        }
    }

    /**
     * Can be called more than once; the old adapter is detached first, and custom setup runs only
     * while customPanelCount is 0.
     */
    public void updatePager(boolean isChatTypeAst) {

        if (panelCount == 0) {
            EmojiManager mManager = EmojiManager.getInstance(getContext());
            panelCount = mManager.getPanelCount();
            packagePanelCounts.add(panelCount);
        }

        if (pagerAdapter != null) {
            // Detaching the old adapter makes the pager destroy its current pages before a new
            // adapter with new caches is attached.
            pager.setAdapter((android.support.v4.view.PagerAdapter) null);
            pagerAdapter = null;
        }

        if (isChatTypeAst) {
            CustomEmojiManager mCustomEmojiManager = CustomEmojiManager.getInstance();
            if (this.customPanelCount == 0) {
                // ensureInitCallback reuses one callback object, so repeated setup registers the
                // same instance.
                ensureInitCallback(mCustomEmojiManager);
                mCustomEmojiManager.registerInitCustomEmojiFinishedCallBack(initCallback);
                mCustomEmojiManager.checkAndDownloadCustomEmoji();
                // Clearing first means repeated setup does not stack a second custom tab.
                this.customTabLayout.removeAllViews();
                addCustomTab();
            }
        }


        // Example: panelCount 5 with custom enabled and status not 2 gives 6 pages, the sixth
        // being the custom download or status page.
        EmojiPagerAdapter mEmojiPagerAdapter = new EmojiPagerAdapter();
        mEmojiPagerAdapter.setCustomEnabled(isChatTypeAst);
        pagerAdapter = mEmojiPagerAdapter;
        pager.setAdapter(pagerAdapter);
        indicator.setPageCount(panelCount);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        indicator.setmPackagesPanelCount(packagePanelCounts);
        highlightTab(-1, selectorLayout.getChildAt(0));
    }

    /**
     * Adds one custom tab: a plain image tab when CustomEmojiManager reports the tab as opened,
     * otherwise the image wrapped in a RelativeLayout with a tip badge on its right edge.
     */
    final void addCustomTab() {
        int dimen = getResources().getDimensionPixelSize(R.dimen.xhalo_emoji_tab_width);
        int margin = getResources().getDimensionPixelSize(R.dimen.xhalo_marginTop);
        if (CustomEmojiManager.getInstance().isOpenedTab()) {
            YYNormalImageView imageView = new RightLineImageView(getContext());
            imageView.setImageResource(R.drawable.xhalo_emoji_chicken_selector_item);
            imageView.setPadding(margin, margin, margin, margin);
            imageView.setOnClickListener(new BusinessCardCreator(this));
            customTabLayout.addView(imageView, new ViewGroup.LayoutParams(dimen,
                ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            RelativeLayout container = new RelativeLayout(getContext());

            YYNormalImageView imageView = new RightLineImageView(getContext());
            imageView.setImageResource(R.drawable.xhalo_emoji_chicken_selector_item);
            imageView.setPadding(margin, margin, margin, margin);
            container.addView(imageView, new ViewGroup.LayoutParams(dimen,
                ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView tips = new ImageView(getContext());
            tips.setImageResource(R.drawable.xhalo_new_version_tips);
            // The badge is half the tab width on each side, truncated: a 97 px tab width gives a
            // 48 x 48 px badge.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) ((dimen) / 2.0f),
                (int) (dimen / 2.0f));
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            container.addView(tips, mLayoutParams);
            // The listener gets the badge view, so a click can act on the badge as well as on the
            // tab.
            imageView.setOnClickListener(new TipsClickListener(this, tips));


            customTabLayout.addView(container, new ViewGroup.LayoutParams(dimen,
                ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }



    /**
     * Creates the callback lazily; onDetachedFromWindow sets it back to null, so a later
     * updatePager with customPanelCount 0 builds a new one.
     */
    private void ensureInitCallback(CustomEmojiManager mgr) {
        if (initCallback == null) {
            initCallback = new CustomEmojiInitCallback(this, mgr);
        }
    }

    /**
     * Bind selector
     */
    private void bindSelector() {
        // Each child except a HorizontalScrollView gets a listener with its index i, counted over
        // all children, the scroll view included.
        ViewGroup selector = (ViewGroup) findViewById(R.id.ll_emoji_selector);
        selectorLayout = (LinearLayout) selector;
        int count = selector.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = selector.getChildAt(i);
            if (!(v instanceof HorizontalScrollView)) {
                v.setOnClickListener(new EmojiTabClickListener(this, i));
            }

        }
    }

    /**
     * tab is matched by identity; a HorizontalScrollView child instead selects the custom tab
     * whose index equals customTabIndex and clears the rest. Selected views get 0xFFF9F9F9 and the
     * others 0xFFF1F1F1.
     */
    final void highlightTab(int customTabIndex, View tab) {
        ViewGroup selector = selectorLayout;
        int count = selector.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = selector.getChildAt(i);
            if (v instanceof HorizontalScrollView) {
                int customTabCount = customTabLayout.getChildCount();
                View customTab;
                for (int j = 0; j < customTabCount; j++) {
                    customTab = customTabLayout.getChildAt(j);
                    if (customTab != null) {
                        if (j == customTabIndex) {
                            customTab.setSelected(true);
                            customTab.setBackgroundColor(0xFFF9F9F9);
                        } else {
                            customTab.setSelected(false);
                            customTab.setBackgroundColor(0xFFF1F1F1);
                        }
                    }
                }
            } else if (v == tab) {
                v.setSelected(true);
                v.setBackgroundColor(0xFFF9F9F9);
            } else {
                v.setSelected(false);
                v.setBackgroundColor(0xFFF1F1F1);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so the manager stops calling back into a detached panel.
        if (initCallback != null) {
            CustomEmojiManager mCustomEmojiManager = CustomEmojiManager.getInstance();
            mCustomEmojiManager.unregisterInitCustomEmojiFinishedCallBack(initCallback);
            initCallback = null;
        }
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: with panelCount 5, position 7 asks the manager for custom pager index 2, maps
        // its key to that tab's index among all custom tabs, then highlights that custom tab and
        // child 1.
        if (position < panelCount) {
            highlightTab(-1, selectorLayout.getChildAt(0));
        } else {
            String key = CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(position - panelCount);
            int index = CustomEmojiManager.getInstance().getCutosmEmojiIndexInAll(key);
            LevelLogUtil.debug(TAG, "onPageSelected  key = " + key + "  panelIndex = " + index + "  position = " + position);
            highlightTab(index, selectorLayout.getChildAt(1));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter for panels
     */
    class EmojiPagerAdapter extends PagerAdapter implements
            CustomEmojiManager.OnBitmapDecodeListener {

        /**
         * Grid view cache
         */
        Map<Integer, ViewGroup> panelViews =  new HashMap<Integer, ViewGroup>();
        /**
         * panelViews and panelLoaded are keyed by pager position, while customViews and
         * customLoaded are keyed by position minus panelCount.
         */
        Map<Integer, Boolean> panelLoaded = new HashMap<Integer, Boolean>();

        Map<Integer, ViewGroup> customViews = new HashMap<Integer, ViewGroup>();
        Map<Integer, Boolean> customLoaded = new HashMap<Integer, Boolean>();

        private EmojiPagerAdapter() {
        }

        /** The panel of this adapter. */
        EmojiPanel panel() {
            return EmojiPanel.this;
        }

        @Override
        public int getCount() {
            // status 2: custom emoji pages are ready
            if (customEnabled && CustomEmojiManager.getInstance().getStatus() != 2) {
                return panelCount + 1;
            }
            return panelCount + customPanelCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * panelViews is cleared by position for every page; custom pages are also cleared from the
         * custom maps by their offset index.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            panelViews.remove(position);
            panelLoaded.remove(position);
            if (position >= panelCount) {
                customViews.remove(position - panelCount);
                customLoaded.remove(position - panelCount);
            }

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged,
            // so a change in custom status rebuilds the pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LevelLogUtil.info(TAG, "page position:" + position);
            Object view = null;
            // Built-in page: a grid with a progress overlay in a FrameLayout; EmojiHelper reports
            // the page's emoji names back through onDecodeBitmapFinish, since this adapter is
            // passed as the listener.
            if (position < panelCount) {
                GridView gridView = (GridView) View.inflate(getContext(), R.layout.xhalo_layout_emoji_gridview, null);
                RelativeLayout progressLayout = (RelativeLayout) View.inflate(getContext(), R.layout.xhalo_layout_progressbar, null);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(gridView);
                frameLayout.addView(progressLayout);
                panelViews.put(position, frameLayout);

                EmojiHelper.getPanelEmojiBitmap(getContext(), "emoji", position, this);
                container.addView(frameLayout);
                return frameLayout;

            } else {
                view = instantiateCustomPage(container, position);
            }
            return view;
        }

        /**
         * Both setupPager and updatePager set this before attaching, so the default true only
         * applies if neither sets it.
         */
        private boolean customEnabled = true;
        public void setCustomEnabled(boolean enabled) {
            customEnabled = enabled;
        }

        /**
         * Status 2 builds a custom emoji grid; status 3 shows the download page with an enabled
         * retry button; statuses 0, 1 and 4 show the same page with the button disabled, its
         * downloading text and the progress bar visible.
         */
        private Object instantiateCustomPage(ViewGroup container, int position) {
            View view = null;
            int status = CustomEmojiManager.getInstance().getStatus();
            if (status == 2) {
                GridView gridView = (GridView) View.inflate(getContext(), R.layout.xhalo_layout_custom_emoji_gridview, null);
                RelativeLayout progressLayout = (RelativeLayout) View.inflate(getContext(), R.layout.xhalo_layout_progressbar, null);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(gridView);
                frameLayout.addView(progressLayout);
                // Keyed by position - panelCount, as destroyItem removes it and the decode
                // callback reads it.
                customViews.put(position - panelCount, frameLayout);

                EmojiHelper.getPanelEmojiBitmap(getContext(), position - panelCount, this);
                container.addView(frameLayout);
                return frameLayout;
            } else if (status == 3 || status == 0
                    || status == 1 || status == 4) {
                view = View.inflate(getContext(), R.layout.xhalo_layout_custom_fail, null);
                Button button = (Button) view.findViewById(R.id.btn_custom_emoji_download);
                WHProgress progress = (WHProgress) view.findViewById(R.id.v_custom_emoji_progress);
                button.setOnClickListener(new CustomEmojiRetryListener(this, button, progress));
                if (status != 3) {
                    button.setText(R.string.xhalo_custom_emoji_downloading);
                    button.setEnabled(false);
                    progress.setVisibility(VISIBLE);
                }
                // Hands the manager a callback bound to this page's progress view so download
                // progress can update it.
                CustomEmojiManager.getInstance().setOnDownloadUpdateCallback(new DownloadUpdateCallback(this, progress));
                container.addView(view);
                return view;
            }
            return view;
        }

        @Override
        public void onDecodeBitmapFinish(List<String> emojis, int position, String panelKey) {
            // View.post runs the LazyAdapter runnable on the UI thread, whichever thread the
            // decode finished on.
            post(new LazyAdapter(this, panelKey, position, emojis));
        }
    }


    /**
     * Pick & Preview listener
     */
    public interface PickPreviewListener {
        /**
         * panelIndex is the cell index within the grid page.
         */
        void onEmojiPreview(View parent, View cell, String emojiName, String panelKey, int panelIndex);

        void onEmojiPicked(String panelKey, String emojiName);

        void onCloseRequested();
    }

    /**
     * Grid adapter for emojis
     */
    class EmojiGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private EmojiManager emojiManager_;
        private List<String> localEmojis;
        private String panelKey;

        public EmojiGridAdapter(List<String> emojis, String key) {
            localEmojis = emojis;
            panelKey = key;
            emojiManager_ = EmojiManager.getInstance(getContext());
        }

        @Override
        public int getCount() {
            // Always 18 cells, and cell 17 is the delete button. Example: 15 emojis fill cells 0
            // to 14, cells 15 and 16 are invisible fillers, and cell 17 deletes.
            return 18;
        }

        @Override
        public Object getItem(int position) {
            return position < localEmojis.size() ? localEmojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(parent.getContext());
            } else {
                imageView = (ImageView) convertView;
                // A recycled cell may have been made invisible as a filler, so it is shown again
                // before reuse.
                convertView.setVisibility(View.VISIBLE);
            }

            if (position < localEmojis.size()) {
                imageView.setImageBitmap(EmojiHelper.getFirstBigBitmapByKey(getContext(), panelKey, localEmojis.get(position)));
            } else {
                // the last cell is the delete button
                if (position == 17) {
                    imageView.setImageResource(R.drawable.xhalo_btn_emoji_delete);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                    // Filler cells read localEmojis.get(0), so this grid needs at least one emoji.
                    imageView.setImageBitmap(EmojiHelper.getFirstBigBitmapByKey(getContext(), panelKey, localEmojis.get(0)));
                }
            }
            return imageView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Filler cells cannot be clicked, so onItemClick only sees emoji cells or the delete
            // cell.
            return position < localEmojis.size() || position >= 17;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                long itemId) {

            if (emojiListener != null) {
                // Cell 17 always deletes, even if the list holds 18 or more names.
                if (position == 17) {
                    emojiListener.onDeleteClick();
                } else {
                    String emojiName = localEmojis.get(position);
                    // The name goes through makePattern and getExpressionString to become the
                    // SpannableString handed to the listener.
                    SpannableString str = emojiManager_.getExpressionString(emojiManager_.makePattern(emojiName), true);
                    emojiListener.onExpressionPicked(str);
                }
            }
        }
    }

    public void setEmojiListener(EmojiClickListener listener) {
        emojiListener = listener;
    }



    /**
     * Click listener for emoji
     */
    private EmojiClickListener emojiListener;

    /**
     * Grid adapter for emojis
     */
    class CustomEmojiGridAdapter extends BaseAdapter implements View.OnTouchListener, AdapterView.OnItemClickListener {

        private List<String> emojis;
        private GestureDetectorCompat gestureDetector;
        private String panelKey;
        private boolean longPressed = false;
        /**
         * -1 means no press is in progress; ACTION_MOVE ignores events until ACTION_DOWN sets a
         * time.
         */
        private long downTime = -1;

        public CustomEmojiGridAdapter(List<String> emojis, String key, GestureDetectorCompat detector) {
            this.emojis = emojis;
            this.panelKey = key;
            this.gestureDetector = detector;
        }

        public void setLongPressed(boolean pressed) {
            this.longPressed = pressed;
        }

        @Override
        public int getCount() {
            // Always 8 cells; getView only sets drawables for cells below the list size.
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView imageView;
            if (convertView == null) {
                imageView = (TextView) View.inflate(getContext(), R.layout.xhalo_layout_custom_emoji_item, null);
            } else {
                imageView = (TextView) convertView;
            }

            if (position < emojis.size()) {
                Bitmap bitmap = EmojiHelper.getFirstSmallBitmapByKey(getContext(), panelKey, emojis.get(position));
                if (bitmap != null) {
                    imageView.setCompoundDrawablesWithIntrinsicBounds(null,
                        new BitmapDrawable(getResources(), bitmap), null, null);
                } else {
                    imageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            return imageView;
        }

        private View highlighed;

        /**
         * Every event goes to the gesture detector first so long presses are detected. DOWN
         * records the time and the cell under the finger, MOVE enters preview mode after 500 ms,
         * and UP ends it. Returning false lets the grid go on and produce item clicks.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            this.gestureDetector.onTouchEvent(event);
            int count = ((GridView) view).getChildCount();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LevelLogUtil.info(TAG, "actionDown");
                downTime = System.currentTimeMillis();
                float x = event.getX();
                float y = event.getY();
                for (int i = 0; i < count; i++) {
                    View view1 = ((GridView) view).getChildAt(i);
                    int l = view1.getLeft();
                    int r = view1.getRight();
                    int t = view1.getTop();
                    int b = view1.getBottom();
                    // Bounds are strict, so a touch exactly on a cell edge matches no cell.
                    if (x > l && x < r && y < b && y > t) {
                        highlighed = view1;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downTime == -1) {
                    break;
                }
                // a press held longer than 500 ms turns into preview mode
                if ((System.currentTimeMillis() - downTime) > 500) {
                    longPressed = true;
                    pager.setScrollable(false);
                    float x1 = event.getX();
                    float y1 = event.getY();
                    for (int i = 0; i < count; i++) {
                        View view1 = ((GridView) view).getChildAt(i);
                        view1.setBackgroundColor(0x00000000);
                        int l = view1.getLeft();
                        int t = view1.getTop();
                        int r = view1.getRight();
                        int b = view1.getBottom();
                        if (l < x1 && x1 < r && y1 > t && y1 < b) {
                            if (pickPreviewListener != null) {
                                view1.setBackgroundColor(0xFFF9F9F9);
                                // A preview fires only when the finger reaches a cell other than
                                // the last one previewed, and only for cells that hold an emoji;
                                // empty cells are just highlighted.
                                if (view1 != highlighed && i < emojis.size()) {
                                    LevelLogUtil.info(TAG, "action move");
                                    pickPreviewListener.onEmojiPreview(view, view1,  emojis.get(i), panelKey, i);
                                    highlighed = view1;
                                    // Returns at once, so cells after the previewed one keep their
                                    // old background until the next move.
                                    return false;

                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LevelLogUtil.info(TAG, "action up");
                for (int i = 0; i < count; i++) {
                    ((GridView) view).getChildAt(i).setBackgroundColor(0x00000000);
                }
                highlighed = null;
                downTime = -1;
                // Paging is turned back on here after preview mode disabled it.
                pager.setScrollable(true);
                EmojiHelper.cancelPreview(getContext());
                // longPressed can also be set by LongPressDetector; a long press is closed and the
                // UP event consumed instead of leading to a pick.
                if (longPressed) {
                    if (pickPreviewListener != null) {
                        pickPreviewListener.onCloseRequested();
                    }
                    longPressed = false;
                    return true;
                }
            default:
                break;
            }
            return false;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Picks only after a plain tap, then clears the long-press flag and asks for the
            // preview to close in both cases.
            if (!longPressed) {
                if (pickPreviewListener != null && position < emojis.size()) {
                    pickPreviewListener.onEmojiPicked(panelKey, emojis.get(position));
                }
            }
            if (longPressed) {
                longPressed = false;
            }
            if (pickPreviewListener != null) {
                pickPreviewListener.onCloseRequested();
            }
        }
    }

    /**
     * Handles long presses from a GestureDetectorCompat: stops paging, marks a custom grid adapter
     * as long-pressed, and previews the emoji under the finger, with labels as the emoji names and
     * text as the panel key.
     */
    class LongPressDetector extends GestureDetector.SimpleOnGestureListener {

        private GridView grid;
        private List<String> labels;
        private String text;

        public LongPressDetector(GridView grid, List<String> labels, String text) {
            this.grid = grid;
            this.labels = labels;
            this.text = text;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            LevelLogUtil.info(TAG, "onLongPress");
            pager.setScrollable(false);
            float x1 = motionEvent.getX();
            float y1 = motionEvent.getY();
            int count = grid.getChildCount();
            // Only a custom grid adapter tracks the long-press flag; any other adapter is left as
            // is.
            if (grid.getAdapter() instanceof CustomEmojiGridAdapter) {
                ((CustomEmojiGridAdapter) grid.getAdapter()).setLongPressed(true);
            }
            for (int i = 0; i < count; i++) {
                View view1 = grid.getChildAt(i);
                view1.setBackgroundColor(0x00000000);
                int l = view1.getLeft();
                int t = view1.getTop();
                int r = view1.getRight();
                int b = view1.getBottom();
                if (l < x1 && x1 < r && y1 > t && y1 < b) {
                    // A cell past the end of labels is skipped, so pressing an empty cell previews
                    // nothing.
                    if (pickPreviewListener != null && i < labels.size()) {
                        view1.setBackgroundColor(0xFFF9F9F9);
                        pickPreviewListener.onEmojiPreview(grid, view1, labels.get(i), text, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Pick Preview listener
     */
    private PickPreviewListener pickPreviewListener;

    public void setPickPreviewListener(PickPreviewListener listener) {
        pickPreviewListener = listener;
    }

    /**
     * Click listener for emoji
     */
    public interface EmojiClickListener {
        /**
         * Called for the delete cell of a built-in grid; onExpressionPicked gets the styled text
         * for the picked emoji.
         */
        void onDeleteClick();

        void onExpressionPicked(SpannableString expression);
    }
}
