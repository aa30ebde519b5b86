/*
 * Wraps one message in a new batch, stores it through the owner, then dispatches the batch, so
 * listeners are notified only after the insert or update has run.
 */
package sg.bigo.xhalo.iheima.chat;

import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.message.MessageBatch;

class MessageSendTask implements Runnable {
	MessageSendTask(ChatHistoryLoader owner,YYMessage msg) {
		mOwner = owner;
		mMsg = msg;
	}
	final ChatHistoryLoader mOwner;
	final YYMessage mMsg;
	
	@Override
	public void run() {
		MessageBatch batch = new MessageBatch();
		batch.messages.add(mMsg);

		List<YYMessage> messages = batch.messages;
		
		mOwner.insertOrUpdateMessages(messages);
		mOwner.dispatchDataUpdated(batch);
	}
	
}
