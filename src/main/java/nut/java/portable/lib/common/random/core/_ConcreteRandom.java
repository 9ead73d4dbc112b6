/*
 * _IRandom backed by one java.util.Random created with this object; nextInt() returns any int,
 * negatives included.
 */
package nut.java.portable.lib.common.random.core;

import java.util.Random;

import nut.java.portable.lib.common.core._Object;

public class _ConcreteRandom extends _Object implements _IRandom {
	private final Random internalRandom = new Random();

	@Override
	public int nextInt() {
		return internalRandom.nextInt();
	}
}
