/*
 * AtomicInteger that is also an _I, adding no members.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicInteger;

import nut.java.portable.lib.common.core._I;

public class NutAtomicInteger extends AtomicInteger implements _I {
}
