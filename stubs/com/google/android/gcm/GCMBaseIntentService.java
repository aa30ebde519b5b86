// Stand-in for the GCM client library (com.google.android.gcm), which no registry serves: with no Google services to reach, push registers nothing and delivers nothing.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Turns GCM intents into calls: a registration result (onRegistered, onUnregistered or onError)
 * or a message (onMessage, onDeletedMessages).
 */
public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
        this.senderIds = senderIds;
    }

    public String[] getSenderIds() {
        return senderIds == null ? new String[0] : senderIds.clone();
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (registrationId != null) {
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                onUnregistered(context, unregistered);
            } else if (error != null) {
                // A recoverable error would be retried by GCM; none is retried here.
                onRecoverableError(context, error);
                // Called for every error, after onRecoverableError; the library calls onError only
                // for errors it does not retry.
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                int count = 0;
                try {
                    count = total == null ? 0 : Integer.parseInt(total);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                onDeletedMessages(context, count);
            } else {
                onMessage(context, intent);
            }
        }
    }

    /**
     * Empty here; in the library these callbacks are abstract.
     */
    protected void onMessage(Context context, Intent intent) {
    }

    protected void onError(Context context, String errorId) {
    }

    protected void onRegistered(Context context, String registrationId) {
    }

    protected void onUnregistered(Context context, String registrationId) {
    }

    protected void onDeletedMessages(Context context, int total) {
    }

    /** Whether a registration error may be retried; true unless the subclass says otherwise. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
