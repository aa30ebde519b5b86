package com.yy.iheima.community.mediashare;

import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

import java.util.Map;

/**
 * Result of switching the stranger message block: the button shows the new state.
 */
class BlockToggleCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final KKStrangerChatsActivity activity;
    final Map<String, String> params;

    BlockToggleCallback(KKStrangerChatsActivity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    /** The button's tag keeps the state its next tap switches from. */
    static void showState(KKStrangerChatsActivity activity, boolean blocked) {
        activity.shieldButton.setTag(Boolean.valueOf(blocked));
        activity.shieldButton.setText(blocked ? R.string.community_kk_unshield_stranger_msg
                : R.string.community_kk_shield_stranger_msg);
    }

    @Override
    public void onResult(Integer result) {
        // The new state comes from the sent request's "blocked_type", not from the result value.
        if (!activity.isFinishing()) {
            showState(activity, "1".equals(params.get("blocked_type")));
        }
    }

    @Override
    public void onFailed(int reason) {
        // On failure the button is left untouched, so its tag still holds the old state.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
