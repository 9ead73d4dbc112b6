/*
 * Builds the exception that a caller throws: from no argument, from a cause, or from an option key
 * that becomes its message.
 */
package nut.java.portable.lib.common.handler;

import java.util.function.Function;

import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;

public class _HandlerException extends _Handler {
	protected _HandlerException() {
	}

	public static <E extends RuntimeException> E newInstance(final _ISupplier<E> constructor) {
		return constructor.doProcess();
	}

	public static <E extends RuntimeException> E newInstance(final Function<Throwable, E> constructor, final Throwable cause) {
		return constructor.apply(cause);
	}

	public static <E extends RuntimeException> E newOptionInstance(final Function<String, E> constructor, final String option) {
		return constructor.apply(option);
	}
}
