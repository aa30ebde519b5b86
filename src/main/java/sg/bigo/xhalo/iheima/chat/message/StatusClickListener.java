package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * The failure mark of an outgoing message (tagged with it): the message is sent again.
 */
class StatusClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;

    StatusClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view whose tag is not a message is ignored.
        if (!(tag instanceof YYMessage)) {
            return;
        }
        YYMessage message = (YYMessage) tag;
        // The status is reset in memory before the update, so the stored copy gets the waiting
        // state.
        message.status = YYMessage.STATUS_WATING;
        try {
            MessageOutlet.updateMessage(message);
        } catch (YYServiceUnboundException e) {
            // When the service is unbound, the stored message keeps its old status, but the list
            // is still redrawn below.
            e.printStackTrace();
        }
        owner.notifyDataSetChanged();
    }
}
