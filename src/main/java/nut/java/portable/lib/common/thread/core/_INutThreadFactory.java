/*
 * Marker for thread factories; the instance factory supplies _ConcreteNutThreadFactory for it.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._I;

public interface _INutThreadFactory extends _I {
}
