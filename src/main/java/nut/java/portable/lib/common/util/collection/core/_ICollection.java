/*
 * Collection that owns a NutLock: lock() takes it and returns it, so a caller holds it in a
 * try-with-resources.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.stream.Stream;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.lock.NutLock;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;

public interface _ICollection<T> extends _I, _L_ICollection<T> {
	NutLock lock();
	NutLock lock(NutLock._IInstruction... instructions);
	boolean isEmpty();
	boolean add(T o);
	boolean remove(T o);
	void forEachNut(_IConsumer<? super T> consumer);
	Stream<T> stream();
	default boolean nonEmpty() {
		return !isEmpty();
	}
}
