package com.yy.iheima.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.image.YYNormalImageView;
import com.yy.yymeet.R;

/**
 * The bubble of a location message: a map snapshot with the place's name and its address under
 * it.
 */
public class LocationMessageView extends LinearLayout {
    private YYNormalImageView locationView;
    private TextView poiView;
    private TextView addressView;

    public LocationMessageView(Context context) {
        super(context);
        init(context);
    }

    public LocationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // All three children share this width, so the name and address line up under the snapshot.
        // Longer text is cut to one line.
        int width = dp(200);
        locationView = new YYNormalImageView(context);
        locationView.setId(R.id.map);
        addView(locationView, new LayoutParams(width, dp(100)));
        poiView = new TextView(context);
        poiView.setId(R.id.poi_name);
        poiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        poiView.setSingleLine(true);
        addView(poiView, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        addressView = new TextView(context);
        addressView.setId(R.id.poi_address);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addressView.setSingleLine(true);
        addView(addressView, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // The result is truncated to int. For example, at density 1.5, dp(10) gives 15 px and
        // dp(4) gives 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The map snapshot. */
    public YYNormalImageView getLocationView() {
        return locationView;
    }

    public TextView getAddressView() {
        return addressView;
    }

    /** The name of the place; hidden when the message has none. */
    public TextView getPoiView() {
        return poiView;
    }

    /**
     * Which side the bubble stands on: true for a message this user sent (bubble on the right,
     * its tail on the right edge), false for a received one. The content keeps clear of the
     * tail, so the wider padding goes on the tail's side.
     */
    public void setDirection(boolean outgoing) {
        // At density 2.0, an outgoing bubble gets 8 px padding on the left, top and bottom and 20
        // px on the right.
        int tail = dp(10);
        int edge = dp(4);
        if (outgoing) {
            setPadding(edge, edge, tail, edge);
        } else {
            setPadding(tail, edge, edge, edge);
        }
    }
}
