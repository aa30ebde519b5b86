/*
 * Opens the contact for the call-log record stored as the clicked view's tag.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

class CallLogFragmentContactClickListener implements View.OnClickListener {
    final CallLogAdapter holder;

    CallLogFragmentContactClickListener(CallLogAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MessageTypeResolver callLog = (MessageTypeResolver) v.getTag();
        // Opens only when count is nonzero or seqId is neither 0 nor -1; for example, count 0 with
        // seqId -1 does nothing.
        if (callLog.count != 0 || !(callLog.seqId == 0 || callLog.seqId == -1)) {
            ContactLauncher.openContactFromSource(v.getContext(), callLog.count, callLog.seqId, callLog.title, callLog.senderAvatar);
        }
    }
}
