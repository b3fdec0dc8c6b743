package e.r.t.core.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK internals: one background thread for the service's tasks.
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
