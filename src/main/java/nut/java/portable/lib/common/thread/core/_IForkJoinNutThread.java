/*
 * Worker thread of a fork-join pool, exposing its owning pool and its own dequeue of runnable
 * tasks.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.util.collection.core._IDequeue;

public interface _IForkJoinNutThread extends _I {
	_IForkJoinPool pool();

	_IDequeue<_IRunnable> dequeue();
}
