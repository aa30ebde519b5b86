package com.yy.iheima.chat.message;

/**
 * Work the chat screen put off (a picked picture or location to send) until it is shown again.
 */
public interface PendingAction {
    /**
     * Takes no arguments, so whatever the work needs is captured when the action is created.
     */
    void execute();
}
