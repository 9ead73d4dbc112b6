/*
 * Checks a Worker run on a thread. The worker runs its first target, takes another through
 * addTarget, and fires its running, idle and expired callbacks. close ends it. A worker with a
 * keep-alive of zero expires on its own after one run. A target that throws is printed to standard
 * error, rethrown from run, and leaves the worker expired.
 */
package nut.java.portable.lib.common.thread.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.thread.core.NutThread;

class WorkerTest {
	@Test
	void aWorkerRunsItsTargetsAndFiresItsEvents() throws InterruptedException {
		final AtomicInteger running = new AtomicInteger(), idle = new AtomicInteger(), expired = new AtomicInteger();
		final CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1);
		// The arguments are the first target, the running, idle and expired callbacks, and a 30
		// second keep-alive in nanoseconds.
		final Worker worker = new Worker(first::countDown, w -> running.incrementAndGet(), w -> idle.incrementAndGet(), w -> expired.incrementAndGet(), _HandlerSystem.secondsToNanos(30));
		final NutThread thread = new NutThread(worker);
		thread.start();
		assertTrue(first.await(5, TimeUnit.SECONDS));
		worker.addTarget(second::countDown);
		assertTrue(second.await(5, TimeUnit.SECONDS));
		worker.close();
		thread.join(5000);
		assertTrue(worker.isExpired() && !thread.isAlive());
		assertSame(thread, worker.thread());
		// Idle is expected at least twice, once after each of the two targets, and expiry exactly
		// once after close.
		assertTrue(running.get() >= 1 && idle.get() >= 2);
		assertEquals(1, expired.get());
		// averageRuntime in milliseconds matches averageNanos divided by one million, truncated.
		assertEquals(worker.averageNanos() / 1000000, worker.averageRuntime().toMillis());
		final Worker shortLived = new Worker(() -> {
		}, w -> {
		}, w -> {
		}, w -> expired.incrementAndGet(), _HandlerSystem.secondsToNanos(0));
		// With zero keep-alive, run on the calling thread returns by itself after one target, and
		// expiry brings the counter to 2.
		shortLived.run();
		assertTrue(shortLived.isExpired() && shortLived.isIdle());
		assertEquals(2, expired.get());
	}

	@Test
	void aFailingTargetIsReportedAndExpiresTheWorker() {
		final Worker worker = new Worker(() -> {
			throw new IllegalStateException("target failed");
		});
		final PrintStream err = System.err;
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		// Standard error is captured so the report of the failure can be checked.
		System.setErr(new PrintStream(written, true));
		try {
			assertEquals("target failed", assertThrows(IllegalStateException.class, worker::run).getMessage());
		} finally {
			// Restoring System.err in finally keeps later tests writing to the real stream even if
			// the assertion fails.
			System.setErr(err);
		}
		assertTrue(worker.isExpired());
		// The captured output is expected to hold only the exception's message.
		assertEquals("target failed", written.toString().trim());
	}
}
