/*
 * Builds and sends a text message when the input view reports a send. The text is normalized and
 * stamped with the chat id, the user's uid, direction 0, status 1 and the current time. The input
 * box is cleared before the message is handed to the fragment.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.xhalo.iheima.chat.message.view.InputView;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class TextSendCallback implements InputView.InputViewListener {
    final TimelineFragment fragment;

    TextSendCallback(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSend(String text, int tag) {
        // A send whose tag matches the fragment's reset tag restores the input state first.
        if (tag == this.fragment.sendTagToReset) {
            this.fragment.resetInputState();
        }
        String val = NetworkUtil.normalizeText(text);
        YYMessage message = YYMessage.getInstance(val);
        message.content = val;
        message.chatId = this.fragment.getChatId();
        message.uid = this.fragment.myUid;
        message.direction = (byte) 0;
        message.status = (short) 1;
        message.time = System.currentTimeMillis();
        // The box and its error are cleared before sending, so from this point the typed text
        // lives only in the message.
        this.fragment.inputEditText.setText("");
        this.fragment.inputEditText.setError(null);
        LevelLogUtil.verbose(TimelineFragment.TAG, "#sending text time:" + message.time + ", content:" + val);
        TimelineFragment.sendTextMessage(this.fragment, message);
    }
}
