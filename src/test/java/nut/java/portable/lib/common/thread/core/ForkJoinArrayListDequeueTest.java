/*
 * Checks that two ForkJoinArrayListDequeue instances built on one NutAtomicInteger keep it equal
 * to their combined element count. Each add or removal moves the counter once, whether the call
 * goes directly or through a synchronized wrapper. It also fixes which end pop, poll and remove
 * take from. Operations that report unsupported must leave the counter untouched.
 */
package nut.java.portable.lib.common.thread.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.util.atomic.NutAtomicInteger;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

class ForkJoinArrayListDequeueTest {
	@Test
	void dequeuesSharingOneCounterMoveItOncePerChange() {
		final NutAtomicInteger count = new NutAtomicInteger();
		final ForkJoinArrayListDequeue first = new ForkJoinArrayListDequeue(count), second = new ForkJoinArrayListDequeue(count);
		final _IDequeue<_IRunnable> synchronizedFirst = _HandlerCollection.factory().newSynchronizedDequeue(first);
		final _IRunnable oldest = () -> {
		}, newest = () -> {
		};
		// One add through the wrapper and one direct add each count once, giving 2.
		synchronizedFirst.add(oldest);
		first.add(newest);
		assertEquals(2, count.get());
		// Copying both elements into second adds 2 more, so the shared counter reads 4.
		second.addAll(0, first);
		assertEquals(4, count.get());
		// pop takes the newest element, poll the oldest; once first is empty both return null and
		// the counter is back to 2.
		assertSame(newest, synchronizedFirst.pop());
		assertSame(oldest, first.poll());
		assertNull(first.poll());
		assertNull(synchronizedFirst.pop());
		assertEquals(2, count.get());
		// remove() takes the head, which is oldest, and remove(0) then takes newest, bringing the
		// counter to 0.
		assertSame(oldest, second.remove());
		assertSame(newest, second.remove(0));
		assertEquals(0, count.get());
		assertSame(State.MUTABLE, second.getState());
		// Removing by object, clearing and changing state are all rejected, and the final check
		// shows the counter did not move.
		assertThrows(NutUnsupportedOperationException.class, () -> second.remove(oldest));
		assertThrows(NutUnsupportedOperationException.class, second::clear);
		assertThrows(NutUnsupportedOperationException.class, () -> second.setState(State.MUTABLE));
		assertEquals(0, count.get());
	}
}
