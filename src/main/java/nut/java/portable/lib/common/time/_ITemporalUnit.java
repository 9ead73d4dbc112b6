/*
 * Time unit boxing a java.time TemporalUnit, which Duration.of unboxes to build durations.
 */
package nut.java.portable.lib.common.time;

import java.time.temporal.TemporalUnit;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IBoxed;

public interface _ITemporalUnit extends _I, _IBoxed<TemporalUnit> {
}
