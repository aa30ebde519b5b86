package com.yy.iheima.amap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;

/**
 * Host of the map screens. "extra_operate" 1 picks a place to send (SelectLocationFragment, whose
 * result is this screen's result); 2 shows the place of a location message given as
 * "extra_location_entry" (LocationDisplayFragment).
 */
public class LocationOperateActivity extends BaseActivity {
    public static final String EXTRA_OPERATE = "extra_operate";
    public static final String EXTRA_LOCATION_ENTRY = "extra_location_entry";
    public static final int OPERATE_SELECT = 1;
    public static final int OPERATE_DISPLAY = 2;
    private static final String STATE_CONTAINER_ID = "state_container_id";
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is kept across recreation so the fragment the system restores finds its container
        // again. A newly generated id would leave that fragment without a parent view.
        int containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        mContainerId = containerId;
        container.setId(containerId);
        setContentView(container);
        // After recreation the fragment manager brings the earlier fragment back, so adding one
        // here would stack a second one.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        // Any value other than 2, a missing extra included, opens the select screen.
        if (getIntent().getIntExtra(EXTRA_OPERATE, OPERATE_SELECT) == OPERATE_DISPLAY) {
            YYExpandMessageEntityLocation entity = getIntent().getParcelableExtra(EXTRA_LOCATION_ENTRY);
            // The display screen needs the entity, so without one the screen just closes.
            if (entity == null) {
                finish();
                return;
            }
            fragment = LocationDisplayFragment.newInstance(entity);
        } else {
            fragment = new SelectLocationFragment();
        }
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }
}
