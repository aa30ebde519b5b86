package com.yy.iheima.widget.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.widget.NoConnectionView;
import com.yy.iheima.widget.SearchBarView;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens' top bars: a main bar (back button on the left, title in the middle, a
 * right area for the subclass), an optional search box under it, and then the connection
 * banner of {@link NoConnectionView}. The main bar slides out of sight when a list scrolls down
 * and back when it scrolls up. The back button finishes the activity unless a listener is set.
 */
public abstract class AbsTopBar extends NoConnectionView {

    /** Hears when the bar shows or hides a part (the main bar, the search box). */
    public interface TopBarListener {
        void onTopBarChanged(int part, boolean oldValue, boolean newValue);
    }

    /** A top bar listener that ignores the changes unless it overrides them. */
    public interface OnTopBarListener extends TopBarListener {
        @Override
        default void onTopBarChanged(int part, boolean oldValue, boolean newValue) {
        }
    }

    /** Parts reported to {@link TopBarListener}. */
    public static final int PART_MAIN_BAR = 1;
    public static final int PART_SEARCH_BOX = 2;

    protected LinearLayout container;
    protected RelativeLayout mainLayout;
    protected Button leftButton;
    protected TextView titleView;
    protected LinearLayout rightLayout;
    private SearchBarView searchBarView;
    private Activity attachedActivity;
    private View.OnClickListener leftClickListener;
    private final List<TopBarListener> topBarListeners = new ArrayList<TopBarListener>();
    private boolean mainBarShown = true;

    private int backgroundResId;
    private int titleColor = Color.BLACK;
    private int backResId;
    private int backBackgroundResId;

    public AbsTopBar(Context context) {
        super(context);
        initLayout();
    }

    public AbsTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AbsTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /** Puts the main bar on top and the connection banner inflated by the super class under it. */
    private void initLayout() {
        // The super constructor's inflated banner is child 0. It is moved into the container under
        // the main bar, giving the order main bar, optional search box, banner.
        View banner = getChildCount() > 0 ? getChildAt(0) : null;
        if (banner != null) {
            removeView(banner);
        }
        container = new LinearLayout(getContext());
        container.setId(R.id.layout_child);
        container.setOrientation(LinearLayout.VERTICAL);

        mainLayout = new RelativeLayout(getContext());
        mainLayout.setId(R.id.topbar_abs_main_layout);
        // 48 dp is converted by display density, for example 96 px at density 2.0.
        int height = dp(48);

        leftButton = new Button(getContext());
        leftButton.setId(R.id.left_btn);
        // The back button is text until setBackBtnResource gives it a picture.
        leftButton.setText("<");
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        // The back button sits in its own linear layout, which screens look up and lay out by.
        LinearLayout leftLayout = new LinearLayout(getContext());
        leftLayout.setId(R.id.layout_left);
        leftLayout.addView(leftButton, new LinearLayout.LayoutParams(height, height));
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(leftLayout, leftParams);

        titleView = new TextView(getContext());
        titleView.setId(R.id.center_txt);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(titleColor);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // The title is centred on the whole bar, not on the space between the side areas.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(titleView, titleParams);

        rightLayout = new LinearLayout(getContext());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(rightLayout, rightParams);

        container.addView(mainLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (banner != null) {
            container.addView(banner, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // setupViews runs inside the constructor, before a subclass's field initialisers. Values a
        // subclass assigns here can be overwritten by its own field initialisers, and its other
        // fields are still unset.
        setupViews();
    }

    /** Builds the subclass's own views into the main bar. */
    protected abstract void setupViews();

    /**
     * The cast rounds down. For example, 45 dp at density 1.5 gives 67 px.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The back button tries the listener first, then the attached activity, then the context if it
     * is an Activity. Otherwise it does nothing.
     */
    private void onLeftClick(View v) {
        if (leftClickListener != null) {
            leftClickListener.onClick(v);
        } else if (attachedActivity != null) {
            attachedActivity.finish();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** The activity the back button finishes when no listener is set. */
    public void attachActivity(Activity activity) {
        this.attachedActivity = activity;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(int color) {
        titleColor = color;
        titleView.setTextColor(color);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    /**
     * This is the same as setLeftClickListener.
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setLeftVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    /**
     * This is the same as setLeftVisibility.
     */
    public void setBackBtnVisibility(int visibility) {
        setLeftVisibility(visibility);
    }

    /** The picture of the back button. */
    public void setBackBtnResource(int resId) {
        backResId = resId;
        // The text is cleared so only the picture shows. applyDefaultStyle restores the "<" text.
        leftButton.setText(null);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setBackBtnBackground(int resId) {
        backBackgroundResId = resId;
        leftButton.setBackgroundResource(resId);
    }

    public void setTopBarBackground(int resId) {
        backgroundResId = resId;
        mainLayout.setBackgroundResource(resId);
    }

    /** Applies the background, title colour and back button set on the bar once more. */
    public void applyStyle() {
        // Resource ids of 0 mean nothing was set, and they are skipped. The title colour is always
        // applied again.
        if (backgroundResId != 0) {
            mainLayout.setBackgroundResource(backgroundResId);
        }
        titleView.setTextColor(titleColor);
        if (backResId != 0) {
            setBackBtnResource(backResId);
        }
        if (backBackgroundResId != 0) {
            leftButton.setBackgroundResource(backBackgroundResId);
        }
    }

    /** Returns to the plain style: no background picture, black title, text back button. */
    public void applyDefaultStyle() {
        backgroundResId = 0;
        backResId = 0;
        backBackgroundResId = 0;
        titleColor = Color.BLACK;
        // The plain style has a white colour background, not an empty one.
        mainLayout.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(titleColor);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftButton.setText("<");
        leftButton.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * This returns 0 before the first measure.
     */
    public int getMainBarHeight() {
        return mainLayout.getMeasuredHeight();
    }

    /**
     * Shows or hides the search box under the main bar; it is made the first time it is shown.
     */
    public void setSearcBoxVisibility(int visibility) {
        // The search box is only made for a visibility other than GONE. GONE before it exists does
        // nothing and notifies nobody. Index 1 puts it between the main bar and the banner.
        if (searchBarView == null && visibility != View.GONE) {
            searchBarView = new SearchBarView(getContext());
            searchBarView.setId(R.id.topbar_abs_searchbox);
            container.addView(searchBarView, 1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (searchBarView != null) {
            // INVISIBLE counts as hidden. Listeners are notified even when the visibility did not
            // change.
            boolean old = searchBarView.getVisibility() == View.VISIBLE;
            searchBarView.setVisibility(visibility);
            notifyTopBarListeners(PART_SEARCH_BOX, old, visibility == View.VISIBLE);
        }
    }

    public SearchBarView getSearchBarView() {
        return searchBarView;
    }

    public void addTopBarListener(TopBarListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !topBarListeners.contains(listener)) {
            topBarListeners.add(listener);
        }
    }

    public void removeTopBarListener(TopBarListener listener) {
        topBarListeners.remove(listener);
    }

    private void notifyTopBarListeners(int part, boolean oldValue, boolean newValue) {
        // A copy is iterated, so a listener can add or remove listeners during the callback.
        for (TopBarListener l : new ArrayList<TopBarListener>(topBarListeners)) {
            l.onTopBarChanged(part, oldValue, newValue);
        }
    }

    /** Brings the main bar back into sight (the list scrolls up). */
    public void expand() {
        setMainBarShown(true);
    }

    /** Slides the main bar out of sight (the list scrolls down). */
    public void collapse() {
        setMainBarShown(false);
    }

    /**
     * show, hide, moveUp and moveDown are other names for expand and collapse.
     */
    public void show() {
        expand();
    }

    public void hide() {
        collapse();
    }

    public void moveUp() {
        expand();
    }

    public void moveDown() {
        collapse();
    }

    private void setMainBarShown(boolean shown) {
        // Nothing is notified when the bar is already in the requested state.
        if (mainBarShown == shown) {
            return;
        }
        mainBarShown = shown;
        // GONE rather than INVISIBLE, so the content under the main bar moves up into its space.
        mainLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        notifyTopBarListeners(PART_MAIN_BAR, !shown, shown);
    }

    /** Reads the connection state again and shows the banner that fits it. */
    public void refresh() {
        recheckConnection();
    }

    /**
     * This and the names below all do the same as refresh.
     */
    public void refreshState() {
        refresh();
    }

    public void refreshStatus() {
        refresh();
    }

    public void refreshTopBar() {
        refresh();
    }

    public void reload() {
        refresh();
    }

    public void onServiceBound() {
        refresh();
    }

    public void onActivityReady() {
        refresh();
    }

    public void onConnectionChanged() {
        refresh();
    }

    public void updateConnectionState() {
        refresh();
    }

    public void updateLoginState() {
        refresh();
    }

    /** Whether the bar shows the connection banner; see {@link #setShowConnectionEnabled}. */
    public void setStatusEnabled(boolean enabled) {
        // This is another name for setShowConnectionEnabled.
        setShowConnectionEnabled(enabled);
    }
}
