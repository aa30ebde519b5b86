package android.support.v4.app;

import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;

/**
 * A FragmentStatePagerAdapter that tolerates a host already saving or gone (the pending page
 * transaction is dropped) and saved page state whose fragments no longer exist (the pages are
 * then built afresh).
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "FixedStatePagerAdapter";

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Committing the page transaction after the host saved its state throws IllegalStateException.
     * That transaction is then dropped rather than crashing layout.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException e) {
            Log.w(TAG, "page transaction dropped: " + e.getMessage());
        }
    }

    /**
     * Restoring pages whose saved fragments no longer exist throws IllegalStateException. It is
     * logged and swallowed, so the pager goes on without the saved page state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            Log.w(TAG, "saved pages not restored: " + e.getMessage());
        }
    }
}
