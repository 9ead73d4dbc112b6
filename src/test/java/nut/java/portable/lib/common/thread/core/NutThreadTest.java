/*
 * Drives NutThread through its life. Setters chain before start, and state queries are checked as
 * the thread is new, waiting and terminated. Timed and interrupted joins are also covered.
 * Sessions are checked next: threads started inside a Session report that session through their
 * parent and toSession. Finally, two wrappers of one Thread must be equal, and waking or
 * interrupting through a wrapper must reach the underlying thread.
 */
package nut.java.portable.lib.common.thread.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.reflect.Clazz;

class NutThreadTest {
	@Test
	void aThreadThroughItsLife() throws InterruptedException {
		final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
		// A one-slot array lets the lambda hand back the wrapper it saw from inside the thread.
		final NutThread[] inside = new NutThread[1];
		final NutThread thread = new NutThread(() -> {
			inside[0] = NutThread.current();
			started.countDown();
			try {
				release.await();
			} catch (final InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}).setName("named").setPriority(Thread.MAX_PRIORITY).setDaemon(true);
		assertEquals("named", thread.getName());
		assertEquals(Thread.MAX_PRIORITY, thread.getPriority());
		// Before start the thread is expected to be daemon, new and not alive.
		assertTrue(thread.getDaemon() && thread.isNew() && !thread.isAlive());
		assertSame(NutThread.State.NEW, thread.state());
		thread.start();
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// current() inside the thread is expected to return the very wrapper that started it, not
		// a new one.
		assertSame(thread, inside[0]);
		// The thread is blocked on release, so this loop only waits for that state to become
		// visible.
		while (!thread.isWaiting()) {
			Thread.onSpinWait();
		}
		assertTrue(thread.isAnyWaiting() && thread.isAlive());
		// Both timed joins give up while release is still held, so the thread stays alive.
		thread.join(10);
		thread.join(10, 500);
		assertTrue(thread.isAlive());
		// Interrupting the calling thread is expected to make the untimed join throw
		// NutInterruptedException instead of blocking.
		Thread.currentThread().interrupt();
		assertThrows(NutInterruptedException.class, thread::join);
		// After release the run method returns, so this join completes and the thread is
		// terminated.
		release.countDown();
		thread.join();
		assertTrue(thread.isTerminated());
		assertEquals("TERMINATED", thread.state().name());
		// The state's ordinal is expected to match Thread.State, not just its name.
		assertEquals(Thread.State.TERMINATED.ordinal(), thread.state().ordinal());
	}

	@Test
	void parentsAndSessions() {
		final NutThread main = NutThread.current();
		final NutThread[] seen = new NutThread[3];
		final NutThread.Session session = new NutThread.Session(() -> {
			// The child is not a Session itself, so current with the Session class is expected to
			// give null inside it.
			final NutThread child = new NutThread(() -> seen[0] = NutThread.current(Clazz.of(NutThread.Session.class)), "child");
			child.start();
			child.join();
			seen[1] = child;
			// Inside the session's own run, the same query returns the session.
			seen[2] = NutThread.current(Clazz.of(NutThread.Session.class));
		}, "session");
		session.start();
		session.join();
		assertNull(seen[0]);
		assertSame(session, seen[2]);
		// The child's parent is the session thread, and both that parent and toSession lead back
		// to the session; sessionId equals the session's threadId.
		assertSame(session, seen[1].parent().session());
		assertSame(session, NutThread.toSession(seen[1]));
		assertEquals(session.threadId(), seen[1].sessionId());
		// The session was created on the test thread, which is its expected parent.
		assertEquals(main, session.parent());
		assertNull(NutThread.toSession(null));
		// A wrapper of a plain Thread started outside any session reports no session and a
		// sessionId of -1.
		final NutThread plain = new NutThread(new Thread(() -> {
		}));
		assertNull(plain.session());
		assertEquals(-1L, plain.sessionId());
	}

	@Test
	void wrappersOfOneThreadAreEqualAndWakeIt() throws InterruptedException {
		// The first thread parks once and ends on any return from park. The second parks in a loop
		// until its interrupt flag is set.
		final NutThread parked = new NutThread(new Thread(LockSupport::park)), interrupted = new NutThread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				LockSupport.park();
			}
		});
		final NutThread sameThread = new NutThread(parked.unbox());
		// A second wrapper of the same Thread is equal and hashes the same, while a wrapper of
		// another thread is not.
		assertEquals(parked, sameThread);
		assertEquals(parked.hashCode(), sameThread.hashCode());
		assertNotEquals(parked, new NutThread(Thread.currentThread()));
		// main() is expected to differ from a fresh wrapper of its own unboxed thread, unlike the
		// pair above.
		assertNotEquals(NutThread.main(), new NutThread(NutThread.main().unbox()));
		parked.start();
		// Unparking through the other wrapper is expected to wake the parked thread.
		sameThread.unpark();
		parked.join(5000);
		interrupted.start();
		// isInterrupted only reads the flag, so it still shows true after the thread sees it.
		interrupted.interrupt();
		assertTrue(interrupted.isInterrupted());
		interrupted.join(5000);
		// The bounded joins let the test end; this assertion shows both threads really finished.
		assertFalse(parked.isAlive() || interrupted.isAlive());
	}
}
