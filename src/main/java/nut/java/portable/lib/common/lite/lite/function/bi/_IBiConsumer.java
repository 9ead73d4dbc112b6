/*
 * Two-argument consumer; TryFunctions.biConsumer returns one wrapping a consumer that throws
 * checked exceptions.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

import nut.java.portable.lib.common.lite.lite.core._L_L_I;

@FunctionalInterface
public interface _IBiConsumer<A, B> extends _L_L_I {
	void perform(A first, B second);
}
