/*
 * Inflates the record screen layout and exposes its SurfaceView, which is made visible at init, to
 * callers that need a surface.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import sg.bigo.xhalo.R;

public class VideoRecordView extends RelativeLayout {

    private SurfaceView dummySurface;

    public VideoRecordView(Context context) {
        super(context);
        initView(context);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.xhalo_view_video_record, this);
        dummySurface = (SurfaceView) findViewById(R.id.sf_video_dummy);
        // The surface is made visible in code, whatever visibility the layout gives it.
        dummySurface.setVisibility(View.VISIBLE);
    }

    public SurfaceView getSurfaceView() {
        return dummySurface;
    }

}
