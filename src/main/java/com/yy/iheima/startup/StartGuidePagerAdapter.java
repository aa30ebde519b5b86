package com.yy.iheima.startup;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pages of the first-run guide. The four pages repeat without end in both directions, which is
 * why the splash opens the pager at page 40 and maps a page to its dot by position % 4.
 */
class StartGuidePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The number of distinct guide pages; getItem and the dot mapping both take positions modulo
     * this.
     */
    static final int PAGE_COUNT = 4;
    /** Enough cycles of the four pages that the user never reaches an end. */
    static final int CYCLES = 1000;

    StartGuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Only the index 0..3 reaches the fragment, so positions 1, 41 and 3997 all build page 1.
        args.putInt(GuidePageFragment.KEY_PAGE, position % PAGE_COUNT);
        GuidePageFragment f = new GuidePageFragment();
        // The page goes in the arguments rather than a constructor, because a fragment restored
        // from saved state is rebuilt with its no-argument constructor and gets back only its
        // arguments.
        f.setArguments(args);
        return f;
    }

    @Override
    public int getCount() {
        // That is 4 * 1000 = 4000 positions; opening at 40 leaves 40 pages to swipe left and 3959
        // to swipe right.
        return PAGE_COUNT * CYCLES;
    }

    /**
     * One page of the guide: the app's icon and name, and the page number among the four.
     */
    public static class GuidePageFragment extends Fragment {
        static final String KEY_PAGE = "page";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A fragment without arguments shows the first page instead of failing.
            int page = getArguments() == null ? 0 : getArguments().getInt(KEY_PAGE, 0);
            ApplicationInfo app = getActivity().getApplicationInfo();
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(app.icon);
            layout.addView(icon);
            TextView name = new TextView(getActivity());
            name.setGravity(Gravity.CENTER);
            // The number shown counts from one, so page index 2 reads "3/4".
            name.setText(getActivity().getPackageManager().getApplicationLabel(app) + "  " + (page + 1) + "/" + PAGE_COUNT);
            layout.addView(name);
            return layout;
        }
    }
}
