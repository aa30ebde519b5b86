package com.yy.mobile.ui.home;

import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;

/**
 * The tab strip's indicator is as wide as the tab's title text.
 */
class TabIndicatorLengthFetcher implements PagerSlidingTabStrip.IndicatorLengthFetcher {
    private final LivingFragment fragment;

    TabIndicatorLengthFetcher(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getIndicatorLength(int position) {
        // Returns 0 while the strip, the tab or its title view is missing, so the indicator is
        // drawn with no width rather than failing.
        if (fragment.tabStrip == null) {
            return 0;
        }
        View tab = fragment.tabStrip.getTabView(position);
        if (tab == null) {
            return 0;
        }
        // A tab may be a TextView itself, or a layout whose title is the view with id message_tip.
        View title = tab instanceof TextView ? tab : tab.findViewById(R.id.message_tip);
        if (!(title instanceof TextView)) {
            return 0;
        }
        TextView text = (TextView) title;
        CharSequence s = text.getText();
        // The width in pixels of the text alone, without the view's padding.
        return s == null ? 0 : (int) text.getPaint().measureText(s.toString());
    }
}
