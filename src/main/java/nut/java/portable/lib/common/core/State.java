/*
 * The state of a collection.
 */
package nut.java.portable.lib.common.core;

public class State extends _Enum {
	public static final State MUTABLE = new State();
	protected State() {
	}
}
