/*
 * Static time helpers: the JVM's monotonic nanosecond clock and unit conversions to nanos.
 */
package nut.java.portable.lib.common.handler;

import java.util.concurrent.TimeUnit;

public class _HandlerSystem extends _Handler {
	protected _HandlerSystem() {
	}

	public static long nanoTime() {
		return System.nanoTime();
	}

	/**
	 * TimeUnit saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
	 */
	public static long secondsToNanos(final long seconds) {
		return TimeUnit.SECONDS.toNanos(seconds);
	}

	public static long minutesToNanos(final long minutes) {
		return TimeUnit.MINUTES.toNanos(minutes);
	}
}
