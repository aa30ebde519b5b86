/*
 * Dispatches taps on the call log's more menu by the integer tag on each item view, acting on the
 * activity's current record. After any tag, including an unknown one, it calls updateUiState2 to
 * refresh the screen.
 */
package com.yy.iheima.calllog;

import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.velroto.VelrotoManager;

class MoreItemClickListener implements View.OnClickListener {
    final CallLogActivity activity;

    MoreItemClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer; anything else throws on the cast or on unboxing.
        int tag = (Integer) v.getTag();
        if (tag == 0) { // 加入通讯录
            String name = activity.currentRecord.name;
            // The cached logo takes priority. The record's own avatarUrl is used only when the
            // cache has none for this phone.
            String avatarUrl = VelrotoManager.getInstance().getCachedLogo(activity.currentRecord.phone);
            String cachedName = VelrotoManager.getInstance().getCachedName(activity.currentRecord.phone);
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = activity.currentRecord.avatarUrl;
            }
            // a missing contact name falls back to the yellow page name, then to the predicted name
            if (TextUtils.isEmpty(activity.currentRecord.name) && !TextUtils.isEmpty(cachedName)) {
                name = cachedName;
            } else if (TextUtils.isEmpty(activity.currentRecord.name) && !TextUtils.isEmpty(activity.predictName)) {
                name = activity.predictName;
            }
            // The static avatar option depends only on whether a predicted name exists, whichever
            // name was chosen above.
            boolean enableStaticAvatar = !TextUtils.isEmpty(activity.predictName);
            activity.dialog = CallLogDialogHelper.showCreateContactTypeDialog(activity, activity.currentRecord.phone, name, enableStaticAvatar, "", avatarUrl, activity.currentRecord.contactDetail, null);
        } else if (tag == 1) { // 推送好友
            CallLogActivity activity = this.activity;
            ContactSelectDialog.show(activity, this.activity.currentRecord.contactDetail, AddBuddyFlags.fromValue(10), new ItemSelectListener(this, activity));
        } else if (tag == 2) { // 标记常用
            // Toggles starred: 0 becomes 1, and any nonzero value, e.g. 2, becomes 0.
            final int newStarValue;
            if (activity.starred == 0) {
                newStarValue = 1;
            } else {
                newStarValue = 0;
            }
            boolean success = PhoneBookCache.getInstance().updateStarred(activity, activity.currentRecord.uid, activity.currentRecord.contactId, newStarValue);
            // Local state and the star UI change only when the phone book update reports success.
            // On failure, starred keeps its old value.
            if (success) {
                activity.starred = newStarValue;
                if (activity.contactInfo != null) {
                    activity.contactInfo.starred = activity.starred;
                }

                // The relation button keeps its space in the layout but is invisible while the
                // contact is unstarred.
                activity.relationButton.setVisibility(activity.starred == 0 ? View.INVISIBLE : View.VISIBLE);
                activity.updateStarIcon();
            }
        } else if (tag == 3) { // 取消屏蔽
            // This branch reads activity.uid and activity.phone rather than the current record's
            // fields. Unshielding is skipped when the contact is not shielded.
            if (HarassShieldUtils.isShieldContact(activity, activity.uid, activity.phone)) {
                HarassShieldUtils.unShieldContact(activity, activity.uid, activity.phone, activity);
            }
        } else if (tag == 4) { // 拉入黑名单
            activity.updateBlacklist(false);
        } else if (tag == 5) { // 短信邀请
            CallLogDialogHelper.sendInviteSms(activity, activity.currentRecord.phone);
        }
        activity.updateUiState2();
    }
}
