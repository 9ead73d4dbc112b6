package nut.java.portable.lib.common.handler;

public class _Handler {
	protected _Handler() {
	}

	/**
	 * Does nothing, on purpose: the default for a step or event that has no work.
	 */
	public static void idle() {
	}

	public static void idle(final Object o) {
	}
}
