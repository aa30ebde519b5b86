package com.yy.sdk.report.engine;

/**
 * One step of the report agent, run in order on the report thread; the name says what it does
 * in the debug log.
 */
public abstract class Task {
    private final String name;

    /**
     * A task built without a name shows up in the debug log as "task".
     */
    public Task() {
        this("task");
    }

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute();

    @Override
    public String toString() {
        return name;
    }
}
