/*
 * Immutable wrapper over java.time.Duration; each operation returns a new wrapper and leaves both
 * operands unchanged, so instances can be shared.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;

public class Duration extends _Object implements Comparable<Duration> {
	public static final Duration ZERO = new Duration(java.time.Duration.ZERO);
	private final java.time.Duration internalDuration;

	protected Duration(final java.time.Duration duration) {
		internalDuration = duration;
	}

	/**
	 * java.time rejects units whose length is only estimated, such as months; MILLIS and SECONDS
	 * are exact.
	 */
	public static Duration of(final long amount, final _ITemporalUnit unit) {
		return new Duration(java.time.Duration.of(amount, unit.unbox()));
	}

	public static Duration ofNanos(final long nanos) {
		return new Duration(java.time.Duration.ofNanos(nanos));
	}

	/**
	 * Negative when end comes before start.
	 */
	public static Duration between(final LocalDateTime start, final LocalDateTime end) {
		return new Duration(java.time.Duration.between(start.internalDateTime, end.internalDateTime));
	}

	public Duration plus(final Duration duration) {
		return new Duration(internalDuration.plus(duration.internalDuration));
	}

	/**
	 * Truncates toward zero; a divisor of 0 throws ArithmeticException. One second divided by 3
	 * gives 333333333 ns.
	 */
	public Duration dividedBy(final long divisor) {
		return new Duration(internalDuration.dividedBy(divisor));
	}

	/**
	 * Drops any part below a millisecond; throws ArithmeticException if the millis overflow a
	 * long.
	 */
	public long toMillis() {
		return internalDuration.toMillis();
	}

	@Override
	public int compareTo(final Duration duration) {
		return internalDuration.compareTo(duration.internalDuration);
	}
}
