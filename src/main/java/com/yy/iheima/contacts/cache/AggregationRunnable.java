/*
 * Retry hook that re-enters PhonebookAggregator.startAggregation, which either queues a scan or
 * posts this runnable again.
 */
package com.yy.iheima.contacts.cache;

class AggregationRunnable implements Runnable {

    final PhonebookAggregator aggregator;

    AggregationRunnable(PhonebookAggregator owner) {
        this.aggregator = owner;
    }

    @Override
    public void run() {
        aggregator.startAggregation();
    }

}
