package com.yy.iheima.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps2d.MapView;
import com.yy.yymeet.R;

/**
 * A map with a marker fixed at its centre: the point under the marker is the one picked (or
 * shown), so moving the camera moves the point. The marker's tip sits on the centre.
 */
public class FitMarkerMapView extends FrameLayout {
    private MapView mapView;
    private ImageView markerView;

    public FitMarkerMapView(Context context) {
        super(context);
        init(context);
    }

    public FitMarkerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FitMarkerMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        markerView = new ImageView(context);
        markerView.setImageResource(R.drawable.icon_location);
        // Added after the map so it draws on top. Gravity.CENTER puts the marker's middle on the
        // centre, and onLayout then lifts it.
        addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The marker is lifted by half its height so that its tip, not its middle, marks the centre.
        markerView.setTranslationY(-markerView.getMeasuredHeight() / 2f);
    }
}
