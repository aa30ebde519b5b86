package com.yy.iheima.image.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.yymeet.R;

/**
 * A user's round avatar: loads the head icon from its url through the avatar cache, and shows a
 * default picture chosen by gender and colour index while there is none.
 */
public class YYAvatar extends NetworkImageView {

    /** Which kind of default picture a user without an avatar gets. */
    public enum DefaultContactAvatar {
        AVATAR_UNKNOW,
        AVATAR_FEMALE,
        AVATAR_MALE
    }

    /**
     * A colour index picks one picture by its absolute value modulo the array length: female with
     * index 5 gets female_2, and male always gets male_0.
     */
    private static final int[] UNKNOWN = { R.drawable.default_contact_avatar_unknow_0,
            R.drawable.default_contact_avatar_unknow_1 };
    private static final int[] FEMALE = { R.drawable.default_contact_avatar_female_0,
            R.drawable.default_contact_avatar_female_2 };
    private static final int[] MALE = { R.drawable.default_contact_avatar_male_0 };

    private int colorIndex;
    private DefaultContactAvatar kind = DefaultContactAvatar.AVATAR_UNKNOW;
    private String url;

    public YYAvatar(Context context) {
        this(context, null);
    }

    public YYAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sets the default before any url, so a new view shows the picture of an unknown user.
        applyDefault();
    }

    /** The default picture of a kind for a colour index. */
    public static int getDefaultAvatarRes(DefaultContactAvatar kind, int colorIndex) {
        int[] res = kind == DefaultContactAvatar.AVATAR_FEMALE ? FEMALE
                : kind == DefaultContactAvatar.AVATAR_MALE ? MALE : UNKNOWN;
        // -3 and 3 pick the same picture.
        return res[Math.abs(colorIndex) % res.length];
    }

    public static int getDefaultAvatarResId(DefaultContactAvatar kind, int colorIndex) {
        return getDefaultAvatarRes(kind, colorIndex);
    }

    /** The background of a name chip for a colour index: the matching default picture. */
    public static int getDefaultBackground(int colorIndex) {
        return getDefaultAvatarRes(DefaultContactAvatar.AVATAR_UNKNOW, colorIndex);
    }

    public static int getColorBackground(int colorIndex) {
        return getDefaultBackground(colorIndex);
    }

    /** Gender "0" male, "1" female, anything else unknown. */
    public static DefaultContactAvatar kindOf(String gender) {
        // A null gender is unknown.
        if ("0".equals(gender)) {
            return DefaultContactAvatar.AVATAR_MALE;
        }
        if ("1".equals(gender)) {
            return DefaultContactAvatar.AVATAR_FEMALE;
        }
        return DefaultContactAvatar.AVATAR_UNKNOW;
    }

    private void applyDefault() {
        int res = getDefaultAvatarRes(kind, colorIndex);
        // Used for both default and error, so a failed load looks the same as having no avatar.
        setDefaultImageResId(res);
        setErrorImageResId(res);
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        applyDefault();
    }

    public void setColorIndexByPosition(int position) {
        setColorIndex(position);
    }

    public void setIndex(int index) {
        setColorIndex(index);
    }

    public void setPosition(int position) {
        setColorIndex(position);
    }

    public void setGender(boolean male) {
        // setGender never gives the unknown kind; kindOf and reset do.
        kind = male ? DefaultContactAvatar.AVATAR_MALE : DefaultContactAvatar.AVATAR_FEMALE;
        applyDefault();
    }

    /** Shows the avatar at the url, or the default picture while there is none. */
    public void setImageUrl(String url) {
        this.url = url;
        // Redoes the default first so it matches the current kind and colour. A null url shows
        // just the default.
        applyDefault();
        setImageUrl(url, ImageCacheManager.getInstance().getAvatarLoader());
    }

    public void setAvatarUrl(String url) {
        setImageUrl(url);
    }

    /** The avatar at the url; the gender chooses the default picture. */
    public void setAvatar(String url, String gender) {
        // The kind must be set before setImageUrl, which applies the default.
        kind = kindOf(gender);
        setImageUrl(url);
    }

    public void setAvatarUrl(String url, String gender) {
        setAvatar(url, gender);
    }

    public void setAvatarUrlWithGender(String url, String gender) {
        setAvatar(url, gender);
    }

    public void setIconAndGender(String url, String gender) {
        setAvatar(url, gender);
    }

    /** The avatar at the url; the hint (a name) chooses the colour of the default picture. */
    public void setImageUrlWithHint(String url, String hint) {
        // The same name always gets the same colour; a null name gets index 0.
        colorIndex = hint == null ? 0 : hint.hashCode();
        setImageUrl(url);
    }

    public void setImageUrlWithGender(String url, String gender) {
        setAvatar(url, gender);
    }

    public void setImageUrl(String url, String gender) {
        setAvatar(url, gender);
    }

    public void setHeadIcon(String url, String gender) {
        setAvatar(url, gender);
    }

    public void loadAvatar(String url, String gender) {
        setAvatar(url, gender);
    }

    public void loadUrl(String url, String gender) {
        setAvatar(url, gender);
    }

    public void setDefaultAvatar(String url, String gender) {
        setAvatar(url, gender);
    }

    /** The avatar at the url; gender and colour index choose the default picture. */
    public void loadAvatar(String url, String gender, int colorIndex) {
        // Assigned directly, since setAvatar applies the default once with both colour and kind.
        this.colorIndex = colorIndex;
        setAvatar(url, gender);
    }

    public void setAvatar(String url, String gender, int colorIndex) {
        loadAvatar(url, gender, colorIndex);
    }

    public void loadUser(String url, String gender, int colorIndex) {
        loadAvatar(url, gender, colorIndex);
    }

    /** The default picture of an unknown user in the colour of a list position. */
    public void setDefaultAvatar(int colorIndex) {
        this.colorIndex = colorIndex;
        reset();
    }

    /** Shows a picture resource while there is no avatar. */
    public void setPlaceholder(int resId) {
        // Lasts only until the next setColorIndex, setGender or setImageUrl, which put the default
        // picture back.
        setDefaultImageResId(resId);
        setErrorImageResId(resId);
    }

    public String getImageUrl() {
        // The url last given to setImageUrl; null after reset.
        return url;
    }

    /** Back to the default picture of an unknown user. */
    public void reset() {
        // The url is cleared too, so the view shows only the default.
        kind = DefaultContactAvatar.AVATAR_UNKNOW;
        setImageUrl(null);
    }

    public void resetAvatar() {
        reset();
    }

    public void clearImage() {
        reset();
    }
}
