package sg.bigo.sdk.network.extra;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Lets a thread wait until a reconnect has ended, either way, or a time has passed.
 */
public class ReconnectWaiter {
    /**
     * One count, so the first finish() releases every waiter; later calls change nothing.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /** The reconnect ended; the waiting thread goes on. */
    public void finish() {
        latch.countDown();
    }

    /** Waits at most timeoutMs; true when finish() came first. */
    public boolean await(long timeoutMs) throws InterruptedException {
        // Once finish() has come, every await returns true at once; a waiter cannot be reused for
        // another reconnect.
        return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
