/*
 * Waiting and notifying on the object's own monitor; an interrupted wait is rethrown as
 * NutInterruptedException.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;

public interface _INotifyAble extends _I {
	default void waitNut(final long millis) {
		synchronized (this) {
			try {
				wait(millis);
			} catch (final InterruptedException e) {
				throw new NutInterruptedException(e.getMessage());
			}
		}
	}

	default void notifyNut() {
		synchronized (this) {
			notifyAll();
		}
	}
}
