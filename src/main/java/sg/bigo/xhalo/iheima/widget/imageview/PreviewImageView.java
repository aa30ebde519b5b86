package sg.bigo.xhalo.iheima.widget.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/** A preview picture (a video cover, a post picture) loaded from its URL, optionally round. */
public class PreviewImageView extends SimpleDraweeView {
    private String imageUrl;

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the picture at url; an empty url clears the view. */
    public void setImageUrl(String url) {
        // The url is kept as given, even when empty, and getImageUrl returns it unchanged.
        imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
        } else {
            setImageURI(Uri.parse(url));
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Draws the picture as a circle (true) or as it is (false). */
    public void setDrawRound(boolean round) {
        // The existing rounding params are reused so that other rounding settings on the hierarchy
        // are kept. New ones are made only when none exist.
        RoundingParams params = getHierarchy().getRoundingParams();
        if (params == null) {
            params = new RoundingParams();
        }
        params.setRoundAsCircle(round);
        getHierarchy().setRoundingParams(params);
        invalidate();
    }

    /** Forgets the URL and the picture. */
    public void reset() {
        imageUrl = null;
        // Both the loaded request and any drawable set directly are cleared.
        setImageURI((Uri) null);
        setImageDrawable(null);
    }
}
