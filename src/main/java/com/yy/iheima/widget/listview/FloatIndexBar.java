/*
 * Shows a small floating grid of index strings beside an alphabet bar and reports which one the
 * user taps. Callers wire it up with bindDependencies and initGridView first. scheduleShow then
 * posts a runnable that starts two tasks: one loads the strings from the SurnameSource, and the
 * other loads a position that is handed straight back to the source. When strings arrive,
 * showIndexes sizes the grid and places the bar vertically near the alphabet bar's current index,
 * then the alphabet bar's fill-after flag is set and a 5-second auto-hide is armed.
 * dismissIndexBar, clearIndexBar and the fade-out path hide the bar again.
 */
package com.yy.iheima.widget.listview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.Comparator;
import java.util.Map;

/**
 * A floating grid of surname indexes shown beside an alphabet bar. Selecting
 * one item notifies the {@link IndexClickListener} with that index.
 *
 * @see AlphabetBar
 */
public class FloatIndexBar extends LinearLayout implements AdapterView.OnItemClickListener {
    /** logcat tag name */
    private static final String TAG = FloatIndexBar.class.getSimpleName();
    private Context context;
    // interfaces
    private AlphabetBar alphabetBar;
    private IndexClickListener clickListener;
    // ui state
    private GridView gridView;
    /**
     * Strings currently shown, set by showIndexes; both the adapter and onItemClick read this
     * array, so they rely on showIndexes having run first.
     */
    private String[] indexes;
    private IndexAdapter adapter;
    /**
     * Supplied by bindDependencies. scheduleShow, scheduleFadeOut and their runnables use it
     * without checking, so bindDependencies must come first.
     */
    private Handler handler;
    /** the display y range (in parent) of the index board */
    int displayTop = 0, displayBottom = 0;
    /** The distance between the right-most side of this and its parent's right-most side. */
    int marginRight = 0;
    /** Height subtracted from the parent's height when computing the default display range. */
    int actionBarHeight = 0;

    // Data source for the surnames and the position.
    SurnameSource dataSource;
    /**
     * The most recent tasks started by showRunnable; each run replaces these references with new
     * tasks.
     */
    QuerySurnameTask surnameTask;
    QueryPosTask posTask;

    public FloatIndexBar(Context context) {
        super(context);
        initView(context);
    }

    public FloatIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the bar's layout into this view but does not look up the grid, so initGridView must
     * be called before showIndexes or item clicks can work.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.listview_float_index_bar, this);
    }

    public void initGridView() {
        gridView = (GridView) findViewById(R.id.gv_index);
        gridView.setOnItemClickListener(this);
    }

    public void setIndexClickListener(IndexClickListener listener) {
        clickListener = listener;
    }

    public void hideIndexBar() {
        BaseLogger.debug(TAG, "hideFloatIndexsBar()");
        setVisibility(View.GONE);
    }

    /**
     * Starts the fade-out animation and hides the view 400 ms later through a new Handler bound to
     * the calling thread's Looper, so this must run on a thread that has one, such as the UI
     * thread.
     */
    public void fadeOutIndexBar() {
        BaseLogger.debug(TAG, "fadeOutFloatIndexBar()");
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        this.startAnimation(alphaAnimation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setVisibility(View.GONE);
            }
        }, 400);
    }

    /**
     * Converts dp to pixels, rounding to nearest; for example, 39 dp at density 1.5 gives 58.5 +
     * 0.5 = 59 px.
     */
    private int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f); // 0.5f for rounding to nearest int value
    }

    /**
     * Returns without any change on null or empty data; otherwise data must be a String[], because
     * it is cast directly.
     */
    public void showIndexes(Object[] data, int curIndexYPosInParent) {
        if (data == null || data.length < 1) {
            return;
        }

        indexes = (String[]) data;
        setVisibility(View.VISIBLE);
        int indexNum = indexes.length;
        int gridViewWidth = dpToPx(context, 39f);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // Under 4 items, one 39 dp column is sized to fit, so 3 items give 3*39+10 = 127 dp of
        // height. From 4 to 10 items, two columns are used with the row count rounded up, so 5
        // items give (5+1)/2 = 3 rows and 127 dp. With 11 or more items the height is capped at
        // 225 dp.
        if (indexNum < 4) {
            gridView.setNumColumns(1);
            linearParams.width = gridViewWidth;
            linearParams.height = dpToPx(context, (float) (indexNum * 39 + 10));
        } else {
            gridView.setNumColumns(2);
            linearParams.width = gridViewWidth * 2;
            if (indexes.length < 11) {
                linearParams.height = dpToPx(context, (float) ((indexNum + 1) / 2 * 39 + 10));
            } else {
                linearParams.height = dpToPx(context, (225f));
            }
        }
        gridView.setLayoutParams(linearParams);

        adapter = new IndexAdapter();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // calc display range
        if (displayBottom == 0) {
            // default display range is the parent's height, less actionBarHeight when it fits.
            ViewGroup parent = (ViewGroup) getParent();
            // The range is computed only while displayBottom is still 0, and then kept. For
            // example, a 1200 px parent with actionBarHeight 96 gives 1104.
            if (parent != null) {
                displayBottom = parent.getMeasuredHeight() > actionBarHeight ? parent.getMeasuredHeight() -
                        actionBarHeight : parent.getMeasuredHeight();
                BaseLogger.debug(TAG, "showFloatIndexesBar() parent height = " + displayBottom);
            }
        }

        // Measuring here yields the height of the resized grid, which is needed to center the bar
        // on the index position below.
        measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int curViewHeight = this.getMeasuredHeight();
        int marginTop = 0;
        // Centers the bar on the alphabet bar's y position, clamped to the display range, and the
        // top check wins first. For example, with y=500, height 200 and range 0..1104, marginTop
        // is 400. With y=1050 the bar would pass the bottom, giving 1104-200 = 904. A bar taller
        // than the range is pinned at 0.
        if (curIndexYPosInParent - (curViewHeight / 2) < displayTop) {
            marginTop = displayTop;
        } else if (curIndexYPosInParent + (curViewHeight / 2) > displayBottom) {
            marginTop = (displayBottom - curViewHeight) < 0 ? 0 : displayBottom - curViewHeight;
        } else {
            marginTop = curIndexYPosInParent - (curViewHeight / 2);
        }

        BaseLogger.debug(TAG, "showFloatIndexesBar() curViewHeight=" + curViewHeight + " curIndexYPosInParent=" +
                curIndexYPosInParent + " displayRangeYBegin=" + displayTop + " displayRangeYEnd=" + displayBottom +
                " calc marginTop = " +
                marginTop);

        // dynamically set the layout params.
        if (this.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            BaseLogger.debug(TAG, "showFloatIndexesBar() FrameLayout.LayoutParams");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, marginTop, marginRight, 0);
            params.gravity = Gravity.END;
            this.setLayoutParams(params);
        } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            BaseLogger.debug(TAG, "showFloatIndexesBar() LinearLayout.LayoutParams");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, marginTop, marginRight, 0);
            params.gravity = Gravity.END;
            this.setLayoutParams(params);
        } else if (this.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            BaseLogger.debug(TAG, "showFloatIndexesBar() RelativeLayout.LayoutParams");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, marginTop, marginRight, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.setLayoutParams(params);
            this.setGravity(Gravity.END);
        } else {
            BaseLogger.debug(TAG, "showFloatIndexesBar() layoutParams=" +
                    this.getLayoutParams() + "parent layout does not support dynamically config the" +
                    " location by setMargins()");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports a usage event on every tap, even when no listener is set.
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ContactListClickName", null);
        // Relies on showIndexes having filled indexes; position comes from the adapter built on
        // the same array, so it is within range.
        if (clickListener != null && indexes.length > 0) {
            clickListener.onIndexSelected(indexes[position]);
        }
    }

    // Currently ignored.
    public void setDisplayRangeMarginTop(int startY) {
    }

    // Currently ignored.
    public void setDisplayRangeMarginBottom(int endY) {
    }

    // Supplies the surnames and the position to the float index bar.
    public static interface SurnameSource {

        /**
         * Called from QuerySurnameTask; a null or empty result means there is nothing to show.
         */
        public String[] querySurnames();

        /**
         * Called from QueryPosTask; the result is passed back through setPosition when the task
         * completes.
         */
        public Integer queryPosition();

        public void clearSurnames();

        public void setPosition(Integer pos);
    }

    // Notified when an index cell is clicked.
    public static interface IndexClickListener {

        public void onIndexSelected(String anchor);
    }

    /**
     * Must be called before any schedule method, which uses the handler, and before the query
     * tasks complete, since they use the source and the alphabet bar.
     */
    public void bindDependencies(SurnameSource source, Handler handler, AlphabetBar alphabetBar) {
        dataSource = source;
        this.handler = handler;
        this.alphabetBar = alphabetBar;
    }

    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of itself before starting both tasks. The tasks run
            // independently, so the position may be set before or after the strings are shown.
            handler.removeCallbacks(this);
            surnameTask = new QuerySurnameTask();
            surnameTask.execute();
            posTask = new QueryPosTask();
            posTask.execute();
        }
    };

    /**
     * Removing a still-pending show before posting keeps at most one pending show, so rapid calls
     * lead to a single run.
     */
    public void scheduleShow() {
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
            handler.post(showRunnable);
        }
    }

    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            dismissIndexBar();
        }
    };

    public void dismissIndexBar() {
        if (handler != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
        hideIndexBar();
    }

    /**
     * Restarts the 5-second timer on each call, so the bar hides 5 s after the most recent
     * display.
     */
    private void scheduleAutoHide() {
        if (handler != null) {
            handler.removeCallbacks(autoHideRunnable);
            handler.postDelayed(autoHideRunnable, 5000);
        }
    }

    public void setAlphabetBarBgFillAfter(boolean fillAfter) {
        if (alphabetBar != null) {
            alphabetBar.setFillAfter(fillAfter);
        }
    }

    public Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            fadeOutIndexBar();
        }
    };

    public void scheduleFadeOut() {
        if (fadeOutRunnable != null) {
            handler.removeCallbacks(fadeOutRunnable);
            handler.post(fadeOutRunnable);
        }
    }

    /**
     * Comparator that orders maps by their <code>"num"</code> value in descending order,
     * so that the larger one ranks before the smaller ones.
     */
    public class MapNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            Map a = (Map) lhs;
            Map b = (Map) rhs;
            // Each map must hold an Integer under "num"; a missing value throws when unboxed.
            int aNum = (Integer) a.get("num");
            int bNum = (Integer) b.get("num");
            // For example, aNum 3 and bNum 7 return 1, so the map with 7 sorts first.
            return aNum < bNum ? 1 : aNum == bNum ? 0 : -1; // descending order
        }
    }

    public MapNumComparator getComparatorMap() {
        return new MapNumComparator();
    }

    /**
     * Empties the source, clears the alphabet bar's fill-after flag, and hides the bar while
     * cancelling any pending auto-hide.
     */
    public void clearIndexBar() {
        dataSource.clearSurnames();
        setAlphabetBarBgFillAfter(false);
        dismissIndexBar();
    }

    final class QuerySurnameTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String getTaskName() {
            return "FloatIndexBar##QuerySurnameTask";
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return dataSource.querySurnames();
        }

        @Override
        protected void onCancelled(String[] result) {

        }

        @Override
        protected void onPostExecute(String[] result) {
            BaseLogger.debug(TAG, "QuerySurnameTask: onPostExecute()");
            super.onPostExecute(result);

            String[] surnameData = result;
            // A non-empty result is shown at the alphabet bar's current y position, a show event
            // is reported, the fill-after flag is set, and the 5 s auto-hide is armed. A null or
            // empty result only clears the flag.
            if (surnameData != null && surnameData.length >= 1) {
                // The joined string is built only for the debug log below.
                StringBuilder test = new StringBuilder();
                for (String surname : surnameData) {
                    test.append(surname);
                }
                String surName = new String(test);
                BaseLogger.debug(TAG, "QuerySurnameTask: onPostExecute() surName=" + surName);

                showIndexes(surnameData, alphabetBar.getCurIndexYPosInParent());
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ContactListShowName", null);
                setAlphabetBarBgFillAfter(true);
                scheduleAutoHide();
            } else {
                setAlphabetBarBgFillAfter(false);
            }

        }
    }

    final class QueryPosTask extends com.yy.sdk.util.AsyncTask<Void, Void, Integer> {

        @Override
        protected String getTaskName() {
            return "FloatIndexBar##QueryPosWithSurnameTask";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer pos = dataSource.queryPosition();
            return pos;
        }

        @Override
        protected void onCancelled(Integer result) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Hands the queried position straight back to the source; nothing in this view reads
            // it.
            dataSource.setPosition(result);
        }

    }

    /**
     * Adapter used to display index items.
     */
    class IndexAdapter extends BaseAdapter {
        /**
         * Overwritten on each getView call, so it holds only the last row's text view.
         */
        private TextView itemText;

        public IndexAdapter() {
        }

        @Override
        public int getCount() {
            return indexes.length;
        }

        @Override
        public Object getItem(int position) {
            return indexes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; a recycled row is
            // re-labelled with the string at its new position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_float_index, null);
            }
            itemText = (TextView) convertView.findViewById(R.id.tv_index);
            itemText.setText(indexes[position]);
            return convertView;
        }
    }

}
