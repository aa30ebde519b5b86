/*
 * Bottom dialog for picking a location; it starts a location lookup as soon as it is constructed.
 * initViews attaches a GPS header and calls startLocating, which asks the LocationManager
 * singleton for a fix and passes the result to LocationResultHandler. That handler fills in the
 * package-private address fields and views here. A click then reports either the located address
 * or the wheel selection to OnLocationSelectedListener.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.wheelview.BaseBottomDialog;
import sg.bigo.drarimex.sdk.util.SdkLog;

public class LocationPickerDialog extends BaseBottomDialog implements View.OnClickListener {

    static final String TAG = LocationPickerDialog.class.getSimpleName();
    private Context context;
    private OnLocationSelectedListener mOnLocationSelectedListener;

    /**
     * These three are written by LocationResultHandler when a location arrives; until then they
     * are null.
     */
    String addressDetail;   // 详细住址，即完整地址去掉国家、省、市后的部分
    String siteName;        // 位置名称，格式为： 国家-省-市，没有时可以为空
    String locationName;    // 位置名称，由国家、省、市与详细住址直接拼接而成，不含分隔符

    /**
     * These views are package-private so that LocationResultHandler can update them once the
     * location arrives.
     */
    TextView useAddressView;
    TextView gpsLocationText;
    ProgressBar loadingBar;
    TextView setLocationView;

    public void setOnLocationSelectedListener(OnLocationSelectedListener onLocationSelectedListener) {
        this.mOnLocationSelectedListener = onLocationSelectedListener;
    }

    /**
     * Construction ends in initViews and startLocating, so creating the dialog already sends a
     * location request.
     */
    public LocationPickerDialog(Context context, int theme, String title) {
        super(context, theme, title);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_use_address) {
            // Uses the GPS-derived values, which are still null if no location has been received
            // yet.
            notifyLocationSelected(siteName, locationName);
        } else if (id == R.id.btn_ok) {
            // Passes "-" as the separator for the site name and an empty separator for the
            // location name, matching the two formats described on the fields.
            notifyLocationSelected(getSelectedText("-"), getSelectedText(""));
        }
    }

    private void notifyLocationSelected(String siteName, String locationName) {
        if (mOnLocationSelectedListener != null) {
            SdkLog.debug(TAG, "notifyOnLocationSelected# site:" + siteName + ", location:" + locationName);
            mOnLocationSelectedListener.onLocationSelected(siteName, locationName);
        }
    }

    private void initViews() {
        // Attaches the GPS header to the base dialog's rl_header container; the lookups below run
        // after this so they can find views the header adds.
        RelativeLayout headerLayout = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.rl_header);
        View headerView = View.inflate(context, R.layout.xhalo_layout_location_gps, null);
        headerLayout.addView(headerView);

        useAddressView = (TextView) findViewById(R.id.tv_use_address);
        useAddressView.setOnClickListener(this);
        gpsLocationText = (TextView) findViewById(R.id.tx_gps_location);
        loadingBar = (ProgressBar) findViewById(R.id.pg_loading_location);
        setLocationView = (TextView) findViewById(R.id.tv_set_location);

        startLocating();
    }

    /**
     * Puts the dialog into its loading state before asking for a location; LocationResultHandler
     * later hides the progress bar and replaces the text whichever way the lookup ends.
     */
    private void startLocating() {
        loadingBar.setVisibility(View.VISIBLE);
        setLocationView.setText(R.string.xhalo_loading_location);
        setLocationView.setTextColor(0xFF888888);// 改成灰色
        LocationManager manager = LocationManager.getInstance();
        manager.getLocation(new LocationResultHandler(this));
    }

    public static interface OnLocationSelectedListener {
        public void onLocationSelected(String siteName, String locationName);
    }
}
