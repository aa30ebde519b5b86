package com.yy.mobile.ui.login;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.auth.AccountInfo;

import java.util.List;

/**
 * The saved accounts in the list under the account field: each its name and a delete button.
 */
class AccountListAdapter extends BaseAdapter {
    private final LoginFragment.AccountListPopup popup;

    AccountListAdapter(LoginFragment.AccountListPopup popup) {
        this.popup = popup;
    }

    private List<AccountInfo> accounts() {
        return popup.getAccounts();
    }

    @Override
    public int getCount() {
        List<AccountInfo> list = accounts();
        return list == null ? 0 : list.size();
    }

    @Override
    public AccountInfo getItem(int position) {
        // Assumes the list is non-null and the position in range, as getCount reported.
        return accounts().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView name;
        TextView delete;
        if (convertView == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            // 10dp converted to pixels for the current screen density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            name = new TextView(parent.getContext());
            name.setSingleLine(true);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            delete = new TextView(parent.getContext());
            delete.setText("\u00d7");
            delete.setPadding(pad, 0, 0, 0);
            // The name must stay child 0 and the delete button child 1, since recycled rows find
            // them by index.
            row.addView(delete);
        } else {
            row = (LinearLayout) convertView;
            name = (TextView) row.getChildAt(0);
            delete = (TextView) row.getChildAt(1);
        }
        name.setText(getItem(position).name);
        // The listener is set again on every bind, so a recycled row deletes its current position,
        // not the one it was first built for.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.itemCallback != null) {
                    popup.itemCallback.onAccountRemoved(position);
                }
            }
        });
        return row;
    }
}
