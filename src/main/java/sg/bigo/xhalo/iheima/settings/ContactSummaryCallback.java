/*
 * Receives user info pulled for one shield list row and replaces the row's summary with a name
 * picked from remark, name and contact name. Pull failures and missing entries are only logged, so
 * the row keeps the phone-based summary it was given before the pull.
 */
package sg.bigo.xhalo.iheima.settings;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ContactSummaryCallback implements UserInfoPuller.UserInfoCallback {

    final ShieldListAdapter.ShieldViewHolder holder;

    final ShieldListAdapter.ShieldItem item;

    ContactSummaryCallback(ShieldListAdapter.ShieldViewHolder holder, ShieldListAdapter.ShieldItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> userInfos) {
        // A null map is dropped, and so is a reply for a holder that has since been rebound to
        // another row, so a late reply cannot overwrite a different row's text.
        if (userInfos == null || item.rowId != holder.item.rowId) {
            LevelLogUtil.error("ShieldListAdapter", "setSummary onPullDone userInfos=" + userInfos);
            return;
        }
        // The map is keyed by uid, so the lookup uses the uid of the row that started the pull.
        ContactInfoStruct struct = userInfos.get(item.uid);
        if (struct != null) {
            String summary = ContactNameResolver.pickNameOrAlternate(holder.adapter.context, struct.remark, struct.name, struct.contactName, null, false);
            holder.summaryView.setText(summary);
        } else {
            LevelLogUtil.error("ShieldListAdapter", "setSummary onPullDone struct=" + struct);
        }
    }

    @Override
    public void onFailed() {
        LevelLogUtil.error("ShieldListAdapter", "setSummary onPullFailed");
    }
}
