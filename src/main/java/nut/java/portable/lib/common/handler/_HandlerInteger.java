/*
 * Static int helpers forwarding to Math and Integer.
 */
package nut.java.portable.lib.common.handler;

public class _HandlerInteger extends _Handler {
	protected _HandlerInteger() {
	}

	public static int max(final int a, final int b) {
		return Math.max(a, b);
	}

	/**
	 * Math.abs(Integer.MIN_VALUE) stays negative, since int has no matching positive value.
	 */
	public static int abs(final int a) {
		return Math.abs(a);
	}

	public static String toHexString(final int i) {
		return Integer.toHexString(i);
	}
}
