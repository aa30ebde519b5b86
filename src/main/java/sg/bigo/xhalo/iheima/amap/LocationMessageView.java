package sg.bigo.xhalo.iheima.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;

/**
 * The bubble of a location message: a map snapshot with the address and the place's name under
 * it (xhalo_layout_location_message).
 */
public class LocationMessageView extends LinearLayout {

    private YYNormalImageView locationView;
    private TextView addressView;
    private TextView poiView;

    public LocationMessageView(Context context) {
        super(context);
        init(context);
    }

    public LocationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Vertical, so the snapshot and the lines from the layout stack top to bottom.
        setOrientation(VERTICAL);
        // Inflated into this view, so the findViewById calls below find the layout's views.
        LayoutInflater.from(context).inflate(R.layout.xhalo_layout_location_message, this, true);
        locationView = (YYNormalImageView) findViewById(R.id.map);
        addressView = (TextView) findViewById(R.id.poi_address);
        poiView = (TextView) findViewById(R.id.poi_name);
    }

    /** The map snapshot. */
    public YYNormalImageView getLocationView() {
        return locationView;
    }

    public TextView getAddressView() {
        return addressView;
    }

    /** The name of the place (point of interest); hidden when the message has none. */
    public TextView getPoiView() {
        return poiView;
    }
}
