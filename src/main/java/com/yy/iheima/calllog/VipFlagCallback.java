/*
 * Shows or clears the VIP flag at the right end of a call log row's name when contact info for a
 * number has loaded.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.yymeet.R;

class VipFlagCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    
    final CallLogAdapter.ViewHolder holder;
    
    VipFlagCallback(final CallLogAdapter.ViewHolder viewHolder) {
        holder = viewHolder;
    }
    
    @Override
    public void onLoaded(final ContactInfoStruct obj, final String phoneNum) {
        // The reply is used only when phoneNum equals holder.message.index. A null phoneNum, null
        // info or a missing name view leaves the row unchanged.
        if (phoneNum != null && phoneNum.equals(holder.message.index)) {
            if (obj != null && holder.nameView != null) {
                if (obj.isVipNow()) {
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
                } else {
                    // Name views are reused across rows, so clearing keeps a flag set for an
                    // earlier row from staying.
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }
    
}
