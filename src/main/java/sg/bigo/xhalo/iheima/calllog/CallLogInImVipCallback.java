/*
 * Applies a contact-info result to an in-IM row's name view, showing the VIP flag drawable at its
 * end when the contact is VIP now and no compound drawables otherwise.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity.CallLogAdapter.ViewHolder;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class CallLogInImVipCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ViewHolder holder;

    CallLogInImVipCallback(ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(ContactInfoStruct item, String phone) {
        // Acts only when the phone equals the holder's callLog.count and both the item and the
        // name view are present.
        if (phone != null && phone.equals(this.holder.callLog.count) && item != null && this.holder.nameView != null) {
            if (item.isVipNow()) {
                this.holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
            } else {
                this.holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
