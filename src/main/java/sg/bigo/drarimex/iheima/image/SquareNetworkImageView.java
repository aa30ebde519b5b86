/*
 * Network image view that loads through the shared generic loader from ImageCacheManager. It adds
 * no view setup of its own.
 */
package sg.bigo.drarimex.iheima.image;

import android.content.Context;
import android.util.AttributeSet;

public class SquareNetworkImageView extends AbsNetworkImageView {

    public SquareNetworkImageView(Context context) {
        this(context, null);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupImageLoader() {
        imageLoader = ImageCacheManager.getInstance().getImageLoader();
    }

}
