/*
 * Puts a loaded bitmap into the call-in icon of the RemoteViews given at construction; load errors
 * leave the views unchanged.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import sg.bigo.xhalo.R;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class IconLoadListener implements ImageLoader.ImageListener {
    final P2pCallManager service;
    final RemoteViews views;

    IconLoadListener(P2pCallManager service, RemoteViews views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean fromCache) {
        Bitmap bitmap = response.getBitmap();
        // Volley's ImageLoader can report a null bitmap before loading finishes, and a recycled
        // bitmap cannot be drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            views.setImageViewBitmap(R.id.iv_call_in_icon, bitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
