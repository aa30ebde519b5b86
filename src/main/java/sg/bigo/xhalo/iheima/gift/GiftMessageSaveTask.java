/*
 * When run, sends a message through MessageOutlet and writes the returned id into message.id.
 * GiftManager posts it to the IM message handler. On an unbound service the trace is printed and
 * the id is left unchanged.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class GiftMessageSaveTask implements Runnable {
    final GiftManager manager;
    final YYMessage   message;
    GiftMessageSaveTask(GiftManager manager, YYMessage message) {
        this.manager = manager;
        this.message = message;
    }

    public void run() {
        try {
            message.id = MessageOutlet.sendMessage(message);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
