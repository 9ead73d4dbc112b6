/*
 * The Thread that NutThread's task constructors build: it runs the task and hands back its owning
 * NutThread.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;

public class APIThread extends Thread {
	private final NutThread internalThread;

	public APIThread(final _IRunnable task, final NutThread owner) {
		super(task);
		internalThread = owner;
	}

	public APIThread(final _IRunnable task, final String name, final NutThread owner) {
		super(task, name);
		internalThread = owner;
	}

	public NutThread internalThread() {
		return internalThread;
	}
}
