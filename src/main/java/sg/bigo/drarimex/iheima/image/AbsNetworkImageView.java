/*
 * Base for network image views that pick their own ImageLoader. The constructor chain ends in the
 * three-argument constructor. It calls the subclass hooks setupViews and then setupImageLoader.
 * setImageUrl(String) then loads through whatever loader the hook stored in imageLoader.
 */
package sg.bigo.drarimex.iheima.image;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public abstract class AbsNetworkImageView extends NetworkImageView {

    public ImageLoader imageLoader;

    protected abstract void setupViews();

    protected abstract void setupImageLoader();

    public AbsNetworkImageView(Context context) {
        this(context, null);
    }

    public AbsNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The hooks run inside the superclass constructor, before the subclass's own field
     * initializers have run, so they must not rely on subclass fields.
     */
    public AbsNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
        setupImageLoader();
    }

    /**
     * Uses the loader chosen in setupImageLoader; if that hook left imageLoader null, the null
     * loader is passed to NetworkImageView.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, imageLoader);
    }
}
