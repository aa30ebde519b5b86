/*
 * Builds an emoji input panel from a pager of emoji grids, a circle page indicator and a strip of
 * selector tabs. Pager positions below emojiPanelCount are built-in emoji panels, and higher
 * positions are custom packs that CustomEmojiManager maps to pack keys. loadEmojis must run first:
 * it creates the adapter and, if asked, registers this view with CustomEmojiManager, whose init,
 * download and progress callbacks then refresh the pack list, tabs, panel counts and pages. Grid
 * contents arrive later through onDecodeBitmapFinish, and custom grids use a press timer and a
 * gesture detector to run the pick-preview flow.
 */
package com.yy.iheima.chat.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.emoji.CustomEmoji;
import com.yy.iheima.emoji.CustomEmojiManager;
import com.yy.iheima.emoji.EmojiHelper;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.image.YYNormalImageView;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.RightLineImageView;
import com.yy.iheima.widget.WHProgress;
import com.yy.iheima.widget.viewpager.CirclePageIndicator;
import com.yy.iheima.widget.viewpager.ScrollablePage;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EmojiPanel extends LinearLayout implements ViewPager.OnPageChangeListener, CustomEmojiManager.CustomEmojiStatusListener {

    /**
     * Receives download percentages for one pack. Instances are kept in downloadCallbacks by pack
     * key and fed by onDownloadProgress.
     */
    interface DownloadProgressListener {
        void onProgress(String packKey, int progress);
    }

    static final String TAG = EmojiPanel.class.getSimpleName();
    ScrollablePage pager;
    private LinearLayout selectorLayout;
    private View selectorDivider;
    LinearLayout customTabParent;
    private EmojiListener emojiListener;
    private PickPreviewListener pickPreviewListener;
    private PagerAdapter adapter;
    /**
     * First entry is the built-in panel count, followed by the entries CustomEmojiManager gives
     * per pack when custom packs are enabled; handed to the indicator.
     */
    ArrayList<Integer> panelCounts = new ArrayList<Integer>();
    /**
     * Number of built-in panels, which is also the pager position where custom pages begin. It is
     * fetched lazily in updatePanelCounts and only while it is still zero.
     */
    int emojiPanelCount = 0;
    /**
     * Total custom panels. It stays zero until a CustomEmojiManager callback sets it, so getCount
     * shows no custom pages before init finishes.
     */
    private int customPanelCount = 0;
    /**
     * Null until onCustomEmojiInitFinish fills it; both tab building and custom page building
     * index into it.
     */
    private ArrayList<CustomEmoji> customEmojis = null;
    /**
     * One progress listener per pack key; a later put for the same key replaces the earlier one.
     * Emptied when the view is detached.
     */
    private HashMap<String, DownloadProgressListener> downloadCallbacks = new HashMap<String, EmojiPanel.DownloadProgressListener>();

    public EmojiPanel(Context context) {
        this(context, null);
    }

    /**
     * Inflates the panel layout into this view. An offscreen limit of 1 keeps only the
     * neighbouring page on each side alive, so the adapter creates and destroys pages as the user
     * swipes.
     */
    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_emoji_panel, this);
        setOrientation(VERTICAL);
        pager = (ScrollablePage) findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        customTabParent = (LinearLayout) findViewById(R.id.ll_custom_emoji_tab_parent);
        selectorDivider = findViewById(R.id.emoji_panel_selector_divider);
        initSelectorClicks();
    }

    /**
     * The index passed to each listener is the child's position among all selector children,
     * counting the HorizontalScrollView that holds the custom tabs, which gets no listener itself.
     */
    private void initSelectorClicks() {
        selectorLayout = (LinearLayout) findViewById(R.id.ll_emoji_selector);
        int childCount = selectorLayout.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            View childView = selectorLayout.getChildAt(index);
            if (!(childView instanceof HorizontalScrollView)) {
                childView.setOnClickListener(new EmojiSelectorClickListener(this, index));
            }
        }
    }

    /**
     * Dots under the pager; it is wired to the pager and receives page changes in loadEmojis.
     */
    CirclePageIndicator indicator;

    /**
     * updatePanelCounts runs before the new adapter exists, so it reads the old adapter's custom
     * flag; on the first call there is no adapter and only the built-in count is recorded until
     * onCustomEmojiInitFinish refreshes the list.
     */
    public void loadEmojis(boolean loadCustom) {
        BaseLogger.debug(TAG, "load: " + loadCustom);
        updatePanelCounts();
        if (adapter != null) {
            // Detaching the old adapter first lets the pager drop its pages before the replacement
            // takes over.
            pager.setAdapter(null);
            adapter = null;
        }
        adapter = new EmojiAdapter();
        // Registration comes before initCustomEmoji so the init-finished callback reaches this
        // view.
        if (loadCustom) {
            CustomEmojiManager manager = CustomEmojiManager.getInstance();
            manager.registerCustomEmojiStatusListener(this);
            manager.initCustomEmoji();
        }
        ((EmojiAdapter) adapter).setCustomEnabled(loadCustom);
        pager.setAdapter(adapter);
        // The indicator is given only the built-in panel count here; the per-pack counts follow
        // through setmPackagesPanelCount.
        indicator.setPageCount(emojiPanelCount);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        indicator.setmPackagesPanelCount(this.panelCounts);

        // No custom tab has index -1, so this highlights the first selector child and clears every
        // custom tab.
        selectTab(-1, selectorLayout.getChildAt(0));
    }

    /**
     * Example: 5 built-in panels with custom packs enabled and the manager giving 2 and 3 yields
     * [5, 2, 3]; with custom disabled the list is just [5].
     */
    private void updatePanelCounts() {
        panelCounts.clear();
        // If the manager reports 0, the count is asked for again on the next call.
        if (emojiPanelCount == 0) {
            emojiPanelCount = EmojiManager.getInstance(getContext()).getPanelCount();
        }
        panelCounts.add(Integer.valueOf(emojiPanelCount));
        if (adapter != null && ((EmojiAdapter) adapter).isCustomEnabled()) {
            panelCounts.addAll(CustomEmojiManager.getInstance().getPackagesCount());
        }
    }

    /**
     * Only packs whose getActive() is 1 get a tab, in customEmojis order. Both tab kinds load
     * their selected and normal icons from files named after the pack key under
     * CustomEmojiManager.EMOJI_DIR in the cache directory. Packs whose tab was already opened get
     * a bare image; others are wrapped with a "new" flag.
     */
    private void addCustomEmojiTabs() {
        int width = getResources().getDimensionPixelSize(R.dimen.emoji_tab_width);
        int tabPadding = getResources().getDimensionPixelSize(R.dimen.marginTop);
        for (CustomEmoji emoji : customEmojis) {
            if (emoji.getActive() == 1) {
                if (CustomEmojiManager.getInstance().isOpenedTab(emoji.getPackKey())) {
                    YYNormalImageView iv = new RightLineImageView(getContext());

                    Bitmap defalutBitmap = BitmapFactory.decodeFile(getContext().getCacheDir().getAbsolutePath() + File.separator + CustomEmojiManager.EMOJI_DIR + emoji.getPackKey() + "_select.png");
                    Bitmap Bitmap = BitmapFactory.decodeFile(getContext().getCacheDir().getAbsolutePath() + File.separator + CustomEmojiManager.EMOJI_DIR + emoji.getPackKey() + "_normal.png");

                    BitmapDrawable selectDrawable = new BitmapDrawable(defalutBitmap);
                    BitmapDrawable normalDrawable = new BitmapDrawable(Bitmap);

                    // The empty state set matches every state, so it has to be added after the
                    // selected state or it would always win.
                    StateListDrawable backDrawable = new StateListDrawable();
                    backDrawable.addState(new int[] { android.R.attr.state_selected }, selectDrawable);
                    backDrawable.addState(new int[] {}, normalDrawable);
                    iv.setImageDrawable(backDrawable);
                    iv.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
                    // The tag carries the pack to the tab's click listener.
                    iv.setTag(emoji);
                    iv.setOnClickListener(new CustomEmojiTabClickListener(this));
                    customTabParent.addView(iv, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // tab not opened yet: wrap it together with a "new" flag
                    RelativeLayout view = new RelativeLayout(getContext());
                    // onPageSelected finds this wrapper by its RelativeLayout type and the flag
                    // inside it by iv_emoji_new_flag.
                    view.setId(R.id.il_emoji_new_layout);
                    YYNormalImageView iv = new RightLineImageView(getContext());

                    Bitmap defalutBitmap = BitmapFactory.decodeFile(getContext().getCacheDir().getAbsolutePath() + File.separator + CustomEmojiManager.EMOJI_DIR + emoji.getPackKey() + "_select.png");
                    Bitmap Bitmap = BitmapFactory.decodeFile(getContext().getCacheDir().getAbsolutePath() + File.separator + CustomEmojiManager.EMOJI_DIR + emoji.getPackKey() + "_normal.png");

                    BitmapDrawable selectDrawable = new BitmapDrawable(getResources(), defalutBitmap);
                    BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), Bitmap);

                    StateListDrawable backDrawable = new StateListDrawable();
                    backDrawable.addState(new int[] { android.R.attr.state_selected }, selectDrawable);
                    backDrawable.addState(new int[] {}, normalDrawable);
                    iv.setImageDrawable(backDrawable);
                    iv.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
                    view.addView(iv, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView newBg = new ImageView(getContext());
                    newBg.setId(R.id.iv_emoji_new_flag);
                    newBg.setImageResource(R.drawable.new_version_tips);
                    // The flag is a square half the tab width, pinned to the right; a 96 px tab
                    // gives a 48 x 48 px flag.
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (width / 2.f), (int) (width / 2.f));
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    view.addView(newBg, rlp);

                    iv.setTag(emoji);
                    // The listener receives the flag view as well as the tab.
                    iv.setOnClickListener(new NewCustomEmojiTabClickListener(this, newBg));
                    customTabParent.addView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    /**
     * Walks the selector children in order. The HorizontalScrollView stands for the custom tabs,
     * where the tab at index is chosen; any other child is chosen when it is v. hadSelect lets at
     * most one view end up selected, the first match in walk order. The chosen view gets
     * 0xFFF9F9F9 and all others 0xFFF1F1F1.
     */
    final void selectTab(int index, View v) {
        boolean hadSelect = false;
        int childCount = selectorLayout.getChildCount();
        for (int idx = 0; idx < childCount; ++idx) {
            View child = selectorLayout.getChildAt(idx);
            if (child instanceof HorizontalScrollView) {
                int tabCount = customTabParent.getChildCount();
                for (int tabIndex = 0; tabIndex < tabCount; ++tabIndex) {
                    View tab = customTabParent.getChildAt(tabIndex);
                    if (tab != null) {
                        if (tabIndex == index && !hadSelect) {
                            tab.setSelected(true);
                            tab.setBackgroundColor(0xFFF9F9F9);
                            hadSelect = true;
                        } else {
                            tab.setSelected(false);
                            tab.setBackgroundColor(0xFFF1F1F1);
                        }
                    }
                }
            } else {
                if (child != v || hadSelect) {
                    child.setSelected(false);
                    child.setBackgroundColor(0xFFF1F1F1);
                } else {
                    child.setSelected(true);
                    child.setBackgroundColor(0xFFF9F9F9);
                    hadSelect = true;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops manager callbacks into a detached view; after reattaching, loadEmojis has to run
        // again to register.
        CustomEmojiManager.getInstance().unregisterCustomEmojiStatusListener(this);
        // Progress listeners hold page widgets, so they are dropped with the view.
        downloadCallbacks.clear();
    }

    /**
     * Builds pages on demand and keeps built-in and custom page containers in maps keyed by pager
     * position so that decode results can find their page. Because getItemPosition returns
     * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild all live pages.
     */
    class EmojiAdapter extends PagerAdapter implements CustomEmojiManager.OnBitmapDecodeListener {
        Map<Integer, ViewGroup> normalPages = new HashMap<Integer, ViewGroup>();
        Map<Integer, Boolean> normalPageLoaded = new HashMap<Integer, Boolean>();
        Map<Integer, ViewGroup> customPages = new HashMap<Integer, ViewGroup>();
        Map<Integer, Boolean> customPageLoaded = new HashMap<Integer, Boolean>();

        private EmojiAdapter() {
        }

        /** The panel the pages belong to. */
        EmojiPanel getPanel() {
            return EmojiPanel.this;
        }

        /**
         * loadEmojis always sets this before attaching the adapter.
         */
        private boolean customEnabled = true;

        public void setCustomEnabled(boolean enabled) {
            customEnabled = enabled;
        }

        public boolean isCustomEnabled() {
            return customEnabled;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions below emojiPanelCount only ever have entries in the normal maps, so the
            // removes there find nothing for custom positions.
            container.removeView((View) object);
            normalPages.remove(position);
            normalPageLoaded.remove(position);
            // Normal and custom pages share one position space: positions below emojiPanelCount
            // are built-in panels. customPages is keyed by the position, as the decode callback
            // reads it, and customPageLoaded by the position minus emojiPanelCount.
            if (position >= emojiPanelCount) {
                customPages.remove(position);
                customPageLoaded.remove(position - emojiPanelCount);
            }
        }

        @Override
        public int getCount() {
            // Example: 5 built-in panels and 4 custom panels give 9 pages when custom is enabled,
            // else 5.
            return customEnabled ? emojiPanelCount + customPanelCount : emojiPanelCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseLogger.info(TAG, "page position:" + position);
            View page = null;
            if (position < emojiPanelCount) {
                GridView gv_emojis = (GridView) View.inflate(getContext(), R.layout.layout_emoji_gridview, null);
                RelativeLayout progress = (RelativeLayout) View.inflate(getContext(), R.layout.layout_progressbar, null);
                FrameLayout pager = new FrameLayout(getContext());
                pager.addView(gv_emojis);
                pager.addView(progress);
                normalPages.put(position, pager);
                EmojiHelper.getPanelEmojiBitmap(getContext(), "emoji", position, this);
                container.addView(pager);
                page = pager;
            } else {
                page = instantiateCustomPage(container, position);
            }
            return page;
        }

        private View instantiateCustomPage(ViewGroup container, int position) {
            // Pager position is turned into a custom pager index, then a pack key, then the pack's
            // index in customEmojis; with 5 built-in panels, position 7 is custom index 2.
            String packKey = CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(position - emojiPanelCount);
            int innerIndex = CustomEmojiManager.getInstance().getCutosmEmojiIndexInAll(packKey);
            CustomEmoji model = customEmojis.get(innerIndex);

            int status = CustomEmojiManager.getInstance().getStatus(model.getPackKey());
            BaseLogger.debug(TAG, "custom: " + model.getPackKey() + "   status:" + status);
            View page = null;
            // Only status 2 builds a grid. Statuses 0, 1, 3 and 4 build the download layout, and
            // any other status returns null without adding a view.
            if (status == 2) {
                // pack is ready: show its emoji grid
                GridView gv_emojis = (GridView) View.inflate(getContext(), R.layout.layout_custom_emoji_gridview, null);
                RelativeLayout progress = (RelativeLayout) View.inflate(getContext(), R.layout.layout_progressbar, null);
                FrameLayout pager = new FrameLayout(getContext());
                pager.addView(gv_emojis);
                pager.addView(progress);
                customPages.put(position, pager);
                // Same ordering as built-in pages: the page is in customPages before the decode
                // request is made.
                EmojiHelper.getPanelEmojiBitmap(getContext(), position - emojiPanelCount, this);
                container.addView(pager);
                page = pager;
            } else if (status == 3 || status == 0 || status == 1 || status == 4) {
                page = View.inflate(getContext(), R.layout.layout_custom_fail, null);
                final Button btn = (Button) page.findViewById(R.id.btn_custom_emoji_download);
                final WHProgress progress = (WHProgress) page.findViewById(R.id.v_custom_emoji_progress);
                btn.setOnClickListener(new CustomEmojiDownloadClickListener(this, btn, progress, model));
                // Every listed status except 3 shows the downloading text, a disabled button and a
                // visible progress bar.
                if (status != 3) {
                    btn.setText(R.string.custom_emoji_downloading);
                    btn.setEnabled(false);
                    progress.setVisibility(View.VISIBLE);
                }
                DownloadProgressListener progressCallback = new CustomEmojiProgressUpdater(this, progress);
                // Keyed by pack key so onDownloadProgress can drive this page's progress bar and
                // onCustomEmojiDownloadFinish can tell that a download page was shown.
                downloadCallbacks.put(model.getPackKey(), progressCallback);
                container.addView(page);
            }

            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is itself the key object returned by instantiateItem.
            return view == (View) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be destroyed and rebuilt on notifyDataSetChanged, so count
            // changes from custom pack callbacks are picked up.
            return POSITION_NONE;
        }

        @Override
        public void onDecodeBitmapFinish(List<String> emojis, int innerPanelIndex, String packKey) {
            // View.post runs the update on the UI thread via this view's message queue, whatever
            // thread delivered the decode result.
            post(new DecodeBitmapFinishRunnable(this, packKey, innerPanelIndex, emojis));
        }
    }

    /**
     * Receives a built-in emoji as a SpannableString, or a backspace press from the grid's delete
     * cell.
     */
    public interface EmojiListener {
        void onEmojiSelected(SpannableString emoji);

        void onBackspaceClick();
    }

    /**
     * @param emojiTab       被预览的表情所在的Grid
     * @param emojiItemView  被预览的具体表情
     * @param emoji          预览的表情字符串
     * @param innerIndex     表情在指定表情包里面的的序号
     */
    public interface PickPreviewListener {
        void onPreviewStart(View emojiTab, View emojiItemView, String emoji, String packKey, int innerIndex);

        void onEmojiPicked(String packKey, String packEmoji);

        void onPickFinished();
    }

    public void setEmojiListener(EmojiListener listener) {
        emojiListener = listener;
    }

    public void setPickPreviewListener(PickPreviewListener listener) {
        this.pickPreviewListener = listener;
    }

    /**
     * Backs a built-in grid with a fixed 18 cells: keys fill the first cells, cell 17 is delete,
     * and cells in between are invisible placeholders. With 12 keys, cells 0 to 11 show emojis, 12
     * to 16 are hidden and 17 deletes.
     */
    class EmojiGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<String> keys;
        private String packKey;
        private EmojiManager emojiManager;

        public EmojiGridAdapter(List<String> keys, String packKey) {
            this.keys = keys;
            this.packKey = packKey;
            emojiManager = EmojiManager.getInstance(getContext());
        }

        @Override
        public int getCount() {
            // Always 18 cells, whatever the number of keys.
            return 18;
        }

        @Override
        public Object getItem(int position) {
            return position < keys.size() ? keys.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            if (convertView == null) {
                iv = new ImageView(parent.getContext());
            } else {
                iv = (ImageView) convertView;
                // A recycled cell may have been a hidden placeholder, so it is made visible again
                // before reuse.
                convertView.setVisibility(View.VISIBLE);
            }
            if (position < keys.size()) {
                iv.setImageBitmap(EmojiHelper.getFirstBigBitmapByKey(getContext(), packKey, keys.get(position)));
            } else if (position == 17) {
                // last cell is the delete button
                iv.setImageResource(R.drawable.btn_emoji_delete);
            } else {
                // INVISIBLE keeps the cell's space in the grid, so the delete cell stays in the
                // last slot.
                iv.setVisibility(View.INVISIBLE);
                iv.setImageBitmap(EmojiHelper.getFirstBigBitmapByKey(getContext(), packKey, keys.get(0)));
            }
            return iv;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only filled cells and the delete cell respond to clicks; the count is 18, so
            // position >= 17 matches only the delete cell.
            return position < keys.size() || position >= 17;
        }

        /**
         * Clicks do nothing without a listener. For other positions the key goes through
         * makePattern and then getExpressionString before it reaches the listener.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (emojiListener != null) {
                if (position == 17) {
                    emojiListener.onBackspaceClick();
                } else {
                    String rel = keys.get(position);
                    String p = emojiManager.makePattern(rel);
                    SpannableString ss = emojiManager.getExpressionString(p, true);
                    emojiListener.onEmojiSelected(ss);
                }
            }
        }

    }

    // On long press, starts the preview of the custom emoji under the finger.
    class EmojiLongPressListener extends GestureDetector.SimpleOnGestureListener {
        private GridView gridView;
        private List<String> keys;
        private String packKey;

        /**
         * Fires for the custom grid whose touch events its detector receives.
         */
        public EmojiLongPressListener(GridView gridView, List<String> keys, String packKey) {
            this.gridView = gridView;
            this.keys = keys;
            this.packKey = packKey;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            BaseLogger.info(TAG, "onLongPress");
            // Paging is disabled so dragging a finger over the grid does not swipe pages;
            // CustomEmojiGridAdapter.onTouch turns it back on at ACTION_UP.
            pager.setScrollable(false);
            float x = event.getX();
            float y = event.getY();
            int childCount = gridView.getChildCount();
            ListAdapter listAdapter = gridView.getAdapter();
            // Marking the adapter as long-pressed keeps the click that follows from counting as a
            // pick.
            if (listAdapter instanceof CustomEmojiGridAdapter) {
                ((CustomEmojiGridAdapter) listAdapter).setLongPressed(true);
            }
            for (int i = 0; i < childCount; i++) {
                View item = gridView.getChildAt(i);
                item.setBackgroundColor(Color.TRANSPARENT);
                int l = item.getLeft();
                int t = item.getTop();
                int r = item.getRight();
                int b = item.getBottom();
                // Child bounds and event coordinates are both relative to the grid. Only the first
                // cell under the finger that has a key is highlighted and previewed.
                if (l < x && x < r && y > t && y < b && pickPreviewListener != null && i < keys.size()) {
                    item.setBackgroundColor(0xFFF9F9F9);
                    pickPreviewListener.onPreviewStart(gridView, item, keys.get(i), packKey, i);
                    break;
                }
            }
        }
    }

    /**
     * Backs a custom pack grid of 8 cells and also serves as the grid's touch listener. It feeds
     * each event to the gesture detector and keeps its own timer, so holding longer than 500 ms
     * and dragging previews the cell under the finger.
     */
    class CustomEmojiGridAdapter extends BaseAdapter implements View.OnTouchListener, AdapterView.OnItemClickListener {
        private List<String> keys;
        private String packKey;
        /**
         * Set by a long press or a held move and cleared by the next click or ACTION_UP; while
         * true, clicks do not pick an emoji.
         */
        private boolean longPressed = false;
        /**
         * -1 means no press is in progress; ACTION_DOWN sets it and ACTION_UP resets it.
         */
        private long pressStartTime = -1;
        /**
         * Last cell pressed or previewed, so a preview fires again only when the finger reaches a
         * different cell.
         */
        private View pressedView;
        private GestureDetectorCompat gestureDetector;

        public CustomEmojiGridAdapter(List<String> keys, String packKey, GestureDetectorCompat gestureDetector) {
            this.keys = keys;
            this.packKey = packKey;
            this.gestureDetector = gestureDetector;
        }

        public void setLongPressed(boolean pressed) {
            this.longPressed = pressed;
        }

        @Override
        public int getCount() {
            // Always 8 cells per page.
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when one is given, otherwise inflates a new one.
            TextView tv = (TextView) (convertView == null ? View.inflate(getContext(), R.layout.layout_custom_emoji_item, null) : convertView);
            // Cells at or past keys.size() are returned without their drawable being set.
            if (position < keys.size()) {
                Bitmap b = EmojiHelper.getFirstSmallBitmapByKey(getContext(), packKey, keys.get(position));
                if (b != null) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), b), null, null);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            return tv;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click that ends a long press picks nothing, but onPickFinished is still sent.
            if (!longPressed && pickPreviewListener != null && position < keys.size()) {
                pickPreviewListener.onEmojiPicked(packKey, keys.get(position));
            }
            if (longPressed) {
                longPressed = false;
            }
            if (pickPreviewListener != null) {
                pickPreviewListener.onPickFinished();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees every event first, so EmojiLongPressListener.onLongPress can fire
            // during the same gesture.
            gestureDetector.onTouchEvent(event);
            int childCount = ((GridView) v).getChildCount();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    BaseLogger.info(TAG, "actionDown");
                    // Records when the press started and which cell is under the finger.
                    pressStartTime = System.currentTimeMillis();
                    float x = event.getX();
                    float y = event.getY();
                    for (int i = 0; i < childCount; i++) {
                        View item = ((GridView) v).getChildAt(i);
                        int l = item.getLeft();
                        int r = item.getRight();
                        int t = item.getTop();
                        int b = item.getBottom();
                        if (x > l && x < r && y < b && y > t) {
                            pressedView = item;
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // held longer than 500 ms: preview the emoji under the finger
                    if (pressStartTime != -1 && System.currentTimeMillis() - pressStartTime > 500) {
                        longPressed = true;

                        pager.setScrollable(false);
                        float x1 = event.getX();
                        float y1 = event.getY();
                        for (int i = 0; i < childCount; i++) {
                            View item = ((GridView) v).getChildAt(i);
                            item.setBackgroundColor(Color.TRANSPARENT);
                            int l = item.getLeft();
                            int r = item.getRight();
                            int t = item.getTop();
                            int b = item.getBottom();
                            if (l < x1 && x1 < r && y1 > t && y1 < b && pickPreviewListener != null && i < keys.size()) {
                                item.setBackgroundColor(0xFFF9F9F9);
                                // Example: holding over cell 3 and then moving within it previews
                                // once; sliding onto cell 4 previews again and makes cell 4 the
                                // pressed view.
                                if (item != pressedView) {
                                    BaseLogger.info(TAG, "action move");
                                    pickPreviewListener.onPreviewStart(v, item, keys.get(i), packKey, i);
                                    pressedView = item;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    BaseLogger.info(TAG, "action up");
                    // ACTION_UP clears highlights, resets press state, turns paging back on and
                    // cancels any preview, whether or not a long press happened.
                    for (int i = 0; i < childCount; i++) {
                        View item = ((GridView) v).getChildAt(i);
                        item.setBackgroundColor(Color.TRANSPARENT);
                    }
                    pressedView = null;
                    pressStartTime = -1;
                    pager.setScrollable(true);
                    EmojiHelper.cancelPreview(getContext());
                    if (longPressed) {
                        if (pickPreviewListener != null) {
                            pickPreviewListener.onPickFinished();
                        }
                        longPressed = false;
                        // Returning true from a touch listener keeps the GridView from handling
                        // this up, so a long press ends without a click; otherwise false lets the
                        // GridView process the click normally.
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    @Override
    public void onCustomEmojiInitFinish() {
        BaseLogger.debug(TAG, "onCustomEmojiInitFinish");
        customEmojis = CustomEmojiManager.getInstance().getCustomEmojiPacks();
        customTabParent.removeAllViews();
        addCustomEmojiTabs();
        customPanelCount = CustomEmojiManager.getInstance().getTotalEmojiPanelCount();
        updatePanelCounts();
        indicator.setmPackagesPanelCount(this.panelCounts);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCustomEmojiDownloadFinish(String key) {
        BaseLogger.debug(TAG, "onCustomEmojiDownloadFinish");
        customPanelCount = CustomEmojiManager.getInstance().getTotalEmojiPanelCount();
        updatePanelCounts();
        indicator.setmPackagesPanelCount(this.panelCounts);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DownloadProgressListener progressCallback = downloadCallbacks.remove(key);
        if (progressCallback != null) {
            int pagePosition = CustomEmojiManager.getInstance().getFirstPanelIndexFromKey(key) + emojiPanelCount;
            pager.setCurrentItem(pagePosition, true);
        }
    }

    @Override
    public void onDownloadProgress(String key, int percentage) {
        DownloadProgressListener progressCallback = downloadCallbacks.get(key);
        if (progressCallback != null) {
            progressCallback.onProgress(key, percentage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= emojiPanelCount) {
            String packKey = CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(position - emojiPanelCount);
            int panelIndex = CustomEmojiManager.getInstance().getCutosmEmojiIndexInAll(packKey);
            BaseLogger.debug(TAG, "onPageSelected  key = " + packKey + "  panelIndex = " + panelIndex + "  position = " + position);
            // Tabs exist only for active packs, so the pack index is range-checked before a tab is
            // fetched.
            if (panelIndex < customTabParent.getChildCount()) {
                View layoutNew = customTabParent.getChildAt(panelIndex);
                if (layoutNew instanceof RelativeLayout) {
                    ImageView newFlag = (ImageView) ((RelativeLayout) layoutNew).findViewById(R.id.iv_emoji_new_flag);
                    // Only a tab still showing its "new" flag has one to hide; hiding it also
                    // records the tab as opened and calls checkCustomEmoji for the pack.
                    if (newFlag != null) {
                        newFlag.setVisibility(View.GONE);
                        CustomEmojiManager.getInstance().setOpenedTab(packKey);
                        CustomEmojiManager.getInstance().checkCustomEmoji(packKey);
                    }
                }
            }

            selectTab(panelIndex, selectorLayout.getChildAt(1));
        } else {
            selectTab(-1, selectorLayout.getChildAt(0));
        }
    }
}
