/*
 * Circular avatar with a ring background. It fixes a circle placeholder, a failure image and
 * padding, and sends each non-null URI through a Fresco request that carries a BusinessCardCreator
 * postprocessor. onAvatarLoaded is an empty hook that subclasses override to act on the loaded
 * bitmap.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DensityUtils;

public class CallInCircleYYAvatar extends YYAvatar {

    public CallInCircleYYAvatar(Context context) {
        super(context);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the base setup, and the base constructor calls it, so these settings hold from
     * construction on. The male circle icon is both placeholder and failure image. 3dp of padding
     * on each side lets the background ring show around the circle, and fading is off so the image
     * appears at once.
     */
    @Override
    protected void initAvatar(Context context, AttributeSet attrs) {
        setDefaultImageResId(R.drawable.xhalo_default_contact_icon_male_circle);
        setErrorImageResId(R.drawable.xhalo_default_contact_icon_male_circle);
        setBackgroundResource(R.drawable.xhalo_drawable_callincircleyyavatar_bg);
        setPadding(DensityUtils.dpToPx(context, 3.0F), DensityUtils.dpToPx(context, 3.0F), DensityUtils.dpToPx(context, 3.0F), DensityUtils.dpToPx(context, 3.0F));
        setIsAsCircle(true);
        setFadeEnabled(false);
    }

    protected void onAvatarLoaded(Uri url, Bitmap bitmap){}

    @Override
    public void setDefaultImage(Bitmap bitmap) {
        super.setDefaultImage(bitmap);
    }

    /**
     * These getters return fixed circle icons, unlike the base versions, which switch on the
     * forbidden and alternate-style flags.
     */
    @Override
    protected int getDefaultContactIcon() {
        return R.drawable.xhalo_default_contact_icon_male_circle;
    }

    @Override
    protected int getDefaultContactIconFemale() {
        return R.drawable.xhalo_default_contact_icon_female_circle;
    }

    @Override
    protected int getDefaultContactIconMale() {
        return R.drawable.xhalo_default_contact_icon_male_circle;
    }

    /**
     * For a non-null URI, a new controller replaces the one the super call set, and
     * setOldController lets Fresco reuse the current controller. The postprocessor is built with
     * this view and the URI.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (uri == null) {
            super.setImageURI(uri);
            return;
        }
        BusinessCardCreator listener = new BusinessCardCreator(this, uri);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(listener).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController()).build();
        setController(controller);
    }
}
