/*
 * Fork-join task contract that combines a future, a runnable and spin support; tasks link to a
 * parent, and root() follows those links to the top task.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._IParkAble;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IForkJoinTask<T> extends _IFuture<T>, _IRunnable, _IParkAble {

	void setThrownException(Throwable thrownException);

	void setState(final int state);

	_IRunnable tryPoll();

	_IForkJoinTask<T> parent();

	@AccessPoint
	_IForkJoinTask<T> fork(_IForkJoinTask<T> task);

	@AccessPoint
	_IForkJoinTask<T> bind(_IForkJoinTask<T> task);

	T join();

	boolean isInForkJoinPool();

	_INutThreadPool inForkJoinPool();

	T rawResult();

	default long suggestTargetSize(long estimatedSize) {
		// Splits the size over parallelism × 4 leaves and never returns less than 1: with a
		// parallelism of 4, a size of 1000 gives 62 and a size of 10 gives 1.
		estimatedSize /= leafTarget();
		return estimatedSize > 0 ? estimatedSize : 1;
	}

	default int leafTarget() {
		return inForkJoinPool().parallelism() << 2;
	}

	default boolean isRoot() {
		return root() == this;
	}

	default _IForkJoinTask<T> root() {
		_IForkJoinTask<T>
		result = this;
		while (result.parent() != null) {
			result = result.parent();
		}
		return result;
	}
}
