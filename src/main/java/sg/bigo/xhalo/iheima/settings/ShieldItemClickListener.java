/*
 * Removes one shield entry when its row's remove button is clicked, choosing the HarassShieldUtils
 * call by the entry's shield type.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.util.HarassShieldUtils;

class ShieldItemClickListener implements View.OnClickListener {

    final ShieldListAdapter.ShieldViewHolder holder;

    final ShieldListAdapter.ShieldItem item;

    ShieldItemClickListener(ShieldListAdapter.ShieldViewHolder holder, ShieldListAdapter.ShieldItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Type 1 unshields by uid and phone, type 2 by user id and type 3 by room id; any other
        // type does nothing.
        switch (this.item.shieldType) {
            case 1 :
                HarassShieldUtils.unshieldContact(holder.adapter.context, item.uid, item.phone, null);
                break;

            case 2 :
                HarassShieldUtils.unshieldInviter(holder.adapter.context, item.userId);
                break;

            case 3 :
                HarassShieldUtils.unshieldRoom(holder.adapter.context, item.roomId);
                break;
        }
    }
}
