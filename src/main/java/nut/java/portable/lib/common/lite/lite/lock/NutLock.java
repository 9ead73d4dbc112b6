/*
 * Reentrant lock that is also the resource of a try-with-resources: lock(...) takes it and
 * returns it, close() releases it. Instructions are applied in order until one decides; when none
 * does, lock(...) blocks until it holds the lock.
 */
package nut.java.portable.lib.common.lite.lite.lock;

import java.util.concurrent.locks.ReentrantLock;

import nut.java.portable.lib.common.lite.lite.core._L_L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;

public class NutLock implements _L_L_I, _IAutoCloseable {
	private final ReentrantLock internalLock = new ReentrantLock();

	/**
	 * Returns this lock once held, or null when an instruction gave up.
	 */
	public NutLock lock(final _IInstruction... instructions) {
		for (final _IInstruction instruction : instructions) {
			final Boolean held = instruction.apply(internalLock);
			if (held != null) {
				return held ? this : null;
			}
		}
		internalLock.lock();
		return this;
	}

	@Override
	public void close() {
		internalLock.unlock();
	}

	@FunctionalInterface
	public interface _IInstruction extends _L_L_I {
		/**
		 * TRUE once the lock is held, FALSE to give up without it, null to hand on to the next
		 * instruction.
		 */
		Boolean apply(ReentrantLock lock);

		default <T> EventInstruction<T> withEvents() {
			return new EventInstruction<>(this);
		}

		/**
		 * Calls the waiting supplier, when set on, as each attempt starts, and keeps what it gave.
		 */
		class EventInstruction<T> implements _IInstruction {
			private final _IInstruction instruction;
			private _ISupplier<T> onWaiting;
			private boolean waiting;
			private T waitingValue;

			public EventInstruction(final _IInstruction instruction) {
				this.instruction = instruction;
			}

			public EventInstruction<T> setOnWaiting(final _ISupplier<T> onWaiting, final boolean waiting) {
				this.onWaiting = onWaiting;
				this.waiting = waiting;
				return this;
			}

			public T getWaitingValue() {
				return waitingValue;
			}

			@Override
			public Boolean apply(final ReentrantLock lock) {
				if (waiting) {
					waitingValue = onWaiting.doProcess();
				}
				return instruction.apply(lock);
			}
		}
	}
}
