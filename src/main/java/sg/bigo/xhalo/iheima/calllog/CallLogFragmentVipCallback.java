/*
 * Applies a contact-info result to a call-log row's name text, showing the VIP flag drawable at
 * its end when the contact is VIP now and clearing all compound drawables otherwise.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter.CallLogViewHolder;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class CallLogFragmentVipCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final CallLogViewHolder holder;

    CallLogFragmentVipCallback(CallLogViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(ContactInfoStruct item, String phone) {
        // Acts only if the phone matches the row's current record title, so a result for a rebound
        // row is dropped.
        if (phone != null && this.holder.record != null && phone.equals(this.holder.record.title) && item != null && this.holder.nameText != null) {
            if (item.isVipNow()) {
                this.holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
            } else {
                this.holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
