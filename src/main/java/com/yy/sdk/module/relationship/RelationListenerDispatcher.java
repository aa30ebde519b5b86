package com.yy.sdk.module.relationship;

// Forwards every relation event to all listeners registered on the manager.
class RelationListenerDispatcher implements RelationEventListener {
    final RelationshipManager manager;

    RelationListenerDispatcher(RelationshipManager manager) {
        this.manager = manager;
    }

    /**
     * Each event is delivered to listeners in registration order; adding or removing a listener
     * during delivery will throw from the iterator.
     */
    public void onSuccess() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onSuccess();
        }
    }

    public void onSuccessWithCode(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onSuccessWithCode(code);
        }
    }

    public void onFailure() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onFailure();
        }
    }

    public void onFailureWithCode(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onFailureWithCode(code);
        }
    }

    public void onTimeout() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onTimeout();
        }
    }

    public void onTimeoutWithCode(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onTimeoutWithCode(code);
        }
    }

    public void onCancel() {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onCancel();
        }
    }

    public void onCancelWithCode(int code) {
        for (RelationEventListener listener : this.manager.listeners) {
            listener.onCancelWithCode(code);
        }
    }
}
