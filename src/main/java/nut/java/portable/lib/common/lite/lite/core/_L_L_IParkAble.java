/*
 * Parking and busy-wait hooks shared by spin steps; SPIN_WAITS caps the polling loops at 1024
 * tries.
 */
package nut.java.portable.lib.common.lite.lite.core;

import java.util.concurrent.locks.LockSupport;

import nut.java.portable.reflect.common.API;

@API
public interface _L_L_IParkAble extends _L_L_I {
	int SPIN_WAITS = 1 << 10;

	default void parkNanos(final long nanos) {
		LockSupport.parkNanos(nanos);
	}

	default void onSpinWait() {
		Thread.onSpinWait();
	}

}
