/*
 * Default thread service: reports the current NutThread and a processor count that the
 * AVAILABLE_PROCESSORS property can override.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;

public class _ConcreteNutThreadService extends _Object implements _INutThreadService {
	@Override
	public NutThread current() {
		return NutThread.current();
	}

	/**
	 * The AVAILABLE_PROCESSORS property when it is set, else the JVM's processor count.
	 */
	@Override
	public int availableProcessors() {
		final Integer processors = _HandlerNutThread.AVAILABLE_PROCESSORS.value();
		return processors == null ? systemAvailableProcessors() : processors;
	}

	@Override
	public int systemAvailableProcessors() {
		// Asks the JVM on each call, and the JVM's answer can change while it runs.
		return Runtime.getRuntime().availableProcessors();
	}
}
