package com.yy.iheima.contact.add;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

/**
 * Adding friends: the list of people to add (from the phone book, requests and suggestions) with
 * search and QR code scan; the nearby search opens over it and goes back to it.
 */
public class AddFriendActivity extends BaseActivity implements AddFriendFragment.NearbyCallback {
    static final String TAG_ADD = "add_friend";
    static final String TAG_FIND = "find_friend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Added only on first creation. After recreation the manager restores the fragment, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new AddFriendFragment(), TAG_ADD).commit();
        }
    }

    @Override
    public void openNearbyFriends() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new HoldToFindFriendFragment(), TAG_FIND)
                .addToBackStack(TAG_FIND).commit();
    }

    /** Leaves the nearby search for the add-friend list, or the screen when the list is shown. */
    public void goBack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack, so the nearby search pops before the screen closes.
        goBack();
    }
}
