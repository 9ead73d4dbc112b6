/*
 * Factory of collections: hash sets wrapped in CommonCollection, array-backed lists, and a proxy
 * that makes every dequeue call under the dequeue's own lock.
 */
package nut.java.portable.lib.common.util.collection.handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashSet;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.ArrayListDequeue;
import nut.java.portable.lib.common.util.collection.core.CommonCollection;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.core._IList;

public class _HandlerCollection extends _Handler {
	protected _HandlerCollection() {
	}

	/**
	 * Returns a fresh factory on each call, typed as the caller asks.
	 */
	public static <T> Factory<T> factory() {
		return new Factory<>();
	}

	public static class Factory<T> extends _Object {
		public _ICollection<T> newHashSet() {
			return new CommonCollection<>(new HashSet<>());
		}

		public _IList<T> newArrayList() {
			return new ArrayListDequeue<>();
		}

		/**
		 * The given dequeue with each call, default methods included, made under its own lock.
		 */
		public <E> _IDequeue<E> newSynchronizedDequeue(final _IDequeue<E> dequeue) {
			// The proxy implements only _IDequeue, so it cannot be cast to ArrayListDequeue or
			// _IList.
			return _HandlerObject.cast(Proxy.newProxyInstance(_IDequeue.class.getClassLoader(), new Class<?>[] {_IDequeue.class}, (proxy, method, args) -> {
				// The lock is taken and released around each single call, so a series of calls is
				// not one step; lock() called through the proxy returns with the lock still held
				// once, since it is reentrant.
				try (NutLock ignored = dequeue.lock()) {
					return method.invoke(dequeue, args);
				} catch (final InvocationTargetException e) {
					// Rethrows what the dequeue method threw, not the reflection wrapper, so
					// callers see its own exceptions.
					throw e.getCause();
				}
			}));
		}
	}
}
