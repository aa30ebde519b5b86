/*
 * Handles the result of a group search started by OverallSearchPresenter.searchGroupById. It
 * always hides the progress shown for that search. It then shows a not-found alert on failure, or
 * opens the group card page with join extras on success. The presenter adds and removes it through
 * GroupController.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.settings.GroupCardActivityForGroupMember;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.yymeet.R;

class GroupJoinCallback extends EmptyGroupListener {

    final OverallSearchPresenter owner;

    GroupJoinCallback(OverallSearchPresenter owner) {
        this.owner = owner;
    }


    @Override
    public void onSearchGroupResult(boolean success, final int resCode, long chatId, int gid, final String groupName,
            final String groupIntro, final int verify) {

        ((BaseActivity) owner.activity).hideProgress();

        // On failure the alert's button only dismisses the alert; no new search is started.
        if (!success) {
            ((BaseActivity) owner.activity).showCommonAlert(R.string.info,
                    R.string.group_search_not_found,
                    new GroupJoinRetryClickListener(this));
            return;
        }

        final Intent intent = new Intent();
        intent.setClass(owner.activity,GroupCardActivityForGroupMember.class);
        intent.putExtra("extra_chat_id", chatId);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_intro", groupIntro);
        intent.putExtra("group_id", gid);
        intent.putExtra("join_group_page", true);
        intent.putExtra("with_group_value", true);
        // The card gets a boolean that is true when verify is 0 and false for any other value.
        intent.putExtra("group_verify", verify == 0);
        owner.activity.startActivity(intent);

    }
}
