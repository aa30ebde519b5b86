/*
 * Receives relation events through one RelationEventListener and passes each call, with any code
 * unchanged, to the listeners held by RelationshipManager, in list order. The list is read when
 * each event arrives, so listeners added after registration receive later events. An empty list
 * turns each event into a no-op.
 */
package com.yy.sdk.module.relationship;

// Forwards every relation event to all listeners registered on the manager.
class RelationListenerDispatcher implements RelationEventListener {
    /**
     * Held so every event reaches whichever listeners the manager holds at the moment it is
     * delivered.
     */
    final RelationshipManager manager;

    RelationListenerDispatcher(RelationshipManager manager) {
        this.manager = manager;
    }

    public void onSuccess() {
        // A listener that throws stops delivery to the listeners after it in the list.
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onSuccess();
        }
    }

    public void onCareerInfoFailed(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onCareerInfoFailed(code);
        }
    }

    public void onCareerInfoSuccess() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onCareerInfoSuccess();
        }
    }

    /**
     * The code is passed through as received; no mapping or filtering happens here.
     */
    public void onFailureWithCode(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onFailureWithCode(code);
        }
    }

    public void onEduInfoSuccess() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onEduInfoSuccess();
        }
    }

    public void onEduInfoFailed(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onEduInfoFailed(code);
        }
    }

    public void onEduUpdateSuccess() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onEduUpdateSuccess();
        }
    }

    public void onEduUpdateFailed(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onEduUpdateFailed(code);
        }
    }
}
