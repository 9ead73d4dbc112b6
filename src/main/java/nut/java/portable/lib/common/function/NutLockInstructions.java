/*
 * Instructions for NutLock.lock(...): waiting a bounded time for the lock, and giving up without
 * it.
 */
package nut.java.portable.lib.common.function;

import java.util.concurrent.TimeUnit;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.lock.NutLock;

public class NutLockInstructions extends _Helper {
	protected NutLockInstructions() {
	}

	/**
	 * Waits up to nanos for the lock: TRUE once taken, null on timeout so NutLock.lock moves to
	 * the next instruction or finally blocks; an interrupt becomes NutInterruptedException.
	 */
	public static NutLock._IInstruction nonBlocking(final long nanos) {
		return lock -> {
			try {
				return lock.tryLock(nanos, TimeUnit.NANOSECONDS) ? Boolean.TRUE : null;
			} catch (final InterruptedException e) {
				throw new NutInterruptedException(e.getMessage());
			}
		};
	}

	/**
	 * Gives up at once with FALSE, so NutLock.lock returns null and never takes the lock.
	 */
	public static NutLock._IInstruction bypassing() {
		return lock -> Boolean.FALSE;
	}
}
