package com.bratevik.protocol.session;

/**
 * A private text to the user inside the channel (20046); context is the sender's JSON context.
 */
public class SessOneChatText extends SessEvent {
    public long from;
    public String nick = "";
    public String text = "";
    public byte[] context = new byte[0];

    @Override
    public int eventType() {
        return 46;
    }

    /**
     * Decodes with the default charset; the sender's JSON is not parsed here.
     */
    public String getContext() {
        return new String(context);
    }

    @Override
    public byte[] marshall() {
        pushUint(from);
        pushText(nick);
        pushText(text);
        pushBytes(context);
        return super.marshall();
    }

    /**
     * The order from, nick, text, context must match marshall.
     */
    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        from = popUint();
        nick = popText();
        text = popText();
        context = popBytes();
    }
}
