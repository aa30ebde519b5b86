package com.yy.mobile;

import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler of the login SDK's events: each event goes to the method marked
 * {@code @OnEvent(id = eventId)}, with the event as the argument.
 */
public class SdkEventHandler extends BaseHandler {

    /** Marks the method that handles the SDK event of the given id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface OnEvent {
        /**
         * Compared with msg.what.
         */
        int id();
    }

    public SdkEventHandler() {
        // Runs on the main looper.
        super(null);
    }

    /** A null looper means the main looper. */
    public SdkEventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // An event id with no marked method is dropped without notice.
        dispatchAnnotated(msg, OnEvent.class, OnEvent::id);
    }
}
