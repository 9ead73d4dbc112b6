/*
 * Base of _HandlerNutThread and home of the instance factory, which creates each shared instance
 * once and hands the same one back after.
 */
package nut.java.portable.lib.common.lite.outer.thread;

import java.util.HashMap;
import java.util.Map;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.thread.core._ConcreteNutThreadFactory;
import nut.java.portable.lib.common.thread.core._ConcreteNutThreadService;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._INutThreadFactory;
import nut.java.portable.lib.common.thread.core._INutThreadPool;
import nut.java.portable.lib.common.thread.core._INutThreadService;
import nut.java.portable.lib.common.thread.pool._ConcreteForkJoinPool;

/**
 * Holds the one process-wide InstanceFactory, reached by subclasses and callers through
 * instanceFactory().
 */
public class _L_HandlerNutThread {
	private static final InstanceFactory INSTANCE_FACTORY = new InstanceFactory();

	protected _L_HandlerNutThread() {
	}

	public static InstanceFactory instanceFactory() {
		return INSTANCE_FACTORY;
	}

	public static class InstanceFactory extends _Object {
		/**
		 * HashMap has no locking of its own, so every read and write goes through the synchronized
		 * sharedInstance.
		 */
		private final Map<String, Object> instances = new HashMap<>();

		/**
		 * Delegates to the named form with no name, sharing its cache entries.
		 */
		public <T> T sharedInstance(final Class<T> type) {
			return sharedInstance("", type);
		}

		/**
		 * Synchronized and reentrant: creating the common pool asks for the service from inside.
		 */
		public synchronized <T> T sharedInstance(final String name, final Class<T> type) {
			// Name and class name joined by a colon, so name "a" with _IForkJoinPool gives
			// "a:nut.java.portable.lib.common.thread.core._IForkJoinPool".
			final String key = name + ':' + type.getName();
			Object instance = instances.get(key);
			// newInstance returns an object or throws, so null here only means not yet created.
			if (instance == null) {
				// Only a successfully built instance is stored; if construction throws, nothing is
				// cached and the next call tries again.
				instance = newInstance(name, type);
				instances.put(key, instance);
			}
			// Class.cast checks the stored object against the requested type and throws
			// ClassCastException on a mismatch.
			return type.cast(instance);
		}

		/**
		 * Maps each supported interface to its concrete class; the name matters only for
		 * _INutThreadPool, which is built solely for the SHELL name.
		 */
		protected Object newInstance(final String name, final Class<?> type) {
			if (type == _INutThreadService.class) {
				return new _ConcreteNutThreadService();
			} else if (type == _INutThreadFactory.class) {
				return new _ConcreteNutThreadFactory();
			} else if (type == _IForkJoinPool.class) {
				return new _ConcreteForkJoinPool();
			} else if (type == _INutThreadPool.class && _INutThreadPool.SHELL.equals(name)) {
				return new _ConcreteForkJoinPool(true);
			}
			// Any other type, or _INutThreadPool under another name, fails with
			// NutUnsupportedOperationException and nothing is cached.
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}
	}
}
