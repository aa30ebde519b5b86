package com.yy.iheima.community;

import android.view.View;

import com.yy.yymeet.R;

/**
 * "Show this user's posts again?" confirmed: the mask is removed.
 */
class RemoveMaskDialogListener implements View.OnClickListener {
    final MaskListActivity.MaskAdapter.MaskViewHolder holder;

    RemoveMaskDialogListener(MaskListActivity.MaskAdapter.MaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button acts, and a row with no item bound does nothing.
        if (v.getId() == R.id.btn_positive && holder.item != null) {
            holder.toggleFollow(holder.item.maskItem, true);
        }
    }
}
