/*
 * AtomicReference that is also an _I; the no-argument constructor starts it holding null.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicReference;

import nut.java.portable.lib.common.core._I;

public class NutAtomicReference<T> extends AtomicReference<T> implements _I {
	public NutAtomicReference() {
	}

	public NutAtomicReference(final T value) {
		super(value);
	}
}
