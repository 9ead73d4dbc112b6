/*
 * Checks _ConcreteForkJoinPool from the outside. Worker threads are checked for their names, and a
 * pool's figures are checked before and after a task. Shutdown and termination are covered,
 * including a pool that is busy when shut down. The shell pool must run four blocking tasks side
 * by side.
 */
package nut.java.portable.lib.common.thread.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._INutThreadPool;
import nut.java.portable.lib.common.thread.exception.NutRejectedExecutionException;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.time.Duration;

class _ConcreteForkJoinPoolTest {
	@Test
	void runnablesRunOnNamedWorkers() throws InterruptedException {
		final String[] names = new String[2];
		// Four counts are expected: one execute, two from executeAll and one on the common pool.
		final CountDownLatch done = new CountDownLatch(4);
		// The test threads write names, and the latch await establishes happens-before, so the
		// main thread can read them afterwards.
		final _IForkJoinPool pool = new _ConcreteForkJoinPool(false, 4, 2);
		pool.execute(() -> {
			names[0] = Thread.currentThread().getName();
			done.countDown();
		});
		pool.executeAll(done::countDown, done::countDown);
		_HandlerNutThread.commonForkJoinPool().execute(() -> {
			names[1] = Thread.currentThread().getName();
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		pool.shutdown();
		// Own-pool workers carry the pool's hashCode in hex. The failing name is passed as the
		// message to show on failure.
		assertTrue(names[0].matches("ForkJoinPool-" + Integer.toHexString(pool.hashCode()) + "-worker-\\d+"), names[0]);
		assertTrue(names[1].matches("ForkJoinPool-common-worker-\\d+"), names[1]);
	}

	@Test
	void lifeAndFiguresOfAPool() throws InterruptedException {
		final _IForkJoinPool pool;
		// With arguments (false, 4, 3) the pool is expected to have parallelism 3, core size 2 and
		// maximum 4.
		try (_IForkJoinPool closed = new _ConcreteForkJoinPool(false, 4, 3)) {
			pool = closed;
			// A fresh pool runs idle with lazy submission, and is neither eager nor forced.
			assertTrue(pool.isRunning() && pool.idle() && pool.lazySubmit() && !pool.eagerSubmit() && !pool.force());
			assertEquals(3, pool.parallelism());
			assertEquals(2, pool.corePoolSize());
			assertEquals(4, pool.maxPoolSize());
			assertEquals(0, pool.poolSize());
			assertNull(pool.tryRemove());
			assertEquals(0, pool.averageRuntime().compareTo(Duration.ZERO));
			// Running one task starts exactly one worker, and poolIndex then reads 1.
			assertEquals(42, pool.submit(() -> 42).join());
			assertEquals(1, pool.poolSize());
			assertEquals(1, pool.poolIndex());
			assertEquals(0, pool.queuedTaskCount());
			// One compensation raises the count to 1, and uncompensate is expected to return 0.
			assertEquals(1, pool.tryCompensate());
			assertEquals(1, pool.compensateCount());
			assertEquals(0, pool.uncompensate());
		}
		assertFalse(pool.isRunning());
		// After close the pool may still be finishing or already terminated, so either state is
		// accepted.
		assertTrue(pool.isShutdown() || pool.isTerminated());
		// A closed pool rejects new work with NutRejectedExecutionException.
		assertThrows(NutRejectedExecutionException.class, () -> pool.execute(() -> {
		}));
		// Shut down while busy, a pool is terminated once its last worker has finished and left.
		final _IForkJoinPool busy = new _ConcreteForkJoinPool(false, 4, 2);
		final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
		busy.execute(() -> {
			started.countDown();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		assertTrue(started.await(10, TimeUnit.SECONDS));
		busy.shutdown();
		// The task is still blocked on release, so shutdown alone cannot terminate the pool.
		assertTrue(busy.isShutdown() && !busy.isTerminated());
		release.countDown();
		// Termination is polled every 10 ms for up to 1000 rounds, about 10 seconds.
		for (int i = 0; i < 1000 && !busy.isTerminated(); ++i) {
			Thread.sleep(10);
		}
		assertTrue(busy.isTerminated());
	}

	@Test
	void theShellPoolRunsBlockingTasksAtOnce() throws InterruptedException {
		final _INutThreadPool shell = _HandlerNutThread.shellPool();
		// force is true for the shell pool, unlike the fresh pool above.
		assertTrue(shell.force());
		// All four parties must wait at the barrier together, so this only passes if four tasks
		// run at once. Otherwise each await times out after 10 seconds and the latch never reaches
		// 0.
		final CyclicBarrier together = new CyclicBarrier(4);
		final CountDownLatch done = new CountDownLatch(4);
		for (int i = 0; i < 4; ++i) {
			shell.execute(() -> {
				try {
					together.await(10, TimeUnit.SECONDS);
					done.countDown();
				} catch (final Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}
}
