package com.yy.iheima.contact.filter;

/**
 * The query controller in use while nothing is typed: there is no stranger query, so start, stop
 * and cancel have nothing to act on.
 */
final class ContactReader implements FilterContactHelper.QueryController {

    /**
     * All three do nothing, so they may be called in any order and any number of times.
     */
    @Override
    public void start() {
        // Nothing is typed, so no stranger is looked up.
    }

    @Override
    public void stop() {
        // No query is running.
    }

    @Override
    public void cancel() {
        // No query is running.
    }
}
