package sg.bigo.xhalo.iheima.widget.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** A gift picture loaded from its URL, with no placeholder while it loads. */
public class GiftNoDefaultImageView extends SimpleDraweeView {

    public GiftNoDefaultImageView(Context context) {
        super(context);
    }

    public GiftNoDefaultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftNoDefaultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null or empty url clears the view instead of being parsed, so the previous gift picture
     * does not stay on screen.
     */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
        } else {
            setImageURI(Uri.parse(url));
        }
    }
}
