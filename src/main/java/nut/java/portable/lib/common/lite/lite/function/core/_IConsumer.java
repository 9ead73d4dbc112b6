/*
 * One-argument consumer returning nothing; CommonCollection.forEachNut feeds it each element.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_I;

@FunctionalInterface
public interface _IConsumer<T> extends _L_L_I {
	void perform(T value);
}
