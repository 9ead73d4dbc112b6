/*
 * The time units a caller passes with an amount, each boxing the JDK's unit.
 */
package nut.java.portable.lib.common.time;

import java.time.temporal.TemporalUnit;

import nut.java.portable.lib.common.core._Enum;

public class ChronoUnit extends _Enum implements _ITemporalUnit {
	public static final ChronoUnit MILLIS = new ChronoUnit(java.time.temporal.ChronoUnit.MILLIS);
	public static final ChronoUnit SECONDS = new ChronoUnit(java.time.temporal.ChronoUnit.SECONDS);
	private final TemporalUnit internalUnit;

	protected ChronoUnit(final TemporalUnit unit) {
		internalUnit = unit;
	}

	@Override
	public TemporalUnit unbox() {
		return internalUnit;
	}
}
