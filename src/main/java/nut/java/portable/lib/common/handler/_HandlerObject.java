/*
 * Static object helpers forwarding to java.util.Objects, plus an unchecked generic cast.
 */
package nut.java.portable.lib.common.handler;

import java.util.Objects;

public class _HandlerObject extends _Handler {
	protected _HandlerObject() {
	}

	/**
	 * Nothing is checked here; a wrong target type fails with ClassCastException only where the
	 * result is used as that type.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T cast(final Object o) {
		return (T) o;
	}

	public static <T> T requireNonNull(final T o) {
		return Objects.requireNonNull(o);
	}

	public static boolean equals(final Object a, final Object b) {
		return Objects.equals(a, b);
	}

	public static int hash(final Object... values) {
		return Objects.hash(values);
	}
}
