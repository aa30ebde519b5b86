package com.bratevik.protocol.mic;

/**
 * A mic queue command (cmd, 2 is joining) failed with res (type 23).
 */
public class MicOperaFailed extends MicEvent {
    public int res;
    public int cmd;

    public MicOperaFailed() {
        super(OPERA_FAILED);
    }

    @Override
    protected void pushFields() {
        // Order is res, then cmd.
        pushInt(res);
        pushInt(cmd);
    }

    @Override
    protected void popFields() {
        res = popInt();
        cmd = popInt();
    }
}
