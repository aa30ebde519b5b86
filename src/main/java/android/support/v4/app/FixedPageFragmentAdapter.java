package android.support.v4.app;

import android.util.Log;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter whose page transaction survives a host that is already saving or gone:
 * the pending transaction is dropped with a log line instead of crashing the pager.
 */
public abstract class FixedPageFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = "FixedPageFragmentAdapter";

    public FixedPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The super call commits the pending page transaction. That throws IllegalStateException once
     * the host is saving or gone, and the transaction is then lost.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException e) {
            Log.w(TAG, "page transaction dropped: " + e.getMessage());
        }
    }
}
