/*
 * AutoCloseable whose close() declares no checked exception, so try-with-resources needs no catch.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_I;

public interface _IAutoCloseable extends _L_L_I, AutoCloseable {
	@Override
	void close();
}
