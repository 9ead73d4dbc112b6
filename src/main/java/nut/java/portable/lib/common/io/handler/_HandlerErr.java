/*
 * Writes a line to standard error, ended by the platform line separator.
 */
package nut.java.portable.lib.common.io.handler;

import nut.java.portable.lib.common.handler._Handler;

public class _HandlerErr extends _Handler {
	protected _HandlerErr() {
	}

	public static void writeln(final String line) {
		System.err.println(line);
	}
}
