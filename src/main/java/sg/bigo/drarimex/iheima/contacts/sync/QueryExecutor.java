/*
 * One shared thread pool, created lazily under the class lock. Callers submit work through
 * getExecutor, and they can check for a Runnable still waiting in the queue or remove it from
 * there.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueryExecutor {
	private BlockingQueue<Runnable> queue;
	private ThreadPoolExecutor executor;
	private static QueryExecutor instance;

	private QueryExecutor() {
		this.queue = new LinkedBlockingQueue<Runnable>(40);
		// Two threads take tasks first and up to 40 then wait. A third thread starts only when the
		// queue is full; after that, AbortPolicy makes execute throw RejectedExecutionException.
		this.executor = new ThreadPoolExecutor(2, 3, 200L, TimeUnit.MILLISECONDS, this.queue, new ThreadPoolExecutor.AbortPolicy());
	}

	public static synchronized QueryExecutor getInstance() {
		if (instance == null) {
			instance = new QueryExecutor();
		}
		return instance;
	}

	public ThreadPoolExecutor getExecutor() {
		return this.executor;
	}

	public void removeTask(Runnable task) {
		this.executor.getQueue().remove(task);
	}

	public boolean isQueued(Runnable task) {
		return this.executor.getQueue().contains(task);
	}
}
