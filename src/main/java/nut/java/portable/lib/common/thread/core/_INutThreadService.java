/*
 * Service giving the current NutThread and both the configured and the system processor counts.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._I;

public interface _INutThreadService extends _I {
	NutThread current();

	int availableProcessors();

	int systemAvailableProcessors();
}
