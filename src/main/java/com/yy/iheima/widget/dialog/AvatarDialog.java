package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.yymeet.R;

/**
 * A confirmation showing who it is about: a title, an avatar (picture, url with the gender's
 * default, or a resource), a name, and cancel/OK buttons. A button's listener runs, then the
 * dialog closes.
 */
public class AvatarDialog extends Dialog {
    private final Context context;
    private final TextView titleView;
    private final YYAvatar avatarView;
    private final TextView nameView;
    private final Button negativeButton;
    private final Button positiveButton;

    public AvatarDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        // Must come before setContentView(), as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, wrap());
        avatarView = new YYAvatar(context);
        // A square of four paddings, 64dp, e.g. 128px at density 2.0.
        int size = padding * 4;
        root.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setVisibility(View.GONE);
        root.addView(nameView, wrap());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        // The same ids as CommonDialog's buttons, so a shared click listener can tell them apart
        // by id.
        negativeButton.setId(R.id.btn_negative);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setId(R.id.btn_positive);
        positiveButton.setVisibility(View.GONE);
        // Width 0 with weight 1 makes the shown buttons split the row equally. A single shown
        // button takes all of it, since GONE views get no share.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negativeButton, half);
        // A copy, so each button holds its own layout params with the same weight.
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(half));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * An empty or null title hides the line. Only a String argument reaches this method; a value
     * typed as CharSequence resolves to Dialog.setTitle().
     */
    public AvatarDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AvatarDialog setName(String name) {
        nameView.setText(name);
        nameView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Loads the avatar from its url, with the gender's default picture meanwhile. */
    public AvatarDialog setAvatar(String url, String gender) {
        avatarView.setAvatarUrlWithGender(url, gender);
        return this;
    }

    public AvatarDialog setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
        return this;
    }

    public AvatarDialog setAvatarBitmap(Bitmap bitmap) {
        return setAvatar(bitmap);
    }

    public AvatarDialog setAvatarResource(int resId) {
        avatarView.setImageResource(resId);
        return this;
    }

    public YYAvatar getAvatarView() {
        return avatarView;
    }

    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        bindButton(positiveButton, textResId, listener);
    }

    public void setNegativeButton(int textResId, View.OnClickListener listener) {
        bindButton(negativeButton, textResId, listener);
    }

    /**
     * Each call replaces the button's listener. The dialog closes after the listener ran, also
     * when the listener is null.
     */
    private void bindButton(Button button, int textResId, final View.OnClickListener listener) {
        button.setText(textResId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
