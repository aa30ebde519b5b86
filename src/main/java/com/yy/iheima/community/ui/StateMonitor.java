package com.yy.iheima.community.ui;

/**
 * Tells list rows whether their list is flinging: rows then show only images already in memory
 * and start no loads.
 */
public interface StateMonitor {

    /** The monitor most recently handed to a row, shared by rows that were given none. */
    class Shared {
        /**
         * This is one static slot; each new assignment replaces the monitor seen by every row that
         * reads it.
         */
        public static StateMonitor current;
    }

    boolean isScrolling();

    /** The list is busy scrolling; same as isScrolling. */
    default boolean isActive() {
        return isScrolling();
    }
}
