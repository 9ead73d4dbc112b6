/*
 * Fork-join pool contract on top of _INutThreadPool, adding compensation counters, a shared common
 * dequeue, and execute, invoke and submit overloads for fork-join tasks.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.collection.core._IDequeue;

public interface _IForkJoinPool extends _INutThreadPool {

	int compensateCount();

	int tryCompensate();

	int uncompensate();

	_IDequeue<_IRunnable> commonDequeue();

	<T> void execute(_IForkJoinTask<T> task);

	<T> T invoke(_IForkJoinTask<T> task);

	<T> _IForkJoinTask<T> submit(_IForkJoinTask<T> task);

	<T> _IForkJoinTask<T> submit(_ISupplier<T> doSupplier);
}
