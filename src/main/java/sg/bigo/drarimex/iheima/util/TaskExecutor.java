/*
 * Lazily created, process-wide holder of a fixed thread pool that runs submitted Runnables in the
 * background.
 */
package sg.bigo.drarimex.iheima.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final String TAG = TaskExecutor.class.getSimpleName();

    private ExecutorService executor;

    private static TaskExecutor instance;

    private TaskExecutor() {
        // The pool has twice the core count plus one threads, e.g. 4 cores give 9 threads; further
        // tasks wait in the queue.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
    }

    /**
     * synchronized keeps two threads from each creating a pool on first use.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) instance = new TaskExecutor();
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
