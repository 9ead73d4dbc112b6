/*
 * Result handle for asynchronous work, with blocking and timed get(), access to the thrown
 * exception, and state queries.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._INotifyAble;
import nut.java.portable.lib.common.time._ITemporalUnit;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IFuture<T> extends _INotifyAble {

	T get();

	T get(long timeout, _ITemporalUnit timeUnit);


	Throwable getThrownException();

	@AccessPoint
	int getState();

	boolean isDone();

	boolean isSignal();

	boolean isThrown();

	boolean isAbnormal();

	default boolean shouldExit(_IFuture<T> root) {
		// Exits once this future is done, or once the given root has failed or thrown, so a
		// failure at the root tells every task that checks against it to stop.
		return isDone() || root.isAbnormal() || root.isThrown();
	}

	default boolean shouldContinue(_IFuture<T> root) {
		return !shouldExit(root);
	}
}
