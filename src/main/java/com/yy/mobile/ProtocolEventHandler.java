package com.yy.mobile;

import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler of the channel protocol's events: each event goes to the method marked
 * {@code @MessageHandler(message = eventId)}, with the decoded event as the argument.
 */
public class ProtocolEventHandler extends BaseHandler {

    /** Marks the method that handles the protocol event of the given id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        /**
         * Compared with msg.what.
         */
        int message();
    }

    public ProtocolEventHandler() {
        // Runs on the main looper.
        super(null);
    }

    /** A null looper means the main looper. */
    public ProtocolEventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose what has no marked method is dropped without notice.
        dispatchAnnotated(msg, MessageHandler.class, MessageHandler::message);
    }
}
