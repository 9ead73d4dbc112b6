/*
 * _ICollection over a java.util.Collection, with its own lock.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Stream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.lock.NutLock;

/**
 * Each operation forwards to the wrapped collection; the lock is separate and held only by callers
 * who take it, so the calls here lock nothing themselves.
 */
public class CommonCollection<T> extends _Object implements _ICollection<T> {
	/**
	 * One reentrant lock per wrapper, so a holder may lock again and must close once per lock.
	 */
	private final NutLock lock = new NutLock();
	/**
	 * Not copied: later changes to the passed collection show through this wrapper.
	 */
	private final Collection<T> collection;

	public CommonCollection(final Collection<T> collection) {
		this.collection = collection;
	}

	@Override
	public NutLock lock() {
		// Blocks until held; the caller must close the result, usually in try-with-resources.
		return lock.lock();
	}

	@Override
	public NutLock lock(final NutLock._IInstruction... instructions) {
		// Returns null when an instruction gave up; try-with-resources skips closing a null
		// resource, so only a held lock is released.
		return lock.lock(instructions);
	}

	@Override
	public int size() {
		return collection.size();
	}

	@Override
	public boolean isEmpty() {
		return collection.isEmpty();
	}

	@Override
	public boolean add(final T o) {
		return collection.add(o);
	}

	@Override
	public boolean remove(final T o) {
		return collection.remove(o);
	}

	@Override
	public void forEachNut(final _IConsumer<? super T> consumer) {
		// Visits elements in the wrapped collection's iteration order, which for a HashSet is not
		// fixed.
		collection.forEach(consumer::perform);
	}

	@Override
	public Iterator<T> iterator() {
		return collection.iterator();
	}

	@Override
	public Stream<T> stream() {
		return collection.stream();
	}
}
