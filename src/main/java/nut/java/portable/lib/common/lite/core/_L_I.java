/*
 * Marker interface one level above _L_L_I; it declares no methods.
 */
package nut.java.portable.lib.common.lite.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_I;

public interface _L_I extends _L_L_I {
}
