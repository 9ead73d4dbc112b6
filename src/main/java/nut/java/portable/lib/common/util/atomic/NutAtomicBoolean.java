/*
 * Atomic boolean flag over AtomicBoolean, starting false when no value is given.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicBoolean;

import nut.java.portable.lib.common.core._Object;

public class NutAtomicBoolean extends _Object {
	private final AtomicBoolean internalValue;

	public NutAtomicBoolean() {
		this(false);
	}

	public NutAtomicBoolean(final boolean value) {
		internalValue = new AtomicBoolean(value);
	}

	public boolean get() {
		return internalValue.get();
	}

	/**
	 * Returns the value it set, so a caller can branch on it.
	 */
	public boolean set(final boolean value) {
		// A plain atomic write; a get followed by set is not one step, so a caller that must check
		// first uses compareAndSet.
		internalValue.set(value);
		return value;
	}

	/**
	 * Changes the value only when it equals expected: on a flag holding false,
	 * compareAndSet(false, true) returns true and a second such call returns false.
	 */
	public boolean compareAndSet(final boolean expected, final boolean value) {
		return internalValue.compareAndSet(expected, value);
	}
}
