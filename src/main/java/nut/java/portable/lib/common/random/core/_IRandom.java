/*
 * Source of random ints; _ConcreteRandom implements it with java.util.Random.
 */
package nut.java.portable.lib.common.random.core;

import nut.java.portable.lib.common.core._I;

public interface _IRandom extends _I {
	int nextInt();
}
