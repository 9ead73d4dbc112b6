/*
 * AtomicLong that is also an _I, adding no members.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicLong;

import nut.java.portable.lib.common.core._I;

public class NutAtomicLong extends AtomicLong implements _I {
}
