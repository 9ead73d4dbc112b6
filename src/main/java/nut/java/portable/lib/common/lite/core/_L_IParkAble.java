/*
 * Marker interface joining _L_I with _L_L_IParkAble; it adds no methods.
 */
package nut.java.portable.lib.common.lite.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_IParkAble;

public interface _L_IParkAble extends _L_I, _L_L_IParkAble {
}
