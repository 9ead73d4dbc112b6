/*
 * Checks two ways of taking a NutLock. A non-blocking, bypassing lock attempt returns null while
 * another thread holds the lock, and its waiting event supplies a value. Once the lock is free, a
 * thread that holds it can lock it again and gets the same object back.
 */
package nut.java.portable.lib.common.lite.lite.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.function.NutLockInstructions;

class NutLockTest {
	@Test
	void aLockHeldElsewhereIsBypassedAndAFreeOneIsTakenAgainByItsHolder() throws InterruptedException {
		final NutLock lock = new NutLock();
		final CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
		// The holder keeps the lock until release is counted down, so the attempt below always
		// finds it taken.
		final Thread holder = new Thread(() -> {
			try (NutLock ignored = lock.lock()) {
				held.countDown();
				release.await();
			} catch (final InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		holder.start();
		held.await(5, TimeUnit.SECONDS);
		// The waiting event stores 7, which getWaitingValue exposes after the failed attempt.
		final NutLock._IInstruction.EventInstruction<Integer> nonBlocking = NutLockInstructions.nonBlocking(1000000L).<Integer>withEvents().setOnWaiting(() -> 7, true);
		assertNull(lock.lock(nonBlocking, NutLockInstructions.bypassing()));
		assertEquals(7, nonBlocking.getWaitingValue());
		// Letting the holder finish frees the lock before the nested try below.
		release.countDown();
		holder.join(5000);
		// The inner lock() by the same thread is expected to return the very object outer holds,
		// so both close on exit.
		try (NutLock outer = lock.lock(NutLockInstructions.nonBlocking(1000000000L), NutLockInstructions.bypassing()); NutLock inner = lock.lock()) {
			assertSame(outer, inner);
		}
	}
}
