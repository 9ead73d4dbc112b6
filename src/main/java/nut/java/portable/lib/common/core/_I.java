/*
 * Marker interface at the root of the common types, adding nothing to _L_I.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _I extends _L_I {
}
