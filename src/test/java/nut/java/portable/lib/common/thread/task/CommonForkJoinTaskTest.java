/*
 * Tests CommonForkJoinTask with a recursive sum that forks two halves per node, binding each
 * subtask to its parent. Results are checked through invoke, submit, execute and direct get. Timed
 * gets are checked for returning or timing out. A single failing leaf must surface as
 * NutParallelismException on the whole tree. Parent links, leaf sizing and state flags are also
 * checked.
 */
package nut.java.portable.lib.common.thread.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.lite.lite.exception.NutParallelismException;
import nut.java.portable.lib.common.lite.lite.exception.NutTimeoutException;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._IForkJoinTask;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.pool._ConcreteForkJoinPool;
import nut.java.portable.lib.common.time.ChronoUnit;

class CommonForkJoinTaskTest {
	/**
	 * Sums from..to by forking halves; the leaf whose range holds failAt throws.
	 */
	static class Sum extends CommonForkJoinTask<Long> {
		/**
		 * A failAt outside from..to, such as -1 here, means no leaf fails.
		 */
		final long from, to, failAt;

		Sum(final long from, final long to, final long failAt) {
			this.from = from;
			this.to = to;
			this.failAt = failAt;
		}

		@Override
		protected Long compute() {
			// A range with fewer than 100 steps between its ends is a leaf. Sum(1, 100) has 99 and
			// sums directly by Gauss's formula, (1 + 100) * 100 / 2 = 5050.
			if (to - from < 100) {
				if (from <= failAt && failAt <= to) {
					throw new IllegalStateException("leaf failed");
				}
				return (from + to) * (to - from + 1) / 2;
			}
			final long middle = (from + to) / 2;
			final Sum left = new Sum(from, middle, failAt), right = new Sum(middle + 1, to, failAt);
			// Both halves are forked with this task as parent before either is joined, so they can
			// run in parallel.
			left.fork(this);
			right.fork(this);
			return left.join() + right.join();
		}
	}

	/**
	 * Takes about 500 ms, so a shorter timed get must give up first. An interrupt restores the
	 * flag and still returns "slept".
	 */
	static class Sleep extends CommonForkJoinTask<String> {
		@Override
		protected String compute() {
			try {
				Thread.sleep(500);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return "slept";
		}
	}

	@Test
	void forkJoinSumsOnTheCommonPoolAndOnAPoolOfItsOwn() {
		// 1..10000 sums to 10000 * 10001 / 2 = 50005000, on the common pool and on a pool closed
		// by try-with-resources.
		assertEquals(50005000L, _HandlerNutThread.commonForkJoinPool().invoke(new Sum(1, 10000, -1)));
		try (_IForkJoinPool pool = new _ConcreteForkJoinPool(false, 8, 3)) {
			assertEquals(50005000L, pool.invoke(new Sum(1, 10000, -1)));
		}
	}

	@Test
	void submittedAndExecutedWorkIsCollected() {
		final _IForkJoinPool pool = _HandlerNutThread.commonForkJoinPool();
		assertEquals("supplied", pool.submit(() -> "supplied").join());
		assertEquals(5050L, pool.submit(new Sum(1, 100, -1)).join());
		final Sum executed = new Sum(1, 1000, -1);
		pool.execute(executed);
		// An executed task is joined directly: 1..1000 gives 1000 * 1001 / 2 = 500500.
		assertEquals(500500L, executed.join());
		final Thread caller = Thread.currentThread();
		// get on a task never submitted to a pool is expected to compute it on the calling thread.
		assertSame(caller, new SupplierForkJoinTask<>(Thread::currentThread).get());
	}

	@Test
	void timedGetReturnsTheValueOrTimesOut() {
		assertEquals(500500L, new Sum(1, 1000, -1).get(10, ChronoUnit.SECONDS));
		// The 50 ms limit ends long before Sleep's 500 ms, so NutTimeoutException is expected.
		assertThrows(NutTimeoutException.class, () -> new Sleep().get(50, ChronoUnit.MILLIS));
	}

	@Test
	void aFailingSubtaskFailsTheWholeTree() {
		// The exception's cause is the leaf's own IllegalStateException, keeping its message.
		final NutParallelismException invoked = assertThrows(NutParallelismException.class, () -> _HandlerNutThread.commonForkJoinPool().invoke(new Sum(1, 10000, 5000)));
		assertEquals("leaf failed", invoked.getCause().getMessage());
		assertThrows(NutParallelismException.class, () -> _HandlerNutThread.commonForkJoinPool().submit(new Sum(1, 10000, 1)).join());
		// Sum(1, 10, 3) is a single leaf whose failure still comes out wrapped in
		// NutParallelismException.
		assertThrows(NutParallelismException.class, () -> new Sum(1, 10, 3).get());
		// The root awaited with a long time limit is woken by the failure, not by the limit.
		final Sum root = new Sum(1, 10000, 9000);
		// The preemptive 20 s bound fails the test if the 60 s limit were what ended the wait.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertThrows(NutParallelismException.class, () -> root.get(60, ChronoUnit.SECONDS)));
		assertTrue(root.isThrown() && root.isDone());
		// A subtask run before fork's bind would have returned records its failure on itself, not on the root.
		final Sum slowlyBound = new Sum(1, 10, 5) {
			@Override
			public _IForkJoinTask<Long> bind(final _IForkJoinTask<Long> parent) {
				// The 200 ms pause holds bind open; the parent Sum(1, 10, -1) is never run itself.
				LockSupport.parkNanos(200_000_000L);
				return super.bind(parent);
			}
		};
		slowlyBound.fork(new Sum(1, 10, -1));
		assertThrows(NutParallelismException.class, slowlyBound::join);
	}

	@Test
	void taskTreesAndStates() {
		final Sum root = new Sum(1, 10, -1), child = new Sum(1, 5, -1);
		assertTrue(root.isRoot());
		assertSame(child, child.bind(root));
		assertSame(root, child.parent());
		assertSame(root, child.root());
		assertFalse(child.isRoot());
		// leafTarget is parallelism shifted left by 2, that is times 4; with parallelism 8 it is
		// 32, and suggestTargetSize(1000) is then 1000 / 32 = 31.
		final int leaves = _HandlerNutThread.commonForkJoinPool().parallelism() << 2;
		assertEquals(leaves, child.leafTarget());
		assertEquals(1000 / leaves, child.suggestTargetSize(1000));
		// The expected 1 is not what integer division 1 / leaves would give, which is 0.
		assertEquals(1, child.suggestTargetSize(1));
		final Sum forked = new Sum(1, 100, -1);
		assertSame(forked, forked.fork(root));
		assertEquals(5050L, forked.join());
		// A task that completed normally has none of the thrown, abnormal or signal flags.
		assertTrue(forked.isDone() && !forked.isThrown() && !forked.isAbnormal() && !forked.isSignal());
		assertTrue(child.shouldContinue(root));
		// The flags are bits combined with OR, so both are set at once on the root.
		root.setState(CommonForkJoinTask.ABNORMAL | CommonForkJoinTask.SIGNAL);
		// Once the root carries these flags, the child is expected to exit, and joining it throws
		// NutParallelismException.
		assertTrue(root.isAbnormal() && root.isSignal() && child.shouldExit(root));
		assertThrows(NutParallelismException.class, child::join);
	}
}
