/*
 * Fresco drawee view for user avatars that sets placeholder, failure and rounding, then shows a
 * URL, a resource or a bitmap. Default icons depend on gender plus two flags, forbidden and
 * alternate style, and forbidden takes priority. initAvatar applies the defaults at construction
 * and again when the style or color index changes; subclasses override it and the icon getters to
 * restyle. Static helpers map a number to one of four stock avatars, and getBitmap turns what is
 * shown into a bitmap.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.HeadIconUrls;

public class YYAvatar extends SimpleDraweeView {
    private final String TAG = YYAvatar.class.getSimpleName();

    private String imageUrl;
    /**
     * When true, the male and female icon getters return forbidden icons. Only
     * setAvatarUrlWithGender sets it.
     */
    private boolean forbidden;
    private int colorIndex = 0;
    /**
     * Selects the alternate male, female and stranger icons. For male and female, the forbidden
     * icons still win.
     */
    private boolean alternateStyle = false;

    /**
     * 默认图像显示资源索引
     */
    public enum DefaultContactAvatar {
        AVATAR_UNKNOW, // 未知
        AVATAR_FEMALE, // 女
        AVATAR_MALE // 男
    }

    /** The default avatars of each kind (in the order of DefaultContactAvatar), four of each. */
    private static final int[][] DEFAULT_AVATARS = {
            {R.drawable.default_contact_avatar_unknow_0, R.drawable.default_contact_avatar_unknow_1,
                    R.drawable.default_contact_avatar_unknow_2, R.drawable.default_contact_avatar_unknow_3},
            {R.drawable.default_contact_avatar_female_0, R.drawable.default_contact_avatar_female_1,
                    R.drawable.default_contact_avatar_female_2, R.drawable.default_contact_avatar_female_3},
            {R.drawable.default_contact_avatar_male_0, R.drawable.default_contact_avatar_male_1,
                    R.drawable.default_contact_avatar_male_2, R.drawable.default_contact_avatar_male_3}};

    public YYAvatar(Context context) {
        this(context, null);
    }

    public YYAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. initAvatar runs once the view is built, so subclass
     * overrides take effect from the start.
     */
    public YYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAvatar(context, attrs);
    }

    /**
     * A null or empty URL passes a null URI, which clears the image. The call goes through
     * setImageURI, so subclass overrides of it apply.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI(null);
        } else {
            setImageURI(Uri.parse(imageUrl));
        }
    }
    
    /**
     * A head-icon URL is flagged forbidden: it is drawn square and not loaded, which leaves the
     * forbidden placeholder. The flag is set before the placeholder is chosen because the icon
     * getters read it. Gender "1" means female; "0", null or anything else falls back to male.
     */
    public void setAvatarUrlWithGender(String imageUrl, String gender) {
        if (HeadIconUrls.isHeadIconUrl(imageUrl)) {
            forbidden = true;
            setIsAsCircle(false);
        } else {
            setIsAsCircle(true);
            forbidden = false;
        }
        this.imageUrl = imageUrl;
        if ("1".equals(gender)) {
            setDefaultImageResId(getDefaultContactIconFemale());
        } else if ("0".equals(gender)) {
            setDefaultImageResId(getDefaultContactIconMale());
        } else {
            setDefaultImageResId(getDefaultContactIconMale());
        }
        if (!forbidden) {
            setImageUrl(imageUrl);
        } else {
            setImageUrl(null);
        }
    }

    /**
     * Does nothing if there is no hierarchy. With no rounding params, a square request needs
     * nothing and a circle request creates new params. Existing params are changed in place.
     */
    protected void setIsAsCircle(boolean isCircle) {
        GenericDraweeHierarchy h = this.getHierarchy();
        if (h != null) {
            RoundingParams param = h.getRoundingParams();
            if (param == null) {
                if (isCircle) {
                    param = new RoundingParams();
                    param.setRoundAsCircle(isCircle);
                    this.getHierarchy().setRoundingParams(param);
                }
            } else {
                param.setRoundAsCircle(isCircle);
            }
        }
    }

    /**
     * Only a non-empty URL that URLUtil accepts is stored and loaded. Otherwise the view and the
     * stored URL stay as they were.
     */
    public void setValidImageUrl(String imageUrl, int defaultImageId) {
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            this.imageUrl = imageUrl;
            setImageUrl(this.imageUrl);
            return;
        }
    }

    /**
     * Same check as setValidImageUrl; the rounding is left as it is.
     */
    public void setNormalImageNotRound(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            this.imageUrl = imageUrl;
            setImageUrl(this.imageUrl);
            return;
        }
    }

    /**
     * 设置头像图片的URL
     * 
     * @param defaultImageId 默认底图ID
     */
    public void setGenderAvatarUrl(String imageUrl, String gender, int defaultImageId) {
        // Picks the placeholder by gender, but does not recompute forbidden, so an earlier
        // forbidden flag still selects the forbidden icons. An invalid URL leaves the previously
        // loaded image on screen.
        this.imageUrl = imageUrl;
        if ("1".equals(gender)) {
            setDefaultImageResId(getDefaultContactIconFemale());
        } else if ("0".equals(gender)) {
            setDefaultImageResId(getDefaultContactIconMale());
        } else {
            setDefaultImageResId(getDefaultContactIconMale());
        }
        setValidImageUrl(imageUrl, defaultImageId);
    }

    /**
     * setColorIndex and setAlternateStyle call this again with a null context and attrs. It sets
     * the placeholder from the current flags and rounds the view as a circle.
     */
    protected void initAvatar(Context context, AttributeSet attrs) {
        setDefaultImageResId(getDefaultContactIcon());
        setIsAsCircle(true);
    };

    /**
     * 计算好友列表（不在群组中）默认头像头像索引
     *
     * @param defaultAvatar 用户性别
     * @param randomValue 随机数
     * @return the default avatar drawable of that kind and index
     */
    public static int resolveAvatarIndex(DefaultContactAvatar defaultAvatar, int randomValue) {
        // Values below 4, negatives included, use index 0. From 4 up, the value is taken modulo 4,
        // so 9 gives index 1. The row is picked by enum ordinal, so the rows must stay in enum
        // order: unknown, female, male.
        int index = 0;
        if (randomValue >= 4) {
            index = randomValue % 4;
        }
        return DEFAULT_AVATARS[defaultAvatar.ordinal()][index];
    }

    /**
     * 挑选群或好友默认蓝色、绿色、紫色头像
     * 
     * @param randomValue 索引数
     * @return 头像
     */
    public static int getSelectFriendAvatarRes(int randomValue) {
        // Values 0 to 3 choose directly; larger ones are reduced modulo 4, so 6 gives 2,
        // blue-green. A negative value matches no case and keeps blue.
        int defaultRes = R.drawable.xhalo_default_select_friend_avatar_blue;
        if (randomValue >= 4) {
            randomValue = randomValue % 4;
        }

        switch (randomValue) {
            case 0:
                defaultRes = R.drawable.xhalo_default_select_friend_avatar_blue;
                break;
            case 1:
                defaultRes = R.drawable.xhalo_default_select_friend_avatar_green;
                break;
            case 2:
                defaultRes = R.drawable.xhalo_default_select_friend_avatar_blue_green;
                break;
            case 3:
                defaultRes = R.drawable.xhalo_default_select_friend_avatar_purple;
                break;
        }

        return defaultRes;
    }

    /**
     * Java's remainder keeps the sign, so -5 is stored as -1. initAvatar is rerun to reapply the
     * defaults.
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = (colorIndex % 4);
        initAvatar(null, null);
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    /**
     * The placeholder, and the failure image in setErrorImageResId below, are drawn FIT_CENTER.
     */
    public void setDefaultImageResId(int id) {
        getHierarchy().setPlaceholderImage(getContext().getResources().getDrawable(id), ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void setErrorImageResId(int id) {
        getHierarchy().setFailureImage(getContext().getResources().getDrawable(id), ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageResource(int resId) {
        setImageURI(Uri.parse("res:///" + getStrangerIconRes(resId)));
    }

    /**
     * Only the stranger circle icon is remapped; any other id comes back unchanged.
     */
    protected int getStrangerIconRes(int resId) {
        int imageRes = resId;
        if (resId == R.drawable.xhalo_default_contact_icon_stranger_circle) {
            if (alternateStyle) {
                imageRes = R.drawable.xhalo_default_contact_icon_stranger_circle2;
            } else {
                imageRes = R.drawable.xhalo_default_contact_icon_stranger_circle;
            }
        }
        return imageRes;
    }

    /**
     * Forbidden outranks alternate style. With neither flag set, the plain female circle is used.
     */
    protected int getDefaultContactIconFemale() {
        int imageRes = R.drawable.xhalo_default_contact_icon_female_circle;
        if (forbidden) {
            imageRes = R.drawable.xhalo_default_contact_icon_female_forbidden;
        } else if (alternateStyle) {
            imageRes = R.drawable.xhalo_default_contact_icon_female_circle2;
        }
        return imageRes;
    }

    /**
     * The base default is the male icon, so its forbidden and alternate variants apply.
     */
    protected int getDefaultContactIcon() {
        return getDefaultContactIconMale();
    }

    protected int getDefaultContactIconMale() {
        int imageRes = R.drawable.xhalo_default_contact_icon_male_circle;
        if (forbidden) {
            imageRes = R.drawable.xhalo_default_contact_icon_male_forbidden;
        } else if (alternateStyle) {
            imageRes = R.drawable.xhalo_default_contact_icon_male_circle2;
        }
        return imageRes;
    }

    /**
     * Only a real change reruns initAvatar, which refreshes the placeholder for the new style.
     */
    public void setAlternateStyle(boolean alternate) {
        if (alternate != alternateStyle) {
            alternateStyle = alternate;
            initAvatar(null, null);
        }
    }

    /**
     * Ignores the flags: "1" gives the female circle, and anything else, null included, gives the
     * male circle.
     */
    public static int getDefaultIconForGender(String gender) {
        int defaultImgId = R.drawable.xhalo_default_contact_icon_male_circle;
        if ("1".equals(gender)) {
            defaultImgId = R.drawable.xhalo_default_contact_icon_female_circle;
        }
        return defaultImgId;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void clearImage() {
        setImageURI(null);
    }

    /**
     * Uses the view's current size, which is 0 by 0 before layout. In that case drawableToBitmap
     * falls back to the drawable's intrinsic size.
     */
    public Bitmap getBitmap() {
        Drawable bitmapDrawable = this.getHierarchy().getTopLevelDrawable().getCurrent();
        int drawableWidth = this.getWidth();
        int drawableHeight = this.getHeight();
        return bitmapDrawable == null ? null : drawableToBitmap(bitmapDrawable, drawableWidth, drawableHeight);
    }

    /**
     * A BitmapDrawable's own bitmap is returned itself rather than copied. Any other drawable is
     * drawn into a new ARGB_8888 bitmap of the given size, or of its intrinsic size when either
     * given dimension is not positive.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmd = (BitmapDrawable) drawable;
            if (bmd.getBitmap() != null) {
                return bmd.getBitmap();
            }
        }
        Bitmap bitmap;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image. Otherwise the bitmap is set as the final image at full
        // progress and shown immediately.
        if (bitmap == null) {
            this.setImageURI(null);
        } else {
            BitmapDrawable bDrawable = new BitmapDrawable(this.getContext().getResources(), bitmap);
            this.getHierarchy().setImage(bDrawable, 1.0F, true);
        }
    }

    /**
     * Null removes the placeholder; a bitmap is wrapped and drawn FIT_CENTER. setErrorImage below
     * does the same for the failure image.
     */
    public void setDefaultImage(Bitmap bitmap) {
        if (bitmap == null) {
            this.getHierarchy().setPlaceholderImage((Drawable) null);
        } else {
            BitmapDrawable bDrawable = new BitmapDrawable(this.getContext().getResources(), bitmap);
            this.getHierarchy().setPlaceholderImage(bDrawable, ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public void setErrorImage(Bitmap bitmap) {
        if (bitmap == null) {
            this.getHierarchy().setFailureImage(null);
        } else {
            BitmapDrawable bDrawable = new BitmapDrawable(this.getContext().getResources(), bitmap);
            this.getHierarchy().setFailureImage(bDrawable, ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    /**
     * 是否启用渐显动画效果。启用时为300毫秒的由透明到不透明的渐变动画。
     * 
     * @param enabled true-启用渐显；false-禁用渐显。
     */
    public void setFadeEnabled(boolean enabled) {
        // A duration of 0 ms turns the fade off.
        if (!enabled) {
            this.getHierarchy().setFadeDuration(0);
        } else {
            this.getHierarchy().setFadeDuration(300);
        }
    }
}
