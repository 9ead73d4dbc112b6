/*
 * Three-argument consumer; TryFunctions builds its one- and two-argument consumers on top of it.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

import nut.java.portable.lib.common.lite.lite.core._L_L_I;

@FunctionalInterface
public interface _ITriConsumer<A, B, C> extends _L_L_I {
	void perform(A first, B second, C third);
}
