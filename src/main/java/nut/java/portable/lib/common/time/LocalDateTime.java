/*
 * Wrapper over java.time.LocalDateTime; the package-private field lets Duration.between read it
 * directly.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;

public class LocalDateTime extends _Object {
	final java.time.LocalDateTime internalDateTime;

	protected LocalDateTime(final java.time.LocalDateTime dateTime) {
		internalDateTime = dateTime;
	}

	/**
	 * Reads the system clock in the default time zone.
	 */
	public static LocalDateTime now() {
		return new LocalDateTime(java.time.LocalDateTime.now());
	}
}
