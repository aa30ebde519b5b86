package sg.bigo.xhalo.iheima.community.mediashare.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads the video downloads run on (three at a time).
 */
final class ThreadPoolHolder {
    private static ThreadPoolHolder instance;

    /**
     * At most three tasks run at once; any further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private ThreadPoolHolder() {
    }

    /**
     * Synchronized so that two first calls cannot create two instances, and with them two pools.
     */
    static synchronized ThreadPoolHolder getInstance() {
        if (instance == null) {
            instance = new ThreadPoolHolder();
        }
        return instance;
    }

    ExecutorService getExecutor() {
        return executor;
    }
}
