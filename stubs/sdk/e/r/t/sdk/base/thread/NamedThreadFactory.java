package e.r.t.sdk.base.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad SDK internals: makes daemon threads named prefix + number, at the priority given.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger();
	private final int priority;
	private final String prefix;

	public NamedThreadFactory(int priority, String prefix) {
		this.priority = priority;
		this.prefix = prefix;
	}

	@Override
	public Thread newThread(Runnable task) {
		Thread thread = new Thread(task, prefix + count.incrementAndGet());
		thread.setDaemon(true);
		thread.setPriority(priority);
		return thread;
	}
}
