package com.yy.iheima.calllog.dialog;

import android.content.Context;
import android.view.View;

import com.yy.yymeet.R;

/**
 * The contact dialog told in headline, content and tip: the headline stands in the name line, the
 * content in the phone line and the tip in the message line; its buttons hand their clicks to
 * plain click listeners. Every button closes the dialog before its listener runs.
 */
public class ContactInfoDialog extends ContactDetailDialog {

    /** Receives a click on the free-call button. */
    public interface OnFreeCallClickListener {
        void onFreeCallClick(View v);
    }

    public ContactInfoDialog(Context context) {
        super(context);
    }

    public void setHeadline(String headline) {
        setNameText(headline);
    }

    public void setContent(String content) {
        setPhoneText(content);
    }

    /** A tip line under the content; an empty tip hides it. */
    public void setTip(String tip) {
        setMessageText(tip);
    }

    /**
     * Adds a button to the row of buttons; its listener is given that row.
     */
    public void addButton(int labelId, final View.OnClickListener listener) {
        // The base option callback takes no view, so the listener's view is looked up when the
        // button is pressed.
        addButton(labelId, new OptionClickCallback() {
            @Override
            public void onOptionClick() {
                // A null listener is allowed: the button is still added, and its press calls
                // nothing here.
                if (listener != null) {
                    listener.onClick(findViewById(R.id.layout_contact_btns));
                }
            }
        });
    }

    /** Shows the free-call button with the listener; null hides it. */
    public void setFreeCallListener(final OnFreeCallClickListener listener) {
        if (listener == null) {
            // The cast selects the PrimaryClickCallback overload; a bare null would match both
            // overloads.
            setFreeCallListener((PrimaryClickCallback) null);
            return;
        }
        setFreeCallListener(new PrimaryClickCallback() {
            @Override
            public void onPrimaryClick() {
                // The view handed over is the free-call button itself, looked up at click time.
                listener.onFreeCallClick(findViewById(R.id.contact_free_call_btn));
            }
        });
    }
}
