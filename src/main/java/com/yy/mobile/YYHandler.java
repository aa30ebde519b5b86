package com.yy.mobile;

import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler of SDK and service events: each message goes to the method marked
 * {@code @MessageHandler(message = id)} for its what, with its obj as the argument.
 */
public class YYHandler extends BaseHandler {

    /** Marks the method that handles the message of the given id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        /**
         * Compared with msg.what.
         */
        int message();
    }

    public YYHandler() {
        // Runs on the main looper.
        super(null);
    }

    /** A null looper means the main looper. */
    public YYHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose what has no marked method is dropped without notice.
        dispatchAnnotated(msg, MessageHandler.class, MessageHandler::message);
    }
}
