/*
 * Builds a centered, card-style contact dialog. The avatar, name, phone, message, VIP badge,
 * yellow-page badge and free-call button all start hidden, and each appears only when its setter
 * is called. Callers construct the dialog, call the setters they need, add option buttons in
 * display order, then show it. Every button click goes through ButtonClickListener or
 * OptionButtonClickListener, which dismiss the dialog before running the caller's callback. The
 * avatar setters feed into each other: setDefaultAvatar picks a resource bitmap for
 * setAvatarBitmap, which falls back to setAvatarUrl and the avatar view's own loader when the
 * bitmap is null.
 */
package com.yy.iheima.calllog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.ContactDialogCircleYYAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.BitmapUtil;
import com.yy.yymeet.R;

public class ContactDetailDialog extends Dialog {

    /**
     * Runs after the dialog has been dismissed, when the free-call button is tapped.
     */
    public interface PrimaryClickCallback {
        public void onPrimaryClick();
    }

    /**
     * Runs after dismissal when a button added through addButton or addColoredButton is tapped; it
     * may be null.
     */
    public interface OptionClickCallback {
        public void onOptionClick();
    }

    private LinearLayout buttonContainer;
    private ContactDialogCircleYYAvatar avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView messageView;
    private ImageView vipFlagView;
    private Button freeCallButton;
    private Button markPhoneButton;
    private ImageView yellowPageView;

    /**
     * Pixel sizes are converted from dp once in the constructor and reused for every button added
     * later.
     */
    private float buttonSpacing;
    private float buttonHeight;

    /**
     * Inflates the layout and hides every optional section, so only what the setters enable
     * appears. It sizes the window to the screen width minus 28dp on each side, with a height that
     * wraps the content. Example: a 1080px-wide screen at density 3 gives 1080 - 84 - 84 = 912px.
     */
    public ContactDetailDialog(Context context) {
        super(context, R.style.AlertDialog);

        View layout = View.inflate(getContext(), R.layout.contact_detail_dialog, null);

        buttonContainer = (LinearLayout) layout.findViewById(R.id.layout_contact_btns);
        avatarView = (ContactDialogCircleYYAvatar) layout.findViewById(R.id.iv_dialog_avatar);
        nameView = (TextView) layout.findViewById(R.id.contact_tv_name);
        phoneView = (TextView) layout.findViewById(R.id.contact_tv_phone);
        messageView = (TextView) layout.findViewById(R.id.contact_tv_message);
        freeCallButton = (Button) layout.findViewById(R.id.contact_free_call_btn);
        markPhoneButton = (Button) layout.findViewById(R.id.btn_mark_phone);
        vipFlagView = (ImageView) layout.findViewById(R.id.iv_vip_flag);
        yellowPageView = (ImageView) layout.findViewById(R.id.iv_yellow_page_v);

        freeCallButton.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        vipFlagView.setVisibility(View.GONE);
        yellowPageView.setVisibility(View.GONE);


        setContentView(layout);
        // Tapping outside the card cancels it without invoking any callback.
        setCanceledOnTouchOutside(true);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Gives an 8dp gap between buttons and a 44dp button height in pixels for the current
        // density, e.g. 24px and 132px at density 3.
        buttonSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);

        float marginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        float marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        float viewWidth = dm.widthPixels - marginLeft - marginRight;

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = (int) viewWidth;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
    }

    /**
     * A null callback hides the button again, so this can undo an earlier call. Each non-null call
     * replaces the listener.
     */
    public void setFreeCallListener(final PrimaryClickCallback callback) {
        if (callback != null) {
            freeCallButton.setVisibility(View.VISIBLE);
            freeCallButton.setOnClickListener(new ButtonClickListener(this, callback));
        } else {
            freeCallButton.setVisibility(View.GONE);
        }
    }

    public void setAvatarUrl(String url) {
        // Passes "2", which is neither of the two codes, "1" and "0", that setDefaultAvatar tells
        // apart.
        setAvatarUrlWithGender(url, "2");
    }

    public void setAvatarUrlWithGender(String url, String gender) {
        avatarView.setVisibility(View.VISIBLE);
        // An empty URL is turned into null, so the avatar view receives a single form for "no
        // URL".
        if (TextUtils.isEmpty(url)) {
            url = null;
        }

        avatarView.loadAvatar(url, gender, 1);
    }

    /**
     * The colour index is set first because the resource is chosen from the view's index. "1"
     * selects the female default, "0" the male default, and any other value, null included, the
     * unknown default. The cast assumes the resource is a BitmapDrawable.
     */
    public void setDefaultAvatar(String gender, int colorIndex) {
        avatarView.setColorIndex(colorIndex);
        Bitmap defaultBitmap = null;
        if ("1".equals(gender)) {
            BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(
                    YYAvatar.getDefaultAvatarRes(YYAvatar.DefaultContactAvatar.AVATAR_FEMALE, avatarView.getColorIndex()));
            defaultBitmap = drawable.getBitmap();
        } else if ("0".equals(gender)) {
            BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(
                    YYAvatar.getDefaultAvatarRes(YYAvatar.DefaultContactAvatar.AVATAR_MALE, avatarView.getColorIndex()));
            defaultBitmap = drawable.getBitmap();
        } else {
            BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(
                    YYAvatar.getDefaultAvatarRes(YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW, avatarView.getColorIndex()));
            defaultBitmap = drawable.getBitmap();
        }
        setAvatarBitmap(defaultBitmap);
    }

    /**
     * Crops the bitmap to a square whose side is its shorter dimension, e.g. 300x200 gives side
     * 200. A null bitmap falls back to setAvatarUrl(null), which passes a null URL to loadAvatar.
     */
    public void setAvatarBitmap(Bitmap bitmap) {
        avatarView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            Bitmap result = BitmapUtil.cropToSquare(bitmap,
                    Math.min(bitmap.getWidth(), bitmap.getHeight()));
            avatarView.setImageBitmap(result);
        } else {
            setAvatarUrl(null);
        }
    }

    public ContactDialogCircleYYAvatar getAvatarView() {
        return avatarView;
    }

    public void setVipFlagVisible(boolean isVip) {
        if (isVip) {
            vipFlagView.setVisibility(View.VISIBLE);
        } else {
            vipFlagView.setVisibility(View.GONE);
        }
    }

    public void setYellowPageFlag(boolean isYellowPage, String yellowPageUrl) {
        if (isYellowPage) {
            yellowPageView.setVisibility(View.VISIBLE);
            // Loads through the shared Volley ImageLoader, showing transparent both while loading
            // and on error. The URL is used only when the flag is true.
            ImageCacheManager.getInstance().getImageLoader()
                    .get(yellowPageUrl, ImageLoader.getImageListener(yellowPageView,
                            android.R.color.transparent, android.R.color.transparent));
        } else {
            yellowPageView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set even when empty, so stale text is cleared and a later non-empty call shows
     * the view again.
     */
    public void setNameText(String name) {
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        nameView.setText(name);
    }

    /**
     * Follows the same show-or-hide rule as setNameText.
     */
    public void setMessageText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(msg);
    }

    /**
     * Follows the same show-or-hide rule as setNameText.
     */
    public void setPhoneText(String phone) {
        if (TextUtils.isEmpty(phone)) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }
        phoneView.setText(phone);
    }

    public void addButton(int labelId, OptionClickCallback callback) {
        addColoredButton(labelId, callback, 0);
    }

    public void addColoredButton(int labelId, OptionClickCallback callback, int color) {
        // A spacer goes before a button whenever the container already has children, so children
        // alternate button, spacer, button. Each button has zero width and weight 1, so the
        // buttons split equally whatever the spacers leave. Example: three buttons in a 900px row
        // with 24px spacers each get (900 - 48) / 3 = 284px.
        if (buttonContainer.getChildCount() > 0) {
            View separator = new View(getContext());
            separator.setLayoutParams(new LinearLayout.LayoutParams((int) buttonSpacing, 1));
            buttonContainer.addView(separator);
        }

        Button button = (Button) View.inflate(getContext(), R.layout.contact_detail_dialog_button,
                null);
        button.setText(labelId);
        // Zero keeps the text colour from the button layout, so a colour value of 0 can never be
        // applied.
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new OptionButtonClickListener(this, callback));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, (int) buttonHeight);
        layoutParams.weight = 1;
        buttonContainer.addView(button, layoutParams);
    }

    /**
     * Returned as it is, with no visibility change; callers configure it themselves.
     */
    public Button getMarkPhoneButton() {
        return markPhoneButton;
    }
}
