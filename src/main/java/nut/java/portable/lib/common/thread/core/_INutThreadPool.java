/*
 * Thread pool contract for running or submitting tasks, inspecting sizes, the queue and average
 * runtime, and shutting down. Because it is auto-closeable, a pool used in try-with-resources is
 * shut down when close() runs.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.reflect.common.AccessPoint;

public interface _INutThreadPool extends _I, _IAutoCloseable {
	String SHELL = "shell";
	void execute(_IRunnable target);
	<T> _IFuture<T> submit(_ISupplier<T> supplier);
	@AccessPoint
	boolean force();
	 boolean idle();
	 boolean isShutdown();
	 boolean isTerminated();
	 boolean isRunning();
	 void shutdown();
	 int poolSize();
	 int parallelism();
	 int corePoolSize();
	 int maxPoolSize();
	 int queuedTaskCount();
	 _IRunnable tryRemove();
	 boolean lazySubmit();
	 Duration averageRuntime();
	 int poolIndex();
	default boolean eagerSubmit() {
		return !lazySubmit();
	}
	default void executeAll(final _IRunnable ...tasks) {
		// Calls execute() once per task in array order; an empty array does nothing.
		for (final _IRunnable task : tasks) {
			execute(task);
		}
	}
	@Override
	default void close() {
		shutdown();
	}
}
