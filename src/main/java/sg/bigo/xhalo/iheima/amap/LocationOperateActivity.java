package sg.bigo.xhalo.iheima.amap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;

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
        // The container id is saved and reused on recreation, so the fragment the FragmentManager
        // restores finds its container again.
        int containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, android.view.View.NO_ID) : android.view.View.NO_ID;
        if (containerId == android.view.View.NO_ID) {
            containerId = android.view.View.generateViewId();
        }
        mContainerId = containerId;
        container.setId(containerId);
        setContentView(container);
        // On recreation the FragmentManager restores the fragment itself; adding one here would
        // show two.
        if (savedInstanceState != null) {
            return;
        }
        // With no operate extra, the select screen opens.
        int operate = getIntent().getIntExtra(EXTRA_OPERATE, OPERATE_SELECT);
        Fragment fragment;
        if (operate == OPERATE_DISPLAY) {
            YYExpandMessageEntityLocation entity = getIntent().getParcelableExtra(EXTRA_LOCATION_ENTRY);
            // Display without a location entity has nothing to show, so the screen closes.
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
