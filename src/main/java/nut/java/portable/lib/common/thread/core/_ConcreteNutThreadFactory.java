/*
 * Thread factory declaring nothing beyond _INutThreadFactory; the instance factory builds it.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._Object;

public class _ConcreteNutThreadFactory extends _Object implements _INutThreadFactory {
}
