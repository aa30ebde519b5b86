/*
 * Centered dialog that shows a contact's name, phone and message, an optional free-call button,
 * and a row of action buttons added by the caller. Each text setter hides its view when given null
 * or empty text, so fields that are never set stay hidden. Button clicks go through small
 * listeners that dismiss the dialog before running the caller's callback. The two nested
 * interfaces define those callbacks.
 */
package sg.bigo.xhalo.iheima.calllog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class ContactDetailDialog extends Dialog {

    private TextView titleView;
    private TextView phoneView;
    private TextView messageView;
    private LinearLayout buttonContainer;
    private Button freeCallButton;

    /**
     * Pixel sizes converted from dp in the constructor and read by addButton for the divider width
     * and the button height.
     */
    private float dividerWidth;
    private float buttonHeight;

    public ContactDetailDialog(Context context) {
        super(context, R.style.XhaloAlertDialog);

        View root = View.inflate(getContext(), R.layout.xhalo_contact_detail_dialog, null);
        buttonContainer = (LinearLayout) root.findViewById(R.id.layout_contact_btns);
        titleView = (TextView) root.findViewById(R.id.contact_tv_name);
        phoneView = (TextView) root.findViewById(R.id.contact_tv_phone);
        messageView = (TextView) root.findViewById(R.id.contact_tv_message);
        freeCallButton = (Button) root.findViewById(R.id.contact_free_call_btn);
        // All optional views start hidden, and the setters reveal them.
        freeCallButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        setContentView(root);
        setCanceledOnTouchOutside(true);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels by screen density: at density 2.0 the divider is 16px wide and
        // buttons are 88px tall.
        dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);

        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        // Leaves a 28dp margin on each side. On a 1080px-wide screen at density 3.0 this gives
        // 1080 - 2*84 = 912px.
        float dialogWidth = dm.widthPixels - (2 * padding);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Height wraps the content while the width is fixed to the computed pixel value.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) dialogWidth;
        w.setGravity(Gravity.CENTER);
        w.setAttributes(lp);
    }

    public void setFreeCallAction(FreeCallCallback callback) {
        // A null callback hides the button again, so a free-call action set earlier can be
        // removed.
        if (callback != null) {
            freeCallButton.setVisibility(View.VISIBLE);
            freeCallButton.setOnClickListener(new DialogActionListener(this, callback));
        } else {
            freeCallButton.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // setText runs even for empty input, which clears any earlier title.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
    }

    public void setMessage(String message) {
        // Same rule as setTitle: empty text hides the view and clears it.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
    }

    public void setPhone(String phone) {
        // Same rule as setTitle: empty text hides the view and clears it.
        if (TextUtils.isEmpty(phone)) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }
        phoneView.setText(phone);
    }

    public void addButton(int labelId, ButtonCallback callback) {
        // Dividers go only between buttons. The first button adds none, and each later one adds an
        // 8dp-wide, 1px-tall spacer before itself.
        if (buttonContainer.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setLayoutParams(new LinearLayout.LayoutParams((int) dividerWidth, 1));
            buttonContainer.addView(divider);
        }

        Button button = (Button) View.inflate(getContext(), R.layout.xhalo_contact_detail_dialog_button, null);
        button.setText(labelId);
        // The callback may be null, and the listener then only dismisses the dialog.
        button.setOnClickListener(new DialogButtonListener(this, callback));

        // Zero width with weight 1 makes every button share the row's width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) buttonHeight);
        lp.weight = 1;

        buttonContainer.addView(button, lp);
    }

    public interface FreeCallCallback {
        void onFreeCall();
    }

    public interface ButtonCallback {
        public void onTriggered();
    }
}
