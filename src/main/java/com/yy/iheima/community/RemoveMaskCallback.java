package com.yy.iheima.community;

import android.widget.Toast;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsMaskItem;
import com.yy.yymeet.R;

/**
 * Result of showing a hidden user's posts again: the user leaves the mask list.
 */
class RemoveMaskCallback implements FeedManager.ResultCallback<Integer> {
    final MaskListActivity.MaskAdapter.MaskViewHolder holder;
    final boolean unFollow;
    final SnsMaskItem item;

    RemoveMaskCallback(MaskListActivity.MaskAdapter.MaskViewHolder holder, boolean unFollow, SnsMaskItem item) {
        this.holder = holder;
        this.unFollow = unFollow;
        this.item = item;
    }

    @Override
    public void onResult(Integer result) {
        // The activity comes from the row view's context, so the row must be inflated with
        // MaskListActivity as its context.
        MaskListActivity activity = (MaskListActivity) holder.contentView.getContext();
        activity.hideProgressDialog();
        // The lists change only when unFollow is set. The item is removed from whichever list
        // holds it, and either list may be null.
        if (unFollow) {
            if (activity.maskItems != null) {
                activity.maskItems.remove(item);
            }
            if (activity.anonymousItems != null) {
                activity.anonymousItems.remove(item);
            }
            activity.showMasks(activity.maskItems, activity.anonymousItems);
        }
    }

    @Override
    public void onFailed(int reason) {
        MaskListActivity activity = (MaskListActivity) holder.contentView.getContext();
        activity.hideProgressDialog();
        // On failure both lists stay unchanged.
        Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}
