/*
 * Checks the static thread helpers of _HandlerNutThread. The service, factory, common pool and
 * shell pool are each expected to return the same instance on every call. Pool queries must fall
 * back to the common pool when called outside any fork-join pool. Called from a worker of a
 * separate pool, they must report that pool instead. The processor count must follow a system
 * property that is read on each call.
 */
package nut.java.portable.lib.common.thread.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.pool._ConcreteForkJoinPool;

class _HandlerNutThreadTest {
	@Test
	void sharedInstancesAndPoolQueries() {
		assertSame(_HandlerNutThread.service(), _HandlerNutThread.service());
		assertSame(_HandlerNutThread.factory(), _HandlerNutThread.factory());
		final _IForkJoinPool common = _HandlerNutThread.commonForkJoinPool();
		assertSame(common, _HandlerNutThread.commonForkJoinPool());
		assertSame(_HandlerNutThread.shellPool(), _HandlerNutThread.shellPool());
		// The shell pool is a separate instance from the common pool.
		assertNotSame(common, _HandlerNutThread.shellPool());
		// On the test thread no pool is current, so inForkJoinPool falls back to the common pool
		// and there is no working dequeue.
		assertFalse(_HandlerNutThread.isInForkJoinPool());
		assertSame(common, _HandlerNutThread.inForkJoinPool());
		assertNull(_HandlerNutThread.workingDequeue());
		assertSame(common.commonDequeue(), _HandlerNutThread.commonDequeue());
		try (_IForkJoinPool pool = new _ConcreteForkJoinPool(false, 2, 2)) {
			// The queries run on a worker of the new pool, and their answers come back packed in
			// an array.
			final Object[] inside = pool.submit(() -> new Object[] {_HandlerNutThread.isInForkJoinPool(), _HandlerNutThread.inForkJoinPool(), _HandlerNutThread.workingDequeue(), _HandlerNutThread.commonDequeue()}).join();
			assertEquals(true, inside[0]);
			assertSame(pool, inside[1]);
			// A worker has its own dequeue, distinct from the pool's shared one.
			assertTrue(inside[2] != null && inside[2] != inside[3]);
			assertSame(pool.commonDequeue(), inside[3]);
		}
	}

	@Test
	void availableProcessorsFollowsTheProperty() {
		final String key = "nut.java.portable.lib.common.available.processors";
		assertEquals(Runtime.getRuntime().availableProcessors(), _HandlerNutThread.systemAvailableProcessors());
		assertEquals(_HandlerNutThread.systemAvailableProcessors(), _HandlerNutThread.availableProcessors());
		// The property is set between two calls, so the second result shows availableProcessors
		// reads it at call time.
		System.setProperty(key, "7");
		try {
			assertEquals(7, _HandlerNutThread.availableProcessors());
			// A pool built with the no-argument constructor takes its parallelism from the same
			// value, 7.
			assertEquals(7, new _ConcreteForkJoinPool().parallelism());
		} finally {
			// Clearing the property in finally restores the real count for other tests, even if an
			// assertion fails.
			System.clearProperty(key);
		}
	}
}
