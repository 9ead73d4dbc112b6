/*
 * Static string helper forwarding to String.format, which formats with the default locale.
 */
package nut.java.portable.lib.common.handler;

public class _HandlerString extends _Handler {
	protected _HandlerString() {
	}

	public static String format(final String pattern, final Object... args) {
		return String.format(pattern, args);
	}
}
